/*
 * Defines a flat table of analytics labels. Apart from NO_INTEGER, every field is a public static
 * final String whose value is the exact text handed out, so the string, not the Java name, is what
 * leaves the class. The class has no methods and no mutable state, so no call order matters, and
 * reading a field from any thread is the same as writing the literal. Values mix spaced lowercase
 * words, snake_case, camelCase and Title Case, and several pairs differ only by case, space or
 * underscore, so each must be copied character for character.
 */
package com.quanetia.android.utils.analytics;

/**
 * Every field is static, final and initialised with a literal, which makes it a constant variable
 * in the language's sense. Classes that read one take in its value when they are built, so after
 * editing a value, rebuild every class that names the field. Renaming a field leaves the emitted
 * text unchanged, while editing the text changes what every user sends. Because they are
 * constants, these fields can also serve as case labels in a switch on a String or an int.
 */
public class AnalyticsConstants {

    /**
     * NO_STRING is the two-letter text "NA", not null or empty, so whoever receives it gets a
     * real, non-empty string. NO_INTEGER is -1, which lies below every zero or positive count or
     * index, so it cannot be mistaken for one.
     */
    public static final String NO_STRING = "NA";
    public static final int NO_INTEGER = -1;
    /**
     * YES and NO are lowercase words, so a case-sensitive equals against "Yes" or "YES" returns
     * false. They are separate from SUCCESS and FAILURE further down, which hold other text.
     */
    public static final String YES = "yes";
    public static final String NO = "no";

    public static final String EXPERIMENT_VARIANT = "experiment variant";
    public static final String DATE = "date";
    public static final String TIME = "time";
    public static final String INSTALL_TYPE = "install type";

    public static final String USER_INITIATED = "user initiated";
    /**
     * TYPE_OF_INSTALL ("type of install") and INSTALL_TYPE ("install type") hold different text,
     * so they are two distinct keys. A value stored under one is not found when read back with the
     * other.
     */
    public static final String TYPE_OF_INSTALL = "type of install";
    public static final String USER_LAT_LONG = "user lat long";
    public static final String USER_COUNTRY = "user country";
    public static final String DOMAIN = "domain";
    public static final String CURRENT_CITY = "current city";
    public static final String USER_LOCATION = "user location";
    /**
     * DATE_TIME uses an underscore ("date_time"), while DATE and TIME above are single words. The
     * combined key is therefore not DATE and TIME joined with a space.
     */
    public static final String DATE_TIME = "date_time";
    public static final String USER_ID = "user id";
    public static final String USER_EMAIL = "user email";
    public static final String TIMESTAMP = "timestamp";
    public static final String NO_OF_STORIES = "no of stories";
    public static final String DOM_INTL = "dom_intl";
    public static final String PAGE_SOURCE = "page_source";
    public static final String PAGE_SOURCE_SUBTYPE = "page_source_subtype";
    public static final String MOBILE_SUBTYPE = "mobile_subtype";
    /**
     * TRIP_ID_ holds "trip_id" with an underscore, while TRIP_ID near the end holds "trip id" with
     * a space. The two strings are unequal, so a value written under one key is missed when looked
     * up under the other.
     */
    public static final String TRIP_ID_ = "trip_id";
    public static final String TRIP_STATUS = "trip_status";
    /**
     * The values in this run are camelCase and read "hotelClicked", "poiClicked" and
     * "listIconClicked", whatever the field names spell. When matching text produced elsewhere, go
     * by the value.
     */
    public static final String HOTEL_CLIKED = "hotelClicked";
    public static final String POI_CLIKED = "poiClicked";
    public static final String MAP_VIEW = "mapView";
    public static final String LIST_VIEW = "listView";
    public static final String LIST_ICON_CLIKED = "listIconClicked";
    public static final String MAP_VIEW_DISMISS = "mapViewDismiss";
    public static final String ZOOM_IN = "zoomIn";
    public static final String ZOOM_OUT = "zoomOut";
    public static final String TAG_NAME = "tagName";
    public static final String TAG_VALUE = "tagValue";
    public static final String SEARCH_TERM = "search term";
    public static final String NUMBER_OF_ITEMS = "number of items";
    public static final String TTD_SEARCH_VALUE = "ttd search";
    public static final String NUMBER_OF_LISTS = "number of lists";
    public static final String PRICE = "price";
    public static final String DURATION_FILTER = "duration filter";
    public static final String DATE_SELECTED = "date selected";
    public static final String ACTIONS = "actions";
    public static final String TRIP_DETAILS_ACTIONS = "trip details actions";
    public static final String HOME_ACTIVITY_ROWS = "home activity rows";
    public static final String LOCATION = "location";
    public static final String SOURCE_SCREEN = "source screen";
    public static final String PRODUCT_NAME = "product name";
    public static final String PRODUCT = "product";
    public static final String TOTAL_COST = "total_cost";

