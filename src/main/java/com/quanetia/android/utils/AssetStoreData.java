/*
 * Keeps one process-wide string-to-string map in a ConcurrentHashMap, which allows concurrent
 * access but rejects null keys and values, plus a static loaded flag.
 */
package com.quanetia.android.utils;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AssetStoreData implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public static Map<String, String> apiConfigToURL = new ConcurrentHashMap<String, String>();
	
	private static AssetStoreData instance = null;

    public static boolean loadedUrls = false;

}
