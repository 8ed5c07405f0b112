/*
 * Shows the support form, and on submit turns the trimmed text into a one-field JSON body and
 * posts it to the "support_feedback" API through CleartripHttpClientWrapper. The response handler
 * is the only exit: success thanks the user and closes the screen, and failure shows a general
 * error and keeps the screen open with the text still in the field, so the user can tap submit
 * again.
 */
package com.quanetia.android.activity.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.network.CleartripHttpClientWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The support form: the user writes to support, and the text goes to the support_feedback API.
 */
public class GiveUsYourFeedbackActivity extends NewBaseActivity {

    @Override
    public String getScreenName() {
        return "Feedback";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_us_your_feedback);
        setUpActionBarHeader(getString(R.string.support), "");
        findViewById(R.id.btnSubmitFeedback).setOnClickListener(view -> submit());
    }

    private void submit() {
        EditText feedbackText = findViewById(R.id.edtFeedback);
        // Trimming first makes text of only spaces count as empty, so it gets the field error
        // instead of being posted.
        String feedback = feedbackText.getText().toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            feedbackText.setError(getString(R.string.please_enter_your_feedback));
            return;
        }
        JSONObject request = new JSONObject();
        try {
            request.put("feedback", feedback);
        } catch (JSONException e) {
            return;
        }
        new CleartripHttpClientWrapper().post(this, "support_feedback", request.toString(), "json",
                new CleartripHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        Toast.makeText(GiveUsYourFeedbackActivity.this, R.string.thanks_for_your_feedback, Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable error, int statusCode, String response) {
                        // The activity is not finished here, so the typed feedback is kept for
                        // another try.
                        Toast.makeText(GiveUsYourFeedbackActivity.this, R.string.error_msg_beyond_home_screen, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
