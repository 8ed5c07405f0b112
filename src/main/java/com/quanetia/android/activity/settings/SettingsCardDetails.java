/*
 * Shows the user's saved payment cards and primary traveller details, and lets the user add or
 * delete a card, edit the traveller and switch traveller prefill on or off. onCreate binds the
 * views and picks between the card list and an empty-state layout. onResume repeats that choice
 * and sets the prefill checkbox, holding isPrefillChecked true meanwhile so no request is sent.
 * Three asynchronous POSTs (traveller edit, prefill switch and card deletion) update stored user
 * data in their success callbacks. Every method, including those of the anonymous listeners, first
 * asks HanselCrashReporter for a replacement body and skips its own code when one is found.
 */
package com.quanetia.android.activity.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.mappers.user.UserMapper;
import com.quanetia.android.model.users.CardDetails;
import com.quanetia.android.model.users.CreditCardType;
import com.quanetia.android.model.users.OtherDetail;
import com.quanetia.android.model.users.PhoneNumber;
import com.quanetia.android.model.users.User;
import com.quanetia.android.model.users.UserDetails;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, focus-change and checked-change listener. onClick dispatches by
 * view id over the rows and buttons registered in onCreate and showNoCardsLayout, and
 * onCheckedChanged is registered only on the prefill checkbox.
 */
