/*
 * Exposes the app's feature flags and tuning values as static lookups. Nearly every method fetches
 * the current properties object from the preferences manager singleton through getProperties and
 * returns one of its fields unchanged, so each call sees whatever object the manager returns at
 * that moment and nothing is cached here. None of the Context parameters is read except in
 * isSmallWorldApiEnabled, which is why the no-argument overloads can forward null. A few methods
 * return fixed values instead of properties. Two combine properties with user preferences: the
 * train country check and the offers URL.
 */
package com.quanetia.android.utils;

import android.content.Context;

import com.quanetia.android.R;
import com.quanetia.android.model.common.PromoMsgParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Util for reading app properties
 */
public class PropertyUtil {
    /**
     * Returned by getForgotPasswordUrl for every Context. Unlike the other values, it never comes
     * from the app properties, so it changes only with a code change.
     */
    private static final String DEFAULT_FORGOT_PASSWORD_URL="https://www.travelsite.example/reset?src=androidApp";

    /**
     * Ignores its Context, as the other Context-taking getters here do. The value is read from
     * whatever properties object getProperties returns at call time.
     */
    public static boolean isTaggingFilterEnabled(Context context){
       return getProperties().isTaggingFilterEnabled();
    }

    public static boolean isAppShortcutsEnabled(Context context ){
        return getProperties().isAppShortcutsEnabled();
    }

    public static boolean isScreenShotsEnabled(){
        return getProperties().isScreenShotsEnabled();
    }

    public static int getAppseeGoodSessionTimeInSeconds(Context context){
        return getProperties().getAppseeGoodSessionTimeInSeconds();
    }

    public static int getTripsCountYouTab(Context context){
        return getProperties().getTripsCountYouTab();
    }

    public static int getMealsBaggageTimeout(Context context){
        return getProperties().getMealsBaggageTimeout();
    }

    public static int getCacheLimitSize(Context context){
        return getProperties().getCacheLimitSize();
    }

    public static HashMap<String, Long> getFirebaseExpiryTime(Context context){
        return getProperties().getFirebaseExpiryTime();
    }

    /**
     * The property accessor is named getSplrtFltr. Its map is passed through unchanged.
     */
    public static Map<String,String> getSplrtFilters(Context context){
        return getProperties().getSplrtFltr();
    }

    public static boolean isWebCheckinEnabled(Context context){
        return getProperties().isWebCheckin();
    }

    public static boolean isNotificationCenterEnabled(Context context){
        return getProperties().isNotificationCenterEnabled();
    }

    public static boolean isWalletPayment(Context context){
        return getProperties().isWalletPayment();
    }

    /**
     * Despite the is-prefix, this returns a map of String keys to Boolean flags, not a single
     * flag. A caller looks up its own key; for the usual map types a missing key gives null from
     * get, which throws if auto-unboxed to boolean.
     */
    public static Map<String, Boolean> isWalletEnabled(Context context) {
        return getProperties().getCtWallet();
    }

    /**
     * Same map shape as isWalletEnabled, read from a different property. This form takes no
     * Context; the Context overload near the end of the class does not exist for it, so callers
     * use this one directly.
     */
    public static Map<String, Boolean> isThirdPartyWalletEnabled() {
        return getProperties().getThirdPartyWallet();
    }

    /**
     * Same String-to-Boolean map shape as the wallet lookups. The Context overload at the end of
     * the class forwards here.
     */
    public static Map<String, Boolean> isNetbankingEnabled(){
        return getProperties().getNetbanking();
    }

    /**
     * The combo-fare airline list comes from the property whose accessor is getSpac, returned as
     * that list object.
     */
    public static List<String> getComboFareAirlines(Context context){
        return getProperties().getSpac();
    }

    public static String getTrainTripDetailsMessage(Context context){
        return getProperties().getTpd_train_message();
    }

    public static List<String> getMealsBaggageAirlinesIntl(Context context){
        return getProperties().getIntlMealBaggageAirlineCode();
    }

    public static List<String> getMealsBaggageAirlinesDomestic(Context context){
        return getProperties().getDomMealBaggageAirlineCode();
    }

