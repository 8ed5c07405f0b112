/*
 * Shows the pick-up locations from the stored details as a vertical list, or closes at once when
 * they are missing. onCreate reads the details from LclTtdPreferenceManager, sets the action-bar
 * title and count, and hands the list to PickUpAdapter. The adapter inflates one row layout per
 * item and writes each string into the row's TextView, which ButterKnife binds. The activity and
 * the adapter share the same ArrayList reference. Every method, including the adapter's, first
 * checks HanselCrashReporter for a patch and runs it instead of its own body when found.
 */
package com.quanetia.android.local.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;

@HanselInclude
public class LclCmnPickUpLocationsActivity extends NewBaseActivity {

    /**
     * Set only in onCreate when pickups are present. It stays null when the screen finishes early.
     */
    ArrayList<String>pickUpLocationList;
    /**
     * ButterKnife.bind fills this in onCreate through the generated view binder.
     */
    @Bind(R.id.lcmla_pick_up_recycler_view)RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnPickUpLocationsActivity.class, "onCreate", Bundle.class);
        if (patch != null){
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
        }else {
            super.onCreate(savedInstanceState);
            // The layout must be set before ButterKnife.bind, because binding looks up
            // lcmla_pick_up_recycler_view in it and throws if the view is absent.
            setContentView(R.layout.lcl_cmn_pick_up_locations_act);
            ButterKnife.bind(this);
            LclDetails lclDetails = LclTtdPreferenceManager.instance().getTtdDetails();
            // Any link in this chain can be null, and a missing one sends the screen to finish. An
            // empty but non-null pickups list still passes and shows zero rows.
            if(null != lclDetails && null != lclDetails.getDetails() && null != lclDetails.getDetails().getPickups()) {
                pickUpLocationList = lclDetails.getDetails().getPickups();
                // The subtitle is the count joined to a resource string. For example, 3 pickups
                // gives "3" followed by the _locations text.
                setUpActionBarHeaderBlack(getString(R.string.pick_up), pickUpLocationList.size() + getString(R.string._locations));
                // The adapter keeps this same list reference, so the count in the header and the
                // rows shown come from one list.
                PickUpAdapter pickUpAdapter = new PickUpAdapter(this, pickUpLocationList);
                // Without a layout manager RecyclerView lays out no rows. LinearLayoutManager
                // gives a vertical list.
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(pickUpAdapter);
            }else {
                // This calls the overridden finish, so the slide-out transition also plays on this
                // early exit.
                finish();
            }
        }


    }

    @Override
    public void finish() {
        Patch patch = HanselCrashReporter.getPatch(LclCmnPickUpLocationsActivity.class, "finish", null);
        if (patch != null){
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
         }else {
             super.finish();
             // Runs right after super.finish so these animations replace the default exit
             // transition. The screen being returned to does not animate, and this one slides out
             // to the right.
             overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);
         }

    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(LclCmnPickUpLocationsActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
        if (patch != null){
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        }else {
            // Always reports the data as consistent for this screen, without checking the stored
            // data.
            return true;
        }

    }

    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(LclCmnPickUpLocationsActivity.class, "getScreenName", null);
        if (patch != null){
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }else {
            // Gives "LclCmnPickUpLocationsActivity" for this class. A subclass would report its
            // own simple name.
            return this.getClass().getSimpleName();
        }

    }


    @HanselInclude
    class PickUpAdapter extends RecyclerView.Adapter{
        /**
         * This is the activity's list itself, and row positions index straight into it.
         */
        private ArrayList<String>pickUpLocations;
        private LayoutInflater inflater;

        public PickUpAdapter(Context context, ArrayList<String> pickUpLocations){
            this.pickUpLocations = pickUpLocations;
            inflater = LayoutInflater.from(context);
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Patch patch = HanselCrashReporter.getPatch(PickUpAdapter.class, "onCreateViewHolder", ViewGroup.class, int.class);
            if (patch != null){
                // viewType is boxed because the patch arguments go in an Object array.
                return (RecyclerView.ViewHolder) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{parent, new Integer(viewType)}).toPatchJoinPoint());
            }else {
                // viewType is passed along, but the row layout does not depend on it. Only one
                // kind of holder exists.
                return a(parent,viewType);
            }

        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Patch patch = HanselCrashReporter.getPatch(PickUpAdapter.class, "onBindViewHolder", RecyclerView.ViewHolder.class, int.class);
            if (patch != null){
                 patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{holder, new Integer(position)}).toPatchJoinPoint());
             }else {
                 // The cast holds because this adapter creates every holder through a, which
                 // builds only PickUpViewHolder.
                 a((PickUpViewHolder)holder,position);
             }

        }

        @Override
        public int getItemCount() {
            Patch patch = HanselCrashReporter.getPatch(PickUpAdapter.class, "getItemCount", null);
            if (patch != null){
                return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
            }else {
                // The list is non-null here because onCreate builds the adapter only after the
                // pickups null check.
                return pickUpLocations.size();
            }

        }

        public PickUpViewHolder a(ViewGroup parent, int viewType){
            Patch patch = HanselCrashReporter.getPatch(PickUpAdapter.class, "a", ViewGroup.class, int.class);
            if (patch != null){
                return (PickUpViewHolder) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{parent, new Integer(viewType)}).toPatchJoinPoint());
            }else {
               // attachToRoot is false because RecyclerView attaches the row itself. parent is
               // still used to supply the layout params.
               return new PickUpViewHolder(inflater.inflate(R.layout.lcl_cmn_pick_up_list_item, parent, false));
            }

        }

        public void a(PickUpViewHolder holder, int position){
            Patch patch = HanselCrashReporter.getPatch(PickUpAdapter.class, "a", PickUpViewHolder.class, int.class);
            if (patch != null){
                 patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{holder, new Integer(position)}).toPatchJoinPoint());
             }else {
                 // position runs from 0 to getItemCount() minus 1, so get stays in bounds as long
                 // as the list does not change.
                 holder.pickUpLocationText.setText(pickUpLocations.get(position));
             }

        }


        class PickUpViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.pick_up_txt)
            TextView pickUpLocationText;

            public PickUpViewHolder(View itemView) {
                super(itemView);
                // Binds pickUpLocationText from this row through the generated holder binder. This
                // must happen before any text is set on the holder.
                ButterKnife.bind(this, itemView);
            }
        }

    }
}
