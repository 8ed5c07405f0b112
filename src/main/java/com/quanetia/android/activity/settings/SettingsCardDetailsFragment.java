/*
 * Shows a user's stored payment cards and traveller-prefill settings, and sends profile edits, the
 * prefill toggle and card deletions to the server. onAttach keeps the host activity.
 * onActivityCreated starts an account sync, wires listeners and draws either the card list or the
 * no-cards layout from the cached profile, and updateUI redraws that state when the sync answers
 * and on every resume. Card rows are built by cardLayout, which empties card_list before each
 * rebuild so only one list is ever attached. Every method first asks HanselCrashReporter for a
 * patch and applies it instead of its own body when one is returned.
 */
package com.quanetia.android.activity.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.account.activities.ExpressWayActivity;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.adapter.SingleChoiceItemAdapter;
import com.quanetia.android.fragments.BaseFragment;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.local.common.listener.IResponseListener;
import com.quanetia.android.mappers.user.UserMapper;
import com.quanetia.android.model.users.CardDetails;
import com.quanetia.android.model.users.CreditCardType;
import com.quanetia.android.model.users.OtherDetail;
import com.quanetia.android.model.users.PhoneNumber;
import com.quanetia.android.model.users.UserDetails;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The fragment is its own click and checked-change listener. onClick dispatches on the view id,
 * and onCheckedChanged is registered only on mPreTravellerInfoBtn, in updateUI.
 */