    /**
     * Answers whether the user's saved country appears in the train-enabled list. The comparison
     * ignores case, so a preference of India matches an entry india.
     */
    public static boolean isTrainsEnabledWithCountries(Context context){
        try{
            // A null preference throws on the first comparison if the list has any entry, and a
            // null list throws when the loop starts. Both cases land in the catch below.
            String countryName=PreferencesManager.instance().getCountryPreference();
            // Stops at the first match, so duplicate entries change nothing. An empty list falls
            // straight through to false.
            for (String country: getTrainEnabledCountryPrefList(context))
            {
                if (countryName.equalsIgnoreCase(country))
                return true;
            }
        }catch (Exception e){
            // Any failure goes to the shared exception handler and is then treated as enabled, so
            // an error makes this method report trains as available rather than hidden.
            CleartripUtils.handleException(e);
            return true;
        }

        // Reached only when the loop ends with no match. For example, a preference of France
        // against the list India, Singapore returns false here.
        return false;
    }

    public static boolean isHotelConvenienceFeeEnabled(){
        return getProperties().isHotelConvenienceFeeEnabled();
    }

    public static boolean isTrainsPnrEnrollmentEnabled(Context context){
        return getProperties().isTrainsPnrEnrollment();
    }

    public static int getTrainSearchDuration(Context context){
        return getProperties().getTrain_search_duration_allowed();
    }
    /**
     * Domestic fare calendar flag. The international flag is a separate property, read by
     * isFareCalendarIntlEnabled further down.
     */
    public static boolean isFareCalendarDomEnabled(Context context){
        return getProperties().isFareCalDomEnabled();

    }

    /**
     * The flag and the message text below are separate properties. Neither getter checks the
     * other, so pairing them is up to the caller.
     */
    public static boolean showTrainsResultsToastMessage(Context context){
        return getProperties().isShowtrainssrpmsg();
    }

    public static boolean showTrainsSearchBanner(Context context){
        return getProperties().isShowtrainsbanner();
    }

    public static String getTrainsResultsToastMessage(Context context){
        return getProperties().getTrainssrpmsg();
    }

    /**
     * Every property getter reads through this single point, asking the preferences manager
     * singleton for its properties object on each call. If that returns null, every getter that
     * uses it throws a NullPointerException; the fixed-value methods do not.
     */
    private static AppProperties getProperties(){
        return PreferencesManager.instance().getAppProperties();
    }

    public static boolean isShowCancel(Context context){return getProperties().isShw_cnl();}

    public static boolean isShowAmend(Context context){return getProperties().isShw_amd();}

    public static boolean isSignInRequiredForTrainsAvailability(Context context){return getProperties().isTrainsAvailabilityRequiresSignin();}

    public static boolean isShowInsurance(Context context){return getProperties().isShow_insurance();}

    public static boolean isShowInternationalInsurance(Context context){return getProperties().isShowIntlIns();}

    public static boolean isShowPerformanceLogsACT(Context context){return getProperties().isShowPerformanceLogsAct();}

    /**
     * The domestic and international policy URLs are separate properties, and neither falls back
     * to the other when empty.
     */
    public static String getDomPolicyurl(Context context){return getProperties().getDom_policy_url();}

    public static String getIntlPolicyUrl(Context context){return getProperties().getIntl_policy_url();}

    public static boolean isFacebookLoginEnabled(Context context){return getProperties().isFacebook_login();}

    public static boolean  isInsuranceChecked(Context context){return getProperties().isInsuranceChecked();}

    public static String getTrainTimetableDate(Context context){return getProperties().getTrainTimetableDate();}

    public static boolean isAmendmentEnabled(Context context){return getProperties().isAmendmentEnabled();}

    public static int getMerchandisingOfferRefereshTime(Context context){return getProperties().getMerchandisingOfferRefereshTime();}

    /**
     * Deprecated. It still returns the nested merchandising map, not a boolean, despite the
     * is-prefix.
     */
    @Deprecated
    public static Map<String ,Map<String,Object>> isMerchandisingEnabled(Context context){return  getProperties().getMerchandisingEnabled();}

    /**
     * Returned as an ArrayList, the concrete type the properties accessor declares.
     */
    public static ArrayList<String> getCountryCodeAirlines(Context context){return getProperties().getCountryCodeAirlines();}

