/*
 * Shows a screen of hotel tags that the user toggles to narrow the current search results, with a
 * live count of the matching hotels. onCreate binds the views, reads the saved tags from
 * hotelPreferencesManager and builds a CollectionPicker from the result tags. Each tag click saves
 * the toggled tag list. While any tags remain, it starts FilterTaggingTask to count matches off
 * the UI thread, and CountUpTimerTask ticks a number into hotelTxtSwitcher until onPostExecute
 * shows the count and logs an event. The two pass state through filteredHotels, isFiltered,
 * isSelected and tagMap. Every method except onDestroy first applies any patch found, in place of
 * its body.
 */
package com.quanetia.android.activity.hotels;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.custom.layout.CollectionPicker;
import com.quanetia.android.custom.layout.Item;
import com.quanetia.android.custom.layout.OnItemClickListener;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.TagObject;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.hotels.HotelFiltersUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@HanselInclude
public class HotelTaggingFilterActivity extends HotelsBaseActivity implements View.OnClickListener {

	@Bind(R.id.showMeHotelsBtn)
	TextView showMeHotelsBtn;

	@Bind(R.id.skipThisTxt)
	TextView skipThisTxt;

	@Bind(R.id.hotelTxt)
	TextView hotelTxt;

	@Bind(R.id.totalTxt)
	TextView totalTxt;

	@Bind(R.id.hotelTxtSwitcher)
	TextSwitcher hotelTxtSwitcher;

	@Bind(R.id.opaqueView)
	View opaqueView;

	/**
	 * Drives CountUpTimerTask while a count runs. It is replaced on each filtering click, and
	 * cancelled when the task finishes and in onDestroy.
	 */
	private Timer myTimer;

	/**
	 * Value ticked into hotelTxtSwitcher while counting. It is reset to 100 on each filtering
	 * click and goes up by one per tick.
	 */
	public int timeInMins = 100;

	/**
	 * In case of filtering hotel with the criteria . It will store the total number of hotel which are filtered with the criteria
	 */
	private int filteredHotels;

	/**
	 * @Description : Set once the tagging filter task has finished; until then the timer keeps counting on screen
	 */
	private boolean isFiltered;

	/**
	 * Disabled at the start of each tag click, and enabled again when FilterTaggingTask finishes
	 * or when no tags remain after the click.
	 */
	private CollectionPicker picker;

	/**
	 * @Description : Used to store the Tag Ids selected by user 
	 */
	ArrayList<String> selectedTagIds;

	ArrayList<String> shortlistIds;

	/**
	 * True when the last click added a tag, false when it removed one. Both logging paths use it
	 * to choose between the clicked and clicked-off events.
	 */
	boolean isSelected = false;

	/**
	 * Maps tag id to tag name. It is filled in onCreate from the result tags, and turns saved tag
	 * ids into names for the tagsSelected log value.
	 */
	HashMap<String, String> tagIdNameMap = new HashMap<String, String>();

	/**
	 * This map will be passed as parameter to the logs
	 */
	private HashMap<String, Object> tagMap;



	int hotelsBeforeFiltering = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A patch found here replaces the whole method, including super.onCreate.
		Patch patch = HanselCrashReporter.getPatch(HotelTaggingFilterActivity.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_tagging_filter);
		// Binding must follow setContentView so the required views exist; the listeners below use
		// the bound fields.
		ButterKnife.bind(this);

		showMeHotelsBtn.setOnClickListener(this);
		skipThisTxt.setOnClickListener(this);
		opaqueView.setOnClickListener(this);

