/*
 * Builds the photo list screen for a hotel: it inflates a layout holding a ListView, reads the
 * scene count and thumbnail list from the fragment arguments, loads the last clicked hotel's
 * details from stored preferences, and hands the hotel id, count and list to an image adapter that
 * fills the list. When a runtime patch is registered for onCreateView, it replaces the whole
 * method.
 */
package com.quanetia.android.fragments.hotels;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.adapter.hotels.HotelVtsImageAdapter;
import com.quanetia.android.fragments.BaseFragment;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.HotelsPreferenceManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;

@HanselInclude
public class Cleartrip360PhotoFragment extends BaseFragment {

	Context ctx;
	ListView mListView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The lookup key is this class, the method name and its three parameter types. A non-null
		// patch gets the original arguments and its returned View is used instead, so none of the
		// steps below run.
		Patch patch = HanselCrashReporter.getPatch(Cleartrip360PhotoFragment.class, "onCreateView", LayoutInflater.class, ViewGroup.class, Bundle.class);
		if (patch != null) {
			return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{inflater,container,savedInstanceState}).toPatchJoinPoint());
		}
		
		View view = inflater.inflate(R.layout.fragment_hotel_normal_photo_view, container, false);
		ctx=getActivity();
		Bundle b=getArguments();
		// A missing "noOfScenes" key yields 0, which is passed on unchanged to the adapter.
		int nofoScenes=b.getInt("noOfScenes",0);
		ArrayList thumbnailUrlList= b.getParcelableArrayList("list");
		mListView=(ListView) view.findViewById(R.id.imageListOnePage);
		
		HotelItemDetails itemDetails = CleartripSerializer.deserialize(HotelsPreferenceManager.instance(ctx).getClickedHotelDetailsResponse(),  HotelItemDetails.class,"CleartripNomalPhotoFragment.onCreateView()");
		HotelVtsImageAdapter imageAdapter = new 
				HotelVtsImageAdapter((NewBaseActivity)getActivity(), itemDetails.getHid(),nofoScenes,thumbnailUrlList);
		mListView.setAdapter(imageAdapter);
		
		return view;
		
	}

}
