/*
 * Shows the user's wallet. onCreateView inflates the layout, binds its views and reads the wallet
 * data held by PreferencesManager; it then shows either the balance panel, with an optional
 * promotional line, or the no-balance panel, and logs a wallet-viewed event. A "last updated" age
 * in minutes is computed from the stored refresh time and rendered by setLastUpdatedString, and a
 * Timer started in onCreateView adds one minute per tick through BalanceRefreshTask; timeInMins
 * and isBalancePresent are the state these parts share. Clicks request fresh wallet data, or open
 * a no-internet dialog when offline, and onDestroy stops the timer. Each method first defers to a
 * registered Hansel patch if one exists.
 */
package com.quanetia.android.activity.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.fragments.BaseFragment;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.listeners.ResponseListener;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@HanselInclude
public class WalletFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Age in whole minutes of the last wallet refresh. onCreateView sets it, BalanceRefreshTask
     * increments it and setLastUpdatedString reads it.
     */
    public int timeInMins = 0;

    private View view;
    /**
     * Only one timer is kept at a time: onCreateView cancels any previous one before starting a
     * new one, and onDestroy cancels it.
     */
    private Timer myTimer;

    private NewBaseActivity newBaseActivity;
    @Bind(R.id.lastUpdated)
    public TextView lastUpdated;

    @Bind(R.id.lastUpdatedTxt)
    public TextView lastUpdatedTxt;
    @Bind(R.id.walletBalance)
    public TextView walletBalance;

    @Bind(R.id.noBalLayout)
    public RelativeLayout noBalLayout;

    @Bind(R.id.refreshLayout)
    public RelativeLayout refreshLayout;

    @Bind(R.id.balLayout)
    public LinearLayout balLayout;

    @Bind(R.id.chkBalNow)
    Button chkBalNow;

    @Bind(R.id.walletButton)
    ImageView walletButton;
    /**
     * True when onCreateView chose the balance panel. The timer task uses it to update the same
     * label onCreateView wrote to: lastUpdatedTxt when true, lastUpdated when false.
     */
    public boolean isBalancePresent;

    @Bind(R.id.wallet_promotional_bal_txt)
    public TextView walletPromotionalBalTxt;

    @Override
    public void onAttach(Activity activity) {
        Patch patch = HanselCrashReporter.getPatch(WalletFragment.class, "onAttach", Activity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{activity})
                    .toPatchJoinPoint());
            return;
        }

        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a NewBaseActivity. onCreateView,
        // the click handling and the timer task all use this reference, so onAttach must have run
        // first.
        newBaseActivity = (NewBaseActivity) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(WalletFragment.class, "onCreateView", LayoutInflater.class,
                ViewGroup.class, Bundle.class);
        if (patch != null) {
            // A patch here supplies the returned view itself, so none of the binding, listeners,
            // logging or timer setup below happens.
            return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{inflater, container, savedInstanceState}).toPatchJoinPoint());
        }

        view=inflater.inflate(R.layout.activity_wallet,container,false);
          newBaseActivity.setUpActionBarHeaderForHome(getString(R.string.wallet), "");
        ButterKnife.bind(newBaseActivity);
        // Fills the @Bind fields from the inflated view. The listeners and visibility changes
        // below dereference those fields, so this call must come first.
        ButterKnife.bind(this,view);
        walletButton.setOnClickListener(this);
        chkBalNow.setOnClickListener(this);
        long currentTime;
        HashMap eventData = new HashMap();
        // The balance counts as present only when the wallet data and its balance exist and the
        // balance is neither "0" nor "0.0", ignoring case. For example "250" takes this branch,
        // while null or "0" takes the else branch.
        if (PreferencesManager.instance().getUserWalletData()!=null &&
                PreferencesManager.instance().getUserWalletData().getWalletBalance()!=null &&
                !PreferencesManager.instance().getUserWalletData().getWalletBalance().equalsIgnoreCase("0") &&
                !PreferencesManager.instance().getUserWalletData().getWalletBalance().equalsIgnoreCase("0.0")) {
            balLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            noBalLayout.setVisibility(View.GONE);
            isBalancePresent = true;
            lastUpdated.setVisibility(View.GONE);
            walletBalance.setText(CleartripUtils.convertFare(newBaseActivity, PreferencesManager.instance().getUserWalletData().getWalletBalance(),
                    PreferencesManager.instance().getUserWalletData().getWalletCurrency(), PreferencesManager.instance().getSellCurrency()));
            currentTime = PreferencesManager.instance().getWalletRefreshTime();
            if(currentTime!=0){
                // Both the stored time and now are in milliseconds, so the difference is divided
                // down to whole minutes with truncation: 150000 ms becomes 150 s, then 2 minutes.
                // A stored value of 0 skips this and hides the label instead.
                timeInMins = (int) ((new Date().getTime()-currentTime)/1000/60);
                setLastUpdatedString(lastUpdatedTxt);
            }
            else{
                lastUpdatedTxt.setVisibility(View.GONE);
            }
            // A failure while reading the wallet fields goes to handleException, and eventData
            // keeps whichever keys were put before the failure.
            try {
                eventData.put("bal",PreferencesManager.instance().getUserWalletData().getWalletBalance());
                eventData.put("pbal",PreferencesManager.instance().getUserWalletData().getPromoBalance());
                eventData.put("cur",PreferencesManager.instance().getUserWalletData().getWalletCurrency());
                eventData.put("scur",PreferencesManager.instance().getSellCurrency());
            }catch (Exception exec){
                CleartripUtils.handleException(exec);
            }


            try {
                // The promotional line follows the same rule as the balance: it must be non-null
                // and neither "0" nor "0.0". Any exception while building the line hides it rather
                // than leaving earlier text visible.
                if(PreferencesManager.instance().getUserWalletData().getPromoBalance() != null && !PreferencesManager.instance().getUserWalletData().getPromoBalance().equalsIgnoreCase("0") && !PreferencesManager.instance().getUserWalletData().getPromoBalance().equalsIgnoreCase("0.0")) {
                    walletPromotionalBalTxt.setText(getString(R.string.includes_promotional_balance_start) + " " + CleartripUtils.convertFare(newBaseActivity, PreferencesManager.instance().getUserWalletData().getPromoBalance(),
                            PreferencesManager.instance().getUserWalletData().getWalletCurrency(), PreferencesManager.instance().getSellCurrency()) + " " + getString(R.string.includes_promotional_balance_end));
                    walletPromotionalBalTxt.setVisibility(View.VISIBLE);
                }

                else{
                    walletPromotionalBalTxt.setVisibility(View.GONE);
                }
            }
            catch (Exception e){
                CleartripUtils.handleException(e);
                walletPromotionalBalTxt.setVisibility(View.GONE);
            }

        }
        else {

            // Without a balance, the age goes to lastUpdated in the no-balance panel rather than
            // lastUpdatedTxt, and the event carries "0" for the balance, currency and promo
            // balance.
            noBalLayout.setVisibility(View.VISIBLE);
            balLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            walletPromotionalBalTxt.setVisibility(View.GONE);
            currentTime = PreferencesManager.instance().getWalletRefreshTime();
            if(currentTime!=0){
                timeInMins = (int) ((new Date().getTime()-currentTime)/1000/60);
                setLastUpdatedString(lastUpdated);
            }
            else{
                lastUpdated.setVisibility(View.GONE);
            }
            isBalancePresent = false;
            eventData.put("bal","0");
            eventData.put("cur","0");
            eventData.put("pbal","0");
            eventData.put("scur",PreferencesManager.instance().getSellCurrency());

        }
        // Logged once per view creation, with the keys bal, pbal, cur and scur put in both
        // branches.
        activity.addEventsToLogs(LocalyticsConstants.WALLET_VIEWED,eventData,newBaseActivity.appRestoryedBySystem);
        if(myTimer!=null)
        myTimer.cancel();
        myTimer = new Timer();
        // The first tick comes after one minute and then every 60000 ms. Ticks run on the Timer's
        // own thread, so BalanceRefreshTask moves its view work onto the UI thread.
        myTimer.scheduleAtFixedRate(new BalanceRefreshTask(), 60000,60000);
        return view;
    }

    /**
     * Buckets the age at 60 minutes, 1440 minutes (one day) and 43200 minutes (30 days), using
     * integer division and a singular string when the count is 1. For example 45 gives 45 minutes,
     * 125 gives 2 hours, 3000 gives 2 days and 90000 gives 2 months. A negative age falls into the
     * minutes branch.
     */
    public void setLastUpdatedString(TextView textView){
        Patch patch = HanselCrashReporter.getPatch(WalletFragment.class, "setLastUpdatedString", TextView.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{textView})
                    .toPatchJoinPoint());
            return;
        }


        // Exactly 1 uses the singular minute string; 0 and every other value under 60 use the
        // plural one.
        if(timeInMins<60){
            if(timeInMins == 1 )
                    textView.setText(getString(R.string.last_updated_)+ timeInMins + getString(R.string._min_ago));
            else
                    textView.setText(getString(R.string.last_updated_)+ timeInMins + getString(R.string._mins_ago));

        }
        else if(timeInMins>=60 && timeInMins<1440){
            int hours = timeInMins/60;
            if(hours == 1)
                    textView.setText(getString(R.string.last_updated_)+ getString(R.string._1_hour_ago));
            else
                    textView.setText(getString(R.string.last_updated_)+hours+getString(R.string._hours_ago));
        }
        else if(timeInMins>=1440 && timeInMins<43200){
            int days = timeInMins/1440;
            if(days == 1)
                    textView.setText(getString(R.string.last_updated_)+ getString(R.string._1_day_ago));
            else
                    textView.setText(getString(R.string.last_updated_)+days+getString(R.string._days_ago));
        }
        else{
            int month = timeInMins/43200;
            if(month == 1)
               textView.setText(getString(R.string.last_updated_)+ getString(R.string._1_month_ago));
            else
               textView.setText(getString(R.string.last_updated_)+month+getString(R.string._months_ago));
        }
    }

    @Override
    public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(WalletFragment.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
                    .toPatchJoinPoint());
            return;
        }

        // The wallet button and the check-balance button share this handler and act the same, so v
        // is used only for its context.
        if (CleartripUtils.CheckInternetConnection(v.getContext())) {
            callWalletData();
        } else {
            // The dialog's try-again action calls callWalletData without rechecking connectivity.
            // The cancel action runs only a registered patch.
            CleartripDeviceUtils.showNoInternetDialog(newBaseActivity, true, getString(R.string.try_again), new IStatusListener() {
                @Override
                public void okListener() {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener", null);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    } else {
                        callWalletData();
                    }
                }

                @Override
                public void cancelListener() {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                    }
                }
            });
        }
    }
    private void callWalletData() {
        Patch patch = HanselCrashReporter.getPatch(WalletFragment.class, "callWalletData", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        // Passes the shared PreferencesManager, the host activity and a new HTTP client. Responses
        // arrive only through the listener below.
        CleartripUtils.getUserProfileWalletData(PreferencesManager.instance(), newBaseActivity, new CleartripAsyncHttpClient(), null, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
                }

            }

            @Override
            public void onFailure(String error) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{error}).toPatchJoinPoint());
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        Patch patch = HanselCrashReporter.getPatch(WalletFragment.class, "onDestroy", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        // Cancelling the timer stops further ticks, so the task no longer posts label updates for
        // this fragment after it is destroyed.
        super.onDestroy();
        if(myTimer!=null)
        myTimer.cancel();
    }

    // Advances the "last updated" text by one minute on every tick
    @HanselInclude
   class BalanceRefreshTask extends TimerTask{
        @Override
        public void run() {
            Patch patch = HanselCrashReporter.getPatch(BalanceRefreshTask.class, "run", null);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
                        .toPatchJoinPoint());
                return;
            }

            // View updates must happen on the UI thread, so the increment and text change are
            // posted to the host activity. timeInMins is then only ever changed on that thread,
            // the same thread onCreateView runs on.
            newBaseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "run", null);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                        return;
                    }
            // For example, a label reading 59 minutes switches to the one-hour wording on the next
            // tick, because 60 falls in the hours bucket.
            timeInMins = timeInMins+1;
                    // Picks the label onCreateView wrote to, so the age keeps counting in
                    // whichever panel is visible.
                    if(isBalancePresent)
            setLastUpdatedString(lastUpdatedTxt);
                    else setLastUpdatedString(lastUpdated);
                }
            });

        }
    }
}
