/*
 * Finds each view that SplashAnimation needs inside a source layout, stores it in the matching
 * package-private field, and clears those fields again on unbind. ButterKnife.bind(this,
 * parentView) in the SplashAnimation constructor reaches bind with the inflated splash view as
 * source. The finder resolves each id against that view, and castView converts the result to the
 * field's declared type. bind and unbind cover the same fields, so unbind releases every reference
 * that bind set.
 */
package com.quanetia.android.common.utils;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class SplashAnimation$$ViewBinder<T extends SplashAnimation> implements ButterKnife.ViewBinder<T> {

    /**
     * Each assignment stands alone, so their order does not matter. findRequiredView throws when
     * the id is not found under source, and the quoted text names the field in that error. One
     * missing view therefore stops the whole bind, and the SplashAnimation constructor fails with
     * it.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        // castView converts the found view to the type of the target field (here an ImageView). A
        // view of another type in the layout makes this fail, and the error message carries the
        // same field name.
        target.splashLogo = finder.castView(finder.findRequiredView(source, R.id.splash_logo, "field 'splashLogo'"), R.id.splash_logo, "field 'splashLogo'");
        target.travelSplashParent = finder.castView(finder.findRequiredView(source, R.id.travel_splash_parent, "field 'travelSplashParent'"), R.id.travel_splash_parent, "field 'travelSplashParent'");
        target.localSplashParent = finder.castView(finder.findRequiredView(source, R.id.local_splash_parent, "field 'localSplashParent'"), R.id.local_splash_parent, "field 'localSplashParent'");
        target.splashArrow = finder.castView(finder.findRequiredView(source, R.id.splash_arrow, "field 'splashArrow'"), R.id.splash_arrow, "field 'splashArrow'");
        target.separateLocalHeading = finder.castView(finder.findRequiredView(source, R.id.separate_local_heading, "field 'separateLocalHeading'"), R.id.separate_local_heading, "field 'separateLocalHeading'");
        target.separateTravelHeading = finder.castView(finder.findRequiredView(source, R.id.separate_travel_heading, "field 'separateTravelHeading'"), R.id.separate_travel_heading, "field 'separateTravelHeading'");
        target.separateSwitch = finder.castView(finder.findRequiredView(source, R.id.separate_switch, "field 'separateSwitch'"), R.id.separate_switch, "field 'separateSwitch'");
        target.separateSwitchCircleRight = finder.castView(finder.findRequiredView(source, R.id.separate_switch_circle_right, "field 'separateSwitchCircleRight'"), R.id.separate_switch_circle_right, "field 'separateSwitchCircleRight'");
        target.separateSwitchCircleLeft = finder.castView(finder.findRequiredView(source, R.id.separate_switch_circle_left, "field 'separateSwitchCircleLeft'"), R.id.separate_switch_circle_left, "field 'separateSwitchCircleLeft'");
        target.splashLocalSwitch = finder.castView(finder.findRequiredView(source, R.id.splash_local_switch, "field 'splashLocalSwitch'"), R.id.splash_local_switch, "field 'splashLocalSwitch'");
        target.splashLocalHeading = finder.castView(finder.findRequiredView(source, R.id.splash_local_heading, "field 'splashLocalHeading'"), R.id.splash_local_heading, "field 'splashLocalHeading'");
        target.toLocal = finder.castView(finder.findRequiredView(source, R.id.to_local, "field 'toLocal'"), R.id.to_local, "field 'toLocal'");
        target.toTravel = finder.castView(finder.findRequiredView(source, R.id.to_travel, "field 'toTravel'"), R.id.to_travel, "field 'toTravel'");
        target.toSwitch = finder.castView(finder.findRequiredView(source, R.id.to_switch, "field 'toSwitch'"), R.id.to_switch, "field 'toSwitch'");
        target.fromSwitchDynamic = finder.castView(finder.findRequiredView(source, R.id.from_switch_dynamic, "field 'fromSwitchDynamic'"), R.id.from_switch_dynamic, "field 'fromSwitchDynamic'");
        // The second pair of circles is bound like the first. SplashAnimation makes one of them
        // visible only after the matching first circle has finished scaling.
        target.separateSwitchCircleRight2 = finder.castView(finder.findRequiredView(source, R.id.separate_switch_circle_right_2, "field 'separateSwitchCircleRight2'"), R.id.separate_switch_circle_right_2, "field 'separateSwitchCircleRight2'");
        target.separateSwitchCircleLeft2 = finder.castView(finder.findRequiredView(source, R.id.separate_switch_circle_left_2, "field 'separateSwitchCircleLeft2'"), R.id.separate_switch_circle_left_2, "field 'separateSwitchCircleLeft2'");
        target.fromParent = finder.castView(finder.findRequiredView(source, R.id.from_parent, "field 'fromParent'"), R.id.from_parent, "field 'fromParent'");
        target.fromLocal = finder.castView(finder.findRequiredView(source, R.id.from_local, "field 'fromLocal'"), R.id.from_local, "field 'fromLocal'");
        target.fromTravel = finder.castView(finder.findRequiredView(source, R.id.from_travel, "field 'fromTravel'"), R.id.from_travel, "field 'fromTravel'");
        target.fromSwitch = finder.castView(finder.findRequiredView(source, R.id.from_switch, "field 'fromSwitch'"), R.id.from_switch, "field 'fromSwitch'");
    }

    /**
     * Sets every field that bind filled back to null, so the target no longer holds views of the
     * layout. After this, any SplashAnimation step that is still pending (a posted Runnable or an
     * animation callback) would hit a NullPointerException on these fields.
     */
    @Override
    public void unbind(T target) {

        target.splashLogo = null;
        target.travelSplashParent = null;
        target.localSplashParent = null;
        target.splashArrow = null;
        target.separateLocalHeading = null;
        target.separateTravelHeading = null;
        target.separateSwitch = null;
        target.separateSwitchCircleRight = null;
        target.separateSwitchCircleLeft = null;
        target.splashLocalSwitch = null;
        target.splashLocalHeading = null;
        target.toLocal = null;
        target.toTravel = null;
        target.toSwitch = null;
        target.fromSwitchDynamic = null;
        target.separateSwitchCircleRight2 = null;
        target.separateSwitchCircleLeft2 = null;
        target.fromParent = null;
        target.fromLocal = null;
        target.fromTravel = null;
        target.fromSwitch = null;
    }
}
