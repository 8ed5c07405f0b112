package com.quanetia.android.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.local.LclBaseActivity;
import com.quanetia.android.model.common.InsuranceDetailsService;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;

/**
 * Builds the travel insurance benefit views and the add/decline dialog. Every method that inflates
 * views casts the Context to AppCompatActivity, so callers must pass such an activity.
 */
@HanselInclude
public class CleartripInsuranceUtils {

	static PreferencesManager mPreferencesManager =PreferencesManager.instance();

	/**
	 * Fills the inline benefits section and pre-checks the insurance box. The section and checkbox
	 * are shown and checked even when there is no coverage.
	 */
	public static void setInsurenceBenefits(Context context,
	                                        InsuranceDetailsService idService,
	                                        LinearLayout checkBoxSelectionLayout, boolean internationalFlow,
	                                        int selectedpax) {

		CheckBox insurenceCheckbox = (CheckBox) checkBoxSelectionLayout.findViewById(R.id.insuranceCheckBox);
		LinearLayout insurenceDescSectionLayout = (LinearLayout) checkBoxSelectionLayout.findViewById(R.id.insurance_benefits_section);
		LinearLayout insurenceSectionLayout = (LinearLayout) checkBoxSelectionLayout.findViewById(R.id.insurance_benefits_items_section);

		insurenceDescSectionLayout.setVisibility(View.VISIBLE);
		insurenceCheckbox.setChecked(true);


		if (null!=idService.getCoverage()&&idService.getCoverage().size()>0){
			insurenceDescSectionLayout.setVisibility(View.VISIBLE);

			// Each coverage entry appends one item to the section layout.
			for (int i=0; i<idService.getCoverage().size();i++){
				// With a root and attachToRoot true, inflate returns the root itself. So view is
				// insurenceSectionLayout, and getChildAt(i) is the item just added for coverage i.
				// This only holds if the layout is empty before the loop.
				View view = ((AppCompatActivity) context).getLayoutInflater().inflate(R.layout.insurence_benefits_item, insurenceSectionLayout, true);


				// Spaces become line breaks so each word sits on its own line under the top icon,
				// e.g. "Trip Delay" shows as "Trip\nDelay".
				String coverageName = idService.getCoverage().get(i).getName().replace(" ","\n");
				((TextView)((LinearLayout)view).getChildAt(i)).setText(coverageName);

				// Each coverage icon name must match a drawable resource in this package. The
				// lookup builds a name like "<package>:drawable/<icon>".
				int imageResource = context.getResources().getIdentifier(context.getPackageName()+":drawable/"+idService.getCoverage().get(i).getIcon(),null, null);
				Drawable res = context.getResources().getDrawable(imageResource);
				((TextView)((LinearLayout)view).getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(
						null, res, null, null);

			}
		}

	}

	/**
	 * Shows a dialog with coverage details and price that the user cannot dismiss without
	 * choosing. ADD checks the box and stores true; NO THANKS unchecks it and stores false. The
	 * matching callback runs in each case.
	 */
	public static void showInsuranceBenefitsDialog(final Context context, InsuranceDetailsService idService,
	                                               String passengersCount, final boolean internationalFlow, final CheckBox insurenceCheckbox,
	                                               final OnAddInsuranceClick addInsuranceClick, final OnNoInsuranceClick noInsuranceClick) {



		AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

		View view = ((AppCompatActivity)context).getLayoutInflater().inflate(R.layout.insurance_modal, null);



		final LinearLayout insurenceSectionLayout = (LinearLayout) view.findViewById(R.id.container);
		TextView priceTextView = (TextView) view.findViewById(R.id.priceTextView);
		TextView travelInsurenceFor = (TextView) view.findViewById(R.id.travelInsurenceFor);
		TextView secureYourTrip = (TextView) view.findViewById(R.id.secureYourTrip);
		TextView ageMessage =(TextView) view.findViewById(R.id.message);

		TextView policyBenifitsTextView = (TextView) view.findViewById(R.id.policyBenifitsTextView);

		// "1" gives "Travel Insurance for 1 Adult"; any other value, e.g. "3", gives "... 3
		// Adults".
		if (passengersCount.equalsIgnoreCase("1")){
			travelInsurenceFor.setText("Travel Insurance for "+passengersCount+" Adult");

		}else {
			travelInsurenceFor.setText("Travel Insurance for "+passengersCount+" Adults");

		}

		// Falls back to the generic insurance string when the service gives no type.
		if (!TextUtils.isEmpty(idService.getType())){
			secureYourTrip.setText(context.getString(R.string.secure_your_trip_with)+idService.getType());
		}else {
			secureYourTrip.setText(context.getString(R.string.secure_your_trip_with)+context.getString(R.string.insurance));

		}

		if(!TextUtils.isEmpty(idService.getAgeMsg())) {
			ageMessage.setText(idService.getAgeMsg());
		}else{
			//to clear the earlier message/old messages we must hide the view
			ageMessage.setVisibility(View.GONE);
		}

		policyBenifitsTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchPolicyBenefitsWebView(context, internationalFlow);
			}
		});
		// Same root-return pattern as the inline list, so the container must start empty. Each
		// line reads "<name> <header in lower case> <amount with currency symbol>*".
		for (int i=0; i<idService.getCoverage().size();i++){

			View views = ((AppCompatActivity) context).getLayoutInflater().inflate(R.layout.insurence_benefits_item_dialog, insurenceSectionLayout, true);


			((TextView)((LinearLayout)views).getChildAt(i)).setText(idService.getCoverage().get(i).getName()+" "+idService.getCoverage().get(i).getHeader().toLowerCase()+" "+CleartripUtils.addCurrencySymbol(context,idService.getCoverage().get(i).getAmt(),PreferencesManager.instance().getCurrencyPreference()).toString()+"*");

			int imageResource = context.getResources().getIdentifier(context.getPackageName()+":drawable/"+idService.getCoverage().get(i).getIcon(),null, null);
			Drawable res = context.getResources().getDrawable(imageResource);
			((TextView)((LinearLayout)views).getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(
					res, null, null, null);

		}


		// The price label is the total amount with the preferred currency symbol, followed by the
		// per-passenger suffix.
		priceTextView.setText(CleartripUtils.addCurrencySymbol(context,String.valueOf(idService.getTotalAmt()),PreferencesManager.instance().getCurrencyPreference()).toString()+" "+context.getResources().getString(R.string.per_passenger));


		alert.setView(view).setPositiveButton("ADD", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int whichButton) {
				                mPreferencesManager.setUserSelectedInsurence(true);
				                insurenceCheckbox.setChecked(true);
				                addInsuranceClick.onclick();
			                }
		                }
		).setNegativeButton("NO THANKS", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				mPreferencesManager.setUserSelectedInsurence(false);
				insurenceCheckbox.setChecked(false);
				noInsuranceClick.onclick();
			}
		});


		// Not cancelable, so back or an outside tap cannot close the dialog without setting the
		// preference and checkbox.
		alert.setCancelable(false);
		alert.create();
		alert.show();

	}

	public interface OnAddInsuranceClick{
		 public void onclick();
	}


	public interface OnNoInsuranceClick{
		public void onclick();
	}

	/**
	 * Opens the policy benefits web page and logs the terms click with country domain "d", or "NA"
	 * when no country data is present.
	 */
	public static void launchPolicyBenefitsWebView(Context context, boolean internationalFlow){
		Intent iWebView = new Intent(context,
				WebViewActivity.class);
		iWebView.putExtra("webType", "PolicyBenefits");
		HashMap<String, String> map = new HashMap<String,  String>();
		if (internationalFlow){
			map.put("p","a");
			iWebView.putExtra("policyUrl",PropertyUtil.getDomPolicyurl(context));
		}else {
			map.put("p","a");
			iWebView.putExtra("policyUrl",PropertyUtil.getIntlPolicyUrl(context));
		}
		// Event logging sits inside the try, so a failure there, including a context that is not a
		// NewBaseActivity, is handled and the web view still opens.
		try {
			if(LclBaseActivity.commonStoreData==null){
				LclBaseActivity.commonStoreData = CommonStoreData.getInstance();
			}
			if (LclBaseActivity.commonStoreData!=null && LclBaseActivity.commonStoreData.countryObject!=null) {
				map.put("d",
						LclBaseActivity.commonStoreData.countryObject.get(
								PreferencesManager.instance()
										.getCountryPreference()).getDomain());
			} else {
				map.put("d","NA");
			}
			((NewBaseActivity)context).addEventsToLogs(LocalyticsConstants.TNC_CLICKED, map, (((NewBaseActivity)context)).isAppRestoryedBySystem());
		}catch(Exception e){
			CleartripUtils.handleException(e);
		}
		context.startActivity(iWebView);
	}
}
