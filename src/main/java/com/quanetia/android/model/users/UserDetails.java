/*
 * Gson model whose fields are filled by name from the SerializedName keys. The accessors read and
 * write the fields directly with no checks, so any key the reply leaves out comes back as null
 * from its getter. That includes the three lists, which are null rather than empty in that case.
 */
package com.quanetia.android.model.users;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Profile of the signed-in user as the old profile api sends it (snake_case keys). Kept in preferences by UserProfileManager.
 */
public class UserDetails {

    @SerializedName("id")
    private String id;

    @SerializedName("username")
    private String username;

    @SerializedName("domain")
    private String domain;

    @SerializedName("status")
    private String status;

    /**
     * Kept as the raw String the reply holds; nothing here turns it into a flag, so callers
     * compare the text themselves.
     */
    @SerializedName("marketing_subscription")
    private String marketing_subscription;

    @SerializedName("bonvoyage_subscription")
    private String bonvoyage_subscription;

    /**
     * Held as a plain String and returned unchanged by getApi_key; the class does nothing else
     * with it.
     */
    @SerializedName("api_key")
    private String api_key;

    @SerializedName("screen_name")
    private String screen_name;

    /**
     * Nested objects are built by Gson from their own keys; a null here means the reply had no
     * personal_data object.
     */
    @SerializedName("personal_data")
    private PersonalData personal_data;

    @SerializedName("contact_data")
    private ContactData contact_data;

    @SerializedName("travel_profile")
    private Travel_Profile travel_profile;

    /**
     * Lists are stored as given: the setter keeps the caller's reference and the getter hands back
     * the same list, so changes made through either reach this object.
     */
    @SerializedName("card_details")
    private List<CardDetails> card_details;

    @SerializedName("people")
    private List<People> people;

    /**
     * Gson builds one RecentlyBookedTravellers per array element, keeping the reply's order.
     */
    @SerializedName("recently_booked_travellers")
    private List<RecentlyBookedTravellers> recently_booked_travellers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMarketing_subscription() {
        return marketing_subscription;
    }

    public void setMarketing_subscription(String marketing_subscription) {
        this.marketing_subscription = marketing_subscription;
    }

    public String getBonvoyage_subscription() {
        return bonvoyage_subscription;
    }

    public void setBonvoyage_subscription(String bonvoyage_subscription) {
        this.bonvoyage_subscription = bonvoyage_subscription;
    }

    public String getApi_key() {
        return api_key;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public PersonalData getPersonal_data() {
        return personal_data;
    }

    public void setPersonal_data(PersonalData personal_data) {
        this.personal_data = personal_data;
    }

    public ContactData getContact_data() {
        return contact_data;
    }

    public void setContact_data(ContactData contact_data) {
        this.contact_data = contact_data;
    }

    public Travel_Profile getTravel_profile() {
        return travel_profile;
    }

    public void setTravel_profile(Travel_Profile travel_profile) {
        this.travel_profile = travel_profile;
    }

    /**
     * Returns the live list, or null when the reply had no card_details key, so callers must check
     * for null before iterating.
     */
    public List<CardDetails> getCard_details() {
        return card_details;
    }

    public void setCard_details(List<CardDetails> card_details) {
        this.card_details = card_details;
    }

    public List<People> getPeople() {
        return people;
    }

    public void setPeople(List<People> people) {
        this.people = people;
    }

    public List<RecentlyBookedTravellers> getRecently_booked_travellers() {
        return recently_booked_travellers;
    }

    /**
     * Replaces the whole list reference; passing null clears it for later getters.
     */
    public void setRecently_booked_travellers(List<RecentlyBookedTravellers> recently_booked_travellers) {
        this.recently_booked_travellers = recently_booked_travellers;
    }
}
