package com.quanetia.android.activity.trains;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.handlers.TrainsTravellerHandler;
import com.quanetia.android.model.trains.TrainsSearchCriteria;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.CleartripUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.ButterKnife;
import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * Train passengers and contact details. It is opened by TrainsItineraryActivity. There is one row
 * per searched traveller (adults, children, senior men, senior women); a row opens
 * TrainsTravellersEditActivity, which returns result code 500 with the traveller. Continue checks
 * that every row is filled and the mobile number and e-mail are valid, then posts the itinerary's
 * travellers as JSON to "trn_traveller"; TrainsTravellerHandler opens TrainsPaymentActivity.
 */
@HanselInclude
public class TrainsTravellersActivity extends TrainBaseActivity implements View.OnClickListener {

    /** Result code of TrainsTravellersEditActivity. */
    private static final int TRAVALLER_EDIT = 500;

    EditText trainMobileNumber;
    EditText trainEmailAddress;
    CheckBox prefBerthCheckbox;
    Button trainTravellerButton;
    View lytTravellerFRE;

    private LinearLayout travellersLayout;
    /** One map per row: type, id and, once edited, the values returned by the edit screen. */
    private final List<HashMap<String, String>> travellers = new ArrayList<HashMap<String, String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_travellers);
        ButterKnife.bind(this);
        setUpActionBarHeader(getString(R.string.trn_travellers), "");
        TrainsSearchCriteria criteria = mPreferencesManager.getTrainsSearchCriteria();
        if (criteria == null || storeData.trainsItinerary == null) {
            showServiceNotAvailableOrNoInternet();
            return;
        }
        travellersLayout = (LinearLayout) findViewById(R.id.train_travellers_list);
        addRows("Adult", getString(R.string.adult), criteria.getAdults());
        addRows("Child", getString(R.string.child), criteria.getChildren());
        addRows("Srmen", getString(R.string.trn_senior_man), criteria.getSrmen());
        addRows("Srwomen", getString(R.string.trn_senior_woman), criteria.getSrwomen());
        if (mPreferencesManager.getUserLoggedStatus()) {
            trainEmailAddress.setText(mPreferencesManager.getUserNameLogin());
            trainMobileNumber.setText(mPreferencesManager.getUserMobileNumber());
        }
        trainTravellerButton.setOnClickListener(this);
        // The first-run hint covers the list until it is tapped.
        lytTravellerFRE.setOnClickListener(this);
    }

    private void addRows(String type, String label, int count) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 1; i <= count; i++) {
            HashMap<String, String> traveller = new HashMap<String, String>();
            traveller.put("type", type);
            traveller.put("id", type + i);
            traveller.put("label", label + " " + i);
            final int index = travellers.size();
            travellers.add(traveller);
            View row = inflater.inflate(R.layout.train_traveller_row, travellersLayout, false);
            ((TextView) row.findViewById(R.id.txtTrainTravellerName)).setText(label + " " + i);
            row.setTag(index);
            row.setOnClickListener(this);
            travellersLayout.addView(row);
        }
    }

    private void openEditor(int index) {
        HashMap<String, String> traveller = travellers.get(index);
        Intent intent = new Intent(self, TrainsTravellersEditActivity.class);
        intent.putExtra("Type", traveller.get("type"));
        intent.putExtra("clickedTraveller", String.valueOf(index));
        intent.putExtra("id", traveller.get("id"));
        boolean filled = traveller.containsKey("firstName");
        intent.putExtra("isFilled", String.valueOf(filled));
        if (filled) {
            intent.putExtra(getString(R.string.title), traveller.get("title"));
            intent.putExtra("FirstName", traveller.get("firstName"));
            intent.putExtra("LastName", traveller.get("lastName"));
            intent.putExtra("Age", traveller.get("age"));
            intent.putExtra("Berth-preference", traveller.get("berthPreference"));
            intent.putExtra("Meal-preference", traveller.get("mealPref"));
            intent.putExtra("Id-proof", traveller.get("idProof"));
            intent.putExtra("Id-Number", traveller.get("idNumber"));
        }
        startActivityForResult(intent, TRAVALLER_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != TRAVALLER_EDIT || data == null || data.getStringExtra("clickedTraveller") == null) {
            return;
        }
        int index;
        try {
            index = Integer.parseInt(data.getStringExtra("clickedTraveller"));
        } catch (NumberFormatException e) {
            CleartripUtils.handleException(e);
            return;
        }
        if (index < 0 || index >= travellers.size()) {
            return;
        }
        HashMap<String, String> traveller = travellers.get(index);
        for (String key : new String[]{"title", "firstName", "lastName", "age", "berthPreference", "mealPref", "idProof", "idNumber"}) {
            String value = data.getStringExtra(key);
            if (value != null) {
                traveller.put(key, value);
            }
        }
        View row = travellersLayout.getChildAt(index);
        ((TextView) row.findViewById(R.id.txtTrainTravellerName)).setText(
                traveller.get("title") + " " + traveller.get("firstName") + " " + traveller.get("lastName"));
        ((TextView) row.findViewById(R.id.txtTrainTravellerDetails)).setText(
                traveller.get("label") + ", " + traveller.get("age"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.train_traveller_button) {
            submitTravellers();
        } else if (v.getId() == R.id.magicTravellertLayout) {
            lytTravellerFRE.setVisibility(View.GONE);
        } else if (v.getTag() instanceof Integer) {
            openEditor((Integer) v.getTag());
        }
    }

    private void submitTravellers() {
        for (int i = 0; i < travellers.size(); i++) {
            if (!travellers.get(i).containsKey("firstName")) {
                CleartripUtils.showToast(self, getString(R.string.trn_enter_all_traveller_details));
                openEditor(i);
                return;
            }
        }
        String mobile = trainMobileNumber.getText().toString().trim();
        String email = trainEmailAddress.getText().toString().trim();
        if (!mobile.matches("[0-9]{10}")) {
            CleartripUtils.showToast(self, getString(R.string.mobile_number_is_not_valid));
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            CleartripUtils.showToast(self, getString(R.string.trn_enter_valid_email));
            return;
        }
        String requestJson;
        try {
            requestJson = buildRequestJson(mobile, email);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
            return;
        }
        CleartripUtils.showProgressDialog(self, getString(R.string.trn_please_wait));
        CleartripAsyncHttpClient httpClient = new CleartripAsyncHttpClient();
        httpClient.addHeader("Accept", "text/json");
        httpClient.addHeader("content-type", "application/json");
        TrainsTravellerHandler handler = new TrainsTravellerHandler(self);
        getHandlers().add(handler);
        httpClient.post(self, "trn_traveller", requestJson, "application/json", handler);
    }

    /**
     * {itinerary_id, mobile, email, book_only_confirmed_berth, trv: [{type, title, first_name,
     * last_name, age, berth_pref, meal_pref, id_proof, id_number}]} with the berth and meal codes
     * of CleartripTrainUtils' maps.
     */
    private String buildRequestJson(String mobile, String email) throws Exception {
        JSONObject request = new JSONObject();
        request.put("itinerary_id", storeData.trainsItinerary.getItinerary_id());
        request.put("mobile", mobile);
        request.put("email", email);
        request.put("book_only_confirmed_berth", prefBerthCheckbox.isChecked());
        JSONArray trv = new JSONArray();
        for (HashMap<String, String> traveller : travellers) {
            JSONObject t = new JSONObject();
            t.put("type", traveller.get("type"));
            t.put("title", traveller.get("title"));
            t.put("first_name", traveller.get("firstName"));
            t.put("last_name", traveller.get("lastName"));
            t.put("age", traveller.get("age"));
            t.put("berth_pref", CleartripTrainUtils.getBerthPrefernceCode(traveller.get("berthPreference")));
            if (!TextUtils.isEmpty(traveller.get("mealPref"))) {
                String meal = CleartripTrainUtils.mealMap.get(traveller.get("mealPref"));
                t.put("meal_pref", meal != null ? meal : traveller.get("mealPref"));
            }
            if (!TextUtils.isEmpty(traveller.get("idProof"))) {
                String idProof = CleartripTrainUtils.idMap.get(traveller.get("idProof"));
                t.put("id_proof", idProof != null ? idProof : traveller.get("idProof"));
                t.put("id_number", traveller.get("idNumber"));
            }
            trv.put(t);
        }
        request.put("trv", trv);
        return request.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return storeData.trainsItinerary != null;
    }

    @Override
    public String getScreenName() {
        return "trains_travellers";
    }
}
