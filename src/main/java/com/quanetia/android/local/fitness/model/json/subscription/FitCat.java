package com.quanetia.android.local.fitness.model.json.subscription;

import java.util.ArrayList;

public class FitCat {
    private int count;
    private ArrayList<FitCatList> list;

    public int getCount() {
        return count;
    }

    public ArrayList<FitCatList> getList() {
        return list;
    }

}
