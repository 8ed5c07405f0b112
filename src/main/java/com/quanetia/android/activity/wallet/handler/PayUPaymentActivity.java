package com.quanetia.android.activity.wallet.handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.payu.india.Model.PayuConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wallet payment screen started by ThirdPartyWalletUtils.callToPayUWallet (request 101) with the
 * extra "payuConfig": the environment and the URL-encoded post data of the payment. The gateway
 * stand-in only builds that post data when a test has set it to approve payments; without post
 * data the payment is declined here. The outcome goes back in the extra "result", which
 * ThirdPartyWalletUtils.paymentResponseHandlerPayu reads: a JSON object of the gateway's response
 * fields, or the back-press text when the user leaves the screen.
 */
public class PayUPaymentActivity extends AppCompatActivity {

    /** The text paymentResponseHandlerPayu treats as a cancel. */
    public static final String BACK_PRESSED_RESULT = "Transaction cancelled due to back pressed!";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayuConfig config = getIntent().getParcelableExtra("payuConfig");
        String postData = config != null ? config.getData() : null;
        JSONObject response = new JSONObject();
        try {
            if (TextUtils.isEmpty(postData)) {
                // No approved post data: the gateway declines.
                response.put("status", "failure");
                response.put("error_Message", "Payment declined");
                finishWithResult(Activity.RESULT_CANCELED, response.toString());
                return;
            }
            // The approved payment is answered with the posted fields and a success status, as
            // the gateway's response would carry them back to the payment callback.
            Uri fields = Uri.parse("?" + postData);
            for (String name : fields.getQueryParameterNames()) {
                response.put(name, fields.getQueryParameter(name));
            }
            response.put("status", "success");
            finishWithResult(Activity.RESULT_OK, response.toString());
        } catch (JSONException e) {
            finishWithResult(Activity.RESULT_CANCELED, BACK_PRESSED_RESULT);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(Activity.RESULT_CANCELED, BACK_PRESSED_RESULT);
    }

    private void finishWithResult(int resultCode, String result) {
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(resultCode, data);
        finish();
    }
}
