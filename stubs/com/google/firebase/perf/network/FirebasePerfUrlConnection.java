// Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection
// (com.google.firebase.perf.network), which no registry here serves. There is no performance
// backend: the connection is handed back as it is, unmeasured.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
