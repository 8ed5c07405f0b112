/*
 * Keeps referral, campaign and install-tracking values in one private SharedPreferences file and
 * exposes a getter and setter per key through a lazily created singleton. Every public method
 * first asks HanselCrashReporter for a patch registered under its own method name and parameter
 * type; when one is found, the patch's result replaces the local body, and otherwise the method
 * reads or writes its key directly. Setters share the single editor built in the constructor and
 * call commit(), so each value is written synchronously before the call returns. Maps and lists
 * are stored as strings through CleartripSerializer, while scalars use the native preference types
 * with a per-key default when the key is absent.
 */
package com.quanetia.android.utils;

import com.quanetia.android.core.utils.CleartripSerializer;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.activity.common.CleartripApplication;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * This will store Cleartrip Application referral related Shared Preferences
 */
@HanselInclude
public class ReferralPreferenceManager {


    /**
     * Built on the first local-path call to instance() and never reset afterwards, so every later
     * caller shares the same preferences handle and editor.
     */
    private static ReferralPreferenceManager sInstance;

    /**
     * Handle to the UserReferralPrefs file; every getter reads through it, and with
     * SharedPreferences a value committed by a setter is visible to the next read.
     */
    private SharedPreferences mPreferences;
    /**
     * One editor created once and reused by every setter instead of calling edit() per write; each
     * commit() also writes any other edits still pending on this editor.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * Name of the backing preferences file; pointing this at another name opens a different,
     * initially empty file, so every getter would return its default until values are written
     * again.
     */
    private static final String USER_PREF_FILE_NAME = "UserReferralPrefs";


