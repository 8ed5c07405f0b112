/*
 * Binds the nine ButterKnife-annotated view fields of a SearchStationsActivity to views found by
 * id in the given source, and sets them back to null on unbind. The Object-typed bind and unbind
 * that ButterKnife.ViewBinder requires cast the target to the activity and forward it to the typed
 * overloads. Each of the four methods first asks HanselCrashReporter for a patch registered under
 * its own name and parameter types. When a patch exists, the call, with this binder as target and
 * its arguments, goes to the patch instead of the method body. The id-to-field pairs here are the
 * same as the @Bind annotations on the activity.
 */
package com.quanetia.android.activity.trains;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class SearchStationsActivity$$ViewBinder<T extends SearchStationsActivity> implements ButterKnife.ViewBinder {
    /**
     * ButterKnife calls this untyped entry point. Its patch is looked up under the (Finder,
     * Object, Object) signature, so a patch for it is separate from one for the typed bind below,
     * which is looked up with SearchStationsActivity as its second parameter type.
     */
    @Override public void bind(ButterKnife.Finder finder, Object target, Object source) {

        Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
                    .toPatchJoinPoint());
        } else {
            // The explicit cast to SearchStationsActivity is checked at runtime, so a target of
            // any other class fails here with ClassCastException. The further cast to T is
            // unchecked because T is erased.
            bind(finder, (T) (SearchStationsActivity) target, source);
        }

    }

    /**
     * Untyped unbind. Like bind, it looks up its own patch under the Object signature before
     * forwarding to the typed overload.
     */
    @Override public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity$$ViewBinder.class, "unbind", Object.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
                    .toPatchJoinPoint());
        } else {
            // The same checked cast as in bind. Only a SearchStationsActivity target reaches the
            // field clearing below.
            unbind((T) (SearchStationsActivity) target);
        }

    }

    /**
     * Each field is looked up by id in source through the finder. findRequiredView fails, naming
     * the quoted field, when the id is absent, and castView fails when the found view is not of
     * the expected type. Binding therefore stops at the first of these nine ids that the layout
     * lacks.
     */
    public void bind(ButterKnife.Finder finder, final T activity, Object source) {
        Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, SearchStationsActivity.class, Object.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{finder, activity, source}).toPatchJoinPoint());
        } else {
            activity.lytAllCities = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.trainsLytallCities, "field 'lytAllCities'"), R.id.trainsLytallCities, "field 'lytAllCities'");
            activity.allCities = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.trainsSearched_cities, "field 'allCities'"), R.id.trainsSearched_cities, "field 'allCities'");
            activity.noStations = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.no_stations, "field 'noStations'"), R.id.no_stations, "field 'noStations'");
            // The pairs do not follow the names: dynamic_Text fills recentCityLayout and
            // all_Cities fills popularCites. Keep these exactly in step with the @Bind ids on the
            // activity.
            activity.recentCityLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_Text, "field 'recentCityLayout'"), R.id.dynamic_Text, "field 'recentCityLayout'");
            activity.recentCitiesLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.recent_Cities, "field 'recentCitiesLayout'"), R.id.recent_Cities, "field 'recentCitiesLayout'");
            activity.newStationList = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lytPopularCities, "field 'newStationList'"), R.id.lytPopularCities, "field 'newStationList'");
            activity.popularCitiesLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_TextPopularCities, "field 'popularCitiesLayout'"), R.id.dynamic_TextPopularCities, "field 'popularCitiesLayout'");
            activity.popularCites = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.all_Cities, "field 'popularCites'"), R.id.all_Cities, "field 'popularCites'");
            activity.cancelEditText = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.cancelEditTextRight, "field 'cancelEditText'"), R.id.cancelEditTextRight, "field 'cancelEditText'");
        }
    }

    /**
     * Clears the nine fields so the activity no longer holds these views. Code that reads them
     * after unbind sees null.
     */
    public void unbind(T activity) {
        Patch patch = HanselCrashReporter.getPatch(SearchStationsActivity$$ViewBinder.class, "unbind", SearchStationsActivity.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{activity})
                    .toPatchJoinPoint());
        } else {
            activity.lytAllCities = null;
            activity.allCities = null;
            activity.noStations = null;
            activity.recentCityLayout = null;
            activity.recentCitiesLayout = null;
            activity.newStationList = null;
            activity.popularCitiesLayout = null;
            activity.popularCites = null;
            activity.cancelEditText = null;
        }

    }
}
