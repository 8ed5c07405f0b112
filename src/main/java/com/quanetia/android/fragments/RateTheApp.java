/*
 * Runs a rate-the-app prompt for a FragmentActivity: show() applies a remote-config switch and the
 * display limits kept by RateTheAppUtils, then showPrompt() adds a RateTheAppFragment under the
 * tag "rmmFragment". The dialog texts come from the setters or from string resources. This object
 * passes itself to the fragment as the callback, so the dialog's buttons and cancel come back
 * through the _handle methods. The positive choice leads to the store listing or a thank-you
 * screen, and the negative choice leads to a feedback screen. Analytics events go to the CleverTap
 * default instance as "Account_UI_Action", tagged with sourceName. Texts are copied into the
 * fragment when it is shown, so setters only take effect if called before that.
 */
package com.quanetia.android.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.RateTheAppActivity;
import com.quanetia.android.activity.feedback.GiveUsYourFeedbackActivity;
import com.quanetia.android.core.utils.APIUtils;
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.RateTheAppUtils;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.HashMap;

public class RateTheApp implements RateTheAppFragment.RTAFragmentInterface {

    private FragmentActivity mActivity;
    /**
     * Starts as true in the constructor; it must not be set to null, because _handleCancel unboxes
     * it.
     */
    private Boolean mHandleCancelAsNeutral;
    /**
     * This and the next four text fields stay null until set, and null means the matching getter
     * falls back to a string resource.
     */
    private String mDialogTitle;
    private String mDialogMessage;
    private String mPositiveBtn;
    private String mNeutralBtn;
    private String mNegativeBtn;
    /**
     * Passed to logRateTheAppPrompt each time show() actually displays a dialog; a null caller
     * becomes Launch.
     */
    private RateTheAppUtils.Caller mCaller;
    private String emailId;
    /**
     * Sent as source_page_name in every event and as the "sourceName" extra to RateTheAppActivity;
     * it stays null if never set.
     */
    private String sourceName;
    /**
     * Only showRatingPrompt assigns this, so showRateApp needs showRatingPrompt to have run first.
     */
    private ReviewManager reviewManager;
    /**
     * show() clears this before calling showPrompt, so afterwards it says whether that call put a
     * new dialog on screen.
     */
    private boolean mPromptShown;

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Cancel defaults to neutral handling; emailId may be null or empty.
     */
    public RateTheApp(FragmentActivity activity, RateTheAppUtils.Caller cls, String email) {
        this.mHandleCancelAsNeutral = true;
        this.mActivity = activity;
        if (cls == null){
            cls = RateTheAppUtils.Caller.Launch;
        }
        this.mCaller = cls;

        this.emailId = email;
    }

    /**
     * Returns the set title or, when none was set, R.string.rate_app_new; the other button getters
     * follow the same fallback pattern.
     */
    public String getDialogTitle() {
        if (this.mDialogTitle == null) {
            return mActivity.getString(R.string.rate_app_new);
        } else {
            return mDialogTitle;
        }
    }

    public void setDialogTitle(String dialogTitle) {
        this.mDialogTitle = dialogTitle;
    }

    public String getDialogMessage() {
        if (this.mDialogMessage == null) {
            return mActivity.getString(R.string.rate_app_detail_new);
        } else {
            return mDialogMessage;
        }
    }

    public void setDialogMessage(String dialogMessage) {
        this.mDialogMessage = dialogMessage;
    }

    public String getPositiveBtn() {
        if (this.mPositiveBtn == null) {
            return mActivity.getString(R.string.love_it);
        } else {
            return this.mPositiveBtn;
        }
    }

    public void setPositiveBtn(String positiveBtn) {
        this.mPositiveBtn = positiveBtn;
    }

    public String getNeutralBtn() {
        if (this.mNeutralBtn == null) {
            return mActivity.getString(R.string.not_happy);
        } else {
            return mNeutralBtn;
        }
    }

    public void setNeutralBtn(String neutralTitle) {
        this.mNeutralBtn = neutralTitle;
    }

    public String getNegativeBtn() {
        if (this.mNegativeBtn == null) {
            return mActivity.getString(R.string.not_happy);
        } else {
            return mNegativeBtn;
        }
    }