    public static final String LAST_EVENT_TYPE = "last event type";

    /**
     * SCROLL_COUNT is camelCase ("scrollCount"), while SCROLL near the end is plain "scroll"; the
     * two are unrelated strings.
     */
    public static final String SCROLL_COUNT = "scrollCount";
    public static final String NETWORK_TYPE = "network_type";
    public static final String SHORTCUT_CLICKED = "shortcut_clicked";
    public static final String DEEP_LINK = "deep link";
    public static final String LOCATION_PERMISSION = "location permission";
    public static final String ACTUAL_RESULTS = "actual results";

    public static final String SRP_HORIZONTAL = "srp horizontal";
    public static final String SRP_VERTICAL = "srp vertical";

    /**
     * The UPA_ values start with a capital letter, and some carry hyphens ("Device-id",
     * "MSG-email"), unlike the lowercase keys above. Since equals is case-sensitive, "email" does
     * not match UPA_EMAIL's "Email". UPA_GUIDED_FEATURED_TEMPLATE below shares the prefix but its
     * value is all lowercase.
     */
    public static final String UPA_EMAIL = "Email";
    public static final String UPA_IDENTITY = "Identity";

    public static final String UPA_NAME = "Name";
    public static final String UPA_DEVICE_ID = "Device-id";
    public static final String UPA_APP_COUNTRY = "App country";
    public static final String UPA_SESSION_COUNT = "Session count";
    public static final String UPA_PROMO_PUSH_ENABLED = "Promo push enabled";
    public static final String UPA_MSG_EMAIL = "MSG-email";
    public static final String UPA_MSG_PUSH = "MSG-push";
    public static final String UPA_PHONE = "Phone";
    public static final String UPA_MSG_SMS = "MSG-sms";
    public static final String UPA_MSG_WHATSAPP = "MSG-whatsapp";
    public static final String UPA_SCREEN_RESOLUTION = "Screen resolution";
    public static final String UPA_TRAVEL_BOOKING_COUNT = "Travel booking count";
    public static final String UPA_LOCAL_BOOKING_COUNT = "Local booking count";

    public static final String UPA_GUIDED_FEATURED_TEMPLATE = "guided featured template";

    public static final String MODIFIED = "modified";
    public static final String CF_TAB_POS = "cftab_pos";
    public static final String MENU_REFERRAL_LINK = "menu referral link";
    public static final String ACTIVITY_TYPE = "activity type";
    /**
     * SOURCE holds "source", the same text as STORY_SOURCE further down, so either field produces
     * the identical key. Equal string literals refer to one interned String, so even a reference
     * comparison with == cannot tell the two fields apart.
     */
    public static final String SOURCE = "source";
    public static final String ACTIVITY_ID = "activity id";
    public static final String PRODUCT_SOURCE = "product_source";
    public static final String PRODUCT_SELECTED = "product selected";


