/*
 * Shows a modal form for editing one train traveller and returns the entries to the calling
 * screen. onCreate reads the traveller type and any prefill values from the intent extras. It then
 * decides from the stored itinerary whether meal preference and ID proof apply, builds the
 * spinners through setTravellerSpinners, and restores earlier choices. Saving runs isFormValid,
 * which gathers toast messages in errorString and marks name fields with inline errors; on
 * success, validateAndSubmitForm packs the values into a result intent and finishes. Every method
 * first asks HanselCrashReporter.getPatch for a replacement and, if one is returned, applies it
 * instead of its own body.
 */
package com.quanetia.android.activity.trains;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.adapter.SingleChoiceItemAdapter;
import com.quanetia.android.model.trains.TrainsSearchCriteria;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;

@HanselInclude
public class TrainsTravellersEditActivity extends TrainBaseActivity implements View.OnClickListener {
    @Bind(R.id.crossButtonTrainsEditTraveller) ImageView crossButtonTrainsEditTraveller;
    @Bind(R.id.trains_traveller_edit_Spinner) Spinner titleSpinner;
    @Bind(R.id.trains_traveller_age_Spinner) Spinner ageSpinner;
    @Bind(R.id.trains_traveller_berth_Spinner) Spinner berthSpinner;
    @Bind(R.id.trains_traveller_meal_Spinner) Spinner mealSpinner;
    @Bind(R.id.trains_traveller_id_Spinner) Spinner idSpinner;
    @Bind(R.id.trains_edt_first_name) EditText firstName;
    @Bind(R.id.trains_edt_last_name) EditText lastName;
    @Bind(R.id.trains_save_traveller_info) Button saveTravellers;
    @Bind(R.id.train_edt_id_number) EditText idNumber;
    @Bind(R.id.seniorCitizenTextView) TextView seniorCitizenTextView;
    /**
     * Result code passed to setResult on a successful save, so the caller receives 500 as the
     * resultCode rather than RESULT_OK.
     */
    private static final int TRAVALLER_EDIT = 500;
    /**
     * Kept so onCreate can map prefilled values back to positions. mealAdapter and idAdapter are
     * created only when their flags are true and stay null otherwise.
     */
    private SingleChoiceItemAdapter titleAdapter, ageAdapter, berthAdapter, mealAdapter, idAdapter;
    /**
     * Set once in onCreate before the spinners are built. They decide which optional rows are
     * shown, prefilled, validated and sent back.
     */
    private boolean isMealPrefRequired = false, isIdProofRequired = false;
    private String id;
    /**
     * Separator views found by setLayoutForTrains and made visible together with the meal and ID
     * rows.
     */
    private View mealSeprateline, idSeperateline;
    /**
     * Traveller category from the "Type" extra, compared ignoring case against Child, Adult, Srmen
     * and Srwomen. It chooses the titles and the age range, and is returned unchanged in the
     * result.
     */
    private String type;
    private String clickedTraveller;
    /**
     * Rebuilt on each isFormValid call. It holds only the messages meant for the toast, not the
     * inline field errors.
     */
    private StringBuffer errorString;
    private TrainsSearchCriteria trainSearchCriteria;

