/*
 * Logs an "Air_UI_Action" analytics event that describes a user interaction in the flight booking
 * screens. The nested interfaces hold the property keys plus label values for action type, action
 * name and current page. addEventForUIAction copies its arguments under those keys and adds search
 * id, login state, last event, source and domain from PreferencesManager. It then records
 * "Air_UI_Action" as the last event and sends the map to AnalyticsLogger. A patch registered with
 * HanselCrashReporter replaces the whole body, and nothing is logged when the Clevertap air flag
 * is off.
 */
package com.quanetia.android.utils.analytics.clevertapair;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.analytics.AnalyticsLogger;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class Clevertap_AirUIActionEvents {

    /**
     * Values for the action_type property. The method stores whatever string it receives and does
     * not check it against these.
     */
    public interface AIR_UI_ACTION_TYPE{
        String BUTTON = "Button";
        String LINK = "Link";
        String CHECK_BOX = "CheckBox";
        String SCROLL = "Scroll";
    }
    /**
     * Values for the action_name property, stored unchanged when passed as actionName.
     */
    public interface AIR_UI_ACTION_NAME{
        String RECENT_SEARCH = "recent_search";
        String SRARCH_HOME = "search_home";
        String OFFERS_HOME = "offers_home";
        String TOP_DEALS = "top_deals";

        String FILTER_SRP = "filter_srp";
        String CALENDAR_SRP = "calendar_srp";
        String BOOK_SRP = "book_srp";
        String MAKE_PAYMENT="flights_payment";
        String SET_FARE_ALERT_VIEW = "fare_alert_view";
        String SET_FARE_ALERT_BUTTON = "fare_alert_set";
        String SET_ALERT_OKAY = "set_alert_okay";
        String KNWMORE_PRICE_LOCK = "knwmore_price_lock";
        String PRICE_LOCK = "price_lock";
        String PICK_TRAVELLER = "pick_traveller";
        String PRICE_LOCK_CONTINUE = "price_lock_continue";

        String ITN_FARERULES_VIEW = "itn_farerules_view";
        String ITN_BAGGAGEINFO_VIEW = "itn_baggageinfo_view";
        String FARE_BREAKUP_ITN = "fare_breakup_itn";
        String CONTINUE_ITN = "flights_itn_continue";

        String CONTINUE_EMAIL = "flights_email_continue";
        String CONTINUE_TRAVELLER = "flights_travellers_continue";
        String VIEW_INSURANCE_BENIFIT = "view_insurance_benefits";
        String INSURANCE_CHECKBOX = "insurance_checkbox";

        String APPLY_COUPON = "apply_coupon";
        String PAY_WALLET_TAB = "pay_wallet_tab";
        String PAY_CC_TAB = "pay_cc_tab";
        String PAY_NB_TAB  =  "pay_nb_tab";
        String ADD_MEALS = "add_meals";

        String SEARCH_SS1 = "search_ss1";
        String CONTINUE_SS1 = "continue_ss1";

    }
    /**
     * Values for the current_page property.
     */
    public interface CURRENT_PAGE{
        String FLIGHTS_HOME = "flights_home";
        String FLIGHTS_SRP = "flights_srp";
        String FLIGHTS_ITN = "flights_itn";
        String FLIGHTS_TRAVELLER = "flights_traveller";
        String FLIGHTS_PAYMENT = "flights_payment";

    }

    /**
     * Keys of the event map. AIR_UI_ACTION_ on the class, by contrast, is the event name itself.
     */
    public interface AIR_UI_ACTION{
        String ACTION_TYPE = "action_type";
        String ACTION_NAME = "action_name";
        String CURRENT_PAGE = "current_page";
        String ACTION_VALUE = "action_value";
        String UI_INDEX = "ui_index";
        String SEARCH_ID = "search_id";
        String IS_LOGGED_IN = "is_logged_in";
        String LAST_EVENT_TYPE = "last_event_type";
        String ACTION_VALUE_2 = "action_value2";
        String BOOKING_TYPE = "booking_type";
        String SOURCE = "source";
        String DOMAIN = "domain";
        String ACTION_STATUS = "action_status";
    }

    /**
     * Event name, used both as the AnalyticsLogger key and as the last-event record.
     */
    public static final String AIR_UI_ACTION_ = "Air_UI_Action";
    public static final String NA="n/a";


    /**
     * Each string argument that goes into the map is stored unchanged, so a null argument reaches
     * the log as a null value.
     */
    public static void addEventForUIAction(String actionType,
                                           String actionName,
                                           String currentPage,
                                           String actionValue,
                                           String ui_index,
                                           String extra,
                                           String actionValue2,
                                           String action_status,
                                           String bookingType,
                                           Context context){
        // Ten parameter types in declaration order; they must match both the signature and the
        // argument array below.
        Patch patch = HanselCrashReporter.getPatch(Clevertap_AirUIActionEvents.class, "addEventForUIAction", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Context.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(Clevertap_AirUIActionEvents.class).setArguments(new Object[]{actionType, actionName, currentPage, actionValue, ui_index, extra, actionValue2, action_status, bookingType, context}).toPatchJoinPoint());
        } else {
            ArrayMap<String, Object> eventProperties = new ArrayMap<>();

            // With the flag off, the method ends without touching the last-event record, unlike
            // the failure events.
            if (PropertyUtil.isClevertapAirEnabled(context)) {
                try {
                    eventProperties.put(AIR_UI_ACTION.ACTION_TYPE, actionType);
                    eventProperties.put(AIR_UI_ACTION.ACTION_NAME, actionName);
                    eventProperties.put(AIR_UI_ACTION.CURRENT_PAGE, currentPage);
                    eventProperties.put(AIR_UI_ACTION.ACTION_VALUE, actionValue);
                    eventProperties.put(AIR_UI_ACTION.UI_INDEX, ui_index);
                    // search_id, and domain below, are read from PreferencesManager at call time
                    // rather than taken from the arguments.
                    eventProperties.put(AIR_UI_ACTION.SEARCH_ID, PreferencesManager.instance().getSid());

                    if (PreferencesManager.instance().getUserLoggedStatus())
                        eventProperties.put(AIR_UI_ACTION.IS_LOGGED_IN, "yes");
                    else eventProperties.put(AIR_UI_ACTION.IS_LOGGED_IN, "no");

                    // Read before the setLastEventForClevertap call below, so it comes from stored
                    // state before this event writes its own name.
                    eventProperties.put(AIR_UI_ACTION.LAST_EVENT_TYPE, PreferencesManager.instance().getLastEventForClevertapFLIGHTS());
                    eventProperties.put(AIR_UI_ACTION.ACTION_VALUE_2, actionValue2);
                    eventProperties.put(AIR_UI_ACTION.BOOKING_TYPE,bookingType);
                    eventProperties.put(AIR_UI_ACTION.SOURCE,"mobile");
                    eventProperties.put(AIR_UI_ACTION.DOMAIN,PreferencesManager.instance().getDomain());
                    eventProperties.put(AIR_UI_ACTION.ACTION_STATUS,action_status);
                    // Writes the filled map to the app log under the tag "CHECK" before it is
                    // sent.
                    Logger.log("CHECK",eventProperties.toString());
                } catch (Exception ex) {
                    // An exception stops filling at that point. Keys already put are still sent
                    // below.
                    CleartripUtils.handleException(ex);
                }
                try {
                    // The separate try keeps a preferences failure from stopping the addToLogs
                    // call.
                    PreferencesManager.instance().setLastEventForClevertap(AIR_UI_ACTION_);
                } catch (Exception ex) {
                    CleartripUtils.handleException(ex);
                }
                AnalyticsLogger.addToLogs(AIR_UI_ACTION_, eventProperties, context);
            }
        }
    }
}