    /**
     * The inner maps hold Object values, so callers must cast each attribute to the type they
     * expect.
     */
    public static Map<String,Map<String,Object>> getThirdPartyWallets() {return getProperties().getPaymentWallets();}

    /**
     * Same nested String-to-attribute-map shape as getThirdPartyWallets, read from the upis
     * property.
     */
    public static Map<String,Map<String,Object>> getUpis() {return getProperties().getUpis();}

    /**
     * The name mentions a processing fee, but the value is the trains rate-rules map, passed
     * through unchanged.
     */
    public static Map<String,String> getTrainsDefaultProcessingFee(Context context){return  getProperties().getTrainsRateRules();}

    public static int getAffiliateTimeInHrs(Context context){return getProperties().getAffiliateTimeInHrs();}
    public static int getAbTestingUpdateDuration(Context context){return getProperties().getAbTestingUpdateDuration();}
    /**
     * Takes no Context. The Context overload near the end of the class forwards here and returns
     * the same value.
     */
    public static String getActivitySupportNumber(){return getProperties().getActivity_support_number();}
    public static boolean isAbTestingEnabled(Context context){return getProperties().isAbTestingEnabled();}
    public static int getPaytmPaymentMode(Context context) {return  getProperties().getPaytmPaymentMode();}
    public static int getActivityMaxPplBookable(Context context){return getProperties().getAct_max_ppl_bookable();}
    public static  boolean isFareRulesBaggageEnabled(Context context){return getProperties().isFareRules_baggage_enabled();}
    public static String getStaticDomainImageUrl() {return getProperties().getStaticdomain();}

    public static boolean isIntlAddOns(Context context) {  return getProperties().isIntlAddOns();}

    /**
     * Maps a country key to a Boolean. A country absent from the map yields null from get, so
     * callers must handle null as well as false.
     */
    public static Map<String,Boolean> getCountryReferralEnabledMap(Context context){
        return getProperties().getReferralCountry();
    }


    /**
     * Reads a single global referral flag. The per-country map from getCountryReferralEnabledMap
     * is not consulted, so callers that need both must check each one.
     */
    public static boolean isReferralEnabled(Context context){
        return getProperties().isJan17ReferralEnabled();
    }

    public static int getExpiryYearMaxCount(Context context){
        return getProperties().getExpiryYearMaxCount();
    }

    public static boolean isTatkalIdMandatoryEnabled(Context context){
        return getProperties().isTatkalIdMandatory();
    }

    public static long getFlightsDynamicLoadingProgressTime(Context context){
        return getProperties().getFlightsDynamicLoadingProgressTime();
    }

    public static long getHotelsDynamicLoadingProgressTime(Context context){
        return getProperties().getHotelsDynamicLoadingProgressTime();
    }

    /**
     * Reads the V2-suffixed shortlist property.
     */
    public static boolean isHotelShortlistEnabled(Context context){
        return getProperties().isHotelShortlistV2Enabled();
    }

    public static boolean isSmartAppRatingEnabled(Context context){
        return getProperties().isSmartAppRatingEnabled();
    }

    /**
     * These smart app rating limits come from the properties, unlike the two defaults that follow
     * them.
     */
    public static int getDefaultSmartAppRatingMaxSessions(Context context){
        return getProperties().getDefaultSmartAppRatingMaxSessions();
    }

    public static int getDefaultSmartAppRatingMaxResetCount(Context context){
        return getProperties().getDefaultSmartAppRatingMaxResetCount();
    }

    public static int getDefaultSmartAppRatingMaxDays(Context context){
        return getProperties().getDefaultSmartAppRatingMaxDays();
    }

    /**
     * Fixed at 2 and not read from the properties. Changing it needs a code change.
     */
    public static int getDefaultSmartAppRatingConfigurDays(Context context){
        return 2;
    }

    /**
     * Always true, whatever the Context or properties hold.
     */
    public static boolean getDefaultSmartAppRatingKitkatFlag(Context context){
        return  true;
    }

