/*
 * Keeps the signed-in user's profile in memory and in a SecurePreference store under one JSON key,
 * and answers profile questions for the rest of the app. The single instance is created lazily and
 * loads the stored JSON once at construction. setUser and setUserJson are the write paths, and
 * they keep memory and storage in step. Most getters first check isUserLoggedIn, which requires
 * details with a non-empty id, then walk personal data, contact data, addresses or other_details,
 * returning null when those parts are missing. Country and currency come from general preferences,
 * not from the profile.
 */
package com.quanetia.android.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.core.log.Timber;
import com.quanetia.android.core.securepreference.SecurePreference;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.model.users.CardDetails;
import com.quanetia.android.model.users.ContactData;
import com.quanetia.android.model.users.OtherDetail;
import com.quanetia.android.model.users.PersonalData;
import com.quanetia.android.model.users.PhoneNumber;
import com.quanetia.android.model.users.User;
import com.quanetia.android.model.users.UserDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserProfileManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static UserProfileManager sInstance;

    private static final String USERJSON = "userjson";
    private SharedPreferences preference;
    private UserDetails userDetails;

    /**
     * Package-private, so callers go through getInstance. The stored string is tried first as
     * UserDetails; when that yields null, it is read as a User wrapper and the inner details are
     * kept. If both fail, userDetails stays null and the user counts as logged out.
     */
    UserProfileManager() {
        preference = new SecurePreference(CleartripApplication.getContext(), "cLtripds12");
        UserDetails ud = CleartripSerializer.deserialize(preference.getString(USERJSON, null), UserDetails.class, "userinfo");
        if (ud != null) {
            userDetails = ud;
        } else {
            User u = CleartripSerializer.deserialize(preference.getString(USERJSON, null), User.class, "userinfo");
            if (u != null) userDetails = u.getUser();
        }
    }

    public static UserProfileManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserProfileManager();
        }
        return sInstance;
    }

    public UserDetails getUser() {
        return userDetails;
    }

    /**
     * Passing null logs the user out by clearing the in-memory details and the stored key
     * together. Otherwise the details are serialized and written asynchronously by apply().
     */
    public void setUser(UserDetails userDetails) {
        this.userDetails = userDetails;
        if (userDetails == null) {
            preference.edit().remove(USERJSON).apply();
        } else {
            preference.edit().putString(USERJSON, CleartripSerializer.serialize(userDetails, UserDetails.class, "userprofile")).apply();
        }
    }

    public String getScreenName() {
        return userDetails.getScreen_name();
    }

    public boolean isUserLoggedIn() {
        // Details with a missing or empty id count as logged out, even when other profile data is
        // present.
        return userDetails != null && !TextUtils.isEmpty(userDetails.getId());
    }

    @Deprecated
    public void setUserJson(String userJson){
        try {
            User user = CleartripSerializer.deserialize(userJson, User.class, "UserMapper");
            if (user != null && user.getUser() != null) {
                setUser(user.getUser());

                Map<String, String> eventVal = new HashMap<>();
                eventVal.put("platform", "Android");
                eventVal.put("action", "setUserJson");
                eventVal.put("data", userJson);
            } else {
                userDetails = null;
                preference.edit().remove(USERJSON).apply();
                Map<String, String> eventVal = new HashMap<>();
                eventVal.put("platform", "Android");
                eventVal.put("action", "setUserJson");
                eventVal.put("data", "removed");
            }
        } catch (Exception e){
            CleartripUtils.handleException(e);
        }
    }

    public String getUserFullName() {
        // Unlike the other name getters, this needs only personal data, not a logged-in id; first
        // "A" and last "B" give "A B", and it returns an empty string when personal data is
        // missing.
        if (userDetails != null && userDetails.getPersonal_data() != null) {
            return userDetails.getPersonal_data().getFirst_name() + " " + userDetails.getPersonal_data().getLast_name();
        }
        return "";
    }

    public String getUserId() {
        return isUserLoggedIn() ? userDetails.getId() : null;
    }

    public String getUserFirstName() {
        if (isUserLoggedIn()) {
            // Any exception while reading personal data is logged, and null is returned.
            try {
                return userDetails.getPersonal_data().getFirst_name();
            } catch (Exception ex) {
                Timber.e(ex);
            }
        }
        return null;
    }

    public String getUserLastName() {
        return isUserLoggedIn() && userDetails.getPersonal_data() != null ? userDetails.getPersonal_data().getLast_name() : null;
    }

    /**
     * This method returns Mobile phone of the user
     * @return Mobile phone of the user
     */
    public String getUserMobileNumber() {
        String mobilePhone = null;

        if (isUserLoggedIn() && userDetails.getContact_data()!=null && userDetails.getContact_data().getPhone_numbers() != null && userDetails.getContact_data().getPhone_numbers().size() != 0) {
            List<PhoneNumber> phoneNumbers = userDetails.getContact_data().getPhone_numbers();

            // The loop does not stop at a match, so the last phone whose category is mobile,
            // compared case-insensitively, wins. For example, [home X, mobile Y, mobile Z] gives
            // Z, and no mobile entry gives null.
            for (PhoneNumber phoneNumber : phoneNumbers) {
                if ("mobile".equalsIgnoreCase(phoneNumber.getCategory())) {
                    mobilePhone = phoneNumber.getPhone_number_value();
                }
            }
        }

        return mobilePhone;
    }

    public String getUserName() {
        return isUserLoggedIn() ? userDetails.getUsername() : null;
    }

    public String getCountry() {
        return PreferencesManager.instance().getCountryPreference();
    }
    /** The saved cards of the logged-in user, or null when logged out or none are stored. */
    public List<CardDetails> getCards() {
        return isUserLoggedIn() ? userDetails.getCard_details() : null;
    }

    /** The logged-in user is the primary traveller; null when logged out. */
    public PersonalData primaryTravellerPersonalData() {
        return isUserLoggedIn() ? userDetails.getPersonal_data() : null;
    }

    public ContactData primaryTravellerContactData() {
        return isUserLoggedIn() ? userDetails.getContact_data() : null;
    }

    /**
     * Addresses arrive as untyped JSON objects (maps). The first address of the profile is the
     * billing address; null when logged out, without addresses or without the field.
     */
    private String getUserAddressField(String... names) {
        // Names are tried in order and the first non-empty value wins. For example, with
        // ("city_name", "city"), an address whose city_name is "" and city is "Pune" returns
        // "Pune". Values are converted with toString, and any exception is reported and yields
        // null.
        try {
            if (isUserLoggedIn() && userDetails.getContact_data() != null
                    && userDetails.getContact_data().getAddresses() != null
                    && !userDetails.getContact_data().getAddresses().isEmpty()
                    && userDetails.getContact_data().getAddresses().get(0) instanceof Map) {
                Map<?, ?> address = (Map<?, ?>) userDetails.getContact_data().getAddresses().get(0);
                for (String name : names) {
                    Object value = address.get(name);
                    if (value != null && !TextUtils.isEmpty(value.toString())) {
                        return value.toString();
                    }
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return null;
    }

    public String getUserBillingAddress() {
        return getUserAddressField("street_address", "address");
    }

    public String getUserCityName() {
        return getUserAddressField("city_name", "city");
    }

    public String getUserStateName() {
        return getUserAddressField("state_name", "state");
    }

    public String getUserCountryName() {
        return getUserAddressField("country_name", "country");
    }

    public String getUserPostalCode() {
        return getUserAddressField("postal_code", "pin_code");
    }

    /** Currency of the profile: read from general preferences, like getCountry. */
    public String getCurrency() {
        return PreferencesManager.instance().getCurrencyPreference();
    }

    /**
     * The express-checkout entry of the profile's other_details (category "ExpressCheckout",
     * name "PrefillTravellerInfo"), which the prefill switch writes; null when logged out or unset.
     */
    private OtherDetail getPrefillTravellerInfoDetail() {
        if (isUserLoggedIn() && userDetails.getContact_data() != null
                && userDetails.getContact_data().getOther_details() != null) {
            // The first entry whose category and name both match, case-insensitively, is returned.
            for (OtherDetail otherDetail : userDetails.getContact_data().getOther_details()) {
                if ("ExpressCheckout".equalsIgnoreCase(otherDetail.getCategory())
                        && "PrefillTravellerInfo".equalsIgnoreCase(otherDetail.getName())) {
                    return otherDetail;
                }
            }
        }
        return null;
    }

    /** True when the user switched on prefilling the primary traveller ("Y"). */
    public boolean isPrefillTravellerInfoEnabled() {
        OtherDetail detail = getPrefillTravellerInfoDetail();
        return detail != null && "Y".equalsIgnoreCase(detail.getValue());
    }

    /** The id of the saved primary-traveller (express checkout) entry; null until one is saved. */
    public String getPrimaryTravellerId() {
        OtherDetail detail = getPrefillTravellerInfoDetail();
        return detail == null ? null : detail.getId();
    }

    /**
     * True when the profile can book in one step: prefilling the traveller is switched on and a
     * mobile number is known (callers check the saved cards themselves).
     */
    public boolean isExpressWayEnabled() {
        // Both conditions rest on the same login check, so a logged-out user always gets false.
        return isPrefillTravellerInfoEnabled() && !TextUtils.isEmpty(getUserMobileNumber());
    }
}
