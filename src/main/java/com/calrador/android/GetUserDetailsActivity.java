/*
 * Collects an email address and a phone number and returns them to the calling activity as the
 * "email" and "cell" extras with RESULT_OK. onCreate prefills each field from the incoming extra
 * of the same name when that value passes the ActivityUtils checks. onClick validates both fields
 * and finishes with the result.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import unnamed.AppResources;
import unnamed.ActivityUtils;

public class GetUserDetailsActivity extends Activity implements View.OnClickListener {
	
	/* Asks the user for email and phone; values passed in the intent are
	 * prefilled and locked.
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(AppResources.layout.activity_get_userdetails);
		findViewById(AppResources.id.btnGetDetailsOk).setOnClickListener(this);

		String contactMail = getIntent().getStringExtra("email");
		String contactPhone = getIntent().getStringExtra("cell");
		EditText editEmail = (EditText) findViewById(AppResources.id.editEmail);
		EditText editPhone = (EditText) findViewById(AppResources.id.editPhone);
		// When both incoming values are valid, the phone block runs second, so the email field
		// makes the last focus request.
		if (ActivityUtils.isValidEmail(contactMail)) {
			editEmail.setText(contactMail);
			editEmail.setEnabled(false);
			editPhone.requestFocus();
		}
		if (ActivityUtils.isValidCell(contactPhone)) {
			editPhone.setText(contactPhone);
			editPhone.setEnabled(false);
			editEmail.requestFocus();
		}
	}

	@Override
	public void onClick(View v) {
		EditText editEmail = (EditText) findViewById(AppResources.id.editEmail);
		// Fields are checked in order, so no phone error appears until the email field passes.
		if (!ActivityUtils.validateEmailField(editEmail)) {
			return;
		}

		EditText editPhone = (EditText) findViewById(AppResources.id.editPhone);
		if (!ActivityUtils.validatePhoneField(editPhone)) {
			return;
		}

		String email = editEmail.getText().toString();
		String phone = editPhone.getText().toString();

		// The result reuses the incoming key names, so the caller reads the same keys it supplied.
		Intent intent = new Intent();
		intent.putExtra("email", email);
		intent.putExtra("cell", phone);
		setResult(RESULT_OK, intent);
		finish();
	}
}