    public void setNegativeBtn(String negativeBtn) {
        this.mNegativeBtn = negativeBtn;
    }

    public void setHandleCancelAsNeutral(Boolean handleCancelAsNeutral) {
        this.mHandleCancelAsNeutral = handleCancelAsNeutral;
    }

    /**
     * If a fragment tagged "rmmFragment" already exists it returns at once, which leaves
     * mPromptShown false so show() records nothing. Any exception, including one from dialog.show,
     * goes to the shared handler and is not rethrown.
     */
    public void showPrompt() {
        try {
            if (mActivity.getSupportFragmentManager().findFragmentByTag("rmmFragment") != null) {
                return;
            }

            RateTheAppFragment dialog = new RateTheAppFragment();
            dialog.setData(getDialogTitle(), getDialogMessage(), getPositiveBtn(), getNeutralBtn(), getNegativeBtn(), this);
            // This tag is what the early-return lookup searches for, so both prompt methods must
            // keep using the same string.
            dialog.show(mActivity.getSupportFragmentManager(), "rmmFragment");
            // This is set only after show() returns without throwing, which is what makes the
            // counting in show() reliable.
            mPromptShown = true;
            // This runs after the dialog is queued, so a throw from show() skips the reset.
            RateTheAppUtils.resetSmartAppRating(mActivity);

            HashMap map = new HashMap<String, String>();
            if(!TextUtils.isEmpty(emailId)){
                map.put("user_email",emailId);
            }else{
                map.put("user_email","");
            }


        } catch(Exception e) {
            CleartripUtils.handleException(e);
        }
    }
    /**
     * Works like showPrompt but also creates the ReviewManager and pushes
     * "app_rating_popup_displayed". It does not touch mPromptShown or the per-day counters.
     */
    public void showRatingPrompt() {
        try {
            if (mActivity.getSupportFragmentManager().findFragmentByTag("rmmFragment") != null) {
                return;
            }
            reviewManager = ReviewManagerFactory.create(mActivity);
            RateTheAppFragment dialog = new RateTheAppFragment();
            dialog.setData(getDialogTitle(), getDialogMessage(), getPositiveBtn(), getNeutralBtn(), getNegativeBtn(), this);
            dialog.show(mActivity.getSupportFragmentManager(), "rmmFragment");
            RateTheAppUtils.resetSmartAppRating(mActivity);

            HashMap map = new HashMap<String, String>();
            if(!TextUtils.isEmpty(emailId)){
                map.put("user_email",emailId);
            }else{
                map.put("user_email","");
            }
            ratingShownEvent("app_rating_popup_displayed");

        } catch(Exception e) {
            CleartripUtils.handleException(e);
        }
    }
    /**
     * Builds the event properties. is_logged_in is "yes" or "no" depending on the stored login
     * status, and the action string is passed through unchanged.
     */
    private void ratingShownEvent(String action) {
        HashMap<String, Object> prop = new HashMap<>();
        String actionName = action;
        prop.put("action_name", actionName);
        prop.put("platform", "android");
        prop.put("domain", "www.travelapp.example");
        prop.put("domainName", "www.travelapp.example");
        if (PreferencesManager.instance().getUserLoggedStatus()) {
            prop.put("is_logged_in", "yes");
        } else {
            prop.put("is_logged_in", "no");
        }
        prop.put("source_page_name", sourceName);
        // No instance without the analytics account in the manifest.
        if (CleverTapAPI.getDefaultInstance(mActivity) != null)
            CleverTapAPI.getDefaultInstance(mActivity).pushEvent("Account_UI_Action", prop);
    }

