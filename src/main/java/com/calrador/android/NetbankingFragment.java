/*
 * Shows the net banking banks and starts a payment for the chosen one. onCreateView picks the bank
 * mappings from the NB_CODE extra. On first creation, if the payment option is "nb" or "mw|nb", an
 * empty mapping reports "Invalid Bank ID" and a non-empty code pays with entry 1 at once, and both
 * cases return a blank view. Otherwise the bank names are listed, and tapping row p calls
 * startBankPayment(p + 1). startBankPayment copies the activity's intent, adds the extras for one
 * of two payment paths and starts it only when the network is connected.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrador.android.model.PaymentsMappingAPIResponse;

import unnamed.CcAvenuePayment;
import unnamed.Constants;
import unnamed.NetworkUtils;
import unnamed.MappingUtils;
import unnamed.AppResources;
import unnamed.PaymentErrorUtils;
import unnamed.ActivityUtils;
import unnamed.NetBankingPayment;

public class NetbankingFragment extends Fragment {
    private Intent intent;
    /**
     * Set in onCreateView and read by startBankPayment, so a payment can only start after the view
     * has been created.
     */
    private PaymentsMappingAPIResponse.PaymentsMapping bankMappings;
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an intent already in the field, the hosting activity's intent is used.
        if (intent == null)
            intent = activity.getIntent();
        String nbCode = intent.getStringExtra(Constants.NB_CODE);
        // A missing code becomes "" so the lookup and the length check below work; "" means no
        // bank was preselected and the list is shown.
        if (nbCode == null)
            nbCode = "";
        ActivityUtils.log("NetbankingFragment : nbCode " + nbCode);
        bankMappings = MyApp.getPaymentsMapping(nbCode);
        // The automatic paths run only on first creation; a restored fragment always shows the
        // list.
        if (savedInstanceState == null && ("nb".equalsIgnoreCase(CalraDorRequestHandler.paymentOption) || "mw|nb".equalsIgnoreCase(CalraDorRequestHandler.paymentOption))) {
            String[] bankArray = bankMappings.getNetBankingMappings();
            if (bankArray == null || bankArray.length == 0) {
                PaymentErrorUtils.showError(intent, "1", "Invalid Bank ID", activity);
                return new View(inflater.getContext());
            }
            if (nbCode.length() > 0) {
                startBankPayment(1);
                return new View(inflater.getContext());
            }
        }
        View v = inflater.inflate(AppResources.layout.activity_netbanking, container, false);
        ListView bankList = (ListView) v.findViewById(AppResources.id.list_netbanking);

        bankList.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, MappingUtils.getNames(bankMappings.getNetBankingMappings())));

        bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // List row p maps to position p + 1, the same numbering used when a preselected
                // bank pays with 1.
                startBankPayment(position + 1);
            }

        });
        return v;
    }

    /**
     * Position 0 starts nothing, though the name and URL are still looked up first. Extras are
     * added to a copy of the activity's intent, so the original order data travels along with the
     * new keys.
     */
    public void startBankPayment(int position) {
        Intent orderParams = activity.getIntent();
        String bankEntry = MappingUtils.getName(bankMappings.getNetBankingMappings(), position);
        String postUrl = MappingUtils.getUrl(bankMappings.getNetBankingMappings(), position);
        if (position != 0) {
            // Entries whose name starts with "CCAVE" use the billing_* keys and a card option of
            // "netBanking". All other entries use the buyer* keys and a "bankid" extra.
            if (bankEntry.startsWith("CCAVE")) {
                Intent intent = new Intent(orderParams);
                intent.putExtra("Merchant_Id", "YOUR_MERCHANT_ID");
                intent.putExtra("Amount", orderParams.getStringExtra("pgAmount"));
                intent.putExtra("billing_cust_email", orderParams.getStringExtra("buyerEmail"));
                intent.putExtra("billing_cust_tel", orderParams.getStringExtra("buyerPhoneNumber"));
                intent.putExtra("billing_cust_address", orderParams.getStringExtra("buyerAddress"));
                intent.putExtra("billing_cust_city", orderParams.getStringExtra("buyerCity"));
                intent.putExtra("billing_cust_state", orderParams.getStringExtra("buyerState"));
                intent.putExtra("billing_cust_country", orderParams.getStringExtra("buyerCountry"));
                intent.putExtra("billing_zip_code", orderParams.getStringExtra("buyerPincode"));
                intent.putExtra("merchantIpAddress", orderParams.getStringExtra("merchantIpAddress"));
                intent.putExtra("cardOption", "netBanking");
                intent.putExtra("Redirect_Url", orderParams.getStringExtra("returnUrl"));
                // Takes the text after the first ':', so "X:ABC" gives "ABC". With no ':', indexOf
                // returns -1 and the whole name is kept.
                intent.putExtra("netBankingCards", bankEntry.substring(bankEntry.indexOf(":") + 1, bankEntry.length()));
                intent.putExtra("postUrl", postUrl);
                // Without a connection the tap does nothing and no error is shown.
                if (NetworkUtils.isConnected(activity))
                    new CcAvenuePayment().start(intent, activity);
            } else {
                Intent intent = new Intent(orderParams);
                intent.putExtra("pgAmount", orderParams.getStringExtra("pgAmount"));
                intent.putExtra("buyerFirstName", orderParams.getStringExtra("buyerFirstName"));
                intent.putExtra("buyerLastName", orderParams.getStringExtra("buyerLastName"));
                intent.putExtra("buyerEmail", orderParams.getStringExtra("buyerEmail"));
                intent.putExtra("buyerPhoneNumber", orderParams.getStringExtra("buyerPhoneNumber"));
                intent.putExtra("buyerAddress", orderParams.getStringExtra("buyerAddress"));
                intent.putExtra("buyerCity", orderParams.getStringExtra("buyerCity"));
                intent.putExtra("buyerState", orderParams.getStringExtra("buyerState"));
                intent.putExtra("buyerCountry", orderParams.getStringExtra("buyerCountry"));
                intent.putExtra("buyerPincode", orderParams.getStringExtra("buyerPincode"));
                intent.putExtra("Mobikwik", orderParams.getStringExtra("Mobikwik"));
                intent.putExtra("merchantIpAddress", orderParams.getStringExtra("merchantIpAddress"));
                intent.putExtra("returnUrl", orderParams.getStringExtra("returnUrl"));
                intent.putExtra("bankid", bankEntry.substring(bankEntry.indexOf(":") + 1, bankEntry.length()));
                // A missing NET_BANK extra is passed on as 0.
                intent.putExtra(Constants.NET_BANK, orderParams.getIntExtra(Constants.NET_BANK, 0));
                intent.putExtra("postUrl", postUrl);
                if (NetworkUtils.isConnected(activity))
                    new NetBankingPayment().start(intent, activity);
            }
        }
    }
}