		// The saved tags may be null, which every branch below treats like an empty list.
		ArrayList<String> hotelFilterTags = hotelPreferencesManager.getHotelFilterTags();
		// If any step in this block throws, handleException takes it and the remaining setup steps
		// are skipped.
		try {
			// On the first tagging search the text offers to skip. Later it offers to remove all
			// tags, and is enabled only when some tags are saved.
			if (hotelPreferencesManager.isFirstTaggingSearch()) {
				skipThisTxt.setText("Skip this");
			} else {
				skipThisTxt.setText("Remove all");
				if(hotelFilterTags != null && hotelFilterTags.size() > 0){
					skipThisTxt.setEnabled(true);
					skipThisTxt.setTextColor(getResources().getColor(R.color.primary_blue));
				}else{
					skipThisTxt.setEnabled(false);
					skipThisTxt.setTextColor(getResources().getColor(R.color.grey_text));
				}
			}

			int hotelsize = getHotelResults().getHotels().size();
			// With one hotel in a city X, the header reads "X | 1 " followed by the singular
			// string from getHotelorHotelsString.
			setUpActionBarHeaderWithFilter(hotelPreferencesManager.getHotelSearchCriteria().getCity() + " | " + hotelsize +" "+ getHotelorHotelsString(hotelsize), hotelPreferencesManager.getHotelSearchCriteria().getSearchHeader());


			if (hotelFilterTags != null) {
				// A copy of the tags as they were on entry, so Skip this can restore them after
				// clicks have changed the saved list.
				selectedTagIds = new ArrayList<String>(hotelFilterTags);
			}

			if(getIntent()!=null && getIntent().getExtras()!=null){
				// filteredHotels stays 0 when the extra is absent.
				filteredHotels = getIntent().getExtras().getInt("filteredHotels");
			}
			// Only created here; it is scheduled on a tag click, and cancelling it before then is
			// harmless.
			myTimer = new Timer();
			
			// With saved tags the switcher shows, for example, "12 out of 40 hotels". Without
			// them, totalTxt shows "Total 40 hotels" and the switcher is hidden.
			if (hotelFilterTags != null && hotelFilterTags.size() > 0) {
				hotelTxtSwitcher.setVisibility(View.VISIBLE);
				hotelTxtSwitcher.setText(filteredHotels + " out of " + hotelsize + " hotels");
			} else {
				totalTxt.setText("Total " + hotelsize + " hotels");
				hotelTxtSwitcher.setVisibility(View.GONE);
			}
			buildTaggingFilterLayout();

			// Null tags are left out of the map; for a duplicate id, the last name wins.
			for (TagObject tagObject : getHotelResults().getTags() ) {
				if(tagObject !=null){
					tagIdNameMap.put(tagObject.getTagId(), tagObject.getTagName());
				}
			}

		}catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * Builds the tag picker from the result tags, marking the tags already selected
	 */
	private void buildTaggingFilterLayout() {
		Patch patch = HanselCrashReporter.getPatch(HotelTaggingFilterActivity.class, "buildTaggingFilterLayout", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}

		// One Item per result tag, in getTags order, checked when its id is among the saved tags.
		List<Item> items = new ArrayList<Item>();
		ArrayList<String> hotelFilterTags = hotelPreferencesManager.getHotelFilterTags();

		for (TagObject tagObject : getHotelResults().getTags()) {
			if (hotelFilterTags != null &&  hotelFilterTags.contains(tagObject.getTagId())) {
				items.add(new Item(tagObject.getTagId(), tagObject.getTagName(), true));
			}else{
				items.add(new Item(tagObject.getTagId(), tagObject.getTagName(), false));
			}
		}

		picker = (CollectionPicker) findViewById(R.id.collection_item_picker);
		// With no saved tags the picker's checked-item map is replaced by an empty one, so a
		// rebuild after Remove all starts clean.
		if(hotelFilterTags == null || hotelFilterTags.size() == 0){
			picker.setCheckedItems(new HashMap<String, Boolean>());
		}
		picker.setItems(items);

		// Toggles the clicked tag in the saved list. It then either starts a count, or, when no
		// tags are left, shows the full list and logs the event at once.
		picker.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onClick(Item item, int positon) {
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", Item.class, int.class);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{item, positon}).toPatchJoinPoint());
					return;
				}

				try {
					picker.setPickerEnabled(false);
					// With isFiltered false, timer ticks write to the screen until onPostExecute
					// sets it back.
					isFiltered = false;
					ArrayList<String> hotelFilterTags = hotelPreferencesManager.getHotelFilterTags();
					if (hotelFilterTags == null) {
						hotelFilterTags = new ArrayList<String>();
					}
					// A fresh map per click. onPostExecute reads this field later, so it logs
					// whichever map the latest click created.
					tagMap = new HashMap<String, Object>();
					if(item != null){
						tagMap.put("tagName", item.text);
					}
					
					// With filteredHotels 0 and no saved tags, the full list size is used (for
					// example 40); in every other case it is filteredHotels.
					if(filteredHotels == 0){
						if(hotelFilterTags.size()==0){
							tagMap.put("numHotelsBefore", getHotelResults().getHotels().size());
						}else{
							tagMap.put("numHotelsBefore", filteredHotels);
						}
					}else{
						tagMap.put("numHotelsBefore", filteredHotels);
					}
					
					if (hotelFilterTags != null && item != null) {
						// An id already saved is removed, otherwise it is added; isSelected
						// records which happened.
						if (hotelFilterTags.contains(item.id)) {
							hotelFilterTags.remove(item.id);
							isSelected = false;

						} else {
							hotelFilterTags.add(item.id);
							isSelected = true;
						}
						if (getHotelResults() != null && getHotelResults().getHotels() != null && getHotelResults().getHotels().size() > 0){
							if (hotelFilterTags.size() > 0) {
								List<Hotel> hotels = new ArrayList<Hotel>(getHotelResults().getHotels());
								// The task receives this same tag list object, which is saved by
								// setHotelFilterTags further down.
								new FilterTaggingTask(hotels, hotelFilterTags).execute();

								hotelTxtSwitcher.setVisibility(View.VISIBLE);
								
								// The old timer is cancelled and a new one made, because a
								// cancelled Timer cannot take new tasks and a second live timer
								// would double the ticks.
								timeInMins = 100;
								if (myTimer != null) {
									myTimer.cancel();
								}
								myTimer = new Timer();
								// Ticks every 100 ms, starting at once, on the timer's own thread.
								myTimer.scheduleAtFixedRate(new CountUpTimerTask(), 0, 100);
								
								// Shows the previous count until the first tick overwrites it.
								hotelTxtSwitcher.setText(String.valueOf(filteredHotels));
								totalTxt.setText(" out of " + getHotelResults().getHotels().size() + " hotels");
							} else {
								// No tags are left, so there is nothing to count: the full list is
								// restored and the event is logged here instead of in
								// onPostExecute.
								picker.setPickerEnabled(true);
								showMeHotelsBtn.setEnabled(true);
								showMeHotelsBtn.setTextColor(getResources().getColor(R.color.primary_blue));
								totalTxt.setText("Total " + getHotelResults().getHotels().size() + " hotels");
								hotelTxtSwitcher.setVisibility(View.GONE);
								// Builds a comma-terminated list; for example, tags A and B give
								// "A,B,".
								String tagsPresent = "";
								for (TagObject tagObject : getHotelResults().getTags()) {
									tagsPresent = tagsPresent + tagObject.getTagName() + ",";
								}
								tagMap.put("tagsPresent", tagsPresent);
								String tagsSelected = "";
								for (String tag : hotelPreferencesManager.getHotelFilterTags()) {
									tagsSelected = tagsSelected + tagIdNameMap.get(tag) + ",";
								}
								tagMap.put("tagsSelected", tagsSelected);
								tagMap.put("numHotelsAfter", getHotelResults().getHotels().size());
								tagMap.put("numHotelsBefore", filteredHotels);

								if(isSelected){
									addEventsToLogs(LocalyticsConstants.HOTEL_TAG_CLICKED,tagMap, appRestoryedBySystem);
								}else{
									addEventsToLogs(LocalyticsConstants.HOTEL_TAG_CLICKED_OFF,tagMap, appRestoryedBySystem);
								}
							}
						}
					}

					// Saved even when item is null, so a null saved list becomes an empty one.
					hotelPreferencesManager.setHotelFilterTags(hotelFilterTags);
					if(hotelFilterTags.size() >0){
						skipThisTxt.setEnabled(true);
						skipThisTxt.setTextColor( getResources().getColor(R.color.primary_blue));
					}else{
						skipThisTxt.setEnabled(false);
						skipThisTxt.setTextColor( getResources().getColor(R.color.grey_text));
					}
					skipThisTxt.setText("Remove all");
					// After any click the screen leaves first-search mode, so Skip this becomes
					// Remove all from then on.
					hotelPreferencesManager.setFirstTaggingSearch(false);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			}
		});
		picker.drawItemView();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Patch patch = HanselCrashReporter.getPatch(HotelTaggingFilterActivity.class, "onCreateOptionsMenu", Menu.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{menu}).toPatchJoinPoint()));
		}
		// Uses the results screen menu. The filter item ends up hidden, and the search item is
		// shown with a heart icon only when shortlisting is enabled.
		getMenuInflater().inflate(R.menu.hotel_result_menu, menu);
		menu.findItem(R.id.filterItem).setIcon(R.drawable.map_view);
		if (PropertyUtil.isHotelShortlistEnabled(this)) {
			menu.findItem(R.id.searchItem).setVisible(true);
			menu.findItem(R.id.searchItem).setIcon(R.drawable.heart_white_unfilled);
		} else {			
			menu.findItem(R.id.searchItem).setVisible(false);
		}
		menu.findItem(R.id.filterItem).setVisible(false);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Patch patch = HanselCrashReporter.getPatch(HotelTaggingFilterActivity.class, "onOptionsItemSelected", MenuItem.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{item}).toPatchJoinPoint()));
		}
		int itemId = item.getItemId();
		// The search item closes this screen, but the call still goes on to super.
		if (itemId == R.id.searchItem) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	private String getHotelorHotelsString(int hotelsize){
		Patch patch = HanselCrashReporter.getPatch(HotelTaggingFilterActivity.class, "getHotelorHotelsString", int.class);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{hotelsize}).toPatchJoinPoint());
		}
		String hotelsString;
		// Only exactly 1 takes the singular string; 0 and every other count take the plural.
		if(hotelsize == 1){
			hotelsString = getResources().getString(R.string.hotel_no_caps);
		}else{
			hotelsString = getResources().getString(R.string.hotels_no_caps);
		}
		return hotelsString;
	}

	/**
	 * Counts the hotels that match tagIds off the UI thread. It hands the count back through
	 * filteredHotels and updates the screen in onPostExecute.
	 */
	@HanselInclude
	private class FilterTaggingTask extends AsyncTask<Void, Void, Void> {

		private List<Hotel> hotels;
		private List<String> tagIds;

		public FilterTaggingTask(List<Hotel> hotels, List<String> tagIds) {
			this.hotels = hotels;
			this.tagIds = tagIds;
		}

		@Override
		protected Void doInBackground(Void... params) {
			Patch patch = HanselCrashReporter.getPatch(FilterTaggingTask.class, "a", Void[].class);
			if (patch != null) {
				return (Void) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{params}).toPatchJoinPoint());
			}
			try{
				// Filters a fresh copy of the current results rather than the hotels field. Only
				// the size is kept, in filteredHotels, which onPostExecute reads on the UI thread.
				List<Hotel> filteredHotel = HotelFiltersUtil.applyTaggingFilter(new ArrayList<Hotel>(getHotelResults().getHotels()), tagIds);
				filteredHotels = filteredHotel.size();
			}catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Patch patch = HanselCrashReporter.getPatch(FilterTaggingTask.class, "a", Void.class);
			if (patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{result}).toPatchJoinPoint());
				return;
			}
			super.onPostExecute(result);
			try{
				picker.setPickerEnabled(true);
				// Setting isFiltered makes any tick already queued on the UI thread skip its
				// update, so the count below stays on screen.
				isFiltered = true;
				if(myTimer !=null){
					myTimer.cancel();
				}
				hotelTxtSwitcher.setText(String.valueOf(filteredHotels));
				
				// With zero matches the show button is disabled and greyed out.
				if (filteredHotels == 0) {
					showMeHotelsBtn.setEnabled(false);
					showMeHotelsBtn.setTextColor(getResources().getColor(R.color.grey_text));
				} else {
					showMeHotelsBtn.setEnabled(true);
					showMeHotelsBtn.setTextColor(getResources().getColor(R.color.primary_blue));
				}
				// Each tag name is added to tagsPresent with a trailing comma, the same way as in
				// the no-tags branch of the click handler.
				totalTxt.setText(" out of " + getHotelResults().getHotels().size() + " hotels");
				String tagsPresent = "";
				for (TagObject tagObject : getHotelResults().getTags()) {
					tagsPresent = tagsPresent + tagObject.getTagName() + ",";
				}
				tagMap.put("tagsPresent", tagsPresent);
				String tagsSelected = "";
				for (String tag : hotelPreferencesManager.getHotelFilterTags()) {
					tagsSelected = tagsSelected + tagIdNameMap.get(tag) + ",";
				}
				tagMap.put("tagsSelected", tagsSelected);
				if(filteredHotels == 0){
					// Falls back to the full list size only when tagIds is empty and nothing
					// matched.
					if(tagIds.size()==0){
						tagMap.put("numHotelsAfter", getHotelResults().getHotels().size());
					}else{
						tagMap.put("numHotelsAfter", filteredHotels);
					}
				}else{
					tagMap.put("numHotelsAfter", filteredHotels);
				}
				
				if(isSelected){
					addEventsToLogs(LocalyticsConstants.HOTEL_TAG_CLICKED,tagMap, appRestoryedBySystem);
				}else{
					addEventsToLogs(LocalyticsConstants.HOTEL_TAG_CLICKED_OFF,tagMap, appRestoryedBySystem);
				}
			}catch(Exception e){
				CleartripUtils.handleException(e);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Patch patch = HanselCrashReporter.getPatch(HotelTaggingFilterActivity.class, "onClick", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
			return;
		}

		switch (v.getId()) {
		// Returns result code 155 with isFilterChanged true; the tag clicks have already saved the
		// tags.
		case R.id.showMeHotelsBtn:
			Intent intent = new Intent();
			intent.putExtra("isFilterChanged", true);
			setResult(155, intent);
			finish();
			break;

		case R.id.skipThisTxt:
			try{
				// On the first search, restores the tags held on entry and ends first-search mode.
				// It also stores the current time against the city in the tagging map, then leaves
				// with isFilterChanged false.
				if (hotelPreferencesManager.isFirstTaggingSearch()) {
					intent = new Intent();
					intent.putExtra("isFilterChanged", false);
					setResult(155, intent);
					hotelPreferencesManager.setHotelFilterTags(selectedTagIds);
					hotelPreferencesManager.setFirstTaggingSearch(false);
					HashMap<String, Date> taggingMap = hotelPreferencesManager.getTaggingMap();
					if (taggingMap == null) {
						taggingMap = new HashMap<String, Date>();
					}
					// The map is saved only when the results and their city are present.
					if (getHotelResults() != null && getHotelResults().getCity() != null) {
						taggingMap.put(getHotelResults().getCity(), new Date());
						hotelPreferencesManager.setTaggingMap(taggingMap);
					}
					finish();
				} else {
					// On later searches, clears the saved tags and rebuilds the picker, staying on
					// the screen.
					hotelPreferencesManager.setHotelFilterTags(null);
					
					totalTxt.setText("Total " + getHotelResults().getHotels().size() + " hotels");
					hotelTxtSwitcher.setVisibility(View.GONE);

					// The rebuild reads the now-null saved tags, so every item is created
					// unchecked.
					buildTaggingFilterLayout();

					skipThisTxt.setEnabled(false);	
					showMeHotelsBtn.setEnabled(true);
					showMeHotelsBtn.setTextColor(getResources().getColor(R.color.primary_blue));
					skipThisTxt.setTextColor(getResources().getColor(R.color.grey_text));
				}
			}catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			break;
			
		case R.id.opaqueView:
			// Closes the screen without calling setResult.
			this.finish();
			break;

		default:
			break;

		}
	}
	
	/**
	 * Counts up on screen while the tagging filter is still running
	 */
	@HanselInclude
	class CountUpTimerTask extends TimerTask {
		/**
		 * Runs on the Timer thread, so the view updates are posted with runOnUiThread.
		 */
		@Override
		public void run() {
			Patch patch = HanselCrashReporter.getPatch(CountUpTimerTask.class, "run", null);
			if (patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Patch patch = HanselCrashReporter.getPatch(getClass(), "run", null);
					if (patch != null) {
						patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
						return;
					}
					try{
						// Ticks that arrive after isFiltered is set do nothing. Otherwise the
						// values 100, 101, 102 appear at 100 ms steps.
						if(!isFiltered){
							hotelTxtSwitcher.setText(String.valueOf(timeInMins));
							totalTxt.setText(" out of " + getHotelResults().getHotels().size() + " hotels");
							timeInMins++;
						}
					}catch(Exception e){
						CleartripUtils.handleException(e);
					}
				}
			});
		}
	};

	@Override
	public void finish() {
		Patch patch = HanselCrashReporter.getPatch(HotelTaggingFilterActivity.class, "finish", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		super.finish();
		// Every exit goes through finish, so zero filtered hotels clears the saved tags whichever
		// control closed the screen.
		if(filteredHotels ==0){
			hotelPreferencesManager.setHotelFilterTags(null);
		}
		// The exit animation is set after super.finish, as overridePendingTransition requires.
		overridePendingTransition(R.anim.no_anim, R.anim.slide_down);
		
	}

	@Override
	public void onDestroy() {
		// Stops the timer so no more ticks are posted once the activity is destroyed.
		if (myTimer != null) {
			myTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(HotelTaggingFilterActivity.class, "getScreenName", null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		}
		// The screen name comes from the tagging filter event constant.
		return LocalyticsConstants.HOTEL_TAGGING_FILTER.getEventName();
	}
}