@HanselInclude
public class SettingsCardDetailsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.layout_prefill_checkbox)
    RelativeLayout layoutPrefillCheckbox;
    @Bind(R.id.user_name)
    TextView mUserNameText;
    @Bind(R.id.user_phone_number)
    TextView mUserNumberText;
    @Bind(R.id.pre_fill_traveller_info_button)
    CheckBox mPreTravellerInfoBtn;
    @Bind(R.id.primaryTraveller_name)
    RelativeLayout primaryTravellerName;
    @Bind(R.id.primaryTraveller_number)
    RelativeLayout primaryTravellerNumber;
    @Bind(R.id.lytAddAnotherCard)
    RelativeLayout lytAddAnotherCard;
    /**
     * lytTouchScreen is the no-cards layout. Its visibility is always set opposite to cardsLayout,
     * so only one of the two is shown.
     */
    @Bind(R.id.lytInitialSettings)
    LinearLayout lytTouchScreen;
    @Bind(R.id.edit_primary_traveller_layout)
    LinearLayout editPrimaryTravellerLayout;
    @Bind(R.id.priTravellerFname)
    EditText priTravellerFname;
    @Bind(R.id.priTravellerLname)
    EditText priTravellerLname;
    @Bind(R.id.priTravellerMobile)
    EditText priTravellerMobile;
    @Bind(R.id.btnContinue)
    Button btnContinue;
    /**
     * prefillSwitch is hidden in onActivityCreated, and nothing in this class shows it again.
     */
    @Bind(R.id.prefillSwitch)
    LinearLayout prefillSwitch;
    @Bind(R.id.btnAddingCard)
    Button btnAddingCard;
    @Bind(R.id.cardsLayout)
    LinearLayout cardsLayout;

    /**
     * Set in onAttach from the host activity. It is used as the context for dialogs, inflation,
     * requests and the action bar header.
     */
    private NewBaseActivity newBaseActivity;
    private ArrayAdapter<String> dataAdapter;
    /**
     * Static, so it is shared by every instance of this fragment and replaced on each
     * onActivityCreated. editTravellerInfo, prefillRequest and card deletion post through it and
     * therefore need onActivityCreated to have run first.
     */
    protected static CleartripAsyncHttpClient asyncHttpClient;
    private Spinner spinner;
    /**
     * card_list holds at most one child. cardLayout removes the old rows, and each caller adds the
     * returned layout.
     */
    private LinearLayout cardList;
    /**
     * A snapshot of mUserManager's user, taken in updateUI and setAdapter. prefillRequest and
     * editTravellerInfo read it without a null check, so they rely on one of those methods having
     * run.
     */
    private UserDetails userDetails;

    @Override
    public void onAttach(Activity activity) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "onAttach", Activity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{activity}).toPatchJoinPoint());
        } else {
            super.onAttach(activity);
            // The cast throws ClassCastException if the fragment is attached to an activity that
            // is not a NewBaseActivity. Every later use of newBaseActivity depends on it.
            newBaseActivity = (NewBaseActivity) activity;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "onCreateView", LayoutInflater.class, ViewGroup.class, Bundle.class);
        if (patch != null) {
            return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{inflater, container, savedInstanceState}).toPatchJoinPoint());
        } else {
            // attachToRoot is false because the fragment machinery adds the returned view to
            // container itself.
            final View view = inflater.inflate(R.layout.activity_addcard, container, false);
            ButterKnife.bind(newBaseActivity);
            // This call fills the @Bind fields from the inflated view. All later field access,
            // including the code in onActivityCreated, requires it to have run.
            ButterKnife.bind(this, view);
            // card_list and titleSpinner are looked up by hand rather than bound, so they are not
            // cleared by the binder's unbind.
            cardList = (LinearLayout) view.findViewById(R.id.card_list);
            // Gives the details layout the initial focus, so none of the edit fields starts out
            // focused.
            view.findViewById(R.id.carddetailsLayout).requestFocus();
            // Records that this screen was viewed, passing along the activity's flag for whether
            // the app was restored by the system.
            activity.addEventsToLogs(LocalyticsConstants.EXPRESSWAY_VIEWED, null, newBaseActivity.appRestoryedBySystem);
            spinner = (Spinner) view.findViewById(R.id.titleSpinner);

            // Both branches set the same expressway header with an empty subtitle.
            if (newBaseActivity instanceof ExpressWayActivity) {
                newBaseActivity.setUpActionBarHeader(getString(R.string.expressway), "");
            } else {
                newBaseActivity.setUpActionBarHeader(getString(R.string.expressway), "");
            }

            // The page-load event is wrapped in a try block so that an exception while reporting
            // is only handled, and the view is still returned.
            try {
                CleverTap_AirPageLoad.addPageLoadEventForNormalPageViews("expressway_settings", activity.getpageLoadTime(), activity);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            return view;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "onActivityCreated", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
        } else {
            super.onActivityCreated(savedInstanceState);
            // This progress dialog is closed by updateUI, which every one of the four sync
            // callbacks below calls. Whatever the sync outcome, the dialog and the screen are
            // settled by the same path.
            CleartripUtils.showProgressDialog(newBaseActivity, getString(R.string.loading));
            // A new client is created on each onActivityCreated, replacing the static one that any
            // other instance may also be using.
            asyncHttpClient = new CleartripAsyncHttpClient();
            // The sync refreshes the stored account. Success, error, failure and retry all end in
            // updateUI, so the screen is redrawn from whatever the stored profile holds
            // afterwards.
            CleartripUtils.syncUserAccount(asyncHttpClient, newBaseActivity, new IResponseListener() {
                @Override
                public void successListener(String response) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "successListener", String.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
                    } else {
                        updateUI();
                    }
                }

                @Override
                public void errorCaseListener(String response) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "errorCaseListener", String.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
                    } else {
                        updateUI();
                    }
                }

                @Override
                public void failureListener(int error_case, String response) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "failureListener", int.class, String.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(error_case), response}).toPatchJoinPoint());
                    } else {
                        updateUI();
                    }
                }

                @Override
                public void retryListener() {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "retryListener", null);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
                    } else {
                        updateUI();
                    }
                }
            });

            // These listeners are registered on every creation. The add-card button is left out
            // here because showNoCardsLayout registers it.
            layoutPrefillCheckbox.setOnClickListener(this);
            lytAddAnotherCard.setOnClickListener(this);
            primaryTravellerName.setOnClickListener(this);
            primaryTravellerNumber.setOnClickListener(this);
            btnContinue.setOnClickListener(this);

            // The adapter must be set before setAdapter runs below, because fillPreTravellerInfo
            // selects a position in this spinner.
            final String[] titles = getResources().getStringArray(R.array.adult_titles);
            dataAdapter = new SingleChoiceItemAdapter(newBaseActivity,
                    R.layout.list_item_single_choice, titles,
                    spinner);
            spinner.setAdapter(dataAdapter);
            spinner.setPrompt(getString(R.string.pick_a_title));
            prefillSwitch.setVisibility(View.GONE);


            cardList.setOrientation(LinearLayout.VERTICAL);

            // The cards are drawn from the cached profile now, before the sync answers. A missing
            // preferences manager, a logged-out user, a missing profile or zero cards all lead to
            // the no-cards layout.
            PreferencesManager userPrefManager = PreferencesManager.instance();
            if (userPrefManager != null && userPrefManager.getUserLoggedStatus()) {
                if (userPrefManager.getUserProfileManager() == null || userPrefManager.getUserProfileManager().getCards() == null || userPrefManager.getUserProfileManager().getCards().size() <= 0) {
                    showNoCardsLayout();
                } else {
                    setAdapter();
                    lytTouchScreen.setVisibility(View.GONE);
                    cardsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                showNoCardsLayout();
            }
        }
    }

    /**
     * Shared by the sync callbacks and onResume. It hides the progress dialog, sets the prefill
     * checkbox from the stored profile, and redraws the cards or the no-cards layout.
     */
    public void updateUI() {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "updateUI", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            // Sync callbacks can arrive after the fragment has been detached, when getString and
            // getResources would throw. In that case nothing is done, and the progress dialog is
            // not hidden here.
            if (isAdded()) {
                CleartripUtils.hideProgressDialog(newBaseActivity);
                try {
                    // Prefill counts as on only when a profile exists and reports it enabled. When
                    // it is off, or when any exception is thrown while reading it, the checkbox is
                    // cleared and both summary rows are hidden.
                    if ((PreferencesManager.instance().getUserProfileManager() != null) && (PreferencesManager.instance().getUserProfileManager().isPrefillTravellerInfoEnabled()))
                        mPreTravellerInfoBtn.setChecked(true);
                    else {
                        mPreTravellerInfoBtn.setChecked(false);
                        primaryTravellerName.setVisibility(View.GONE);
                        primaryTravellerNumber.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    mPreTravellerInfoBtn.setChecked(false);
                    primaryTravellerName.setVisibility(View.GONE);
                    primaryTravellerNumber.setVisibility(View.GONE);
                    CleartripUtils.handleException(e);
                }

                // userDetails is assigned before the listener is attached, so any onCheckedChanged
                // call can rely on it in prefillRequest. On the first call the checkbox state
                // above is set with no listener, so no request is sent. On later calls the
                // listener is already attached, and a flag that changed since the last call fires
                // onCheckedChanged.
                userDetails = NewBaseActivity.mUserManager.getUser();
                mPreTravellerInfoBtn.setOnCheckedChangeListener(this);

                // This is the same card-or-no-cards choice as onActivityCreated, minus the
                // logged-in check.
                if (PreferencesManager.instance().getUserProfileManager() == null ||
                        PreferencesManager.instance().getUserProfileManager().getCards() == null ||
                        PreferencesManager.instance().getUserProfileManager().getCards().size() <= 0) {
                    showNoCardsLayout();
                } else {
                    setAdapter();
                    cardsLayout.setVisibility(View.VISIBLE);
                    lytTouchScreen.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Refreshes the two summary rows from mUserManager's primary traveller. The name row reads
     * "title first last" joined by single spaces, and the number row takes the first phone entry
     * whose category is "mobile" in any letter case and whose value is present. If no entry
     * matches, or there is no contact data, the number text is left as it was.
     */
    public void setEditedDetails() {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "setEditedDetails", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            if (NewBaseActivity.mUserManager.primaryTravellerPersonalData() != null) {
                mUserNameText.setText(NewBaseActivity.mUserManager.primaryTravellerPersonalData().getTitle() + " "
                        + NewBaseActivity.mUserManager.primaryTravellerPersonalData().getFirst_name() + " " +
                        NewBaseActivity.mUserManager.primaryTravellerPersonalData().getLast_name());
            }
            if (NewBaseActivity.mUserManager.primaryTravellerContactData() != null && NewBaseActivity.mUserManager.primaryTravellerContactData().getPhone_numbers() != null && NewBaseActivity.mUserManager.primaryTravellerContactData().getPhone_numbers().size() != 0) {
                for (PhoneNumber phone : NewBaseActivity.mUserManager.primaryTravellerContactData().getPhone_numbers()) {
                    if (phone != null && phone.getCategory() != null && phone.getCategory().equalsIgnoreCase("mobile") && phone.getPhone_number_value() != null) {
                        mUserNumberText.setText(phone.getPhone_number_value());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Takes "true" or "false" as text, as produced by String.valueOf on a boolean. Any other text
     * hides both rows, and a null argument throws a NullPointerException.
     */
    public void showHideTravellerInfo(String isChecked) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "showHideTravellerInfo", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{isChecked}).toPatchJoinPoint());
        } else {
            if (isChecked.equals("true")) {
                primaryTravellerName.setVisibility(View.VISIBLE);
                primaryTravellerNumber.setVisibility(View.VISIBLE);
            } else {
                primaryTravellerName.setVisibility(View.GONE);
                primaryTravellerNumber.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registering the add-card listener here means the button reacts only after this method has
     * run at least once. Calling it repeatedly just sets the same listener again.
     */
    public void showNoCardsLayout() {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "showNoCardsLayout", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            btnAddingCard.setOnClickListener(this);
            cardsLayout.setVisibility(View.GONE);
            lytTouchScreen.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The order matters here. The card rows are rebuilt first, then setEditedDetails fills the
     * summary rows, and fillPreTravellerInfo then copies the mobile number out of the summary
     * text. Any exception is handled and skips the steps after it.
     */
    private void setAdapter() {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "setAdapter", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            try {
                if (isAdded()) {
                    userDetails = NewBaseActivity.mUserManager.getUser();
                    // cardLayout clears card_list and returns a fresh layout, so calling this more
                    // than once still leaves a single list. An exception here, for example when
                    // there is no card list, skips the summary refresh and the edit form.
                    cardList.addView(cardLayout(userDetails.getCard_details()));
                    setEditedDetails();

                    // Finds the index of the stored title in adult_titles. If the stored title
                    // equals the third entry, position 2 is used. With no personal data, or no
                    // matching entry, position 0 is kept.
                    int currentTitlePosition = 0;
                    for (int i = 0; i < getResources().getStringArray(R.array.adult_titles).length; i++) {
                        if (NewBaseActivity.mUserManager.primaryTravellerPersonalData() == null) {
                            break;
                        }
                        if (getResources().getStringArray(R.array.adult_titles)[i].equals(NewBaseActivity.mUserManager.primaryTravellerPersonalData().getTitle())) {
                            currentTitlePosition = i;
                            break;
                        }
                    }
                    fillPreTravellerInfo(currentTitlePosition);
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

        }
    }

    /**
     * Sends the edited primary traveller. The body looks like
     * {"person":{"personal_data":{"title":"T","first_name":"F","last_name":"L"},"contact_data":{"phone_numbers":[...]}}}.
     * The phone list is the stored one with its first entry's value replaced by the typed mobile.
     */
    public void editTravellerInfo() {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "editTravellerInfo", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            String firstName = priTravellerFname.getText().toString();
            String lastName = priTravellerLname.getText().toString();
            String mobile = priTravellerMobile.getText().toString();

            StringBuilder requestBody = new StringBuilder("{" +
                    "\"person\":{" +
                    "\"personal_data\":{" +
                    "\"title\":\"");
            // The selected spinner text goes between the literal quotes exactly as it is.
            requestBody.append(spinner.getSelectedItem().toString());
            requestBody.append("\",\"first_name\":");
            // JSONObject.quote adds the surrounding quotes and escapes the text, so a name
            // containing a double quote or a backslash still gives valid JSON.
            requestBody.append(JSONObject.quote(firstName));
            requestBody.append(",\"last_name\":");
            requestBody.append(JSONObject.quote(lastName));
            requestBody.append("},");
            requestBody.append("\"contact_data\":{\"phone_numbers\":");

            // This is the user's own phone list, not a copy. The edit below changes the cached
            // number before the server answers.
            ArrayList<PhoneNumber> numbers = new ArrayList<PhoneNumber>();
            if (userDetails.getContact_data() != null && userDetails.getContact_data().getPhone_numbers() != null) {
                numbers = userDetails.getContact_data().getPhone_numbers();
            } else {
                numbers.add(new PhoneNumber());
            }

            // If the stored phone list exists but is empty, nothing is set, and the typed mobile
            // does not appear in the body. Only the first entry is changed, whatever its category.
            if (numbers.size() > 0) {
                PhoneNumber number = numbers.get(0);
                number.setPhone_number_value(mobile);
                numbers.set(0, number);
            }
            requestBody.append(CleartripSerializer.serialize(numbers, "Settingscard", "Settingscard"));
            // These three braces close contact_data, person and the root object, in that order.
            requestBody.append("}}}");


            StringEntity entity = null;
            try {
                entity = new StringEntity(requestBody.toString());
            } catch (UnsupportedEncodingException e) {
                CleartripUtils.handleException(e);
            }

            asyncHttpClient.addHeader("Accept", "text/json");


            // The progress dialog shown by onClick before this call is hidden in both onSuccess
            // and onFailure.
            asyncHttpClient.post(newBaseActivity, "usr_edit_traveller", requestBody.toString(), "application/json",
                    new CleartripHttpResponseHandler() {
                        @Override
                        public void onSuccess(String response) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                            if (patch != null) {
                                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
                            } else {
                                // From the response, personal_data and contact_data's phone
                                // numbers and other_details are copied into the stored profile.
                                // The rest of the stored user is kept as it was.
                                UserDetails userDetails = new UserMapper().MapFrom(response).getUser();

                                if (userDetails.getContact_data() != null && userDetails.getContact_data().getOther_details() != null) {
                                    List<OtherDetail> otherDetailList = userDetails.getContact_data().getOther_details();
                                    // When the stored user has no contact data, the new
                                    // other_details (and phone numbers below) are dropped.
                                    if (PreferencesManager.instance().getUserProfileManager().getUser().getContact_data() != null) {
                                        PreferencesManager.instance().getUserProfileManager().getUser().getContact_data().setOther_details(otherDetailList);
                                    }
                                }
                                if (userDetails.getPersonal_data() != null) {
                                    PreferencesManager.instance().getUserProfileManager().getUser().setPersonal_data(userDetails.getPersonal_data());
                                }
                                if (userDetails.getContact_data() != null && userDetails.getContact_data().getPhone_numbers() != null
                                        && PreferencesManager.instance().getUserProfileManager().getUser().getContact_data() != null) {
                                    PreferencesManager.instance().getUserProfileManager().getUser().getContact_data().setPhone_numbers(userDetails.getContact_data().getPhone_numbers());
                                }

                                // The merged stored user becomes mUserManager's user, and
                                // mUserManager is then handed back to the preferences manager.
                                // setEditedDetails reads the updated values only after that.
                                NewBaseActivity.mUserManager.setUser(PreferencesManager.instance().getUserProfileManager().getUser());
                                PreferencesManager.instance().setUserProfileManager(NewBaseActivity.mUserManager);
                                CleartripUtils.hideProgressDialog(newBaseActivity);
                                setEditedDetails();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, String content) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                            if (patch != null) {
                                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{t, content}).toPatchJoinPoint());
                            } else {
                                // After the base handling, the dialog is hidden and the activity
                                // checks the connection. The summary rows that onClick already
                                // re-showed keep their old text.
                                super.onFailure(t, content);
                                CleartripUtils.hideProgressDialog(newBaseActivity);
                                newBaseActivity.checkGlobalInternetConnection();
                            }
                        }
                    });
        }
    }

    /**
     * Sends the prefill flag as a single other_details entry. The id is that of the last
     * ExpressCheckout/PrefillTravellerInfo entry in the user's contact data, because the loop has
     * no break, so a later duplicate wins. When no entry matches, the user id is used instead.
     */
    public void prefillRequest() {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "prefillRequest", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            String prefillId = "";
            if (userDetails.getContact_data() != null) {
                List<OtherDetail> otherDetailList = userDetails.getContact_data().getOther_details();
                if (otherDetailList != null) {
                    for (OtherDetail detail : otherDetailList) {
                        if (detail.getCategory() != null && detail.getName() != null && detail.getCategory().equalsIgnoreCase("ExpressCheckout")
                                && detail.getName().equalsIgnoreCase("PrefillTravellerInfo")) {
                            prefillId = detail.getId();
                        }
                    }
                }
            }
            // An empty prefillId means that no matching entry was found, or that the entry's id
            // was itself empty.
            if (prefillId.equalsIgnoreCase(""))
                prefillId = NewBaseActivity.mUserManager.getUserId();

            String preTravellerSelected = "";

            // The flag is sent as "Y" or "N" from the checkbox's current state. Turning it off
            // also closes the traveller edit form.
            if (mPreTravellerInfoBtn.isChecked()) {
                preTravellerSelected = "Y";
            } else {
                preTravellerSelected = "N";
                editPrimaryTravellerLayout.setVisibility(View.GONE);
            }

            // The request body is a string such as
            // {"other_details":[{"id":"42","category":"ExpressCheckout","name":"PrefillTravellerInfo","value":"Y"}]}.
            String requestBody = createUserRequest(preTravellerSelected, prefillId);

            StringEntity entity = null;
            try {
                entity = new StringEntity(requestBody);
            } catch (UnsupportedEncodingException e) {
                CleartripUtils.handleException(e);
            }

            asyncHttpClient.addHeader("Accept", "text/json");
            // The stored user cookie is sent only when the header-cookie property is enabled for
            // this activity.
            if (PropertyUtil.isHeaderCookieEnabled(activity))
                asyncHttpClient.addHeader("Cookie", PreferencesManager.instance().getUserCookie());

            asyncHttpClient.post(newBaseActivity, "usr_prefill_switch", requestBody, "application/json",
                    new CleartripHttpResponseHandler() {
                        @Override
                        public void onSuccess(String response) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                            if (patch != null) {
                                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
                            } else {
                                // The response is stored as the user JSON as it is. The summary is
                                // then refreshed, and the rows are shown or hidden to match the
                                // checkbox, so they appear only when prefill is on.
                                PreferencesManager.instance().setUserJson(response);
                                CleartripUtils.hideProgressDialog(newBaseActivity);
                                setEditedDetails();
                                showHideTravellerInfo(String.valueOf(mPreTravellerInfoBtn.isChecked()));
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, String content) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                            if (patch != null) {
                                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{t, content}).toPatchJoinPoint());
                            } else {
                                super.onFailure(t, content);
                                CleartripUtils.hideProgressDialog(newBaseActivity);
                                newBaseActivity.checkGlobalInternetConnection();
                            }
                        }
                    });
        }
    }

    /**
     * Builds the prefill request body as a one-element other_details array. A JSONException while
     * filling the object is handled, and the array is still written with whatever fields were put
     * before the failure.
     */
    public String createUserRequest(String isPreTravellerInfo, String prefillId) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "createUserRequest", String.class, String.class);
        if (patch != null) {
            return ((String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{isPreTravellerInfo, prefillId}).toPatchJoinPoint()));
        } else {
            JSONArray jArray = new JSONArray();
            JSONObject requestObject = new JSONObject();

            try {
                requestObject.put("id", prefillId);
                requestObject.put("category", "ExpressCheckout");
                requestObject.put("name", "PrefillTravellerInfo");
                requestObject.put("value", isPreTravellerInfo);
            } catch (JSONException e) {
                CleartripUtils.handleException(e);
            }

            jArray.put(requestObject);
            return "{\"other_details\":" + jArray.toString() + "}";
        }

    }

    /**
     * This runs after onActivityCreated and again on each return to this screen, for example from
     * the add-card activity started in onClick. updateUI then redraws the cards from the stored
     * profile.
     */
    @Override
    public void onResume() {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "onResume", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            super.onResume();
            updateUI();
        }
    }


    /**
     * Replaces the user's card list with the cards in a delete response. A null response leaves
     * the list empty. A non-JSON response or a parse failure leaves the user's card list as it
     * was.
     */
    public void setRemainingCardDetails(String response) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "setRemainingCardDetails", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
        } else {
            // Card entries are collected into a new list first, so the user's current list is
            // replaced only after every entry has parsed.
            ArrayList<CardDetails> allCardDetails = new ArrayList<CardDetails>();
            if (response != null) {
                try {
                    // nextValue reports what the text starts with: an object, an array, or another
                    // value. Only an object is treated as a single card, and anything else is
                    // parsed as an array.
                    Object json = new JSONTokener(response).nextValue();

                    // the response holds either a single card object or an array of cards
                    if (json != null) {
                        if (json instanceof JSONObject) {
                            JSONObject eachCard = new JSONObject(response);
                            addCardDetailsToList(allCardDetails, eachCard, 0);
                        } else {
                            JSONArray jArray = new JSONArray(response);
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject eachCard = jArray.getJSONObject(i);
                                addCardDetailsToList(allCardDetails, eachCard, i);
                            }
                        }
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                    return;
                }
            }
            // Reached when response is null or when every card parsed. An empty array stores an
            // empty list.
            NewBaseActivity.mUserManager.getUser().setCard_details(allCardDetails);
        }

    }

    /**
     * Copies thirteen string fields from one card object into a new CardDetails and appends it.
     * getString throws JSONException for any missing key, which aborts the whole update in
     * setRemainingCardDetails and leaves the stored list unchanged.
     */
    private void addCardDetailsToList(List<CardDetails> allCardDetails, JSONObject eachCard, int i) throws JSONException {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "addCardDetailsToList", List.class, JSONObject.class, int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{allCardDetails, eachCard, new Integer(i)}).toPatchJoinPoint());
        } else {
            CardDetails cardDetails = new CardDetails();
            cardDetails.setId(eachCard.getString("id"));
            cardDetails.setNumber(eachCard.getString("number"));
            cardDetails.setExp_month(eachCard.getString("exp_month"));
            cardDetails.setExp_year(eachCard.getString("exp_year"));
            cardDetails.setName(eachCard.getString("name"));
            cardDetails.setBill_fname(eachCard.getString("bill_fname"));
            cardDetails.setBill_lname(eachCard.getString("bill_lname"));
            cardDetails.setBill_address(eachCard.getString("bill_address"));
            cardDetails.setBill_city(eachCard.getString("bill_city"));
            cardDetails.setBill_state(eachCard.getString("bill_state"));
            cardDetails.setBill_country(eachCard.getString("bill_country"));
            cardDetails.setBill_pcode(eachCard.getString("bill_pcode"));
            cardDetails.setType(eachCard.getString("type"));
            allCardDetails.add(cardDetails);
        }
    }

    /**
     * Fills the edit form from the primary traveller's personal data. Each field is written only
     * when its value is present, so an absent value keeps whatever the field held.
     */
    private void fillPreTravellerInfo(int selectedPosition) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "fillPreTravellerInfo", int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(selectedPosition)}).toPatchJoinPoint());
        } else {
            if (NewBaseActivity.mUserManager.primaryTravellerPersonalData() != null && NewBaseActivity.mUserManager.primaryTravellerPersonalData().getTitle() != null) {
                spinner.setSelection(selectedPosition);
            }
            if (NewBaseActivity.mUserManager.primaryTravellerPersonalData() != null && NewBaseActivity.mUserManager.primaryTravellerPersonalData().getFirst_name() != null) {
                priTravellerFname.setText(NewBaseActivity.mUserManager.primaryTravellerPersonalData().getFirst_name());
            }
            if (NewBaseActivity.mUserManager.primaryTravellerPersonalData() != null && NewBaseActivity.mUserManager.primaryTravellerPersonalData().getLast_name() != null) {
                priTravellerLname.setText(NewBaseActivity.mUserManager.primaryTravellerPersonalData().getLast_name());
            }

            // The mobile number is taken from the summary row, which setEditedDetails fills just
            // before this method is called from setAdapter. An empty summary leaves the mobile
            // field untouched.
            if (mUserNumberText.getText().toString() != null && !mUserNumberText.getText().toString().equalsIgnoreCase("")) {
                priTravellerMobile.setText(mUserNumberText.getText().toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
        } else {
            // Taps on the two add-card views open the same activity and differ only in the
            // isNoCard extra, which is "true" from the no-cards button and "false" from the
            // add-another row.
            switch (v.getId()) {
                case R.id.btnAddingCard:
                    Intent noCardAdded = new Intent(newBaseActivity, AddAnotherCard.class);
                    noCardAdded.putExtra("isNoCard", "true");
                    startActivity(noCardAdded);
                    break;
                case R.id.lytAddAnotherCard:
                    Intent addAnotherCard = new Intent(newBaseActivity, AddAnotherCard.class);
                    addAnotherCard.putExtra("isNoCard", "false");
                    startActivity(addAnotherCard);
                    break;
                // Flipping the checkbox from its surrounding layout fires onCheckedChanged, which
                // sends the prefill request, just as a direct tap on the checkbox does.
                case R.id.layout_prefill_checkbox:
                    if (mPreTravellerInfoBtn.isChecked()) {
                        mPreTravellerInfoBtn.setChecked(false);
                    } else
                        mPreTravellerInfoBtn.setChecked(true);
                    break;
                // Tapping either the name row or the number row opens the same edit form in place
                // of both rows.
                case R.id.primaryTraveller_name:
                    primaryTravellerName.setVisibility(View.GONE);
                    primaryTravellerNumber.setVisibility(View.GONE);
                    editPrimaryTravellerLayout.setVisibility(View.VISIBLE);
                    editPrimaryTravellerLayout.setBackgroundColor(Color.WHITE);
                    break;
                case R.id.primaryTraveller_number:
                    primaryTravellerName.setVisibility(View.GONE);
                    primaryTravellerNumber.setVisibility(View.GONE);
                    editPrimaryTravellerLayout.setVisibility(View.VISIBLE);
                    editPrimaryTravellerLayout.setBackgroundColor(Color.WHITE);
                    break;
                // The summary rows come back right away, before the server answers. Their text
                // changes only when onSuccess in editTravellerInfo calls setEditedDetails.
                case R.id.btnContinue:
                    if (isFormValid()) {
                        CleartripUtils.showProgressDialog(newBaseActivity, getString(R.string.saving_your_preferences_));
                        editTravellerInfo();
                        editPrimaryTravellerLayout.setVisibility(View.GONE);
                        primaryTravellerName.setVisibility(View.VISIBLE);
                        primaryTravellerNumber.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        CleartripUtils.showToast(newBaseActivity, getString(R.string.please_check_the_input_parameters));
                        break;
                    }

            }
        }
    }

    /**
     * The form fails when the spinner still shows the title placeholder or when any of the three
     * text fields is exactly empty. Text made only of spaces passes.
     */
    public boolean isFormValid() {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "isFormValid", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
        } else {
            if (spinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.title)))
                return false;
            else if (priTravellerFname.getText().toString().equalsIgnoreCase("") || priTravellerLname.getText().toString().equalsIgnoreCase("") || priTravellerMobile.getText().toString().equalsIgnoreCase(""))
                return false;
            return true;
        }
    }

    /**
     * Builds a new vertical layout with one addcard_leg row for each card in the list, after
     * removing the rows now in card_list. The caller must add the returned layout to card_list,
     * and an empty list gives a layout with no rows.
     */
    public LinearLayout cardLayout(List<CardDetails> number) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "cardLayout", List.class);
        if (patch != null) {
            return ((LinearLayout) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{number}).toPatchJoinPoint()));
        } else {
            if (cardList.getChildCount() > 0) {
                cardList.removeAllViews();
            }

            LinearLayout layout = new LinearLayout(newBaseActivity);
            layout.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < number.size(); i++) {
                final CardDetails cardDetails = number.get(i);
                LayoutInflater linf = (LayoutInflater) newBaseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View layoutStoredCard = linf.inflate(R.layout.addcard_leg, layout, false);
                final CardViewHolder cardViewHolder = new CardViewHolder();
                cardViewHolder.iconView = (ImageView) layoutStoredCard.findViewById(R.id.imgCardIcon);
                cardViewHolder.cardNumberText = (TextView) layoutStoredCard.findViewById(R.id.txtCardNumCardLeg);
                cardViewHolder.cardNameText = (TextView) layoutStoredCard.findViewById(R.id.txtCardNameBankName);

                // The icon is looked up by name as a drawable in this app's package. getIdentifier
                // returns 0 when no drawable has that name, and setBackgroundResource(0) then
                // leaves the icon with no background.
                final String cardIconName = CreditCardType.getCardLogo(number.get(i).getType());
                final int resId = getResources().getIdentifier(newBaseActivity.getPackageName() + ":drawable/" + cardIconName, null, null);
                cardViewHolder.iconView.setBackgroundResource(resId);
                cardViewHolder.cardNumberText.setText(CleartripUtils.getStoredCardNumberWithSpace(number.get(i).getNumber()));
                // The bank is added as "name, bank" only when the bank is present and is not the
                // text "null", and credit_debit is present. Otherwise only the card name is shown.
                if (number.get(i).getBank() != null && !number.get(i).getBank().equalsIgnoreCase("null") && (number.get(i).getCredit_debit() != null) && !number.get(i).getCredit_debit().equalsIgnoreCase(null)) {
                    cardViewHolder.cardNameText.setText(number.get(i).getName() + ", " + number.get(i).getBank());
                } else {
                    cardViewHolder.cardNameText.setText(number.get(i).getName());
                }

                // tapping a stored card asks whether to delete it
                layoutStoredCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                        } else {
                            // The dialog belongs to this row's card, captured through the final
                            // cardDetails, so Yes deletes exactly the card that was tapped.
                            final AlertDialog deleteCardDialog = new AlertDialog.Builder(newBaseActivity).create();
                            deleteCardDialog.setMessage(getString(R.string.delete_this_card_));
                            deleteCardDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialog, new Integer(which)}).toPatchJoinPoint());
                                    } else {
                                        CleartripUtils.showProgressDialog(newBaseActivity, getString(R.string.deleting_this_card));
                                        // The delete request sends the card id as its body with
                                        // form-encoded headers on the shared client. The dialog is
                                        // cancelled right after the post is issued, without
                                        // waiting for the reply.
                                        asyncHttpClient.addHeader("Accept", "*/*");
                                        asyncHttpClient.addHeader("Content-Type", "application/x-www-form-urlencoded");
                                        asyncHttpClient.post(newBaseActivity, "usr_delete_card", cardDetails.getId(), new HashMap(), new CleartripHttpResponseHandler() {
                                                    @Override
                                                    public void onSuccess(String response) {
                                                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                                                        if (patch != null) {
                                                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
                                                        } else {
                                                            super.onSuccess(response);

                                                            // A JSON object or array in the reply replaces the
                                                            // stored cards and rebuilds the rows. Any other JSON
                                                            // value, such as plain text, shows a toast and keeps
                                                            // the list. A literal null changes nothing. Parse
                                                            // exceptions are handled, and in every case the
                                                            // progress dialog is hidden afterwards.
                                                            if (response != null) {
                                                                try {
                                                                    Object json = new JSONTokener(response).nextValue();

                                                                    if (json != null) {
                                                                        if ((json instanceof JSONObject) || (json instanceof JSONArray)) {
                                                                            setRemainingCardDetails(response);
                                                                            activity.addEventsToLogs(LocalyticsConstants.EXPRESSWAY_CARD_DELETED, null, newBaseActivity.appRestoryedBySystem);
                                                                            // cardLayout clears card_list before building, so
                                                                            // adding its result here replaces the old rows
                                                                            // rather than appending to them.
                                                                            cardList.addView(cardLayout(NewBaseActivity.mUserManager.getUser().getCard_details()));
                                                                        } else {
                                                                            Toast.makeText(newBaseActivity, R.string.oops_something_went_wrong_please, Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }
                                                                } catch (Exception e) {
                                                                    CleartripUtils.handleException(e);
                                                                }

                                                            }
                                                            CleartripUtils.hideProgressDialog(newBaseActivity);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Throwable error, String content) {
                                                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                                                        if (patch != null) {
                                                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
                                                        } else {
                                                            super.onFailure(error, content);
                                                            CleartripUtils.hideProgressDialog(newBaseActivity);
                                                            newBaseActivity.checkGlobalInternetConnection();
                                                        }
                                                    }
                                                }
                                        );
                                        deleteCardDialog.cancel();
                                    }
                                }
                            });
                            deleteCardDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialog, new Integer(which)}).toPatchJoinPoint());
                                    } else {
                                        // No only closes the dialog, and no request is sent.
                                        deleteCardDialog.cancel();
                                    }
                                }
                            });

                            deleteCardDialog.show();
                        }
                    }
                });

                layout.addView(layoutStoredCard);
            }
            return layout;
        }
    }

    /**
     * Holds the three views of one card row while cardLayout fills it in. It is used only inside
     * that method.
     */
    @HanselInclude
    private static class CardViewHolder {
        private ImageView iconView;
        private TextView cardNumberText;
        private TextView cardNameText;
    }

    /**
     * Every change to the prefill checkbox, whether from a tap, from the surrounding layout, or
     * from updateUI after the listener was attached, shows a progress dialog and sends the prefill
     * request. The dialog is hidden in that request's callbacks.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "onCheckedChanged", CompoundButton.class, boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{button, new Boolean(checked)}).toPatchJoinPoint());
        } else {
            CleartripUtils.showProgressDialog(newBaseActivity, getString(R.string.saving_your_preferences));
            prefillRequest();
        }

    }

    @Override
    public void onDestroy() {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "onDestroy", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            super.onDestroy();
        }
    }

    /**
     * Clearing first removes any items already in the menu, so this screen shows only what super
     * adds.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment.class, "onCreateOptionsMenu", Menu.class, MenuInflater.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{menu, inflater}).toPatchJoinPoint());
        } else {
            menu.clear();
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

}
