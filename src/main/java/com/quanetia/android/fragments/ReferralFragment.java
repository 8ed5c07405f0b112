/*
 * Runs the referral screen inside ReferralActivity. It fetches the current campaign, then shows
 * one of three states based on sign-in and phone verification, and logs each step as an analytics
 * event. A signed-in user in an OTP country must send and verify an OTP first. Success stores a
 * user-and-country key that isPhoneNoVerified reads later. Verified users get a Branch short link,
 * cached per user and campaign, plus share icons for installed apps that accept plain-text sends.
 * If the install carried referral parameters, loadRefferedData claims the referee coupon once the
 * number is verified.
 */
package com.quanetia.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.account.activities.ReferralActivity;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.activity.common.WebViewCheckinActivity;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.model.common.CurrentCampaign;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CTLinkMovementMethod;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripReferralUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.ReferralPreferenceManager;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;
import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields here are shared between lifecycle methods and network callbacks. currentCampaign gates
 * initializeView, shareLink feeds both the visible link and every share intent, and userPhoneNo
 * carries the number from the preferences into the form and then into the OTP and link requests.
 */
@HanselInclude
public class ReferralFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The root view returned by onCreateView; ButterKnife binds the annotated fields below against
     * it.
     */
    View view;

    @Bind(R.id.referral_background)
    ScrollView referralBg;

    /**
     * Verification form, made visible only for a signed-in user whose country needs OTP and who
     * has no stored verification.
     */
    @Bind(R.id.lyt_referral_verify)
    View lytReferralVerify;

    /**
     * Coupon row, shown when a coupon is stored under the signed-in user id. Tapping it copies
     * referralCoupon to the clipboard.
     */
    @Bind(R.id.lyt_referral_coupon)
    View lytReferralCoupon;

    /**
     * Shown when the reward claim fails at the network level or comes back with a fault.
     */
    @Bind(R.id.lyt_referral_coupon_not_available)
    View lytReferralCouponNotAvailable;

    /**
     * Campaign title block, visible both to signed-out users and to verified users.
     */
    @Bind(R.id.lyt_referral_msg)
    View lytReferralMessage;

    /**
     * Link and share icons, visible only once the phone check in initializeView passes.
     */
    @Bind(R.id.lyt_referral_share)
    View lytReferralShare;

    @Bind(R.id.lyt_share)
    View lytShare;

    @Bind(R.id.referral_otp_phone_wrapper)
    TextInputLayout mobileNoWrapper;

    /**
     * The typed mobile number. validateAndSendOtp declares a local boolean with the same name, so
     * that method reaches this field through this.mobileNo.
     */
    @Bind(R.id.referral_otp_phone)
    EditText mobileNo;

    @Bind(R.id.referral_otp_wrapper)
    TextInputLayout otpWrapper;

    /**
     * OTP input. validateAndVerifyOtp requires at least five characters before it sends anything.
     */
    @Bind(R.id.referral_otp)
    EditText otp;

    /**
     * Displays shareLink after setShareLink runs. Tapping it copies whatever text is shown at that
     * moment.
     */
    @Bind(R.id.referral_link)
    TextView txtReferralLink;

    /**
     * Host activity, assigned in onAttach by a cast. Hosting this fragment in any other activity
     * type throws ClassCastException there.
     */
    ReferralActivity cleartripActivity;

    @Bind(R.id.btn_signin)
    Button btnSignin;

    @Bind(R.id.btn_otp_verify)
    Button btnOtpVerify;

    @Bind(R.id.referral_title)
    TextView referralTitle;

    @Bind(R.id.referral_coupon)
    TextView referralCoupoMessage;

    @Bind(R.id.referral_detail)
    TextView referrelDetail;

    @Bind(R.id.referral_view_detail)
    TextView viewDetail;

    /**
     * Receives the server message only when the reward fault response carries code 1. Other codes
     * leave its text unchanged.
     */
    @Bind(R.id.referral_fault_msg)
    TextView faultMessage;

    /**
     * Coupon text copied by the coupon row. It stays empty until a coupon for the current user id
     * is found.
     */
    String referralCoupon = "";

    @Bind(R.id.btn_send_otp)
    TextView sendOtp;

    /**
     * Short link for the current user and campaign. It is empty until generateReferralLink finds a
     * cached link or Branch returns one.
     */
    String shareLink = "";

    private boolean otpSent;
    /**
     * Starts null. onActivityCreated fills it from the stored referee number first, then from the
     * profile mobile. The OTP methods overwrite it with the typed number.
     */
    String userPhoneNo = null;
    /**
     * Reset to false before each verify request, so only a Success status in that response can set
     * it.
     */
    private boolean otpVerify = false;

    /**
     * The three app icons and the generic share icon start hidden. setShareLink reveals them based
     * on installed apps.
     */
    @Bind(R.id.fbshare)
    ImageView  facebookShare;

    @Bind(R.id.twitterShare)
    ImageView  twitterShare;

    @Bind(R.id.whatsappShare)
    ImageView  whatsappShare;

    @Bind(R.id.share)
    ImageView  moreShare;

    /**
     * Filled by setShareLink when a matching package is found. While null, share() sends the
     * intent without a target package.
     */
    ResolveInfo fbLaunchable,twitterLaunchable,whatsappLaunchable;

    /**
     * Null until the ref_camp response parses. initializeView, onStart and the share and summary
     * paths all read it.
     */
    private CurrentCampaign currentCampaign = null;
    /**
     * Counts Branch link callbacks over the fragment's whole life and is never reset. Only the
     * first callback of the fragment may trigger a retry.
     */
    private int linkCreateTryCount = 0;
    String deviceID = "";


    /**
     * Inflates the layout, binds views and registers this fragment as the one click handler for
     * all interactive views; onClick then dispatches on the view id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_referral, container, false);

        ButterKnife.bind(cleartripActivity);
        ButterKnife.bind(this, view);

        ((ReferralActivity) getActivity()).setUpActionBarHeaderForReferral(getString(R.string.referral));
        // Every listener is this fragment, so adding a clickable view also needs a matching case
        // in onClick.
        btnSignin.setOnClickListener(this);
        btnOtpVerify.setOnClickListener(this);
        sendOtp.setOnClickListener(this);
        viewDetail.setOnClickListener(this);
        lytReferralCoupon.setOnClickListener(this);
        facebookShare.setOnClickListener(this);
        twitterShare.setOnClickListener(this);
        whatsappShare.setOnClickListener(this);
        moreShare.setOnClickListener(this);
        txtReferralLink.setOnClickListener(this);

        // Share icons stay hidden until setShareLink has queried the package manager.
        facebookShare.setVisibility(View.GONE);
        twitterShare.setVisibility(View.GONE);
        whatsappShare.setVisibility(View.GONE);
        moreShare.setVisibility(View.GONE);

        return view;
    }

    /**
     * Both managers are assigned in onActivityCreated. onStart and every click handler run after
     * that callback, so they can use them without null checks.
     */
    PreferencesManager mPreferencesManager;
    ReferralPreferenceManager mReferralPreferenceManager;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        cleartripActivity = (ReferralActivity)activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Loads preferences, chooses the phone number for the verify form, logs the page view, then
     * starts the campaign fetch. The fetch has to come last because it reads mPreferencesManager
     * for the country code.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPreferencesManager = PreferencesManager.instance();
        mReferralPreferenceManager = ReferralPreferenceManager.instance();
        // A referee number saved by an earlier OTP attempt takes priority over the profile mobile,
        // so a user who verified a different number sees that number again.
        if(!TextUtils.isEmpty(mReferralPreferenceManager.getRefereePhoneNumber())){
            userPhoneNo  = mReferralPreferenceManager.getRefereePhoneNumber();
        }else if(mPreferencesManager.getUserProfileManager() != null
                && mPreferencesManager.getUserProfileManager().getUserMobileNumber() != null){
            userPhoneNo  = mPreferencesManager.getUserProfileManager().getUserMobileNumber();
        }
        // ninst records whether this is a first install and sgn records whether a user is signed
        // in, each as "y" or "n".
        HashMap<String, String> hid = CleartripReferralUtils.getDefaultReferralLogMap(cleartripActivity);
        if(mReferralPreferenceManager.isFirstInstall()){
            hid.put("ninst", "y");
        }
        else{
            hid.put("ninst", "n");
        }
        if(mPreferencesManager.getUserLoggedStatus()){
            hid.put("sgn", "y");
        }
        else{
            hid.put("sgn", "n");
        }
        activity.addEventsToLogs(LocalyticsConstants.REFERRAL_PAGE_VIEWED, hid, false);

        // The device id is read here and stored in deviceID; loadRefferedData and
        // generateReferralLink each read ANDROID_ID again for their own requests.
        deviceID= Settings.Secure.getString(cleartripActivity.getContentResolver(),Settings.Secure.ANDROID_ID);
        // Asynchronous. initializeView runs from its callback, so the layout stays in its inflated
        // state until the response arrives.
        loadCurrentCampaign();
    }

    /**
     * Claims the referee reward for a referral install. It posts the referrer details saved from
     * the install parameters, plus this user's number and device, to ref_cpn. On success it stores
     * the coupon under the user id and shows the coupon row. Any exception before the post is
     * swallowed by the outer catch, so the claim is simply skipped.
     */
    private void loadRefferedData(){
        try{
            final ReferralPreferenceManager mReferralPreferenceManager = ReferralPreferenceManager.instance();
            final PreferencesManager mPreferencesManager = PreferencesManager.instance();
            // The install parameters are stored as a JSON string. When that string is empty this
            // is not a referral install and the method does nothing.
            if(!TextUtils.isEmpty(mReferralPreferenceManager.getInstallParam())){
                final JSONObject installParam = new JSONObject(mReferralPreferenceManager.getInstallParam());
                mReferralPreferenceManager.isNewInstallTrigerred();
                // Only installs whose parameters contain referrer_id are claimed. Other install
                // links stop here.
                if (installParam.has("referrer_id")) {

                    String referrerMobileNo = mReferralPreferenceManager.getReferrerPhoneNumber();
                    String referrerId = mReferralPreferenceManager.getReferrerId();
                    String referrerEmail = mReferralPreferenceManager.getReferrerEmail();
                    String referrerDeviceId = mReferralPreferenceManager.getReferrerDeviceId();
                    String campaignId = mReferralPreferenceManager.getReferredCampaignId();
                    String refereeDeviceId = Settings.Secure.getString(cleartripActivity.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    String refereePhoneNo = mReferralPreferenceManager.getRefereePhoneNumber();
                    String refereeCountryCode = mPreferencesManager.getCountryPreference();

                    // The request body is built as a JSONObject. Any exception while filling it
                    // goes to handleException, and the post below still sends whatever keys were
                    // set before the failure.
                    final CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
                    StringEntity se = null;
                    JSONObject params = new JSONObject();
                    try {
                        params.put("referee_mobile_num", refereePhoneNo);
                        params.put("referee_device_id", refereeDeviceId);
                        // This dereferences the profile manager, so the claim assumes a signed-in
                        // profile. Callers only reach it after isPhoneNoVerified has been called
                        // with the same user id.
                        params.put("referee_id", mPreferencesManager.getUserProfileManager().getUserId());
                        params.put("country_code", refereeCountryCode);
                        params.put("campaign_id", campaignId);
                        params.put("referrer_id", referrerId);
                        params.put("referrer_mobile_num", referrerMobileNo);
                        params.put("referrer_device_id", referrerDeviceId);
                        params.put("referrer_email", referrerEmail);
                        se = new StringEntity(params.toString());
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }

                    // The retry counter goes up before the request is sent, so every attempt is
                    // counted whatever its outcome.
                    mReferralPreferenceManager.setReferralRetryCount(mReferralPreferenceManager
                            .getReferralRetryCount() + 1);
                    final HashMap<String, String> hid = CleartripReferralUtils.getDefaultReferralLogMap(cleartripActivity);
                    hid.put("cid", campaignId);
                    // The body goes as a JSON string with an application/json content type. The
                    // endpoint is named by the "ref_cpn" key rather than a URL.
                    client.post(cleartripActivity, "ref_cpn", params.toString(),
                            "application/json", new CleartripHttpResponseHandler() {

                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);

                                    // The raw response is saved even when it reports a fault.
                                    mReferralPreferenceManager.setCampaignReferralData(response);
                                    // Success is judged by the absence of the substring "fault"
                                    // anywhere in the body. A null response takes the fault
                                    // branch.
                                    if (response != null && !response.contains("fault")) {

                                        mReferralPreferenceManager.setIsCampaignReferralDataAvailable(true);

                                        try {
                                            JSONObject reffered = new JSONObject(response);
                                            // Coupons are kept in a map keyed by user id, so
                                            // several accounts on one device each keep their own
                                            // coupon.
                                            HashMap<String, String> referralCoupon = mReferralPreferenceManager.getReferredCoupon();
                                            referralCoupon.put(mPreferencesManager.getUserProfileManager().getUserId(), reffered.optString("coupon_code"));
                                            mReferralPreferenceManager.setReferredCoupon(referralCoupon);
                                            // getString throws when valid_till, currency, amount
                                            // or short_desc is missing. The coupon has already
                                            // been saved by then, and the catch below skips the
                                            // remaining fields and the layout update.
                                            mReferralPreferenceManager.setReferredValidTill(reffered.getString("valid_till"));
                                            mReferralPreferenceManager.setReferredCurrency(reffered.getString("currency"));
                                            mReferralPreferenceManager.setReferredAmount(reffered.getString("amount"));
                                            mReferralPreferenceManager.setReferredWelcomeText(reffered.getString("short_desc"));
                                            String userId = mPreferencesManager.getUserProfileManager().getUserId();
                                            if (mReferralPreferenceManager.getReferredCoupon() != null && mReferralPreferenceManager
                                                    .getReferredCoupon().containsKey(userId)) {
                                                hid.put("cpn", "y");

                                                lytReferralCoupon.setVisibility(View.VISIBLE);
                                                if (mReferralPreferenceManager.getReferredWelcomeText() != null && mReferralPreferenceManager
                                                        .getReferredCoupon() != null && mReferralPreferenceManager.getReferredAmount() != null) {
                                                    referralCoupoMessage.setText(getWelcomeText());
                                                }
                                                // ReferralFragment.this is needed because the local
                                                // map named referralCoupon shadows the field inside
                                                // this callback.
                                                ReferralFragment.this.referralCoupon = mReferralPreferenceManager.getReferredCoupon().get(userId);
                                                lytReferralCoupon.setVisibility(View.VISIBLE);

                                            } else {
                                                hid.put("cpn", "n");
                                                lytReferralCoupon.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            CleartripUtils.handleException(e);
                                        }
                                        // sts is "s" whenever the body had no fault, even if
                                        // parsing it failed above.
                                        hid.put("sts", "s");

                                    } else {
                                        // Fault bodies are expected to look like
                                        // {"code":1,"message":"..."}. Only code 1 puts its message
                                        // on screen.
                                        if (response != null && response.contains("code")) {
                                            try {
                                                JSONObject mosParser = new JSONObject(response);
                                                final int code = mosParser.getInt("code");
                                                final String message = mosParser.getString("message");
                                                if (code == 1) {
                                                    faultMessage.setText(message);
                                                }
                                            } catch (Exception e) {
                                                CleartripUtils.handleException(e);
                                            }
                                        }
                                        // Clearing the flag makes onStart and the next OTP success
                                        // call loadRefferedData again.
                                        mReferralPreferenceManager.setIsCampaignReferralDataAvailable(false);
                                        lytReferralCouponNotAvailable.setVisibility(View.VISIBLE);
                                        lytReferralCoupon.setVisibility(View.GONE);
                                        hid.put("sts", "f");
                                        hid.put("cpn", "n");
                                    }

                                    activity.addEventsToLogs(LocalyticsConstants.REFERRAL_REWARD_API, hid, false);
                                }

                                @Override
                                public void onFailure(Throwable error, String response) {
                                    super.onFailure(error, response);
                                    hid.put("sts", "f");
                                    hid.put("cpn", "n");


                                    lytReferralCouponNotAvailable.setVisibility(View.VISIBLE);
                                    lytReferralCoupon.setVisibility(View.GONE);
                                    activity.addEventsToLogs(LocalyticsConstants.REFERRAL_REWARD_API, hid, false);
                                }
                            });
                }
            }
        }
        catch (Exception e){
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Builds the coupon message. It upper-cases the first character, replaces COUPON_AMOUNT in the
     * rest with getCouponAmount(), and appends the formatted valid-till date. For example, "get
     * COUPON_AMOUNT off" with amount 200 in the preferred currency becomes "Get 200 off. It is
     * valid up to " followed by the date. A null welcome text gives "".
     */
    private String getWelcomeText() {
        String welText = mReferralPreferenceManager.getReferredWelcomeText();
        if(welText != null){
            StringBuffer wlcomeText = new StringBuffer(welText.substring(0, 1).toUpperCase());
            wlcomeText.append(welText.substring(1).replace("COUPON_AMOUNT", getCouponAmount()));
            wlcomeText.append(". It is valid up to " + DateUtils.getFormattedDate(mReferralPreferenceManager.getReferredValidTill()));
            return wlcomeText.toString();
        }else{
            return "";
        }
    }

    /**
     * Returns the stored coupon amount. When a currency is stored and the != test against the
     * preferred currency holds, it returns convertFare's result as a string instead.
     */
    private String getCouponAmount() {

        String couponAmount =  mReferralPreferenceManager.getReferredAmount();
        if(mReferralPreferenceManager.getReferredCurrency() != null){
            if(mReferralPreferenceManager.getReferredCurrency() != mPreferencesManager.getCurrencyPreference()){
                couponAmount = CleartripUtils.convertFare(getContext(), couponAmount,
                        mReferralPreferenceManager.getReferredCurrency(), mPreferencesManager.getCurrencyPreference()).toString();
            }
        }
        return couponAmount;
    }

    /**
     * Shows a progress dialog and sends a GET to ref_camp with the country code. The response is
     * parsed with Gson into currentCampaign, the campaign id is saved and the result is logged.
     * initializeView then runs in both the parsed and the failed-parse cases, so a null campaign
     * leads to its error dialog.
     */
    private void loadCurrentCampaign() {

        CleartripUtils.showProgressDialog(cleartripActivity, getString(R.string.loading_referral_data));
        final CleartripAsyncHttpClient httpClient = new CleartripAsyncHttpClient();
        final HashMap<String, String> params = new HashMap<>();
        params.put("country_code", mPreferencesManager.getCountryPreference());

        // Filled by the callbacks: cid and sts "s" on a parsed campaign, sts "f" otherwise.
        final HashMap<String, String> logData = new HashMap<>();

        httpClient.get(cleartripActivity, "ref_camp", params, new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
               try {
                   // The dialog is hidden first inside the try, so it does not stay on screen when
                   // parsing later throws.
                   CleartripUtils.hideProgressDialog(cleartripActivity);
                   Gson parser = new Gson();
                   // Gson returns null for a null or empty body, which takes the sts "f" path
                   // below instead of throwing.
                   currentCampaign = parser.fromJson(response, CurrentCampaign.class);
                   if (currentCampaign != null) {
                       mReferralPreferenceManager.setCurrentCampaignId(currentCampaign.getId());
                       logData.put("cid", String.valueOf(currentCampaign.getId()));
                       logData.put("sts","s");

                   }
                   else{
                       logData.put("sts", "f");
                   }

                   activity.addEventsToLogs(LocalyticsConstants.REFERRAL_CAMPAIGN_API, logData, false);
               }
               catch (Exception e){
                   viewDetail.setVisibility(View.GONE);
                   referrelDetail.setText("");
                   Crashlytics.log(Log.ERROR,"url", "ref_camp " + params.toString());
                   Crashlytics.log(Log.ERROR,"jsn", response);
                   CleartripUtils.handleException(e);
               }
                // Runs in its own try so the screen is laid out whether or not the parse above
                // succeeded.
                try {
                    initializeView();
                }catch (Exception e){
                    CleartripUtils.handleException(e);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

                super.onFailure(error, content);
                // The callback can arrive after the fragment is detached. getString and the dialog
                // need an attached fragment and a live activity.
                if(cleartripActivity != null && ReferralFragment.this.isAdded()) {
                    CleartripUtils.hideProgressDialog(cleartripActivity);
                    logData.put("sts", "f");
                    activity.addEventsToLogs(LocalyticsConstants.REFERRAL_CAMPAIGN_API, logData, false);
                    CleartripReferralUtils referralUtils = new CleartripReferralUtils(cleartripActivity);
                    // The OK listener is empty: this dialog has no extra action when dismissed.
                    referralUtils.showCommonReferralDialog(getString(R.string.unable_to_fetch_referral_details_try_later), "", getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, false);
                }
            }
        });

    }

    /**
     * Lays the screen out from the current state. The coupon row depends only on whether a coupon
     * is stored for the signed-in user. Without a campaign it shows an error dialog. Otherwise it
     * picks one of three states: signed in and verified shows the title, link and summary button;
     * signed in but unverified shows the OTP form; signed out shows the sign-in button on a gray
     * background.
     */
    private void initializeView() {

        if(cleartripActivity != null && isAdded()) {
            cleartripActivity.summaryButton.setVisibility(View.GONE);
            // getReferredCoupon is dereferenced directly here, so this assumes the preference
            // manager returns a map even when no coupon was ever saved.
            if (mPreferencesManager.getUserLoggedStatus()
                    && mReferralPreferenceManager.getReferredCoupon()
                    .containsKey(mPreferencesManager.getUserProfileManager().getUserId())) {
                lytReferralCoupon.setVisibility(View.VISIBLE);
                if (mReferralPreferenceManager.getReferredWelcomeText() != null) {
                    referralCoupoMessage.setText(getWelcomeText());
                }
                referralCoupon = mReferralPreferenceManager.getReferredCoupon()
                        .get(mPreferencesManager.getUserProfileManager().getUserId());

            } else {
                lytReferralCoupon.setVisibility(View.GONE);
            }

            if( currentCampaign != null) {
                if (mPreferencesManager.getUserLoggedStatus()) {
                    btnSignin.setVisibility(View.GONE);
                    referralBg.setBackgroundColor(getResources().getColor(R.color.white));
                    // For a country outside the OTP list isPhoneNoVerified returns true, so those
                    // users go straight to the share state.
                    if (isPhoneNoVerified(mPreferencesManager.getUserProfileManager().getUserId(),
                            mPreferencesManager.getCountryPreference())) {
                        lytReferralMessage.setVisibility(View.VISIBLE);
                        referralTitle.setText(currentCampaign.getName());
                        // Either reuses the cached link for this user and campaign or starts an
                        // asynchronous Branch request. The link text fills in later.
                        generateReferralLink();
                        lytReferralShare.setVisibility(View.VISIBLE);
                        lytReferralVerify.setVisibility(View.GONE);
                        cleartripActivity.summaryButton.setVisibility(View.VISIBLE);
                        // The host's summary button is routed into this fragment's onClick, where
                        // the summary case opens the web summary.
                        cleartripActivity.summaryButton.setOnClickListener(this);
                        try {
                            // A "summary" extra on the launch intent opens the summary once. The
                            // extra is removed so that later onStart calls do not open it again.
                            if (getActivity() != null && getActivity().getIntent() != null
                                    && getActivity().getIntent().getBooleanExtra("summary", false)) {
                                getActivity().getIntent().removeExtra("summary");
                                cleartripActivity.summaryButton.performClick();
                            }
                        }catch (Exception e){
                            CleartripUtils.handleException(e);
                        }
                    } else {
                        lytReferralMessage.setVisibility(View.GONE);
                        lytReferralShare.setVisibility(View.GONE);
                        lytReferralVerify.setVisibility(View.VISIBLE);
                        // Prefills the form with the chosen number and clears any OTP left from
                        // before.
                        mobileNo.setText(userPhoneNo);
                        otp.setText("");
                        final HashMap<String, String> hid = CleartripReferralUtils
                                .getDefaultReferralLogMap(cleartripActivity);
                        hid.put("usr", mPreferencesManager.getUserProfileManager().getUserId());
                        activity.addEventsToLogs(LocalyticsConstants.REFERRER_VERIFY_ACCOUNT_VIEWED, hid, false);
                    }
                } else {
                    referralBg.setBackgroundColor(getResources().getColor(R.color.secondary_gray));
                    lytReferralMessage.setVisibility(View.VISIBLE);
                    referralTitle.setText(currentCampaign.getName());
                    btnSignin.setVisibility(View.VISIBLE);
                    lytReferralShare.setVisibility(View.GONE);
                    lytReferralVerify.setVisibility(View.GONE);
                }

                // The description is shown only when non-empty. Otherwise the detail view keeps
                // whatever state it had.
                if (!TextUtils.isEmpty(currentCampaign.getDescription())) {
                    referrelDetail.setText(currentCampaign.getDescription());
                    referrelDetail.setVisibility(View.VISIBLE);
                }
            }else{
                CleartripReferralUtils referralUtils = new CleartripReferralUtils(cleartripActivity);
                referralUtils.showCommonReferralDialog(getString(R.string.unable_to_fetch_referral_details_try_later), "", getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, false);
            }
        }

    }


    /**
     * Runs on every return to the screen, including after the sign-in activity. It resets button
     * visibility, retries the install and reward requests if they are still pending, and lays the
     * screen out again when a campaign is already loaded.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mPreferencesManager.getUserLoggedStatus()) {

            btnSignin.setVisibility(View.GONE);
            cleartripActivity.summaryButton.setVisibility(View.GONE);
        }else {
            btnSignin.setVisibility(View.VISIBLE);
            cleartripActivity.summaryButton.setVisibility(View.GONE);
        }

        // Resends the new-device install request while referral is enabled, install parameters
        // exist, that request has not yet succeeded and the device is online.
        if (PropertyUtil.isReferralEnabled(getActivity()) && !TextUtils.isEmpty(mReferralPreferenceManager.getInstallParam())
                && !mReferralPreferenceManager.isFirstInstallApiSuccess()
                && CleartripUtils.CheckInternetConnection(getActivity())) {
            CleartripReferralUtils.newDeviceInstallRequest(getActivity());
        }

        // Retries the reward claim while a referral install is pending without reward data and the
        // phone check passes. The profile manager is dereferenced here, so a signed-in profile is
        // assumed.
        if (mReferralPreferenceManager.isNewInstallTrigerred() && !mReferralPreferenceManager.isCampaignReferralDataAvailable()
                && isPhoneNoVerified(mPreferencesManager.getUserProfileManager()
                .getUserId(), mPreferencesManager.getCountryPreference()))
            loadRefferedData();

        // On the first start the campaign is usually still loading, and the ref_camp callback
        // calls initializeView instead.
        if (currentCampaign != null){
            initializeView();
        }
    }

    /**
     * Dispatches every click registered in onCreateView and initializeView by view id. Ids without
     * a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // currentCampaign is set here because the summary button is only made visible inside
            // initializeView's non-null campaign branch.
            case R.id.btn_referral_summary:
                final Intent summaryIntent = new Intent(cleartripActivity, WebViewCheckinActivity.class);
                summaryIntent.putExtra("webType", "referral_summary");
                summaryIntent.putExtra("shareLink", shareLink);
                summaryIntent.putExtra("campaign_id", String.valueOf(currentCampaign.getId()));
                startActivity(summaryIntent);
                HashMap<String, String> hid = CleartripReferralUtils
                        .getDefaultReferralLogMap(cleartripActivity);
                hid.put("usr", mPreferencesManager.getUserProfileManager().getUserId());
                activity.addEventsToLogs(LocalyticsConstants.REFERRAL_SUMMARY_VIEWED, hid, false);
                break;
            // Copies referralCoupon as plain text labelled referral_coupon. It copies an empty
            // string if no coupon was found.
            case R.id.lyt_referral_coupon:
                ClipboardManager clipboard = (ClipboardManager) cleartripActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("referral_coupon", referralCoupon);
                clipboard.setPrimaryClip(clip);
                CleartripUtils.showToast(cleartripActivity, getString(R.string.coupon_code_copied));
                break;
            case R.id.referral_view_detail:
                showViewDetailDialog();
                break;
            // Starts sign-in with request code REFERRAL_LOGIN. onActivityResult handles the return
            // and onStart then refreshes the layout.
            case R.id.btn_signin:
                final Intent intent = new Intent(getActivity(), CleartripSigninOrRegisterActivity.class);
                intent.putExtra("screenStyle", "normal");
                intent.putExtra("goTo", "referral");
                intent.putExtra("isPasswordMandatory", true);
                intent.putExtra("screenTitle", getString(R.string.sign_in));
                startActivityForResult(intent, NewBaseActivity.REFERRAL_LOGIN);
                // The hid variable declared in the summary case is reused here, because all cases
                // of a switch share one scope.
                hid = CleartripReferralUtils.getDefaultReferralLogMap(cleartripActivity);
                if (mReferralPreferenceManager.isFirstInstall()) {
                    hid.put("ninst", "y");
                } else {
                    hid.put("ninst", "n");
                }
                activity.addEventsToLogs(LocalyticsConstants.REFERRAL_SIGNIN_CLICKED, hid, false);
                break;
            case R.id.btn_send_otp:
                validateAndSendOtp();
                break;
            case R.id.btn_otp_verify:
                validateAndVerifyOtp();
                break;
            // Copies the text currently shown rather than the shareLink field, which this local
            // variable shadows. An empty link copies nothing and logs nothing.
            case R.id.referral_link:
                String shareLink = null;
                if(txtReferralLink.getText() != null) {
                    shareLink = txtReferralLink.getText().toString();
                }
                if(!TextUtils.isEmpty(shareLink)) {
                    ClipboardManager clipboardManager = (ClipboardManager) cleartripActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("referral_link", shareLink);
                    clipboardManager.setPrimaryClip(clipData);
                    CleartripUtils.showToast(cleartripActivity, getString(R.string.referral_link_copied));
                    final HashMap<String, String> extras = CleartripReferralUtils
                            .getDefaultReferralLogMap(cleartripActivity);
                    extras.put("usr", mPreferencesManager.getUserProfileManager().getUserId());
                    activity.addEventsToLogs(LocalyticsConstants.REFERRAL_INVITE_LINK_COPIED, extras, false);
                }
                break;
            // Each share icon passes its stored ResolveInfo and a short app code that is logged as
            // "app". The generic icon passes null so the system chooses the target.
            case R.id.twitterShare:
                share(twitterLaunchable, "tw");
                break;
            case R.id.fbshare:
                share(fbLaunchable, "fb");
                break;
            case R.id.whatsappShare:
                share(whatsappLaunchable, "wa");
                break;
            case R.id.share:
                share(null,"ot");
                break;
        }
    }

    /**
     * Sends a plain-text ACTION_SEND, aimed at one package when resolve is given. It fills the
     * campaign's subject and message templates, then logs the share. For example, a share_msg "Get
     * REFERRER_INSTALL_AMOUNT at SHARE_URL" with amount 100 and link L becomes "Get 100 at L".
     */
    private void share(ResolveInfo resolve, String appCode) {

        Intent intentShare = new Intent(Intent.ACTION_SEND);

        intentShare.setType("text/plain");

        // With a package set, the intent goes straight to that app. Without one, the choice of app
        // is left to the system.
        if(resolve != null) {
            intentShare.setPackage(resolve.activityInfo.applicationInfo.packageName);
        }

        // These defaults are used only when the campaign has no share subject or message.
        String subject = "subject";
        String text = " text "+shareLink+" text" ;


        if(currentCampaign.getShare_subject() != null)
            subject = currentCampaign.getShare_subject().replace("REFERRER_INSTALL_AMOUNT",getReferrerAmount());
        if(currentCampaign.getShare_msg() != null)
            text = currentCampaign.getShare_msg().replace("REFERRER_INSTALL_AMOUNT",getReferrerAmount()).replace("SHARE_URL",shareLink).replace("MAX_REFERRAL_AMOUNT",getMaxReferralAmount());

        // currentCampaign is dereferenced above without a null check. The share icons only appear
        // after generateReferralLink, which runs only when a campaign exists.
        intentShare.putExtra(Intent.EXTRA_SUBJECT, subject);
        intentShare.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(intentShare);

        final HashMap<String, String> extras = CleartripReferralUtils.getDefaultReferralLogMap(cleartripActivity);
        extras.put("app", appCode);
        extras.put("usr", mPreferencesManager.getUserProfileManager().getUserId());
        activity.addEventsToLogs(LocalyticsConstants.REFERRAL_INVITE_LINK_SHARED, extras, false);

    }

    /**
     * Built once on first use and reused, so later taps re-show the same dialog.
     */
    AlertDialog viewDialog;

    /**
     * Shows the campaign's long description in a dialog at 90% of screen width, with links opened
     * in the in-app web view. Nothing is shown when there is no campaign or no long description.
     */
    private void showViewDetailDialog() {
        try {
            if (currentCampaign != null && currentCampaign.getLong_desc() != null) {
                if (viewDialog == null) {
                    viewDialog = CleartripDeviceUtils.getErrorDialogBox(cleartripActivity , true,
                            getString(R.string.close_btn) , null , "",
                            currentCampaign.getLong_desc(), new IStatusListener(){
                                @Override
                                public void okListener(){
                                    if (viewDialog != null) {
                                        viewDialog.dismiss();
                                    }
                                }

                                @Override
                                public void cancelListener(){
                                }
                            });
                    // requestWindowFeature has to be called before the dialog is first shown,
                    // which is why it runs right after creation.
                    viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                }
                // Skipped while the dialog is already open, so repeated taps do not stack dialogs
                // or log the view twice.
                if (!viewDialog.isShowing()) {
                    viewDialog.show();
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    // For example, a 1080-pixel-wide screen gives a 972-pixel dialog, with height
                    // wrapping the content.
                    int width = (int) (displayMetrics.widthPixels * 0.9);
                    viewDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The message view is looked up by id in the dialog's layout. If it is
                    // missing, the failure is handled here and the dialog stays open without the
                    // text tweaks.
                    try {
                        TextView message = (TextView) viewDialog.findViewById(R.id.message);
                        message.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        // Links in the long description open WebViewActivity with webType "other"
                        // instead of an external browser.
                        message.setMovementMethod(new CTLinkMovementMethod() {
                            @Override
                            public void onLinkClick(String url) {
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("webType", "other");
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        });
                    }catch (Exception e){
                        CleartripUtils.handleException(e);
                    }
                    activity.addEventsToLogs(LocalyticsConstants.REFERRAL_DETAILS_VIEWED, null, false);
                }
            }
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }

    }

    @Override
    public Object getEnterTransition() {
        return super.getEnterTransition();
    }

    /**
     * Clears the old error and validates the number. When valid, it logs the click, hides the
     * keyboard and posts the number and user id to ref_sotp. A toast then shows the server's
     * message or fault message.
     */
    private void validateAndSendOtp() {
        mobileNoWrapper.setError("");
        // This local boolean shadows the mobileNo field, which is why the field is reached through
        // this.mobileNo below.
        boolean mobileNo = isMobileNumberValid();
        if (mobileNo) {
            final HashMap<String, String> hid = CleartripReferralUtils
                    .getDefaultReferralLogMap(cleartripActivity);
            hid.put("usr", mPreferencesManager.getUserProfileManager().getUserId());
            activity.addEventsToLogs(LocalyticsConstants.REFERRAR_SEND_OTP_CLICKED, hid, false);
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.mobileNo.getWindowToken(), 0);
            CleartripUtils.showProgressDialog(activity, getString(R.string.generating_otp));
            final CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();

            // The typed number replaces userPhoneNo, so the link metadata later uses the number
            // the OTP was sent to.
            userPhoneNo = this.mobileNo.getText().toString();
            String userId = mPreferencesManager.getUserProfileManager().getUserId();

            StringEntity se = null;
            JSONObject params = new JSONObject();
            try {
                params.put("mobile_num", userPhoneNo);
                params.put("user_id", userId);
                se = new StringEntity(params.toString());
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            hid.put("phone number", userPhoneNo);
            client.post(cleartripActivity, "ref_sotp", params.toString(),
                    "application/json", new CleartripHttpResponseHandler() {
                        @Override
                        public void onSuccess(String response) {

                            super.onSuccess(response);
                            CleartripUtils.hideProgressDialog(cleartripActivity);
                            // The expected body is
                            // {"message":{"status":...,"message":...,"fault_message":...}}.
                            // Without a message object no toast is shown.
                            if (response != null) {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    JSONObject messageObject = null;

                                    if (object.has("message"))
                                        messageObject = object.getJSONObject("message");

                                    if (messageObject != null) {
                                        // otpSent is true only when status contains "Success".
                                        // Then the toast shows message; otherwise it shows
                                        // fault_message.
                                        otpSent = !messageObject.optString("status").contains("Success") ? false : true;
                                        String message = otpSent ? messageObject.getString("message") : messageObject.getString("fault_message");
                                        Toast.makeText(cleartripActivity, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    CleartripUtils.handleException(e);
                                }
                            }

                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            CleartripUtils.hideProgressDialog(cleartripActivity);

                        }
                    });
        }
    }

    /**
     * Accepts an optional leading + followed by digits only, and sets an error on the wrapper when
     * the text fails. For example, "+919876543210" passes, "98765 43210" fails on the space, and
     * an empty field fails.
     */
    private boolean isMobileNumberValid() {
        boolean isValid = true;
        if (mobileNo.getText().toString().isEmpty() || !mobileNo.getText().toString().matches("^\\+?\\d*$")) {
            mobileNoWrapper.setError(getString(R.string.mobile_number_is_not_valid));
            isValid = false;
        }
        return isValid;
    }

    /**
     * Checks the number, then the OTP, in order, and stops at the first failure. A blank OTP,
     * non-digits and fewer than five characters each get their own message. For example, "12a45"
     * fails the digit check, "1234" fails the length check and "12345" passes. A valid pair is
     * posted to ref_votp.
     */
    private void validateAndVerifyOtp() {
        boolean isValid;
        // When the number is invalid, any earlier OTP error is left on screen because the later
        // branches do not run.
        if (!isMobileNumberValid()) {
            isValid = false;
        } else if (otp.getText() == null || otp.getText().toString().isEmpty()) {
            otpWrapper.setError(getString(R.string.otp_blank_msg));
            isValid = false;
        } else if (!(otp.getText().toString().matches("^-?\\d+$"))) {
            otpWrapper.setError(getString(R.string.otp_not_digit));
            isValid = false;
        } else if (otp.getText().length() < 5) {
            otpWrapper.setError(getString(R.string.otp_invalid));
            isValid = false;
        } else {
            otpWrapper.setError("");
            isValid = true;
        }

        if (isValid) {
            ((InputMethodManager) cleartripActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.otp.getWindowToken(), 0);
            CleartripUtils.showProgressDialog(cleartripActivity, getString(R.string.verifying_otp));
            final CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();

            // userPhoneNo is refreshed from the field so it matches the number being verified.
            userPhoneNo = mobileNo.getText().toString();
            String userOtp = otp.getText().toString();
            String userId = mPreferencesManager.getUserProfileManager().getUserId();

            StringEntity se = null;
            JSONObject params = new JSONObject();
            try {
                // The OTP is sent as an integer, so leading zeros are dropped: "01234" goes as
                // 1234. A value outside int range throws here and the post goes out without the
                // otp key.
                params.put("otp", Integer.parseInt(userOtp));
                params.put("mobile_num", userPhoneNo);
                params.put("user_id", userId);
                se = new StringEntity(params.toString());
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            final HashMap<String, String> hid = CleartripReferralUtils
                    .getDefaultReferralLogMap(cleartripActivity);
            hid.put("usr", mPreferencesManager.getUserProfileManager().getUserId());
            otpVerify = false;
            client.post(cleartripActivity, "ref_votp", params.toString(),
                    "application/json", new CleartripHttpResponseHandler() {
                        @Override
                        public void onSuccess(String response) {
                            CleartripUtils.hideProgressDialog(cleartripActivity);
                            try {
                                // The number is stored as the referee number as soon as any
                                // response arrives, before its content is checked.
                                mReferralPreferenceManager.setRefereePhoneNumber(userPhoneNo);
                                String message = null;
                                JSONObject object = new JSONObject(response);
                                JSONObject messageObject = null;
                                JSONObject faultObject = null;
                                // A response carries either a message object or a fault object.
                                // With neither, message stays null and the toast shows no server
                                // text.
                                if (object.has("message"))
                                    messageObject = object.getJSONObject("message");
                                else if (object.has("fault"))
                                    faultObject = object.getJSONObject("fault");
                                if (messageObject != null) {
                                    String verify = messageObject.optString("status");
                                    otpVerify = (verify != null && verify.contains("Success")) ? true : false;
                                    message = messageObject.getString("message");
                                } else if (faultObject != null) {
                                    message = faultObject.getString("fault_message");
                                    hid.put("sts", "f");
                                }
                                // On success the key "userId<>country", such as "42<>IN", is
                                // appended to the verified list that isPhoneNoVerified reads.
                                // Verifying again adds the key again.
                                if (otpVerify) {
                                    ArrayList<String> verifiedPhone = mReferralPreferenceManager.getVerifiedPhoneUserId();
                                    if (verifiedPhone == null) {
                                        verifiedPhone = new ArrayList<String>();
                                    }
                                    verifiedPhone.add(mPreferencesManager.getUserProfileManager().getUserId() + "<>" + mPreferencesManager.getCountryPreference());
                                    mReferralPreferenceManager.setVerifiedPhoneUserId(verifiedPhone);
                                    mReferralPreferenceManager.setRefereePhoneNumber(userPhoneNo);
                                    hid.put("sts", "s");
                                    // Re-laying out at this point moves the screen from the OTP
                                    // form to the share state, because isPhoneNoVerified now finds
                                    // the new key.
                                    initializeView();

                                    if (mReferralPreferenceManager.isNewInstallTrigerred() && !mReferralPreferenceManager.isCampaignReferralDataAvailable()
                                            && isPhoneNoVerified(mPreferencesManager.getUserProfileManager()
                                                        .getUserId(), mPreferencesManager.getCountryPreference()))
                                        loadRefferedData();
                                }
                                Toast.makeText(cleartripActivity, message, Toast.LENGTH_SHORT).show();
                                activity.addEventsToLogs(LocalyticsConstants.REFERRAR_VERIFY_ACCOUNT_CLICKED, hid, false);


                            } catch (JSONException e) {
                                CleartripUtils.handleException(e);
                                hid.put("sts", "f");
                                activity.addEventsToLogs(LocalyticsConstants.REFERRAR_VERIFY_ACCOUNT_CLICKED, hid, false);
                            }

                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            CleartripUtils.hideProgressDialog(cleartripActivity);
                            hid.put("sts", "f");
                            activity.addEventsToLogs(LocalyticsConstants.REFERRAR_VERIFY_ACCOUNT_CLICKED, hid, false);

                        }
                    });

        }

    }

    /**
     * Loads the short link for this user and campaign from the cache map keyed
     * "userId<>campaignId", such as "42<>7". When none is cached it builds Branch metadata from
     * the profile and campaign and requests a short URL. The callback stores the result in the
     * cache and shows it through setShareLink.
     */
    private void generateReferralLink() {
        if(cleartripActivity != null && isAdded()) {
            if(mReferralPreferenceManager.getShareLink() != null &&
                    mReferralPreferenceManager.getShareLink().get(mPreferencesManager.getUserProfileManager().getUserId() + "<>" + currentCampaign.getId()) != null){
                shareLink   =  mReferralPreferenceManager.getShareLink().get(mPreferencesManager.getUserProfileManager().getUserId() + "<>" + currentCampaign.getId());
            }else {
                shareLink = "";
            }
            if(TextUtils.isEmpty(shareLink)) {
                CleartripUtils.showProgressDialog(cleartripActivity, getString(R.string.listing_your_app));
                final HashMap<String, String> referralLinkData = new HashMap<>();
                // A missing part of the campaign's reward chain throws here. The link is still
                // requested with the metadata gathered so far.
                try{
                    String welcome_text = currentCampaign.getWelcome_text();
                    String referrer = mPreferencesManager.getUserProfileManager().getUserFullName();

                    referralLinkData.put("welcomeText", welcome_text);
                    referralLinkData.put("referrer", referrer);
                    referralLinkData.put("referrer_id", mPreferencesManager.getUserProfileManager().getUserId());
                    referralLinkData.put("referrer_phone", userPhoneNo);
                    referralLinkData.put("referrer_email", mPreferencesManager.getUserProfileManager().getUserName());
                    referralLinkData.put("referrer_device_id", Settings.Secure.getString(cleartripActivity.getContentResolver(),
                            Settings.Secure.ANDROID_ID));
                    referralLinkData.put("campaign_id", String.valueOf(currentCampaign.getId()));
                    referralLinkData.put("start_date_time", currentCampaign.getStart_date_time());
                    referralLinkData.put("end_date_time", currentCampaign.getEnd_date_time());
                    referralLinkData.put("campaign_country", currentCampaign.getCountry());
                    referralLinkData.put("currency", currentCampaign.getCurrency());
                    String referee_amount = currentCampaign.getReward_details().getApp_install().getReferee().getAmount();
                    referralLinkData.put("reward_amount", referee_amount);


                }catch (Exception e){
                    CleartripUtils.handleException(e);
                }

                BranchUniversalObject buo = new BranchUniversalObject();
                buo.addContentMetadata(referralLinkData);
                // Stage carries the user id and campaign carries "id_country", such as "7_IN", so
                // links can be told apart by user and campaign.
                LinkProperties linkProperties = new LinkProperties()
                        .setChannel("android").setFeature("referral").setStage(mPreferencesManager.getUserProfileManager().getUserId());
                linkProperties.setCampaign(currentCampaign.getId()+"_"+currentCampaign.getCountry());

                buo.generateShortUrl(cleartripActivity, linkProperties,
                        new Branch.BranchLinkCreateListener() {
                            @Override
                            public void onLinkCreate(String url, BranchError error) {
                                // Counted before anything else, so a second callback from the
                                // retry below sees a count of 2.
                                linkCreateTryCount++;
                                CleartripUtils.hideProgressDialog(cleartripActivity);
                                try {
                                    // Links over 100 characters are reported as non-fatal issues
                                    // together with the metadata. A null url throws here and is
                                    // caught.
                                    if(url.length() > 100){
                                        JSONObject json = new JSONObject();
                                        if(referralLinkData != null){
                                            json = new JSONObject(referralLinkData);
                                        }
                                        CleartripUtils.trackNonFatalIssues(json.toString() + ":: <url> "+url);
                                    }
                                }
                                catch (Exception e){
                                    CleartripUtils.handleException(e);
                                }

                                // An overlong link is retried once before being accepted
                                if (url != null && (url.length() <= 100 || linkCreateTryCount > 1)) {
                                    // The accepted link is written into the per-user-and-campaign
                                    // cache and shown, so later visits skip the Branch request.
                                    shareLink   = url;
                                    HashMap<String, String> mShareLink = mReferralPreferenceManager.getShareLink();
                                    mShareLink.put(mPreferencesManager.getUserProfileManager().getUserId() + "<>" + currentCampaign.getId(), shareLink);
                                    mReferralPreferenceManager.setShareLink(mShareLink);
                                    setShareLink();
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("share_link", url);
                                }else if(linkCreateTryCount == 1){
                                    generateReferralLink();
                                }
                            }
                        });
            }else{
                setShareLink();
            }
        }
    }

    /**
     * Shows shareLink and queries the apps that handle a plain-text ACTION_SEND. Packages whose
     * names contain the three matched markers get their ResolveInfo stored and their icon shown.
     * The generic share icon appears whenever at least one handler exists. Icons shown here are
     * never hidden again by this method.
     */
    private void setShareLink(){
        txtReferralLink.setText(shareLink);
        final List<String> packages = new ArrayList<String>();

        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, "test");

        i.setType("text/plain");

        List<ResolveInfo> resInfo = cleartripActivity.getPackageManager().queryIntentActivities(i, 0);

        for (ResolveInfo resolveInfo : resInfo) {
            packages.add(resolveInfo.activityInfo.packageName);
            if (resolveInfo.activityInfo.packageName.contains("com.facebook.katana")) {
                fbLaunchable = resolveInfo;
                facebookShare.setVisibility(View.VISIBLE);
            }
            if (resolveInfo.activityInfo.packageName.contains("twitter")) {
                twitterLaunchable = resolveInfo;
                twitterShare.setVisibility(View.VISIBLE);
            }
            if(resolveInfo.activityInfo.packageName.contains("whatsapp")){
                whatsappLaunchable = resolveInfo;
                whatsappShare.setVisibility(View.VISIBLE);
            }
        }
        moreShare.setVisibility((packages.isEmpty()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REFERRAL_LOGIN is the sign-in request started from btn_signin. The stored referee number
        // is cleared so the signed-in user's own mobile fills the form.
        if (requestCode == NewBaseActivity.REFERRAL_LOGIN) {
            // The form is reset only while the fragment is visible. Otherwise the stored number
            // and the form keep their values.
            if(isVisible()) {
                mReferralPreferenceManager.setRefereePhoneNumber("");
                if (mPreferencesManager.getUserLoggedStatus() &&
                        mPreferencesManager.getUserProfileManager().getUserMobileNumber() != null) {
                    userPhoneNo = mPreferencesManager.getUserProfileManager().getUserMobileNumber();
                    mobileNo.setText(userPhoneNo);
                }
                // Any OTP typed before sign-in is discarded because it belonged to the earlier
                // number.
                otp.setText("");
            }

        }

    }


    /**
     * Reads the referee app-install amount from the campaign rewards. When the campaign currency
     * is set and the != test against the preferred currency holds, it returns convertFare's result
     * as a string. It fills REFERRER_INSTALL_AMOUNT in share().
     */
    private String getReferrerAmount(){
        String amount   = currentCampaign.getReward_details().getApp_install().getReferee().getAmount();
        if(currentCampaign.getCurrency() != null){
            if(currentCampaign.getCurrency() != mPreferencesManager.getCurrencyPreference()){
                amount = CleartripUtils.convertFare(getContext(), amount,
                        currentCampaign.getCurrency(), mPreferencesManager.getCurrencyPreference()).toString();
            }
        }
        return amount;
    }

    /**
     * Returns the campaign's max reward amount. When the campaign currency is set and the != test
     * against the profile currency holds, it returns the amount converted into the preferred
     * currency. It fills MAX_REFERRAL_AMOUNT in share().
     */
    private String getMaxReferralAmount(){
        String maxAmount    = currentCampaign.getReward_details().getMax_amount();
        if(currentCampaign.getCurrency()!= null){
            if(currentCampaign.getCurrency() !=
                    mPreferencesManager.getUserProfileManager().getCurrency()){
                maxAmount = CleartripUtils.convertFare(getContext(), maxAmount,
                        currentCampaign.getCurrency(), mPreferencesManager.getCurrencyPreference()).toString();
            }
        }
        return maxAmount;
    }


    /**
     * Returns true for any country outside the OTP country list, so users there need no
     * verification. Inside the list, it needs a non-null user id and a stored entry
     * "userId<>country", so "42" in "IN" needs "42<>IN" in the verified list.
     */
    private boolean isPhoneNoVerified(String userId, String countryCode){
        boolean verified = false;
        ArrayList<String> supportedCountryList = PropertyUtil.getReferralOTPCountries(getActivity());
        if(supportedCountryList != null && supportedCountryList.contains(countryCode)){
            if(userId != null)
            if(mReferralPreferenceManager.getVerifiedPhoneUserId() != null)
            verified =  mReferralPreferenceManager.getVerifiedPhoneUserId().contains(userId + "<>" + countryCode );
        }else {
            verified = true;
        }
        return verified;

    }
}