    /**
     * Reads the V2 hours-gap property and returns the int as stored.
     */
    public static int getHotelSyncDurationGap(Context context){
        return getProperties().getHotelSyncDurationGapInHourV2();
    }

    /**
     * The accessor name has three o's; it reads the hold-booking flag itself.
     */
    public static boolean isHoldBookingActive(Context context){
        return getProperties().isHoldBoookingActive();
    }

    public static int getRefferalExpiryBufferDays(Context context){
        return getProperties().getReferralExpiryBufferDays();
    }

    public static ArrayList<String> getReferralOTPCountries(Context context){
        return getProperties().getReferralOTPCountry();
    }

    /**
     * The source list for isTrainsEnabledWithCountries. A null list makes that check return true
     * through its catch, and an empty list makes it return false.
     */
    public static List<String> getTrainEnabledCountryPrefList(Context context) {
        return getProperties().getTrainEnabledCountryPrefList();
    }

    public static List<String> getDefaultListToShowTravel(Context context) {
        return getProperties().getDefaultProductToShowTravel();
    }

    public static boolean isSrpUrgencyEnabled(Context context) {
        return getProperties().isSrpUrgencyEnabled();
    }

    public static int getSrpUrgencyCount(Context context) {
        return getProperties().getSrpUrgencyCount();
    }

    public static boolean isSmallWorldApiEnabled(Context context){
        // Boolean.parseBoolean reads the resource text itself. It returns true only when that text
        // equals "true", ignoring case. This is the only method here that uses its
        // Context, so a null Context throws here.
        return Boolean.parseBoolean(context.getString(R.string.boolean_));
    }

    /**
     * The accessor is getGeoCodeTimeOut; the long is returned unchanged.
     */
    public static long getGeoCoderTimeOut(Context context){
        return getProperties().getGeoCodeTimeOut();
    }

    public static boolean isTrainCaptchEnabled(Context context){
        return getProperties().isTrainCaptchEnabledProperty();
    }

    public static boolean isTrainCouponEnabled(Context context){
        return getProperties().isTrainCouponEnabled();
    }

    public static boolean isFlightTripLayoverFilterEnabled(Context context){
        return getProperties().isFlightTripLayoverFilterEnabled();
    }

    public static boolean isHeaderCookieEnabled(Context context){
        return getProperties().isHeaderCookieEnabled();
    }

    /**
     * Forwards null as the Context. This does not throw, because the overload below never reads
     * its Context, and both forms return the same property.
     */
    public static int getMinFlightCount(){
        return getMinFlightCount(null);
    }

    public static int getMinFlightCount(Context context){
        return getProperties().getMinFlightCount();
    }

    /**
     * Always true; no property controls it.
     */
    public static boolean isWebViewDomainEnabled(Context context){
        return true;
    }
    /**
     * A LinkedHashMap keeps its iteration order, so entries come back in the order the properties
     * object inserted them.
     */
    public static LinkedHashMap<String,String> gettrainClasses(Context context){
        return getProperties().gettrainClasses();
    }

    public static boolean isClearCookieEnabled(Context context){
        return getProperties().isClearCookieEnabled();
    }

    /**
     * Takes no Context and reads the default-prefixed auto-verification property. The Context
     * overload at the end of the class forwards here.
     */
    public static boolean isMobileAutoVerificationEnabled(){
        return getProperties().isDefaultMobileAutoVerificationEnabled();
    }

    /**
     * The name speaks of metres while the accessor is getGeoCodingFetchAreaRangeCrs. The double is
     * passed through without conversion.
     */
    public static double getDistanceToFetchAreaInMtrs(Context  context){
        return getProperties().getGeoCodingFetchAreaRangeCrs();
    }

    public static boolean enableGeoCodeAPICall(Context context){
        return getProperties().isEnableGeoCodeAPICall();
    }

    public static boolean isFirebaseAppUpdateEnabled(Context context){
        return getProperties().isFirebaseAppUpdateEnabled();
    }

    public static boolean isHotelDetailsDeepLinkEnabled(Context context){
        return getProperties().isHotelDetailsDeepLinkEnabledV2();
    }

    /**
     * Reads the default-prefixed images property. The Context overload at the end of the class
     * returns this same value.
     */
    public static boolean isHotelVtsImagesEnabled(){
        return getProperties().isDefaultHotelVtsImagesEnabled();
    }

