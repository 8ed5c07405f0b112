/*
 * Shows a hotel's images in a single list. It reads the clicked hotel's details, stored as a
 * serialized string in HotelsPreferenceManager, and deserializes them into HotelItemDetails. The
 * image list then goes to HotelsImageListOnePageAdapter. onCreateView runs a HanselCrashReporter
 * patch in its place when one is registered.
 */
package com.quanetia.android.more.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.adapter.HotelsImageListOnePageAdapter;
import com.quanetia.android.fragments.BaseFragment;
import com.quanetia.android.model.hotels.details.HotelImage;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.HotelsPreferenceManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.List;

@HanselInclude
public class CleartripNomalPhotoFragment extends BaseFragment{
	Context ctx;
	ListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Patch areaPatch = HanselCrashReporter.getPatch(CleartripNomalPhotoFragment.class, "onCreateView", new Class[] { LayoutInflater.class,ViewGroup.class,Bundle.class });
		if(areaPatch!=null){
			return (View) areaPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(areaPatch.getClassForPatch()).setMethod(areaPatch.getMethodForPatch())
					 .setArguments(new Object[] { inflater,container,savedInstanceState}).setTarget(this).toPatchJoinPoint());
		}else{
			
			 // attachToRoot is false because the fragment manager adds the returned view to the
			 // container itself.
			 View view = inflater.inflate(R.layout.fragment_hotel_normal_photo_view, container, false);
		        
		        ctx =getActivity();
		        
		        mListView = (ListView) view.findViewById(R.id.imageListOnePage);
		        
		        // The chain below expects the stored response to deserialize with oi, imginfo and
		        // img all non-null.
		        HotelItemDetails responseObject  = CleartripSerializer.deserialize(
		        		HotelsPreferenceManager.instance(ctx).getClickedHotelDetailsResponse(), HotelItemDetails.class,
		        		"CleartripNomalPhotoFragment.onCreateView()");
		        
		        // The images are copied into a new list, so the adapter gets its own list rather
		        // than the deserialized one.
		        List<HotelImage> list = new ArrayList<HotelImage>();
		        list.addAll(responseObject.getOi().getImginfo().getImg());
		        // The cast requires the host activity to be a NewBaseActivity.
		        mListView.setAdapter(new HotelsImageListOnePageAdapter((NewBaseActivity)getActivity(), list));
		        return view;

			
		}
	       
	}

}
