package com.quanetia.android.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quanetia.android.R;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.StoreData;

import java.util.HashSet;
import java.util.Set;

/**
 * Base for activities that share one StoreData instance. storeData is assigned in onCreate before
 * super.onCreate runs and before anything in this class reads it.
 */
public abstract class BaseActivity extends NewBaseActivity {

	public StoreData storeData = null;
	public static final String TERMINAL = "Terminal";
	protected String errorStr = "";
	protected Set<String> checkListOfAirlines = new HashSet<String>();

	protected ImageView imgBookingIcon;
	protected Animation.AnimationListener listener;
	
	protected static String childClick = "false", infantClick = "false",
			adultClick = "false";
	
	private boolean cancelAllRequestsOnDestroy = true;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			if (savedInstanceState != null) {
				// Only a saved bundle with "restoreStoreData" set to true takes the instance from
				// getInstanceFromContext. A fresh start, a false flag or any exception falls back
				// to getInstance, so storeData is never left null by this block.
				if (savedInstanceState.getBoolean("restoreStoreData", false)) {
					storeData = StoreData.getInstanceFromContext();
				} else {
					storeData = StoreData.getInstance();
				}
								
			} else {				
				storeData = StoreData.getInstance();
			}
		}catch(Exception e){
			storeData = StoreData.getInstance();
			CleartripUtils.handleException(e);
		}		
		super.onCreate(savedInstanceState);	
		
		setUpMonthMap();

		// Reading loadedAirports while holding lock makes onCreate wait while another thread holds
		// that lock. A null Boolean here throws NullPointerException.
		synchronized (lock) {
			storeData.loadedAirports.booleanValue();
		}		

		if(!isStoreDataAndPreferenceManagerDataConsistent()) { 
			goToHomeActivity(true); 
		}
		
	}

	
	public void loadAnimations(){
		Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotateinfinite);
		rotateAnim.setAnimationListener(listener);
		imgBookingIcon.startAnimation(rotateAnim);
	}
	
	
	/**
	 * put overwrites existing keys, so repeated onCreate calls leave the same twelve entries, from
	 * "Jan"=1 to "Dec"=12.
	 */
	private void setUpMonthMap() {
		storeData.monthsMap.put("Jan", 1);
		storeData.monthsMap.put("Feb", 2);
		storeData.monthsMap.put("Mar", 3);
		storeData.monthsMap.put("Apr", 4);
		storeData.monthsMap.put("May", 5);
		storeData.monthsMap.put("Jun", 6);
		storeData.monthsMap.put("Jul", 7);
		storeData.monthsMap.put("Aug", 8);
		storeData.monthsMap.put("Sep", 9);
		storeData.monthsMap.put("Oct", 10);
		storeData.monthsMap.put("Nov", 11);
		storeData.monthsMap.put("Dec", 12);
	}	
	
	public static void cancelAllContextRequets(final Context context) {
	}
	
	public void setCancelAllRequestsOnDestroy(boolean cancelAllRequestsOnDestroy) {
		this.cancelAllRequestsOnDestroy = cancelAllRequestsOnDestroy;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (saveInstanceState()) {
			// Saving runs on a new thread so onSaveInstanceState returns without waiting for it.
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch. Failures
			// are only reported.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						StoreData.saveStoreData();
					} catch (Exception ex) {
						CleartripUtils.handleException(ex);
					} catch (OutOfMemoryError oe) {
						CleartripUtils.handleException(oe);
					}
				}
			}).start();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		cancelAllContextRequets(BaseActivity.this);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {	
		// Calling setCancelAllRequestsOnDestroy(false) skips this call. onBackPressed makes the
		// call regardless.
		if(cancelAllRequestsOnDestroy){
			cancelAllContextRequets(BaseActivity.this);
		}
		super.onDestroy();
	}

}