@HanselInclude
public class SettingsCardDetails extends BaseActivity implements
        View.OnClickListener, View.OnFocusChangeListener,CompoundButton.OnCheckedChangeListener {

    /**
     * Summary label holding the primary traveller's title, first name and last name, each
     * separated by a single space. setEditedDetails fills it.
     */
    @Bind(R.id.user_name)
    TextView mUserNameText;

    @Bind(R.id.layout_prefill_checkbox)
    RelativeLayout layoutPrefillCheckbox;

    /**
     * Summary label holding the traveller's first usable mobile number. fillPreTravellerInfo
     * copies its text into the edit form, so setEditedDetails must fill it first.
     */
    @Bind(R.id.user_phone_number)
    TextView mUserNumberText;

    /**
     * Prefill checkbox. prefillRequest sends its state as Y or N, and any change made while
     * isPrefillChecked is false triggers that request.
     */
    @Bind(R.id.pre_fill_traveller_info_button)
    CheckBox mPreTravellerInfoBtn;

    /**
     * Tapping this row or the number row hides both rows and opens editPrimaryTravellerLayout.
     */
    @Bind(R.id.primaryTraveller_name)
    RelativeLayout primaryTravellerName;

    @Bind(R.id.primaryTraveller_number)
    RelativeLayout primaryTravellerNumber;

    @Bind(R.id.lytAddAnotherCard)
    RelativeLayout lytAddAnotherCard;

    /**
     * Shown only in the empty state. This container and cardsLayout are always switched together,
     * one visible and the other gone.
     */
    @Bind(R.id.lytInitialSettings)
    LinearLayout lytTouchScreen;

    @Bind(R.id.edit_primary_traveller_layout)
    LinearLayout editPrimaryTravellerLayout;
    /**
     * Touch-mode focus is turned off in onCreate, so a tap reaches the click listener that opens
     * the title spinner, and the chosen title is written back here.
     */
    @Bind(R.id.priTravellerTitle)
    EditText priTravellerTitle;
    @Bind(R.id.priTravellerFname)
    EditText priTravellerFname;
    @Bind(R.id.priTravellerLname)
    EditText priTravellerLname;
    @Bind(R.id.priTravellerMobile)
    EditText priTravellerMobile;
    @Bind(R.id.btnContinue)
    Button btnContinue;

    @Bind(R.id.prefillSwitch)
    LinearLayout prefillSwitch;

    @Bind(R.id.btnAddingCard)
    Button btnAddingCard;

    @Bind(R.id.cardsLayout)
    LinearLayout cardsLayout;
    /**
     * Parent for the rendered cards. After each cardLayout call it holds one vertical layout,
     * because cardLayout empties it before the caller adds the new one.
     */
    private LinearLayout cardList;

    /**
     * Reference to mUserManager's user, taken in setAdapter. editTravellerInfo and prefillRequest
     * read phone numbers and other details from it, and both check it for null because setAdapter
     * only runs when cards exist.
     */
    private UserDetails userDetails;
    /**
     * Title picker. Its selected item is the title that editTravellerInfo sends and that
     * isFormValid checks.
     */
    private Spinner spinner;
    private int index_toggle_travellerDetails = 1;
    private int index_toggle_block = 0;

    private ArrayAdapter<String> dataAdapter;
    /**
     * True only while onResume sets the checkbox in code. onCheckedChanged uses it to tell that
     * change apart from a user tap and to skip the server request.
     */
    private boolean isPrefillChecked = false;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getPatch is keyed by class, method name and parameter types. When it returns a
        // replacement, that body runs with this activity and the arguments, and the return skips
        // super.onCreate along with all setup below.
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint());
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcard);
        // Binding must follow setContentView so that the views exist. Every listener and
        // visibility call below uses the bound fields.
        ButterKnife.bind(this);

        // card_list is not a bound field, so it is looked up by hand after binding.
        cardList = (LinearLayout) findViewById(R.id.card_list);
        mPreTravellerInfoBtn.setOnCheckedChangeListener(this);
        // Gives the details container the first focus instead of one of the edit fields.
        findViewById(R.id.carddetailsLayout).requestFocus();
        layoutPrefillCheckbox.setOnClickListener(this);
        lytAddAnotherCard.setOnClickListener(this);
        primaryTravellerName.setOnClickListener(this);
        primaryTravellerNumber.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        // With touch-mode focus off, a tap on the title field triggers its click listener instead
        // of placing a cursor there.
        priTravellerTitle.setFocusableInTouchMode(false);
        spinner = (Spinner) findViewById(R.id.titleSpinner);
        // setAdapter searches this same adult_titles array for the stored title, so spinner
        // positions and that search use the same indexes.
        final String[] items = getResources().getStringArray(R.array.adult_titles);
        dataAdapter = new ArrayAdapter<String>(self, android.R.layout.simple_spinner_item, items);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setPrompt(getString(R.string.pick_a_title));

        // Each tap rebuilds the adapter, resets the selection to position 0, installs a listener
        // that copies the chosen title into the title field, and opens the dropdown through
        // performClick.
        priTravellerTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside an anonymous listener the key uses getClass(), which is the listener's
                // own class, and the target handed to a replacement is the listener, not the
                // activity.
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                    return;
                }
                spinner = (Spinner) findViewById(R.id.titleSpinner);
                spinner.setPrompt(getString(R.string.select_a_title));
                spinner.setSelection(0);
                final String[] items = getResources().getStringArray(R.array.adult_titles);
                final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                        self, android.R.layout.simple_spinner_item, items);
                dataAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(dataAdapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemSelected",
                                AdapterView.class, View.class, int.class, long.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                    .setTarget(this)
                                    .setArguments(new Object[]{parent, view, new Integer(position), new Long(id)})
                                    .toPatchJoinPoint());
                            return;
                        }
                        // getItemAtPosition returns the adult_titles string at that index, so the
                        // field shows exactly the spinner's text.
                        priTravellerTitle.setText(parent.getItemAtPosition(position)
                                .toString());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onNothingSelected",
                                AdapterView.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                    .setTarget(this).setArguments(new Object[]{parent}).toPatchJoinPoint());
                        }
                    }
                });
                spinner.performClick();
            }
        });
        // prefillSwitch is hidden on creation, whichever layout is chosen below.
        prefillSwitch.setVisibility(View.GONE);
        cardList.setOrientation(LinearLayout.VERTICAL);
        // No stored card list, or an empty one, leads to the empty state. The count is read from
        // the preferences' profile manager, while setAdapter renders the cards of mUserManager's
        // user.
        if ((mPreferencesManager.getUserProfileManager().getCards() == null) ||
                (mPreferencesManager.getUserProfileManager().getCards().size() <= 0)) {
            showNoCardsLayout();
        } else {
            setAdapter();
            lytTouchScreen.setVisibility(View.GONE);
            cardsLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Refreshes both summary labels from mUserManager. The number label gets the first phone entry
     * whose category equals mobile ignoring case and whose value is non-null. Null entries are
     * skipped, and with no match the label keeps its old text. Example: entries home 111, MOBILE
     * 222, mobile 333 set the label to 222, and the break stops before 333.
     */
    public void setEditedDetails() {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class, "setEditedDetails", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // String concatenation turns a null title or name part into the text null rather than
        // skipping it.
        if (mUserManager.primaryTravellerPersonalData() != null)
            mUserNameText.setText(mUserManager.primaryTravellerPersonalData().getTitle() + " " +
                    mUserManager.primaryTravellerPersonalData().getFirst_name() + " " +
                    mUserManager.primaryTravellerPersonalData().getLast_name());
        if (mUserManager.primaryTravellerContactData() != null && mUserManager.primaryTravellerContactData().getPhone_numbers() != null) {
            if (mUserManager.primaryTravellerContactData().getPhone_numbers().size() != 0) {
                for (PhoneNumber phoneData : mUserManager.primaryTravellerContactData().getPhone_numbers()) {
                    if (phoneData != null)
                        if (phoneData.getCategory() != null) {
                            if (phoneData.getCategory().equalsIgnoreCase("mobile"))
                                if (phoneData.getPhone_number_value() != null) {
                                    mUserNumberText.setText(phoneData.getPhone_number_value());
                                    break;
                                }
                        }
                }
            }
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class, "onOptionsItemSelected", MenuItem.class);
        if (patch != null) {
            // The replacement returns an Object, and Conversions.booleanValue converts it so this
            // override still returns a boolean.
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{item}).toPatchJoinPoint()));
        }
        // The home item finishes the activity. The item is still passed to the superclass, and its
        // result is returned either way.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    //show or hide traveller info
    public void showHideTravellerInfo(String prefill) {
        // Only the exact lowercase string true shows the two summary rows, and any other value
        // hides them. Callers pass String.valueOf of a boolean, which yields true or false. A null
        // argument would throw at equals.
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class, "showHideTravellerInfo", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{prefill})
                    .toPatchJoinPoint());
            return;
        }
        if (prefill.equals("true")) {
            primaryTravellerName.setVisibility(View.VISIBLE);
            primaryTravellerNumber.setVisibility(View.VISIBLE);
        } else {
            primaryTravellerName.setVisibility(View.GONE);
            primaryTravellerNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to the empty-state layout and calls setUpActionBarHeader with two empty strings.
     * btnAddingCard gets its click listener only here.
     */
    public void showNoCardsLayout() {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class, "showNoCardsLayout", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        setUpActionBarHeader("", "");
        btnAddingCard.setOnClickListener(this);
        cardsLayout.setVisibility(View.GONE);
        lytTouchScreen.setVisibility(View.VISIBLE);
    }

    /**
     * Renders the cards, refreshes the labels, then seeds the edit form, and this order matters:
     * setEditedDetails must fill the number label before fillPreTravellerInfo copies it. onCreate
     * and onResume both call this, so it runs twice on first launch, and cardLayout's clearing
     * keeps the list from doubling.
     */
    private void setAdapter() {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class, "setAdapter", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // The card list of this user must be non-null, since cardLayout calls size on it.
        userDetails = mUserManager.getUser();
        LinearLayout ll = cardLayout(userDetails.getCard_details());
        cardList.addView(ll);

        setEditedDetails();
        // Finds where the stored title sits in adult_titles, using an exact comparison. With no
        // match or no personal data, pos stays 0. Example: if the array held A, B, C and the
        // stored title were B, pos would be 1.
        int pos = 0;
        for (int i = 0; i < getResources().getStringArray(R.array.adult_titles).length; i++) {
            if (mUserManager.primaryTravellerPersonalData() != null && getResources().getStringArray(R.array.adult_titles)[i].equals(mUserManager.primaryTravellerPersonalData().getTitle())) {
                pos = i;
                break;
            }
        }

        fillPreTravellerInfo(pos);
    }

    /**
     * Sends the edit form to usr_edit_traveller as
     * {person:{personal_data:{title,first_name,last_name},contact_data:{phone_numbers:[...]}}}.
     * The phone list is the snapshot's list with only the first entry's value replaced by the
     * typed mobile. A single new entry is used when the snapshot has no numbers. The caller shows
     * the progress dialog, and both callbacks hide it.
     */
    public void editTravellerInfo() {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class, "editTravellerInfo", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        String fname = priTravellerFname.getText().toString();
        String lname = priTravellerLname.getText().toString();
        String mobile = priTravellerMobile.getText().toString();


        StringBuilder travelDataJson = new StringBuilder();
        travelDataJson.append("{");
        travelDataJson.append("\"person\":");
        travelDataJson.append("{\"personal_data\":");

        travelDataJson.append("{\"title\":");
        // getSelectedItem needs a selection, and isFormValid reads the same item before onClick
        // calls this method.
        travelDataJson.append("\"" + spinner.getSelectedItem().toString() + "\"");

        travelDataJson.append(",");


        travelDataJson.append("\"first_name\":");
        // JSONObject.quote adds the surrounding quote marks and escapes quotes, backslashes and
        // control characters, so any typed name stays valid JSON.
        travelDataJson.append(JSONObject.quote(fname));
        travelDataJson.append(",");


        travelDataJson.append("\"last_name\":");
        travelDataJson.append(JSONObject.quote(lname) + "}");
        travelDataJson.append(",");

        travelDataJson.append("\"contact_data\":");
        travelDataJson.append("{");
        travelDataJson.append("\"phone_numbers\":");

        List<PhoneNumber> phnList = new ArrayList<>();
        if (userDetails != null && userDetails.getContact_data() != null && userDetails.getContact_data().getPhone_numbers() != null
                && !userDetails.getContact_data().getPhone_numbers().isEmpty()) {
            phnList = userDetails.getContact_data().getPhone_numbers();

        } else {
            phnList.add(new PhoneNumber());
        }
        // Index 0 is always present here: the list is either the non-empty stored one or the
        // one-element list just built.
        PhoneNumber phoneNumber = phnList.get(0);
        phoneNumber.setPhone_number_value(mobile);
        phnList.set(0, phoneNumber);
        // The serializer output becomes the phone_numbers value. The three closing braces then end
        // contact_data, person and the outer object, in that order.
        travelDataJson.append(CleartripSerializer.serialize(phnList, "Settingscard", "Settingscard"));
        travelDataJson.append("}}}");
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(travelDataJson.toString());
        } catch (UnsupportedEncodingException e) {
            CleartripUtils.handleException(e);
        }
        CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
        client.addHeader("Accept", "text/json");
        client.post(self, "usr_edit_traveller", travelDataJson.toString(), "application/json", new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
                    return;
                }

                // personal_data, phone numbers and other_details are taken from the reply and merged
                // into the stored profile user. That profile user then becomes mUserManager's user,
                // and the manager is saved back.
                UserMapper mapper = new UserMapper();
                User muser = mapper.MapFrom(response);
                // This local shadows the field and holds the server's copy, used only for the
                // parts merged here.
                UserDetails userDetails = muser.getUser();
                List<OtherDetail> otherDetailsList;
                // Stored other_details are replaced only when the reply carries them and the
                // stored user has contact data; otherwise the stored list is kept.
                if(userDetails.getContact_data()!= null && userDetails.getContact_data().getOther_details() != null){
                    otherDetailsList = userDetails.getContact_data().getOther_details();
                    if(mPreferencesManager.getUserProfileManager().getUser().getContact_data() != null) {
                        mPreferencesManager.getUserProfileManager().getUser().getContact_data().setOther_details(otherDetailsList);
                    }
                }
                // setPersonal_data swaps in the reply's personal data object as a whole, so a
                // field missing from the reply no longer appears on the stored user.
                if(userDetails.getPersonal_data() != null){
                    mPreferencesManager.getUserProfileManager().getUser().setPersonal_data(userDetails.getPersonal_data());
                }
                if(userDetails.getContact_data()!= null && userDetails.getContact_data().getPhone_numbers() != null
                        && mPreferencesManager.getUserProfileManager().getUser().getContact_data() != null){
                    mPreferencesManager.getUserProfileManager().getUser().getContact_data().setPhone_numbers(userDetails.getContact_data().getPhone_numbers());
                }
                mUserManager.setUser(mPreferencesManager.getUserProfileManager().getUser());
                mPreferencesManager.setUserProfileManager(mUserManager);
                CleartripUtils.hideProgressDialog(SettingsCardDetails.this);
                // Runs after the manager is updated, so the labels show the saved name and number.
                setEditedDetails();

            }

            @Override
            public void onFailure(Throwable error, String content) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
                    return;
                }
                // On failure, stored user data is unchanged. onClick has already closed the form
                // and shown the summary rows, so they keep the old values.
                super.onFailure(error, content);
                CleartripUtils.hideProgressDialog(self);
                checkGlobalInternetConnection();
            }


        });
    }

    /**
     * Saves the checkbox state as an other_details entry. The id comes from the snapshot's entry
     * with category ExpressCheckout and name PrefillTravellerInfo, matched ignoring case; the loop
     * does not break, so the last match wins. Without a snapshot or a match, the id falls back to
     * mUserManager's user id. The value is Y when checked and N otherwise.
     */
    public void prefillRequest() {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class, "prefillRequest", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        String OtherDetailId = "";
        if (userDetails != null && userDetails.getContact_data() != null) {
            List<OtherDetail> otherDetailsList = userDetails.getContact_data().getOther_details();
            if (otherDetailsList != null) {
                for (OtherDetail otherDetail : otherDetailsList) {
                    if (otherDetail.getCategory() != null && otherDetail.getName() != null) {
                        if (otherDetail.getCategory().equalsIgnoreCase("ExpressCheckout")) {
                            if (otherDetail.getName().equalsIgnoreCase("PrefillTravellerInfo")) {
                                OtherDetailId = otherDetail.getId();
                            }
                        }
                    }
                }
            }
        }
        // An empty id means no matching entry was found. A matching entry whose id is itself empty
        // also falls back to the user id.
        if(OtherDetailId.equalsIgnoreCase("")){
            OtherDetailId = mUserManager.getUserId();
        }
        String createRequestData = createUserRequest(mPreTravellerInfoBtn.isChecked() == true ? "Y" : "N", OtherDetailId);
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(createRequestData);
        } catch (UnsupportedEncodingException e) {
            CleartripUtils.handleException(e);
        }
        CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
        client.addHeader("Accept", "text/json");
        // The cookie header is added only when PropertyUtil reports it as enabled for this
        // context.
        if (PropertyUtil.isHeaderCookieEnabled(this))
            client.addHeader("Cookie", mPreferencesManager.getUserCookie());

        client.post(this, "usr_prefill_switch", createRequestData, "application/json", new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
                    return;
                }

                // The reply text replaces the stored user JSON as a whole.
                mPreferencesManager.setUserJson(response);

                // The dialog is hidden first. setEditedDetails then reads mUserManager, not the
                // reply just stored.
                CleartripUtils.hideProgressDialog(SettingsCardDetails.this);
                setEditedDetails();
                // Uses the checkbox's current state, so a checked box shows the summary rows and
                // an unchecked one hides them.
                showHideTravellerInfo(String.valueOf(mPreTravellerInfoBtn.isChecked()));

            }

            @Override
            public void onFailure(Throwable error, String content) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
                    return;
                }
                super.onFailure(error, content);
                CleartripUtils.hideProgressDialog(self);
                checkGlobalInternetConnection();
            }


        });
    }

    /**
     * Builds the prefill switch body. Example: value Y and id 42 give
     * {"other_details":[{"id":"42","category":"ExpressCheckout","name":"PrefillTravellerInfo","value":"Y"}]},
     * with the keys in whatever order JSONObject writes them. A JSONException is passed to
     * handleException, and the array is still returned with whatever keys were put.
     */
    public String createUserRequest(String value, String id) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class, "createUserRequest", String.class,
                String.class);
        if (patch != null) {
            // The replacement's result is cast to String and returned in place of the built body.
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{value, id}).toPatchJoinPoint());
        }

        JSONObject prefillData = null;
        JSONArray dataArray = new JSONArray();
        prefillData = new JSONObject();
        try {
            prefillData.put("id", id);
            prefillData.put("category", "ExpressCheckout");
            prefillData.put("name", "PrefillTravellerInfo");
            prefillData.put("value", value);
        } catch (JSONException e) {
            CleartripUtils.handleException(e);
        }
        dataArray.put(prefillData);


        return "{\"other_details\":" + dataArray.toString() + "}";

    }

    /**
     * Runs on every return to the front, for example after AddAnotherCard closes. It re-reads the
     * prefill flag and re-renders the cards from stored data.
     */
    @Override
    protected void onResume() {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class, "onResume", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        super.onResume();
        // setChecked raises onCheckedChanged when the state changes. With the flag true that call
        // skips prefillRequest, and clearing the flag at the end lets later user taps send
        // requests.
        isPrefillChecked = true;
        if (mUserManager.isPrefillTravellerInfoEnabled()) {
            mPreTravellerInfoBtn.setChecked(true);
        } else {
            mPreTravellerInfoBtn.setChecked(false);
            // Only the unchecked branch hides the summary rows. The checked branch leaves their
            // visibility unchanged.
            primaryTravellerName.setVisibility(View.GONE);
            primaryTravellerNumber.setVisibility(View.GONE);
        }
        if ((mPreferencesManager.getUserProfileManager().getCards() == null) ||
                (mPreferencesManager.getUserProfileManager().getCards().size() <= 0)) {
            showNoCardsLayout();
        } else {
            setAdapter();
            cardsLayout.setVisibility(View.VISIBLE);
            lytTouchScreen.setVisibility(View.GONE);
        }
        isPrefillChecked = false;
    }

    /**
     * Reads the usr_delete_card reply as a JSON array of the remaining cards, and every listed key
     * is required. A missing key or bad JSON stops parsing, and the user's card list is then
     * left as it was.
     */
    public void setRemainingCardDetails(String s) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class, "setRemainingCardDetails", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s})
                    .toPatchJoinPoint());
            return;
        }
        List<CardDetails> list = new ArrayList<CardDetails>();
        try {
            JSONArray jArray = new JSONArray(s);
            // An empty array yields an empty list, which the delete callback then treats as no
            // cards left.
            for (int i = 0; i < jArray.length(); i++) {
                CardDetails carddetails = new CardDetails();
                JSONObject cardDetail = jArray.getJSONObject(i);
                carddetails.setId(cardDetail.getString("id"));
                carddetails.setNumber(cardDetail.getString("number"));
                carddetails.setExp_month(cardDetail.getString("exp_month"));
                carddetails.setExp_year(cardDetail.getString("exp_year"));
                carddetails.setName(cardDetail.getString("name"));
                carddetails.setBill_fname(cardDetail.getString("bill_fname"));
                carddetails.setBill_lname(cardDetail.getString("bill_lname"));
                carddetails.setBill_address(cardDetail.getString("bill_address"));
                carddetails.setBill_city(cardDetail.getString("bill_city"));
                carddetails.setBill_state(cardDetail.getString("bill_state"));
                carddetails.setBill_country(cardDetail.getString("bill_country"));
                carddetails.setBill_pcode(cardDetail.getString("bill_pcode"));
                // bank and credit_debit are not read from this reply, and cardLayout adds the bank
                // suffix only when both are non-null.
                carddetails.setType(cardDetail.getString("type"));
                list.add(carddetails);
            }
        } catch (JSONException e) {
            CleartripUtils.handleException(e);
            return;
        }
        // Only mUserManager's user changes. The card count checked in onCreate and onResume comes
        // from the preferences' profile manager instead.
        mUserManager.getUser().setCard_details(list);
    }

    /**
     * Seeds the edit form from mUserManager's personal data and from the number label. Each field
     * is set only when its source is non-null or non-empty, so fields without data keep their
     * previous text. The spinner moves to index i only when a title is stored.
     */
    private void fillPreTravellerInfo(int i) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class, "fillPreTravellerInfo", int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(i)})
                    .toPatchJoinPoint());
            return;
        }
        if (mUserManager.primaryTravellerPersonalData() != null && mUserManager.primaryTravellerPersonalData().getTitle() != null) {
            spinner.setSelection(i);

        }
        if (mUserManager.primaryTravellerPersonalData() != null && mUserManager.primaryTravellerPersonalData().getFirst_name() != null) {
            priTravellerFname.setText(mUserManager.primaryTravellerPersonalData().getFirst_name());

        }
        if (mUserManager.primaryTravellerPersonalData() != null && mUserManager.primaryTravellerPersonalData().getLast_name() != null) {
            priTravellerLname.setText(mUserManager.primaryTravellerPersonalData().getLast_name());
        }
        // The mobile field is filled from the label's current text, which is why setEditedDetails
        // must run before this method.
        if (mUserNumberText.getText().toString() != null && !mUserNumberText.getText().toString().equalsIgnoreCase("")) {
            priTravellerMobile.setText(mUserNumberText.getText().toString());
        }
    }

    /**
     * Both add-card paths open AddAnotherCard. They differ only in the isNoCard extra, which is
     * the string true from the empty state and false from the card list.
     */
    @Override
    public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
                    .toPatchJoinPoint());
            return;
        }
        switch (v.getId()) {
            case R.id.btnAddingCard:
                Intent intent = new Intent(this, AddAnotherCard.class);
                intent.putExtra("isNoCard", "true");
                startActivity(intent);
                break;
            case R.id.lytAddAnotherCard:
                Intent i = new Intent(this, AddAnotherCard.class);
                i.putExtra("isNoCard", "false");
                startActivity(i);
                break;
            // Tapping the row flips the checkbox. That raises onCheckedChanged and so sends the
            // prefill request.
            case R.id.layout_prefill_checkbox:
                if (mPreTravellerInfoBtn.isChecked()) {
                    mPreTravellerInfoBtn.setChecked(false);
                } else {
                    mPreTravellerInfoBtn.setChecked(true);
                }
                break;
            // The name and number rows behave the same way: both hide the summary and open the
            // edit form on a white background.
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
            case R.id.btnContinue:
                // On valid input, the form is hidden and the summary rows are shown at once,
                // before the server replies. The labels are refreshed only in the success
                // callback.
                if (isFormValid()) {
                    CleartripUtils.showProgressDialog(self, getString(R.string.saving_your_preferences_));
                    editTravellerInfo();
                    editPrimaryTravellerLayout.setVisibility(View.GONE);
                    primaryTravellerName.setVisibility(View.VISIBLE);
                    primaryTravellerNumber.setVisibility(View.VISIBLE);
                } else {
                    CleartripUtils.showToast(self, getString(R.string.please_check_the_input_parameters));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The form fails when the selected spinner item equals the R.string.title text, ignoring case,
     * or when first name, last name or mobile is empty. Text made only of spaces counts as filled.
     * Example: a chosen title with both names filled but an empty mobile returns false.
     */
    public boolean isFormValid() {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class, "isFormValid", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        boolean isFormValid = true;
        if (spinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.title))) {
            isFormValid = false;
        }
        if (priTravellerFname.getText().toString().equalsIgnoreCase("") || priTravellerLname.getText().toString().equalsIgnoreCase("") || priTravellerMobile.getText().toString().equalsIgnoreCase("")) {
            isFormValid = false;
        }
        return isFormValid;
    }

    /**
     * Empties cardList and returns a new vertical layout with one inflated addcard_leg row per
     * card, which the caller must add to cardList. Each row shows a logo, the spaced card number
     * and the card name. A bullet and the bank are appended when bank is non-null and not the text
     * null, and credit_debit is non-null. Tapping a row asks for confirmation, then deletes that
     * card.
     */
    public LinearLayout cardLayout(List<CardDetails> cardDetails) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class, "cardLayout", List.class);
        if (patch != null) {
            return (LinearLayout) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{cardDetails}).toPatchJoinPoint());
        }
        // Clearing first means that repeated calls from onCreate, onResume and the delete callback
        // leave one list instead of stacking copies.
        if (cardList.getChildCount() > 0) {
            cardList.removeAllViews();
        }
        final LinearLayout cardLegLayout = new LinearLayout(this);
        cardLegLayout.setOrientation(LinearLayout.VERTICAL);


        for (int i = 0; i < cardDetails.size(); i++) {
            // card is final so that this row's delete listener captures this row's card and its
            // id.
            final CardDetails card = cardDetails.get(i);
            LayoutInflater linflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = linflater.inflate(R.layout.addcard_leg, cardLegLayout, false);
            CardLegViewHolder holder = new CardLegViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imgCardIcon);
            holder.cardNumber = (TextView) convertView.findViewById(R.id.txtCardNumCardLeg);
            holder.bankName = (TextView) convertView.findViewById(R.id.txtCardNameBankName);
            String icon = CreditCardType.getCardLogo(cardDetails.get(i).getType());
            // The drawable is found by the name that getCardLogo returns. An unknown name gives id
            // 0, and setBackgroundResource(0) removes the background instead of throwing.
            int resID = getResources().getIdentifier((getPackageName() + ":drawable/" + icon), null, null);
            holder.icon.setBackgroundResource(resID);
            holder.cardNumber.setText(CleartripUtils.getStoredCardNumberWithSpace(cardDetails.get(i).getNumber()));
            if (cardDetails.get(i).getBank() != null && !cardDetails.get(i).getBank().equalsIgnoreCase("null") &&
                    cardDetails.get(i).getCredit_debit() != null && !cardDetails.get(i).getCredit_debit().equalsIgnoreCase(null)) {
                holder.bankName.setText(cardDetails.get(i).getName() + " " + "\u25CF" + " " + cardDetails.get(i).getBank());
            } else
                holder.bankName.setText(cardDetails.get(i).getName());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                        return;
                    }
                    final AlertDialog dialog = new AlertDialog.Builder(SettingsCardDetails.this).create();
                    dialog.setMessage(getString(R.string.delete_this_card_));
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick",
                                    DialogInterface.class, int.class);
                            if (patch != null) {
                                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                        .setClassOfMethod(patch.getClassForPatch())
                                        .setMethod(patch.getMethodForPatch()).setTarget(this)
                                        .setArguments(new Object[]{dialog, new Integer(which)}).toPatchJoinPoint());
                                return;
                            }
                            CleartripUtils.showProgressDialog(self, getString(R.string.deleting_this_card));
                            CleartripAsyncHttpClient delClient = new CleartripAsyncHttpClient();
                            delClient.addHeader("Accept", "*/*");
                            // The body sent is the card id string on its own, and the reply is
                            // parsed as the remaining cards.
                            delClient.post(SettingsCardDetails.this, "usr_delete_card", card.getId(), "application/json", new CleartripHttpResponseHandler() {
                                @Override
                                public void onSuccess(String s) {
                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                                .setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                                .setArguments(new Object[]{s}).toPatchJoinPoint());
                                        return;
                                    }

                                    super.onSuccess(s);

                                    // setRemainingCardDetails must replace the user's card list
                                    // before cardLayout redraws it. If parsing failed, the
                                    // previous list is redrawn unchanged.
                                    setRemainingCardDetails(s);
                                    cardList.addView(cardLayout(mUserManager.getUser().getCard_details()));
                                    // An empty remaining list switches to the empty state, and
                                    // cardLayout has already emptied cardList.
                                    if (mUserManager.getUser().getCard_details().isEmpty()) {
                                        showNoCardsLayout();
                                    }
                                    CleartripUtils.hideProgressDialog(SettingsCardDetails.this);
                                }

                                @Override
                                public void onFailure(Throwable error, String content) {
                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure",
                                            Throwable.class, String.class);
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                                .setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                                .setArguments(new Object[]{error, content}).toPatchJoinPoint());
                                        return;
                                    }
                                    super.onFailure(error, content);
                                    CleartripUtils.hideProgressDialog(SettingsCardDetails.this);
                                    checkGlobalInternetConnection();
                                }
                            });
                            // The dialog closes as soon as the request is sent, without waiting
                            // for the reply.
                            dialog.cancel();
                        }
                    });
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick",
                                    DialogInterface.class, int.class);
                            if (patch != null) {
                                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                        .setClassOfMethod(patch.getClassForPatch())
                                        .setMethod(patch.getMethodForPatch()).setTarget(this)
                                        .setArguments(new Object[]{dialog, new Integer(which)}).toPatchJoinPoint());
                                return;
                            }
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
            });
            cardLegLayout.addView(convertView);
        }
        return cardLegLayout;
    }

    /**
     * Any state change not made by onResume shows a saving dialog and calls prefillRequest, whose
     * callbacks hide that dialog.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class, "onCheckedChanged", CompoundButton.class,
                boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{compoundButton, new Boolean(isChecked)}).toPatchJoinPoint());
            return;
        }
        if (!isPrefillChecked) {
            CleartripUtils.showProgressDialog(this, getString(R.string.saving_your_preferences));
            prefillRequest();
        }
    }

    /**
     * Built fresh for each row in cardLayout and not attached to the row view, so it only groups
     * that row's three looked-up views.
     */
    @HanselInclude
    private static class CardLegViewHolder {
        private ImageView icon;
        private TextView cardNumber;
        private TextView bankName;
    }

    /**
     * Follows the same flow as the title field's click listener: rebuild the title adapter, reset
     * to position 0, open the dropdown, and copy the choice into the title field. hasFocus is not
     * checked, so this runs both when focus arrives and when it leaves.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class, "onFocusChange", View.class,
                boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{v, new Boolean(hasFocus)}).toPatchJoinPoint());
            return;
        }
        spinner = (Spinner) findViewById(R.id.titleSpinner);
        spinner.setPrompt(getString(R.string.select_a_title));
        spinner.setSelection(0);
        final String[] items = getResources().getStringArray(R.array.adult_titles);
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, items);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemSelected",
                        AdapterView.class, View.class, int.class, long.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this)
                            .setArguments(new Object[]{parent, view, new Integer(position), new Long(id)})
                            .toPatchJoinPoint());
                    return;
                }
                priTravellerTitle.setText(parent.getItemAtPosition(position)
                        .toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onNothingSelected",
                        AdapterView.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{parent}).toPatchJoinPoint());
                }
            }

        });
        spinner.performClick();


    }


    /**
     * Returns true exactly when mUserManager holds a user. setAdapter, setRemainingCardDetails and
     * the delete callback all dereference that user.
     */
    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class,
                "isStoreDataAndPreferenceManagerDataConsistent", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        if (null != mUserManager.getUser()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The screen name is the event name of the SETTINGS_CARD_DETAILS constant.
     */
    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails.class, "getScreenName", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        return LocalyticsConstants.SETTINGS_CARD_DETAILS.getEventName();
    }
}