    public static final String SHARE = "share";
    public static final String REFERRALS_TAB_CLICKED = "referrals tab clicked";
    public static final String REFERRAL_DETAILS_POP_UP = "referral details pop up";
    /**
     * USER_GST_SELECTED and USER_VAT_SELECTED ("userGstSelected", "userVatSelected") differ from
     * GST_SELECTED and VAT_SELECTED later on ("gstSelected", "vatSelected"). These are four
     * separate keys, not two spellings of two keys.
     */
    public static final String USER_GST_SELECTED = "userGstSelected";
    public static final String USER_VAT_SELECTED = "userVatSelected";
    public static final String ACTION = "action";
    public static final String PLATFORM = "platform";
    public static final String ACTIVITY_INTEREST_TAGS = "activity interest tags";
    public static final String ACTIVITY_LOCATION = "activity location";
    public static final String ACTIVITY_DATE = "activity date";
    public static final String ACTIVITY_TIME = "activity time";
    public static final String MOOD_SELECTED = "mood selected";
    public static final String INTERESTS_SELECTED = "interests selected";
    /**
     * ANDROID is lowercase "android", and CAMEL_ANDROID near the end is "Android". Equals treats
     * them as different strings, so the choice between them decides what case the text arrives in.
     */
    public static final String ANDROID = "android";
    /**
     * CALENDER_FILTER's value is spelled "calender filter", while CALENDAR_VIEWED's value is
     * "calendar viewed". Each text is kept exactly as written, so a text search for one spelling
     * misses the other.
     */
    public static final String CALENDER_FILTER = "calender filter";
    public static final String CALENDAR_VIEWED = "calendar viewed";
    public static final String HAS_LOCAL_RESULTS = "has local results";
    public static final String SEARCH_TIME = "search_time";
    public static final String SEARCH_TERM_SELECTED = "search term selected";
    public static final String REWARD_SUMMARY = "reward summary";
    public static final String ERROR_TYPE = "error type";
    public static final String ERROR_MESSAGE = "error message";
    /**
     * FAILURE and SUCCESS are single lowercase words, like YES and NO at the top. Paired with
     * ERROR_TYPE, ERROR_MESSAGE and ERROR_COUNT nearby, they are plain values, not keys with
     * spaces.
     */
    public static final String FAILURE = "failure";
    public static final String SUCCESS = "success";
    public static final String SEND_OTP_CLICKED = "send OTP clicked";
    public static final String ERROR_COUNT = "error count";
    public static final String VERIFICATION_STATUS = "verification status";
    public static final String VERIFY_ACCOUNT_CLICKED = "verify account clicked";
    public static final String MOBILE_NUMBER = "mobile_number";
    public static final String EDIT_COUNTRY_CODE = "edit_country_code";
    public static final String EDIT_PHONE_NUMBER = "edit_phone_number";
    public static final String UPDATE_NUMBER_CLICKED = "update_number_clicked";
    public static final String PAYMENT_CONFIRMATION = "payment_confirmation";
    /**
     * CONFIRMATION is the capitalised single word "Confirmation", unrelated in form to
     * PAYMENT_CONFIRMATION's snake_case "payment_confirmation". Swapping one for the other changes
     * both case and wording.
     */
    public static final String CONFIRMATION = "Confirmation";
    public static final String PAYMENT_MODE = "payment mode";
    public static final String TRAIN_CONFIRMATION_VIEWED = "train confirmation viewed";
    public static final String TTD_CONFIRMATION_VIEWED = "ttd confirmation viewed";
    public static final String TTD_CHARGED = "ttd charged";
    public static final String TTD_COUPON_APPLIED = "ttd coupon applied";
    public static final String TRAIN_NAME = "train name";
    public static final String TRAIN_NUMBER  = "train number";
    /**
     * TRAIN_AMOUNT holds lowercase "amount" and AMOUNT holds "Amount". They differ only by case:
     * equals keeps them apart, while equalsIgnoreCase treats them as the same. CHARGE_ID's value
     * reads "Charged ID", with a space and capitals.
     */
    public static final String TRAIN_AMOUNT = "amount";
    public static final String AMOUNT = "Amount";
    public static final String CHARGE_ID = "Charged ID";
    public static final String TRIP_SELECTED = "trip selected";
    public static final String PAX_COUNT = "pax count";
    public static final String COUPON_APPLIED = "coupon applied";
    public static final String COUPON_STATUS = "coupon status";
    public static final String SEARCH_TYPE = "search type";
    public static final String PHONE_NUMBER_SAME = "phone_number_same";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String COUNTRY_CODE = "country_code";
    public static final String SHARE_APP = "share app";
    /**
     * MODIFY ("modify") and MODIFIED ("modified") earlier are different words, so they are not
     * interchangeable even though their names are close.
     */
    public static final String MODIFY = "modify";
    public static final String CHECK_REFUND = "check refund";
    public static final String CANCEL_TRIP = "cancel trip";
    public static final String CALL_TRIP_SUPPORT = "call trip support";
    /**
     * The values in this run are short abbreviated phrases such as "card m" and "email inc", not
     * the field names in lowercase, so only the exact text counts. PAX_MISSING near the end ("pax
     * m") has the same form but is declared apart from this run. INVALID_PHONE_NUMBER_ENTERED,
     * which sits inside the run, is full snake_case instead.
     */
    public static final String CARD_MISSING = "card m";
    public static final String MOBILE_MISSING = "mobile m";
    public static final String EMAIL_MISSING = "email m";
    public static final String WALLET_MISSING = "wallet m";
    public static final String DATE_MISSING = "date m";
    public static final String BANK_MISSING = "bank m";
    public static final String CARD_INCORRECT = "card inc";
    public static final String EMAIL_INCORRECT = "email inc";
    public static final String PAX_INCORRECT = "pax inc";
    public static final String INVALID_PHONE_NUMBER_ENTERED = "invalid_phone_number_entered";
    public static final String CONTACT_MISSING = "contact m";
    public static final String REWARD_ERROR_TYPE = "reward error type";
    public static final String AREA = "Area";
    public static final String MULTI_VARIANT = "multi variant";
    public static final String TYPE = "type";
    public static final String SOURCE_PAGE = "source_page";
    /**
     * BAGGAGE_TYPE uses Title Case with a space ("Baggage Type") and FARE_TYPE mixes forms
     * ("Fare_type"), while JOURNEY_TYPE and TRAVEL_TYPE are lowercase snake_case. Each of these is
     * matched only by its exact text.
     */
    public static final String BAGGAGE_TYPE = "Baggage Type";
    public static final String AIRLINE = "airline";
    public static final String FARE_TYPE = "Fare_type";
    public static final String WEB_CHECKIN_REQUESTED = "web_checkin_requested";
    public static final String RESCHEDULE = "reschedule";
    public static final String FULFILLMENT_DATE = "fulfillment date";
    public static final String FULFILLMENT_TIME = "fulfillment time";
    public static final String IS_COUPON_SELECTED = "is_coupon_selected";
    public static final String COUPON_AMOUNT = "coupon_amount";
    public static final String CREDIT_LIMIT = "credit_limit";
    public static final String VAT_SELECTED = "vatSelected";
    public static final String GST_SELECTED = "gstSelected";
    public static final String EXPIRED_SUPPLIER = "Expired supplier";
    /**
     * IS_GV_USED and GV_AMOUNT keep an uppercase GV inside the value ("is_GV_used", "GV_amount").
     * Lowercasing them produces different keys, and the same holds for IS_CT_WALLET_SELECTED and
     * CT_WALLET_AMOUNT.
     */
    public static final String IS_GV_USED = "is_GV_used";
    public static final String GV_AMOUNT = "GV_amount";
    public static final String COUNT_NOT_NOW = "count_not_now";
    public static final String UPDATE_APP_SERVICE = "UpdateAppService";
    public static final String COUPON_SAVING = "coupon savings";
    /**
     * Several fields here and below, such as FREEDOM_FARE_AB, DX and the other names ending in AB,
     * hold short codes whose text cannot be read from the field name. Nothing in the class maps a
     * name to its code, so these values must be kept exactly as they stand.
     */
    public static final String FREEDOM_FARE_AB = "ci";
    public static final String CATEGORY_FILTER = "category filter";