    public static boolean isFlightspartPayPayEnabled(Context context){
        return getProperties().isFlightsPartpayEnabledV2();
    }

    public static boolean skipAddonForFlexiPay(Context context){
        return getProperties().isSkipAddonForflexiPay();
    }

    /**
     * Constant false; no property controls it.
     */
    public static boolean isInAppNotifEnabled(Context context){return false;}

    /**
     * Constant false, with no Context parameter and no property behind it.
     */
    public static boolean isFrequentFlyerEnabled() {return false;}

    /**
     * Constant false, like the two methods above it.
     */
    public static boolean isPriceWatchEnabled(Context context){
        return false;
    }

    /**
     * Forwards null to the deprecated overload below. That overload never reads its Context, so
     * this no-argument form returns the same property without one.
     */
    public static boolean isFareAlertEnabled(){
        return isFareAlertEnabled(null);
    }

    @Deprecated
    public static boolean isFareAlertEnabled(Context context){
        return getProperties().isFareAlertEnabled();
    }

    public static int getFareAlertUpdateDuration(Context context){
        return getProperties().getFareAlertUpdateDuration();
    }

    public static boolean isFlightPriceDiscoveryEnabled(Context context){
        return getProperties().isFlightPriceDiscoveryEnabled();
    }

    /**
     * Takes no Context. The forwarding overload at the end of the class calls this one.
     */
    public static boolean isDodHotelEnabled(){
        return getProperties().isDodHotelsEnabled();
    }

    public static boolean isHotelSearchByNameEnabled(Context context){
        return getProperties().isHotelSearchByNameEnabledV2();
    }

    /**
     * Constant false; no property is consulted.
     */
    public static boolean isCouponCodeVisibleOnPaymentRetry(){
        return false;
    }

    /**
     * Deprecated Context form kept beside the no-argument form. The annotations silence unused and
     * deprecation warnings, and both forms return the same property.
     */
    @SuppressWarnings({"unused", "deprecation"})
    @Deprecated
    public static boolean isClevertapAirEnabled(Context context) {
        return getProperties().isCleverTapAirEnabled();
    }

    /**
     * Reads the same property as the deprecated overload above.
     */
    public static boolean isClevertapAirEnabled() {
        return getProperties().isCleverTapAirEnabled();
    }

    public static boolean isAmexCardForTrainsEnabled(Context context) {
        return getProperties().isAmexCardForTrainsEnabled();
    }

    public static boolean isEffectivePriceAvailable(Context context) {
        return getProperties().isEffectivePriceEnabled();
    }

    public static int getDefaultEffectivePriceAmountToShow(Context context) {
        return  getProperties().getDefaultEffectivePriceAmountToShow();
    }

    public static String getDefaultEffectivePriceMsgToShowPartPay(Context context) {
        return  getProperties().getEffectivePriceMsgForPartPay();
    }

    public static boolean isFlightBagInfoV2Enable(Context context) {
        return  getProperties().isBagInfoV2Enabled();
    }

    /**
     * General coupon V3 flag. It is separate from the per-product flags for flights and hotels, so
     * the three can disagree.
     */
    public static boolean isCouponV3Enabled() {
        return getProperties().isCouponV3Enabled();
    }

    /**
     * Per-product coupon flag for flights. It is independent of isCouponV3Enabled and does not
     * combine with it.
     */
    public static boolean getIsCouponV3EnabledForFlights() {
        return getProperties().isCouponV3EnabledForFlights();
    }

    public static boolean isHotelsStrikeThroughPricingEnabled(Context context) {
        return getProperties().isHotelSTPEnabled();
    }

    public static boolean isHotelsPlcaescallAfterLocationEnabled(Context context) {
        return getProperties().isHotelsPlcaesCallAfterLocationEnabledV2();
    }

    /**
     * Constant false, while the info variant below reads a property.
     */
    public static boolean isPaymentInterstitialFlightPriceEnabled(Context context) {
       return  false;
    }

    public static boolean isPaymentInterstitialFlightInfoEnabled(Context context) {
        return  getProperties().isPaymentInterstitialFlightInfoEnabled();
    }

