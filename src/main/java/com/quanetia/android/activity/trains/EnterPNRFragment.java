/*
 * Lets the user enter a PNR or pick one from a list of recently checked PNRs, then either shows
 * cached details or asks PNRCheckUtil to fetch fresh status. onAttach stores the host activity and
 * onCreate the StoreData instance. onResume needs both: it builds the list, the shared HTTP client
 * and the listeners, and may auto-submit a PNR passed in by a notification intent. Each row
 * carries its PNRDetails as a checkbox tag, so toggling the box posts an enroll or unenroll
 * request and, on success, updates that object and saves the whole list. A static flag separates
 * user toggles from toggles made in code.
 */
package com.quanetia.android.activity.trains;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.fragments.BaseFragment;
import com.quanetia.android.model.trains.EnrollPNRPayload;
import com.quanetia.android.model.trains.PNRDetails;
import com.quanetia.android.network.AsyncHttpClientUtils;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PNRCheckUtil;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.StoreData;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class EnterPNRFragment extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Root of the inflated layout, kept so onResume can look up the enrollment text view, which
	 * has no bound field.
	 */
	private View view;
	@Bind(R.id.etxtPNRNumber)
	EditText etxtPNRNumber;
	@Bind(R.id.check_pnr_status_button)
	Button check_pnr_status_button;
	@Bind(R.id.recentPNRListTitleHolder)
	LinearLayout	layoutRecentPNRListTitleHolder;
	@Bind(R.id.layoutRecentPNRList)
	LinearLayout	layoutRecentPNRList;

	/**
	 * Host activity cast in onAttach; used for the action bar, logging, dialogs, toasts and as the
	 * HTTP context.
	 */
	private NewBaseActivity cleartripActivity;
	protected StoreData storeData = null;
	/**
	 * Loaded in onResume. Row clicks search it, and a successful enrollment saves it whole,
	 * including the PNRDetails objects changed through checkbox tags.
	 */
	private List<PNRDetails> recentlyCheckedPNRs = null;
	/**
	 * Last PNR submitted, either by the button or by a row click.
	 */
	private String pnrStr;
	private PnrItemClickListener pnrItemClickListener;
	/**
	 * Set just before the code itself checks or toggles a checkbox, so onCheckedChanged skips the
	 * enrollment request. onCheckedChanged clears it after every call. It is static, so all
	 * instances share it.
	 */
	private static boolean isPNRCheckBoxProgrammaticallyClicked;
	/**
	 * Assigned in onResume, so enrollment requests can only use it after the fragment has resumed.
	 */
	protected static AsyncHttpClient asyncHttpClient;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a NewBaseActivity, or this cast throws ClassCastException.
		cleartripActivity = (NewBaseActivity)activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
            if (savedInstanceState != null) {
                // A saved state flagged restoreStoreData rebuilds StoreData through
                // getInstanceFromContext. Every other case, and any exception, falls back to
                // getInstance.
                if (savedInstanceState.getBoolean("restoreStoreData", false)) {
                    storeData = StoreData.getInstanceFromContext();
                } else {
                    storeData = StoreData.getInstance();
                }
            } else {
                storeData = StoreData.getInstance();
            }
        } catch (Exception e) {
            storeData = StoreData.getInstance();
            CleartripUtils.handleException(e);
        }
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_pnr_enter, container, false);
		ButterKnife.bind(this, view);
		try{
		String title = getResources().getString(R.string.title_activity_pnrstatus);
		// Any exception while setting the header is logged, and the view is still returned.
		if(cleartripActivity != null){
			cleartripActivity.setUpActionBarHeaderForHome(title, null);
		}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		//Variables that will be used for enabling Push Notification for PNR
		boolean fromStatusBar = false;
		String pnrNumberFromNotification = "";
		
		// Both extras must be present. Boolean.parseBoolean turns anything other than a
		// case-insensitive "true", including null, into false, which keeps the normal list path.
		if (getActivity().getIntent()!=null && getActivity().getIntent().getExtras()!=null) {
			if (getActivity().getIntent().getExtras().containsKey("isNotification")
				&& getActivity().getIntent().getExtras().containsKey("pnr")) {				
				String isNotification = getActivity().getIntent().getExtras().getString("isNotification");
				fromStatusBar = Boolean.parseBoolean(isNotification);
				pnrNumberFromNotification = getActivity().getIntent().getExtras().getString("pnr");
			}
		}
		
		cleartripActivity.setUpActionBarHeaderForHome(getResources().getString(R.string.title_activity_pnrstatus), null);
				
		// The same property also decides whether each row's checkbox is shown in
		// updateRecentPNRList.
		if (PropertyUtil.isTrainsPnrEnrollmentEnabled(cleartripActivity)){
			view.findViewById(R.id.pnrEnrollmentCheckBoxText).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.pnrEnrollmentCheckBoxText).setVisibility(View.GONE);
		}
		asyncHttpClient = AsyncHttpClientUtils.getCommonAsyncHTTPClient();
		check_pnr_status_button.setOnClickListener(this);
		cleartripActivity.addEventsToLogs(LocalyticsConstants.PNR_STATUS_VIEWED, null, cleartripActivity.appRestoryedBySystem);
		
		pnrItemClickListener = new PnrItemClickListener();
		
		//Check if Recent PNR List is to be Displayed or PNR Number is to be added automatically 
		if(storeData.isPnrDetailsPage || !fromStatusBar){
			if (storeData.isPnrDetailsPage ){
				storeData.isPnrDetailsPage = false;
			}
			etxtPNRNumber.setText("");
			etxtPNRNumber.setSelected(true);
			recentlyCheckedPNRs = CleartripTrainUtils.getRecentPNRSearchList();
			// With no saved PNRs the title holder is hidden. Otherwise the list is rebuilt, and a
			// failure while building it is logged rather than thrown.
			if (recentlyCheckedPNRs != null && recentlyCheckedPNRs.size() > 0) {
				try {
					updateRecentPNRList(recentlyCheckedPNRs);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			} else
				layoutRecentPNRListTitleHolder.setVisibility(View.GONE);
		}else{
			etxtPNRNumber.setText(pnrNumberFromNotification);
			check_pnr_status_button.performClick();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Hides any progress dialog still open from an enrollment request.
		CleartripUtils.hideProgressDialog(cleartripActivity);
	}

	/**
	 * Rebuilds all rows on each call, removing old views first so repeated resumes do not
	 * duplicate them.
	 */
	private void updateRecentPNRList(List<PNRDetails> recentlyCheckedPNRs) {
		layoutRecentPNRListTitleHolder.setVisibility(View.VISIBLE);
		layoutRecentPNRList.removeAllViews();

		for (PNRDetails recentlyCheckedPNR : recentlyCheckedPNRs) {
			// PNRs marked invalid get no row, so row clicks can only reach valid entries.
			if(recentlyCheckedPNR.isInvalidPNR())
				continue;
			LayoutInflater inflater = (LayoutInflater) cleartripActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View pnrItem = inflater.inflate(R.layout.activity_pnr_recently_checked, layoutRecentPNRList, false);
			
			TextView txtPNRStr = (TextView) pnrItem.findViewById(R.id.pnr_str);
			TextView txtPNRFromToDate = (TextView) pnrItem.findViewById(R.id.pnr_from_to_date);
			TextView txtPNRCancelled = (TextView) pnrItem.findViewById(R.id.pnr_cancelled);
			View viewPNRStatus = pnrItem.findViewById(R.id.view_pnr_status_marker);
			// The row's PNRDetails goes in the tag, so onCheckedChanged and the response handler
			// act on the same object held in recentlyCheckedPNRs.
			CheckBox chkEnrolledForNotification = (CheckBox) pnrItem.findViewById(R.id.chkEnrolled);
			chkEnrolledForNotification.setOnCheckedChangeListener(this);
			chkEnrolledForNotification.setTag(recentlyCheckedPNR);
			
			txtPNRStr.setText(recentlyCheckedPNR.getPnr());
			// The route line is set only when both station names are non-empty. It reads "A - B
			// on" plus the formatted boarding date when one exists, and just "A - B" when it does
			// not.
			if(recentlyCheckedPNR.getFromName() != null && !recentlyCheckedPNR.getFromName().isEmpty()
					&& recentlyCheckedPNR.getToName() != null && !recentlyCheckedPNR.getToName().isEmpty()) {
				StringBuffer pnrFromToDate = new StringBuffer();
				pnrFromToDate.append(recentlyCheckedPNR.getFromName()).append(" - ")
						.append(recentlyCheckedPNR.getToName());
				if(recentlyCheckedPNR.getFormattedBoardingdate() != null && !recentlyCheckedPNR.getFormattedBoardingdate().isEmpty()) {
					pnrFromToDate.append(" on ")
							.append(recentlyCheckedPNR.getFormattedBoardingdate());
				}
				
				txtPNRFromToDate.setText(pnrFromToDate);
			}
			
			if(recentlyCheckedPNR.isFullyConfirmed())
				viewPNRStatus.setVisibility(View.VISIBLE);
			else
				viewPNRStatus.setVisibility(View.GONE);
			
			if(recentlyCheckedPNR.isFullyCancelled()) {
				txtPNRCancelled.setVisibility(View.VISIBLE);
			} else {
				txtPNRCancelled.setVisibility(View.GONE);
			}
			
			if (PropertyUtil.isTrainsPnrEnrollmentEnabled(cleartripActivity)) {
				
				chkEnrolledForNotification.setVisibility(View.VISIBLE);
				
				// A fully confirmed or cancelled PNR, or one whose chart status is exactly "CHART
				// PREPARED", gets a disabled box; only other PNRs can change enrollment.
				if (recentlyCheckedPNR.isFullyConfirmed() || recentlyCheckedPNR.isFullyCancelled() || recentlyCheckedPNR.isFullyConfirmedOrCancelled()
						|| recentlyCheckedPNR.getChartStatus().equals("CHART PREPARED")){
					chkEnrolledForNotification.setEnabled(false);
				}else{
					chkEnrolledForNotification.setEnabled(true);
				}
				
				// The flag stops this check made in code from posting an enroll request to the
				// server.
				if (recentlyCheckedPNR.isEnrolledForNotification()){
					isPNRCheckBoxProgrammaticallyClicked = true;
					chkEnrolledForNotification.setChecked(true);
				}
			}else{
				chkEnrolledForNotification.setVisibility(View.GONE);
			}
			
			pnrItem.setOnClickListener(pnrItemClickListener);
			layoutRecentPNRList.addView(pnrItem);
		}
	}
	
	private void checkPNRStatus(String pnrStr) {
		// Each call builds a new CleartripAsyncHttpClient rather than using the shared static
		// client.
		PNRCheckUtil.getPNRStatusThroughInternet(pnrStr, new CleartripAsyncHttpClient(), cleartripActivity, storeData);
	}

	@HanselInclude
	private class PnrItemClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View view) {
			// The PNR comes from the row's text, and the lookup below relies on PNRDetails
			// equality to find the stored entry. A PNR not found in the list does nothing.
			pnrStr = ((TextView) view.findViewById(R.id.pnr_str)).getText().toString().trim();
			
			PNRDetails pnrDetails = new PNRDetails(pnrStr);
			if(recentlyCheckedPNRs != null && recentlyCheckedPNRs.size() > 0
					&& recentlyCheckedPNRs.contains(pnrDetails)) {
				pnrDetails = recentlyCheckedPNRs.get(recentlyCheckedPNRs.indexOf(pnrDetails));
				
				//Refresh the status if it was last updated more than 30 mins ago
				long diffInMillis = System.currentTimeMillis() - pnrDetails.getLastRefreshedTime();
				// Integer division truncates. An entry 45 minutes old gives 2,700,000 ms, that is
				// 45, so it refreshes. One 30 min 59 s old gives 30, so the cached copy is shown.
				long diffInMins = diffInMillis / (1000 * 60);
				if(diffInMins > 30)
					checkPNRStatus(pnrStr);
				else {
					//Show the cached PNR details without refreshing
					try {
						String requestStr = CleartripSerializer.serialize(pnrDetails, "PNRFragment", "PNRFragment");
						displayPNRDetails(pnrStr, requestStr);
					} catch(Exception e) {
						// If the cached object cannot be serialized, the status is fetched again
						// instead.
						checkPNRStatus(pnrStr);
					}
				}
			}
		}
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.check_pnr_status_button:
			pnrStr = etxtPNRNumber.getText().toString().trim();
			// Only a trimmed input of exactly 10 characters is sent. Anything else, including
			// empty input, shows the length toast.
			if (!TextUtils.isEmpty(pnrStr)
					&& pnrStr.length() >= 10 && pnrStr.length() <= 10) {
				checkPNRStatus(pnrStr);
				cleartripActivity.addEventsToLogs(LocalyticsConstants.TRIP_TRAIN_PNR_CHECK_CLICKED, null, false);
			} else {
				String noty = getResources().getString(
						R.string.msg_pnr_length_toast);
				CleartripUtils.showToast(cleartripActivity, noty);
			}
			break;
		}
	}

	private void displayPNRDetails(String pnrNumber, String pnrResponse) {
		Intent intent = new Intent(cleartripActivity, GetPNRStatus.class);
		// From this fragment the response extra holds a serialized cached PNRDetails, and
		// REFRESHED is always false.
		intent.putExtra("com.quanetia.pnr_check.PNR", pnrNumber);
		intent.putExtra("com.quanetia.pnr_check.PNR_RESPONSE", pnrResponse);
		intent.putExtra("com.quanetia.pnr_check.REFRESHED", false);
		startActivity(intent);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		//Enrol or unEnrol user
		if (!isPNRCheckBoxProgrammaticallyClicked){
			PNRDetails current = (PNRDetails) buttonView.getTag();
			String pnrJSON="";
			try {
				pnrJSON = CleartripSerializer.serialize(current, "onCheckedChanged", "PNRFragmnt");
			} catch (Exception e) {
				
			}
			
			if (isChecked){
				enrollPNRforNotification(current.getPnr(), pnrJSON, current, buttonView, "true");
			}else{
				enrollPNRforNotification(current.getPnr(), pnrJSON, current, buttonView, "false");
			}
		}
		
		// Cleared after every change, so one change made in code suppresses exactly one callback.
		isPNRCheckBoxProgrammaticallyClicked=false;
	}

	private void enrollPNRforNotification(String pnr,
			String pnrJSON, PNRDetails recentlyCheckedPNR, final CompoundButton buttonView,
			final String enrollStatus) {
		StringEntity stringEntity = null;
		String json = null;
		final String successMsg, failureMsg;
		
		// enrollStatus picks the toast texts here, goes into the payload, and decides the enrolled
		// value set on success.
		if (enrollStatus.equals("true")){
			successMsg = getString(R.string.msg_enrolled_pnr_for_notification);
			failureMsg = getString(R.string.msg_couldnt_enroll_pnr_for_notification);
		}else{
			successMsg = getString(R.string.msg_unenrolled_pnr_for_notification);
			failureMsg = getString(R.string.msg_couldnt_unenroll_pnr_for_notification);
		}
		
		String msg = getResources().getString(R.string.msg_pnr_check_enroll_progress);
		// The dialog is hidden in both response callbacks and in onStop.
		CleartripUtils.showProgressDialog(cleartripActivity, msg);
		
		String token =  CleartripUtils.getDeviceToken();
		EnrollPNRPayload payload = new EnrollPNRPayload(pnr);
		payload.setDeviceToken(token);
		payload.setJson(recentlyCheckedPNR);
		payload.setEnroll(enrollStatus);
		try {
			json = CleartripSerializer.serialize(payload, "enrollPNRforNotification", "PNRFragmnt");
			
			stringEntity = new StringEntity(json);
		} catch (Exception e) {
		}
		
		// Final copy so the anonymous handler can update the same PNRDetails.
		final PNRDetails recentlyCheckedPNR2 = recentlyCheckedPNR;
		String URL_ENROLL_PNR = CleartripUtils.buildUrl("trp_notify_enroll", getActivity());
		asyncHttpClient.addHeader("Accept", "text/json");
		asyncHttpClient.post(cleartripActivity,URL_ENROLL_PNR,stringEntity,null,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String response) {
			
				super.onSuccess(response);
				JSONObject responseJSON = null;
				String responseCode = null;
				String responseMsg = null;
				
				try {
					responseJSON = new JSONObject(response);
					responseCode = responseJSON.getString("code");
					responseMsg = responseJSON.getString("message");
				} catch (JSONException e) {
					CleartripUtils.handleException(e);
				}
				
				// Any parsed code other than 404, 401 or 500 counts as success. A body that fails
				// to parse leaves responseCode null and counts as failure. On success the tagged
				// object is updated and the whole list is saved.
				if(responseCode !=null && response != null && !responseCode.equals("404") && !responseCode.equals("401") && !responseCode.equals("500")) {
					//Update recent checked PNRs object
					recentlyCheckedPNR2.setEnrolledForNotification(enrollStatus.equals("true"));
					CleartripTrainUtils.setRecentPNRSearchList(recentlyCheckedPNRs);
					CleartripUtils.showToast(cleartripActivity, successMsg);
				} else {
					// On failure the box is flipped back with the flag set, so the revert does not
					// send another request.
					isPNRCheckBoxProgrammaticallyClicked = true;
					buttonView.toggle();
					CleartripUtils.showToast(cleartripActivity, failureMsg);
				}
				CleartripUtils.hideProgressDialog(cleartripActivity);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A transport failure reverts the checkbox the same way a rejected response does.
				isPNRCheckBoxProgrammaticallyClicked = true;
				buttonView.toggle();
				CleartripUtils.showToast(cleartripActivity, failureMsg);
				CleartripUtils.hideProgressDialog(cleartripActivity);
			}
		}
		);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Empties the menu before calling super, dropping items added to it earlier.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}
}
