/*
 * Shows a hotel's images in one screen. onCreate reads a scene count and a parcelable
 * HotelsVtsModel list from the intent and deserializes the clicked hotel's details from the
 * preference manager. It then builds a pager whose tabs are "PHOTOS", preceded by "360 VIEW" when
 * VTS images are enabled and the hotel's VTS flag is "Y". The options menu toggles the selected
 * hotel in the shortlist, swapping the heart icon, showing a toast and logging an event; home and
 * back finish the screen. State is shared through the inherited hotelStoreData and
 * hotelPreferencesManager. Every method first checks for a Hansel Patch and, when one exists,
 * applies it in place of its body.
 */
package com.quanetia.android.activity.hotels;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.gallery.CleartripViewPager;
import com.quanetia.android.custom.view.SlidingTabLayout;
import com.quanetia.android.hotel360.HotelPagerAdapter;
import com.quanetia.android.model.common.ShortListModel;
import com.quanetia.android.model.hotels.HotelsVtsModel;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.model.hotels.details.HotelReview;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.ShortListUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@HanselInclude
public class HotelsImageGallarySinglePage extends HotelsBaseActivity implements androidx.viewpager.widget.ViewPager.OnPageChangeListener{

	private HotelSearchCriteria hotelSearchCriteria;
	@Bind(R.id.sliding_tabs)
	SlidingTabLayout mSlidingTabLayout;
	@Bind(R.id.pager)
	CleartripViewPager pager;
	/**
	 * Read from the "noOfScenes" intent extra, defaulting to 0, and handed to the pager adapter.
	 */
	int noOfScenes;
	ArrayList<HotelsVtsModel> mList;
	private String header;
	private String subHeader;
	/**
	 * Drives the action bar title and subtitle and whether the 360 tab appears.
	 */
	HotelItemDetails hotelDetails;
	private boolean isDateSelected = false;

