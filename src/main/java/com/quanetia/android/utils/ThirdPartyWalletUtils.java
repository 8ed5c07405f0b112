/*
 * Builds the wallet choice rows on a payment screen, starts the chosen wallet's payment flow from
 * a server response, and turns each wallet's activity result into a payment model for an
 * interstitial screen. initializeWibmo starts WibmoSDK.init on a background thread, stores the
 * PreferencesManager in the shared static prefs and draws the rows; selecting a row writes its
 * WalletModel to prefs. thirdPartyWalletPayCall later reads that selection, stores the server
 * response through setThirdPartyWalletResponse and hands off to a wallet-specific launcher with a
 * request code. The result handlers read the stored response back, merge in what the wallet
 * returned, serialize it as a PaymentParams extra for PaymentInterstitial or
 * TrainsPaymentInterstitial, and the PayU, OLA and MasterPass ones also log an outcome event. Each
 * method with a body first asks HanselCrashReporter for a patch and runs that patch instead of its
 * own body when one is returned.
 */
package com.quanetia.android.utils;

import com.quanetia.android.core.utils.CleartripSerializer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.activity.flights.domestic.FlightsItineraryActivity;
import com.quanetia.android.activity.flights.domestic.FlightsPaymentActivity;
import com.quanetia.android.activity.flights.domestic.HdfcWalletOverlayActivity;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.activity.flights.multicity.FlightMultiCityVBFActivity;
import com.quanetia.android.activity.hotels.HotelsPaymentActivity;
import com.quanetia.android.activity.hotels.HotelsVBFActivity;
import com.quanetia.android.activity.trains.TrainsPaymentActivity;
import com.quanetia.android.activity.trains.TrainsPaymentInterstitial;
import com.quanetia.android.activity.wallet.handler.MobikwikHandler;
import com.quanetia.android.activity.wallet.handler.PayUPaymentActivity;
import com.quanetia.android.activity.wallet.handler.PaytmHandler;
import com.quanetia.android.common.Product;
import com.quanetia.android.local.LclVBFActivity;
import com.quanetia.android.model.common.PaymentResponseModel;
import com.quanetia.android.model.common.WalletModel;
import com.quanetia.android.model.common.WalletResponseModel;
import com.crashlytics.android.Crashlytics;
import com.enstage.wibmo.sdk.WibmoSDK;
import com.sellerix.sdk.lib.MKTransactionResponse;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PostData;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and two small nested types; its one shared field, prefs, links wallet
 * selection in drawWalletLayout to the later dispatch in thirdPartyWalletPayCall.
 */
@HanselInclude
public class ThirdPartyWalletUtils {

    /**
     * Assigned only in initializeWibmo. drawWalletLayout's listeners write the selected wallet
     * into it and thirdPartyWalletPayCall reads that selection back, so initializeWibmo has to run
     * in the process before either of those uses it.
     */
    private static PreferencesManager prefs;

    public interface HDFCCallback {

        public void performClick();
    }

