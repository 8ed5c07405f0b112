/*
 * Static helpers that run the sign-in flows against the authentication service and load the
 * resulting user into the app's shared profile and analytics state. sendRequest and sendRequestV2
 * first clear the stored user cookie and profile, then enqueue an asynchronous sign-in call. When
 * the body carries a user, they store it in the UserProfileManager singleton, mark the user as
 * logged in in PreferencesManager and report success to the listener; otherwise they pass the
 * error body text to onFailure. getLoginState chains into fetchUserDetails, whose result goes
 * through onDetailsReceived. That method converts the UserNew response with getUserDetailsObject
 * and identifies the user to CleverTap, Firebase Analytics and Branch.
 */
package com.quanetia.android.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.core.log.Timber;
import com.quanetia.android.core.utils.APIUtils;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil;
import com.quanetia.android.listeners.UserSignInListener;
import com.quanetia.android.listeners.UserSignInV2Listener;
import com.quanetia.android.model.users.ContactData;
import com.quanetia.android.model.users.PersonalData;
import com.quanetia.android.model.users.PersonalDetailsNew;
import com.quanetia.android.model.users.PhoneNumber;
import com.quanetia.android.model.users.PhoneNumbers;
import com.quanetia.android.model.users.ProfileData;
import com.quanetia.android.model.users.Travel_Profile;
import com.quanetia.android.model.users.TravellerDetails;
import com.quanetia.android.model.users.User;
import com.quanetia.android.model.users.UserDetails;
import com.quanetia.android.model.users.UserFetchDetails;
import com.quanetia.android.model.users.UserNew;
import com.quanetia.android.model.users.UserSigninV2;
import com.quanetia.android.network.retrofit.RetrofitProvider;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.DeviceUuidFactory;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.UserProfileManager;
import com.quanetia.android.utils.analytics.ClevertapPrefManager;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.branch.referral.Branch;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields; every method is static and shares state only through the singletons it calls.
 */
public class CleartripSigninUtils {

    /**
     * Signs in with the legacy request model and returns at once; the listener is called later
     * from Retrofit's callback, which on Android runs on the main thread by default.
     */
    public static void sendRequest(final NewBaseActivity ctx, final SiginRequestModel siginRequestObject, final boolean isFacebookLoginMethod, final boolean isSmartLockLogIn, final UserSignInListener userSignInListener) {
        try {
            // Clearing the old cookie and profile first means a failed sign-in leaves no previous
            // user behind. A failure while clearing is handled, and the request is still sent.
            CleartripCookieUtils.clearUserCookie(true);
            CleartripUtils.clearUserInfoFromProfileMgr();
        } catch (Exception e1) {
            CleartripUtils.handleException(e1);
        }
        RetrofitProvider.getCtServiceProvider().getAuthenticationService().signIn(siginRequestObject).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // body() is null for a non-2xx response, so an error status ends in the failure
                // branch below.
                User user = response.body();
                UserDetails userDetails = null;
                if (user != null) {
                    userDetails = user.getUser();
                }

                // setUser is called before the null check, so it also receives null when the body
                // carried no user.
                UserProfileManager.getInstance().setUser(userDetails);
                if (userDetails != null) {
                    PreferencesManager.instance().setUserLoggedStatus(true);
                    SimpleArrayMap sm = new SimpleArrayMap();
                    // With a non-null user this branch depends only on the username. A blank
                    // username sends placeholder email and id to the event and reports a non-fatal
                    // issue with the raw id.
                    if (userDetails != null && !TextUtils.isEmpty(userDetails.getUsername())) {
                        sm.put("email", userDetails.getUsername());
                        sm.put("id", userDetails.getId());
                    } else {
                        sm.put("email", "No Email ID");
                        sm.put("id", "No ID");
                        CleartripUtils.trackAccountNonFatalIssues("user id login api" + userDetails.getId());

                    }

                    loginSignInOrSignUpClevertapEvent(ctx, "sign in complete", sm);
                    // Success is reported with the HTTP status code, such as 200, only after the
                    // profile and logged-in flag are stored, so the listener can read them.
                    userSignInListener.onSuccess(response.code(), userDetails);


                } else {
                    try {
                        // errorBody() is null on a 2xx response whose body or user was empty. The
                        // resulting exception, or a failed read, falls to the catch, which calls
                        // onFailure with both arguments null.
                        userSignInListener.onFailure(null, response.errorBody().string());
                    } catch (Exception e) {
                        Timber.e(e);
                        userSignInListener.onFailure(null, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

                // This is the network or conversion failure path: the listener gets the Throwable
                // and an empty message. The HTTP-error path above differs by passing null as the
                // Throwable.
                userSignInListener.onFailure(t, "");

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("m", "c");
                map.put("res", "f");
                map.put("email", siginRequestObject.getUsername());
                map.put("smart_lock", isSmartLockLogIn);
            }
        });

    }

