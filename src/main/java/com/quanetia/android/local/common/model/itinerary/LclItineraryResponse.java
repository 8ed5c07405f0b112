/*
 * An itinerary reply: itinerary id, currency code, sid, status, one block each for an activity, an
 * event and a fitness booking, plus wallet and net-banking options for payment. Every member is
 * read-only. Activity keeps its fare, fee, tax and timing values as strings.
 */
package com.quanetia.android.local.common.model.itinerary;

import com.quanetia.android.local.common.model.NetBankingBank;
import com.quanetia.android.local.common.model.ThirdPartyWallet;
import com.quanetia.android.local.events.model.LclItineraryEvent;
import com.quanetia.android.local.fitness.model.json.common.Fitness;
import java.util.ArrayList;

public class LclItineraryResponse {
    private String itineraryId;
    private String currencyCode;
    private String sid;
    private String status;
    /**
     * Activity, event and fitness are separate fields, each null when the reply omits it.
     */
    private Activity activity;
    private LclItineraryEvent event;
    private Fitness fitness;
    /**
     * Both option lists are null when absent.
     */
    private ArrayList<ThirdPartyWallet> thirdPartyWallets;
    private ArrayList<NetBankingBank> netBankingBanks;

    public String getItineraryId() {
        return itineraryId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getSid() {
        return sid;
    }

    public String getStatus() {
        return status;
    }

    public Activity getActivity() {
        return activity;
    }

    public LclItineraryEvent getEvent() {
        return event;
    }

    public Fitness getFitness() {
        return fitness;
    }

    public ArrayList<ThirdPartyWallet> getThirdPartyWallets() {
        return thirdPartyWallets;
    }

    public ArrayList<NetBankingBank> getNetBankingBanks() {
        return netBankingBanks;
    }

    public static class Activity {
        private String activityName;
        /**
         * Written with its full package name; it is the same LclAddress whose toString joins the
         * address parts.
         */
        private com.quanetia.android.local.common.model.LclAddress address;
        /**
         * Base fare, fee and tax are strings, so sums need parsing first, whereas LclPriceEntity
         * keeps an itinerary total as a double.
         */
        private String base_fare;
        private String conFee;
        /**
         * The duration comes as three separate strings for days, minutes and hours, any of which
         * may be null.
         */
        private String durDay;
        private String durMins;
        private String durationHrs;
        private String rateName;
        private String startTime;
        private String tax;
        private String tot;
        private String variantName;

        public String getActivityName() {
            return activityName;
        }

        public com.quanetia.android.local.common.model.LclAddress getAddress() {
            return address;
        }

        public String getBase_fare() {
            return base_fare;
        }

        public String getConFee() {
            return conFee;
        }

        public String getDurDay() {
            return durDay;
        }

        public String getDurMins() {
            return durMins;
        }

        public String getDurationHrs() {
            return durationHrs;
        }

        public String getRateName() {
            return rateName;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTax() {
            return tax;
        }

        public String getTot() {
            return tot;
        }

        public String getVariantName() {
            return variantName;
        }

    }

}
