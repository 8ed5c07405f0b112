/*
 * Availability data: a string map, a list of per-date inventory entries with their time slots, a
 * map from strings to string lists, and a type string. Only the inventory list can be replaced
 * after creation, through its setter.
 */
package com.quanetia.android.local.common.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LclAvailability {
    private Map<String,String> cf;
    private ArrayList<LclInventoryObject> inventoryObjectList;
    private HashMap<String,ArrayList<String>> ts;
    private String type;

    public Map<String,String> getCf() {
        return cf;
    }

    public ArrayList<LclInventoryObject> getInventoryObjectList() {
        return inventoryObjectList;
    }

    public void setInventoryObjectList(ArrayList<LclInventoryObject> inventoryObjectList) {
        this.inventoryObjectList = inventoryObjectList;
    }

    public HashMap<String,ArrayList<String>> getTs() {
        return ts;
    }

    public String getType() {
        return type;
    }

}
