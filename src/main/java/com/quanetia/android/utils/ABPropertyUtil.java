/*
 * Resolves A/B test values by key from a map loaded lazily out of stored JSON, falling back to
 * built-in defaults. getValue calls init on first use while A/B testing is enabled, and init
 * deserializes the saved JSON and then adds any default key it lacks. When testing is disabled,
 * only the defaults are consulted.
 */
package com.quanetia.android.utils;

import com.quanetia.android.core.utils.CleartripSerializer;

import com.quanetia.android.activity.common.CleartripApplication;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * ABPropertyUtil is written for the A/B testing purposes. This class will deliver the data from the local instance of the
 * hashMap defined here.
 * Contains functions to read the value of ab config keys.
 */

@HanselInclude
public class ABPropertyUtil {

    /**
     * A null or empty map means nothing is loaded yet; getValue uses that to decide when to call
     * init.
     */
    static HashMap<String, String> abMap = new HashMap<String, String>();
    static HashMap<String, String> defaultABMap = new HashMap<String, String>();
    public static final String HOTELS_VBF_KEY = "hotel_sp_enabled";

    static {
        defaultABMap.put(HOTELS_VBF_KEY, "a");
    }

    private static void init() {
        Type typeHashMap = new TypeToken<HashMap<String, String>>() {
        }.getType();
        abMap = (HashMap<String, String>) CleartripSerializer.deserialize(PreferencesManager.instance().getAbTestingJson(), typeHashMap, "");
        if (abMap == null)
            abMap = new HashMap<>();

        // The defaults hold at least one key, so the map is non-empty after this loop and later
        // getValue calls skip init.
        for (String key : defaultABMap.keySet()) {
            if (!abMap.containsKey(key)) {
                abMap.put(key, defaultABMap.get(key));
            }
        }
    }

    public static String getValue(String key) {
        String value = null;
        if (PropertyUtil.isAbTestingEnabled(CleartripApplication.getContext())) {
            if (abMap == null || abMap.size() == 0) {
                init();
            }
            value = abMap.get(key);
            // A key absent from both maps yields null, so callers must handle a null result.
            if (value == null) {
                value = defaultABMap.get(key);
            }
        } else {
            value = defaultABMap.get(key);
        }
        return value;
    }
}
