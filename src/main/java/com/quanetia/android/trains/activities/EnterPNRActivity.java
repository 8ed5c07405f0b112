/*
 * Hosts the PNR-entry screen. On first creation it sets the layout and adds one EnterPNRFragment
 * to the tepa_fragment_parent container; on recreation it leaves the fragment to the fragment
 * manager. Each method first asks HanselCrashReporter for a patch, keyed by class, method name and
 * parameter types. When a patch is returned, it runs with this activity and the arguments, and the
 * method returns at once without running its body. The other overrides give the action bar an up
 * arrow, report the consistency check as passing, and name the screen after the class.
 */
package com.quanetia.android.trains.activities;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.os.Bundle;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.trains.EnterPNRFragment;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class EnterPNRActivity extends NewBaseActivity {

    /**
     * Only assigned when savedInstanceState is null, so after a recreation this stays null even
     * though a restored fragment is in the container.
     */
    public EnterPNRFragment newFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(EnterPNRActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint()
            );
            // Returning here also skips super.onCreate and setContentView, so the layout and
            // fragment exist only if the patch sets them up.
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trn_enter_pnr_act);

        // A null bundle means first creation. On recreation the fragment manager restores the
        // earlier fragment, and adding another here would put a second copy in the same container.
        if ( savedInstanceState == null ) {
            newFragment = new EnterPNRFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tepa_fragment_parent, newFragment)
                    .commit();
        }
    }

    @Override
    public void setUpActionBarHeaderForHome(final String title, final String subTitle) {
        Patch patch = HanselCrashReporter.getPatch(EnterPNRActivity.class, "setUpActionBarHeaderForHome", String.class, String.class);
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
        // With no patch this always reports true. With a patch, Conversions.booleanValue turns the
        // patch's Object result into the primitive return.
        Patch patch = HanselCrashReporter.getPatch(EnterPNRActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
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
        // With no patch the name comes from getClass, so this activity reports "EnterPNRActivity"
        // and a subclass would report its own simple name.
        Patch patch = HanselCrashReporter.getPatch(EnterPNRActivity.class, "getScreenName", null);
        return patch != null ? (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                .setClassOfMethod(patch.getClassForPatch())
                .setMethod(patch.getMethodForPatch())
                .setTarget(this)
                .setArguments(new Object[0])
                .toPatchJoinPoint()
        ) : getClass().getSimpleName();
    }
}