    /**
     * Runs WibmoSDK.init on a new thread so the caller is not held up by it, then, without waiting
     * for that thread, stores PreferencesManager.instance() in prefs and draws the wallet rows
     * into wallettView. priority_wallet, when non-null, is the wallet value to rank first; null
     * ranks PAYTM_WALLET first.
     */
    public static void initializeWibmo(final Activity activity, LinearLayout wallettView, ArrayList<WalletModel> wallateList, Product product, WalletSelectionListener selectionPoint, String priority_wallet) {

        // When getPatch returns a patch for this method signature, the patch is applied with the
        // same arguments and nothing below runs; only a null patch lets the method's own body
        // execute. Every method in this class opens with this same guard.
        Patch patch = HanselCrashReporter.getPatch(ThirdPartyWalletUtils.class, "initializeWibmo", Activity.class, LinearLayout.class, ArrayList.class, Product.class, WalletSelectionListener.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(ThirdPartyWalletUtils.class).setArguments(new Object[]{activity, wallettView, wallateList, product, selectionPoint, priority_wallet}).toPatchJoinPoint());
        } else {
            Thread thwibmosdk = new Thread() {

                @Override
                public void run() {

                    // The thread's run goes through the same patch lookup, keyed on the anonymous
                    // Thread subclass, so a patch can replace the SDK initialization alone.
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "run", null);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
                    } else {
                        WibmoSDK.init(activity);
                    }
                }
            };
            // start returns at once, so the SDK may still be initializing on its thread while the
            // rows are drawn and even after a row is selected.
            thwibmosdk.start();
            // prefs must be set before drawWalletLayout, because checking the first row there
            // calls prefs.setWalletModel right away.
            prefs = PreferencesManager.instance();
            drawWalletLayout(activity, wallateList, wallettView, selectionPoint, priority_wallet, product);
        }
    }

    /**
     * Ranks the wallets, removes those not enabled for the current country and screen, then
     * inflates one row per remaining wallet into linearLayout; walletModel itself is reordered and
     * shrunk in place. The rows act as one radio group across separate layouts: tapping a row or
     * checking its button unchecks all others, saves the wallet to prefs and to linearLayout's
     * tag, and notifies listener. Any exception is passed to CleartripUtils.handleException and
     * stops the drawing, leaving the rows added so far.
     */
    private static void drawWalletLayout(Activity activity, ArrayList<WalletModel> walletModel, LinearLayout linearLayout, WalletSelectionListener listener, String priority_wallet, Product product) {

        Patch patch = HanselCrashReporter.getPatch(ThirdPartyWalletUtils.class, "drawWalletLayout", Activity.class, ArrayList.class, LinearLayout.class, WalletSelectionListener.class, String.class, Product.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(ThirdPartyWalletUtils.class).setArguments(new Object[]{activity, walletModel, linearLayout, listener, priority_wallet, product}).toPatchJoinPoint());
        } else {
            try {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Every wallet gets priority 1 or 2, so values from an earlier call never carry
                // over. Example: with priority_wallet "payu_wallet", the entry whose value is
                // PAYU_WALLET gets 1 because the match ignores case, and PAYTM_WALLET gets 2 like
                // the rest.
                for (WalletModel wallet : walletModel) {
                    if (priority_wallet == null) {
                        if (wallet.getValue().equalsIgnoreCase("PAYTM_WALLET")) {
                            wallet.setPriority(1);
                        } else {
                            wallet.setPriority(2);
                        }
                    } else {
                        if (wallet.getValue().equalsIgnoreCase(priority_wallet)) {
                            wallet.setPriority(1);
                        } else {
                            wallet.setPriority(2);
                        }
                    }
                }
                // Sorting runs before filtering and inflation, so the row order, and which row
                // starts checked, follow WalletModel's own ordering after the priorities above are
                // set.
                Collections.sort(walletModel);
                Iterator<WalletModel> it = walletModel.iterator();
                // parent is the key of the per-screen enabled flag looked up in each wallet's
                // config, chosen from the activity's type. Both hotel activities share
                // hotelsEnabled, and LclVBFActivity maps three products to their own keys and
                // every other product to ttdEnabled.
                String parent = "";
                if (activity instanceof FlightsItineraryActivity || activity instanceof FlightsPaymentActivity || activity instanceof FlightMultiCityVBFActivity) {
                    parent = "flightsEnabled";
                } else if (activity instanceof HotelsPaymentActivity) {
                    parent = "hotelsEnabled";
                } else if (activity instanceof HotelsVBFActivity) {
                    parent = "hotelsEnabled";
                } else if (activity instanceof TrainsPaymentActivity) {
                    parent = "trainsEnabled";
                } else if (activity instanceof LclVBFActivity) {
                    if (Product.LOCAL_FITNESS == product) {
                        parent = "ftnssEnabled";
                    } else if (Product.LOCAL_EVENTS == product) {
                        parent = "eventsEnabled";
                    } else if (Product.LOCAL_FNB == product) {
                        parent = "fnbEnabled";
                    } else {
                        parent = "ttdEnabled";
                    }
                }
                try {
                    // A wallet survives only if the country list contains its value exactly
                    // (List.contains is case-sensitive), its config entry exists and has the
                    // parent key, and that key's value is Boolean true. Removal goes through the
                    // iterator so the loop stays valid while the list shrinks. Example: with
                    // parent flightsEnabled, a PAYU_WALLET config of {flightsEnabled=false} drops
                    // that wallet, and a config lacking flightsEnabled drops it too.
                    while (it.hasNext()) {
                        WalletModel wallet = it.next();
                        Map<String, Map<String, Object>> walletValues = PropertyUtil.getThirdPartyWallets(activity);
                        // The wallets shown are listed per country; a country without a list shows none.
                        List<String> walletsToShow = CleartripConstants.listOfWalletsToShow.get(PreferencesManager.instance().getCountryPreference());
                        if (walletsToShow != null && walletsToShow.contains(wallet.getValue())) {
                            Map<String, Object> walletModelJson = walletValues.get(wallet.getValue());
                            if (walletModelJson != null && walletModelJson.containsKey(parent)) {
                                if (!((Boolean) walletModelJson.get(parent))) {
                                    it.remove();
                                }
                            } else {
                                it.remove();
                            }
                        } else {
                            it.remove();
                        }
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                // The array is sized after filtering, so funcount runs from 0 to the number of
                // shown wallets minus one and indexes only rows that are actually added.
                final View walletTempViews[] = new View[walletModel.size()];
                int funcount = 0;
                List<WalletViewHolder> holders = new ArrayList<WalletViewHolder>();
                // Each row's radio button and the row view are both tagged with the wallet value;
                // the listeners tell rows apart by comparing these tags ignoring case, so two
                // values differing only in case would act as the same row.
                for (final WalletModel w : walletModel) {
                    final WalletViewHolder walletViewHolder = new WalletViewHolder();
                    walletTempViews[funcount] = inflater.inflate(R.layout.bank_wallet_layout, linearLayout, false);
                    walletViewHolder.radioButton = (RadioButton) walletTempViews[funcount].findViewById(R.id.radioBtnBankWallet);
                    walletViewHolder.radioButton.setTag(w.getValue());
                    walletViewHolder.walletImage = (ImageView) walletTempViews[funcount].findViewById(R.id.walletImage);
                    // Known wallet values get a logo image and no text; any other value shows the
                    // wallet's name as the radio button text instead.
                    if (w.getValue().equalsIgnoreCase("HDFC_WALLET")) {

                        walletViewHolder.walletImage.setImageResource(R.drawable.hdfc_wallet);
                    } else if (w.getValue().equalsIgnoreCase("MOBIKWIK_WALLET")) {

                        walletViewHolder.walletImage.setImageResource(R.drawable.mobikwik_wallet);
                    } else if (w.getValue().equalsIgnoreCase("PAYTM_WALLET")) {

                        walletViewHolder.walletImage.setImageResource(R.drawable.paytm);
                    } else if (w.getValue().equalsIgnoreCase("PAYU_WALLET")) {

                        walletViewHolder.walletImage.setImageResource(R.drawable.logo_payuwallet);
                    } else if (w.getValue().equalsIgnoreCase("OLA_WALLET")) {
                        walletViewHolder.walletImage.setImageResource(R.drawable.olamoney);
                    } else if (w.getValue().equalsIgnoreCase("MASTERPASS_WALLET")) {
                        walletViewHolder.walletImage.setImageResource(R.drawable.logo_masterpass);
                    } else {
                        walletViewHolder.radioButton.setText(w.getName());
                    }
                    walletTempViews[funcount].setTag(w.getValue());
                    holders.add(walletViewHolder);
                    // Tapping anywhere on the row checks the button whose tag matches the row's
                    // tag and unchecks the rest. holders is shared by every row's listeners and is
                    // complete by the time a user can tap, so the loop covers all rows added in
                    // this call.
                    walletTempViews[funcount].setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View viewClick) {

                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                            if (patch != null) {
                                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{viewClick}).toPatchJoinPoint());
                            } else {
                                for (WalletViewHolder holder : holders) {
                                    RadioButton rb = holder.radioButton;
                                    if (viewClick.getTag().toString().equalsIgnoreCase(rb.getTag().toString())) {
                                        rb.setChecked(true);
                                    } else {
                                        rb.setChecked(false);
                                    }
                                }
                            }
                        }
                    });
                    // Acts only when a button becomes checked. For the matching button it saves
                    // this row's wallet w to prefs and sets it as linearLayout's tag, so callers
                    // can read the choice from the layout; unchecking the other buttons re-enters
                    // this listener with flag false, which does nothing. listener is told once per
                    // selection, after the loop.
                    walletViewHolder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean flag) {

                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onCheckedChanged", CompoundButton.class, boolean.class);
                            if (patch != null) {
                                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{button, new Boolean(flag)}).toPatchJoinPoint());
                            } else {
                                if (flag) {
                                    for (WalletViewHolder holder : holders) {
                                        RadioButton rb = holder.radioButton;
                                        if (button.getTag().toString().equalsIgnoreCase(rb.getTag().toString())) {
                                            prefs.setWalletModel(w);
                                            linearLayout.setTag(w);
                                        } else {
                                            rb.setChecked(false);
                                        }
                                    }
                                    if (listener != null) {
                                        listener.onWalletSelected(w);
                                    }
                                }
                            }
                        }
                    });
                    // The first row is checked after its listener is attached, so checking it
                    // already fires onCheckedChanged: prefs, linearLayout's tag and listener all
                    // receive the first wallet while the rows are still being drawn. With no
                    // wallets left after filtering, nothing is checked and prefs keeps its earlier
                    // wallet.
                    if (funcount == 0) {
                        walletViewHolder.radioButton.setChecked(true);
                        prefs.setWalletModel(w);
                    }
                    linearLayout.addView(walletTempViews[funcount]);
                    ++funcount;
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Per-row references collected in holders so that every row's listeners can reach every radio
     * button; the enclosing class reads these private fields directly.
     */
    @HanselInclude
    static class WalletViewHolder {

        private RadioButton radioButton;

        private ImageView walletImage;
    }

    public interface WalletSelectionListener {

        void onWalletSelected(WalletModel model);
    }

    /**
     * Builds a fresh success model from a wallet result intent: callBackUrl becomes the form
     * action with method POST, and the result extras become redirection params under the
     * callback's key names, with responseDescription stored as responseDesc. A missing extra is
     * read as null and stored as a null value in the map.
     */
    public static PaymentResponseModel getPaymentResponseModel(Intent intent) {

        Patch patch = HanselCrashReporter.getPatch(ThirdPartyWalletUtils.class, "getPaymentResponseModel", Intent.class);
        if (patch != null) {
            return (PaymentResponseModel) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(ThirdPartyWalletUtils.class).setArguments(new Object[]{intent}).toPatchJoinPoint());
        } else {
            PaymentResponseModel paymentResponseModel = new PaymentResponseModel();
            String formAction = intent.getStringExtra("callBackUrl");
            String merchantTxnId = intent.getStringExtra("merchantTxnId");
            String paymentTxnRef = intent.getStringExtra("paymentTxnRef");
            WalletResponseModel walletResponseModel = new WalletResponseModel();
            HashMap<String, String> redirectionparams = new HashMap<String, String>();
            try {
                String responseCode = intent.getStringExtra("responseCode");
                String responseDescription = intent.getStringExtra("responseDescription");
                String gatewayId = intent.getStringExtra("gatewayTxnId");
                String responseHash = intent.getStringExtra("responseHash");
                String dataPickupCode = intent.getStringExtra("dataPickupCode");
                redirectionparams.put("responseCode", responseCode);
                redirectionparams.put("responseDesc", responseDescription);
                redirectionparams.put("dataPickupCode", dataPickupCode);
                redirectionparams.put("responseHash", responseHash);
                redirectionparams.put("gatewayTxnId", gatewayId);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            // These two entries are put outside the try, so they reach the params even if reading
            // the other extras fails.
            redirectionparams.put("merchantTxnId", merchantTxnId);
            redirectionparams.put("paymentTxnRef", paymentTxnRef);
            walletResponseModel.setFormAction(formAction);
            walletResponseModel.setFormMethod("POST");
            walletResponseModel.setRedirectionParams(redirectionparams);
            paymentResponseModel.setSuccess(walletResponseModel);

            return paymentResponseModel;
        }
    }

    /**
     * Rebuilds the stored wallet response around the PayU result JSON in the result extra and
     * returns that stored model with its success part replaced. The callback URL always comes from
     * the stored response; only the redirection params depend on parsing.
     */
    public static PaymentResponseModel getPaymentResponseModelPayU(Intent intent, NewBaseActivity activity, boolean hasParsingFailed) {

        Patch patch = HanselCrashReporter.getPatch(ThirdPartyWalletUtils.class, "getPaymentResponseModelPayU", Intent.class, NewBaseActivity.class, boolean.class);
        if (patch != null) {
            return (PaymentResponseModel) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(ThirdPartyWalletUtils.class).setArguments(new Object[]{intent, activity, new Boolean(hasParsingFailed)}).toPatchJoinPoint());
        } else {
            PaymentResponseModel paymentResponseModel = PreferencesManager.instance().getThirdPartyWalletResponse();
            HashMap<String, String> redirectionparams = new HashMap<String, String>();
            try {
                // Each top-level key is copied as a string; hasParsingFailed turns false as soon
                // as one key is read and true if the text is not valid JSON. An empty object {}
                // leaves the caller's hasParsingFailed value in place, so the caller decides the
                // outcome in that case.
                String result = intent.getStringExtra("result");
                JSONObject jsonObject = new JSONObject(result);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // getString gives the text form of numbers, booleans and nested values, so
                    // every param is a plain string such as "1500.0".
                    redirectionparams.put(key, jsonObject.getString(key));
                    hasParsingFailed = false;
                }
            } catch (JSONException e) {
                CleartripUtils.handleException(e);
                hasParsingFailed = true;
            }
            WalletResponseModel walletResponseModel = new WalletResponseModel();
            walletResponseModel.setFormAction(paymentResponseModel.getSuccess().getPaymentCallbackUrl());
            walletResponseModel.setFormMethod("POST");
            if (!hasParsingFailed) {
                walletResponseModel.setRedirectionParams(redirectionparams);
            } else {
                // On failed parsing the params stored with the original response are posted again,
                // so the callback still receives the request's own fields.
                walletResponseModel.setRedirectionParams(paymentResponseModel.getSuccess().getRedirectionParams());
            }
            paymentResponseModel.setSuccess(walletResponseModel);

            return paymentResponseModel;
        }
    }

    /**
     * Acts only when the server body contains the text success. It stores the raw body as the
     * wallet response, deserializes it, and looks up the selected wallet (prefs.getWalletModel())
     * in the wallet config; the config's name entry, compared ignoring case, chooses the launcher
     * rather than the selected value itself. Every launcher except the HDFC_WALLET overlay first
     * sets the product on the model and overwrites the stored response with the re-serialized
     * model, so the later result handler can read product and callback URL back.
     */
    public static void thirdPartyWalletPayCall(NewBaseActivity activity, String responseFromServer, PreferencesManager preferencesManager, Product product) {

        Patch patch = HanselCrashReporter.getPatch(ThirdPartyWalletUtils.class, "thirdPartyWalletPayCall", NewBaseActivity.class, String.class, PreferencesManager.class, Product.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(ThirdPartyWalletUtils.class).setArguments(new Object[]{activity, responseFromServer, preferencesManager, product}).toPatchJoinPoint());
        } else {
            // A plain substring test: a body containing success anywhere passes, and any other
            // body makes the whole call do nothing, with no error reported.
            if (responseFromServer.contains("success")) {
                preferencesManager.setThirdPartyWalletResponse(responseFromServer);

                final PaymentResponseModel responseModel = CleartripSerializer.deserialize(responseFromServer, PaymentResponseModel.class, "thirdPartyWalletPayCall");
                // A selected wallet with no config entry, or an entry without a name key, ends the
                // call without launching anything; a null deserialized model also launches nothing
                // in any branch.
                if (PropertyUtil.getThirdPartyWallets(activity).get(prefs.getWalletModel().getValue()) != null) {
                    if (PropertyUtil.getThirdPartyWallets(activity).get(prefs.getWalletModel().getValue()).containsKey("name")) {
                        String walletName = (String) PropertyUtil.getThirdPartyWallets(activity).get(prefs.getWalletModel().getValue()).get("name");
                        if (walletName != null && walletName.equalsIgnoreCase("HDFC_WALLET")) {
                            if (responseModel != null) {
                                // Starts HdfcWalletOverlayActivity with the model under request
                                // code 100; this branch leaves the stored response as the raw body
                                // without the product set.
                                Intent intent = new Intent(activity, HdfcWalletOverlayActivity.class);
                                intent.putExtra("paymentModel", responseModel);
                                activity.startActivityForResult(intent, 100);
                            }
                        } else if (walletName != null && walletName.equalsIgnoreCase("MOBIKWIK_WALLET")) {
                            if (responseModel != null) {
                                responseModel.getSuccess().setProductType(product);
                                preferencesManager.setThirdPartyWalletResponse(CleartripSerializer.serialize(responseModel, "thirdPartyWalletPayCall", activity.getLocalClassName()));
                                // MobikwikHandler starts the wallet; its result is later handled
                                // by paymentResponseHandlerMobikwik, which takes the product from
                                // its caller.
                                MobikwikHandler.submitToWallet(activity, responseModel);
                            }
                        } else if (walletName != null && walletName.equalsIgnoreCase("PAYTM_WALLET")) {
                            if (responseModel != null) {
                                responseModel.getSuccess().setProductType(product);
                                preferencesManager.setThirdPartyWalletResponse(CleartripSerializer.serialize(responseModel, "thirdPartyWalletPayCall", activity.getLocalClassName()));
                                PaytmHandler.submitToWallet(activity, responseModel);
                            }
                        } else if (walletName != null && walletName.equalsIgnoreCase("PAYU_WALLET")) {
                            if (responseModel != null) {
                                responseModel.getSuccess().setProductType(product);
                                preferencesManager.setThirdPartyWalletResponse(CleartripSerializer.serialize(responseModel, "thirdPartyWalletPayCall", activity.getLocalClassName()));
                                // The stored response is rewritten before the PayU screen opens
                                // because paymentResponseHandlerPayu and
                                // getPaymentResponseModelPayU read the callback URL, product and
                                // txn ref from it.
                                callToPayUWallet(activity, responseModel);
                            }
                        } else if (walletName != null && walletName.equalsIgnoreCase("OLA_WALLET")) {
                            if (responseModel != null) {                                
                                responseModel.getSuccess().setProductType(product);
                                preferencesManager.setThirdPartyWalletResponse(CleartripSerializer.serialize(responseModel, "thirdPartyWalletPayCall", activity.getLocalClassName()));
                                callToOlaMoney(activity, responseModel);
                            }
                        } else if (walletName != null && walletName.equalsIgnoreCase("MASTERPASS_WALLET")) {
                            if (responseModel != null) {                                
                                responseModel.getSuccess().setProductType(product);
                                preferencesManager.setThirdPartyWalletResponse(CleartripSerializer.serialize(responseModel, "thirdPartyWalletPayCall", activity.getLocalClassName()));
                                // MasterPass also gets the raw server body, which
                                // callToMasterPassWallet forwards unchanged as PaymentParams.
                                callToMasterPassWallet(activity, responseFromServer, responseModel);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the PayU fields from the response's redirection params into PaymentParams, sets the
     * five udf fields to empty strings and uses the server-supplied hash as the payment hash, so
     * no hash is computed on the device. PayUPaymentActivity is started under request code 101
     * only when PaymentPostParams reports success; otherwise the method returns without a screen
     * or an error.
     */
    private static void callToPayUWallet(NewBaseActivity activity, PaymentResponseModel paymentResponseModel) {

        Patch patch = HanselCrashReporter.getPatch(ThirdPartyWalletUtils.class, "callToPayUWallet", NewBaseActivity.class, PaymentResponseModel.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(ThirdPartyWalletUtils.class).setArguments(new Object[]{activity, paymentResponseModel}).toPatchJoinPoint());
        } else {
            HashMap<String, String> redirectionparams = paymentResponseModel.getSuccess().getRedirectionParams();
            PaymentParams mPaymentParams = new PaymentParams();
            // Null or empty params leave PaymentParams unset, and post-data generation then
            // decides whether the flow goes on. The keys read are the lowercase names key, amount,
            // productinfo, firstname, email, txnid, surl, furl and hash.
            if (redirectionparams != null) {
                try {
                    if (!redirectionparams.isEmpty()) {
                        mPaymentParams.setKey(redirectionparams.get("key"));
                        mPaymentParams.setAmount(redirectionparams.get("amount"));
                        mPaymentParams.setProductInfo(redirectionparams.get("productinfo"));
                        mPaymentParams.setFirstName(redirectionparams.get("firstname"));
                        mPaymentParams.setEmail(redirectionparams.get("email"));
                        mPaymentParams.setTxnId(redirectionparams.get("txnid"));
                        mPaymentParams.setSurl(redirectionparams.get("surl"));
                        mPaymentParams.setFurl(redirectionparams.get("furl"));
                        mPaymentParams.setUdf1("");
                        mPaymentParams.setUdf2("");
                        mPaymentParams.setUdf3("");
                        mPaymentParams.setUdf4("");
                        mPaymentParams.setUdf5("");
                        // PayuHashes serves only as a holder here: the hash from the params is set
                        // and read straight back into PaymentParams.
                        PayuHashes mPayuHashes = new PayuHashes();
                        mPayuHashes.setPaymentHash(redirectionparams.get("hash"));
                        String paymentHash = mPayuHashes.getPaymentHash();
                        mPaymentParams.setHash(paymentHash);
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }
            String pgCode = "PAYU_MONEY";
            PayuConfig mPayuConfig = null;
            PostData postData = new com.payu.india.PostParams.PaymentPostParams(mPaymentParams, pgCode).getPaymentPostParams();

            // a code of 0 means the post data was generated
            if (postData.getCode() == 0) {
                mPayuConfig = new PayuConfig();
                mPayuConfig.setEnvironment(0);
                mPayuConfig.setData(postData.getResult());
                Intent intent = new Intent(activity, PayUPaymentActivity.class);
                intent.putExtra("payuConfig", mPayuConfig);
                activity.startActivityForResult(intent, 101);
            }
        }
    }

    /**
     * Handles the PayU activity result. Whatever happens, the stored response gets a new success
     * part carrying the stored callback URL, product and txn ref, the interstitial screen is
     * started, and a PAYU_RESPONSE_RECEIVED event is logged. Parsed params replace the stored ones
     * only when at least one key was read from valid JSON.
     */
    public static void paymentResponseHandlerPayu(Intent data, NewBaseActivity activity) {


        Patch patch = HanselCrashReporter.getPatch(ThirdPartyWalletUtils.class, "paymentResponseHandlerPayu", Intent.class, NewBaseActivity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(ThirdPartyWalletUtils.class).setArguments(new Object[]{data, activity}).toPatchJoinPoint());
        } else {
            HashMap param = new HashMap();
            HashMap<String, String> redirectionparams = new HashMap<String, String>();
            // Starts as failed, so a null data intent, the back-press message, an empty JSON
            // object or invalid JSON all keep the stored params and are logged as cancelled.
            boolean hasParsingFailed = true;
            PaymentResponseModel paymentResponseModel = PreferencesManager.instance().getThirdPartyWalletResponse();
            try {
                if (data != null) {
                    String result = data.getStringExtra("result");
                    // Compared ignoring case; this message is not JSON, so it skips parsing
                    // instead of ending in a JSONException.
                    if (result.equalsIgnoreCase("Transaction cancelled due to back pressed!")) {
                        hasParsingFailed = true;
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        Iterator<String> iterator = jsonObject.keys();
                        hasParsingFailed = true;
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            redirectionparams.put(key, jsonObject.getString(key));
                            hasParsingFailed = false;
                        }
                    }
                }
            } catch (JSONException e) {

                CleartripUtils.handleException(e);
            }
            WalletResponseModel walletResponseModel = new WalletResponseModel();
            walletResponseModel.setFormAction(paymentResponseModel.getSuccess().getPaymentCallbackUrl());
            walletResponseModel.setFormMethod("POST");
            // Product and txn ref are copied from the stored response because the interstitial
            // choice and the logged event below both need them.
            walletResponseModel.setProductType(paymentResponseModel.getSuccess().getProductType());
            walletResponseModel.setPaymentTxnRef(paymentResponseModel.getSuccess().getPaymentTxnRef());
            if (!hasParsingFailed) {
                walletResponseModel.setRedirectionParams(redirectionparams);
            } else {
                walletResponseModel.setRedirectionParams(paymentResponseModel.getSuccess().getRedirectionParams());
            }
            paymentResponseModel.setSuccess(walletResponseModel);
            // Train bookings go to TrainsPaymentInterstitial and every other product to
            // PaymentInterstitial; both receive the serialized model as PaymentParams plus the
            // product extra.
            if (paymentResponseModel.getSuccess().getProductType() == Product.TRAVEL_TRAINS) {
                String paymentParams = CleartripSerializer.serialize(paymentResponseModel, "onActivityResult", activity.getLocalClassName());
                Intent trainsIntent = new Intent(activity, TrainsPaymentInterstitial.class);
                trainsIntent.putExtra("PaymentParams", paymentParams);
                trainsIntent.putExtra("product", paymentResponseModel.getSuccess().getProductType());
                activity.startActivity(trainsIntent);
            } else {
                String paymentParams = CleartripSerializer.serialize(paymentResponseModel, "onActivityResult", activity.getLocalClassName());
                Intent paymentIntent = new Intent(activity, PaymentInterstitial.class);
                paymentIntent.putExtra("PaymentParams", paymentParams);
                paymentIntent.putExtra("product", paymentResponseModel.getSuccess().getProductType());
                activity.startActivity(paymentIntent);
            }
            // The logged status follows parsing alone: any parsed JSON is logged as success
            // whatever its fields say, and every failed or cancelled case as cancelled.
            if (hasParsingFailed) {
                param.put("txn_ref", paymentResponseModel.getSuccess().getPaymentTxnRef());
                param.put("statuscode", "cancelled");
                param.put("product_type", paymentResponseModel.getSuccess().getProductType().getName());
                param.put("statusmessage", "cancelled");
                activity.addEventsToLogs(LocalyticsConstants.PAYU_RESPONSE_RECEIVED, param, activity.appRestoryedBySystem);
            } else {
                param.put("txn_ref", paymentResponseModel.getSuccess().getPaymentTxnRef());
                param.put("statuscode", "success");
                param.put("product_type", paymentResponseModel.getSuccess().getProductType().getName());
                param.put("statusmessage", "success");
                activity.addEventsToLogs(LocalyticsConstants.PAYU_RESPONSE_RECEIVED, param, activity.appRestoryedBySystem);
            }
        }
    }

    /**
     * Returns true when the package named in the lookup is installed: the package manager throws
     * when the package is absent and the catch turns that into false. The version code, name and
     * package are only logged and never change the result.
     */
    private static boolean check_olacabs() {

        Patch patch = HanselCrashReporter.getPatch(ThirdPartyWalletUtils.class, "check_olacabs", null);
        if (patch != null)
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(ThirdPartyWalletUtils.class).setArguments(new Object[]{}).toPatchJoinPoint()));
        else {
            try {
                CleartripApplication.getContext().getPackageManager().getApplicationInfo("com.olacabs.customer", 0);
                PackageInfo pInfo = CleartripApplication.getContext().getPackageManager().getPackageInfo("com.olacabs.customer", 0);
                int verCode = pInfo.versionCode;
                if (verCode < 30407) {
                    // older app versions are accepted as well
                }
                Logger.log("ola versionCode", verCode + "");
                Logger.log("ola versionName", pInfo.versionName + "");
                Logger.log("ola packageName", pInfo.packageName + "");
                return true;
            } catch (Exception e) {

                return false;
            }
        }
    }

    /**
     * With the wallet app installed, sends its pay action restricted to that package, passing the
     * unencodedBill param and the entry names, not numeric ids, of two drawables, under request
     * code 102. Without it, opens WebViewActivity with the bill param, the form action URL and the
     * phone param under request code 1021, so the calling activity's onActivityResult has to
     * handle both codes.
     */
    private static void callToOlaMoney(NewBaseActivity activity, PaymentResponseModel paymentResponseModel) {

        Patch patch = HanselCrashReporter.getPatch(ThirdPartyWalletUtils.class, "callToOlaMoney", NewBaseActivity.class, PaymentResponseModel.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(ThirdPartyWalletUtils.class).setArguments(new Object[]{activity, paymentResponseModel}).toPatchJoinPoint());
        } else {
            if (check_olacabs()) {
                try {
                    Intent intent = new Intent("com.olacabs.olamoney.pay");
                    intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtra("bill", paymentResponseModel.getSuccess().getRedirectionParams().get("unencodedBill"));
                    intent.putExtra("logo", activity.getResources().getResourceEntryName(R.drawable.icon_cleartrip_action_bar));
                    intent.putExtra("brand", activity.getResources().getResourceEntryName(R.drawable.logo_ct_olamoney));
                    intent.setPackage("com.olacabs.customer");
                    activity.startActivityForResult(intent, 102);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    // the Ola app could not take the payment request
                }
            } else {
                Intent newIntent = new Intent(activity, WebViewActivity.class);
                newIntent.putExtra("webType", "ola_money");
                newIntent.putExtra("bill", paymentResponseModel.getSuccess().getRedirectionParams().get("bill"));
                newIntent.putExtra("ola_webview_url", paymentResponseModel.getSuccess().getFormAction());
                newIntent.putExtra("ph_no_ola", paymentResponseModel.getSuccess().getRedirectionParams().get("phone"));
                activity.startActivityForResult(newIntent, 1021);
            }
        }
    }

    /**
     * Handles the result from both the wallet app and the web view. If the payment_result extra
     * parses as a flat JSON object, those values alone become the redirection params; otherwise
     * the stored params, with paymentTxnRef added, are posted. The interstitial is always started,
     * then OLA_MONEY_RESPONSE_RECEIVED logs the outcome from status.
     */
    public static void paymentResponseHandlerOlaMoney(Intent data, NewBaseActivity activity, boolean status) {


        Patch patch = HanselCrashReporter.getPatch(ThirdPartyWalletUtils.class, "paymentResponseHandlerOlaMoney", Intent.class, NewBaseActivity.class, boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(ThirdPartyWalletUtils.class).setArguments(new Object[]{data, activity, new Boolean(status)}).toPatchJoinPoint());
        } else {
            HashMap param = new HashMap();
            HashMap resultMap = new HashMap();
            boolean hasParsingFailed = true;
            String result = null;
            if (data != null) {
                try {
                    // A null data intent skips parsing and keeps hasParsingFailed true, so the
                    // stored params are used.
                    result = data.getStringExtra("payment_result");
                    JSONObject jsonObject = new JSONObject(result);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        param.put(key, jsonObject.getString(key));
                    }
                    hasParsingFailed = false;
                } catch (Exception e) {
                    hasParsingFailed = true;
                    CleartripUtils.handleException(e);
                }
            }
            try {
                // A result of cancelled, in any case, forces status to false; that text is not
                // JSON, so parsing above has already failed and the stored params are posted.
                if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("cancelled")) {
                    status = false;
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            HashMap redirectionparams = new HashMap();
            // The stored response supplies the callback URL (set as both form action and callback
            // URL), form method, product and txn ref.
            PaymentResponseModel paymentResponseModel = PreferencesManager.instance().getThirdPartyWalletResponse();
            WalletResponseModel walletResponseModel = new WalletResponseModel();
            walletResponseModel.setFormAction(paymentResponseModel.getSuccess().getPaymentCallbackUrl());
            walletResponseModel.setFormMethod(paymentResponseModel.getSuccess().getFormMethod());
            walletResponseModel.setProductType(paymentResponseModel.getSuccess().getProductType());
            walletResponseModel.setPaymentTxnRef(paymentResponseModel.getSuccess().getPaymentTxnRef());
            walletResponseModel.setPaymentCallbackUrl(paymentResponseModel.getSuccess().getPaymentCallbackUrl());
            redirectionparams = paymentResponseModel.getSuccess().getRedirectionParams();
            // paymentTxnRef is added to the stored params so the fallback always carries the
            // transaction ref, even when the stored params lacked it.
            redirectionparams.put("paymentTxnRef", paymentResponseModel.getSuccess().getPaymentTxnRef());
            if (!hasParsingFailed) {
                walletResponseModel.setRedirectionParams(param);
            } else {
                walletResponseModel.setRedirectionParams(redirectionparams);
            }
            paymentResponseModel.setSuccess(walletResponseModel);

            if (paymentResponseModel.getSuccess().getProductType() == Product.TRAVEL_TRAINS) {
                String paymentParams = CleartripSerializer.serialize(paymentResponseModel, "onActivityResult", activity.getLocalClassName());
                Intent trainsIntent = new Intent(activity, TrainsPaymentInterstitial.class);
                trainsIntent.putExtra("PaymentParams", paymentParams);
                trainsIntent.putExtra("product", paymentResponseModel.getSuccess().getProductType());
                activity.startActivity(trainsIntent);
            } else {
                String paymentParams = CleartripSerializer.serialize(paymentResponseModel, "onActivityResult", activity.getLocalClassName());
                Intent paymentIntent = new Intent(activity, PaymentInterstitial.class);
                paymentIntent.putExtra("PaymentParams", paymentParams);
                paymentIntent.putExtra("product", paymentResponseModel.getSuccess().getProductType());
                activity.startActivity(paymentIntent);
            }
            try {
                if (status) {
                    resultMap.put("txn_ref", paymentResponseModel.getSuccess().getPaymentTxnRef());
                    resultMap.put("product_type", paymentResponseModel.getSuccess().getProductType().getName());
                    // When status is true but parsing failed, the event carries only txn_ref and
                    // product_type, with no status fields.
                    if (!hasParsingFailed) {
                        resultMap.put("statuscode", "success");
                        resultMap.put("statusmessage", "success");
                    }
                    activity.addEventsToLogs(LocalyticsConstants.OLA_MONEY_RESPONSE_RECEIVED, resultMap, activity.appRestoryedBySystem);
                } else {
                    resultMap.put("txn_ref", paymentResponseModel.getSuccess().getPaymentTxnRef());
                    resultMap.put("statuscode", "cancelled");
                    resultMap.put("product_type", paymentResponseModel.getSuccess().getProductType().getName());
                    resultMap.put("statusmessage", "cancelled");
                    activity.addEventsToLogs(LocalyticsConstants.OLA_MONEY_RESPONSE_RECEIVED, resultMap, activity.appRestoryedBySystem);
                }
            } catch (Exception e) {
                // A failure while building or logging the event records the txn ref to Crashlytics
                // when one exists; the interstitial has already been started by then.
                if (paymentResponseModel != null && paymentResponseModel.getSuccess() != null && paymentResponseModel.getSuccess().getPaymentTxnRef() != null) {
                    Crashlytics.log(Log.ERROR, "txnref", paymentResponseModel.getSuccess().getPaymentTxnRef());
                }
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Reads the MKTransactionResponse from the MK_EXT_TXN_RESP extra and posts only its amount and
     * orderId to the stored callback URL, in a brand-new model with method POST and no product or
     * txn ref. A null data intent does nothing at all.
     */
    public static void paymentResponseHandlerMobikwik(Intent data, NewBaseActivity activity, Product product) {

        Patch patch = HanselCrashReporter.getPatch(ThirdPartyWalletUtils.class, "paymentResponseHandlerMobikwik", Intent.class, NewBaseActivity.class, Product.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(ThirdPartyWalletUtils.class).setArguments(new Object[]{data, activity, product}).toPatchJoinPoint());
        } else {
            if (data != null) {
                PaymentResponseModel paymentResponseModel = PreferencesManager.instance().getThirdPartyWalletResponse();
                MKTransactionResponse mkTransactionResponse = (MKTransactionResponse) data.getSerializableExtra("MK_EXT_TXN_RESP");
                HashMap<String, String> responseDiction = new HashMap<String, String>();
                responseDiction.put("amount", mkTransactionResponse.amount);
                responseDiction.put("orderId", mkTransactionResponse.orderId);
                PaymentResponseModel paymentResponseModel1 = new PaymentResponseModel();
                WalletResponseModel walletResponseModel = new WalletResponseModel();
                walletResponseModel.setFormAction(paymentResponseModel.getSuccess().getPaymentCallbackUrl());
                walletResponseModel.setFormMethod("POST");
                walletResponseModel.setRedirectionParams(responseDiction);
                paymentResponseModel1.setSuccess(walletResponseModel);
                // This overload takes the model class and the screen name, unlike the other
                // handlers, which pass the local class name.
                String paymentParams = CleartripSerializer.serialize(paymentResponseModel1, PaymentResponseModel.class, "onActivityResult", activity.getScreenName());
                Class className = PaymentInterstitial.class;
                // The product comes from the caller, not from the stored response, and picks the
                // trains or general interstitial.
                if (product == Product.TRAVEL_TRAINS) {
                    className = TrainsPaymentInterstitial.class;
                }
                Intent i = new Intent(activity, className);
                i.putExtra("PaymentParams", paymentParams);
                i.putExtra("product", product);
                activity.startActivity(i);
            }
        }
    }

    /**
     * Launches no wallet screen of its own: the unchanged server body goes straight to the trains
     * or general interstitial as PaymentParams, with the product set on the model by
     * thirdPartyWalletPayCall choosing which.
     */
    private static void callToMasterPassWallet(NewBaseActivity activity, String responseFromServer, PaymentResponseModel responseModel) {

        Patch patch = HanselCrashReporter.getPatch(ThirdPartyWalletUtils.class, "callToMasterPassWallet", NewBaseActivity.class, String.class, PaymentResponseModel.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(ThirdPartyWalletUtils.class).setArguments(new Object[]{activity, responseFromServer, responseModel}).toPatchJoinPoint());
        } else {
            if (responseModel.getSuccess().getProductType() == Product.TRAVEL_TRAINS) {
                Intent intent = new Intent(activity, TrainsPaymentInterstitial.class);
                intent.putExtra("PaymentParams", responseFromServer);
                intent.putExtra("product", responseModel.getSuccess().getProductType());
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, PaymentInterstitial.class);
                intent.putExtra("PaymentParams", responseFromServer);
                intent.putExtra("product", responseModel.getSuccess().getProductType());
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Rebuilds the stored response from its own callback URL, form method, product, txn ref and
     * params, so nothing from the result intent enters the posted data. The intent can only lower
     * result to false when its result extra is cancelled, in any case; a null intent keeps the
     * caller's value.
     */
    public static void paymentResponseHandlerMasterPass(Intent data, NewBaseActivity activity, boolean result) {

        Patch patch = HanselCrashReporter.getPatch(ThirdPartyWalletUtils.class, "paymentResponseHandlerMasterPass", Intent.class, NewBaseActivity.class, boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(ThirdPartyWalletUtils.class).setArguments(new Object[]{data, activity, new Boolean(result)}).toPatchJoinPoint());
        } else {
            HashMap param = new HashMap();
            HashMap<String, String> resDiction = new HashMap<String, String>();
            if (data != null) {
                String resultReceived = data.getStringExtra("result");
                if (!TextUtils.isEmpty(resultReceived) && resultReceived.equalsIgnoreCase("cancelled"))
                    result = false;
            }
            HashMap resultMap = new HashMap();
            PaymentResponseModel paymentResponseModel = PreferencesManager.instance().getThirdPartyWalletResponse();
            WalletResponseModel walletResponseModel = new WalletResponseModel();
            walletResponseModel.setFormAction(paymentResponseModel.getSuccess().getPaymentCallbackUrl());
            walletResponseModel.setFormMethod(paymentResponseModel.getSuccess().getFormMethod());
            walletResponseModel.setProductType(paymentResponseModel.getSuccess().getProductType());
            walletResponseModel.setPaymentTxnRef(paymentResponseModel.getSuccess().getPaymentTxnRef());
            walletResponseModel.setPaymentCallbackUrl(paymentResponseModel.getSuccess().getPaymentCallbackUrl());
            walletResponseModel.setRedirectionParams(paymentResponseModel.getSuccess().getRedirectionParams());
            paymentResponseModel.setSuccess(walletResponseModel);
            if (paymentResponseModel.getSuccess().getProductType() == Product.TRAVEL_TRAINS) {
                String paymentParams = CleartripSerializer.serialize(paymentResponseModel, "onActivityResult", activity.getLocalClassName());
                Intent trainsIntent = new Intent(activity, TrainsPaymentInterstitial.class);
                trainsIntent.putExtra("PaymentParams", paymentParams);
                trainsIntent.putExtra("product", paymentResponseModel.getSuccess().getProductType());
                activity.startActivity(trainsIntent);
            } else {
                String paymentParams = CleartripSerializer.serialize(paymentResponseModel, "onActivityResult", activity.getLocalClassName());
                Intent paymentIntent = new Intent(activity, PaymentInterstitial.class);
                paymentIntent.putExtra("PaymentParams", paymentParams);
                paymentIntent.putExtra("product", paymentResponseModel.getSuccess().getProductType());
                activity.startActivity(paymentIntent);
            }
            // The logged event uses the OLA_MONEY_RESPONSE_RECEIVED key with status success or
            // cancelled, following result.
            if (result) {
                resultMap.put("txn_ref", paymentResponseModel.getSuccess().getPaymentTxnRef());
                resultMap.put("product_type", paymentResponseModel.getSuccess().getProductType().getName());
                resultMap.put("statuscode", "success");
                resultMap.put("statusmessage", "success");
                activity.addEventsToLogs(LocalyticsConstants.OLA_MONEY_RESPONSE_RECEIVED, resultMap, activity.appRestoryedBySystem);
            } else {
                resultMap.put("txn_ref", paymentResponseModel.getSuccess().getPaymentTxnRef());
                resultMap.put("statuscode", "cancelled");
                resultMap.put("product_type", paymentResponseModel.getSuccess().getProductType().getName());
                resultMap.put("statusmessage", "cancelled");
                activity.addEventsToLogs(LocalyticsConstants.OLA_MONEY_RESPONSE_RECEIVED, resultMap, activity.appRestoryedBySystem);
            }
        }
    }
}
