/*
 * Shows the rate-the-app screen and sends the user to the app's store listing. onCreate inflates
 * the layout, binds the two views and gives both the same click action: redirectToPlayStore, then
 * a "rate_now_clicked" analytics event. Each event goes through ratingShownEvent, which tags it
 * with the source page read from the launching intent, so sourceName must be set before the first
 * event is sent.
 */
package com.quanetia.android.activity.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.core.utils.APIUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.RateTheAppUtils;
import com.clevertap.android.sdk.CleverTapAPI;

import java.util.HashMap;

public class RateTheAppActivity extends NewBaseActivity {

    @BindView(R.id.rate_now)
    Button rateNow;
    @BindView(R.id.lytredirect_to_playstore)
    View redirectToPlayStore;

    String sourceName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_the_app);
        // Without the extra the source stays ""; an extra that is present but holds null leaves it
        // null.
        if (getIntent().hasExtra("sourceName")) {
            sourceName = getIntent().getStringExtra("sourceName");
        }
        HashMap<String, Object> userattrs = new HashMap<String, Object>();
        if (PreferencesManager.instance().getUserNameLogin() != null)
            userattrs.put("user_email", PreferencesManager.instance().getUserNameLogin());
        else
            userattrs.put("user_email", "");

        setUpActionBarHeaderForModalWindow("", "", R.drawable.ic_up_grey);
        // Binding must follow setContentView, which creates the views, and come before the
        // listeners below, or rateNow is still null.
        ButterKnife.bind(this);

        rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectToPlayStore();
                // redirectToPlayStore may already have called finish(), which does not stop this
                // call, so the click event is still sent.
                ratingShownEvent("rate_now_clicked");
            }
        });
        redirectToPlayStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectToPlayStore();
                ratingShownEvent("rate_now_clicked");
            }
        });
        // Sent on every onCreate, so also each time the screen is recreated.
        ratingShownEvent("thank_you_page_loaded");
    }

    private void ratingShownEvent(String action) {
        HashMap<String, Object> clevereventParamerters = new HashMap<String, Object>();
        clevereventParamerters.put("action_name",action);
        clevereventParamerters.put("platform","android");
        clevereventParamerters.put("domain","www.travelbooking.example");
        clevereventParamerters.put("domainName","www.travelbooking.example");
        if (PreferencesManager.instance().getUserLoggedStatus()) {
            clevereventParamerters.put("is_logged_in", "yes");
        } else {
            clevereventParamerters.put("is_logged_in", "no");
        }
        clevereventParamerters.put("source_page_name",sourceName);
        // No instance without the analytics account in the manifest.
        if (CleverTapAPI.getDefaultInstance(this) != null)
            CleverTapAPI.getDefaultInstance(this).pushEvent("Account_UI_Action", clevereventParamerters);
    }

   public void redirectToPlayStore() {
        try {
            // self is the field NewBaseActivity.onCreate sets to this activity; an exception from
            // the property check or the flag is handled here and the redirect still goes on.
            if (PropertyUtil.isSmartAppRatingEnabled(self)) {
                RateTheAppUtils.setSmartAppRatingEndFlag(self);
            }
        } catch (Exception exception) {
            CleartripUtils.handleException(exception);
        }
        // Stored before the launch, so it holds even when no app can open the store link.
        RateTheAppUtils.setRTAShowChoice(this, false);
        try {
            HashMap<String, Object> clevereventParamerters = new HashMap<String, Object>();
            if (PreferencesManager.instance().getUserNameLogin() != null)
                clevereventParamerters.put("user_email", PreferencesManager.instance().getUserNameLogin());
            else
                clevereventParamerters.put("user_email", "");
            clevereventParamerters.put("action", "yes");
            String marketLink = APIUtils.getAppStoreMarketUrl(this);
            // The package name is appended straight to the URL from APIUtils, so that URL must end
            // where the app id goes.
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(marketLink + getPackageName()));
            startActivity(myAppLinkToMarket);
            // Reached only after startActivity succeeds; when no activity handles the link, the
            // toast shows and the screen stays open.
            finish();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Could not launch Play Store!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getScreenName() {
        return LocalyticsConstants.RATE_APP_ACTIVITY.getEventName();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
