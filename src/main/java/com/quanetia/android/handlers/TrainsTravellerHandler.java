/*
 * Handles the reply to a train traveller request by opening the payment screen with the raw
 * response or by showing an error. Each callback first asks HanselCrashReporter for a patch of
 * that method. When one is returned, it runs with this handler and the call's arguments, and the
 * body below is skipped. Otherwise the superclass callback runs first. The rest runs only while
 * isAbort() returns false, so an aborted request leaves the screen untouched.
 */
package com.quanetia.android.handlers;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.app.Activity;
import android.content.Intent;

import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.trains.TrainsPaymentActivity;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class TrainsTravellerHandler extends CleartripHttpResponseHandler{

    
    	/**
    	 * The screen that owns the request: it hosts the progress dialog, error dialog and toast,
    	 * and launches the next activity.
    	 */
    	private Activity self;
        public TrainsTravellerHandler(Activity self) {
            this.self = self;
        }

        @Override
        public void onSuccess(String response) {
            Patch patch = HanselCrashReporter.getPatch(TrainsTravellerHandler.class, "onSuccess", new Class[] { String.class });
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().
                                setClassOfMethod(patch.getClassForPatch()).
                                setMethod(patch.getMethodForPatch()).
                                setTarget(this).setArguments(new Object[]{response}).
                                toPatchJoinPoint());
            } else {
                super.onSuccess(response);
                if(!isAbort() ){
                    CleartripUtils.hideProgressDialog(self);
                    // A non-blank text means the reply reported a failure. A text of only spaces,
                    // such as "  ", trims to length 0 and counts as success.
                    String text = CleartripTrainUtils.trainsCheckStatusInFailure(self,response);
                    if (text.trim().length() > 0){
                        CleartripTrainUtils.trainsErrorDialog(self, text,2000);
                    }else{
                        Intent intent = new Intent(self,TrainsPaymentActivity.class);
                        // The whole response string travels as the travellerResponse extra, so
                        // TrainsPaymentActivity must read it under that exact key.
                        intent.putExtra("travellerResponse", response);
                        self.startActivity(intent);
                    }

                }
            }
        }

        @Override
        public void onFailure(Throwable e, String response) {

            Patch patch = HanselCrashReporter.getPatch(TrainsTravellerHandler.class, "onFailure", new Class[] { Throwable.class, String.class });
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().
                                setClassOfMethod(patch.getClassForPatch()).
                                setMethod(patch.getMethodForPatch()).
                                setTarget(this).setArguments(new Object[]{e, response}).
                                toPatchJoinPoint());
            } else {
                super.onFailure(e, response);
                if(!isAbort()){
                    CleartripUtils.hideProgressDialog(self);
                    // self must be a NewBaseActivity here, or the cast throws ClassCastException.
                    // With no connection the services-unavailable screen opens; otherwise only a
                    // toast is shown.
                    if(!((NewBaseActivity)self).checkGlobalInternetConnection()){
                        Intent intent = new Intent(self,NotificationActivity.class);
                        intent.putExtra("notifications",NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
                        self.startActivity(intent);
                    }else{
                        CleartripUtils.showToast(self, "Unable to complete request, please try later",true);
                    }
                }
            }
        }
    }