    /**
     * Same flow as sendRequest for the V2 request, except that the response wraps a UserNew, which
     * must be converted into the UserDetails the app stores.
     */
    public static void sendRequestV2(final NewBaseActivity ctx, final SigninV2RequestModel siginRequestObject, final boolean isFacebookLoginMethod, final boolean isSmartLockLogIn, final UserSignInV2Listener userSignInListener) {
        try {
            CleartripCookieUtils.clearUserCookie(true);
            CleartripUtils.clearUserInfoFromProfileMgr();
        } catch (Exception e1) {
            CleartripUtils.handleException(e1);
        }
        RetrofitProvider.getCtServiceProvider().getAuthenticationService().signInV2(siginRequestObject).enqueue(new Callback<UserSigninV2>() {
            @Override
            public void onResponse(Call<UserSigninV2> call, Response<UserSigninV2> response) {
                UserNew userNew = null;
                // Starts as an empty UserDetails, so unlike sendRequest the profile is never given
                // null; with no user in the body, an empty object is stored.
                UserDetails userDetails = new UserDetails();
                UserSigninV2 userSigninV2 = response.body();
                if (userSigninV2 != null) {
                    userNew = userSigninV2.getUserNew();
                }

                if (userNew != null) {
                    userDetails = getUserDetailsObject(userNew);
                }

                UserProfileManager.getInstance().setUser(userDetails);
                // Success is decided on userNew, not on the converted object. For a non-null
                // userNew, getUserDetailsObject returns a non-null object, so the userDetails !=
                // null test below holds.
                if (userNew != null) {
                    PreferencesManager.instance().setUserLoggedStatus(true);
                    SimpleArrayMap sm = new SimpleArrayMap();
                    if (userDetails != null && !TextUtils.isEmpty(userDetails.getUsername())) {
                        sm.put("email", userDetails.getUsername());
                        sm.put("id", userDetails.getId());
                    } else {
                        sm.put("email", "No Email ID");
                        sm.put("id", "No ID");
                        CleartripUtils.trackAccountNonFatalIssues("user id login api" + userDetails.getId());
                    }

                    loginSignInOrSignUpClevertapEvent(ctx, "sign in complete", sm);

                    userSignInListener.onSuccess(response.code(), userDetails);

                } else {
                    try {
                        // Failure reporting matches sendRequest: the error body text, or both
                        // arguments null if reading it throws.
                        userSignInListener.onFailure(null, response.errorBody().string());
                    } catch (Exception e) {
                        Timber.e(e);
                        userSignInListener.onFailure(null, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserSigninV2> call, Throwable t) {
                userSignInListener.onFailure(t, "");
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("m", "c");
                map.put("res", "f");
                map.put("email", siginRequestObject.getUsername());
                map.put("smart_lock", isSmartLockLogIn);
            }
        });
    }

    /**
     * Reads the already-stored user from UserProfileManager, so it must run after a sign-in has
     * set the profile. It pushes that user as a CleverTap profile and sets the Branch identity to
     * the user id.
     */
    public static void afterCredentialsSaved(NewBaseActivity ctx, boolean isFacebookLoginMethod, boolean isSmartLockLogIn, APIUtils.AppStore result) {
        PreferencesManager.instance();
        UserProfileManager upm = UserProfileManager.getInstance();
        APIUtils.AppStore appStore = APIUtils.AppStore.GOOGLE;
        try {
            CleartripStringUtils.isNullOrEmpty(upm.getUserMobileNumber());
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            map.put("m", "c");
            map.put("res", "s");
            map.put("ctpid", upm.getUserId());
            if (!TextUtils.isEmpty(upm.getUserName())) {
                map.put("email", upm.getUserName());
            }
            if (!TextUtils.isEmpty(upm.getUserMobileNumber())) {
                map.put("mob", upm.getUserMobileNumber());
            }
            if (!TextUtils.isEmpty(upm.getUserFirstName())) {
                map.put("fn", upm.getUserFirstName());
            }
            if (!TextUtils.isEmpty(upm.getUserLastName())) {
                map.put("ln", upm.getUserLastName());
            }
            map.put("smart_lock", isSmartLockLogIn);


            //Clever tap code for profile
            HashMap<String, Object> clevetapHash = new HashMap<String, Object>();
            try {

                // Resolution is recorded as width*height, for example 1080*2340. If reading the
                // display metrics fails, the error is handled and the rest of the profile is still
                // pushed.
                clevetapHash.put("Screen resolution", CleartripDeviceUtils.getDisplayMeasurments(ctx).widthPixels + "*"
                        + CleartripDeviceUtils.getDisplayMeasurments(ctx).heightPixels);
            } catch (Exception ex) {
                CleartripUtils.handleException(ex);
            }
            // Name is "First Last" when a last name exists; otherwise it is only the first name,
            // which may itself be null.
            if (!TextUtils.isEmpty(upm.getUserLastName())) {
                clevetapHash.put("Name", upm.getUserFirstName() + " " + upm.getUserLastName());
            } else {
                clevetapHash.put("Name", upm.getUserFirstName());
            }
            clevetapHash.put("Identity", upm.getUserId());
            clevetapHash.put("Email", upm.getUserName());

            // Phone is added only when non-empty, while Identity and Email go in unconditionally,
            // even when null.
            if (upm.getUserMobileNumber() != null && !upm.getUserMobileNumber().isEmpty()) {
                clevetapHash.put("Phone", upm.getUserMobileNumber());
            }

            // Any exception from the profile push or the Branch call is caught below and does not
            // reach the caller.
            CleverTapAPI.getDefaultInstance(ctx).pushProfile(clevetapHash);
            Branch branch = Branch.getInstance();
            branch.setIdentity(upm.getUserId());
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }

    }

    /**
     * Merges the caller's custom data with the event type, the stored user location, a fixed "NA"
     * city and the last event type from ClevertapPrefManager into one ArrayMap. The fixed keys are
     * put after customData, so they replace any keys of the same name it held.
     */
    public static void loginSignInOrSignUpClevertapEvent(Context ctx, String eventType, SimpleArrayMap customData) {
        try {

            ClevertapPrefManager pm = ClevertapPrefManager.instance();
            ArrayMap<String, Object> map = new ArrayMap<String, Object>();
            // Null or empty custom data is skipped, leaving only the fixed keys.
            if (customData != null && !customData.isEmpty()) {

                map.putAll(customData);

            }
            map.put("event type", eventType);
            map.put("user location", pm.getUserLocation());
            map.put("city", "NA");
            map.put("last event type", pm.getLastEventType());
        } catch (Exception e1) {
            CleartripUtils.handleException(e1);
        }

    }

    public static void onUserLogStateChange() {
    }

    /**
     * A null body, as after an HTTP error, returns at once and leaves the stored profile and
     * logged-in flag untouched. Otherwise the method stores the converted user, marks them logged
     * in, then identifies them to CleverTap (profile push and onUserLogin), Firebase Analytics and
     * Branch.
     */
    private static void onDetailsReceived(Context ctx, UserNew userDetails) {
        if (userDetails == null) {
            return;
        }
        UserDetails user = new UserDetails();
        user = getUserDetailsObject(userDetails);
        try {
            // A failure while storing the user is printed, not rethrown, so the analytics steps
            // still run.
            UserProfileManager.getInstance().setUser(user);
        } catch (Exception ex) {
            System.out.println("User data error " + ex);
        }

        if (user != null) {
            PreferencesManager.instance().setUserLoggedStatus(true);
            java.util.HashMap<String, Object> map = new java.util.HashMap<String, Object>();
            SimpleArrayMap sm = new SimpleArrayMap();
            if (user != null) {
                sm.put("id", user.getId());
                map.put("Identity", user.getId());
                // The WhatsApp flag sent to CleverTap comes from Firebase Remote Config, not from
                // the user record.
                map.put("MSG-whatsapp",FirebaseRemoteConfigUtil.instance().isClevertapWhatsAppMsgEnabled());
                if (!TextUtils.isEmpty(user.getUsername())) {
                    sm.put("email", user.getUsername());
                    map.put("Email", user.getUsername());
                }
                // The mobile number is read from the raw UserNew, not the converted user. It is
                // prefixed with its country code by plain concatenation, so "91" and "9000000000"
                // give "919000000000".
                if (!TextUtils.isEmpty(userDetails.getMobile())) {

                    sm.put("phone", userDetails.getCountryCode() + userDetails.getMobile());
                    map.put("Phone", userDetails.getCountryCode() + userDetails.getMobile());
                }
                try {

                    // pushProfile and onUserLogin receive the same map. All four calls share one
                    // try, so a failure in one skips the ones after it.
                    CleverTapAPI.getDefaultInstance(ctx).pushProfile(map);
                    FirebaseAnalytics.getInstance(ctx).setUserId(user.getId());
                    CleverTapAPI.getDefaultInstance(ctx).onUserLogin(map);
                    Branch branch = Branch.getInstance();
                    branch.setIdentity(user.getId());
                } catch (Exception ex) {
                    CleartripUtils.handleException(ex);
                }
            } else {

                sm.put("email", "No Email ID");
                sm.put("id", "No ID");
                CleartripUtils.trackAccountNonFatalIssues("user id login api" + user.getId());

            }
            // The sign-in event gets sm, which holds the id and, when present, the email and
            // phone.
            loginSignInOrSignUpClevertapEvent(ctx, "sign in complete", sm);


        }
    }

    /**
     * Fetches the full profile from the usr_fetch_prod endpoint and hands the body to
     * onDetailsReceived. A network failure does nothing, leaving the stored state as it was.
     */
    public static void fetchUserDetails(Context ctx) {

        RetrofitProvider.getCtServiceProvider().getAuthenticationService().fetchProd().enqueue(new Callback<UserNew>() {
            @Override
            public void onResponse(Call<UserNew> call, Response<UserNew> response) {
                UserNew userDetails = response.body();
                onDetailsReceived(ctx, userDetails);
            }

            @Override
            public void onFailure(Call<UserNew> call, Throwable t) {
            }
        });
    }

    /**
     * Converts the UserNew response into the UserDetails model the app stores, reading only the
     * first traveller entry for personal data, travel profile and phones. Each section has its own
     * try, so a failure in one is printed and the others still fill in. Callers must pass a
     * non-null UserNew, and both callers in this class check for null first.
     */
    public static UserDetails getUserDetailsObject(UserNew userDetails) {

        UserDetails user = new UserDetails();
        try {
            user.setId(userDetails.getId());
            user.setUsername(userDetails.getUsername());
            user.setDomain(userDetails.getDomain());
            user.setStatus(userDetails.getStatus());
            user.setMarketing_subscription(userDetails.getMarketingSubscription());
            user.setBonvoyage_subscription(userDetails.getBonvoyageSubscription());
            user.setApi_key(userDetails.getApiKey());
            user.setScreen_name(userDetails.getScreenName());

        } catch (Exception ex) {
            System.out.println("User data error " + ex);
        }
        // With no traveller entries, personal data, travel profile and contact data stay unset.
        if (userDetails.getTravellerDetails() != null && userDetails.getTravellerDetails().size() > 0) {
            try {
                if (userDetails.getTravellerDetails().get(0).getPersonalDetails() != null) {
                    PersonalData personal = new PersonalData();
                    PersonalDetailsNew personalDetails = userDetails.getTravellerDetails().get(0).getPersonalDetails();
                    personal.setId(personalDetails.getId());
                    personal.setFirst_name(personalDetails.getFirstName());
                    personal.setLast_name(personalDetails.getLastName());
                    personal.setId(personalDetails.getId());
                    personal.setCompany_designation(personalDetails.getCompanyDesignation());
                    personal.setConcat_name(personalDetails.getConcatName());
                    personal.setCountry_of_residence(personalDetails.getCountryOfResidence());
                    personal.setCountry_of_residence_id(personalDetails.getCountryOfResidenceId());
                    personal.setCountry_preference(personalDetails.getCountryPreference());
                    personal.setCurrency(personalDetails.getCurrency());
                    personal.setDate_of_birth(personalDetails.getDateOfBirth());
                    personal.setDepartment(personalDetails.getDepartment());
                    personal.setGender(personalDetails.getGender());
                    personal.setHome_airport(personalDetails.getHomeAirport());
                    personal.setHome_airport_id(personalDetails.getHomeAirportId());
                    personal.setLanguage(personalDetails.getLanguage());
                    personal.setNick_name(personalDetails.getNickName());
                    personal.setPrimary_email(personalDetails.getPrimaryEmail());
                    personal.setTitle(personalDetails.getTitle());
                    user.setPersonal_data(personal);
                }
            } catch (Exception ex) {
                System.out.println("User data error " + ex);
            }
            try {
                if (userDetails.getTravellerDetails().get(0).getProfileData() != null) {
                    ProfileData travel_profile = userDetails.getTravellerDetails().get(0).getProfileData();
                    Travel_Profile travel_profile_object = new Travel_Profile();
                    travel_profile_object.setId(travel_profile.getId());
                    travel_profile_object.setBerth_preference(travel_profile.getBerthPreference());
                    travel_profile_object.setHome_airport(travel_profile.getHomeAirport());
                    travel_profile_object.setMeal_preference(travel_profile.getMealPreference());
                    travel_profile_object.setMinimum_star_rating(travel_profile.getMinimumStarRating());
                    travel_profile_object.setNationality(travel_profile.getNationality());
                    travel_profile_object.setPreferred_amenities(travel_profile.getPreferredAmenities());
                    travel_profile_object.setPreferred_hotel_brand(travel_profile.getPreferredHotelBrand());
                    travel_profile_object.setSeat_preference(travel_profile.getSeatPreference());
                    travel_profile_object.setSpecial_request(travel_profile.getSpecialRequest());
                    travel_profile_object.setTrain_meal_preference(travel_profile.getTrainMealPreference());
                    travel_profile_object.setPassport_date_of_expiry(travel_profile.getPassportDateOfExpiry());
                    travel_profile_object.setPassport_date_of_issue(travel_profile.getPassportDateOfIssue());
                    user.setTravel_profile(travel_profile_object);
                }
            } catch (Exception ex) {
                System.out.println("User data error " + ex);
            }
            // contactData is created before the try, so an empty ContactData is still set on the
            // user when the contact info or phone list is missing or reading it throws.
            ContactData contactData = new ContactData();
            try {


                if (userDetails.getTravellerDetails().get(0).getContactInfo().getPhoneNumbers() != null) {
                    ArrayList<PhoneNumber> phoneNuumberlist = new ArrayList<>();
                    ArrayList<PhoneNumbers> phoneNumbers = userDetails.getTravellerDetails().get(0).getContactInfo().getPhoneNumbers();
                    // Phones keep their order from the response, and the mobile country code is
                    // stored as country_code.
                    for (int i = 0; i < phoneNumbers.size(); i++) {
                        PhoneNumber phoneNumber = new PhoneNumber();
                        phoneNumber.setId(phoneNumbers.get(i).getId());
                        phoneNumber.setPhone_number_value(phoneNumbers.get(i).getPhoneNumberValue());
                        phoneNumber.setCategory(phoneNumbers.get(i).getCategory());
                        phoneNumber.setCountry_code(phoneNumbers.get(i).getMobileCountryCode());
                        phoneNumber.setSeq_no(phoneNumbers.get(i).getSeqNo());
                        phoneNuumberlist.add(phoneNumber);
                    }
                    contactData.setPhone_numbers(phoneNuumberlist);
                }
            } catch (Exception ex) {
                System.out.println("User data error " + ex);
            }

            try {
                user.setContact_data(contactData);
            } catch (Exception ex) {
                System.out.println("User data error " + ex);
            }
        }

        return user;
    }

    /**
     * Asks the login-state endpoint about this device, sending the device UUID in the dvId header.
     * Any HTTP response, success or error, then triggers fetchUserDetails, while a network failure
     * is only logged.
     */
    public static void getLoginState(Context ctx) {
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(ctx);

        String dvId = deviceUuidFactory.getDeviceUuid().toString();
        RetrofitProvider.getCtServiceProvider().getAuthenticationService().loginState(dvId).enqueue(new Callback<UserFetchDetails>() {
            @Override
            public void onResponse(Call<UserFetchDetails> call, Response<UserFetchDetails> response) {
                UserFetchDetails userDetails = response.body();
                fetchUserDetails(ctx);
            }

            @Override
            public void onFailure(Call<UserFetchDetails> call, Throwable t) {
                Log.e("TAG", "ERROR::" + t.getMessage());
            }
        });
    }

}
