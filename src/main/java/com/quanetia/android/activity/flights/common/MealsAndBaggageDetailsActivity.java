/*
 * Shows meal or baggage options for a flight booking in a ViewPager, built from a
 * MealBaggageResponce passed in the launching intent. A one-way trip gets a single page with the
 * tab strip hidden, and a round trip gets onward and return pages. onCreate computes the itinerary
 * price without meals and baggage from the fare held by FarePreferenceManager. updateBaggageAmount
 * later adds the response's current meal and baggage prices back to that figure for the total
 * label. The back button finishes without a result, reset calls reset on every page, and done
 * returns the response as RESULT_OK data under "responce".
 */
package com.quanetia.android.activity.flights.common;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.signin.ViewPagerAdapter;
import com.quanetia.android.custom.view.SlidingTabLayout;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.model.flights.MealBaggageResponce;
import com.quanetia.android.preferences.FarePreferenceManager;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.SearchCriteria;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;

@HanselInclude
public class MealsAndBaggageDetailsActivity extends BaseActivity implements View.OnClickListener{
	
	@Bind(R.id.doneBtn)
	Button doneBtn;
	@Bind(R.id.MealsBackBtn)
	ImageView mealsBackBtn;
	@Bind(R.id.priceTxt)
	public TextView priceTxt;
	@Bind(R.id.totalTxt)
	public TextView totalTxt;
	@Bind(R.id.resetMealsLink)
	Button resetMealsLink;
	
	private SearchCriteria searchCriteria;
	private MealBaggageResponce mealBaggageResponce;
	private boolean isMeal;
	private ArrayList<Fragment> fragmentList;
	private double totalPriceItinerary;
	private boolean isSameFlight = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meals_baggage_details);
		// Binding must follow setContentView so the annotated fields can be found in the inflated
		// layout.
		ButterKnife.bind(this);
		
		searchCriteria =  mPreferencesManager.getSearchCriteria();
		
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
				
		FlightPriceEntity entityTotal = FarePreferenceManager.instance().getFlightFareEntity();
		// Removes meals and baggage already counted in the stored total so they are not added
		// twice; e.g. a total of 5400 with meals 300 and baggage 100 gives 5000, and
		// updateBaggageAmount adds the current selections on top.
		totalPriceItinerary = (entityTotal.getTotalPrice() - entityTotal.getTotalMeals() - entityTotal.getTotalBaggages());
		
		if((getIntent()!=null && getIntent().getExtras()!=null)) {
			// When the extra is missing, the screen defaults to meals.
			isMeal = getIntent().getBooleanExtra("isMeal", true);
			mealBaggageResponce = (MealBaggageResponce) getIntent().getSerializableExtra("responce");
		}
		
		// Without a response there is nothing to page through, so the screen closes, and the
		// return also skips the pager and listener setup below.
		if(mealBaggageResponce==null) {
			Toast.makeText(this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		fragmentList = new ArrayList<Fragment>();
		// When the trip is neither one-way nor round-trip, no pages are added and fragmentList
		// stays empty.
		if(searchCriteria.isOneWay()) {
			MealsBaggageFragment mealsBaggageFragment1 = MealsBaggageFragment.newInstance(isMeal);
			tabs.setVisibility(View.GONE);
			// true marks the onward leg; the return page below passes false.
			mealsBaggageFragment1.setMealBaggageData(mealBaggageResponce.getonward(), true);
			fragmentList.add(mealsBaggageFragment1);
		} else if(searchCriteria.isRoundTrip()) {
			MealsBaggageFragment mealsBaggageFragment1 = MealsBaggageFragment.newInstance(isMeal);
			mealsBaggageFragment1.setMealBaggageData(mealBaggageResponce.getonward(), true);
			fragmentList.add(mealsBaggageFragment1);

			MealsBaggageFragment mealsBaggageFragment2 = MealsBaggageFragment.newInstance(isMeal);
			mealsBaggageFragment2.setMealBaggageData(mealBaggageResponce.getreturn(), false);
			fragmentList.add(mealsBaggageFragment2);
		}
		// Both titles are passed even for one-way trips, where only one page exists and the tab
		// strip is hidden.
		String[] tabTitles = new String[] {"ONWARD","RETURN"} ;
         
		viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles));

		tabs.setDrawableColorSatate(R.color.tab_text_selector);
		tabs.setDistributeEvenly(true);
		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return getResources().getColor(R.color.white);
			}
			
		});
		tabs.setViewPager(viewPager);
		mealsBackBtn.setOnClickListener(this);
		doneBtn.setOnClickListener(this);
		resetMealsLink.setOnClickListener(this);
	}
	
	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		return true;
	}
	
	@Override
	public String getScreenName() {
		return this.getClass().getSimpleName();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MealsBackBtn:
			finish();
			break;
			
		case R.id.resetMealsLink:
			// Every entry can be cast to MealsBaggageFragment because onCreate adds only that
			// type.
			for(Fragment fragment : fragmentList) {
				MealsBaggageFragment mealsBaggageFragment =((MealsBaggageFragment)fragment);
				mealsBaggageFragment.reset();
			}
			break;

		case R.id.doneBtn:
			Intent intent = new Intent();
			// The caller reads the result under the same "responce" key used for the incoming
			// extra.
			intent.putExtra("responce", mealBaggageResponce);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Updates the selected price text and the total price text.
	 * @param isMeal true to show the meal price, false to show the baggage price
	 */
	public void updateBaggageAmount(boolean isMeal) {
		try {
			int baggagePrice = mealBaggageResponce.getBaggagePrice();
			int mealPrice = mealBaggageResponce.getMealPrice();
			if(isMeal) {
				priceTxt.setText(CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(mealPrice)));
			} else {
				priceTxt.setText(CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(baggagePrice)));
			}
			
			// Both prices are added whichever one is shown, and the sum is truncated to int; e.g.
			// 5000.75 + 200 + 150 gives 5350.
			int toTalpriceTxt = (int)((totalPriceItinerary)+baggagePrice+mealPrice);
			
			totalTxt.setText(getString(R.string.total_cost_)+CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(toTalpriceTxt)));
		}catch (Exception e) {
			// Any exception is handed to handleException instead of propagating, so a failure
			// after the price label is set leaves the total label unchanged.
			CleartripUtils.handleException(e);
		}
	}

}
