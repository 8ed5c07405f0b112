/*
 * Home page response: an ordered list of Template sections plus a map from string keys to
 * WishListModel items, both exposed through getters only.
 */
package com.quanetia.android.local.home;

import com.quanetia.android.local.common.model.WishListModel;
import java.util.ArrayList;
import java.util.HashMap;

public class LclHomePageModel {
    private ArrayList<Template> templates;
    private HashMap<String,WishListModel> list;

    public ArrayList<Template> getTemplates() {
        return templates;
    }

    public HashMap<String,WishListModel> getList() {
        return list;
    }

}
