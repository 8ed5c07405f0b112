/*
 * Shows a list of image URLs full screen in a swipeable pager, with a "current / total" counter.
 * onCreate reads the URLs and the start position from the intent. When there are no URLs it leaves
 * through onBackPressed; otherwise it calls paintUI, which wires the close button, clamps the
 * start position, fills the pager and registers this activity as the pager's listener. Page
 * selections then refresh the counter through setImageTitle, which reads the shared imageUrls
 * list. Each method first checks for a HanselCrashReporter patch and, if one exists, hands the
 * call to it instead of running its body.
 */
package com.quanetia.android.local.common;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.local.common.adapters.FullScreenImageAdapter;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;

@HanselInclude
public class LclFullScreenImageActivity extends NewBaseActivity implements
		ViewPager.OnPageChangeListener {
	/**
	 * These are the extra keys for the URL list, passed as a String ArrayList, and for the
	 * zero-based start index.
	 */
	public static String INTENT_IMAGE_URLS = "imageUrls";
	public static String INTENT_POSITION = "position";

	@Bind(R.id.pager)
	ViewPager viewPager;

	@Bind(R.id.crossButtonAddcard)
	ImageView crossButton;

	@Bind(R.id.txtHotelName)
	TextView imageName;

	@Bind(R.id.bottom_count)
	TextView bottomCount;

	/**
	 * Set once in onCreate and read by paintUI and setImageTitle; the list is non-empty whenever
	 * paintUI runs.
	 */
	private ArrayList<String> imageUrls;
	int defaultPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(LclFullScreenImageActivity.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
			return;
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_view);

		ButterKnife.bind(this);

		// The title text stays hidden and only the counter is shown and updated afterwards.
		imageName.setVisibility(View.GONE);
		bottomCount.setVisibility(View.VISIBLE);

		imageUrls = getIntent().getStringArrayListExtra(INTENT_IMAGE_URLS);
		defaultPosition = getIntent().getIntExtra(INTENT_POSITION, 0);

		// A missing or empty list closes the screen at once, so paintUI and the pager never work
		// with an empty list.
		if (imageUrls == null || imageUrls.isEmpty()) {
			onBackPressed();
		} else {
			paintUI();
		}
	}

	private void paintUI() {
		Patch patch = HanselCrashReporter.getPatch(LclFullScreenImageActivity.class, "paintUI", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
					.toPatchJoinPoint());
			return;
		}

		crossButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Patches are looked up against this anonymous listener class
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
							.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
							.setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
					return;
				}
				// The close button behaves exactly like the back key.
				onBackPressed();
			}
		});

		// Only positions at or past the end are reset. With 3 URLs, a position of 3 or 5 becomes
		// 0, while 2 is kept.
		if (imageUrls.size() <= defaultPosition) {
			defaultPosition = 0;
		}
		setImageTitle(defaultPosition);
		// Fetches the pager again by the same id that binding already used.
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new FullScreenImageAdapter(this, imageUrls));
		// setCurrentItem runs before the listener is added, so it does not fire onPageSelected.
		// The counter for the first page comes from the setImageTitle call above.
		viewPager.setCurrentItem(defaultPosition);
		// Keeps up to three pages on each side of the current one retained instead of destroyed as
		// the user swipes.
		viewPager.setOffscreenPageLimit(3);
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(LclFullScreenImageActivity.class,
				"isStoreDataAndPreferenceManagerDataConsistent", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}
		return true;
	}

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(LclFullScreenImageActivity.class, "getScreenName", null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}
		// This uses the runtime class, so a subclass reports its own name.
		return getClass().getSimpleName();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		Patch patch = HanselCrashReporter.getPatch(LclFullScreenImageActivity.class, "onPageScrolled", int.class,
				float.class, int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(position), new Float(positionOffset),
							new Integer(positionOffsetPixels)}).toPatchJoinPoint());
		}
	}

	@Override
	public void onPageSelected(int position) {
		Patch patch = HanselCrashReporter.getPatch(LclFullScreenImageActivity.class, "onPageSelected", int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
			return;
		}
		setImageTitle(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Patch patch = HanselCrashReporter.getPatch(LclFullScreenImageActivity.class, "onPageScrollStateChanged",
				int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(state)}).toPatchJoinPoint());
		}
	}

	private void setImageTitle(int position) {
		Patch patch = HanselCrashReporter.getPatch(LclFullScreenImageActivity.class, "setImageTitle", int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
			return;
		}
		// Converts the zero-based position to one-based. With 4 URLs, position 0 gives "1 / 4" and
		// position 3 gives "4 / 4".
		String number = String.valueOf(position + 1).concat(" / ")
				.concat(String.valueOf(imageUrls.size()));
		bottomCount.setText(number);
	}
}
