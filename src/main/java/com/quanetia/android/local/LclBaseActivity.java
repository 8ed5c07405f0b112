/*
 * Activity whose onCreate first asks HanselCrashReporter for a patch keyed by class, method name
 * and argument type. When a patch is found, it runs in place of the whole body. Otherwise the
 * framework onCreate runs, and the preferences and common-store singletons are then cached in
 * public static fields that every instance shares.
 */
package com.quanetia.android.local;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.CommonStoreData;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.UserProfileManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclBaseActivity extends AppCompatActivity {
    /**
     * Static, so the last assignment from any instance wins, and the value outlives the activity
     * that set it.
     */
    public static PreferencesManager mPreferencesManager;
    public static UserProfileManager mUserManager;
    public static CommonStoreData commonStoreData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Patch patch;
        // The lookup uses the class literal, the literal "onCreate" and Bundle.class, so renaming
        // the method or changing its parameter breaks the match.
        patch = HanselCrashReporter.getPatch(LclBaseActivity.class, "onCreate", Bundle.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint());
        } else {
            super.onCreate(savedInstanceState);
            // If PreferencesManager.instance() throws, commonStoreData is not assigned and keeps
            // whatever an earlier onCreate stored, which may be null.
            try {
                mPreferencesManager = PreferencesManager.instance();
                 commonStoreData=CommonStoreData.getInstance();
            } catch (Exception e) {

                CleartripUtils.handleException(e);

            }
        }
    }
}
