package com.quanetia.android.activity.trains;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.NumberPicker;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.utils.CleartripUtils;

import java.util.ArrayList;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * Picks the train travellers on a screen of its own: adults, children, senior men and senior
 * women, each 0 to 6 and 6 in all, as the search form's dialog does. The extra "noOfTravellers"
 * (the four counts as strings, in that order) comes in and goes back with RESULT_OK on Done.
 * TrainsSearchFragment builds the intent; it shows the dialog instead.
 */
@HanselInclude
public class TrainsTravellersPickActivity extends BaseActivity {

    private static final int MAX_TRAVELLERS = 6;
    private static final int MENU_DONE = 1;
    private final NumberPicker[] pickers = new NumberPicker[4];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_travellers_pick);
        pickers[0] = (NumberPicker) findViewById(R.id.adults);
        pickers[1] = (NumberPicker) findViewById(R.id.childs);
        pickers[2] = (NumberPicker) findViewById(R.id.srmen);
        pickers[3] = (NumberPicker) findViewById(R.id.srwomen);
        ArrayList<String> counts = getIntent().getStringArrayListExtra("noOfTravellers");
        for (int i = 0; i < pickers.length; i++) {
            pickers[i].setMinValue(0);
            pickers[i].setMaxValue(MAX_TRAVELLERS);
            int value = 0;
            try {
                if (counts != null && counts.size() > i)
                    value = Integer.parseInt(counts.get(i));
            } catch (NumberFormatException e) {
                CleartripUtils.handleException(e);
            }
            pickers[i].setValue(value);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_DONE, Menu.NONE, R.string.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DONE) {
            int total = 0;
            ArrayList<String> counts = new ArrayList<String>();
            for (NumberPicker picker : pickers) {
                total += picker.getValue();
                counts.add(String.valueOf(picker.getValue()));
            }
            if (total == 0 || total > MAX_TRAVELLERS) {
                CleartripUtils.showToast(self, getString(R.string.trn_pick_one_to_six_travellers));
                return true;
            }
            Intent data = new Intent();
            data.putStringArrayListExtra("noOfTravellers", counts);
            setResult(RESULT_OK, data);
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "trains_travellers_pick";
    }
}