    public static final String EXPRESSWAY_CARD_ADDED = "expressway card added";
    /**
     * This value contains a literal plus sign ("is_expressway+_button_enabled"). Form-encoded
     * query text reads "+" as a space, so the character must be escaped wherever the text passes
     * through such encoding.
     */
    public static final String IS_EXPRESSWAY_PLUS_BUTTON_ENABLED = "is_expressway+_button_enabled";
    public static final String JOURNEY_TYPE = "journey_type";
    public static final String DX = "dx";
    public static final String DESTINATION_DATE = "destination_date";
    public static final String ORIGIN_DATE = "origin_date";
    /**
     * NO_OF_STORED_CARD_SHOWN and STORED_CARD_SHOWN differ only by the leading "no_of_" in their
     * values.
     */
    public static final String NO_OF_STORED_CARD_SHOWN = "no_of_stored_card_shown";
    public static final String STORED_CARD_SHOWN = "stored_card_shown";
    public static final String BOOKING_TYPE = "booking_type";

    public static final String FLIGHTS_DIGIT_AB = "ab_digit_copy";
    public static final String FLIGHTS_SHORTLIST_AB = "ct_fsl";

    public static final String FLIGHTS_DIGIT_AMEND_AB = "ab_ct_da";

    public static final String EXPRESSWAY_CLICKED = "expressway clicked";

    /**
     * CHAT_CANCELED_CLICKED's value is "chat cancel clicked", using "cancel" rather than
     * "canceled"; go by the value when matching.
     */
    public static final String CHAT_CANCELED_CLICKED = "chat cancel clicked";
    public static final String FIRST_TIME_IN_SESSION = "first time in session";
    public static final String TOTAL_COUNT = "total_count";
    public static final String ORGANISER_NAME = "organiser name";
    /**
     * IS_BOOKING_FROM_DROPOFF_NOTIFICATION's value is camelCase
     * ("isBookingFromDropOffNotification"), unlike the snake_case is_ keys around it.
     */
    public static final String IS_BOOKING_FROM_DROPOFF_NOTIFICATION = "isBookingFromDropOffNotification";
    public static final String IS_LOGGED_IN = "is_logged_in";
    public static final String IS_CT_WALLET_SELECTED = "is_CT_wallet_selected";
    public static final String FLIGHTS_FLASH_SALE_AB = "ab_ct_fsd";
    public static final String ITINERARY_ID = "itinerary_id";
    public static final String IS_BAGGAGE_SELECTED = "is_baggage_selected";
    public static final String IS_MEAL_SELECTED = "is_meal_selected";
    public static final String UPDATE_TAB_CLICKED = "update tab clicked";
    /**
     * TRIP_DETAILS is lowercase "trip details", while CAMELCASE_TRIP_DETAILS further down is "Trip
     * Details". TRIP_DETAILS_ACTIONS, TRIP_DETAILS_CLICKED and TRIP_DETAILS_VIEWED each add a
     * word, so all five are distinct keys.
     */
    public static final String TRIP_DETAILS = "trip details";

