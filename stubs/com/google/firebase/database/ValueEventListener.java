// Stand-in for Firebase Realtime Database's ValueEventListener (com.google.firebase.database),
// which no registry here serves.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
