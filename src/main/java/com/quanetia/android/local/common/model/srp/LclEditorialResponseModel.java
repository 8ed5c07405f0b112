/*
 * Holds the editorial entries plus three trending blocks, and maps a Product to one of those
 * blocks. The lookup compares enum constants by identity, so only the three products checked below
 * ever match.
 */
package com.quanetia.android.local.common.model.srp;

import com.quanetia.android.common.Product;
import java.util.ArrayList;

public class LclEditorialResponseModel {
    private ArrayList<LclEditorialModel> edi;
    private Trending evnts;
    private Trending ttd;
    private Trending fnb;

    public ArrayList<LclEditorialModel> getEdi() {
        return edi;
    }

    public Trending getEvnts() {
        return evnts;
    }

    public Trending getFnb() {
        return fnb;
    }

    /**
     * Picks the trending block of the given product: events, things to do or eat out. Any other
     * product has none.
     */
    public Trending getTrendingModelBasedOnProduct(Product product) {
        if (product == Product.LOCAL_EVENTS) {
            return evnts;
        } else if (product == Product.LOCAL_TTD) {
            return ttd;
        } else if (product == Product.LOCAL_FNB) {
            return fnb;
        }
        // A null product also ends up here, since == on enum constants never throws; callers must
        // null-check the result before calling getCp or getP.
        return null;
    }
    
    /**
     * Pairs a list of boxed Integers with one LclTrendingModelObject; unboxing a null entry of the
     * list throws NullPointerException.
     */
    public static class Trending {
        private ArrayList<Integer> cp;
        private LclTrendingModelObject p;

        public ArrayList<Integer> getCp() {
            return cp;
        }

        public LclTrendingModelObject getP() {
            return p;
        }

    }

}