    public static boolean isHotelSRPResponseCachingEnabled(Context context) {
        return  getProperties().isHotelSRPResponseCachingEnabled();
    }

    public static int  hotelSRPResponseCachingDX(Context context) {
        return  getProperties().getHotelSRPCacheDX();
    }

    /**
     * Returns the cache time as a long, exactly as the properties store it.
     */
    public static long getHotelResponseCacheTime(Context context) {
        return getProperties().getHotelResponseCacheTime();
    }

    public static boolean isSmartLockForPasswordEnabled(Context context) {
        return getProperties().isSmartLockForPasswordEnabled();
    }

    public static boolean isFlightsFilterPersonalizationEnabled() {
        return getProperties().isFlightsFilterPersonalizationEnabled();
    }

    public static int getFlightResultsThresholdToApplyFilters() {
        return getProperties().getFlightResultsThresholdToApplyFilters();
    }

    public static boolean isDefaultNearByFiltersInternational() {
        return getProperties().isDefaultNearByFiltersInternational();
    }

    public static boolean isDefaultPriceLockFilters(Context context) {
        return getProperties().isDefaultpricelockFilters();
    }

    public static boolean isHotelTaggingEnabled(Context context) {
        return getProperties().isHotelTaggingEnabled();
    }

    /**
     * Per-product coupon flag for hotels. Like the flights flag, it is not combined with the
     * general coupon V3 flag.
     */
    public static boolean getIsCouponV3EnabledForHotels() {
        return getProperties().isCouponV3EnabledForHotels();
    }

    public static double hotelNearByDistanceThreshold(Context context) {
        return getProperties().getHotelNearbyThresholdDistance();
    }

    public static boolean showUnavailableHotelOnTop(Context context) {
        return getProperties().showUnavailableHotelOnTopOnSearch();
    }

    public static boolean isDefaultIsNewWalletUiEnabled(Context context) {
        return getProperties().isDefaultIsNewWalletUiEnabled();
    }

    public static boolean isDigitInsuranceEnabled(Context context) {
        return getProperties().isDigitInsuranceEnabled();
    }

    public static int getFareCalendarPaddding(Context context) {
        return getProperties().getFareCalendarPadding();
    }

    /**
     * The name mentions fare alerts, but the value read is the fare calendar unset property.
     */
    public static boolean isFareAlertUnsetEnabled() {
        return getProperties().isFareCalendarUnsetEnabled();
    }

    public static boolean isQuickfareCalendarEnabled() {
        return getProperties().isQuickFareCalendarEnabled();
    }

    public static boolean isQuickFilterEnabled() {
        return getProperties().isQuickFilterEnabled();
    }

    /**
     * Reads the airport-mismatch event flag.
     */
    public static boolean sendClevertapEventForMismatch() {
        return getProperties().sendClevertapEventForAirportMismatch();
    }

    public static int getHotelHomeLastVisitThreshold() {
        return getProperties().getHotelHomeLastVisitedDayThreshold();
    }

    public static int getHotelDealsFetchDuration() {
        return getProperties().getHotelBestDealsUpdateDuration();
    }

    public static boolean isNpsEnabled() {
        return getProperties().isNpsEnabled();
    }

    public static boolean useTabbedSearch() {
        return getProperties().isTabbedSearchEnabled();
    }

    /**
     * Constant false; no property is consulted.
     */
    public static boolean isAmexAddressCheckEnabled(Context context) {
        return false;
    }

    public static boolean isRefundableFareEnabled() {
        return getProperties().isRefundableFareEnabled();
    }

    /**
     * Returns a String-to-Boolean map like the wallet lookups, so a missing key gives null from
     * get rather than false.
     */
    public static Map<String, Boolean> isEmiEnabled() {
        return getProperties().isEmiEnabled();
    }

    /**
     * Ignores both its Context and the properties and returns the class constant.
     */
    public static String getForgotPasswordUrl(Context context){
        return DEFAULT_FORGOT_PASSWORD_URL;
    }

    public static boolean isAppseeEnabled(Context context) {
        return getProperties().isAppseeEnabled();
    }

