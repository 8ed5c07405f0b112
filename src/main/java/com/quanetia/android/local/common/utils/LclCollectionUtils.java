/*
 * Groups a collections API response into per-category lists for a grid and trims the caller's
 * category-name list to match. getGridCollectionList builds an id-to-name table from the response
 * categories and ranks the collections in place through sortCollectionsBasedOnRank. It then files
 * each collection under every known category and under the "All" bucket. Every method first asks
 * HanselCrashReporter for a patch; when one is returned, it hands the patch its arguments and uses
 * that result instead of running its own body.
 */
package com.quanetia.android.local.common.utils;

import com.quanetia.android.local.common.model.LclCollection;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.model.srp.LclCollectionCategories;
import com.quanetia.android.local.common.model.srp.LclCollectionsApiModel;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

@HanselInclude
public class LclCollectionUtils {
    public static final String CATEGORY_ALL = "All";

    /**
     * Mutates categoryNames in place and returns a map from category name to its collections, or
     * null when the model or its collection list is null. Example: categories {1:"Food",
     * 2:"Music"}, collections A with ids [1,1] and B with [3], and an empty categoryNames. The
     * names become ["All","Food","Music"] and the map gets All=[A,B] and Food=[A]; the final pass
     * drops "Music", leaving ["All","Food"].
     */
    public static HashMap<String, ArrayList<LclCollection>> getGridCollectionList(LclCollectionsApiModel lclCollectionsApiModel, ArrayList<String> categoryNames) {
        Patch patch = HanselCrashReporter.getPatch(LclCollectionUtils.class, "getGridCollectionList", LclCollectionsApiModel.class, ArrayList.class);
        if (patch != null) {
            return (HashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclCollectionUtils.class).setArguments(new Object[] { lclCollectionsApiModel, categoryNames }).toPatchJoinPoint());
        }

        if (lclCollectionsApiModel != null) {
            HashMap<String, ArrayList<LclCollection>> segregatedCollectionModel = new HashMap<>();
            HashMap<Long, String> category = new HashMap<>();
            // "All" is appended after whatever the caller already put in categoryNames, and its
            // bucket is created up front so every collection can be added to it below and its name
            // is never pruned.
            categoryNames.add(CATEGORY_ALL);
            segregatedCollectionModel.put(CATEGORY_ALL, new ArrayList<>());
            if(lclCollectionsApiModel.getCategories() != null) {
                for (LclCollectionCategories lclCollectionCategories : lclCollectionsApiModel.getCategories()) {
                    // A repeated category id keeps the last name seen.
                    category.put(lclCollectionCategories.getId(), lclCollectionCategories.getName());
                    categoryNames.add(lclCollectionCategories.getName());
                }
            }
            // LinkedHashSet keeps the first occurrence of each name in its original order.
            LinkedHashSet<String> categorySet = new LinkedHashSet<String>(categoryNames); // To remove the duplicates
            categoryNames.clear();
            categoryNames.addAll(categorySet);


            // This null return comes after categoryNames has already been rewritten above.
            if(lclCollectionsApiModel.getCollections() == null)
                return null;
            // Sorting happens on the model's own list, so the ranked order persists in the
            // response and sets the order inside every bucket.
            sortCollectionsBasedOnRank(lclCollectionsApiModel.getCollections());

            for (LclCollection collection : lclCollectionsApiModel.getCollections()) {
                if(collection.getCategories() != null) {
                    for (Long catId : new HashSet<>(collection.getCategories())) { // to avoid duplicate categories
                        // Ids with no matching category are skipped, yet the collection still
                        // lands in "All".
                        if (category.containsKey(catId)) {
                            String categoryName = category.get(catId);
                            if (segregatedCollectionModel.containsKey(categoryName)) {
                                segregatedCollectionModel.get(categoryName).add(collection);
                            } else {
                                ArrayList<LclCollection> list = new ArrayList<>();
                                list.add(collection);
                                segregatedCollectionModel.put(categoryName, list);
                            }
                        }
                    }
                }
                segregatedCollectionModel.get(CATEGORY_ALL).add(collection);
            }

            // Drops names that got no bucket, such as categories no collection refers to, so every
            // remaining name has a non-empty list.
            Iterator iterator = categoryNames.iterator();
            while (iterator.hasNext()) {
                if(!segregatedCollectionModel.containsKey(iterator.next()))
                    iterator.remove();
            }


            return segregatedCollectionModel;
        } else {
            return null;
        }
    }

    private static void sortCollectionsBasedOnRank(ArrayList<LclCollection> collectionList) {
        Patch patch = HanselCrashReporter.getPatch(LclCollectionUtils.class, "sortCollectionsBasedOnRank", ArrayList.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclCollectionUtils.class).setArguments(new Object[] { collectionList }).toPatchJoinPoint());
            return;
        }

        Collections.sort(collectionList);
        LclCollection collection = new LclCollection();
        collection.setRank(Integer.MAX_VALUE);
        // binarySearch needs the list sorted by the same natural order, hence the sort first. A
        // negative result means no element compares equal to the probe of rank Integer.MAX_VALUE,
        // and nothing is shuffled. With several equal elements it may return any of them, and only
        // the tail from that index is randomized.
        int index = Collections.binarySearch(collectionList, collection);

        if (index >= 0 && index < collectionList.size()) {
            Collections.shuffle(collectionList.subList(index, collectionList.size()));
        }

    }

    public static void sortWishListBasedOnRank(ArrayList<WishListModel> list) {
        Patch patch = HanselCrashReporter.getPatch(LclCollectionUtils.class, "sortWishListBasedOnRank", ArrayList.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclCollectionUtils.class).setArguments(new Object[] { list }).toPatchJoinPoint());
            return;
        }

        Collections.sort(list);
        WishListModel wishListModel = new WishListModel();
        wishListModel.setRank(Integer.MAX_VALUE);
        // Same probe-and-shuffle as sortCollectionsBasedOnRank, applied to the natural order of
        // WishListModel.
        int index = Collections.binarySearch(list, wishListModel);

        if (index >= 0 && index < list.size()) {
            Collections.shuffle(list.subList(index, list.size()));
        }
    }
}
