/*
 * Shows the forgot-password web page inside a WebView and offers three ways to leave it: a cross
 * button, Back and Up navigation. onCreate builds the page URL with CleartripUtils.buildUrl, turns
 * on JavaScript and loads the page. The other callbacks only close the activity. Each callback,
 * including the anonymous click listener, first checks for a Hansel runtime patch and runs it
 * instead of its own code when one exists.
 */
package com.quanetia.android.activity.settings;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class ForgotPasswordActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(ForgotPasswordActivity.class,
                "onCreate", Bundle.class);
		if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint());
        } else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_forgot_password);
			ButterKnife.bind(this);

			// The action bar API exists only from API level 11, so the Up arrow is enabled only on
			// those releases.
			if (Build.VERSION.SDK_INT >= 11) {
				getActionBar().setDisplayHomeAsUpEnabled(true);
			}

			ImageView crossButtonLogin = (ImageView) findViewById(R.id.crossButtonLogin);

			WebView webView;
			webView = (WebView) findViewById(R.id.web_view_forgot_pwd);
			// JavaScript is enabled and a WebChromeClient is attached so that the page's scripts
			// can run inside the app.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebChromeClient(new WebChromeClient());
			// This replaces the whole user-agent string with a fixed value instead of adding to
			// the default one.
			webView.getSettings().setUserAgentString("Android App Version 3.0");

			// The key "usr_forgot_pwd" is resolved to a full URL by buildUrl, using this activity
			// as the context.
			String url = CleartripUtils.buildUrl("usr_forgot_pwd", this);

			webView.loadUrl(url);

			crossButtonLogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Patches are keyed by this anonymous listener's own class
					Patch patch = HanselCrashReporter.getPatch(getClass(),
                            "onClick", View.class);
					if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch())
                                .setMethod(patch.getMethodForPatch())
                                .setTarget(this)
                                .setArguments(new Object[]{v})
                                .toPatchJoinPoint());
                    } else {
						// Calls the enclosing activity's finish(), because the listener has no
						// finish() of its own.
						finish();
					}
				}
			});

		}
	}

	@Override
	public void onBackPressed() {
		Patch patch = HanselCrashReporter.getPatch(ForgotPasswordActivity.class,
                "onBackPressed", null);
		if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[0])
                    .toPatchJoinPoint());
        } else {
			super.onBackPressed();
			finish();
		}

	}

	@Override
	public boolean onNavigateUp() {
		Patch patch = HanselCrashReporter.getPatch(ForgotPasswordActivity.class,
                "onNavigateUp", null);
		if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[0])
                    .toPatchJoinPoint()));
        }
		// Up navigation just closes the screen instead of opening a parent activity. Returning
		// true marks the event as handled.
		finish();
		return true;
	}

}