    /** Local cities whose sessions are recorded; "All" stands for every city. */
    public static List<String> getAppseeCitiesForLocal(Context context) {
        return getProperties().getAppseeCitiesForLocal();
    }

    public static boolean isBookingComEnabled(Context context) {
        return getProperties().isBookingComEnabled();
    }

    public static boolean isDialogNotifierEnabled(Context context) {
        return getProperties().isDialogNotifierEnabled();
    }

    public static boolean isFareCalendarIntlEnabled(Context context) {
        return getProperties().isFareCalIntlEnabled();
    }

    public static boolean isFirebaseAppOpenInfoLytEnabled(Context context) {
        return getProperties().isFirebaseAppOpenInfoLytEnabled();
    }

    public static boolean isFlightDynamicLoadingEnabled(Context context) {
        return getProperties().isFlightDynamicLoadingEnabled();
    }

    public static boolean isGlideEnabled(Context context) {
        return getProperties().isGlideEnabled();
    }

    public static boolean isHotelLiteSearch(Context context) {
        return getProperties().isHotelLiteSearch();
    }

    public static boolean isHotelLiteSingleRate(Context context) {
        return getProperties().isHotelLiteSingleRate();
    }

    public static boolean isHotelSinglePageEnabled(Context context) {
        return getProperties().isHotelSinglePageEnabled();
    }

    public static boolean isHotelVerticalBookFlowEnabled(Context context) {
        return getProperties().isHotelVerticalBookFlowEnabled();
    }

    public static boolean isHotelsDynamicLoadingEnabled(Context context) {
        return getProperties().isHotelsDynamicLoadingEnabled();
    }

    public static boolean isHotelsTrustYouEnabled(Context context) {
        return getProperties().isHotelsTrustYouEnabled();
    }

    /** Places nearer than this (km) to a hotel are not listed as its nearby places. */
    public static double getDistanceToShowLocationInKm(Context context) {
        return getProperties().getDistanceToShowLocationInKm();
    }

    public static boolean isHotelsQuickSearchEnabled(Context context) {
        return getProperties().isHotelsQuickSearchEnabled();
    }

    public static boolean isMobikwikNewFlowEnabled(Context context) {
        return getProperties().isMobikwikNewFlowEnabled();
    }

    public static boolean isNewFeedbackEnabled(Context context) {
        return getProperties().isNewFeedbackEnabled();
    }

    public static boolean isNewHotelLocationEnabled(Context context) {
        return getProperties().isNewHotelLocationEnabled();
    }

    public static boolean isNewHotelPickerActive(Context context) {
        return getProperties().isNewHotelPickerActive();
    }

    public static boolean isOfferNotificationEnabled(Context context) {
        return getProperties().isOfferNotificationEnabled();
    }

    public static boolean isTripNotificationEnabled(Context context) {
        return getProperties().isTripNotificationEnabled();
    }

    public static boolean isPahCCEnabled(Context context) {
        return getProperties().isPahCCEnabled();
    }

    public static boolean isPartPayEnabled(Context context) {
        return getProperties().isPartPayEnabled();
    }

    /** Whether api timings are logged; only the api keys of getPerformanceKeys are. */
    public static boolean isShowPerformanceLogsAPI(Context context) {
        return getProperties().isShowPerformanceLogsApi();
    }

    public static List<String> getPerformanceKeys(Context context) {
        return getProperties().getPerformanceKeys();
    }

    public static boolean isSinglepageAddonsEnabled(Context context) {
        return getProperties().isSinglepageAddonsEnabled();
    }

    public static boolean isTripDetailRetroEnabled(Context context) {
        return getProperties().isTripDetailRetroEnabled();
    }

    public static boolean isTripListRetroEnabled(Context context) {
        return getProperties().isTripListRetroEnabled();
    }

    public static boolean isUberEnabled(Context context) {
        return getProperties().isUberEnabled();
    }

    public static boolean isUberSandboxEnabled(Context context) {
        return getProperties().isUberSandboxEnabled();
    }

    /** True shows the ride reminder on every trip-details visit, not once per trip. */
    public static boolean getUbrIsTripRemiderAlways(Context context) {
        return getProperties().isUbrTripRemiderAlways();
    }