    public static final String COLLECTION = "collection";
    /**
     * FEATURED's value is "isFeatured", not "featured".
     */
    public static final String FEATURED = "isFeatured";

    public static final String FLIGHTS_SRP_CHAT_ASST = "flights_srp_chat_asst";
    public static final String FLIGHTS_SUMMARY_VIEW_AB = "ct_frb";
    public static final String FLEXI_SEARCH_VIEW_AB = "ab_ct_fsv2";

    public static final String DAY_OF_WEEK = "day of week";
    public static final String MAIN_TAB = "main_tab";
    /**
     * DATE_LED_RESULT holds "date led selected", and INTEREST_LED_RESULT holds "interest led
     * results" in the plural. These values use their own wording, so search by value, not by name.
     */
    public static final String DATE_LED_RESULT = "date led selected";
    public static final String EVENT_TYPE = "event type";
    public static final String INTEREST_TAGS_SELECTED = "interest tags selected";
    public static final String REWARD_POP_UP_CLICKED = "reward pop up clicked";
    public static final String NEXT_EVENT_TYPE = "next event type";
    public static final String NUMBER_OF_EVENTS_ITEMS = "number of events items";
    public static final String NUMBER_OF_TTD_ITEMS = "number of ttd items";
    public static final String NUMBER_OF_RESULTS = "number of results";
    /**
     * _CITY holds "City" and CITY below holds "city". They differ only in the case of the first
     * letter, which equals does not ignore.
     */
    public static final String _CITY = "City";
    public static final String ORIGIN = "origin";
    public static final String INTEREST_LED_RESULT = "interest led results";
    public static final String DESTINATION = "destination";
    public static final String LINK_SHARED = "link shared";
    public static final String TIME_SPENT = "time spent";
    public static final String CANCELLATION_AND_REFUND = "cancellation and refund";
    public static final String TRIP_LIST_VIEWED = "trip list viewed";
    public static final String IS_INSURANCE_SELECTED = "is_insurance_selected";
    public static final String COLLECTION_NAME = "collection name";
    public static final String WISH_LIST_CLICKED = "wish list clicked";
    public static final String WISH_LIST_VIEWED = "wish list viewed";
    public static final String WISH_LISTS_PAGE_VIEWED = "wish lists page viewed";
    public static final String WISH_LIST_ACTIONS = "wish list actions";
    public static final String REMOVE_FROM_WISHLIST = "remove from wishlist";
    public static final String SCROLL_TO_BOTTOM = "scroll to bottom";
    public static final String PAYMENT_PAGE = "payment_page";
    public static final String WISHLIST = "wishlist";
    public static final String ADD_TO_WISHLIST = "add to wishlist";
    public static final String IN_WISHLIST = "in wishlist";
    public static final String TTD_DETAILS_ACTIONS = "ttd details actions";
    public static final String TTD_ACTIVITY_DETAILS_VIEWED = "ttd activity details viewed";
    public static final String COLLECTION_TYPE = "collection type";
    public static final String TTD_BOTTOM_SHEET_VIEWED = "ttd bottom sheet viewed";
    public static final String TTD_BOTTOM_SHEET_ACTIONS = "ttd bottom sheet actions";
    public static final String TTD_BOTTOM_SHEET = "ttd bottom sheet";
    public static final String TTD_COLLECTION_LISTING_VIEWED = "ttd collection listing viewed";
    public static final String ACTIVITY_NAME = "activity name";
    public static final String COLLECTION_ID = "collection id";
    /**
     * EVENT_TAB_VISIBLE's text is "events tab visible", in the plural, beside the singular "top
     * tab visible" and "ttd tab visible".
     */
    public static final String EVENT_TAB_VISIBLE = "events tab visible";
    public static final String TOP_TAB_VISIBLE = "top tab visible";
    public static final String TTD_TAB_VISIBLE = "ttd tab visible";
    public static final String CAMPAIGN_COUNTRY = "campaign country";
    public static final String CAMPAIGN_ID = "campaign id";
    public static final String WHERE = "where";
    public static final String WHEN = "when";
    /**
     * NEAR_BY holds "Nearby", capitalised and written as one word. The city-picker values below
     * use lowercase "nearby ..." phrases, so none of them equals this one.
     */
    public static final String NEAR_BY ="Nearby";
    public static final String CITY = "city";
    public static final String ACTIVITY = "activity";
    public static final String FILTER_APPLIED = "filter applied";
    public static final String TTD_HOME_VIEWED = "ttd home viewed";
    public static final String TTD_ITINERARY_VIEWED = "ttd itinerary viewed";
    public static final String TTD_ITINERARY = "ttd itinerary";
    /**
     * SEARCH_CRITERIA's value is a two-letter code, not the spelled-out name.
     */
    public static final String SEARCH_CRITERIA = "sc";
    public static final String APP_LOCAL_HOME_PAGE_VIEWED = "app local home page viewed";
    public static final String SEE_ALL_COLLECTION_LISTING_VIEWED = "see all collection listing viewed";
    public static final String TAB = "tab";

