/*
 * Shows a one-time-password step for a pay-at-hotel booking inside a FrameLayout. The constructors
 * inflate and bind the views; initialize must run next, as it stores the itinerary, builds request
 * parameters and attaches listeners. Tapping send asks the OtpListener for a number and email,
 * switches to the code panel and requests a code, and a timer on a shared Handler later offers
 * resend. Every edit leaving five or more characters starts a verify request, and state plus a
 * request counter decide which reply counts. Success enables confirm, whose click returns to the
 * listener, and shows one of three panels.
 */
package com.quanetia.android.custom.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.hotels.pah.PahDateModel;
import com.quanetia.android.model.payment.OtpListener;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;

import org.json.JSONObject;

@HanselInclude
public class OtpLayout extends FrameLayout implements TextWatcher, View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in initUI from ids in the inflated layout; these fields stay
     * package-visible so the view binder can assign them.
     */
    @Bind(R.id.hotels_send_otp)
    TextView tapToVerify;
    @Bind(R.id.resend_otp_button)
    TextView resendOtp;

    @Bind(R.id.img_confirmation_mode)
    ImageView img_confirmation_mode;
    @Bind(R.id.txt_confirmation_date)
    TextView txt_confirmation_date;
    @Bind(R.id.txt_total_ammount)
    TextView txt_total_ammount;
    @Bind(R.id.txt_mode_of_confirmatioin)
    TextView txt_mode_of_confirmatioin;


    @Bind(R.id.otp_verify_editText)
    EditText otpVerifyEditText;
    @Bind(R.id.confirm_booking)
    Button confirmBookingButton;



    @Bind(R.id.verify_otp_parent)
    View    verifyOtpParent;
    @Bind(R.id.otp_confirm_lyt)
    View    otpConfirmationLLyt;
    @Bind(R.id.pah_trust_markers)
    View    pahTrustMarkers;



    @Bind(R.id.pay_at_hotel_secondary_message)
    TextView phnNumText;
    @Bind(R.id.otpErrorTxt)
    TextView otpErrorTxt;
    @Bind(R.id.progress)
    ProgressBar progressBar;


    @Bind(R.id.passwordWrapper)
    TextInputLayout inputLayout;
    @Bind(R.id.otpHeaderTxt)
    TextView otpHeaderTxt;
    @Bind(R.id.pay_at_hotel_layout)
    ScrollView scrollView;
    @Bind(R.id.pay_at_hotel_send_otp_parent)
    LinearLayout payAtHotelSendOtpParent;


    /**
     * Booking choices copied from PahDateModel in initialize; isPahCC takes priority over
     * showReconfirmationStartDate when the success panel is chosen.
     */
    private boolean isPahCC;
    private boolean showReconfirmationStartDate;

    private String phnNum;
    /**
     * These start empty so the trust-marker messages still build when initialize received no date
     * model.
     */
    private String startDate = "";
    private String endDate = "";
    private String reconfirmationStartDate;
    private String ammount = "";

    /**
     * One Handler shared by all instances; each instance posts and removes its own runnable, so
     * removeCallbacks in one layout leaves another layout's timer alone.
     */
    private static Handler handler = new Handler();
    /**
     * Current step of the flow, public so callers can read it; the verify reply handler compares
     * against it to drop stale results.
     */
    public OTP_STATUS state;
    private Context context;
    private String itineraryId;
    /**
     * Holds the itinerary id under the placeholder key that both the send and verify requests pass
     * to the HTTP client; it stays null until initialize runs.
     */
    HashMap<String, String> urlParamsItineraryId;
    /**
     * Incremented by each verify request; a reply handler keeps the value current at its creation,
     * so only the newest request's reply is applied. For example, typing a fifth and then a sixth
     * digit sends requests 1 and 2, and a late reply to request 1 is ignored.
     */
    private int verifyRequestCount;

    /**
     * Steps move from INIT to SENT_OTP when a code is requested, to VERIFY_OTP while a check is
     * pending, and to VERIFIED once a successful reply is handled, whether the code matched or
     * not; rollBackToInitView returns to INIT.
     */
    @HanselInclude
    public enum OTP_STATUS {
        INIT,
        SENT_OTP,
        VERIFY_OTP,
        VERIFIED
    }
    /**
     * Every constructor form ends in initUI, so the views are bound whether the layout is built in
     * code or inflated from XML.
     */
    public OtpLayout(Context context) {
        super(context);
        initUI(context);
    }

    public OtpLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        initUI(context);
    }

    public OtpLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initUI(context);
    }

    @TargetApi(21)
    public OtpLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    /**
     * Inflating with attachToRoot true adds the layout as this view's children and returns this
     * view, so binding against v resolves ids within this layout.
     */
    private void initUI(Context context){
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.otp_layout_vbf, this, true);
        ButterKnife.bind(this, v);
    }

    /**
     * Must be called once the views are bound and before any interaction, since listeners and
     * request parameters are set only here. With a null model the flags stay false and the texts
     * keep their defaults; an exception from a getter keeps the values read before it. The confirm
     * button starts disabled at 30% opacity until verification succeeds.
     */
    public void initialize(String itineraryId, PahDateModel pahDateModel){
        state = OTP_STATUS.INIT;
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.itineraryId = itineraryId;
        if(pahDateModel != null){
            try {
                isPahCC = pahDateModel.ispahCC();
                showReconfirmationStartDate = pahDateModel.isShowReconfirmationStartDate();
                startDate = pahDateModel.getPahccReconfirmationStartDate();
                endDate = pahDateModel.getPahccReconfirmationEndDate();
                ammount = pahDateModel.getBookingFee();
                reconfirmationStartDate = pahDateModel.getReconfirmationStartDate();
            }catch (Exception e){
                CleartripUtils.handleException(e);
            }
        }
        // Refreshes the message with the number already stored; before any send it is null, so the
        // text ends in "phone number".
        setPhnNum(phnNum);
        urlParamsItineraryId = new HashMap<String, String>();
        urlParamsItineraryId.put("{itinerary_id}", itineraryId);
        tapToVerify.setOnClickListener(this);
        resendOtp.setOnClickListener(this);
        confirmBookingButton.setOnClickListener(this);
        confirmBookingButton.setEnabled(false);
        confirmBookingButton.setAlpha(0.3f);
        otpVerifyEditText.addTextChangedListener(this);
    }

    /**
     * Resetting state to INIT makes any verify reply still in flight be ignored. Clearing the text
     * fires afterTextChanged with an empty value, which cancels a pending resend timer without
     * sending a check.
     */
    public void rollBackToInitView(){
        state = OTP_STATUS.INIT;
        payAtHotelSendOtpParent.setVisibility(View.VISIBLE);
        verifyOtpParent.setVisibility(View.GONE);

        otpVerifyEditText.setText("");
        otpVerifyEditText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        resendOtp.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        otpConfirmationLLyt.setVisibility(View.GONE);
        confirmBookingButton.setOnClickListener(this);
        confirmBookingButton.setEnabled(false);
        confirmBookingButton.setAlpha(0.3f);
    }

    /**
     * The counter is raised before the handler is built, so the handler captures this request's
     * number. The "_" parameter carries the current time in milliseconds, so repeated checks of
     * the same code produce different request parameters.
     */
    private void verifyOtpCall(String otpString){
        state = OTP_STATUS.VERIFY_OTP;
        verifyRequestCount++;
        HashMap<String,String> reqParams = new HashMap<>();
        reqParams.put("otp", otpString);
        reqParams.put("_",String.valueOf(System.currentTimeMillis()));
        CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
        client.get(context, "htl_otp_verify_sp", urlParamsItineraryId,reqParams, new VerifyOtpResponseHandler());
    }


    /**
     * Dispatches by view id: send and resend both go through sendOtpCall and differ only in the
     * flag, while confirm just notifies the listener and does nothing when none is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.hotels_send_otp:
                sendOtpCall(false);
                break;
            case R.id.resend_otp_button:
                sendOtpCall(true);
                break;
            case R.id.confirm_booking:
                if(listener!=null)
                    listener.onSubmitClick();
                break;
        }
    }

    /**
     * Nothing happens without a listener. The number comes from onSendOtpClick and the email from
     * getEmailOnClick; if the email lookup throws, the empty default still passes the null check.
     * Either value being null keeps the user on the first panel with a shake (first send only) and
     * a prompt in the header.
     */
    private void sendOtpCall(final boolean isResendOtp){
        if(listener != null) {
            String mqlNumber = listener.onSendOtpClick();
            String emailText = "";
            try{
                emailText = listener.getEmailOnClick();
            }catch (Exception e){
                CleartripUtils.handleException(e);
            }
            if(mqlNumber != null && emailText != null) {
                // The panel switches before the request is sent and stays switched even if the
                // request fails.
                state = OTP_STATUS.SENT_OTP;
                payAtHotelSendOtpParent.setVisibility(GONE);
                verifyOtpParent.setVisibility(View.VISIBLE);
                final Animation animationUp = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
                CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
                HashMap<String,String> params = new HashMap<>();
                params.put("mobile_number",mqlNumber);
                params.put("isPah", "true");
                params.put("email", emailText);
                setPhnNum(mqlNumber);
                // A resend shows RESENT in gray, disables itself and restarts the 20-second timer
                // at once. A first send instead slides the code panel in, focuses the field and
                // opens the keyboard when the slide ends, and starts the timer only after the
                // server replies successfully.
                if(isResendOtp){
                    resendOtp.setText("RESENT");
                    resendOtp.setTextColor(getResources().getColor(R.color.primary_gray));
                    resendOtp.setEnabled(false);
                    handler.postDelayed(runnable, 20000);
                }else {
                    verifyOtpParent.setAnimation(animationUp);
                    animationUp.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            otpVerifyEditText.requestFocus();
                            CleartripDeviceUtils.showKeyBoard(otpVerifyEditText);
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                client.get(context, "htl_otp_send_sp", urlParamsItineraryId, params, new CleartripHttpResponseHandler(){
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        if (!isResendOtp){
                            handler.postDelayed(runnable, 20000);
                        }
                    }
                    @Override
                    public void onFailure(Throwable error, String content) {
                        // On failure only the connectivity check runs; state remains SENT_OTP and
                        // no resend timer is started for a first send.
                        CleartripUtils.CheckInternetConnection(context);
                    }
                });
            }else {
                final Animation shakeUp = AnimationUtils.loadAnimation(getContext(), R.anim.shake_fast);
                if(!isResendOtp)
                    payAtHotelSendOtpParent.startAnimation(shakeUp);
                otpHeaderTxt.setText("Please fill your contact details");
            }
        }
    }

    /**
     * Kept as one object per instance so afterTextChanged can cancel exactly the timer this layout
     * posted.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showResendOtpButton();
        }
    };

    /**
     * Runs when the wait ends: it replaces the RESENT label and makes the resend view visible,
     * enabled and blue again.
     */
    private void showResendOtpButton(){
        resendOtp.setText(R.string.resend_otp);
        resendOtp.setVisibility(View.VISIBLE);
        resendOtp.setEnabled(true);
        resendOtp.setTextColor(getResources().getColor(R.color.primary_blue));
    }

    /**
     * Reply handler for one verify request; it reads and changes the outer layout's state and
     * views.
     */
    @HanselInclude
    class VerifyOtpResponseHandler extends CleartripHttpResponseHandler{
        /**
         * Field initializers run at construction, so this holds the counter value from the
         * verifyOtpCall that created the handler.
         */
        private final int requestId = verifyRequestCount;
        public VerifyOtpResponseHandler(){
            super();
        }
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            try {
                otpVerifyEditText.clearFocus();
                CleartripDeviceUtils.hideKeyBoard(context, otpVerifyEditText);
                // Responses arriving after rollBackToInitView (INIT) or after an earlier result
                // was handled (VERIFIED), or to a check superseded by a newer one, are ignored,
                // apart from hiding the keyboard.
                if(state == OTP_STATUS.VERIFY_OTP && requestId == verifyRequestCount){
                    state = OTP_STATUS.VERIFIED;
                    progressBar.setVisibility(GONE);
                    // The status value is read as a string and parsed by Boolean.parseBoolean, so
                    // only "true" in any letter case counts as verified. A missing key throws into
                    // the catch below after state and the progress bar have already been updated.
                    JSONObject replyjson = new JSONObject(response);
                    boolean verified = Boolean.parseBoolean(replyjson.getString("status"));
                    if(verified){
                        // The number is stored as verified only when auto-verification is enabled
                        // by property; the success UI appears either way.
                        if (PropertyUtil.isMobileAutoVerificationEnabled()) {
                            saveVerifiedNumberToPref(phnNum);
                        }
                        showVerifcationSucessUI(phnNum);
                    }else {
                        // Wrong code: hides the booking details, shows the error text and the
                        // resend option, and marks the input with a blank error so the field looks
                        // wrong without a second message. It then scrolls toward the confirm
                        // button.
                        pahTrustMarkers.setVisibility(GONE);
                        otpErrorTxt.setVisibility(View.VISIBLE);
                        resendOtp.setVisibility(View.VISIBLE);
                        inputLayout.setError(" ");
                        scrollView.scrollTo(0, confirmBookingButton.getTop());
                        otpVerifyEditText.clearFocus();
                    }
                }
            }catch (Exception e){
                CleartripUtils.handleException(e);
            }
        }

        /**
         * Network failure is shown whatever the state or request number, and state stays
         * VERIFY_OTP, so editing the code sends a fresh check.
         */
        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            progressBar.setVisibility(GONE);
            otpErrorTxt.setText("Sorry..Some thing went wrong.");
            otpErrorTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Supplies the number and email and receives the confirm click; while null, the send, resend
     * and confirm clicks do nothing.
     */
    private OtpListener listener;

    public OtpListener getListener() {
        return listener;
    }

    public void setListener(OtpListener listener) {
        this.listener = listener;
    }

    public String getPhnNum() {
        return phnNum;
    }

    /**
     * Stores the number and rewrites the prompt, ending in the number or, when it is null, in the
     * words "phone number".
     */
    public void setPhnNum(String phnNum) {
        this.phnNum = phnNum;
        String messageText = getResources().getString(R.string.we_will_send_an_verification_code_to_your_);
        if(phnNum != null)
            phnNumText.setText(messageText+" "+phnNum);
        else
            phnNumText.setText(messageText+" phone number");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Any edit hides the resend option, clears the input's error and hides the booking details,
     * undoing a failed-check display.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        resendOtp.setVisibility(View.GONE);
        inputLayout.setErrorEnabled(false);
        pahTrustMarkers.setVisibility(View.GONE);
    }
    /**
     * Each change cancels a pending resend timer, then checks the full text once it has five or
     * more characters. "1234" sends nothing, "12345" sends one check and "123456" another, and
     * only the later reply is applied.
     */
    @Override
    public void afterTextChanged(Editable s) {
        handler.removeCallbacks(runnable);
        if(s != null ) {
            if(s.toString().length() >= 5) {
                progressBar.setVisibility(View.VISIBLE);
                verifyOtpCall(s.toString());
            }
        }
    }

    /**
     * Public so a caller can show the verified state directly for a known number. It enables
     * confirm, marks the field with a tick and picks one panel: the credit-card details when
     * isPahCC, otherwise the call details when showReconfirmationStartDate, otherwise the plain
     * confirmation panel sliding in.
     */
    public void showVerifcationSucessUI(String mobileNumber){
        setPhnNum(mobileNumber);
        state = OTP_STATUS.VERIFIED;
        payAtHotelSendOtpParent.setVisibility(GONE);
        otpErrorTxt.setVisibility(GONE);
        resendOtp.setVisibility(View.GONE);
        otpVerifyEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.success_tick, 0);
        confirmBookingButton.setEnabled(true);
        confirmBookingButton.setAlpha(1f);

        if(isPahCC){
            verifyOtpParent.setVisibility(GONE);
            otpConfirmationLLyt.setVisibility(GONE);
            showTrustMarkersWithCC();
        } else if(showReconfirmationStartDate){
            verifyOtpParent.setVisibility(GONE);
            otpConfirmationLLyt.setVisibility(GONE);
            showTrustMarkersWithCall();
        } else {
            pahTrustMarkers.setVisibility(GONE);
            otpConfirmationLLyt.setVisibility(View.VISIBLE);
            verifyOtpParent.setVisibility(GONE);
            final Animation animationUp = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
            otpConfirmationLLyt.setAnimation(animationUp);
        }
    }

    /**
     * Records the number through the shared hotel preference manager.
     */
    private void saveVerifiedNumberToPref(String number){
        HotelsPreferenceManager.instance(context).addVerifiedPhoneToPref(number);
    }

    /***
     * shows your booking details for PAH CC flow.
     */
    private void showTrustMarkersWithCC(){
        try {
            pahTrustMarkers.setVisibility(View.VISIBLE);
            // endDate and ammount come from initialize; without a date model they are empty and
            // the sentences show no value.
            txt_confirmation_date.setText("Confirm your booking on or before " + endDate + " by adding your credit card. You won\u2019t be charged");
            txt_total_ammount.setText("Make a payment of " + ammount + " at the hotel");
            txt_mode_of_confirmatioin.setText("Confirm later using Credit card");
            img_confirmation_mode.setImageDrawable(getResources().getDrawable(R.drawable.pah_cc_card));
            final Animation animationUp = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
            pahTrustMarkers.setAnimation(animationUp);
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }
    }

    /***
     * shows your booking details for PAH CALL flow.
     */
    private void showTrustMarkersWithCall(){
        try {
            pahTrustMarkers.setVisibility(View.VISIBLE);
            // Uses reconfirmationStartDate rather than the card end date, because this message
            // gives the day of the call.
            txt_confirmation_date.setText("We\u2019ll call you on " + reconfirmationStartDate + " to confirm your travel plans");
            txt_total_ammount.setText("Make a payment of " + ammount + " at the hotel");
            txt_mode_of_confirmatioin.setText("Confirm later");
            img_confirmation_mode.setImageDrawable(getResources().getDrawable(R.drawable.pah_call));
            final Animation animationUp = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
            pahTrustMarkers.setAnimation(animationUp);
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }
    }
    
}