    /** Hours before a local activity starts from which the ride reminder shows. */
    public static int getUbrReminderHrsLocal(Context context) {
        return getProperties().getUbrReminderHrsLocal();
    }

    /** Hours before a trip starts from which the ride reminder shows. */
    public static int getUbrReminderHrsTravel(Context context) {
        return getProperties().getUbrReminderHrsTravel();
    }

    public static boolean isWebPostPayment(Context context) {
        return getProperties().isWebPostPayment();
    }

    /**
     * The interval and the enable flag below are read independently. Neither getter checks the
     * other.
     */
    public static int getAccountSyncIntervalTimeInHrs(Context context) {
        return getProperties().getAccountSyncIntervalTimeInHrs();
    }

    public static boolean isAccountSyncEnabled(Context context) {
        return getProperties().isAccountSyncEnabled();
    }

    /** Minutes a found user location stays valid before it is looked up again. */
    public static int getExpiryInMinsForLocationUpdate(Context context) {
        return getProperties().getExpiryInMinsForLocationUpdate();
    }

    /** The promotion messages, each for one product. */
    public static List<PromoMsgParams> getPromoMsg(Context context) {
        return getProperties().getPromoMsg();
    }

    /** The key the referral value is encrypted with. */
    public static String getRefGenKey(Context context) {
        return getProperties().getRefGenKey();
    }

    /**
     * The offers page of the user's country: the url the properties give for that country, else
     * the offers page of the app's domain.
     */
    public static String getOffersUrl(Context context, PreferencesManager preferencesManager) {
        // Looks up the user's country in the per-country URL map from the properties, skipping the
        // lookup when that map is null. getProperties runs twice here, and each call goes back to
        // the preferences manager.
        String url = getProperties().getOffersUrl() != null
                ? getProperties().getOffersUrl().get(preferencesManager.getCountryPreference()) : null;
        // A missing country key and an empty string both fall back. For example, country IN with a
        // map that holds only AE gives null and takes this branch.
        if (url == null || url.isEmpty()) {
            // Builds the address from the secure scheme, the manager's domain and the offers path.
            // The domain is read only on this path. A null domain becomes the text null, because
            // string concatenation does not throw.
            url = "https://" + preferencesManager.getDomain() + "/offers";
        }
        return url;
    }

    /** How many days ahead a holiday or activity can be searched. */
    public static int getHolidaysSearchDuration(Context context) {
        return getProperties().getHolidaysSearchDuration();
    }

    /**
     * The flag and the message text below are separate properties. Showing the text only when the
     * flag is true is left to the caller.
     */
    public static boolean showHotelsResultsToastMessage(Context context) {
        return getProperties().isShowHotelsSrpMsg();
    }

    public static String getHotelsResultsToastMessage(Context context) {
        return getProperties().getHotelsSrpMsg();
    }

    /** Nights from which the hotel results show the tagging screen. */
    public static int getTaggingScreenShowThreshold(Context context) {
        return getProperties().getTaggingScreenShowThreshold();
    }

    public static boolean isPahccVerificationChargeMsgEnabled(Context context) {
        return getProperties().isPahccVerificationChargeMsgEnabled();
    }

    public static boolean isTrip38CardEnabled(Context context) {
        return getProperties().isTrip38CardEnabled();
    }

    // The callers that pass a screen to these flags get the same values as the forms without one.

    public static String getActivitySupportNumber(Context context) {
        return getActivitySupportNumber();
    }

    public static Map<String, Map<String, Object>> getThirdPartyWallets(Context context) {
        return getThirdPartyWallets();
    }

    public static boolean isDodHotelEnabled(Context context) {
        return isDodHotelEnabled();
    }

    public static boolean isHotelConvenienceFeeEnabled(Context context) {
        return isHotelConvenienceFeeEnabled();
    }

    public static boolean isHotelVtsImagesEnabled(Context context) {
        return isHotelVtsImagesEnabled();
    }

    public static boolean isMobileAutoVerificationEnabled(Context context) {
        return isMobileAutoVerificationEnabled();
    }

    public static Map<String, Boolean> isNetbankingEnabled(Context context) {
        return isNetbankingEnabled();
    }
}