    @Override public void onCreate(Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(TrainsTravellersEditActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
        } else {
            super.onCreate(savedInstanceState);
            // The layout must be set before the separator lookup and ButterKnife.bind, since both
            // search it. The click listeners below can only be attached after bind fills the
            // fields.
            setContentView(R.layout.activity_trains_traveller_edit);
            setLayoutForTrains();
            ButterKnife.bind(this);
            setUpActionBarHeaderForModalWindow(getString(R.string.edit_traveller_info), "");
            crossButtonTrainsEditTraveller.setOnClickListener(this);
            saveTravellers.setOnClickListener(this);
            trainSearchCriteria = mPreferencesManager.getTrainsSearchCriteria();
            // Type, clickedTraveller and id must be read before setTravellerSpinners, which
            // branches on type.
            type = getIntent().getExtras().getString("Type");
            clickedTraveller = getIntent().getExtras().getString("clickedTraveller");
            id = getIntent().getExtras().getString("id");
            try {
                // Meal preference applies only when the itinerary's nested train entry reports the
                // text "true" in any letter case. Any exception while walking this chain goes to
                // handleException and leaves the flag false.
                if (storeData.trainsItinerary.getTrs() != null && storeData.trainsItinerary.getTrs().getTr() != null && storeData.trainsItinerary.getTrs()
                    .getTr()
                    .getTs() != null && storeData.trainsItinerary.getTrs()
                    .getTr()
                    .getTs()
                    .getT() != null && storeData.trainsItinerary.getTrs().getTr().getTs().getT().getMealpref() != null && storeData.trainsItinerary.getTrs()
                    .getTr()
                    .getTs()
                    .getT()
                    .getMealpref()
                    .equalsIgnoreCase("true")) {
                    isMealPrefRequired = true;
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            // ID proof follows the tatkal flag, so tatkal bookings get the ID spinner and the ID
            // number field.
            isIdProofRequired = storeData.trainsItinerary.isTatkal();
            // The senior citizen note appears only for Srmen or Srwomen travellers on bookings
            // that are not tatkal.
            if (type.equalsIgnoreCase("Srmen") || type.equalsIgnoreCase("Srwomen")) {
                if (!isIdProofRequired) {
                    seniorCitizenTextView.setVisibility(View.VISIBLE);
                }
            }
            //setting all spinners for the travellers
            setTravellerSpinners();
            // Prefill runs after setTravellerSpinners because each restored choice is located with
            // getPosition on an adapter built there.
            if (getIntent().getExtras().getString("isFilled").equalsIgnoreCase("true")) {
                // The title extra is keyed by the text of R.string.title, not by a literal key.
                String title = getIntent().getExtras().getString(getString(R.string.title));
                String firstname = getIntent().getExtras().getString("FirstName");
                String lastname = getIntent().getExtras().getString("LastName");
                String age = getIntent().getExtras().getString("Age");
                String berth_preference = getIntent().getExtras().getString("Berth-preference");
                String meal_preference = getIntent().getExtras().getString("Meal-preference");
                String id_proof = getIntent().getExtras().getString("Id-proof");
                String id_number = getIntent().getExtras().getString("Id-Number");
                id = getIntent().getExtras().getString("id");
                if (title != null && title.length() > 0) {
                    titleSpinner.setSelection(titleAdapter.getPosition(title));
                }
                if (firstname != null && firstname.length() > 0) {
                    firstName.setText(firstname);
                }
                if (lastname != null && lastname.length() > 0) {
                    lastName.setText(lastname);
                }
                if (age != null && age.length() > 0) {
                    ageSpinner.setSelection(ageAdapter.getPosition(age));
                }
                // A nonempty berth preference is restored; otherwise the spinner only gets a
                // prompt.
                if (berth_preference != null && berth_preference.length() > 0 || !TextUtils.isEmpty(berth_preference)) {
                    berthSpinner.setSelection(berthAdapter.getPosition(berth_preference));
                } else {
                    berthSpinner.setPrompt(getResources().getString(R.string.select_berth_preference));
                }
                // Meal and ID values are restored only when their rows were built; otherwise only
                // the prompt is set.
                if (isMealPrefRequired && meal_preference != null && meal_preference.length() > 0) {
                    mealSpinner.setSelection(mealAdapter.getPosition(meal_preference));
                } else {
                    mealSpinner.setPrompt(getResources().getString(R.string.select_meal_preference));
                }
                if (isIdProofRequired && id_proof != null && id_proof.length() > 0) {
                    idSpinner.setSelection(idAdapter.getPosition(id_proof));
                } else {
                    idSpinner.setPrompt(getResources().getString(R.string.select_your_id));
                }
                if (isIdProofRequired && id_number != null && id_number.length() > 0) {
                    idNumber.setText(id_number);
                }
            }
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        Patch patch = HanselCrashReporter.getPatch(TrainsTravellersEditActivity.class, "onOptionsItemSelected", MenuItem.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{item}).toPatchJoinPoint()));
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return super.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Finds the two separators, which ButterKnife does not bind. It must run after setContentView
     * and before setTravellerSpinners, which changes their visibility.
     */
    private void setLayoutForTrains() {
        Patch patch = HanselCrashReporter.getPatch(TrainsTravellersEditActivity.class, "setLayoutForTrains", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            mealSeprateline = findViewById(R.id.trains_traveller_meal_Spinner_seperator);
            idSeperateline = findViewById(R.id.trains_traveller_id_Spinner_seperator);
        }
    }

    /**
     * Fills every spinner according to the traveller type and booking state. The title, berth and
     * age adapters are always created, the meal and ID ones only when their flags are set, and
     * each adapter treats its first item as a hint.
     */
    private void setTravellerSpinners() {
        Patch patch = HanselCrashReporter.getPatch(TrainsTravellersEditActivity.class, "setTravellerSpinners", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            final ArrayList<String> ageData = new ArrayList<String>();
            String[] titles = null;
            int i = 0, maxAge = 0;
            // Types matching none of these branches, Adult included, get the general adult titles.
            if (type.equalsIgnoreCase("Child")) {
                //for child
                titles = getResources().getStringArray(R.array.child_titles);
            } else if (type.equalsIgnoreCase("Srwomen")) {
                //for senior woman
                titles = getResources().getStringArray(R.array.srwoman_titles);
            } else if (type.equalsIgnoreCase("Srmen")) {
                //for senior man
                titles = getResources().getStringArray(R.array.srman_titles);
            } else {
                //for other adults
                titles = getResources().getStringArray(R.array.trn_adult_titles);
            }
            titleAdapter = new SingleChoiceItemAdapter(TrainsTravellersEditActivity.this, R.layout.list_item_single_choice, titles, titleSpinner);
            titleAdapter.setIsFirstItemHint(true);
            titleSpinner.setAdapter(titleAdapter);
            titleSpinner.setPrompt(getString(R.string.pick_a_title));
            //setting berth types
            String[] berthTypes = null;
            String trainType;
            // The berth list starts from the itinerary's berth preference but is replaced by the
            // search criteria's travel class whenever the two differ. The list therefore always
            // follows the travel class, ignoring case: berthpref "3A" with class "2A" yields the
            // 2A list.
            if (storeData.trainsItinerary.getTrs() != null && storeData.trainsItinerary.getTrs().getTr() != null && storeData.trainsItinerary.getTrs()
                .getTr()
                .getTs() != null && storeData.trainsItinerary.getTrs()
                .getTr()
                .getTs()
                .getT() != null && storeData.trainsItinerary.getTrs().getTr().getTs().getT().getBerthpref() != null && !storeData.trainsItinerary.getTrs()
                .getTr()
                .getTs()
                .getT()
                .getBerthpref()
                .equalsIgnoreCase("")) {
                trainType = storeData.trainsItinerary.getTrs().getTr().getTs().getT().getBerthpref();
                if (!trainType.equalsIgnoreCase(trainSearchCriteria.getTravellClass())) {
                    trainType = trainSearchCriteria.getTravellClass();
                }
            } else {
                trainType = trainSearchCriteria.getTravellClass();
            }
            // SL and 3A share one list and CC and 2S share another, 2A has its own, and every
            // other class gets the FC list.
            if (trainType.equalsIgnoreCase("SL") || trainType.equalsIgnoreCase("3A")) {
                berthTypes = getResources().getStringArray(R.array.berth_types_SL);
            } else if (trainType.equalsIgnoreCase("2A")) {
                berthTypes = getResources().getStringArray(R.array.berth_types_2A);
            } else if (trainType.equalsIgnoreCase("CC") || trainType.equalsIgnoreCase("2S")) {
                berthTypes = getResources().getStringArray(R.array.berth_types_CC);
            } else {
                berthTypes = getResources().getStringArray(R.array.berth_types_FC);
            }
            berthAdapter = new SingleChoiceItemAdapter(TrainsTravellersEditActivity.this, R.layout.list_item_single_choice, berthTypes, berthSpinner);
            berthAdapter.setIsFirstItemHint(true);
            berthSpinner.setAdapter(berthAdapter);
            berthSpinner.setPrompt(getString(R.string.select_your_berth_preference));
            //adding age values to the spinner according to the traveller type
            if (type.equalsIgnoreCase("Child")) {
                //for child
                i = 5;
                maxAge = 11;
            } else if (type.equalsIgnoreCase("Adult")) {
                //for adult
                i = 12;
                maxAge = 125;
            } else if (type.equalsIgnoreCase("Srmen")) {
                //for senior man
                i = 60;
                maxAge = 125;
            } else if (type.equalsIgnoreCase("Srwomen")) {
                //for senior woman
                i = 58;
                maxAge = 125;
            }
            // Ages run inclusive from i to maxAge. Child gives 5 to 11 (seven entries) and Srwomen
            // gives 58 to 125 (sixty-eight entries). A type matching none of the four leaves both
            // at 0 and yields the single age 0.
            for (int j = i; j <= maxAge; j++) {
                ageData.add(String.valueOf(j));
            }
            // The hint text goes in at index 0 after the loop, so the adapter treats it as the
            // hint and isFormValid can spot an unchosen age by comparing against it.
            ageData.add(0, getString(R.string.age_in_years));
            ageAdapter = new SingleChoiceItemAdapter(TrainsTravellersEditActivity.this, R.layout.list_item_single_choice, ageData, ageSpinner);
            ageAdapter.setIsFirstItemHint(true);
            ageSpinner.setAdapter(ageAdapter);
            ageSpinner.setPrompt(getString(R.string.select_your_age));
            // The meal row and its separator are made visible only here; otherwise they keep the
            // layout's visibility.
            if (isMealPrefRequired) {
                mealSpinner.setVisibility(View.VISIBLE);
                mealSeprateline.setVisibility(View.VISIBLE);
                String[] meal_types = getResources().getStringArray(R.array.meal_types);
                mealAdapter = new SingleChoiceItemAdapter(TrainsTravellersEditActivity.this, R.layout.list_item_single_choice, meal_types, mealSpinner);
                mealAdapter.setIsFirstItemHint(true);
                mealSpinner.setAdapter(mealAdapter);
                mealSpinner.setPrompt(getString(R.string.select_your_meal_preference));
            }
            // The ID spinner, ID number field and separator likewise become visible only for
            // tatkal bookings.
            if (isIdProofRequired) {
                idSpinner.setVisibility(View.VISIBLE);
                idNumber.setVisibility(View.VISIBLE);
                idSeperateline.setVisibility(View.VISIBLE);
                String[] id_types = getResources().getStringArray(R.array.id_types);
                idAdapter = new SingleChoiceItemAdapter(TrainsTravellersEditActivity.this, R.layout.list_item_single_choice, id_types, idSpinner);
                idAdapter.setIsFirstItemHint(true);
                idSpinner.setAdapter(idAdapter);
                idSpinner.setPrompt(getString(R.string.select_your_id));
            }
        }
    }

    @Override public void onClick(View view) {
        Patch patch = HanselCrashReporter.getPatch(TrainsTravellersEditActivity.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view}).toPatchJoinPoint());
        } else {
            // Only the close and save views register this listener. Close finishes without setting
            // any result.
            switch (view.getId()) {
                //on clicking the close button
                case R.id.crossButtonTrainsEditTraveller:
                    finish();
                    break;
                //on clicking the submit button
                case R.id.trains_save_traveller_info:
                    validateAndSubmitForm();
                    break;
            }
        }
    }

    /**
     * When the form is valid, copies each visible field into a result intent under lower-camel
     * keys that differ from the incoming extras, and adds type, id and clickedTraveller unchanged.
     * It then finishes with result code 500. Meal and ID keys are added only when those rows
     * apply, so the caller finds them absent otherwise.
     */
    private void validateAndSubmitForm() {
        Patch patch = HanselCrashReporter.getPatch(TrainsTravellersEditActivity.class, "validateAndSubmitForm", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            if (isFormValid()) {
                //passing the data to the parent activity
                Intent intent = new Intent();
                intent.putExtra("firstName", firstName.getText().toString());
                intent.putExtra("lastName", lastName.getText().toString());
                intent.putExtra("age", ageSpinner.getSelectedItem().toString());
                intent.putExtra("berthPreference", berthSpinner.getSelectedItem().toString());
                intent.putExtra("title", titleSpinner.getSelectedItem().toString());
                intent.putExtra("clickedTraveller", clickedTraveller);
                if (isMealPrefRequired) {
                    intent.putExtra("mealPref", mealSpinner.getSelectedItem().toString());
                }
                if (isIdProofRequired) {
                    intent.putExtra("idProof", idSpinner.getSelectedItem().toString());
                    intent.putExtra("idNumber", idNumber.getText().toString());
                }
                intent.putExtra("type", type);
                intent.putExtra("id", id);
                setResult(TRAVALLER_EDIT, intent);
                finish();
            } else if (errorString.toString().length() > 0) {
                // Only the text before the first period is shown, so when several messages were
                // appended the toast carries just the earliest part.
                String[] error = errorString.toString().split("\\.");
                CleartripUtils.showToast(self, error[0]);
            }
        }
    }

    /**
     * Runs every check without stopping at the first failure, so all inline errors are set in one
     * pass. Failures shown by toast are appended to errorString in check order: title, name
     * length, age, berth, meal, ID type, ID number.
     */
    private boolean isFormValid() {
        Patch patch = HanselCrashReporter.getPatch(TrainsTravellersEditActivity.class, "isFormValid", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            boolean isValid = true;
            errorString = new StringBuffer();
            // A title counts as missing when the selection is blank or still equals the hint text
            // from R.string.title.
            if (titleSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("") || titleSpinner.getSelectedItem()
                .toString()
                .equalsIgnoreCase(getString(R.string.title))) {
                errorString.append(getString(R.string.title_can_t_be_left_blank_));
                isValid = false;
            }
            if (firstName.getText().toString().trim().equalsIgnoreCase("")) {
                firstName.setError(getString(R.string.firstname_can_t_be_left_blank));
                isValid = false;
            }
            // The pattern needs at least one ASCII letter, allows only letters, digits and spaces,
            // and lets digits or spaces come before the first letter: "2nd Lt" passes, while
            // "O'Neil" and "12" fail. A blank name fails it too, so this invalid message replaces
            // the blank message set just above.
            if (!firstName.getText().toString().trim().matches("^[\\d\\s]*[a-zA-Z][a-zA-Z0-9\\s]*$")) {
                firstName.setError(getString(R.string.please_enter_a_valid_firstname));
                isValid = false;
            }
            if (!lastName.getText().toString().trim().matches("^[\\d\\s]*[a-zA-Z][a-zA-Z0-9\\s]*$")) {
                lastName.setError(getString(R.string.please_enter_a_valid_lastname));
                isValid = false;
            }
            // Here the blank check comes after the pattern check, so a blank last name ends up
            // showing the blank message.
            if (lastName.getText().toString().trim().equalsIgnoreCase("")) {
                lastName.setError(getString(R.string.lastname_can_t_be_left_blank));
                isValid = false;
            }
            // Counts the untrimmed lengths of both names with no separator. For example, "Anand"
            // plus "Krishnamurthy" is 5 + 13 = 18, which is over 15, so the form fails.
            if ((lastName.getText().toString().length() + firstName.getText().toString().length()) > 15) {
                isValid = false;
                errorString.append(getString(R.string.passenger_s_full_name_can_t_be_more_than_15_characters_));
            }
            // An age still on the hint item equals R.string.age_in_years, which
            // setTravellerSpinners placed at index 0.
            if (ageSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.age_in_years))) {
                isValid = false;
                errorString.append(getString(R.string.age_can_t_be_left_blank_));
            }
            // The berth and meal checks compare the selection against their hint strings; the ID
            // check below uses R.string.select_id_proof.
            if (berthSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.select_berth_preference))) {
                isValid = false;
                errorString.append(getString(R.string.please_select_a_berth_preference_));
            }
            if (isMealPrefRequired) {
                if (mealSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.select_meal_preference))) {
                    isValid = false;
                    errorString.append(getString(R.string.please_select_a_meal_preference_));
                }
            }
            // the id fields are only populated for tatkal bookings
            if (isIdProofRequired && PropertyUtil.isTatkalIdMandatoryEnabled(this)) {
                if (idSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.select_id_proof))) {
                    isValid = false;
                    errorString.append(getString(R.string.id_proof_can_t_be_left_blank_));
                }
            }
            if (isIdProofRequired && PropertyUtil.isTatkalIdMandatoryEnabled(this)) {
                if (idNumber.getText().toString().trim().equalsIgnoreCase("")) {
                    isValid = false;
                    errorString.append(getString(R.string.identity_number_can_t_be_left_blank_));
                }
            }
            return isValid;
        }
    }

    /**
     * Returns true only when both the saved train search criteria and the stored itinerary are
     * present, the two sources onCreate reads.
     */
    @Override protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(TrainsTravellersEditActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            boolean isConsistent = false;
            if (mPreferencesManager.getTrainsSearchCriteria() != null && storeData.trainsItinerary != null) {
                isConsistent = true;
            }
            return isConsistent;
        }
    }

    /**
     * Returns the event name of the TRAINS_TRAVELLERS_EDIT constant as this screen's name.
     */
    @Override public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(TrainsTravellersEditActivity.class, "getScreenName", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            return LocalyticsConstants.TRAINS_TRAVELLERS_EDIT.getEventName();
        }
    }
}
