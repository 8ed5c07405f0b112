/*
 * Handles instance ID token refreshes by fetching a new GCM token on a background thread, passing
 * it to PushManager and then sending it with the device registration request. The thread is needed
 * because getToken is a blocking network call that must stay off the main thread. Failures at
 * either level go to CleartripUtils.handleException. Both methods first ask HanselCrashReporter
 * for a Patch and run it instead of their body when one exists.
 */
package com.quanetia.android.service.common;

import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;
import com.moengage.push.PushManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CleartripRegistrationIntentService extends InstanceIDListenerService {


    @Override
    public void onTokenRefresh() {

        Patch patch = HanselCrashReporter.getPatch(CleartripRegistrationIntentService.class,"onTokenRefresh", null);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            try {
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        // getClass() here is the anonymous Runnable, so the patch lookup is keyed
                        // to that class.
                        Patch patch = HanselCrashReporter.getPatch(getClass(),"run", null);
                        if (patch != null) {
                            patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
                        } else {
                            try {
                                InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
                                String token = instanceID.getToken("GCM_SENDER_ID", "GCM", null);
                                String msg = "Device registered, registration id=" + token;
                                // PushManager is given the token before the registration request
                                // is sent, and an exception in either step skips any step after
                                // it.
                                PushManager.getInstance().refreshToken(getApplicationContext(), token);
                                CleartripDeviceUtils.sendDeviceRegistrationRequest(token);
                            } catch (Exception ex) {
                                CleartripUtils.handleException(ex);
                            }
                        }
                    }
                }).start();
            } catch (Exception ex) {
                CleartripUtils.handleException(ex);
            }
        }
    }
}
