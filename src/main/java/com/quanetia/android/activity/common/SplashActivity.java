package com.quanetia.android.activity.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quanetia.android.R;
import com.quanetia.android.common.SplashThread;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.common.utils.SplashAnimation;
import com.quanetia.android.service.common.CleartripBranchIOService;
import com.quanetia.android.utils.PreferencesManager;

/**
 * Launcher: starts the start-up work (SplashThread, the Branch session), keeps an incoming deep link
 * for the React Native module and hands it to the home screen, plays the splash animation and then
 * opens the home.
 */
public class SplashActivity extends NewBaseActivity {

    static final String DEEP_LINK_PREFS = "MyPrefs";
    static final String DEEP_LINK_KEY = "DeepLinkURL";

    private long splashScreenStartTime;

    @Override
    public String getScreenName() {
        return "Splash";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashScreenStartTime = System.currentTimeMillis();
        // The first-time flag is set once a country has been stored, so it tells a returning user.
        boolean isExisting = PreferencesManager.instance().getFirstTimeFlag();
        new SplashThread(getApplicationContext(), isExisting).start();
        startService(new Intent(this, CleartripBranchIOService.class).putExtra("isAppInstall", !isExisting));

        Uri deepLink = getIntent().getData();
        if (deepLink != null) {
            getSharedPreferences(DEEP_LINK_PREFS, Context.MODE_PRIVATE).edit()
                    .putString(DEEP_LINK_KEY, deepLink.toString()).apply();
        }

        setContentView(R.layout.activity_splash);
        SplashAnimation splashAnimation = new SplashAnimation(this, findViewById(R.id.splash_parent),
                !isExisting, getString(R.string.travel));
        splashAnimation.setListener(this::openHome);
        splashAnimation.startAnimation();
    }

    private void openHome() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, CleartripHomeActivity.class);
        intent.putExtra(CleartripHomeActivity.SPLASH_SCREEN_START_TIME, String.valueOf(splashScreenStartTime));
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }
}
