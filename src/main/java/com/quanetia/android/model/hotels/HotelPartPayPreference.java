/*
 * Keeps a hotel booking's part-payment details in a private shared-preferences file, with a static
 * map in front of it as a read cache. The details are whether the hotel is part payable, whether
 * part payment was chosen, the amount, fee, minimum total, remaining days, deadline time and two
 * messages. instance() lazily builds one object. Every getter checks the map first; on a miss it
 * reads the file with a default of 0, false or an empty string and caches what it read. Setters
 * update the map and then queue the same value on one shared editor. Each public method first asks
 * for a registered patch and, when one exists, hands the call to it and skips its own body.
 */
package com.quanetia.android.model.hotels;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.activity.common.CleartripApplication;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;
import java.util.Map;

/**
 * Reached through instance(); the constructor is private, so the only way to get a new object is
 * after clear() has reset the singleton.
 */
@HanselInclude
public class HotelPartPayPreference
{
    // In-memory cache of values already read from the shared preferences
    public static Map<String, Object> prefObject;
    /**
     * clear() wipes every key in this file, including any key not listed in Keys.
     */
    private static final String PREF_NAME = "hotelPartPayModelPreference";
    /**
     * Set on the first instance() call and reset to null by clear(), so the next instance() call
     * builds a fresh object with a new cache map.
     */
    private static HotelPartPayPreference sInstance;
    private SharedPreferences mPreferences;
    /**
     * One editor is reused by every setter and by clearData; each apply() on it writes every edit
     * pending on it at that moment.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * Synchronized so that two threads making the first call together still build only one object;
     * when a patch is present, its result is returned instead.
     */
    public static synchronized HotelPartPayPreference instance() {
	// The lookup is keyed by class, method name and parameter type; a null result means no
	// replacement exists and the method's own code below runs.
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class, "instance", null);
	if (patch != null) {
	    return (HotelPartPayPreference) patch
		    .apply(new PatchJoinPoint.PatchJoinPointBuilder()
			    .setClassOfMethod(patch.getClassForPatch())
			    .setMethod(patch.getMethodForPatch())
			    .setTarget(HotelPartPayPreference.class)
			    .setArguments(new Object[0]).toPatchJoinPoint());
	}
	if (sInstance == null) {
	    sInstance = new HotelPartPayPreference(
		    CleartripApplication.getInstance());
	}
	return sInstance;
    }

    /**
     * Opens the private preferences file and creates the editor that all writes go through.
     */
    private HotelPartPayPreference(Context context) {
	mPreferences = context.getSharedPreferences(PREF_NAME,
		Context.MODE_PRIVATE);
	mEditor = mPreferences.edit();
	// The map is static, so creating it here replaces any map left by an earlier instance, and
	// that older object's getters now see this empty map too.
	prefObject = new HashMap<String, Object>();
    }

    /**
     * Removes the nine part-pay values from both the cache and the file, but unlike clear() it
     * keeps other keys in the file and keeps the current instance. Each key is dropped from the
     * map so the next getter rereads the file, and each removal is queued on the editor.
     * Afterwards, getters return their defaults: 0, false or an empty string.
     */
    public void clearData() {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class, "clearData", null);
	if (patch != null) {
	    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		    .setClassOfMethod(patch.getClassForPatch())
		    .setMethod(patch.getMethodForPatch()).setTarget(this)
		    .setArguments(new Object[0]).toPatchJoinPoint());
	    return;
	}

	// Map and file must be cleared together for each key; leaving a map entry would make its
	// getter keep returning the old value without reading the file.
	prefObject.remove(Keys.HOTEL_PART_PAY_IS_PART_PAYABLE);
	mEditor.remove(Keys.HOTEL_PART_PAY_IS_PART_PAYABLE);

	prefObject.remove(Keys.HOTEL_PART_PAY_IS_PART_PAYABLE_SELECTED);
	mEditor.remove(Keys.HOTEL_PART_PAY_IS_PART_PAYABLE_SELECTED);

	prefObject.remove(Keys.HOTEL_PART_PAY_AMOUNT);
	mEditor.remove(Keys.HOTEL_PART_PAY_AMOUNT);

	prefObject.remove(Keys.HOTEL_PART_PAY_FEE);
	mEditor.remove(Keys.HOTEL_PART_PAY_FEE);

	prefObject.remove(Keys.HOTEL_PART_PAY_ELIGIBITY_MINIMUM_TOTAL);
	mEditor.remove(Keys.HOTEL_PART_PAY_ELIGIBITY_MINIMUM_TOTAL);

	prefObject.remove(Keys.HOTEL_PART_PAY_DEADLINE_REMAINING_DAYS);
	mEditor.remove(Keys.HOTEL_PART_PAY_DEADLINE_REMAINING_DAYS);

	prefObject.remove(Keys.HOTEL_PART_PAY_AMOUNT_MESSAGE);
	mEditor.remove(Keys.HOTEL_PART_PAY_AMOUNT_MESSAGE);

	prefObject.remove(Keys.HOTEL_PART_PAY_PENDING_AMOUNT_MESSAGE);
	mEditor.remove(Keys.HOTEL_PART_PAY_PENDING_AMOUNT_MESSAGE);

	prefObject.remove(Keys.HOTEL_PART_PAY_DEADLINE_TIME);
	mEditor.remove(Keys.HOTEL_PART_PAY_DEADLINE_TIME);
	// A single apply() writes all nine queued removals at once; without it they would stay pending
	// on the shared editor until some setter applied them.
	mEditor.apply();
    }

    /**
     * Empties the cache, removes every key in the preferences file and drops the singleton, so the
     * next instance() call builds a new object with a fresh map.
     */
    public void clear() {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class, "clear", null);
	if (patch != null) {
	    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		    .setClassOfMethod(patch.getClassForPatch())
		    .setMethod(patch.getMethodForPatch()).setTarget(this)
		    .setArguments(new Object[0]).toPatchJoinPoint());
	    return;
	}
	prefObject.clear();
	mEditor.clear().apply();
	sInstance = null;
	System.gc();
    }

    /**
     * A null map entry counts as a miss, so the file is read once and the result cached. With
     * nothing stored, the first call reads 0 from the file, caches it as 0.0f and returns 0.0f;
     * later calls return the cached value without touching the file.
     */
    public float getPartPayAmount() {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class, "getPartPayAmount", null);
	if (patch != null) {
	    // The patch returns an Object, which is turned back into the primitive float this method
	    // promises.
	    return Conversions.floatValue(patch
		    .apply(new PatchJoinPoint.PatchJoinPointBuilder()
			    .setClassOfMethod(patch.getClassForPatch())
			    .setMethod(patch.getMethodForPatch())
			    .setTarget(this).setArguments(new Object[0])
			    .toPatchJoinPoint()));
	}
	if (prefObject.get(Keys.HOTEL_PART_PAY_AMOUNT) == null) {
	    float amount = mPreferences.getFloat(Keys.HOTEL_PART_PAY_AMOUNT,
		    0);

	    prefObject.put(Keys.HOTEL_PART_PAY_AMOUNT, amount);

	    return amount;
	} else {
	    // The cast needs this key's map entry to be a Float; the branch above and setPartPayAmount
	    // only ever store a boxed float there.
	    return (Float) prefObject.get(Keys.HOTEL_PART_PAY_AMOUNT);
	}
    }

    /**
     * The cache is updated before the write is queued, so a getter called right after this sees
     * the new amount even while apply() is still writing the file.
     */
    public void setPartPayAmount(float amount) {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class, "setPartPayAmount", float.class);
	if (patch != null) {
	    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		    .setClassOfMethod(patch.getClassForPatch())
		    .setMethod(patch.getMethodForPatch()).setTarget(this)
		    .setArguments(new Object[] { new Float(amount) })
		    .toPatchJoinPoint());
	    return;
	}
	prefObject.put(Keys.HOTEL_PART_PAY_AMOUNT, amount);
	mEditor.putFloat(Keys.HOTEL_PART_PAY_AMOUNT, amount).apply();
    }

    /**
     * Same read path as getPartPayAmount: map first, then the file with a default of 0, and the
     * value read is cached for later calls.
     */
    public float getPartPayFee() {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class, "getPartPayFee", null);
	if (patch != null) {
	    return Conversions.floatValue(patch
		    .apply(new PatchJoinPoint.PatchJoinPointBuilder()
			    .setClassOfMethod(patch.getClassForPatch())
			    .setMethod(patch.getMethodForPatch())
			    .setTarget(this).setArguments(new Object[0])
			    .toPatchJoinPoint()));
	}
	if (prefObject.get(Keys.HOTEL_PART_PAY_FEE) == null) {
	    float fee = mPreferences.getFloat(Keys.HOTEL_PART_PAY_FEE, 0);

	    prefObject.put(Keys.HOTEL_PART_PAY_FEE, fee);

	    return fee;
	} else {
	    return (Float) prefObject.get(Keys.HOTEL_PART_PAY_FEE);
	}
    }

    /**
     * Writes the fee to the cache and queues it on the shared editor; the cached value takes
     * effect at once for getPartPayFee.
     */
    public void setPartPayFee(float fee) {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class, "setPartPayFee", float.class);
	if (patch != null) {
	    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		    .setClassOfMethod(patch.getClassForPatch())
		    .setMethod(patch.getMethodForPatch()).setTarget(this)
		    .setArguments(new Object[] { new Float(fee) })
		    .toPatchJoinPoint());
	    return;
	}
	prefObject.put(Keys.HOTEL_PART_PAY_FEE, fee);
	mEditor.putFloat(Keys.HOTEL_PART_PAY_FEE, fee).apply();
    }

    /**
     * Returns the stored minimum total, or 0 when none was saved; the first read caches the value
     * so later calls skip the file.
     */
    public float getPartPayEligibilityMinimumTotal() {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class,
		"getPartPayEligibilityMinimumTotal", null);
	if (patch != null) {
	    return Conversions.floatValue(patch
		    .apply(new PatchJoinPoint.PatchJoinPointBuilder()
			    .setClassOfMethod(patch.getClassForPatch())
			    .setMethod(patch.getMethodForPatch())
			    .setTarget(this).setArguments(new Object[0])
			    .toPatchJoinPoint()));
	}
	if (prefObject.get(Keys.HOTEL_PART_PAY_ELIGIBITY_MINIMUM_TOTAL) == null) {
	    float total = mPreferences.getFloat(
		    Keys.HOTEL_PART_PAY_ELIGIBITY_MINIMUM_TOTAL, 0);

	    prefObject.put(Keys.HOTEL_PART_PAY_ELIGIBITY_MINIMUM_TOTAL,
		    total);

	    return total;
	} else {
	    return (Float) prefObject
		    .get(Keys.HOTEL_PART_PAY_ELIGIBITY_MINIMUM_TOTAL);
	}
    }

    /**
     * Map and file are updated under the same key, so a later getter returns this value whether or
     * not the map entry has been cleared in between.
     */
    public void setPartPayEligibilityMinimumTotal(float minimumTotal) {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class,
		"setPartPayEligibilityMinimumTotal", float.class);
	if (patch != null) {
	    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		    .setClassOfMethod(patch.getClassForPatch())
		    .setMethod(patch.getMethodForPatch()).setTarget(this)
		    .setArguments(new Object[] { new Float(minimumTotal) })
		    .toPatchJoinPoint());
	    return;
	}
	prefObject.put(Keys.HOTEL_PART_PAY_ELIGIBITY_MINIMUM_TOTAL,
		minimumTotal);
	mEditor.putFloat(Keys.HOTEL_PART_PAY_ELIGIBITY_MINIMUM_TOTAL,
		minimumTotal).apply();
    }

    /**
     * Stored as a long with a default of 0; autoboxing puts a Long in the map, which matches the
     * Long cast in the cached branch.
     */
    public long getPartPayDeadlineRemaingDays() {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class, "getPartPayDeadlineRemaingDays",
		null);
	if (patch != null) {
	    return Conversions.longValue(patch
		    .apply(new PatchJoinPoint.PatchJoinPointBuilder()
			    .setClassOfMethod(patch.getClassForPatch())
			    .setMethod(patch.getMethodForPatch())
			    .setTarget(this).setArguments(new Object[0])
			    .toPatchJoinPoint()));
	}
	if (prefObject.get(Keys.HOTEL_PART_PAY_DEADLINE_REMAINING_DAYS) == null) {
	    long days = mPreferences.getLong(
		    Keys.HOTEL_PART_PAY_DEADLINE_REMAINING_DAYS, 0);

	    prefObject.put(Keys.HOTEL_PART_PAY_DEADLINE_REMAINING_DAYS,
		    days);

	    return days;
	} else {
	    return (Long) prefObject
		    .get(Keys.HOTEL_PART_PAY_DEADLINE_REMAINING_DAYS);
	}
    }

    /**
     * Updates the remaining-days value in the cache and queues it for the file; nothing here
     * checks it against getPartPayDeadlineTime.
     */
    public void setPartPayDeadlineRemaingDays(long days) {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class, "setPartPayDeadlineRemaingDays",
		long.class);
	if (patch != null) {
	    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		    .setClassOfMethod(patch.getClassForPatch())
		    .setMethod(patch.getMethodForPatch()).setTarget(this)
		    .setArguments(new Object[] { new Long(days) })
		    .toPatchJoinPoint());
	    return;
	}
	prefObject.put(Keys.HOTEL_PART_PAY_DEADLINE_REMAINING_DAYS, days);
	mEditor.putLong(Keys.HOTEL_PART_PAY_DEADLINE_REMAINING_DAYS, days)
		.apply();
    }

    /**
     * Defaults to false when the flag was never saved, so a fresh install or a file emptied by
     * clearData reads as not part payable.
     */
    public boolean isThisHotelPartPayable() {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class, "isThisHotelPartPayable", null);
	if (patch != null) {
	    return Conversions.booleanValue(patch
		    .apply(new PatchJoinPoint.PatchJoinPointBuilder()
			    .setClassOfMethod(patch.getClassForPatch())
			    .setMethod(patch.getMethodForPatch())
			    .setTarget(this).setArguments(new Object[0])
			    .toPatchJoinPoint()));
	}
	if (prefObject.get(Keys.HOTEL_PART_PAY_IS_PART_PAYABLE) == null) {
	    boolean isPartPayable = mPreferences.getBoolean(
		    Keys.HOTEL_PART_PAY_IS_PART_PAYABLE, false);

	    prefObject.put(Keys.HOTEL_PART_PAY_IS_PART_PAYABLE,
		    isPartPayable);

	    return isPartPayable;
	} else {
	    return (Boolean) prefObject
		    .get(Keys.HOTEL_PART_PAY_IS_PART_PAYABLE);
	}
    }

    /**
     * Flag for whether the hotel allows part payment; it is stored separately from the flag for
     * whether the user chose it.
     */
    public void setThisHotelPartPayable(boolean isPartPayable) {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class, "setThisHotelPartPayable",
		boolean.class);
	if (patch != null) {
	    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		    .setClassOfMethod(patch.getClassForPatch())
		    .setMethod(patch.getMethodForPatch()).setTarget(this)
		    .setArguments(new Object[] { new Boolean(isPartPayable) })
		    .toPatchJoinPoint());
	    return;
	}
	prefObject.put(Keys.HOTEL_PART_PAY_IS_PART_PAYABLE, isPartPayable);
	mEditor.putBoolean(Keys.HOTEL_PART_PAY_IS_PART_PAYABLE, isPartPayable)
		.apply();
    }

    /**
     * Independent of isThisHotelPartPayable: each flag has its own key, and neither its getter nor
     * its setter reads the other flag.
     */
    public boolean isPartPayableSelectedForPayment() {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class,
		"isPartPayableSelectedForPayment", null);
	if (patch != null) {
	    return Conversions.booleanValue(patch
		    .apply(new PatchJoinPoint.PatchJoinPointBuilder()
			    .setClassOfMethod(patch.getClassForPatch())
			    .setMethod(patch.getMethodForPatch())
			    .setTarget(this).setArguments(new Object[0])
			    .toPatchJoinPoint()));
	}
	if (prefObject.get(Keys.HOTEL_PART_PAY_IS_PART_PAYABLE_SELECTED) == null) {
	    boolean isPartPayable = mPreferences.getBoolean(
		    Keys.HOTEL_PART_PAY_IS_PART_PAYABLE_SELECTED, false);

	    prefObject.put(Keys.HOTEL_PART_PAY_IS_PART_PAYABLE_SELECTED,
		    isPartPayable);

	    return isPartPayable;
	} else {
	    return (Boolean) prefObject
		    .get(Keys.HOTEL_PART_PAY_IS_PART_PAYABLE_SELECTED);
	}
    }

    /**
     * Records the user's choice without checking isThisHotelPartPayable, so the two flags can
     * disagree if callers set them that way.
     */
    public void setPartPayableSelectedForPayment(boolean isPartPayable) {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class,
		"setPartPayableSelectedForPayment", boolean.class);
	if (patch != null) {
	    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		    .setClassOfMethod(patch.getClassForPatch())
		    .setMethod(patch.getMethodForPatch()).setTarget(this)
		    .setArguments(new Object[] { new Boolean(isPartPayable) })
		    .toPatchJoinPoint());
	    return;
	}
	prefObject.put(Keys.HOTEL_PART_PAY_IS_PART_PAYABLE_SELECTED,
		isPartPayable);
	mEditor.putBoolean(Keys.HOTEL_PART_PAY_IS_PART_PAYABLE_SELECTED,
		isPartPayable).apply();
    }

    /**
     * The default is an empty string. Because a null map entry counts as a miss, a cached null
     * from setPartPayAmountMessage(null) makes this method read the file again.
     */
    public String getPartPayAmountMessage() {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class, "getPartPayAmountMessage", null);
	if (patch != null) {
	    return (String) patch
		    .apply(new PatchJoinPoint.PatchJoinPointBuilder()
			    .setClassOfMethod(patch.getClassForPatch())
			    .setMethod(patch.getMethodForPatch())
			    .setTarget(this).setArguments(new Object[0])
			    .toPatchJoinPoint());
	}
	if (prefObject.get(Keys.HOTEL_PART_PAY_AMOUNT_MESSAGE) == null) {
	    String message = mPreferences.getString(
		    Keys.HOTEL_PART_PAY_AMOUNT_MESSAGE, "");

	    prefObject.put(Keys.HOTEL_PART_PAY_AMOUNT_MESSAGE, message);

	    return message;
	} else {
	    return (String) prefObject
		    .get(Keys.HOTEL_PART_PAY_AMOUNT_MESSAGE);
	}
    }

    /**
     * A null msg is put in the map as null, which the getter treats as nothing cached.
     */
    public void setPartPayAmountMessage(String msg) {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class, "setPartPayAmountMessage",
		String.class);
	if (patch != null) {
	    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		    .setClassOfMethod(patch.getClassForPatch())
		    .setMethod(patch.getMethodForPatch()).setTarget(this)
		    .setArguments(new Object[] { msg }).toPatchJoinPoint());
	    return;
	}
	prefObject.put(Keys.HOTEL_PART_PAY_AMOUNT_MESSAGE, msg);
	mEditor.putString(Keys.HOTEL_PART_PAY_AMOUNT_MESSAGE, msg).apply();
    }

    /**
     * Same cache-then-file read as getPartPayAmountMessage, with an empty string returned when no
     * pending-amount message was saved.
     */
    public String getPartPayPendingAmountMessage() {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class, "getPartPayPendingAmountMessage",
		null);
	if (patch != null) {
	    return (String) patch
		    .apply(new PatchJoinPoint.PatchJoinPointBuilder()
			    .setClassOfMethod(patch.getClassForPatch())
			    .setMethod(patch.getMethodForPatch())
			    .setTarget(this).setArguments(new Object[0])
			    .toPatchJoinPoint());
	}
	if (prefObject.get(Keys.HOTEL_PART_PAY_PENDING_AMOUNT_MESSAGE) == null) {
	    String message = mPreferences.getString(
		    Keys.HOTEL_PART_PAY_PENDING_AMOUNT_MESSAGE, "");

	    prefObject.put(Keys.HOTEL_PART_PAY_PENDING_AMOUNT_MESSAGE,
		    message);

	    return message;
	} else {
	    return (String) prefObject
		    .get(Keys.HOTEL_PART_PAY_PENDING_AMOUNT_MESSAGE);
	}
    }

    /**
     * Replaces the pending-amount message in the cache and queues it on the shared editor; the
     * same null rule as setPartPayAmountMessage applies.
     */
    public void setPartPayPendingAmountMessage(String msg) {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class, "setPartPayPendingAmountMessage",
		String.class);
	if (patch != null) {
	    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		    .setClassOfMethod(patch.getClassForPatch())
		    .setMethod(patch.getMethodForPatch()).setTarget(this)
		    .setArguments(new Object[] { msg }).toPatchJoinPoint());
	    return;
	}
	prefObject.put(Keys.HOTEL_PART_PAY_PENDING_AMOUNT_MESSAGE, msg);
	mEditor.putString(Keys.HOTEL_PART_PAY_PENDING_AMOUNT_MESSAGE, msg)
		.apply();
    }

    /**
     * Returns the stored deadline value, 0 when absent; this method does no unit conversion, so
     * callers get back exactly the long that was saved.
     */
    public long getPartPayDeadlineTime() {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class, "getPartPayDeadlineTime", null);
	if (patch != null) {
	    return Conversions.longValue(patch
		    .apply(new PatchJoinPoint.PatchJoinPointBuilder()
			    .setClassOfMethod(patch.getClassForPatch())
			    .setMethod(patch.getMethodForPatch())
			    .setTarget(this).setArguments(new Object[0])
			    .toPatchJoinPoint()));
	}
	if (prefObject.get(Keys.HOTEL_PART_PAY_DEADLINE_TIME) == null) {
	    long time = mPreferences.getLong(
		    Keys.HOTEL_PART_PAY_DEADLINE_TIME, 0);

	    prefObject.put(Keys.HOTEL_PART_PAY_DEADLINE_TIME, time);

	    return time;
	} else {
	    return (Long) prefObject.get(Keys.HOTEL_PART_PAY_DEADLINE_TIME);
	}
    }

    /**
     * Stores the deadline as given, in both the map and the file, under its own key.
     */
    public void setPartPayDeadlineTime(long time) {
	Patch patch = HanselCrashReporter.getPatch(
		HotelPartPayPreference.class, "setPartPayDeadlineTime",
		long.class);
	if (patch != null) {
	    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
		    .setClassOfMethod(patch.getClassForPatch())
		    .setMethod(patch.getMethodForPatch()).setTarget(this)
		    .setArguments(new Object[] { new Long(time) })
		    .toPatchJoinPoint());
	    return;
	}
	prefObject.put(Keys.HOTEL_PART_PAY_DEADLINE_TIME, time);
	mEditor.putLong(Keys.HOTEL_PART_PAY_DEADLINE_TIME, time).apply();
    }

    /**
     * Key strings are shared by the cache map and the preferences file. Changing a string here
     * leaves values saved under the old string unreadable, since getters would fall back to their
     * defaults.
     */
    public static class Keys
    {
	public static final String HOTEL_PART_PAY_IS_PART_PAYABLE = "hotelPartPayIsPartPayable";
	public static final String HOTEL_PART_PAY_IS_PART_PAYABLE_SELECTED = "hotelPartPayIsPartPayableSelected";
	public static final String HOTEL_PART_PAY_AMOUNT = "hotelPartPayAmount";
	public static final String HOTEL_PART_PAY_FEE = "hotelPartPayFee";
	public static final String HOTEL_PART_PAY_ELIGIBITY_MINIMUM_TOTAL = "hotelPartPayEligibiltyMinimumTotal";
	public static final String HOTEL_PART_PAY_DEADLINE_REMAINING_DAYS = "hotelPartPayDeadlineRemainingDays";
	public static final String HOTEL_PART_PAY_AMOUNT_MESSAGE = "hotelPartPayAmountMessage";
	public static final String HOTEL_PART_PAY_PENDING_AMOUNT_MESSAGE = "hotelPartPayPendingAmountMessage";
	public static final String HOTEL_PART_PAY_DEADLINE_TIME = "hotelPartPaypartPayDeadlineTime";
    }
}
