/*
 * Keeps a fixed set of remote database values in local preferences and uses a saved hash per key
 * to skip downloads when nothing has changed. updateFirebaseDatabaseProperties walks the keys. For
 * each key whose expiry has passed or is 0, it reads the value under "hash" once, and when that
 * differs from the saved hash it saves the new hash and calls setFirebaseProperty.
 * setFirebaseProperty reads the key's own node, stores it in preferences by key type and registers
 * the key with UrlExpiryChecker; on failure it resets the saved hash to 0 so the next run fetches
 * again. A root child listener separately keeps app-open info in step as that child appears or
 * disappears.
 */
package com.quanetia.android.utils;

import android.content.Context;

import com.quanetia.android.model.common.MandatoryAppInfo;
import com.quanetia.android.utils.date.UrlExpiryChecker;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;
import java.util.Map;

@HanselInclude
public class FirebaseUtils {

    /**
     * Each constant's string is used both as the child name under "hash" and as the top-level node
     * that holds the data.
     */
    @HanselInclude
    public enum FirebaseDatabaseProperty {
        Local_Read_More("local_read_more"),
        Train_Code("train_code"),
        Travel_Product_Key("travel_product_key"),
        App_Open_Info("app_open_info");

        private FirebaseDatabaseProperty(String propertyName) {
            this.propertyName = propertyName;
        }

        String propertyName;

        String getPropertyName() {
            return propertyName;
        }
    }

    /**
     * Set once when the class loads and shared by every read in this class.
     */
    private static FirebaseDatabase firebaseDatabase = null;


    static {
        firebaseDatabase = FirebaseDatabase.getInstance();
    }

    /**
     * Starts the asynchronous checks and returns at once; results arrive later in listener
     * callbacks, and any exception thrown while setting up is only passed to the handler.
     */
    public static void updateFirebaseDatabaseProperties(final Context context)
    {
        try {
            HashMap<String, Long> firebaseHashmap = FirebasePreferenceManager.instance().getFirebaseHashmap();
            // Used below without a null check, so this map must be non-null.
            HashMap<String, Long> propertiesExpiryMap = PropertyUtil.getFirebaseExpiryTime(context);
            if (firebaseHashmap == null) {
                firebaseHashmap = new HashMap<>();
            }
            //Properties without a saved hash start at 0 so that each one gets pulled.
            for(FirebaseDatabaseProperty property: FirebaseDatabaseProperty.values()) {
                if (!firebaseHashmap.containsKey(property.getPropertyName())) {
                    firebaseHashmap.put(property.getPropertyName(), 0L);
                }
            }

            // Only keys in the map are checked: the saved keys plus any constants added above.
            for (final Map.Entry<String, Long> entry : firebaseHashmap.entrySet()) {
                // A key missing from the expiry map gets 0, which on the next line forces the hash
                // check whatever UrlExpiryChecker says.
                long expiryTime = propertiesExpiryMap.containsKey(entry.getKey())?propertiesExpiryMap.get(entry.getKey()):0;
                if(!UrlExpiryChecker.isValid(context, entry.getKey(), expiryTime) || expiryTime == 0) {
                    // Read before the listener is attached, so the comparison uses the hash saved
                    // at request time; it is 0 when none is saved.
                    final long firebaseHash = getFirebaseHash(entry.getKey());
                    firebaseDatabase.getReference("hash").child(entry.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            try {
                                Long value = dataSnapshot.getValue(Long.class);
                                //If firebase hash does not match saved hash, hit the service.
                                if (firebaseHash == 0 || value.longValue() != firebaseHash) {
                                    // Example: saved 0 always fetches; saved 5 with remote 5
                                    // skips; remote 7 stores 7 and fetches. The hash is saved
                                    // before the data arrives, and setFirebaseProperty resets it
                                    // to 0 if that fetch fails. A missing remote value gives null,
                                    // and the exception it causes is only passed to the handler.
                                    setFirebaseHashMap(entry.getKey(), value);
                                    setFirebaseProperty(context, entry.getKey());
                                }
                            } catch (Exception e) {
                                CleartripUtils.handleException(e);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // When the hash cannot be read, the data is fetched anyway and the
                            // saved hash is left as it was.
                            try {
                                //If something went wrong, hit the firebase Services.
                                setFirebaseProperty(context, entry.getKey());
                            } catch (Exception e) {
                                CleartripUtils.handleException(e);
                            }
                        }
                    });
                }
            }

            // Callbacks run for every existing child of the root when attached and then for each
            // child added or removed later.
            firebaseDatabase.getReference().addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    try{
                        // Only the app-open child is acted on; every other root child is ignored.
                        if(dataSnapshot.getKey().equals(FirebaseDatabaseProperty.App_Open_Info.getPropertyName())){
                            MandatoryAppInfo appUpdateInfo = dataSnapshot.getValue(MandatoryAppInfo.class);
                            FirebasePreferenceManager.instance().setAppOpenInfoMap(appUpdateInfo);
                        }
                    }catch (Exception e){
                        CleartripUtils.handleException(e);
                    }
                }

