// Stand-in for the Wibmo wallet SDK's WibmoSDK (com.enstage.wibmo.sdk), which no registry here
// serves. This is billing: there is no wallet behind it, so every in-app payment comes back to the
// activity's onActivityResult (request code REQUEST_CODE_IAP_PAY) as declined, with response code
// 204. Only a test's own call to setApprovePaymentsForTest(true) makes payments come back with
// code 000.
package com.enstage.wibmo.sdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.enstage.wibmo.sdk.inapp.pojo.WPayInitRequest;
import com.enstage.wibmo.sdk.inapp.pojo.WPayResponse;

import java.util.UUID;

public class WibmoSDK {

    public static final int REQUEST_CODE_IAP_PAY = 24672;

    static final String RES_CODE = "ResCode";
    static final String RES_DESC = "ResDesc";
    static final String WIBMO_TXN_ID = "WibmoTxnId";
    static final String MSG_HASH = "MsgHash";
    static final String DATA_PICKUP_CODE = "DataPickUpCode";

    private static volatile boolean initialised;
    private static volatile boolean approvePaymentsForTest;

    private WibmoSDK() {
    }

    /** For tests only: whether payments succeed from now on. */
    public static void setApprovePaymentsForTest(boolean approve) {
        approvePaymentsForTest = approve;
    }

    public static void init(Context context) {
        initialised = true;
    }

    public static void startForInApp(Activity activity, WPayInitRequest request) {
        Intent result = new Intent();
        if (!initialised) {
            result.putExtra(RES_CODE, "051");
            result.putExtra(RES_DESC, "SDK not initialised");
        } else if (approvePaymentsForTest) {
            result.putExtra(RES_CODE, "000");
            result.putExtra(RES_DESC, "SUCCESS");
            result.putExtra(WIBMO_TXN_ID, UUID.randomUUID().toString());
            result.putExtra(MSG_HASH, request != null ? request.getMsgHash() : null);
            result.putExtra(DATA_PICKUP_CODE, UUID.randomUUID().toString());
        } else {
            result.putExtra(RES_CODE, "204");
            result.putExtra(RES_DESC, "Payment declined: no wallet service is available");
        }
        int resultCode = approvePaymentsForTest && initialised ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        PendingIntent pending = activity.createPendingResult(REQUEST_CODE_IAP_PAY, result,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        if (pending == null) {
            // No activity manager routes pending results here (a test's runtime): the result goes
            // to the activity's onActivityResult on its main thread, as the pending result would.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                try {
                    java.lang.reflect.Method onResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onResult.setAccessible(true);
                    onResult.invoke(activity, REQUEST_CODE_IAP_PAY, resultCode, result);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            return;
        }
        try {
            pending.send(resultCode);
        } catch (PendingIntent.CanceledException ignored) {
            // the activity is gone: nobody is waiting for the result
        }
    }

    public static WPayResponse processInAppResponseWPay(Intent data) {
        if (data == null || data.getStringExtra(RES_CODE) == null) {
            return null;
        }
        WPayResponse response = new WPayResponse();
        response.setResCode(data.getStringExtra(RES_CODE));
        response.setResDesc(data.getStringExtra(RES_DESC));
        response.setWibmoTxnId(data.getStringExtra(WIBMO_TXN_ID));
        response.setMsgHash(data.getStringExtra(MSG_HASH));
        response.setDataPickUpCode(data.getStringExtra(DATA_PICKUP_CODE));
        return response;
    }
}
