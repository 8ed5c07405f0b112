/*
 * Builds a tab screen as a vertical list of TwoLineListItem rows plus a version line, and routes
 * taps on the rows. onCreateView inflates the layout, lets ButterKnife fill linearParent, and
 * fetches PreferencesManager and CommonStoreData. onActivityCreated then calls initUi, which needs
 * linearParent, and logs a view event. Each row carries its own header string as its view tag.
 * onClick compares the clicked view's tag against those same resource strings, ignoring case, to
 * choose among settings, support, rating, terms, privacy and update. Every method first asks
 * HanselCrashReporter for a patch matching its signature and, when one is found, runs it instead.
 */
package com.quanetia.android.more.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.activity.feedback.GiveUsYourFeedbackActivity;
import com.quanetia.android.common.TwoLineListItem;
import com.quanetia.android.common.fragments.HomeTabsBaseFragment;
import com.quanetia.android.common.utils.CleartripImageUtils;
import com.quanetia.android.fragments.RateTheApp;
import com.quanetia.android.more.activities.SettingsActivity;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.CommonStoreData;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.RateTheAppUtils;
import com.quanetia.android.utils.UpdateAppService;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.Date;
import java.util.HashMap;

@HanselInclude
public class MoreHomeFragment extends HomeTabsBaseFragment implements View.OnClickListener{
    /**
     * Set by the generated ViewBinder during ButterKnife.bind in onCreateView; initUi adds every
     * row into it.
     */
    @Bind(R.id.mhf_parent)
            LinearLayout linearParent;
    CommonStoreData commonStoreData;
    /**
     * Created in initUi; each row's tag is its header string, which onClick matches.
     */
    TwoLineListItem settings, support,rateAndFeedback,termsOfUse, privacyPolicy;
    /**
     * Always created, but added to the list only when an update is available.
     */
    private TwoLineListItem appUpdate;
    /**
     * Read in onClick to pass the logged-in user's name to the rating prompt.
     */
    PreferencesManager preferencesManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    	Patch areaPatch = HanselCrashReporter.getPatch(MoreHomeFragment.class, "onCreateView", new Class[] { LayoutInflater.class,ViewGroup.class,Bundle.class });
		if(areaPatch!=null){
			return (View) areaPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(areaPatch.getClassForPatch()).setMethod(areaPatch.getMethodForPatch())
					 .setArguments(new Object[] { inflater,container,savedInstanceState}).setTarget(this).toPatchJoinPoint());
		}else{

			View rootView=inflater.inflate(R.layout.more_home_frag,container,false);
			// Must come before initUi runs, since linearParent is set only by this bind.
			ButterKnife.bind(this,rootView);
			preferencesManager = PreferencesManager.instance();
			commonStoreData=CommonStoreData.getInstance();
			return rootView;


		}

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    	Patch areaPatch = HanselCrashReporter.getPatch(MoreHomeFragment.class, "onActivityCreated", new Class[] { Bundle.class });
		if(areaPatch!=null){
			areaPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(areaPatch.getClassForPatch()).setMethod(areaPatch.getMethodForPatch())
					 .setArguments(new Object[] { savedInstanceState}).setTarget(this).toPatchJoinPoint());
		}else{

			super.onActivityCreated(savedInstanceState);
			// Called here, after onCreateView, so linearParent is already bound when rows are
			// added.
			initUi();

			// Any failure while logging, including a host activity that is not a NewBaseActivity,
			// is caught and handed to handleException, so the screen still shows.
			try {
				HashMap<String, Object> map=new HashMap();
				// The event map carries two keys: tv with the value n, and ts with the current
				// time as a Date.
				map.put("tv","n");
				map.put("ts",new Date());
				((NewBaseActivity)getActivity()).addEventsToLogs(LocalyticsConstants.YOUTAB_VIEWD,map,false);
			}catch(Exception e){
				CleartripUtils.handleException(e);
			}

		}
    }

    public void initUi(){
    	Patch areaPatch = HanselCrashReporter.getPatch(MoreHomeFragment.class, "initUi", null);
		if(areaPatch!=null){
			areaPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(areaPatch.getClassForPatch()).setMethod(areaPatch.getMethodForPatch())
					 .setArguments(new Object[] {}).setTarget(this).toPatchJoinPoint());
		}else{
			settings = new TwoLineListItem(getContext());
			support = new TwoLineListItem(getContext());
			rateAndFeedback = new TwoLineListItem(getContext());
			termsOfUse = new TwoLineListItem(getContext());
			privacyPolicy = new TwoLineListItem(getContext());
			appUpdate = new TwoLineListItem(getContext());


			// The tag holds the same string as the header. onClick tests the tags in this order,
			// ignoring case, so if two of these strings matched each other ignoring case, the
			// later row would always take the earlier branch.
			settings.setHeader(getString(R.string.settings)).setIcon(R.drawable.nd_settings).hideSubHeader().setOnClickListener(this);
			settings.setTag(getString(R.string.settings));// for identification
			support.setHeader(getString(R.string.support)).setIcon(R.drawable.nd_support).hideSubHeader().setOnClickListener(this);
			support.setTag(getString(R.string.support));// for identification
			rateAndFeedback.setHeader(getString(R.string.rate_and_feedback)).setIcon(R.drawable.nd_rate_us).hideSubHeader().setOnClickListener(this);
			rateAndFeedback.setTag(getString(R.string.rate_and_feedback));// for identification
			termsOfUse.setHeader(getString(R.string.terms_of_use)).setIcon(R.drawable.nd_terms).hideSubHeader().setOnClickListener(this);
			termsOfUse.setTag(getString(R.string.terms_of_use));// for identification
			privacyPolicy.setHeader(getString(R.string.privacy_policy)).setIcon(R.drawable.nd_privacy).hideSubHeader().setOnClickListener(this);
			privacyPolicy.setTag(getString(R.string.privacy_policy));// for identification
			appUpdate.setHeader(getString(R.string.update)).setIcon(R.drawable.update).hideSubHeader().setOnClickListener(this);
			appUpdate.setTag(getString(R.string.update));// for identification


			final TextView version = new TextView(getActivity());
			// Only the left padding goes through dp2px; top, right and bottom are passed as plain
			// pixel counts.
			version.setPadding(CleartripImageUtils.dp2px(getActivity(),16),16,16,16);
			version.setText(CleartripDeviceUtils.getAppVersionName(getActivity()));

			// Rows are added in display order, and the version text is always added last.
			linearParent.addView(settings);
			linearParent.addView(support);
			linearParent.addView(rateAndFeedback);
			linearParent.addView(termsOfUse);
			linearParent.addView(privacyPolicy);


			// Checked once per initUi call; the same flag decides both whether the update row is
			// shown and its secondary icon.
			boolean update= new UpdateAppService(getActivity()).isUpdateAvailable();
			if(update) {
				linearParent.addView(appUpdate);
			}

			appUpdate.setIsShowSecondaryIcon(update);

			linearParent.addView(version);
		}

    }


    @Override
    public void onClick(View view) {
    	Patch areaPatch = HanselCrashReporter.getPatch(MoreHomeFragment.class, "onClick", new Class[] {View.class });
		if(areaPatch!=null){
			areaPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(areaPatch.getClassForPatch()).setMethod(areaPatch.getMethodForPatch())
					 .setArguments(new Object[] {view }).setTarget(this).toPatchJoinPoint());
		}else{
			Intent intent;
			// The clicked view must have a non-null tag, and each branch fetches its resource
			// string again to compare.
			if (getString(R.string.settings).equalsIgnoreCase(view.getTag().toString())){
				// Started through the parent fragment with request code 6000. This fragment must
				// therefore be nested in a parent, and the result goes to the parent's
				// onActivityResult.
				getParentFragment().startActivityForResult(new Intent(getContext(),SettingsActivity.class),6000);

			} else if (getString(R.string.support).equalsIgnoreCase(view.getTag().toString())) {
				// The flag chooses between a web page built by buildUrl and the native feedback
				// activity.
				if (PropertyUtil.isNewFeedbackEnabled(getContext())) {
					intent = new Intent(getContext(), WebViewActivity.class);
					intent.putExtra("url", CleartripUtils.buildUrl("support_feedback", getContext()));
					intent.putExtra("webType", "support_feedback");
					startActivity(intent);

				} else {
					startActivity(new Intent(getContext(), GiveUsYourFeedbackActivity.class));

				}

			} else if (getString(R.string.rate_and_feedback).equalsIgnoreCase(view.getTag().toString())) {
				// email stays null for logged-out users, so RateTheApp gets a user name only after
				// login.
				String email = null;
				if(preferencesManager.getUserLoggedStatus()){
					email = preferencesManager.getUserNameLogin();
				}
				RateTheApp rateTheApp = new RateTheApp(getActivity(), RateTheAppUtils.Caller.User, email);
				rateTheApp.showPrompt();
			} else if (getString(R.string.terms_of_use).equalsIgnoreCase(view.getTag().toString())) {
				// The terms and privacy pages pass only webType, with no url extra, unlike
				// support.
				intent = new Intent(getContext(), WebViewActivity.class);
				intent.putExtra("webType", "terms");
				startActivity(intent);

			} else if (getString(R.string.privacy_policy).equalsIgnoreCase(view.getTag().toString())) {
				intent = new Intent(getContext(), WebViewActivity.class);
				intent.putExtra("webType", "policy");
				startActivity(intent);

			}else if (getString(R.string.update).equalsIgnoreCase(view.getTag().toString())) {

				final String appPackageName = getActivity().getApplicationInfo().packageName;
				String playStoreUrl = "market://details?id="+appPackageName;
					// A fresh UpdateAppService is made for each tap and shows its update dialog.
					UpdateAppService updateAppService=new UpdateAppService(getActivity());
					updateAppService.showUpdateDialog();
			}


		}


    }

	@Override
	public void showUI() {
		// Unless a patch is registered, this method does nothing.
		Patch areaPatch = HanselCrashReporter.getPatch(MoreHomeFragment.class, "showUI", null);
		if(areaPatch!=null){
			areaPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(areaPatch.getClassForPatch()).setMethod(areaPatch.getMethodForPatch())
					 .setArguments(new Object[] {}).setTarget(this).toPatchJoinPoint());
		}

	}


}