    /**
     * The order matters: first the remote kill switch, then the daily reset, then the eligibility
     * check, then the prompt, and the prompt is recorded only if it appeared. For example, if a
     * dialog is already showing, showPrompt returns early, mPromptShown stays false, and the
     * per-day count is not incremented.
     */
    public void show() {
        try {
                if(FirebaseRemoteConfigUtil.instance().isRateNowDisabled()) return;
            // This runs before CanShowRateTheAppDialog, so that check sees the state after any
            // reset.
            RateTheAppUtils.checkToResetDateForShowsPerDay(mActivity);
            if (RateTheAppUtils.CanShowRateTheAppDialog(mActivity)) {
                mPromptShown = false;
                showPrompt();
                // These run only when showPrompt actually showed a new dialog.
                if (mPromptShown) {
                    RateTheAppUtils.logRateTheAppPrompt(mActivity, mCaller);
                    RateTheAppUtils.incrementPerDayCount(mActivity);
                }
            }
        } catch(Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Reached from the fragment's onCancel, which fires on back press or a touch outside the
     * dialog, never on a button click.
     */
    @Override
    public void _handleCancel() {
        if (mHandleCancelAsNeutral) {
            _handleNeutralChoice();
        } else {
            _handleNegativeChoice();
        }
    }

    /**
     * Opens GiveUsYourFeedbackActivity first and then pushes "not_happy_clicked".
     */
    @Override
    public void _handleNegativeChoice() {
        HashMap map = new HashMap<String, String>();
        if(!TextUtils.isEmpty(emailId)){
            map.put("user_email",emailId);
        }else{
            map.put("user_email","");
        }
        map.put("action", "Negative");

        Intent it = new Intent(mActivity, GiveUsYourFeedbackActivity.class);
        mActivity.startActivity(it);

        ratingShownEvent("not_happy_clicked");
    }

    @Override
    public void _handleNeutralChoice() {
        RateTheAppUtils.setRTAShowChoice(mActivity, true);
    }

    /**
     * Pushes "love_it_clicked" before branching. When the remote flag isThankyouSkip is on, it
     * goes straight to the store; otherwise it opens RateTheAppActivity with sourceName as an
     * extra.
     */
    @Override
    public void _handlePositiveChoice() {
        ratingShownEvent("love_it_clicked");
        if(FirebaseRemoteConfigUtil.instance().isThankyouSkip()){
            redirectToPlayStore();
        }else {
            Intent it=new Intent(mActivity,RateTheAppActivity.class);
            it.putExtra("sourceName",sourceName);
            mActivity.startActivity(it);
            HashMap map = new HashMap<String, String>();
            if (!TextUtils.isEmpty(emailId)) {
                map.put("user_email", emailId);
            } else {
                map.put("user_email", "");
            }
            map.put("action", "Positive");
        }
    }
    /**
     * Asks the Play review API for a ReviewInfo asynchronously and launches the review flow only
     * on success; a failed request ends silently.
     */
    private void showRateApp(){
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> task1 =  reviewManager.launchReviewFlow(mActivity, reviewInfo);
                task1.addOnCompleteListener(task2 -> {
                    Log.e("TAG","task1::"+task2.isComplete());
                });
            }
        });
    }


    /**
     * Marks the smart rating as ended, when that feature is on, and sets the show choice to false.
     * Then it opens the store page. The first step has its own try, so a failure there still lets
     * the redirect run.
     */
    public void redirectToPlayStore() {

        try {
            if (PropertyUtil.isSmartAppRatingEnabled(mActivity)) {
                RateTheAppUtils.setSmartAppRatingEndFlag(mActivity);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        RateTheAppUtils.setRTAShowChoice(mActivity, false);

        try {
            HashMap map = new HashMap<String, String>();
            if (PreferencesManager.instance().getUserNameLogin() != null) {
                map.put("user_email", PreferencesManager.instance().getUserNameLogin());
            } else {
                map.put("user_email", "");
            }
            map.put("action", "yes");

            String appStoreMarket = APIUtils.getAppStoreMarketUrl(mActivity);
            ratingShownEvent("rate_now_clicked");
            // The package name is appended directly to the market URL prefix. Only
            // ActivityNotFoundException is caught here and shown as a toast; other exceptions
            // propagate to the caller.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appStoreMarket + mActivity.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(mActivity, "Could not launch Play Store!", Toast.LENGTH_SHORT).show();
        }
                

    }

    /**
     * Returns the label from PackageManager, or the fixed fallback "TravelApp" if this package
     * cannot be found.
     */
    private String getApplicationName() {
        PackageManager packageManager = mActivity.getApplicationContext().getPackageManager();
        String applicationName = "TravelApp";
        try {
            applicationName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(mActivity.getPackageName(), 0));
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return applicationName;
    }
}
