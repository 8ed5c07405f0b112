/*
 * Shows a payment status summary (message, wallet balance, order amount, add-money message) taken
 * from the launching intent. The confirm action forwards that same intent to AddBalance and closes
 * this screen.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import unnamed.AppResources;
import unnamed.ActivityUtils;

public class PGPaymentConfirmation extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the restored-state check returns true, setup stops before any content is set.
        if (ActivityUtils.handleRestoredState(savedInstanceState, this)) {
            return;
        }
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.layout.activity_pg_payment_confirmation);
        ActivityUtils.setHeaderTitle(this, "Payment Status");
        Intent intent = getIntent();

        TextView usrMsg = (TextView) findViewById(AppResources.id.UsrMsg);
        // The message extras are HTML and are rendered through Html.fromHtml.
        usrMsg.setText(Html.fromHtml(intent.getStringExtra("userMsg")));

        TextView walletBal = (TextView) findViewById(AppResources.id.walletBalAmt);
        String walletBalance = intent.getStringExtra("walletBalance");
        // Amounts get a "Rs. " prefix; a missing extra is shown as "Rs. null".
        walletBal.setText("Rs. " + walletBalance);

        TextView orderVal = (TextView) findViewById(AppResources.id.orderValueAmount);
        String totalOrderValue = intent.getStringExtra("amount");
        orderVal.setText("Rs. " + totalOrderValue);

        TextView addMsg = (TextView) findViewById(AppResources.id.addAmountMsg);
        addMsg.setText(Html.fromHtml(intent.getStringExtra("addMoneyMsg")));

        // The debit-to-merchant text is hidden only when the static debitWallet flag is "true", in
        // any letter case.
        if ("true".equalsIgnoreCase(WalletRequestHandler.debitWallet)) {
            findViewById(AppResources.id.txtDebitToMerchant).setVisibility(View.GONE);
        }

    }

    public void confPayment(View v) {
        // Reuses the launching intent, so every extra is passed on to AddBalance, and finish
        // removes this screen from the back stack.
        Intent intent = getIntent();
        intent.setClass(getBaseContext(), AddBalance.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.handleBackPressed(this);
    }

}