    /**
     * Returns the shared manager, or whatever object an active patch supplies in its place.
     */
    public static ReferralPreferenceManager instance() {
        ReferralPreferenceManager referralPreferenceManager;
        // The lookup key is the literal method name plus the parameter type, null here because the
        // method takes no arguments; renaming the method without updating this string means a
        // registered patch is no longer found.
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "instance", null);
        if (patch != null) {
            // The join point targets the class itself because the method is static; on this path
            // sInstance is neither read nor set, so a patched result may differ from the cached
            // singleton.
            referralPreferenceManager = (ReferralPreferenceManager) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(ReferralPreferenceManager.class).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            // Lazy creation: the preferences file is opened only when the first caller arrives,
            // and the same object is handed back from then on.
            if (sInstance == null) {
                // Takes its context from CleartripApplication rather than from the caller, which
                // is why instance() needs no arguments.
                sInstance = new ReferralPreferenceManager(CleartripApplication.getContext());
            }
            referralPreferenceManager = sInstance;
        }
        return referralPreferenceManager;
    }

    /**
     * Private so that instance() is the only way to obtain a manager.
     */
    private ReferralPreferenceManager(Context context) {
        // MODE_PRIVATE limits the file to this app; every key used below lives in this single
        // file.
        mPreferences = context.getSharedPreferences(USER_PREF_FILE_NAME, Context.MODE_PRIVATE);
        // The editor is taken once here; setters write through this field instead of requesting a
        // fresh editor each time.
        mEditor = mPreferences.edit();
    }

    /**
     * Returns the stored coupon map, never null on the local path: when nothing has been saved
     * yet, an empty map comes back so callers can iterate without a null check.
     */
    public HashMap<String, String> getReferredCoupon() {
        HashMap<String, String> instanceReturn;
        // The patch lookup string must stay identical to the method name; the same rule holds for
        // every method in this class.
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getReferredCoupon", null);
        if (patch != null) {
            // Unchecked cast of the raw HashMap returned by the patch; the patch must return a map
            // of strings or a later read of an entry may fail with a ClassCastException.
            instanceReturn = (HashMap) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            // The null default separates "never stored" from a stored value, which decides below
            // whether deserialization runs at all.
            String couponString = mPreferences.getString("referredCoupon", null);

            // Starts from an empty map; for example, on a fresh install the key is absent, the if
            // below is skipped and an empty map is returned.
            HashMap<String, String> referredCoupon = new HashMap<String, String>();
            if (couponString != null) {
                // Replaces the empty map with the deserialized one only when text was stored; the
                // map's contents are whatever setReferredCoupon serialized last.
                referredCoupon = CleartripSerializer.deserialize(couponString, HashMap.class, "onCreateView");
            }
            instanceReturn = referredCoupon;
        }
        return instanceReturn;
    }

    /**
     * Replaces the whole stored coupon map; to change a single entry, read the map with
     * getReferredCoupon, modify it and pass the full map back.
     */
    public void setReferredCoupon(HashMap<String, String> referredCoupon) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setReferredCoupon", HashMap.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{referredCoupon}).toPatchJoinPoint());
            return;
        }
        // Serializes the map to a string because SharedPreferences cannot hold a map directly,
        // then commits it under the same key that getReferredCoupon reads.
        mEditor.putString("referredCoupon", CleartripSerializer.serialize(referredCoupon, "setReferredCoupon", "ReferralFragment")).commit();
    }

    /**
     * Unlike the map getters, this returns null rather than an empty list when nothing has been
     * stored, so callers must check for null before iterating.
     */
    public ArrayList<String> getVerifiedPhoneUserId() {
        ArrayList<String> instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getVerifiedPhoneUserId", null);
        if (patch != null) {
            instanceReturn = (ArrayList) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            // Left null on purpose; it stays null unless the key holds text.
            ArrayList<String> arrayList = null;
            String arrayListString = mPreferences.getString("verified_phone_user_id", null);
            if (arrayListString != null) {
                // Deserializes the stored text back into a list only when the key exists, giving
                // the list saved by the last setVerifiedPhoneUserId call.
                arrayList = CleartripSerializer.deserialize(arrayListString, ArrayList.class, "getVerifiedPhoneUserId");
            }
            instanceReturn = arrayList;
        }
        return instanceReturn;
    }

    /**
     * Overwrites the stored list as a whole; appending one user id means reading the list, adding
     * to it and writing the full list back.
     */
    public void setVerifiedPhoneUserId(ArrayList<String> userIdList) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setVerifiedPhoneUserId", ArrayList.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{userIdList}).toPatchJoinPoint());
            return;
        }
        // Passes ArrayList.class as the type hint when serializing, matching the type the getter
        // asks for when deserializing the same key.
        mEditor.putString("verified_phone_user_id", CleartripSerializer.serialize(userIdList, ArrayList.class, "setVerifiedPhoneUserId")).commit();
    }

    /**
     * Returns null when no referrer phone number has been stored.
     */
    public String getReferrerPhoneNumber() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getReferrerPhoneNumber", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("referrerPhoneNumber", null);
        }
        return instanceReturn;
    }

    /**
     * With SharedPreferences, putString with a null value removes the key, so passing null here
     * makes the getter return null again.
     */
    public void setReferrerPhoneNumber(String referrerPhoneNumber) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setReferrerPhoneNumber", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{referrerPhoneNumber}).toPatchJoinPoint());
            return;
        }
        // Same key as getReferrerPhoneNumber; the two must stay in step.
        mEditor.putString("referrerPhoneNumber", referrerPhoneNumber).commit();
    }

    /**
     * Referee number kept under its own key, separate from the referrer number above; null when
     * absent.
     */
    public String getRefereePhoneNumber() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getRefereePhoneNumber", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("refereePhoneNumber", null);
        }
        return instanceReturn;
    }

    /**
     * Writes only the referee key; the referrer number is untouched.
     */
    public void setRefereePhoneNumber(String refereePhoneNumber) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setRefereePhoneNumber", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{refereePhoneNumber}).toPatchJoinPoint());
            return;
        }
        mEditor.putString("refereePhoneNumber", refereePhoneNumber).commit();
    }

    /**
     * Counterpart of getReferrerId, declared further down; both use the referrerId key.
     */
    public void setReferrerId(String referrerId) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setReferrerId", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{referrerId}).toPatchJoinPoint());
            return;
        }
        mEditor.putString("referrerId", referrerId).commit();
    }



    /**
     * Reads the referredCampaignId key, which is distinct from the refCampaignId key behind
     * getRefCampaignId; writing one does not change the other.
     */
    public String getReferredCampaignId() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getReferredCampaignId", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("referredCampaignId", null);
        }
        return instanceReturn;
    }

    /**
     * Commits immediately; a null argument clears the key.
     */
    public void setReferredCampaignId(String referredCampaignId) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setReferredCampaignId", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{referredCampaignId}).toPatchJoinPoint());
            return;
        }
        mEditor.putString("referredCampaignId", referredCampaignId).commit();
    }

    /**
     * The start time is kept as an opaque string; no parsing or validation happens here, so its
     * format is whatever the caller stored.
     */
    public String getReferredCampaignStartTime() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getReferredCampaignStartTime", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("referredCampaignStartTime", null);
        }
        return instanceReturn;
    }

    /**
     * Stored verbatim, with no check that it precedes the end time.
     */
    public void setReferredCampaignStartTime(String referredCampaignStartTime) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setReferredCampaignStartTime", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{referredCampaignStartTime}).toPatchJoinPoint());
            return;
        }
        mEditor.putString("referredCampaignStartTime", referredCampaignStartTime).commit();
    }

    /**
     * Like the start time, returned as raw text, or null when unset.
     */
    public String getReferredCampaignEndTime() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getReferredCampaignEndTime", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("referredCampaignEndTime", null);
        }
        return instanceReturn;
    }

    /**
     * No ordering check against the start time is made when storing this value.
     */
    public void setReferredCampaignEndTime(String referredCampaignEndTime) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setReferredCampaignEndTime", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{referredCampaignEndTime}).toPatchJoinPoint());
            return;
        }
        mEditor.putString("referredCampaignEndTime", referredCampaignEndTime).commit();
    }


    /**
     * Reads the key written by setReferrerId; null until that setter has run.
     */
    public String getReferrerId() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getReferrerId", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("referrerId", null);
        }
        return instanceReturn;
    }

    /**
     * Amount kept as a string under referredAmount, a separate key from campaign_reward_amount
     * used by the reward methods, with null rather than zero as its default.
     */
    public String getReferredAmount() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getReferredAmount", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("referredAmount", null);
        }
        return instanceReturn;
    }

    /**
     * Stores the amount string as given; any numeric parsing is left to callers.
     */
    public void setReferredAmount(String referredAmount) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setReferredAmount", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{referredAmount}).toPatchJoinPoint());
            return;
        }
        mEditor.putString("referredAmount", referredAmount).commit();
    }

    /**
     * The method name says referred welcome text but the key is refWelcomeText; the dialog welcome
     * text further down uses a different key, dialog_welcome.
     */
    public String getReferredWelcomeText() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getReferredWelcomeText", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("refWelcomeText", null);
        }
        return instanceReturn;
    }

    /**
     * Writes the refWelcomeText key that the getter above reads.
     */
    public void setReferredWelcomeText(String referredWelcomeText) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setReferredWelcomeText", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{referredWelcomeText}).toPatchJoinPoint());
            return;
        }
        mEditor.putString("refWelcomeText", referredWelcomeText).commit();
    }

    /**
     * Reads refCurrency with a null default, unlike getRewardCurrency, which reads reward_currency
     * and falls back to INR.
     */
    public String getReferredCurrency() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getReferredCurrency", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("refCurrency", null);
        }
        return instanceReturn;
    }

    /**
     * Writes refCurrency only; the reward currency is stored separately.
     */
    public void setReferredCurrency(String referredCurrency) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setReferredCurrency", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{referredCurrency}).toPatchJoinPoint());
            return;
        }
        mEditor.putString("refCurrency", referredCurrency).commit();
    }

    /**
     * Returned as stored text under refValidTill, or null when unset.
     */
    public String getReferredValidTill() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getReferredValidTill", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("refValidTill", null);
        }
        return instanceReturn;
    }

    /**
     * Stored verbatim with no format check.
     */
    public void setReferredValidTill(String referredValidTill) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setReferredValidTill", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{referredValidTill}).toPatchJoinPoint());
            return;
        }
        mEditor.putString("refValidTill", referredValidTill).commit();
    }


    /**
     * The only string getter here whose default is an empty string instead of null, so on a fresh
     * install a null check does not detect the missing value.
     */
    public String getRefCampaignId() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getRefCampaignId", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("refCampaignId", "");
        }
        return instanceReturn;
    }

    /**
     * Writes the refCampaignId key; passing null removes it, after which the getter returns its
     * empty-string default.
     */
    public void setRefCampaignId(String refCampaignId) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setRefCampaignId", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{refCampaignId}).toPatchJoinPoint());
            return;
        }
        mEditor.putString("refCampaignId", refCampaignId).commit();
    }

    /**
     * Returns null when no referrer device id has been stored.
     */
    public String getReferrerDeviceId() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getReferrerDeviceId", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("referrerDeviceId", null);
        }
        return instanceReturn;
    }

    /**
     * Commits under referrerDeviceId; a null argument removes the key.
     */
    public void setReferrerDeviceId(String referrerDeviceId) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setReferrerDeviceId", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{referrerDeviceId}).toPatchJoinPoint());
            return;
        }
        mEditor.putString("referrerDeviceId", referrerDeviceId).commit();
    }

    /**
     * Returns null until setReferrerEmail has stored a value.
     */
    public String getReferrerEmail() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getReferrerEmail", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("referrerEmail", null);
        }
        return instanceReturn;
    }

    /**
     * Commits synchronously, like every setter in this class.
     */
    public void setReferrerEmail(String referrerEmail) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setReferrerEmail", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{referrerEmail}).toPatchJoinPoint());
            return;
        }
        mEditor.putString("referrerEmail", referrerEmail).commit();
    }


    /**
     * Defaults to false, so a fresh file reads as "not first install" until setFirstInstall(true)
     * has been committed.
     */
    public boolean isFirstInstall() {
        boolean instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "isFirstInstall", null);
        if (patch != null) {
            instanceReturn = Conversions.booleanValue(patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            instanceReturn = mPreferences.getBoolean("first_install", false);
        }
        return instanceReturn;
    }

    public void setFirstInstall(boolean isfirstInstall) {
        // Boolean.TYPE, the primitive boolean class, is used in the lookup so it matches this
        // method's primitive parameter.
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setFirstInstall", Boolean.TYPE);
        if (patch != null) {
            // The primitive argument is boxed into a Boolean because the join point takes its
            // arguments as an Object array.
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Boolean(isfirstInstall)}).toPatchJoinPoint());
            return;
        }
        mEditor.putBoolean("first_install", isfirstInstall).commit();
    }

    /**
     * The lookup string keeps this method's own spelling; the matching setter below is registered
     * under a differently spelled name, so each must be looked up as written.
     */
    public boolean isNewInstallTrigerred() {
        boolean instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "isNewInstallTrigerred", null);
        if (patch != null) {
            // Converts the patch's Object result into the primitive boolean this method returns.
            instanceReturn = Conversions.booleanValue(patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            // Defaults to false, so before any write the install trigger reads as not having
            // happened.
            instanceReturn = mPreferences.getBoolean("new_install_triggered", false);
        }
        return instanceReturn;
    }

    /**
     * Writes the same new_install_triggered key that isNewInstallTrigerred reads.
     */
    public void setIsNewInstallTriggered(boolean isNewInstalltriggered) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setIsNewInstallTriggered", Boolean.TYPE);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Boolean(isNewInstalltriggered)}).toPatchJoinPoint());
            return;
        }
        mEditor.putBoolean("new_install_triggered", isNewInstalltriggered).commit();
    }

    /**
     * Flag kept apart from the data itself: setCampaignReferralData does not set it, so callers
     * must set both.
     */
    public boolean isCampaignReferralDataAvailable() {
        boolean instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "isCampaignReferralDataAvailable", null);
        if (patch != null) {
            instanceReturn = Conversions.booleanValue(patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            instanceReturn = mPreferences.getBoolean("is_campaign_referral_data_available", false);
        }
        return instanceReturn;
    }

    /**
     * Only the flag changes here; the stored campaign referral data is left as it was.
     */
    public void setIsCampaignReferralDataAvailable(boolean isCampaignReferralDataAvailable) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setIsCampaignReferralDataAvailable", Boolean.TYPE);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Boolean(isCampaignReferralDataAvailable)}).toPatchJoinPoint());
            return;
        }
        mEditor.putBoolean("is_campaign_referral_data_available", isCampaignReferralDataAvailable).commit();
    }

    /**
     * Stores the data string without touching the availability flag above.
     */
    public void setCampaignReferralData(String campaignReferralData) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setCampaignReferralData", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{campaignReferralData}).toPatchJoinPoint());
            return;
        }
        mEditor.putString("campaign_referral_data", campaignReferralData).commit();
    }

    /**
     * Returns the raw stored string, or null when nothing has been saved.
     */
    public String getCampaignReferralData() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getCampaignReferralData", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("campaign_referral_data", null);
        }
        return instanceReturn;
    }

    /**
     * Integer.TYPE matches the primitive int parameter in the patch lookup, and the value is boxed
     * into an Integer for the argument array.
     */
    public void setReferralRetryCount(int referralRetryCount) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setReferralRetryCount", Integer.TYPE);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(referralRetryCount)}).toPatchJoinPoint());
            return;
        }
        mEditor.putInt("referral_retry_count", referralRetryCount).commit();
    }

    /**
     * Returns 0 when no count has been stored; for example, after one
     * setReferralRetryCount(getReferralRetryCount() + 1) the value read back is 1.
     */
    public int getReferralRetryCount() {
        int instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getReferralRetryCount", null);
        if (patch != null) {
            // Converts the patch's Object result into the primitive int this method returns.
            instanceReturn = Conversions.intValue(patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            instanceReturn = mPreferences.getInt("referral_retry_count", 0);
        }
        return instanceReturn;
    }

    /**
     * Amount stored as a string under campaign_reward_amount, the same key that getRewardAmount
     * reads.
     */
    public void setRewardAmount(String amount) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setRewardAmount", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{amount}).toPatchJoinPoint());
            return;
        }
        mEditor.putString("campaign_reward_amount", amount).commit();
    }

    /**
     * Falls back to INR when no currency has been stored, so this never returns null on the local
     * path unless null was stored.
     */
    public String getRewardCurrency() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getRewardCurrency", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("reward_currency", "INR");
        }
        return instanceReturn;
    }

    /**
     * Passing null removes reward_currency, after which the getter returns INR again.
     */
    public void setRewardCurrency(String currency) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setRewardCurrency", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{currency}).toPatchJoinPoint());
            return;
        }
        mEditor.putString("reward_currency", currency).commit();
    }

    /**
     * Defaults to the string "0" rather than null, so callers parsing it as a number get zero
     * before any amount is stored.
     */
    public String getRewardAmount() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getRewardAmount", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("campaign_reward_amount", "0");
        }
        return instanceReturn;
    }


    /**
     * Saves the JSON object as its toString() text; the argument must not be null, since
     * toString() is called on it before anything is written.
     */
    public void setInstallParam(JSONObject referredData) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setInstallParam", JSONObject.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{referredData}).toPatchJoinPoint());
            return;
        }
        // Only the text form is kept, so getInstallParam hands back a string that callers must
        // parse as JSON themselves.
        mEditor.putString("install_param", referredData.toString()).commit();
    }

    /**
     * Returns the JSON text written by setInstallParam, or null when nothing has been saved.
     */
    public String getInstallParam() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getInstallParam", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("install_param", null);
        }
        return instanceReturn;
    }

    /**
     * Kept apart from the visible flag below; each has its own key and both default to false.
     */
    public boolean isReferralDialogShown() {
        boolean instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "isReferralDialogShown", null);
        if (patch != null) {
            instanceReturn = Conversions.booleanValue(patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            instanceReturn = mPreferences.getBoolean("is_referral_dialog_shown", false);
        }
        return instanceReturn;
    }

    /**
     * Updates only is_referral_dialog_shown; the visible flag is not changed.
     */
    public void setIsReferralDialogShown(boolean isReferralDialogShown) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setIsReferralDialogShown", Boolean.TYPE);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Boolean(isReferralDialogShown)}).toPatchJoinPoint());
            return;
        }
        mEditor.putBoolean("is_referral_dialog_shown", isReferralDialogShown).commit();
    }

    /**
     * Defaults to false until setIsReferralDialogVisible writes a value.
     */
    public boolean isReferralDialogVisible() {
        boolean instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "isReferralDialogVisible", null);
        if (patch != null) {
            instanceReturn = Conversions.booleanValue(patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            instanceReturn = mPreferences.getBoolean("is_referral_dialog_visible", false);
        }
        return instanceReturn;
    }

    /**
     * Commits immediately, so a read right after this call sees the new value.
     */
    public void setIsReferralDialogVisible(boolean isReferralDialogVisible) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setIsReferralDialogVisible", Boolean.TYPE);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Boolean(isReferralDialogVisible)}).toPatchJoinPoint());
            return;
        }
        mEditor.putBoolean("is_referral_dialog_visible", isReferralDialogVisible).commit();
    }

    /**
     * Long.TYPE matches the primitive long parameter, and the value is boxed into a Long for the
     * patch arguments.
     */
    public void setCurrentCampaignId(long campaignId) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setCurrentCampaignId", Long.TYPE);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Long(campaignId)}).toPatchJoinPoint());
            return;
        }
        mEditor.putLong("current_campaign_id", campaignId).commit();
    }

    /**
     * Returns -1 when no campaign id has been stored, so callers can tell an unset id apart from
     * any stored non-negative id.
     */
    public long getCurrentCampaignId() {
        long instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getCurrentCampaignId", null);
        if (patch != null) {
            // Converts the patch's Object result into the primitive long this method returns.
            instanceReturn = Conversions.longValue(patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            instanceReturn = mPreferences.getLong("current_campaign_id", -1);
        }
        return instanceReturn;
    }

    /**
     * Stores the referrer string under the plain key referrer, separate from referrerId and the
     * other referrer fields.
     */
    public void setReferrer(String referrer) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setReferrer", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{referrer}).toPatchJoinPoint());
            return;
        }
        mEditor.putString("referrer", referrer).commit();
    }

    /**
     * Returns null when no referrer string has been saved.
     */
    public String getReferrer() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getReferrer", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("referrer", null);
        }
        return instanceReturn;
    }

    /**
     * Uses the dialog_welcome key, separate from refWelcomeText, so the two welcome texts can
     * differ.
     */
    public void setReferredDialogWelcomeText(String referredDialogWelcomeText) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setReferredDialogWelcomeText", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{referredDialogWelcomeText}).toPatchJoinPoint());
            return;
        }
        mEditor.putString("dialog_welcome", referredDialogWelcomeText).commit();
    }

    /**
     * Reads dialog_welcome, falling back to null when it is unset.
     */
    public String getReferredDialogWelcomeText() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getReferredDialogWelcomeText", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("dialog_welcome", null);
        }
        return instanceReturn;
    }

    /**
     * Works like getReferredCoupon: an absent key yields an empty map, otherwise the stored text
     * is deserialized back into the map.
     */
    public HashMap<String, String> getShareLink() {
        HashMap<String, String> instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getShareLink", null);
        if (patch != null) {
            instanceReturn = (HashMap) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            String shareLinkString = mPreferences.getString("share_link", null);

            // Empty map returned as is when share_link is unset, so callers never get null from
            // the local path.
            HashMap<String, String> sharelink = new HashMap<String, String>();
            if (shareLinkString != null) {
                sharelink = CleartripSerializer.deserialize(shareLinkString, HashMap.class, "PreferenceManager");
            }
            instanceReturn = sharelink;
        }
        return instanceReturn;
    }

    /**
     * Replaces the whole stored share-link map with the one given.
     */
    public void setShareLink(HashMap<String, String> sharelink) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setShareLink", HashMap.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{sharelink}).toPatchJoinPoint());
            return;
        }
        // Serialized to text because preferences cannot store a map, then committed under
        // share_link.
        mEditor.putString("share_link", CleartripSerializer.serialize(sharelink, "setShareLink", "PreferenceManager")).commit();
    }

    /**
     * Defaults to false, so before any write it reads as not yet successful.
     */
    public boolean isFirstInstallApiSuccess() {
        boolean instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "isFirstInstallApiSuccess", null);
        if (patch != null) {
            instanceReturn = Conversions.booleanValue(patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            instanceReturn = mPreferences.getBoolean("first_install_api_success", false);
        }
        return instanceReturn;
    }

    /**
     * Despite the parameter name, the value is stored under first_install_api_success, the key
     * isFirstInstallApiSuccess reads.
     */
    public void setisFirstInstallApiSuccess(boolean isFirstInstallApiCalled) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setisFirstInstallApiSuccess", Boolean.TYPE);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Boolean(isFirstInstallApiCalled)}).toPatchJoinPoint());
            return;
        }
        mEditor.putBoolean("first_install_api_success", isFirstInstallApiCalled).commit();
    }

    /**
     * Returns false until setIsReferralBroadcastCalled(true) has been committed.
     */
    public boolean isReferralBroadcastCalled() {
        boolean instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "isReferralBroadcastCalled", null);
        if (patch != null) {
            instanceReturn = Conversions.booleanValue(patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            instanceReturn = mPreferences.getBoolean("is_referral_broadcast_called", false);
        }
        return instanceReturn;
    }

    /**
     * Writes is_referral_broadcast_called, the key the getter above reads.
     */
    public void setIsReferralBroadcastCalled(boolean isReferralBroadcastCalled) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setIsReferralBroadcastCalled", Boolean.TYPE);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Boolean(isReferralBroadcastCalled)}).toPatchJoinPoint());
            return;
        }
        mEditor.putBoolean("is_referral_broadcast_called", isReferralBroadcastCalled).commit();
    }

    /**
     * Stores the URL string under rec_url; passing null removes it.
     */
    public void setReceivedUrl(String url) {
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "setReceivedUrl", String.class);
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{url}).toPatchJoinPoint());
            return;
        }
        mEditor.putString("rec_url", url).commit();
    }

    /**
     * Returns the last URL saved by setReceivedUrl, or null when none is stored.
     */
    public String getReceivedUrl() {
        String instanceReturn;
        Patch patch = HanselCrashReporter.getPatch(ReferralPreferenceManager.class, "getReceivedUrl", null);
        if (patch != null) {
            instanceReturn = (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            instanceReturn = mPreferences.getString("rec_url", null);
        }
        return instanceReturn;
    }
}