                // A changed app-open value is not written here; it reaches preferences only
                // through the hash path.
                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    try{
                        if(dataSnapshot.getKey().equals(FirebaseDatabaseProperty.App_Open_Info.getPropertyName())){
                            // Saving null clears the stored app-open info when that node is
                            // deleted.
                            FirebasePreferenceManager.instance().setAppOpenInfoMap(null);
                        }
                    }catch (Exception e){
                        CleartripUtils.handleException(e);
                    }
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Reads the node named by propertyName once and writes it into preferences;
     * UrlExpiryChecker.register runs only after the write succeeds.
     */
    private static void setFirebaseProperty(final Context context, final String propertyName) {
        try {
            firebaseDatabase.getReference(propertyName).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    try {
                        // The key is compared against each constant in turn; a saved key matching
                        // none stores nothing but is still registered.
                        if (propertyName.equals(FirebaseDatabaseProperty.Local_Read_More.getPropertyName())) {
                            String data = dataSnapshot.getValue(String.class);
                            FirebasePreferenceManager.instance().setLocalReadMoreData(data);
                        }
                        if (propertyName.equals(FirebaseDatabaseProperty.Train_Code.getPropertyName())) {
                            // This node is expected to hold two string children, each saved
                            // separately.
                            String trainGeneralCode = dataSnapshot.child("train_general_code").getValue(String.class);
                            String trainTatkalCode = dataSnapshot.child("train_tatkal_code").getValue(String.class);
                            FirebasePreferenceManager.instance().setTrainGeneralCodeData(trainGeneralCode);
                            FirebasePreferenceManager.instance().setTrainTatkalCodeData(trainTatkalCode);
                        }
                        if (propertyName.equals(FirebaseDatabaseProperty.Travel_Product_Key.getPropertyName())) {
                            Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                            HashMap<String, String> productList = new HashMap<>();
                            for (DataSnapshot productDetail : children) {
                                // Keys are lowercased, so "Flights" and "flights" collapse into
                                // one entry and the later one wins; a child with no value throws
                                // here, which resets the hash.
                                productList.put(productDetail.getKey().toLowerCase(), productDetail.getValue().toString());
                            }
                            FirebasePreferenceManager.instance().setTravelProductMap(productList);
                        }
                        if (propertyName.equals(FirebaseDatabaseProperty.App_Open_Info.getPropertyName())) {
                            MandatoryAppInfo appUpdateInfo = dataSnapshot.getValue(MandatoryAppInfo.class);
                            FirebasePreferenceManager.instance().setAppOpenInfoMap(appUpdateInfo);
                        }
                        //register after saving the data to preference.
                        UrlExpiryChecker.register(context, propertyName);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                        // Clear the saved hash so that the next check pulls this property again.
                        setFirebaseHashMap(propertyName, 0L);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    try {
                        // Clear the saved hash so that the next check pulls this property again.
                        setFirebaseHashMap(propertyName, 0L);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }
            });
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Returns 0 when no map is saved or the key is absent, and 0 means "fetch this key".
     */
    private static Long getFirebaseHash(String name){
        Long hash = 0l;
        HashMap<String, Long> hashmap = FirebasePreferenceManager.instance().getFirebaseHashmap();
        if(hashmap==null || hashmap.size()<=0 || !hashmap.containsKey(name))
            return hash;

        hash = hashmap.get(name);
        return hash;
    }

    /**
     * Reads the whole saved map, changes one entry and writes the whole map back, creating the map
     * if none exists.
     */
    private static void setFirebaseHashMap(String name, long hash){
        HashMap<String, Long> hashmap = FirebasePreferenceManager.instance().getFirebaseHashmap();
        if(hashmap==null)
            hashmap = new HashMap<>();

        hashmap.put(name, hash);

        FirebasePreferenceManager.instance().setFirebaseHashmap(hashmap);
    }
}
