/*
 * Holds everything shown for one event, from its ticket groups and shows to supplier data and a
 * trust marker. Every field has only a getter, but the lists and the array come back as stored, so
 * changes to their contents do show in this object.
 */
package com.quanetia.android.local.events.model;

import com.quanetia.android.local.common.model.MerchandisingModal;
import com.quanetia.android.local.fitness.model.json.subscription.Address;
import java.util.ArrayList;

public class EventDetails {
    private String id;
    private String n;
    private String abt;
    private Address address;
    private String cat;
    /**
     * A boxed Long, so it is null when absent; assigning getCollectionId() to a long unboxes it
     * and throws NullPointerException.
     */
    private Long collectionId;
    private String collectionName;
    /**
     * Ticket groups appear in two places: directly in this list, and under each EventShow through
     * getEventTicketTypes.
     */
    private ArrayList<EventTicketType> consolidateShows;
    /**
     * Price, dates and is_rsvp are strings, and no method here parses them, so format checks are
     * left to callers.
     */
    private String displayPrice;
    private String startDate;
    private String endDate;
    private ArrayList<String> img;
    private String is_rsvp;
    private ArrayList<MerchandisingModal> merchandising;
    /**
     * An array rather than a list; the getter returns it directly, so a caller writing to an
     * element changes this object.
     */
    private Performer[] performer;
    private String scr;
    private String sid;
    private ArrayList<EventShow> shows;
    /**
     * Kept as raw text; it can be compared with EventState.getCode, but no method here does that
     * mapping.
     */
    private String state;
    private String supplier_id;
    private String supplier_name;
    private ArrayList<String> terms;
    private TrustMarker trust_marker;
    /**
     * A primitive boolean, so a missing value reads as false.
     */
    private boolean multiPrice;

    public String getId() {
        return id;
    }

    public String getN() {
        return n;
    }

    public String getAbt() {
        return abt;
    }

    public Address getAddress() {
        return address;
    }

    public String getCat() {
        return cat;
    }

    public Long getCollectionId() {
        return collectionId;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public ArrayList<EventTicketType> getConsolidateShows() {
        return consolidateShows;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public ArrayList<String> getImg() {
        return img;
    }

    public String getIs_rsvp() {
        return is_rsvp;
    }

    public ArrayList<MerchandisingModal> getMerchandising() {
        return merchandising;
    }

    public Performer[] getPerformer() {
        return performer;
    }

    public String getScr() {
        return scr;
    }

    public String getSid() {
        return sid;
    }

    public ArrayList<EventShow> getShows() {
        return shows;
    }

    public String getState() {
        return state;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public ArrayList<String> getTerms() {
        return terms;
    }

    public TrustMarker getTrust_marker() {
        return trust_marker;
    }

    public boolean isMultiPrice() {
        return multiPrice;
    }

    /**
     * Two int fields, each reading 0 when not set.
     */
    public static class TrustMarker {
        private int bnum;
        private int bhr;

        public int getBnum() {
            return bnum;
        }

        public int getBhr() {
            return bhr;
        }

    }

}
