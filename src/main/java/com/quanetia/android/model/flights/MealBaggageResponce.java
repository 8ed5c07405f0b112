/*
 * Keeps the meal and baggage choices for a flight's onward and return legs, each an
 * insertion-ordered map from a string key to a MealsBagggageObject holding baggage (getbPr) and
 * meal (getmPr) lists. The price getters walk both maps and, for every entry, sum count times the
 * parsed price of each listed item; a null or empty map, list or leg adds zero.
 * addSelectedMealsBaggage expands each key's choices into one copy per counted unit, then deals
 * those copies by position to adults first and children after, writing one map per passenger into
 * the StoreData singleton. Every method first checks HanselCrashReporter for a patch and, if one
 * is found, uses it instead of its own body.
 */
package com.quanetia.android.model.flights;

import com.quanetia.android.model.flights.international.BaggageObject;
import com.quanetia.android.model.flights.international.BaggagesResponse;
import com.quanetia.android.model.flights.international.MealObject;
import com.quanetia.android.model.flights.international.MealResponse;
import com.quanetia.android.model.flights.international.MealsBagggageObject;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.MealsBaggageResponse;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.StoreData;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

@HanselInclude
public class MealBaggageResponce implements Serializable{

	/**
	 * Insertion-ordered map from a string key to that key's meal and baggage choices for the
	 * onward leg; its iteration order fixes the order keys are visited in addSelectedMealsBaggage.
	 */
	private LinkedHashMap<String, MealsBagggageObject> ONWARD;

	/**
	 * Same shape as ONWARD for the return leg; it may stay null, in which case every total and
	 * expansion treats the leg as empty.
	 */
	private LinkedHashMap<String, MealsBagggageObject> RETURN;
	
