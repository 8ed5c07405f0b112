package com.quanetia.android.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.model.common.BookingPolicy;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude public class CleartripPaymentLayout extends LinearLayout implements View.OnClickListener {
    @Bind(R.id.terms_and_condition)
    TextView termsAndCondtion;
    @Bind(R.id.txt_pay_at_hotel_policy)
    TextView txt_pay_at_hotel_policy;
    BookingPolicy bookingPolicy = null;
    private boolean isPahCCRequired=false;
    public void initBookingPolicy() {

        SpannableString termsSpannable = new SpannableString(mActivity.getString(R.string.terms_and_condition_on_booking));

        termsSpannable.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                // Local products open the terms page in a separate screen, and every other product
                // uses the booking-policy dialog.
                if (product == Product.LOCAL_TTD || product == Product.LOCAL_FNB || product == Product.LOCAL_EVENTS || product == Product.LOCAL_FITNESS) {

                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("webType", "terms");
                    mActivity.startActivity(intent);
                } else {

                    showBookingPolicyDialog();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(mActivity.getResources().getColor(R.color.primary_blue));
            }
        }, termsSpannable.length() - 3, termsSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // isPahCCRequired must be set before this method runs, because visibility is only decided
        // here.
        if(isPahCCRequired){
            termsAndCondtion.setVisibility(GONE);
        }else{
            termsAndCondtion.setVisibility(VISIBLE);
        }
        termsAndCondtion.setText(termsSpannable);
        termsAndCondtion.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the link from flashing a background colour when tapped.
        termsAndCondtion.setHighlightColor(Color.TRANSPARENT);
    }

    private void setPolicyforPAHCC() {
        String policyText = mActivity.getString(R.string.pay_at_hotel_policy);
        // When this property is enabled, the policy text without the charge wording replaces the
        // default text.
        if(PropertyUtil.isPahccVerificationChargeMsgEnabled(mActivity)){
            policyText=mActivity.getString(R.string.pay_at_hotel_policy_without_charged_text);
        }
        SpannableString policySpannable = new SpannableString(policyText);

        policySpannable.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                showPahCCPolicyDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(mActivity.getResources().getColor(R.color.primary_blue));
            }
        }, policySpannable.length() - 6, policySpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_pay_at_hotel_policy.setText(policySpannable);
            txt_pay_at_hotel_policy.setMovementMethod(LinkMovementMethod.getInstance());
            txt_pay_at_hotel_policy.setHighlightColor(Color.TRANSPARENT);
    }

    private void setPolicyforBookingCom() {

        String bookingComPolicyString = mActivity.getString(R.string.booking_com_policy_text);
        SpannableString policySpannable = new SpannableString(bookingComPolicyString);

        policySpannable.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                showPahCCPolicyDialog();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(mActivity.getResources().getColor(R.color.primary_blue));
            }
        }, policySpannable.length() - 9, policySpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt_pay_at_hotel_policy.setText(policySpannable);
        txt_pay_at_hotel_policy.setMovementMethod(LinkMovementMethod.getInstance());
        txt_pay_at_hotel_policy.setHighlightColor(Color.TRANSPARENT);
    }
    private Activity mActivity;
    Dialog dialog;
    public void showPahCCPolicyDialog() {
        // The dialog is built once and reused, so later changes to bookingPolicy do not reach an
        // already-built dialog; bookingPolicy must be set before the first call.
        if(dialog==null) {

            WebView wv = new WebView(mActivity);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity, R.style.RateAppDialog);
            alertDialog.setTitle(mActivity.getString(R.string.terms_and_condition_on_booking));
            alertDialog.setView(wv);
            alertDialog.setPositiveButton(mActivity.getString(R.string.close_), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }).setCancelable(true);

            wv.getSettings().setJavaScriptEnabled(true);
            wv.setBackgroundColor(0x00000000);
            wv.setWebViewClient(new CustomWebViewClient());
            wv.loadDataWithBaseURL(null, bookingPolicy.getBookingPolicy(), "text/html", "UTF-8", null);
            dialog = alertDialog.create();
        }
        // Skipping show() on a visible dialog avoids stacking a second show call.
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    // Opens http(s) links from the policy page in an external viewer.
    @HanselInclude public class CustomWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            // This prefix matches both http and https.
            if (url.startsWith("http")) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                webView.getContext().startActivity(intent);
            }

            // Always consuming the URL keeps the WebView from navigating away from the policy
            // HTML; links that are not http or https do nothing.
            return true;
        }
    }

}
