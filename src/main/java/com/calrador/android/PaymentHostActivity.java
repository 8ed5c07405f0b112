package com.calrador.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.Spinner;

import com.calrador.android.model.SavedCardResponse;

import unnamed.AppResources;
import unnamed.ActivityUtils;
import unnamed.bx;

public class PaymentHostActivity extends FragmentActivity implements
		DebitCardFragment.PaymentIntentListener,
		SavedCardsFragment.SavedCardActionListener,
		WalletRequestHandler.WalletNavigator {
    private boolean singleOption;
    private boolean initialStart;

    private SavedCardsFragment savedCardsFragment;
    private Spinner paymentSelectorSpinner;
    SavedCardResponse.CardDetails[] cardDetails;
    private WalletRequestHandler walletRequestHandler;
	private boolean cardOrNetbanking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ActivityUtils.handleRestoredState(savedInstanceState, PaymentHostActivity.this))
			return;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(AppResources.layout.payment_page);

		ActivityUtils.setActionBarTitle(this, "Payment Gateway");


        DrawerLayout drawerLayout = (DrawerLayout)findViewById(AppResources.id.drawer_layout);
        drawerLayout.setDrawerShadow(AppResources.drawable.drawer_shadow, GravityCompat.START);

        initialStart = true;

        paymentSelectorSpinner = (Spinner) findViewById(AppResources.id.payment_selector_spinner);

        singleOption = String.valueOf(true).equals(
                getIntent().getStringExtra("singleOpt"));

		cardOrNetbanking = String.valueOf(true).equals(
				getIntent().getStringExtra("CardOrNetbanking"));

	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        bx fragmentTransaction = getSupportFragmentManager().a();

        Fragment walletFrag = getSupportFragmentManager().a("WalletRequestHandler");

        // the wallet handler fragment is not kept across state saves
        if (walletFrag != null) {
            fragmentTransaction.a(walletFrag);
            fragmentTransaction.b();
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        boolean singleOpt = singleOption;

		boolean enableSpinner = PaymentOptionsSelector.savedCardsPending;

		if(PaymentOptionsSelector.addBalanceFlow) {
			cardDetails = CardOrNetbanking.savedCards;

			if(!cardOrNetbanking) {
				enableSpinner = true;
				singleOpt = true;
			} else {
				enableSpinner = true;
			}

		} else {
            cardDetails = PaymentOptionsSelector.savedCards;
        }

        routeFromExtra(getIntent());

        ActivityUtils.setupPaymentSpinner(this, enableSpinner, true, cardDetails, singleOpt);

        findViewById(AppResources.id.imageViewAddCard).setVisibility(
                View.INVISIBLE);

        if (initialStart) {
            selectCard(getIntent());
            initialStart = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        routeFromExtra(intent);

        selectCard(intent);
    }

    private void selectCard(Intent intent) {
        try {
            int selectedCardIndex = intent.getIntExtra(
                    "selected_card_index", -1);

            if (selectedCardIndex >= 0 && savedCardsFragment != null) {
                savedCardsFragment.selectCard(cardDetails[selectedCardIndex]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void routeFromExtra(Intent intent) {

        String routeTo = intent.getStringExtra("extraData");

        intent.removeExtra("extraData");

        ActivityUtils.log("stringExtra  "+routeTo);

        // hide the spinner and its container
        paymentSelectorSpinner.setVisibility(View.GONE);
        ((View)paymentSelectorSpinner.getParent()).setVisibility(View.GONE);

		if ("sc".equalsIgnoreCase(routeTo)) {
            showSavedCards();
        }

		if ("cc".equalsIgnoreCase(routeTo)) {
            showEnterCardDetails();
        }

		if ("dc".equalsIgnoreCase(routeTo)) {
            showDebitCard();
        }

		if ("nb".equalsIgnoreCase(routeTo)) {
            showNetbanking();
        }

        if ("mw".equalsIgnoreCase(routeTo)) {
            showWalletRequest();
        }
    }

    private void showSavedCards() {
        savedCardsFragment = new SavedCardsFragment();
        savedCardsFragment.setIntent(getIntent());

        bx fragmentTransaction = getSupportFragmentManager()
                .a();
        fragmentTransaction.b(AppResources.id.payment_frame,
                savedCardsFragment);
        fragmentTransaction.b();
    }

    private void showEnterCardDetails() {
        EnterCardDetailsFragment enterCardDetails = new EnterCardDetailsFragment();
        enterCardDetails.setIntent(getIntent());

        bx fragmentTransaction = getSupportFragmentManager()
                .a();
        fragmentTransaction.b(AppResources.id.payment_frame,
                enterCardDetails);
        fragmentTransaction.b();
    }

    private void showDebitCard() {
        DebitCardFragment debitCardFragment = new DebitCardFragment();

        bx fragmentTransaction = getSupportFragmentManager()
                .a();
        fragmentTransaction.b(AppResources.id.payment_frame,
                debitCardFragment);
        fragmentTransaction.b();
    }

    private void showNetbanking() {
        NetbankingFragment netbankingFragment = new NetbankingFragment();

        bx fragmentTransaction = getSupportFragmentManager()
                .a();
        fragmentTransaction.b(AppResources.id.payment_frame,
                netbankingFragment);
        fragmentTransaction.b();
    }

    private void showWalletRequest() {
        bx fragmentTransaction = getSupportFragmentManager()
                .a();

        Fragment walletFrag = getSupportFragmentManager().a("WalletRequestHandler");

        if(walletFrag != null) {
            fragmentTransaction.a(walletFrag);
        }

        walletRequestHandler = new WalletRequestHandler();

        fragmentTransaction.a(
                walletRequestHandler, "WalletRequestHandler");
        fragmentTransaction.b();

        // clear whatever is currently shown in the payment frame
        Fragment otpFrag = getSupportFragmentManager().a(AppResources.id.payment_frame);

        ActivityUtils.log("setMWFragment  "+otpFrag);

        if(otpFrag != null)
            getSupportFragmentManager().a().a(otpFrag).b();



    }

    @Override
    public void onPaymentIntent(Intent paymentIntent) {
        EnterCardDetailsFragment enterCardDetailsFragment = new EnterCardDetailsFragment();
        enterCardDetailsFragment.setIntent(paymentIntent);

        bx fragmentTransaction = getSupportFragmentManager()
                .a();
        fragmentTransaction.b(AppResources.id.payment_frame,
                enterCardDetailsFragment);
        fragmentTransaction.b();
    }

    @Override
    public void onSavedCardAction() {

    }

    @Override
    public void openOtpLogin(Intent intent) {
        OTPLogin otpLogin = new OTPLogin();

        otpLogin.setCallback(walletRequestHandler);
        otpLogin.setIntent(intent);

        bx fragmentTransaction = getSupportFragmentManager()
                .a();
        fragmentTransaction.b(AppResources.id.payment_frame, otpLogin);
        fragmentTransaction.b();
    }

    @Override
    public void openLoginCase3(Intent intent) {
        LoginCase3Handler loginCase3Handler = new LoginCase3Handler();

        loginCase3Handler.setListener(walletRequestHandler);
        loginCase3Handler.setIntent(intent);

        bx fragmentTransaction = getSupportFragmentManager()
                .a();
        fragmentTransaction.b(AppResources.id.payment_frame, loginCase3Handler);
        fragmentTransaction.b();
    }

    @Override
    public void openLoginCase4(Intent intent) {
        LoginCase4Handler loginCase4 = new LoginCase4Handler();

        loginCase4.setCallback(walletRequestHandler);
        loginCase4.setIntent(intent);

        bx fragmentTransaction = getSupportFragmentManager()
                .a();
        fragmentTransaction.b(AppResources.id.payment_frame, loginCase4);
        fragmentTransaction.b();
    }

    @Override
    public void openPaymentConfirmation(Intent intent) {
        PaymentOptionsSelector.addBalanceFlow = true;
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.handleBackPressed(this);
    }
}