	@Override
	public String getScreenName() {
		// A null parameter-type list is how the no-argument method is keyed for the patch lookup.
		Patch patch = HanselCrashReporter.getPatch(HotelsImageGallarySinglePage.class, "getScreenName", null);
		if(patch!=null){
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}
		return "HotelsImageGallarySinglePage";

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(HotelsImageGallarySinglePage.class, "onCreate", Bundle.class);
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
					.toPatchJoinPoint());
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_gallary_one_page);
		// Binding must come before any use of mSlidingTabLayout or pager, or both fields are still
		// null.
		ButterKnife.bind(this);
		// This activity is registered as a page listener here on the tab layout, and on the pager
		// in configureViewPager.
		mSlidingTabLayout.setOnPageChangeListener(this);		
		noOfScenes=getIntent().getIntExtra("noOfScenes", 0);
		mList=getIntent().getParcelableArrayListExtra("list");
		// The third argument is a label string passed through to the deserializer alongside the
		// stored response.
		hotelDetails=CleartripSerializer.deserialize(hotelPreferencesManager.getClickedHotelDetailsResponse(), HotelItemDetails.class,"HotelsImageGallarySinglePage.onCreate()");		
		hotelSearchCriteria = getHotelsSearchCriteria();
		// Depends on the deserialization above having produced details with a bi block.
		header = hotelDetails.getBi().getNm();
		// Must run after noOfScenes, mList and hotelDetails are set, since the adapter and tab
		// choice read them.
		configureViewPager();

		subHeader = "";
		// The title and subtitle actually shown are taken from hotelDetails' bi nm and lty values.
		configureActionBar(header,subHeader);
	}

	private void configureActionBar(String header,String subHeader) {
		Patch patch = HanselCrashReporter.getPatch(HotelsImageGallarySinglePage.class, "configureActionBar", String.class, String.class);
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{header, subHeader})
					.toPatchJoinPoint());
			return;
		}
		// Any exception, for example from absent details, is handed to handleException so the
		// screen still opens with its default action bar.
		try {
			setUpActionBarHeader(hotelDetails.getBi().getNm(), hotelDetails.getBi().getLty());
			toolbar.setBackground(getResources().getDrawable(R.color.transparent_hotel));
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	@Override
	public void navigateBack(int navigateType) {
		Patch patch = HanselCrashReporter.getPatch(HotelsImageGallarySinglePage.class, "navigateBack", int.class);
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{navigateType})
					.toPatchJoinPoint());
			return;
		}
		super.navigateBack(navigateType);
	}

	@Override
	public void onBackPressed() {
		Patch patch = HanselCrashReporter.getPatch(HotelsImageGallarySinglePage.class, "onBackPressed", null);
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		super.onBackPressed();
		// The shared isHotelDetails flag is set only when isDateSelected is true; otherwise the
		// store is left unchanged.
		if(isDateSelected)
			hotelStoreData.isHotelDetails = true;
		finish();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Patch patch = HanselCrashReporter.getPatch(HotelsImageGallarySinglePage.class, "onOptionsItemSelected", MenuItem.class);
		if(patch!=null){
			// Conversions.booleanValue turns the patch's boxed result into the boolean this
			// override must return.
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{item}).toPatchJoinPoint()));
		}

		switch (item.getItemId()){
		case R.id.shortlistIcon:
			// Membership of the hotel id in the shortlisted ids decides between remove and add;
			// onCreateOptionsMenu uses the same test to pick the initial icon, so icon and state
			// stay in step.
			if(ShortListUtils.getAllShortlistedIds(ShortListModel.ShortListModelType.HOTEL).contains(hotelStoreData.selectedHotel.getStaticData().getId())){
				item.setIcon(R.drawable.heart_unfilled_gray);
				CleartripUtils.showToastTopForShortlist(self, getResources().getString(R.string.removed_from_shortlist), false);
				ShortListUtils.removeShortListObject(hotelStoreData.selectedHotel.getStaticData()
						.getId(), ShortListModel.ShortListModelType.HOTEL);
				// Logging sits in its own try so a failure while building the event neither undoes
				// the removal nor crashes the screen.
				try{
					// Event keys: d is the search city, hn and hid the hotel name and id, sp is
					// fixed at "NA", dl the details deep link and src "dsc".
					HashMap<String, Object> map = new HashMap<>();
					map.put("d", hotelPreferencesManager.getHotelSearchCriteria().getCity());
					map.put("hn", hotelStoreData.selectedHotel.getStaticData().getNm());
					map.put("hid", hotelStoreData.selectedHotel.getStaticData().getId());
					map.put("sp", "NA");
					map.put("dl", LogUtils.getHotelDeepLinkAsStringForHotelDetails(hotelPreferencesManager.getHotelSearchCriteria(), hotelStoreData.selectedHotel.getStaticData().getId()));
					map.put("src", "dsc");
					addEventsToLogs(LocalyticsConstants.HOTEL_DELETE_FROM_SHORTLIST, map, false);
				}catch(Exception e){
					CleartripUtils.handleException(e);
				}


			}else{


				CleartripUtils.showToastTopForShortlist(self, getResources().getString(R.string.added_to_shortlist), false);
				item.setIcon(R.drawable.shortlist_heart_filled_darker);
				// The new entry goes into group "my list", with subgroup and city both taken from
				// the stored search criteria's city.
				ShortListModel s = new ShortListModel();
				s.setHotel(hotelStoreData.selectedHotel);
				s.setGroupName("my list");
				s.setType(ShortListModel.ShortListModelType.HOTEL);
				HotelsPreferenceManager hotelsPreferenceManager = HotelsPreferenceManager
						.instance(self);
				s.setSubGroupName(hotelsPreferenceManager
						.getHotelSearchCriteria().getCity());
				s.setCity(hotelsPreferenceManager.getHotelSearchCriteria()
						.getCity());
				ShortListUtils.addShortlist(s);
				try{
					HotelSearchCriteria criteria = HotelsPreferenceManager.instance(self)
							.getHotelSearchCriteria();
					HashMap<String, Object> map = new HashMap<String, Object>();
					// The event map starts from the AFTER_DETAILS hotel data for the criteria, and
					// the hotel keys are added on top of it.
					map = LogUtils.getHotelData(criteria,LogUtils.HotelLevel.AFTER_DETAILS);
					map.put("hn", hotelStoreData.selectedHotel.getStaticData().getNm());
					map.put("hid", hotelStoreData.selectedHotel.getStaticData().getId());
					map.put("sp", "NA");
					map.put("src", "dsc");
					// pah is "t" when at least one of the hotel's rates is a PAH room and "f"
					// otherwise; pahCC below follows the same rule.
					if (CleartripHotelUtils.isHotelWithAtleastOnePAHRoom(hotelStoreData.selectedHotel.getRates())) {
						map.put("pah", "t");
					} else {
						map.put("pah", "f");
					}
					if (CleartripHotelUtils.isHotelWithAtleastOnePahCCRoom(hotelStoreData.selectedHotel.getRates())) {
						map.put("pahCC", "t");
					} else {
						map.put("pahCC", "f");
					}

					// hotelType "360" is added only when VTS images are enabled and the hotel's
					// static vts value equals "Y", ignoring case.
					if(PropertyUtil.isHotelVtsImagesEnabled(self)){
						if(hotelStoreData.selectedHotel!=null&&hotelStoreData.selectedHotel.getStaticData()!=null){
							if("Y".equalsIgnoreCase(hotelStoreData.selectedHotel.getStaticData().getVts()))
								map.put("hotelType", "360");
						}
					}
					addEventsToLogs(LocalyticsConstants.HOTEL_ADD_TO_SHORTLIST, map, false);
				}catch(Exception e){
					CleartripUtils.handleException(e);
				}


			}

			break;
		case android.R.id.home:
			// The shared review object is replaced with a fresh one before leaving.
			hotelStoreData.hotelReview = new HotelReview();


			if(isDateSelected)
				hotelStoreData.isHotelDetails = true;
			finish();
			break;
		}
		// Super's result is returned for every item, including those handled above.
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Patch patch = HanselCrashReporter.getPatch(HotelsImageGallarySinglePage.class, "onCreateOptionsMenu", Menu.class);
		if(patch!=null){
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{menu}).toPatchJoinPoint()));
		}
		getMenuInflater().inflate(R.menu.hotel_details_shortlist_menu, menu);
		// The shortlist icon is shown only when the shortlist feature is enabled; otherwise it is
		// hidden and no id lookup happens.
		if(PropertyUtil.isHotelShortlistEnabled(this)) {
			menu.findItem(R.id.shortlistIcon).setVisible(true);
			if(ShortListUtils.getAllShortlistedIds(ShortListModel.ShortListModelType.HOTEL).contains(hotelStoreData.selectedHotel.getStaticData().getId())){
				menu.findItem(R.id.shortlistIcon).setIcon(R.drawable.shortlist_heart_filled_darker);
			}
			else
				menu.findItem(R.id.shortlistIcon).setIcon(R.drawable.heart_unfilled_gray);

		}
		else
			menu.findItem(R.id.shortlistIcon).setVisible(false);
		// Returning true makes the inflated menu display.
		return true;
	}


	private void configureViewPager() {
		Patch patch = HanselCrashReporter.getPatch(HotelsImageGallarySinglePage.class, "configureViewPager", null);
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		List<String> tabs = new ArrayList<String>();		
		// With VTS enabled and a vts value of "y", tabs become ["360 VIEW", "PHOTOS"] and the
		// strip shows; in any other case tabs are ["PHOTOS"] and the strip is GONE.
		if(PropertyUtil.isHotelVtsImagesEnabled(self)&&hotelDetails!=null&&hotelDetails.getVts()!=null&&hotelDetails.getVts().equalsIgnoreCase("Y")){
		    tabs.add("360 VIEW");
		    mSlidingTabLayout.setVisibility(View.VISIBLE);
		}else{
			mSlidingTabLayout.setVisibility(View.GONE);
		}
		tabs.add("PHOTOS");
		// The adapter receives the tab titles, a null argument, this activity, the scene count and
		// the intent list.
		HotelPagerAdapter adapter  =	new HotelPagerAdapter(getSupportFragmentManager(), tabs, null, self, noOfScenes, mList);
		// A limit of 3 exceeds the at most two tabs, so both pages stay alive while swiping.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(this);
		// Tabs use a custom layout, its text view id and a color resource for the tab text.
		mSlidingTabLayout.setCustomTabView(R.layout.hotel_image_tabs, R.id.pager_tab_text_new,R.color.tab_text_image_gallry);
		mSlidingTabLayout.setDistributeEvenly(true);
		mSlidingTabLayout.setViewPager(pager);
		mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

			@Override
			public int getIndicatorColor(int position) {
				// The patch key is the anonymous colorizer's own class, not the activity.
				Patch patch = HanselCrashReporter.getPatch(getClass(), "getIndicatorColor", int.class);
				if(patch!=null){
					return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
							.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
							.setTarget(this).setArguments(new Object[]{position}).toPatchJoinPoint()));
				}
				// The indicator is white for every position.
				return getResources().getColor(R.color.white);
			}
		});
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(HotelsImageGallarySinglePage.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		if(patch!=null){
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}
		// The preference manager is created on demand here, since this check may run when the
		// field has not yet been set.
		if(hotelPreferencesManager == null){
			hotelPreferencesManager = HotelsPreferenceManager
					.instance(this);
		}

		// Consistent only when search criteria, the store, its selected hotel and that hotel's
		// static data are all non-null.
		if(getHotelsSearchCriteria()!=null &&hotelStoreData != null
				&& hotelStoreData.selectedHotel != null
				&& hotelStoreData.selectedHotel.getStaticData()!=null){
			return true;
		}else
			return false;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The page callbacks have no behaviour beyond the patch hook, so nothing runs after a
		// patch is applied.
		Patch patch = HanselCrashReporter.getPatch(HotelsImageGallarySinglePage.class, "onPageScrolled", int.class, float.class, int.class);
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{position, positionOffset, positionOffsetPixels}).toPatchJoinPoint());
		}

	}

	@Override
	public void onPageSelected(int position) {
		Patch patch = HanselCrashReporter.getPatch(HotelsImageGallarySinglePage.class, "onPageSelected", int.class);
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{position})
					.toPatchJoinPoint());
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Patch patch = HanselCrashReporter.getPatch(HotelsImageGallarySinglePage.class, "onPageScrollStateChanged", int.class);
		if(patch!=null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{state})
					.toPatchJoinPoint());
		}

	}





}
