/*
 * Shows one category's review list for a hotel inside a RecyclerView. getInstance packs a
 * position, a category name and a serializable response into the argument bundle. onCreateView
 * inflates the layout and binds the list field, and onActivityCreated then reads the bundle back
 * and hands all three values to TrustYouReviewListAdapter. The adapter can only be set once the
 * field is bound, and the lifecycle runs onCreateView before onActivityCreated. The bundle keys
 * "position", "header" and "trustYouResponse" must match between getInstance and
 * onActivityCreated.
 */
package com.quanetia.android.fragments.hotels;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.fragments.BaseFragment;
import com.quanetia.android.model.TrustYouResponse;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Each method first checks for a registered Hansel patch; if one exists it runs instead of the method body.
 */
@HanselInclude
public class TrustYouFragment extends BaseFragment {
    /**
     * Holds the activity passed to onAttach.
     */
    private Activity self;

    /**
     * Package-private so that TrustYouFragment$$ViewBinder, in the same package, can assign it
     * during ButterKnife.bind.
     */
    @Bind(R.id.trustYouCategoryReviewList)
    RecyclerView trustYouCategoryReviewList;
    /**
     * Both values are filled from the argument bundle in onActivityCreated; before that they are
     * null and 0.
     */
    TrustYouResponse trustYouResponse;
    int position;

    public static TrustYouFragment getInstance(int position, TrustYouResponse trustYouResponse,
                                               String category_name) {
        // A static method has no instance, so the patch target is the class object, and the int is
        // boxed to fit the Object[] arguments.
        Patch patch = HanselCrashReporter.getPatch(TrustYouFragment.class, "getInstance", int.class,
                TrustYouResponse.class, String.class);
        if (patch != null) {
            return (TrustYouFragment) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(TrustYouFragment.class)
                    .setArguments(new Object[]{new Integer(position), trustYouResponse, category_name})
                    .toPatchJoinPoint());
        } else {
            // Values go into the arguments Bundle because the system recreates fragments through
            // the no-argument constructor and restores only this bundle.
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("header", category_name);
            // putSerializable takes a Serializable, so the response type must implement it for
            // this call to compile.
            bundle.putSerializable("trustYouResponse",
                    trustYouResponse);
            TrustYouFragment fragment = new TrustYouFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(TrustYouFragment.class, "onCreateView", LayoutInflater.class,
                ViewGroup.class, Bundle.class);
        if (patch != null) {
            return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{inflater, container, savedInstanceState}).toPatchJoinPoint());
        }
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View root = inflater.inflate(R.layout.fragment_hotel_trust_you_list, container, false);
        // This must happen before onActivityCreated uses trustYouCategoryReviewList, or that field
        // would still be null.
        ButterKnife.bind(this, root);

        return root;    }

    @Override
    public void onAttach(Activity activity) {
        Patch patch = HanselCrashReporter.getPatch(TrustYouFragment.class, "onAttach", Activity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{activity})
                    .toPatchJoinPoint());
        } else {
            super.onAttach(activity);
            self = activity;
        }
    }

    public Intent getIntent() {
        // Passing null as the parameter-type list is how this no-argument method is keyed; the
        // arguments are then an empty array.
        Patch patch = HanselCrashReporter.getPatch(TrustYouFragment.class, "getIntent", null);
        if (patch != null) {
            return (Intent) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        // Callable only while the fragment is attached, since getActivity() returns null
        // otherwise.
        return getActivity().getIntent();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(TrustYouFragment.class, "onActivityCreated", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint());
        } else {
            super.onActivityCreated(savedInstanceState);
            // The bundle is read without a null check, so the fragment must have been created
            // through getInstance.
            Bundle bundle = getArguments();
            trustYouResponse = (TrustYouResponse) bundle.getSerializable("trustYouResponse");
            position = bundle.getInt("position");
            String category_name = bundle.getString("header");
            // getActivity() becomes the context the adapter uses to build one TextView per review
            // text line.
            TrustYouReviewListAdapter trustYouReviewListAdapter = new TrustYouReviewListAdapter(getActivity(), trustYouResponse, position, category_name);
            trustYouCategoryReviewList.setAdapter(trustYouReviewListAdapter);
            trustYouCategoryReviewList.refreshDrawableState();
        }
    }
}
