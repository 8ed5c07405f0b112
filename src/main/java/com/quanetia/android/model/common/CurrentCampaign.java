/*
 * Read-only Gson model of a referral campaign: scalar fields for the id, display and share texts,
 * country, currency and the start and end times, plus a nested reward tree RewardDetails, then
 * AppInstall, then Referee. There are no setters; Gson fills the private fields directly. To reach
 * the referee reward a caller walks getReward_details().getApp_install().getReferee().getAmount(),
 * and each step can return null when the JSON omits that object, so each link needs a null check.
 */
package com.quanetia.android.model.common;

import com.google.gson.annotations.SerializedName;

/**
 * The referral campaign running now, as the referral api sends it.
 */
public class CurrentCampaign {

    /**
     * A primitive long, so Gson leaves it at 0 when "id" is absent or null instead of failing.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    /**
     * Field names keep the snake_case JSON keys, and the getters copy them, for example
     * getLong_desc for "long_desc".
     */
    @SerializedName("long_desc")
    private String long_desc;

    @SerializedName("welcome_text")
    private String welcome_text;

    @SerializedName("share_subject")
    private String share_subject;

    @SerializedName("share_msg")
    private String share_msg;

    @SerializedName("country")
    private String country;

    @SerializedName("currency")
    private String currency;

    /**
     * Start and end times stay raw strings; nothing here parses them or checks their format, so
     * any date handling belongs to the caller.
     */
    @SerializedName("start_date_time")
    private String start_date_time;

    @SerializedName("end_date_time")
    private String end_date_time;

    @SerializedName("reward_details")
    private RewardDetails reward_details;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLong_desc() {
        return long_desc;
    }

    public String getWelcome_text() {
        return welcome_text;
    }

    public String getShare_subject() {
        return share_subject;
    }

    public String getShare_msg() {
        return share_msg;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public String getStart_date_time() {
        return start_date_time;
    }

    public String getEnd_date_time() {
        return end_date_time;
    }

    public RewardDetails getReward_details() {
        return reward_details;
    }

    /**
     * Rewards of the campaign and the most a referrer can earn.
     */
    public static class RewardDetails {

        @SerializedName("app_install")
        private AppInstall app_install;

        /**
         * The maximum is kept as text, so any comparison or sum needs a parse by the caller, which
         * throws NumberFormatException on non-numeric text.
         */
        @SerializedName("max_amount")
        private String max_amount;

        public AppInstall getApp_install() {
            return app_install;
        }

        public String getMax_amount() {
            return max_amount;
        }
    }

    /**
     * Reward for an install made through a referral link.
     */
    public static class AppInstall {

        @SerializedName("referee")
        private Referee referee;

        public Referee getReferee() {
            return referee;
        }
    }

    /**
     * Reward of the person who installs through the link.
     */
    public static class Referee {

        /**
         * Also text, exactly as the server sent it; a null here means the key was missing from the
         * referee object.
         */
        @SerializedName("amount")
        private String amount;

        public String getAmount() {
            return amount;
        }
    }
}
