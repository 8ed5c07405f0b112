/*
 * Feeds a RecyclerView from a list of strings, one card per entry. onCreateViewHolder inflates the
 * lcl_things_card layout and wraps it in a ViewHolder that caches its thing_name TextView.
 * onBindViewHolder writes the string at the given position into that view, and getItemCount
 * reports the list size. Each of the three callbacks first asks HanselCrashReporter for a patch
 * registered under this class, the method name and its parameter types; if one exists, the call
 * and its arguments go to that patch instead of the local body.
 */
package com.quanetia.android.local.fitness.adapters.recycleradapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.List;

@HanselInclude
public class LclFtnssThingsToCarryAdapter extends RecyclerView.Adapter<LclFtnssThingsToCarryAdapter.ViewHolder> {


    /**
     * Kept by reference, not copied, so the caller's list at bind time decides both the count and
     * the text shown.
     */
    private List<String> fitGyms;
    Context mContext;

    @Override
    public LclFtnssThingsToCarryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssThingsToCarryAdapter.class, "onCreateViewHolder", ViewGroup.class, Integer.TYPE);
        // Inflating against parent with attachToRoot false gives the card the parent's layout
        // params but leaves attaching to the RecyclerView. The outer-instance form of new is
        // required because ViewHolder is an inner class.
        return patch != null? (LclFtnssThingsToCarryAdapter.ViewHolder)patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{parent, new Integer(viewType)}).toPatchJoinPoint()):LclFtnssThingsToCarryAdapter.this.new ViewHolder(LayoutInflater.from(LclFtnssThingsToCarryAdapter.this.mContext).inflate(R.layout.lcl_things_card, parent, false));
    }

    public LclFtnssThingsToCarryAdapter(List<String> fitGyms, Context mContext) {
        this.fitGyms = fitGyms;
        this.mContext = mContext;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssThingsToCarryAdapter.class, "onBindViewHolder", new Class[]{ViewHolder.class, Integer.TYPE});
        if(patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{holder, new Integer(position)}).toPatchJoinPoint());
        } else {
            // position stays below getItemCount, which is fitGyms.size() when unpatched, so this
            // get stays in range as long as the list is not shrunk without notifying the adapter.
            String thing = this.fitGyms.get(position);
            holder.thingName.setText(thing);
        }
    }

    @Override
    public int getItemCount() {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssThingsToCarryAdapter.class, "getItemCount", null);
        return patch != null?Conversions.intValue(patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint())):this.fitGyms.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView thingName;

        public ViewHolder(View view) {
            super(view);
            // Found once per holder so each later bind only sets text.
            thingName = (TextView) view.findViewById(R.id.thing_name);
        }


    }

}
