/*
 * Builds the API-config-to-URL table by merging two deserialized JSON resources: the
 * getAppResourceApiConfig(true) one first and the false one second. Where both hold the same key,
 * the second one's URL wins. A null or empty result adds nothing, and loadedUrls is set to true
 * even when neither resource adds anything.
 */
package com.quanetia.android.utils;

import com.quanetia.android.core.utils.CleartripSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LoadUrls {
    public static void buildUrlMap(){
        Map<String,String> tempMap = new HashMap<>();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String,String> urlMap = (Map<String,String>) CleartripSerializer.deserialize(ResourceUtils.getAppResourceApiConfig(true), type, "getUrlPath");
        if(urlMap != null && !urlMap.isEmpty()){
            tempMap.putAll(urlMap);
        }
        urlMap = (Map<String,String>) CleartripSerializer.deserialize(ResourceUtils.getAppResourceApiConfig(false), type, "getUrlPath");
        if(urlMap != null && !urlMap.isEmpty()){
            tempMap.putAll(urlMap);
        }
        AssetStoreData.apiConfigToURL = new HashMap<>(tempMap);
        AssetStoreData.loadedUrls=true;
    }
}
