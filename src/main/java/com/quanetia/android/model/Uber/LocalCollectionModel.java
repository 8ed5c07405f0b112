package com.quanetia.android.model.Uber;

import com.quanetia.android.local.common.model.WishListModel;

import java.util.List;

/**
 * A local collection: its name and description, and its items per product (food and drink,
 * things to do, events).
 */
public class LocalCollectionModel {
    private Collection collection;
    private List<WishListModel> fnb;
    private List<WishListModel> ttd;
    private List<WishListModel> events;

    public Collection getCollection() {
        return collection;
    }

    public List<WishListModel> getFnb() {
        return fnb;
    }

    public List<WishListModel> getTtd() {
        return ttd;
    }

    public List<WishListModel> getEvents() {
        return events;
    }

    public static class Collection {
        private String collectionName;
        private String desc;

        public String getCollectionName() {
            return collectionName;
        }

        public String getDesc() {
            return desc;
        }
    }
}
