/*
 * Hosts the payment screens, swapping fragments in payment_frame according to the "extraData" code
 * on each intent it receives, from onStart and from onNewIntent. The saved-card list comes from
 * static fields of PaymentOptionsSelector or CardOrNetbanking, and a card can be preselected by
 * index. The "mw" wallet route adds a headless WalletRequestHandler fragment, which then calls
 * back through WalletNavigator to place OTP and login fragments wired to it. When that path calls
 * openPaymentConfirmation, the static add-balance flag is set and this screen closes.
 */
package com.calrador.android;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.Spinner;

import com.calrador.android.model.SavedCardResponse;

import unnamed.AppResources;
import unnamed.ActivityUtils;

public class PaymentHostActivity extends FragmentActivity implements
		DebitCardFragment.PaymentIntentListener,
		SavedCardsFragment.SavedCardActionListener,
		WalletRequestHandler.WalletNavigator {
    private boolean singleOption;
    /**
     * True only from onCreate until the first onStart, so the launch intent's card selection is
     * applied once; later selections arrive through onNewIntent.
     */
    private boolean initialStart;

    private SavedCardsFragment savedCardsFragment;
    private Spinner paymentSelectorSpinner;
    /**
     * Filled in onStart and indexed by the "selected_card_index" extra in selectCard.
     */
    SavedCardResponse.CardDetails[] cardDetails;
    /**
     * Assigned only in showWalletRequest; the OTP and login fragments opened later report back to
     * it.
     */
    private WalletRequestHandler walletRequestHandler;
	private boolean cardOrNetbanking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the helper returns true, the rest of setup is skipped.
        if (ActivityUtils.handleRestoredState(savedInstanceState, PaymentHostActivity.this))
			return;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(AppResources.layout.payment_page);

		ActivityUtils.setHeaderTitle(this, "Payment Gateway");


        DrawerLayout drawerLayout = (DrawerLayout)findViewById(AppResources.id.drawer_layout);
        drawerLayout.setDrawerShadow(AppResources.drawable.drawer_shadow, GravityCompat.START);

        initialStart = true;

        paymentSelectorSpinner = (Spinner) findViewById(AppResources.id.payment_selector_spinner);

        // String.valueOf(true) is "true", so a missing or other value gives false.
        singleOption = String.valueOf(true).equals(
                getIntent().getStringExtra("singleOpt"));

		cardOrNetbanking = String.valueOf(true).equals(
				getIntent().getStringExtra("CardOrNetbanking"));

	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment walletFrag = getSupportFragmentManager().findFragmentByTag("WalletRequestHandler");

        // the wallet handler fragment is not kept across state saves
        if (walletFrag != null) {
            fragmentTransaction.remove(walletFrag);
            // Committing before super.onSaveInstanceState matters, because a fragment transaction
            // committed after state is saved throws IllegalStateException.
            fragmentTransaction.commit();
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A local copy lets the add-balance overrides apply to this start without changing the
        // field.
        boolean singleOpt = singleOption;

		boolean enableSpinner = PaymentOptionsSelector.savedCardsPending;

		// In the add-balance flow the spinner is always enabled. singleOpt is forced true only
		// when the CardOrNetbanking extra is not "true"; for example, a missing extra yields
		// enableSpinner=true and singleOpt=true.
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

        // Routing runs before the saved-cards view is set up, so the chosen fragment is already
        // requested.
        routeFromExtra(getIntent());

        ActivityUtils.setupSavedCardsView(this, enableSpinner, true, cardDetails, singleOpt);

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
            // The default of -1 means no selection. Index 2, for example, selects cardDetails[2],
            // but only once an "sc" route has created savedCardsFragment.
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

        // Removing the code after reading it keeps a later onStart with the same intent from
        // rebuilding the fragment; a null code matches no route.
        intent.removeExtra("extraData");

        ActivityUtils.log("stringExtra  "+routeTo);

        // hide the spinner and its container
        paymentSelectorSpinner.setVisibility(View.GONE);
        ((View)paymentSelectorSpinner.getParent()).setVisibility(View.GONE);

		// Codes are compared case-insensitively. A recognised code matches exactly one branch, and
		// an unknown code leaves the frame as it was.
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
        // getIntent() is the launch intent here, since onNewIntent does not call setIntent.
        savedCardsFragment.setIntent(getIntent());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(AppResources.id.payment_frame,
                savedCardsFragment);
        fragmentTransaction.commit();
    }

    private void showEnterCardDetails() {
        EnterCardDetailsFragment enterCardDetails = new EnterCardDetailsFragment();
        enterCardDetails.setIntent(getIntent());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(AppResources.id.payment_frame,
                enterCardDetails);
        fragmentTransaction.commit();
    }

    private void showDebitCard() {
        // This fragment gets no intent; it hands one back through onPaymentIntent instead.
        DebitCardFragment debitCardFragment = new DebitCardFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(AppResources.id.payment_frame,
                debitCardFragment);
        fragmentTransaction.commit();
    }

    private void showNetbanking() {
        NetbankingFragment netbankingFragment = new NetbankingFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(AppResources.id.payment_frame,
                netbankingFragment);
        fragmentTransaction.commit();
    }

    private void showWalletRequest() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();

        Fragment walletFrag = getSupportFragmentManager().findFragmentByTag("WalletRequestHandler");

        // Removing the old tagged handler in the same transaction keeps at most one
        // WalletRequestHandler attached.
        if(walletFrag != null) {
            fragmentTransaction.remove(walletFrag);
        }

        walletRequestHandler = new WalletRequestHandler();

        // Adding without a container id makes the handler a headless fragment, leaving
        // payment_frame free for the login screens.
        fragmentTransaction.add(
                walletRequestHandler, "WalletRequestHandler");
        fragmentTransaction.commit();

        // clear whatever is currently shown in the payment frame
        Fragment otpFrag = getSupportFragmentManager().findFragmentById(AppResources.id.payment_frame);

        ActivityUtils.log("setMWFragment  "+otpFrag);

        if(otpFrag != null)
            getSupportFragmentManager().beginTransaction().remove(otpFrag).commit();



    }

    @Override
    public void onPaymentIntent(Intent paymentIntent) {
        // This is the card-entry step that follows the debit-card fragment, using the intent that
        // fragment built.
        EnterCardDetailsFragment enterCardDetailsFragment = new EnterCardDetailsFragment();
        enterCardDetailsFragment.setIntent(paymentIntent);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(AppResources.id.payment_frame,
                enterCardDetailsFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onSavedCardAction() {

    }

    @Override
    public void openOtpLogin(Intent intent) {
        OTPLogin otpLogin = new OTPLogin();

        // The OTP fragment reports to the current wallet handler, as do the two login-case
        // fragments below.
        otpLogin.setCallback(walletRequestHandler);
        otpLogin.setIntent(intent);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(AppResources.id.payment_frame, otpLogin);
        fragmentTransaction.commit();
    }

    @Override
    public void openLoginCase3(Intent intent) {
        LoginCase3Handler loginCase3Handler = new LoginCase3Handler();

        loginCase3Handler.setListener(walletRequestHandler);
        loginCase3Handler.setIntent(intent);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(AppResources.id.payment_frame, loginCase3Handler);
        fragmentTransaction.commit();
    }

    @Override
    public void openLoginCase4(Intent intent) {
        LoginCase4Handler loginCase4 = new LoginCase4Handler();

        loginCase4.setCallback(walletRequestHandler);
        loginCase4.setIntent(intent);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(AppResources.id.payment_frame, loginCase4);
        fragmentTransaction.commit();
    }

    @Override
    public void openPaymentConfirmation(Intent intent) {
        // The static flag is set before leaving so that PGResponseHandler and the next onStart
        // take the add-balance branches.
        PaymentOptionsSelector.addBalanceFlow = true;
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back presses are handed to the shared helper instead of the default behaviour.
        ActivityUtils.handleBackPressed(this);
    }
}
