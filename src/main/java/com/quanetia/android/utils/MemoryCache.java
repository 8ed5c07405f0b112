/*
 * Caches bitmaps in memory by string id, wrapping each one in a SoftReference so the garbage
 * collector may reclaim it under memory pressure. put stores or overwrites an entry, get reads it
 * back and clear empties the map; each defers to a Hansel patch when one is registered.
 */
package com.quanetia.android.utils;

import android.graphics.Bitmap;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.lang.ref.SoftReference;
import java.util.HashMap;

@HanselInclude
public class MemoryCache 
{
    /**
     * A plain HashMap, so nothing here guards concurrent access. A reclaimed bitmap leaves its key
     * behind until put overwrites it or clear runs.
     */
    private HashMap<String, SoftReference<Bitmap>> cache=new HashMap<String, SoftReference<Bitmap>>();

    public Bitmap get(String id)
    {
        //NOTE: Check for patch not editable
        Patch patch = HanselCrashReporter.getPatch(MemoryCache.class, "get", String.class);
        if (patch != null) {
            return (Bitmap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(
                    patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{id, }).toPatchJoinPoint());
        } else {
            // Returns null in two cases: the id was never stored, or its bitmap has since been
            // reclaimed or was null when put.
            if (!cache.containsKey(id))
                return null;
            SoftReference<Bitmap> ref = cache.get(id);
            return ref.get();
        }

    }
    
    public void put(String id, Bitmap bitmap)
    {
        //NOTE: Check for patch not editable
        Patch patch = HanselCrashReporter.getPatch(MemoryCache.class, "put", String.class, Bitmap.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(
                    patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{id, bitmap}).toPatchJoinPoint());
        } else {
            cache.put(id, new SoftReference<Bitmap>(bitmap));
        }

    }

    public void clear() 
    {
        //NOTE: Check for patch not editable
        Patch patch = HanselCrashReporter.getPatch(MemoryCache.class, "clear", (Class[]) null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(
                    patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            cache.clear();
        }
    }

}
