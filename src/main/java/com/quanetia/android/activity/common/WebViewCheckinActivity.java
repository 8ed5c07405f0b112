/*
 * Shows one of three pages in a WebView, picked by the intent's webType extra: a trip's web
 * check-in, a referral summary, or referral terms. onCreate inflates a separate share sheet, binds
 * its views through the generated binder and hides the app buttons until setShareLink finds
 * installed apps that accept text; onClick copies the link or sends it via share. The WebView
 * client and the JavaScript bridge set storeData.isWebCheckinDone on success, and the bridge can
 * open the share sheet or start a new copy of this activity for the terms. Each method but the
 * bridge constructor runs a HanselCrashReporter patch instead of its body when one is found.
 */
package com.quanetia.android.activity.common;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.List;

@HanselInclude
public class WebViewCheckinActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Progress dialog shown from onCreate until a page finishes loading; onCreate also dismisses
	 * it when no trip id is found.
	 */
	private ProgressDialog dialog;

	WebView webView;

	/**
	 * These six views are bound from the inflated share sheet, not from the activity layout, so
	 * they exist before the sheet is ever shown in a dialog.
	 */
	@Bind(R.id.lyt_referral_share)
	View lytReferralShare;
	@Bind(R.id.referral_link)
	TextView txtReferralLink;
	@Bind(R.id.twitterShare)
	ImageView twitterShare;
	@Bind(R.id.fbshare)
	ImageView facebookShare;
    @Bind(R.id.whatsappShare)
    ImageView whatsappShare;
    @Bind(R.id.share)
    ImageView moreShare;

    private TextView textView;
    View bottomSheet;

    /**
     * Share targets found by setShareLink; each stays null when no matching app resolves, and
     * share then leaves its intent without a package.
     */
    ResolveInfo fbLaunchable,twitterLaunchable,whatsappLaunchable;


	/**
	 * Saves the trip id under tripRef so onCreate can recover it when a recreated activity's
	 * extras lack tripId.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Patch patch = HanselCrashReporter.getPatch(WebViewCheckinActivity.class, "onSaveInstanceState", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{outState})
					.toPatchJoinPoint());
			return;
		}
		super.onSaveInstanceState(outState);
		outState.putString("tripRef", getIntent().getExtras().getString("tripId"));
	}
	
	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(WebViewCheckinActivity.class,
				"isStoreDataAndPreferenceManagerDataConsistent", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}
		return true;
	};

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(WebViewCheckinActivity.class, "getScreenName", null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}
		return "checkin_webview";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(WebViewCheckinActivity.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
					.toPatchJoinPoint());
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);

        // The sheet is inflated with no parent and kept in bottomSheet so shareReferralLink can
        // place the same view in a new dialog each time.
        bottomSheet = LayoutInflater.from(this).inflate(R.layout.referral_share_layout,null);
        // Binds the @Bind fields from the sheet through the generated binder; a missing id stops
        // onCreate with an exception.
        ButterKnife.bind(this,this.bottomSheet);


		lytReferralShare.setVisibility(View.VISIBLE);
		facebookShare.setOnClickListener(this);
		twitterShare.setOnClickListener(this);
        whatsappShare.setOnClickListener(this);
        moreShare.setOnClickListener(this);
		txtReferralLink.setOnClickListener(this);

        // App buttons start hidden; setShareLink shows each one only when a matching installed app
        // is found.
        facebookShare.setVisibility(View.GONE);
        twitterShare.setVisibility(View.GONE);
        whatsappShare.setVisibility(View.GONE);
        moreShare.setVisibility(View.GONE);

		dialog = ProgressDialog.show(self, "", getString(R.string.gathering_information_));
		setUpActionBarHeader(getString(R.string.web_checkin), "");
		webView = (WebView) findViewById(R.id.webView1);
	    webView.getSettings().setUserAgentString("androidAppWebView " + "Mobile");
	    webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebCheckinWebViewClient());
		// webType picks the page, ignoring case: referral_summary loads the summary with a bridge,
		// referral_summary_terms loads the url extra with JavaScript but no bridge, and any other
		// value runs web check-in.
		if (!getIntent().getExtras().getString("webType").equalsIgnoreCase("referral_summary")){
            if (getIntent().getExtras().getString("webType").equalsIgnoreCase("referral_summary_terms")) {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(getIntent().getStringExtra("url"));
                setUpActionBarHeader(getString(R.string.terms_and_conditions), "");
            } else {
                // The bridge is registered before loadUrl because objects added to a WebView
                // become visible to page scripts only on a following load.
                webView.addJavascriptInterface(new JavaScriptInterface(self), "CleartripWebCheckin");
                webView.getSettings().setJavaScriptEnabled(true);
                String tripId = getIntent().getExtras().getString("tripId");
                // The extra takes priority; the saved tripRef is used only when tripId is absent
                // and the activity is being recreated.
                if(tripId==null && savedInstanceState != null){
                    tripId = savedInstanceState.getString("tripRef");
                }
                if (tripId != null) {
                    // The template from buildUrl has its {trip_id} placeholder replaced, so a
                    // template ending in /{trip_id} with trip id 123 becomes one ending in /123.
                    String url = CleartripUtils.buildUrl("trp_web_checkin", this).replace("{trip_id}", tripId);
                    webView.loadUrl(url);
                }
                else {
                    // With no trip id there is nothing to load, so the dialog is closed and the
                    // activity ends.
                    dialog.dismiss();
                    finish();
                }
            }
        }
		else {
            // The same bridge class as in check-in is registered under another name; the page
            // reaches all three bridge methods through whichever name was added.
            webView.addJavascriptInterface(new JavaScriptInterface(self), "CleartripReferral");
			webView.getSettings().setJavaScriptEnabled(true);
			CleartripDeviceUtils.setCookie(webView);
			webView.loadUrl(CleartripUtils.buildUrl("ref_smry", this));
			setUpActionBarHeader(getString(R.string.summary), "");
			// The shareLink extra is stored in the field that share inserts into the message, and
			// setShareLink fills the sheet with it.
			shareLink = getIntent().getStringExtra("shareLink");
			setShareLink(shareLink);
		}
	}

	/**
	 * Empty until the referral branch of onCreate sets it; share substitutes it for branch-link in
	 * the message text.
	 */
	String shareLink = "";
	@Override
	public void onClick(View view) {
		Patch patch = HanselCrashReporter.getPatch(WebViewCheckinActivity.class, "onClick", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view})
					.toPatchJoinPoint());
			return;
		}
		// Each app button sends the link to the package found for it; the generic button passes
		// null so no package is set.
		switch (view.getId()) {
			case R.id.fbshare:
				share(fbLaunchable, "facebook");
				break;
			case R.id.twitterShare:
				share(twitterLaunchable, "twitter");
				break;
            case R.id.whatsappShare:
                share(whatsappLaunchable, "whatsapp");
                break;
            case R.id.share:
                share(null,"more");
                break;
			case R.id.referral_link:
				final String text = txtReferralLink.getText() != null ? txtReferralLink.getText().toString() :null;
				if (!TextUtils.isEmpty(text)) {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboard.setPrimaryClip(ClipData.newPlainText("referral_link", text));
					CleartripUtils.showToast(this, getString(R.string.referral_link_copied));
				}
				break;
        }
	}

	/**
	 * Builds a plain-text ACTION_SEND carrying the referral subject and text resources and starts
	 * it directly, without wrapping it in a chooser.
	 */
	private void share(ResolveInfo launchable, String message) {
		Patch patch = HanselCrashReporter.getPatch(WebViewCheckinActivity.class, "share", ResolveInfo.class,
				String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{launchable, message})
					.toPatchJoinPoint());
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// A non-null launchable pins the intent to that app's package; otherwise the system
		// resolves it among all matching apps.
		if (launchable !=null)
			intent.setPackage(launchable.activityInfo.applicationInfo.packageName);
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.referral_share_subject));
		// The placeholder branch-link in the text resource is replaced by shareLink; if the
		// resource lacks it the text is sent unchanged.
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.referral_share_text).replace("branch-link", shareLink));
		startActivity(intent);
	}

	/**
	 * Shows the link and reveals share buttons for installed apps; for a null or empty link it
	 * does nothing, leaving every button hidden.
	 */
	private void setShareLink(String shareLink) {
		Patch patch = HanselCrashReporter.getPatch(WebViewCheckinActivity.class, "setShareLink", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{shareLink})
					.toPatchJoinPoint());
			return;
		}
		if (!TextUtils.isEmpty(shareLink)) {
            txtReferralLink.setText(shareLink);
            List<String> appsList=new ArrayList<>();
			// A probe intent matching what share sends (ACTION_SEND, text/plain) so
			// queryIntentActivities lists the same apps; its extra text is only filler.
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, "test");
			shareIntent.setType("text/plain");

			// Each resolved activity is checked against all three package substrings, and a later
			// match overwrites the earlier launchable; two activities from a package containing
			// twitter leave the second one stored.
			for(ResolveInfo info : getPackageManager().queryIntentActivities(shareIntent, 0)){
				appsList.add(info.activityInfo.packageName);
				if(info.activityInfo.packageName.contains("com.facebook.katana")){
					fbLaunchable=info;
					facebookShare.setVisibility(View.VISIBLE);
				}
				if(info.activityInfo.packageName.contains("twitter")) {
					twitterLaunchable=info;
					twitterShare.setVisibility(View.VISIBLE);
				}
                if(info.activityInfo.packageName.contains("whatsapp")) {
                    whatsappLaunchable=info;
                    whatsappShare.setVisibility(View.VISIBLE);
                }
            }
			// The generic button appears when at least one app accepts the text, even if none
			// matched the three substrings.
			moreShare.setVisibility(appsList.isEmpty() ? View.GONE : View.VISIBLE);
		}
	}


	@HanselInclude
	class WebCheckinWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Patch patch = HanselCrashReporter.getPatch(WebCheckinWebViewClient.class, "shouldOverrideUrlLoading",
					WebView.class, String.class);
			if (patch != null) {
				return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
						.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
						.setArguments(new Object[]{view, url}).toPatchJoinPoint()));
			}
			if (url.contains("success")) {
				storeData.isWebCheckinDone = true;
			}
			return false;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Patch patch = HanselCrashReporter.getPatch(WebCheckinWebViewClient.class, "onPageStarted", WebView.class,
					String.class, Bitmap.class);
			if (patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
						.setMethod(patch.getMethodForPatch()).setTarget(this)
						.setArguments(new Object[]{view, url, favicon}).toPatchJoinPoint());
				return;
			}
			if (url.contains("success")) {
				storeData.isWebCheckinDone = true;
				// A success URL is stopped as soon as it starts loading, after the done flag is
				// set.
				view.stopLoading();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Patch patch = HanselCrashReporter.getPatch(WebCheckinWebViewClient.class, "onPageFinished",
					WebView.class, String.class);
			if (patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
						.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view, url})
						.toPatchJoinPoint());
				return;
			}
			super.onPageFinished(view, url);
			if(url.contains("success")) {
				storeData.isWebCheckinDone = true;
				// Only this stage logs the completion event, so the event is logged only when a
				// success URL reaches onPageFinished.
				addEventsToLogs(LocalyticsConstants.TRIPS_FLIGHT_CHECKIN_COMPLETED, null, appRestoryedBySystem);
			}
			// The null and isShowing checks let later page loads finish without error after the
			// first one closed the dialog.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	@HanselInclude
	public class JavaScriptInterface {
		private Context mContext;

		public JavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public String processWebCheckin(String abcd) {
			Patch patch = HanselCrashReporter.getPatch(JavaScriptInterface.class, "processWebCheckin", String.class);
			if (patch != null) {
				return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
						.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
						.setArguments(new Object[]{abcd}).toPatchJoinPoint());
			}
			if ("change".equalsIgnoreCase(abcd)) {
				storeData.isWebCheckinDone = true;
				finish();
			}
			return null;
		}

		@JavascriptInterface
		public String shareReferralLink(String abcd) {
			Patch patch = HanselCrashReporter.getPatch(JavaScriptInterface.class, "shareReferralLink", String.class);
			if (patch != null) {
				return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
						.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
						.setArguments(new Object[]{abcd}).toPatchJoinPoint());
			}
			if ("share".equalsIgnoreCase(abcd)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "run", null);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
									.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
									.setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
							return;
						}
                        CTBottomSheetDialog dialog=new CTBottomSheetDialog(WebViewCheckinActivity.this);
                        // A view can have only one parent, so the sheet is detached from an
                        // earlier dialog before being set again; without this, a second share
                        // request would throw.
                        if (bottomSheet.getParent() != null) {
                            ((ViewGroup) bottomSheet.getParent()).removeView(bottomSheet);
                        }
                        dialog.setContentView(bottomSheet);
                        dialog.show();
                    }
				});
			}
			return null;
		}

		@JavascriptInterface
		public String showReferralTerms(String abcd) {
			Patch patch = HanselCrashReporter.getPatch(JavaScriptInterface.class, "showReferralTerms", String.class);
			if (patch != null) {
				return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
						.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
						.setArguments(new Object[]{abcd}).toPatchJoinPoint());
			}
			if ("terms".equalsIgnoreCase(abcd)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "run", null);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
									.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
									.setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
							return;
						}
						// The new instance sees webType referral_summary_terms and loads the url
						// extra, so it needs no tripId or shareLink.
						Intent i = new Intent(WebViewCheckinActivity.this, WebViewCheckinActivity.class);
						i.putExtra("webType", "referral_summary_terms");
						i.putExtra("url", CleartripUtils.buildUrl("ref_tnc", WebViewCheckinActivity.this));
						startActivity(i);
					}
				});
			}
			return null;
		}
	}
}