    /**
     * CURRENT_PAGE_NAME and LAST_PAGE_NAME are snake_case, matching PAGE_SOURCE and
     * PAGE_SOURCE_SUBTYPE earlier, not the spaced style of most keys nearby.
     */
    public static final String CURRENT_PAGE_NAME = "current_page_name";

	/**
	 * CURRENCY is capitalised ("Currency"), while CURRENCY_CLICKED is lowercase "currency
	 * clicked".
	 */
	public static final String CURRENCY = "Currency";

	public static final String LAST_PAGE_NAME = "last_page_name";
    public static final String DEPARTURE_DATE = "departure date";
    public static final String EMAIL_ID = "email_id";

    public static final String CONTENT_TYPE = "content type";

    public static final String LOCAL_PRODUCT = "local product";
    public static final String NEW_SESSION = "new session";
    public static final String BAGGAGE_AMOUNT = "baggage_amount";
    public static final String CHAT_WIDGET_SHOWN = "chat widget shown";
    public static final String CHAT_ICON_CLICKED = "chat icon clicked";

    public static final String REFERRER_ID = "referrer id";
    public static final String TERMS_OF_USE_CLICKED = "terms of use clicked";
    /**
     * This value has single spaces ("privacy policy clicked"), whatever underscores the field name
     * contains.
     */
    public static final String PRIVACY__POLICY_CLICKED = "privacy policy clicked";
    public static final String SIGN_IN_COMPLETE = "sign in complete";
    public static final String SIGN_UP_COMPLETE = "sign up complete";
    public static final String REFERRER_EMAIL = "referrer email";
    public static final String INVITE_LINK_COPIED = "invite link copied";
    public static final String CHAT_WEB_VIEW_AB = "ct_cwv";

    public static final String CALL_ORGANISER = "call organiser";
    public static final String REVIEWS_SUMMARY = "reviews summary";
    public static final String LOCALITY_SELECTED = "locality selected";
    /**
     * BANK_OFFER_1 through BANK_OFFER_ALL separate words with hyphens, while BANK_OFFER_CLICKED
     * uses underscores. Swapping one separator for the other yields a different key.
     */
    public static final String BANK_OFFER_1 = "bank-offer-1";
    public static final String BANK_OFFER_2 = "bank-offer-2";
    public static final String BANK_OFFER_3 = "bank-offer-3";
    public static final String BANK_OFFER_ALL = "bank-offer-all";
    public static final String BANK_OFFER_CLICKED = "bank_offer_clicked";
    public static final String WORD_COUNT_PERCENTAGE = "word count percentage";
    public static final String RATING = "rating";
    public static final String VERTICAL = "vertical";
    public static final String SINGLE_VARIANT = "single variant";
    public static final String POSITION = "position";
    public static final String REVIEWS = "reviews";
    public static final String COUNTRY_CLICKED = "country clicked";
    public static final String CURRENCY_CLICKED = "currency clicked";
    public static final String CONTACT_US_CLICKED = "contact us clicked";
    /**
     * Both FAQ values begin with "FAQs" in capitals, and they differ only by the words "with
     * chat". DETAILS_VIEWED_BEFORE_CHAT below shares their ending.
     */
    public static final String FAQS_WITH_CHAT_VIEWED_BEFORE_CHAT = "FAQs with chat viewed before chat";
    public static final String FAQS_VIEWED_BEFORE_CHAT = "FAQs viewed before chat";

    public static final String TRIP_DETAILS_CLICKED = "trip details clicked";
    public static final String CAMELCASE_TRIP_DETAILS = "Trip Details";
    public static final String POP_UP = "pop up";
    /**
     * REFERAL_MAIN_PAGE's value is spelled "referral main page", so text searches should use that
     * spelling.
     */
    public static final String REFERAL_MAIN_PAGE = "referral main page";
    public static final String CONTACT_CUSTOMER_CLICKED = "contact customer clicked";

    public static final String BOOK_FLOW_FORGOT_PASSWORD_CLICKED = "book flow forgot password clicked";
    public static final String VERIFY_ACCOUNT_PAGE = "verify account page";
    public static final String SIGN_IN_CLICKED = "sign in clicked";

