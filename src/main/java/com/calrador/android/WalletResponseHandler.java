/*
 * Shows the final payment status to the user. It copies the launching intent, takes the status
 * message and code from its extras, and hands them to PaymentErrorUtils.showError. A restored
 * instance returns early when ActivityUtils.handleRestoredState reports it has handled the state.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import unnamed.PaymentErrorUtils;
import unnamed.ActivityUtils;

public class WalletResponseHandler extends Activity {

    Intent resultIntent;
    String debitWallet = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        if( ActivityUtils.handleRestoredState( savedInstanceState, this ))
            return;

        // Must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A copy, so the reporting call gets its own intent rather than the launching one.
        resultIntent = new Intent( getIntent() );

        debitWallet = resultIntent.getStringExtra("debitWallet");
        String paymentStatusMsg = resultIntent.getStringExtra("paymentStatusMsg");
        // the gateway's routing (PGResponseHandler) gives its message as statusmessage
        if (paymentStatusMsg == null) paymentStatusMsg = resultIntent.getStringExtra("statusmessage");
        String statuscode = resultIntent.getStringExtra("statuscode");

        String title = "Payment Status";

        showStatus(title, paymentStatusMsg, statuscode);
	}



    private void showStatus(String title, String paymentStatusMsg,
                            String statuscode) {
        PaymentErrorUtils.showError( resultIntent, statuscode, paymentStatusMsg, this );
    }


}
