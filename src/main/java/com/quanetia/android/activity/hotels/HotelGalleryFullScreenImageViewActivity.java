/*
 * Shows a hotel's images as swipeable full-screen pages and keeps a caption text view in step with
 * the page being swiped. onCreate reads the clicked hotel's details back from hotel preferences,
 * gives the reordered image list and the caption view to the adapter, opens the pager at the
 * position passed in the intent, and then registers the activity as the pager's page listener.
 * Scroll callbacks go to setImagecatagory, which reads hotelDetails and writes hotelName, both set
 * in onCreate. Each method first asks HanselCrashReporter for a patch under its own name and
 * parameter types; if one exists, it applies that patch instead of running its own body.
 */
package com.quanetia.android.activity.hotels;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.gallery.HotelGalleryFullScreenImageAdapter;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class HotelGalleryFullScreenImageViewActivity extends HotelsBaseActivity implements  ViewPager.OnPageChangeListener{

	/**
	 * Pager with one page per image; once onCreate ends, the activity receives its page callbacks.
	 */
	private ViewPager viewPager;
	private HotelGalleryFullScreenImageAdapter adapter;
    /**
     * Caption view, given to the adapter and rewritten by setImagecatagory on every scroll
     * callback.
     */
    TextView hotelName;

    /**
     * Deserialized in onCreate; setImagecatagory shows the selected hotel's name instead when this
     * is null.
     */
    HotelItemDetails hotelDetails;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A non-null patch replaces the whole body, including the super call and the layout
		// inflation.
		Patch patch = HanselCrashReporter.getPatch(HotelGalleryFullScreenImageViewActivity.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{savedInstanceState})
					.toPatchJoinPoint());
		} else {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.activity_fullscreen_view);
			// Setting Full Screen
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// The screen name passed here comes from getScreenName, so a patch on that method also
			// changes this call.
			hotelDetails = CleartripSerializer.deserialize(hotelPreferencesManager.getClickedHotelDetailsResponse(), HotelItemDetails.class, getScreenName());
			hotelName = (TextView) findViewById(R.id.txtHotelName);
			// The adapter receives the images in the order resultsViewOrderedImages returns them,
			// along with the caption view it may write to.
			adapter = new HotelGalleryFullScreenImageAdapter(HotelGalleryFullScreenImageViewActivity.this, CleartripHotelUtils.resultsViewOrderedImages(hotelDetails.getOi().getImginfo().getImg()),hotelName);
			// This is the index of the tapped image; without the extra, the gallery opens on index
			// 0.
			int clickedPosition = getIntent().getIntExtra("position", 0);
			viewPager = (ViewPager) findViewById(R.id.pager);
			viewPager.setAdapter(adapter);
			// This must follow setAdapter, because the pager can only select an item that its
			// adapter supplies.
			viewPager.setCurrentItem(clickedPosition);
			// The pager keeps up to three built pages on each side of the current one: around page
			// 5 it holds pages 2 to 8, so short swipes reuse them.
			viewPager.setOffscreenPageLimit(3);

			findViewById(R.id.crossButtonAddcard).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// getClass() here is the listener's own anonymous class
					Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
					if (patch != null) {
						patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
								.setClassOfMethod(patch.getClassForPatch())
								.setMethod(patch.getMethodForPatch())
								.setTarget(this)
								.setArguments(new Object[]{view})
								.toPatchJoinPoint());
					} else {
						// Without a patch, the close button just ends this activity.
						finish();
					}
				}
			});
			viewPager.addOnPageChangeListener(this);
		}
	}

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(HotelGalleryFullScreenImageViewActivity.class, "getScreenName", null);
		if (patch != null) {
			// Whatever the patch returns is cast to String and used as the screen name, so it must
			// be a String or null.
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[0])
					.toPatchJoinPoint());
		}
		// This is also the screen name that onCreate passes to the deserializer.
		return LocalyticsConstants.HOTEL_IMAGE_FULL_SCREEN.getEventName();
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Patch patch = HanselCrashReporter.getPatch(HotelGalleryFullScreenImageViewActivity.class, "onPageScrolled", int.class, float.class, int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)})
					.toPatchJoinPoint());
		} else {
			// The caption is refreshed on every scroll callback. Here position is the index of the
			// first page currently showing.
			setImagecatagory(hotelDetails, position);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Without a patch, this callback and onPageScrollStateChanged do nothing;
		// ViewPager.OnPageChangeListener requires them.
		Patch patch = HanselCrashReporter.getPatch(HotelGalleryFullScreenImageViewActivity.class, "onPageSelected", int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{new Integer(position)})
					.toPatchJoinPoint());
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Patch patch = HanselCrashReporter.getPatch(HotelGalleryFullScreenImageViewActivity.class, "onPageScrollStateChanged", int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{new Integer(state)})
					.toPatchJoinPoint());
		}
	}

	/**
	 * Sets the caption to the category of the image at position in the hotel's image list, or to
	 * the selected hotel's name when no details were loaded.
	 */
	private void setImagecatagory(HotelItemDetails hotelDetails,int position){
		Patch patch = HanselCrashReporter.getPatch(HotelGalleryFullScreenImageViewActivity.class, "setImagecatagory", HotelItemDetails.class, int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{hotelDetails, new Integer(position)})
					.toPatchJoinPoint());
		} else {
			// Any exception here, such as a position past the end of the list or a null along the
			// getter chain, goes to handleException, and the caption keeps its previous text.
			try {
				if(hotelDetails!=null){
					hotelName.setText(hotelDetails.getOi().getImginfo().getImg().get(position).getCtg());
				}else {
					hotelName.setText(hotelStoreData.selectedHotel.getStaticData().getNm());
				}

			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}
}