    /**
     * The two dropoff notification values are Title Case phrases that start with "Flight" in the
     * singular, unlike the lowercase keys around them.
     */
    public static final String FLIGHTS_DROPOFF_NOTIFICATION_SHOWN = "Flight Dropoff Notification Shown";
    public static final String FLIGHTS_DROPOFF_NOTIFICATION_CLICKED = "Flight Dropoff Notification Clicked";
    public static final String ACCOUNT_FORGOT_PASSWORD_CLICKED = "account forgot password clicked";
    public static final String DETAILS_VIEWED_BEFORE_CHAT = "details viewed before chat";

    /**
     * In the city-picker group, values come in singular and plural forms ("nearby city", "nearby
     * cities shown", "nearby city list", "nearby cities count"), and each one is a separate key.
     * CITY_SELECTED and CITY_SELECTED_SOURCE differ only by the trailing "source".
     */
    public static final String NEARBY_CITY = "nearby city";
    public static final String RECENT_CITY = "recent city";
    public static final String TOP_CITY = "top city";
    public static final String LAST_SELECTED_CITY = "last selected city";
    public static final String LIST_CITY = "list city";
    public static final String CITY_SELECTED = "city selected";
    public static final String NEARBY_CITIES_SHOWN = "nearby cities shown";
    public static final String RECENT_CITIES_SHOWN = "recent cities shown";
    public static final String ALL_CITY_LIST = "all city list";
    public static final String RECENT_CITY_LIST = "recent city list";
    public static final String NEARBY_CITY_LIST = "nearby city list";
    public static final String RECENT_CITIES_COUNT = "recent cities count";
    public static final String NEARBY_CITIES_COUNT = "nearby cities count";
    public static final String RECENT_SEARCH_VISIBLE = "recent search visible";
    public static final String CITY_SELECTED_SOURCE = "city selected source";
    public static final String CITY_SEARCH = "city search";

    /**
     * VARIANT_ID and VARIANT_NAME are spaced lowercase phrases. They are distinct from
     * EXPERIMENT_VARIANT, SINGLE_VARIANT and MULTI_VARIANT, and from the one-letter VARIANT_A and
     * VARIANT_B values near the end.
     */
    public static final String VARIANT_ID = "variant id";
    public static final String VARIANT_NAME = "variant name";

    public static final String ADULT_PAX = "adult pax";
    public static final String CHILD_PAX = "child pax";