	public LinkedHashMap<String, MealsBagggageObject> getonward() {
        Patch patch = HanselCrashReporter.getPatch(MealBaggageResponce.class, "getonward", null);
        // Internal code reads the legs through this getter and getreturn, so a patch on either
        // getter also changes the totals and passenger maps.
        return patch != null?(LinkedHashMap)patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()):ONWARD;
    }

	/**
	 * The given map reference is stored as is; with a patch present the field keeps its previous
	 * value.
	 */
	public void setONWARD(LinkedHashMap<String, MealsBagggageObject> onward) {
        Patch patch = HanselCrashReporter.getPatch(MealBaggageResponce.class, "setONWARD", new Class[]{LinkedHashMap.class});
        if(patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{onward}).toPatchJoinPoint());
        } else {
            ONWARD = onward;
        }
    }

	public LinkedHashMap<String, MealsBagggageObject> getreturn() {
        Patch patch = HanselCrashReporter.getPatch(MealBaggageResponce.class, "getreturn", null);
        return patch != null?(LinkedHashMap)patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()):RETURN;
    }

	public void setRETURN(LinkedHashMap<String, MealsBagggageObject> return1) {
        Patch patch = HanselCrashReporter.getPatch(MealBaggageResponce.class, "setRETURN", new Class[]{LinkedHashMap.class});
        if(patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{return1}).toPatchJoinPoint());
        } else {
            RETURN = return1;
        }
    }
	
	
	
	/**
	 * Adds the two legs; a null or empty leg yields 0, so a trip with no return map totals only
	 * its onward baggage.
	 */
	public int getBaggagePrice()
	{
        Patch patch = HanselCrashReporter.getPatch(MealBaggageResponce.class, "getBaggagePrice", null);
        return patch != null?Conversions.intValue(patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint())):getAllBaggagePrice(getonward()) + getAllBaggagePrice(getreturn());
    }
	
	public int getMealPrice()
	{
        Patch patch = HanselCrashReporter.getPatch(MealBaggageResponce.class, "getMealPrice", null);
        return patch != null?Conversions.intValue(patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint())):getAllMealPrice(getonward()) + getAllMealPrice(getreturn());
    }

	
	/**
	 * Declared as HashMap so either leg's LinkedHashMap can be passed; the result is the sum of
	 * getSectorMealPrice over every entry.
	 */
	private int getAllMealPrice(HashMap<String, MealsBagggageObject> data)
	{
        Patch patch = HanselCrashReporter.getPatch(MealBaggageResponce.class, "getAllMealPrice", new Class[]{HashMap.class});
        if(patch != null) {
            return Conversions.intValue(patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{data}).toPatchJoinPoint()));
        } else {
            int finalprice = 0;

            try {
                if(data != null && data.size() > 0) {
                    int price;
                    // The running total is added in the loop update, after each body finishes, so
                    // an exception midway leaves only the completed entries in the sum, which is
                    // still returned after handleException is called.
                    for(Iterator iterator = data.entrySet().iterator(); iterator.hasNext(); finalprice += price) {
                        Map.Entry ent = (Map.Entry)iterator.next();
                        MealsBagggageObject bag = (MealsBagggageObject)ent.getValue();
                        // A null entry value throws here and ends the loop through the catch
                        // below.
                        ArrayList meallist = bag.getmPr();
                        price = getSectorMealPrice(meallist);
                    }
                }
            } catch (Exception ex) {
                CleartripUtils.handleException(ex);
            }

            return finalprice;
        }
    }
	
	private int getSectorMealPrice(ArrayList<MealObject> mealList)
	{
        Patch patch = HanselCrashReporter.getPatch(MealBaggageResponce.class, "getSectorMealPrice", new Class[]{ArrayList.class});
        if(patch != null) {
            return Conversions.intValue(patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{mealList}).toPatchJoinPoint()));
        } else {
            // Each meal line adds count × parsed price; for example a line at "250" with count 2
            // and one at "100" with count 1 give 2×250 + 1×100 = 600. The arithmetic is plain int,
            // so a total past Integer.MAX_VALUE wraps.
            int finalPrice = 0;

            try {
                // A null or empty list returns 0 without entering the loop.
                if(mealList != null && mealList.size() > 0) {
                    MealObject entry;
                    int price;
                    int count;
                    for(Iterator iterator = mealList.iterator(); iterator.hasNext(); finalPrice += count * price) {
                        entry = (MealObject)iterator.next();
                        price = NumberUtils.getIntValueFromString(entry.getMp());
                        // count is read as a field, not through a getter; a count of 0 adds
                        // nothing even when a price is set.
                        count = entry.count;
                    }
                }
            } catch (Exception ex) {
                CleartripUtils.handleException(ex);
            }

            return finalPrice;
        }
    }
	
	
	/**
	 * Mirrors getAllMealPrice over the baggage lists (getbPr) instead of the meal lists, with the
	 * same partial-sum result when an exception is caught.
	 */
	private int getAllBaggagePrice(HashMap<String, MealsBagggageObject> data)
	{
        Patch patch = HanselCrashReporter.getPatch(MealBaggageResponce.class, "getAllBaggagePrice", new Class[]{HashMap.class});
        if(patch != null) {
            return Conversions.intValue(patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{data}).toPatchJoinPoint()));
        } else {
            int finalPrice = 0;

            try {
                if(data != null && data.size() > 0) {
                    int price;
                    for(Iterator iterator = data.entrySet().iterator(); iterator.hasNext(); finalPrice += price) {
                        Map.Entry ent = (Map.Entry)iterator.next();
                        MealsBagggageObject bag = (MealsBagggageObject)ent.getValue();
                        ArrayList baglist = bag.getbPr();
                        price = getBaggagePrice(baglist);
                    }
                }
            } catch (Exception ex) {
                CleartripUtils.handleException(ex);
            }

            return finalPrice;
        }
    }
	
	private int getBaggagePrice(ArrayList<BaggageObject> baglist)
	{
        // This lookup passes ArrayList.class while the public getBaggagePrice passes null, which
        // keeps patches for the two same-named overloads apart.
        Patch patch = HanselCrashReporter.getPatch(MealBaggageResponce.class, "getBaggagePrice", new Class[]{ArrayList.class});
        if(patch != null) {
            return Conversions.intValue(patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{baglist}).toPatchJoinPoint()));
        } else {
            int finalPrice = 0;

            try {
                if(baglist != null && baglist.size() > 0) {
                    BaggageObject bag;
                    int price;
                    int count;
                    // Same count × price sum as getSectorMealPrice, using the baggage price from
                    // getBp.
                    for(Iterator iterator = baglist.iterator(); iterator.hasNext(); finalPrice += count * price) {
                        bag = (BaggageObject)iterator.next();
                        price = NumberUtils.getIntValueFromString(bag.getBp());
                        count = bag.count;
                    }
                }
            } catch (Exception ex) {
                CleartripUtils.handleException(ex);
            }

            return finalPrice;
        }
    }
	
	
	// Expands the selected meals and baggage per sector into one request map per passenger ("AdultN" / "ChildN").
	public void addSelectedMealsBaggage(int adults, int children) {
		
        // Integer.TYPE twice matches the (int, int) signature; when a patch exists it replaces the
        // whole expansion, so storeData changes only as the patch does.
        Patch patch = HanselCrashReporter.getPatch(MealBaggageResponce.class, "addSelectedMealsBaggage", new Class[]{Integer.TYPE, Integer.TYPE});
        if(patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(adults), new Integer(children)}).toPatchJoinPoint());
        } else {
            try {
                // Results go into the shared mealAndBaggageRequests map of the StoreData
                // singleton; keys written here overwrite earlier values, and keys from earlier
                // calls that this call does not produce are left in place.
                StoreData storeData = StoreData.getInstance();
                // passengerTypes collects the onward keys and passengerList the return keys, each
                // in its map's order; the four HashMaps hold each key's expanded baggage and meal
                // lists per leg.
                ArrayList passengerTypes = new ArrayList();
                HashMap psgrOnwardsBags = new HashMap();
                HashMap psgrOnwardsMeals = new HashMap();
                ArrayList passengerList = new ArrayList();
                HashMap psgrReturnBags = new HashMap();
                HashMap psgrReturnMeals = new HashMap();
                LinkedHashMap onwardmb = this.getonward();
                // First phase: for each onward key, expand every baggage and meal choice into
                // count copies, so choices A (count 2) and B (count 1) become the list [A, A, B].
                if(onwardmb != null && onwardmb.size() > 0) {
                    Iterator passengerwiseBags = onwardmb.entrySet().iterator();

                    while(passengerwiseBags.hasNext()) {
                        Map.Entry entry = (Map.Entry)passengerwiseBags.next();
                        passengerTypes.add(entry.getKey());
                        MealsBagggageObject sectormb = (MealsBagggageObject)entry.getValue();
                        ArrayList bobj = sectormb.getbPr();
                        ArrayList baggages = new ArrayList();
                        if(bobj != null && bobj.size() > 0) {
                            for(Iterator bagIterator = bobj.iterator(); bagIterator.hasNext(); ) {
                                BaggageObject bagObject = (BaggageObject)bagIterator.next();

                                // A count of 0 or below adds no copies, so that choice reaches no
                                // passenger.
                                for(int bagPosition = 0; bagPosition < bagObject.count; ++bagPosition) {
                                    BaggagesResponse bagResponse = new BaggagesResponse();
                                    bagResponse.setBc(bagObject.getBc());
                                    bagResponse.setBp(bagObject.getBp());
                                    bagResponse.setBd(bagObject.getBd());
                                    baggages.add(bagResponse);
                                }
                            }
                        }

                        // The list is stored even when empty, so the second phase finds a non-null
                        // list for every collected key.
                        psgrOnwardsBags.put(entry.getKey(), baggages);
                        ArrayList meals = new ArrayList();
                        ArrayList mobj = sectormb.getmPr();
                        if(mobj != null && mobj.size() > 0) {
                            for(Iterator mealIterator = mobj.iterator(); mealIterator.hasNext(); ) {
                                MealObject mealObject = (MealObject)mealIterator.next();

                                for(int mealPosition = 0; mealPosition < mealObject.count; ++mealPosition) {
                                    MealResponse mealResponse = new MealResponse();
                                    mealResponse.setMc(mealObject.getMc());
                                    mealResponse.setMp(mealObject.getMp());
                                    mealResponse.setMd(mealObject.getMd());
                                    meals.add(mealResponse);
                                }
                            }
                        }

                        psgrOnwardsMeals.put(entry.getKey(), meals);
                    }
                }

                // Same expansion for the return leg, recorded in passengerList and the two return
                // maps.
                LinkedHashMap returnmb = this.getreturn();
                if(returnmb != null && returnmb.size() > 0) {
                    Iterator passengerwiseReturn = returnmb.entrySet().iterator();

                    while(passengerwiseReturn.hasNext()) {
                        Map.Entry entry = (Map.Entry)passengerwiseReturn.next();
                        passengerList.add(entry.getKey());
                        MealsBagggageObject sectormb = (MealsBagggageObject)entry.getValue();
                        ArrayList bobj = sectormb.getbPr();
                        ArrayList baggages = new ArrayList();
                        if(bobj != null && bobj.size() > 0) {
                            for(Iterator bagIterator = bobj.iterator(); bagIterator.hasNext(); ) {
                                BaggageObject bagObject = (BaggageObject)bagIterator.next();

                                for(int bagPosition = 0; bagPosition < bagObject.count; ++bagPosition) {
                                    BaggagesResponse bagResponse = new BaggagesResponse();
                                    bagResponse.setBc(bagObject.getBc());
                                    bagResponse.setBp(bagObject.getBp());
                                    bagResponse.setBd(bagObject.getBd());
                                    baggages.add(bagResponse);
                                }
                            }
                        }

                        psgrReturnBags.put(entry.getKey(), baggages);
                        ArrayList meals = new ArrayList();
                        ArrayList mobj = sectormb.getmPr();
                        if(mobj != null && mobj.size() > 0) {
                            for(Iterator mealIterator = mobj.iterator(); mealIterator.hasNext(); ) {
                                MealObject mealObject = (MealObject)mealIterator.next();

                                for(int mealPosition = 0; mealPosition < mealObject.count; ++mealPosition) {
                                    MealResponse mealResponse = new MealResponse();
                                    mealResponse.setMc(mealObject.getMc());
                                    mealResponse.setMp(mealObject.getMp());
                                    mealResponse.setMd(mealObject.getMd());
                                    meals.add(mealResponse);
                                }
                            }
                        }

                        psgrReturnMeals.put(entry.getKey(), meals);
                    }
                }

                // Second phase: position i takes the i-th copy from each key's lists, so with
                // adults 2, children 1 and baggage [A, A, B], Adult1 and Adult2 get A and Child1
                // gets B; a list shorter than the passenger count leaves later passengers with
                // null. If adults + children is 0 or less, nothing is written.
                for(int position = 0; position < adults + children; ++position) {
                    HashMap passengerMap = new HashMap();
                    Iterator keyIterator = passengerTypes.iterator();

                    String key;
                    ArrayList meals;
                    ArrayList baggages;
                    BaggagesResponse bagResponse;
                    MealResponse mealResponse;
                    MealsBaggageResponse mealsBaggageResponse;
                    while(keyIterator.hasNext()) {
                        key = (String)keyIterator.next();
                        meals = (ArrayList)psgrOnwardsMeals.get(key);
                        baggages = (ArrayList)psgrOnwardsBags.get(key);
                        bagResponse = null;
                        mealResponse = null;
                        // Comparing size with position, rather than indexing directly, is what
                        // turns a short list into a null part instead of an
                        // IndexOutOfBoundsException.
                        if(baggages.size() > position) {
                            bagResponse = (BaggagesResponse)baggages.get(position);
                        }

                        if(meals.size() > position) {
                            mealResponse = (MealResponse)meals.get(position);
                        }

                        mealsBaggageResponse = new MealsBaggageResponse();
                        mealsBaggageResponse.setbPr(bagResponse);
                        mealsBaggageResponse.setmPr(mealResponse);
                        // Each key maps to a MealsBaggageResponse whose baggage or meal part may
                        // be null.
                        passengerMap.put(key, mealsBaggageResponse);
                    }

                    keyIterator = passengerList.iterator();

                    while(keyIterator.hasNext()) {
                        key = (String)keyIterator.next();
                        meals = (ArrayList)psgrReturnMeals.get(key);
                        baggages = (ArrayList)psgrReturnBags.get(key);
                        bagResponse = null;
                        mealResponse = null;
                        if(baggages.size() > position) {
                            bagResponse = (BaggagesResponse)baggages.get(position);
                        }

                        if(meals.size() > position) {
                            mealResponse = (MealResponse)meals.get(position);
                        }

                        mealsBaggageResponse = new MealsBaggageResponse();
                        mealsBaggageResponse.setbPr(bagResponse);
                        mealsBaggageResponse.setmPr(mealResponse);
                        // Return entries are put after onward ones, so a key present in both legs
                        // keeps only its return selection in this passenger's map.
                        passengerMap.put(key, mealsBaggageResponse);
                    }

                    // Positions below adults are named Adult1 upward and the rest restart at
                    // Child1; with adults 2, position 2 gives "Child" + (2 - 2 + 1) = Child1.
                    if(position < adults) {
                        storeData.mealAndBaggageRequests.put("Adult" + (position + 1), passengerMap);
                    } else {
                        storeData.mealAndBaggageRequests.put("Child" + (position - adults + 1), passengerMap);
                    }
                }
            } catch (Exception ex) {
                // An exception stops the loop, but passenger maps already put into storeData stay
                // there.
                CleartripUtils.handleException(ex);
            }
        }
    }
	
}
