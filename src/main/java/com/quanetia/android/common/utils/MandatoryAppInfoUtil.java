/*
 * Shows or hides a banner layout carrying an app-open message read from FirebasePreferenceManager.
 * The banner is shown only when the PropertyUtil flag is on and a non-empty message exists. Every
 * other path that completes sets the layout to GONE, and a HanselCrashReporter patch, when
 * present, replaces the whole body.
 */
package com.quanetia.android.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.model.common.MandatoryAppInfo;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.FirebasePreferenceManager;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class MandatoryAppInfoUtil {
    public static void updateMandatoryAppInfoLayout(Context ctx, ViewGroup mandatoryInfoLytVG) {
        Patch patch = HanselCrashReporter.getPatch(MandatoryAppInfoUtil.class, "updateMandatoryAppInfoLayout", new Class[]{Context.class, ViewGroup.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(MandatoryAppInfoUtil.class).setArguments(new Object[]{ctx, mandatoryInfoLytVG}).toPatchJoinPoint());
        } else if (mandatoryInfoLytVG != null) {
            // Any exception, such as a missing child view, goes to CleartripUtils.handleException
            // and leaves the layout at whatever visibility it had reached.
            try {
                if (PropertyUtil.isFirebaseAppOpenInfoLytEnabled(ctx)) {
                    MandatoryAppInfo mandatoryAppInfo = FirebasePreferenceManager.instance().getAppOpenInfoMap();
                    // A missing info object or an empty message hides the layout so that no blank
                    // banner appears.
                    if (mandatoryAppInfo == null || TextUtils.isEmpty(mandatoryAppInfo.getInfo_message())) {
                        mandatoryInfoLytVG.setVisibility(View.GONE);
                        return;
                    }
                    // The layout is expected to contain error_img and error_msg children.
                    mandatoryInfoLytVG.setVisibility(View.VISIBLE);
                    ImageView infoImgView = (ImageView) mandatoryInfoLytVG.findViewById(R.id.error_img);
                    TextView infoMsgTxtView = (TextView) mandatoryInfoLytVG.findViewById(R.id.error_msg);
                    if (mandatoryAppInfo.getInfo_code() == 100) {
                        infoImgView.setImageResource(R.drawable.error_image);
                    } else {
                        infoImgView.setImageResource(R.drawable.error_image);
                    }
                    // The message text is set exactly as stored in the info object.
                    infoMsgTxtView.setText(mandatoryAppInfo.getInfo_message());
                    return;
                }
                // Reached only when the flag is off, hiding any banner left visible from an
                // earlier call.
                mandatoryInfoLytVG.setVisibility(View.GONE);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }
}
