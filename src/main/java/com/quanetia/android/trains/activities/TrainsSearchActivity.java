/*
 * Hosts the train-search screen along with a bottom sheet of recent searches. onCreate sets the
 * layout, builds one CTBottomSheetDialog and inflates the recent-search view once, wiring that
 * view's button to dismiss the dialog. On first creation it also adds a TrainsSearchFragment. The
 * sheet is filled and shown only when the options item whose id is R.drawable.recent is chosen.
 * getRecentSearchView and dismissBottomSheet let other code reach the view and close the sheet. In
 * every method here, including the click listener, a non-null Hansel patch runs in place of the
 * body and the method returns right after it.
 */
package com.quanetia.android.trains.activities;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.trains.TrainsSearchFragment;
import com.quanetia.android.common.utils.CleartripImageUtils;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class TrainsSearchActivity extends NewBaseActivity {

    /**
     * Created in onCreate, so dismissBottomSheet and the recent-search menu item need onCreate to
     * have completed first.
     */
    CTBottomSheetDialog ctBottomSheetDialog;
    /**
     * Inflated once and kept, so the same instance is handed to the dialog each time the sheet
     * opens rather than being rebuilt.
     */
    View recentSearchView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(TrainsSearchActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint()
            );
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trn_search_act);
        // Binds any annotated views of this activity, so it must come after setContentView has put
        // the layout in place.
        ButterKnife.bind(this);
        ctBottomSheetDialog = new CTBottomSheetDialog(this);
        // With a null root and attachToRoot false the view stays detached until it is given to the
        // dialog in onOptionsItemSelected.
        recentSearchView = LayoutInflater.from(this).inflate(R.layout.cmn_recent_search_bottom_sheet,null,false);
        recentSearchView.findViewById(R.id.crsbs_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // getClass() is the anonymous listener class itself
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                if (patch != null) {
                    // The patch target here is the listener itself, since inside the anonymous
                    // class this refers to the listener and not the activity.
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch())
                            .setTarget(this)
                            .setArguments(new Object[]{v})
                            .toPatchJoinPoint()
                    );
                    return;
                }
                // Uses the enclosing activity's dialog field, so the button closes the same sheet
                // that shows this view.
                ctBottomSheetDialog.dismiss();
            }
        });

        // Only on first creation. After recreation the fragment manager restores the existing
        // TrainsSearchFragment, and adding again would stack a second one.
        if ( savedInstanceState == null ) {
            TrainsSearchFragment trainsSearchFragment = new TrainsSearchFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tsa_fragment_parent, trainsSearchFragment)
                    .commit();
        }
    }

    /**
     * Returns the instance inflated in onCreate, so changes a caller makes to it show up the next
     * time the sheet opens.
     */
    public View getRecentSearchView() {
        Patch patch = HanselCrashReporter.getPatch(TrainsSearchActivity.class, "getRecentSearchView", null);
        return patch != null ? (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                .setClassOfMethod(patch.getClassForPatch())
                .setMethod(patch.getMethodForPatch())
                .setTarget(this)
                .setArguments(new Object[0])
                .toPatchJoinPoint()
        ) : this.recentSearchView;
    }

    /**
     * Closes the single dialog built in onCreate, the same one the recent-search button closes.
     */
    public void dismissBottomSheet(){
        Patch patch = HanselCrashReporter.getPatch(TrainsSearchActivity.class, "dismissBottomSheet", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[0])
                    .toPatchJoinPoint()
            );
            return;
        }
        ctBottomSheetDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Patch patch = HanselCrashReporter.getPatch(TrainsSearchActivity.class, "onOptionsItemSelected", MenuItem.class);
        if (patch != null) {
            // Unlike the void methods, the patch's result is converted and returned as this
            // method's handled flag.
            return Conversions.booleanValue(patch
                    .apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch())
                            .setTarget(this)
                            .setArguments(new Object[]{item})
                            .toPatchJoinPoint()
                    ));
        }
        switch ( item.getItemId() ) {
            // The menu item id is compared with a drawable resource id, so the sheet opens only if
            // the menu item was created with R.drawable.recent as its id.
            case R.drawable.recent:
                ctBottomSheetDialog.setContentView(recentSearchView);
                // The 300 dp peek height goes through dp2px so the collapsed sheet height is given
                // in device pixels.
                ctBottomSheetDialog.setPeekHeight(CleartripImageUtils.dp2px(this,300.0F));
                ctBottomSheetDialog.show();
                break;
        }
        // Even after the sheet is shown, the item still goes to the superclass, and the
        // superclass's return value is what this method reports.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setUpActionBarHeaderForHome(final String title, final String subTitle) {
        Patch patch = HanselCrashReporter.getPatch(TrainsSearchActivity.class, "setUpActionBarHeaderForHome", String.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{title, subTitle})
                    .toPatchJoinPoint()
            );
            return;
        }
        super.setUpActionBarHeaderForHome(title, subTitle);
        // Runs after the base header setup and passes the ic_up drawable to navigateBack.
        navigateBack(R.drawable.ic_up);
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(TrainsSearchActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
        // With no patch this always reports true.
        return patch != null ? Conversions.booleanValue(patch
                .apply(new PatchJoinPoint.PatchJoinPointBuilder()
                        .setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch())
                        .setTarget(this)
                        .setArguments(new Object[0])
                        .toPatchJoinPoint()
                )) : true;
    }

    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(TrainsSearchActivity.class, "getScreenName", null);
        // With no patch this uses the runtime class's simple name, so this activity reports
        // "TrainsSearchActivity".
        return patch != null ? (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                .setClassOfMethod(patch.getClassForPatch())
                .setMethod(patch.getMethodForPatch())
                .setTarget(this)
                .setArguments(new Object[0])
                .toPatchJoinPoint()
        ) : getClass().getSimpleName();
    }
}
