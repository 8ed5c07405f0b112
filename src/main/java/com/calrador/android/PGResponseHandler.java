/*
 * Decides which screen follows a payment-gateway result, using the "txnStatus" extra and the
 * static PaymentOptionsSelector.addBalanceFlow flag. It copies the incoming intent with all its
 * extras, adds a status code and message where the target needs them, starts that target and
 * finishes itself. In the add-balance flow the "debitWallet" extra also steers the choice.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import unnamed.ActivityUtils;
import unnamed.Constants;

public class PGResponseHandler extends Activity {
    Intent intent = null;
    String mode = Constants.MODE_TEST;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ActivityUtils.handleRestoredState(savedInstanceState, PGResponseHandler.this))
            return;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Copying the launch intent carries every gateway extra forward to the next activity; only
        // the class and the status extras change.
        intent = new Intent(getIntent());

        mode = intent.getStringExtra("mode");
        String status = intent.getStringExtra("txnStatus");

        // A missing "txnStatus" gives false here, so it is treated as a failed payment.
        boolean successStatus = "SUCCESS".equals(status);

        // In the add-balance flow, status and debitWallet pick the target: FAILURE with "true"
        // goes to WalletResponseHandler with code 30. SUCCESS with "true" goes to
        // WalletDebitConfirmation with the extras unchanged. SUCCESS with "false" gives code 0.
        // Any other pair, including a missing debitWallet, gives code 1.
        if (PaymentOptionsSelector.addBalanceFlow) {
            if (!successStatus
                    && "true".equals(intent.getStringExtra("debitWallet"))) {
                intent.setClass(getBaseContext(), WalletResponseHandler.class);
                intent.putExtra("statuscode", "30");
                intent.putExtra("statusmessage", "Wallet TopUp Failed");
                intent.putExtra("paymentStatusMsg", "Wallet TopUp Failed");
                startActivity(intent);
                finish();
            } else if (successStatus
                    && "true".equals(intent.getStringExtra("debitWallet"))) {
                intent.setClass(getBaseContext(),
                        WalletDebitConfirmation.class);
                startActivity(intent);
                finish();
            }  else if (successStatus
                    && "false".equals(intent.getStringExtra("debitWallet"))) {
                intent.setClass(getBaseContext(), WalletResponseHandler.class);
                intent.putExtra("statuscode", "0");
				intent.putExtra("statusmessage", "Payment Successful");
				startActivity(intent);
				finish();
            } else {
				intent.setClass(getBaseContext(), WalletResponseHandler.class);
                intent.putExtra("statuscode", "1");
				intent.putExtra("statusmessage", "Payment Failed");
				startActivity(intent);
				finish();
            }
        } else {
            // Outside that flow, the target is always WalletResponseHandler, and only success
            // (code 0) or not (code 1) is told apart.
            intent.setClass(getBaseContext(), WalletResponseHandler.class);
            if ("SUCCESS".equals(status)) {
                intent.putExtra("statuscode", "0");
                intent.putExtra("statusmessage", "Payment Successful");
            } else {
                intent.putExtra("statuscode", "1");
                intent.putExtra("statusmessage", "Payment Failed");
            }

            startActivity(intent);
            finish();
        }
    }
}
