/*
 * Looks up the traveller form's widgets by id in the inflated root and listens for focus on the
 * three text fields. When one of them gains focus, the error on its matching input layout is
 * cleared and disabled. An error set by HotelTravellerEditLayout.getTravellerData therefore goes
 * away as soon as the user returns to that field. Because setListeners runs inside the
 * constructor, a layout missing any of the three field ids makes construction fail.
 */
package com.quanetia.android.activity.travellers;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class HotelTravellerViewHolder implements View.OnFocusChangeListener {


    public EditText emailTxt;
    public EditText nameTxt;
    public EditText phoneTxt;
    /**
     * Each wrapper pairs with the EditText of the same field and is where that field's error text
     * is shown.
     */
    public TextInputLayout inputLayoutEmail, inputLayoutName, inputLayoutPhone;

    public RadioGroup radioGroup;
    public TextView nameNote;
    public TextView emailNote;

    public HotelTravellerViewHolder(View rootView) {
        inputLayoutEmail = (TextInputLayout) rootView.findViewById(R.id.input_layout_email);
        emailTxt = (EditText) rootView.findViewById(R.id.emailTxt);

        inputLayoutName = (TextInputLayout) rootView.findViewById(R.id.input_layout_name);
        nameTxt = (EditText) rootView.findViewById(R.id.nameTxt);

        inputLayoutPhone = (TextInputLayout) rootView.findViewById(R.id.input_layout_phone);
        phoneTxt = (EditText) rootView.findViewById(R.id.phoneTxt);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        nameNote = (TextView) rootView.findViewById(R.id.name_note);
        emailNote = (TextView) rootView.findViewById(R.id.email_note);
        setListeners();
    }

    private void setListeners() {
        emailTxt.setOnFocusChangeListener(this);
        nameTxt.setOnFocusChangeListener(this);
        phoneTxt.setOnFocusChangeListener(this);
    }


    /**
     * Losing focus does nothing, so errors are only cleared, never set, by this listener.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Matches the focused view by id; a view with any other id is ignored.
            if (view.getId() == R.id.emailTxt) {
                inputLayoutEmail.setErrorEnabled(false);
                inputLayoutEmail.setError(null);
            } else if (view.getId() == R.id.nameTxt) {
                inputLayoutName.setErrorEnabled(false);
                inputLayoutName.setError(null);
            } else if (view.getId() == R.id.phoneTxt) {
                inputLayoutPhone.setErrorEnabled(false);
                inputLayoutPhone.setError(null);
            }

        }
    }
}