    /**
     * The AIR_ values use a capitalised prefix and underscores ("Air_Search"), and some keep inner
     * capitals ("Air_PageLoad", "Air_UI_Action"). AIR_ADDONS holds the singular "Air_Addon",
     * whatever its name suggests.
     */
    public static final String ACTION_TAKEN = "action_taken";
    public static final String AIR_ADDONS = "Air_Addon";
    public static final String AIR_ALERTS = "Air_Alerts";
    public static final String AIR_BOOK = "Air_Book";
    public static final String AIR_CHAT = "Air_Chat";
    public static final String AIR_FAILURES = "Air_Failures";
    public static final String AIR_FILTERS = "Air_Filters";
    public static final String AIR_PAGE_LOAD = "Air_PageLoad";
    public static final String AIR_SEARCH = "Air_Search";
    public static final String AIR_UI_ACTION = "Air_UI_Action";
    public static final String BACK = "back";
    public static final String BALANCE_USABLE_AMOUNT = "balance_usable_amount";
    public static final String BOOKING_LOCATION = "booking location";
    public static final String BOOKING_NAME = "booking name";
    public static final String BOTH_WHATSAPP_AND_NPS = "Both Whatsapp And NPS";
    public static final String CAMEL_ANDROID = "Android";
    public static final String CAROUSEL = "carousel";
    public static final String CHECK_IN = "check in";
    public static final String CLTP_ONE_DETAILS_PAGE_CLICKED = "cltp one details clicked";
    /**
     * CONTROL is "Control" and TEST is "Test", both capitalised, while VARIANT_A and VARIANT_B are
     * the lowercase single letters "a" and "b".
     */
    public static final String CONTROL = "Control";
    public static final String CONV_FEE_AMOUNT = "conv_fee_amount";
    public static final String CT_WALLET_AMOUNT = "CT_wallet_amount";
    public static final String DATE_OF_JOURNEY = "date of journey";
    public static final String DATE_OPTION_SELECTED = "date option selected";
    public static final String DAY = "day";
    public static final String DIRECTIONS = "directions";
    public static final String DISTANCE = "distance";
    public static final String EMAIL_SUBMIT = "email submit";
    public static final String EMAIL_TAB_CLICKED = "email tab clicked";
    public static final String FIRST_VIEW = "first view";
    public static final String FLEXI_CALENDAR_AB = "ab_fc";
    public static final String FLIGHTS_AB_MOBILE = "flights_ab_mobile";
    public static final String FLIGHT_COST = "flight_cost";
    public static final String HOTEL = "Hotel";
    public static final String ITEM = "item";
    public static final String KEEP_READING = "keep reading";
    public static final String LEARN_MORE = "learn more";
    public static final String LOCAL = "local";
    public static final String MEAL_AMOUNT = "meal_amount";
    /**
     * M_FILTER_DEVICE_ID keeps an uppercase "ID" at the end of its value ("m_filter_device_ID").
     */
    public static final String M_FILTER_DEVICE_ID = "m_filter_device_ID";
    public static final String NOTIFICATION_TAB_CLICKED = "notification tab clicked";
    public static final String NOT_SIGNED_IN = "not signed in";
    public static final String NPS = "NPS";
    public static final String NUMBER_OF_SEARCHES_MADE = "number of searches made";
    public static final String PAX_MISSING = "pax m";
    public static final String PHOTO = "photo";
    public static final String POI = "POI";
    public static final String PRODUCT_EDITORIAL = "product editorial";
    public static final String RATE_ICON_CLICKED = "rate icon clicked";
    public static final String SCREEN = "screen";
    public static final String SCROLL = "scroll";
    public static final String SECTION_NAME = "section name";
    /**
     * The three SELECTION_TYPE_ values are "Default", "Default_Altered" and "Explicit", each with
     * a leading capital and one using an underscore.
     */
    public static final String SELECTION_TYPE_DEFAULT = "Default";
    public static final String SELECTION_TYPE_DEFAULT_ALTERED = "Default_Altered";
    public static final String SELECTION_TYPE_EXPLICIT = "Explicit";
    public static final String SIGNED_IN = "signed in";
    public static final String SIGN_IN_STATUS = "sign in status";
    public static final String SIGN_OUT_CLICKED = "sign out clicked";
    public static final String SRP_POSITION = "srp position";
    /**
     * STORY_CATEGORY is plain "category", and STORY_SOURCE is "source", the same text as SOURCE,
     * so the STORY_ prefix does not appear in the emitted keys.
     */
    public static final String STORY_CATEGORY = "category";
    public static final String STORY_SEC_SOURCE = "secondary source";
    public static final String STORY_SEC_SOURCE_TITLE = "secondary source title";
    public static final String STORY_SOURCE = "source";
    public static final String STORY_TITLE = "story title";
    /**
     * TAGS_SELECTED and TAGS_SELECTED_COUNT are camelCase ("tagsSelected", "tagsSelectedCount"),
     * unlike the spaced "interest tags selected" held by INTEREST_TAGS_SELECTED.
     */
    public static final String TAGS_SELECTED = "tagsSelected";
    public static final String TAGS_SELECTED_COUNT = "tagsSelectedCount";
    public static final String TEST = "Test";
    public static final String TRAIN = "train";
    public static final String TRAIN_CHARGED = "train charged";
    public static final String TRAVEL_TYPE = "travel_type";
    public static final String TRIP_DETAILS_VIEWED = "trip details viewed";
    /**
     * TRIP_ID holds "trip id" with a space, so it does not equal TRIP_ID_'s "trip_id" near the
     * top.
     */
    public static final String TRIP_ID = "trip id";
    public static final String TTD_BOTTOM_SHEET_BOOK_CLICK = "ttd bottom sheet book click";
    public static final String TTD_DETAILS_BOOK_CLICK = "ttd details book click";
    public static final String TTD_DETAILS_CLICK = "ttd details click";
    public static final String TTD_PAY_NOW_CLICK = "ttd pay now click";
    /**
     * The TTD_REVIEWES_ values read "ttd reviews collection", "ttd reviews pop up" and "ttd review
     * submitted". The last one uses the singular "review", as does nothing else in this run.
     */
    public static final String TTD_REVIEWES_COLLECTION = "ttd reviews collection";
    public static final String TTD_REVIEWES_POPUP = "ttd reviews pop up";
    public static final String TTD_REVIEWES_SUBMITTED = "ttd review submitted";
    public static final String TTD_REVIWES_DISPLAY_SCREEN = "ttd reviews display screen";
    public static final String VARIANT_A = "a";
    public static final String VARIANT_B = "b";
    public static final String WALLET_TAB_CLICKED = "wallet tab clicked";
    public static final String WHATSAPP = "Whatsapp";
    /**
     * WHY_THIS_EXPRRIENCE's value is "why this experience"; go by that text when matching.
     */
    public static final String WHY_THIS_EXPRRIENCE = "why this experience";
    /**
     * YOU_TAB_CLICK's value ends in "click", while the other tab keys, such as "wallet tab
     * clicked" and "email tab clicked", end in "clicked".
     */
    public static final String YOU_TAB_CLICK = "you tab click";

}
