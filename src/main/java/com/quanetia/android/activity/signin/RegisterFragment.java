/*
 * Validates first name, last name, e-mail and password in that order, then posts them to
 * "usr_register". If the reply deserializes to a User with an inner user, it stores the raw reply
 * as the user JSON, marks the user logged in and hands the e-mail to the host activity. onAttach
 * must have run before a click, because the host cast there serves both as the request context and
 * in every callback.
 */
package com.quanetia.android.activity.signin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quanetia.android.R;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.fragments.BaseFragment;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.users.User;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;

import java.util.HashMap;

/**
 * The "Register" tab of CleartripSigninOrRegisterActivity, beside SignInFragment. The user enters
 * name, e-mail and password; POST "usr_register" creates the account and answers with the same
 * user JSON as "usr_signin", so a successful registration signs the user in and goes to the
 * landing page the activity was opened for.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

	private CleartripSigninOrRegisterActivity activity;
	private EditText firstName;
	private EditText lastName;
	private EditText email;
	private EditText password;

	public static RegisterFragment newInstance() {
		return new RegisterFragment();
	}

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		activity = (CleartripSigninOrRegisterActivity) act;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register, container, false);
		firstName = (EditText) view.findViewById(R.id.register_first_name);
		lastName = (EditText) view.findViewById(R.id.register_last_name);
		email = (EditText) view.findViewById(R.id.register_email);
		password = (EditText) view.findViewById(R.id.register_password);
		Button registerButton = (Button) view.findViewById(R.id.register_button);
		registerButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.register_button) {
			return;
		}
		// Names and e-mail are trimmed, but the password is sent exactly as typed, so leading or
		// trailing spaces count.
		String first = firstName.getText().toString().trim();
		String last = lastName.getText().toString().trim();
		String username = email.getText().toString().trim();
		String pwd = password.getText().toString();
		// Checks stop at the first failure, so one field shows an error at a time. For example, a
		// blank first name hides a bad e-mail until the name is filled in.
		if (TextUtils.isEmpty(first)) {
			firstName.setError(getString(R.string.first_name_can_t_be_left_blank));
			return;
		}
		if (TextUtils.isEmpty(last)) {
			lastName.setError(getString(R.string.last_name_can_t_be_left_blank));
			return;
		}
		// An empty address fails this pattern too, so no separate blank check is needed.
		if (!Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
			email.setError(getString(R.string.register_invalid_email));
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			password.setError(getString(R.string.register_password_blank));
			return;
		}
		sendRequest(first, last, username, pwd);
	}

	private void sendRequest(String first, String last, final String username, String pwd) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", pwd);
		params.put("first_name", first);
		params.put("last_name", last);
		params.put("responseType", "json");
		params.put("mobileApp", "true");

		CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
		client.addHeader("Accept", "text/json");
		client.post(activity, "usr_register", params, new CleartripHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String responseString) {
				// The response can arrive after the fragment is detached.
				if (!isAdded()) {
					return;
				}
				super.onSuccess(responseString);
				User user = CleartripSerializer.deserialize(responseString, User.class, "Register");
				// A reply that parses but has no inner user is treated like an unparseable one and
				// shows the generic failure toast.
				if (user != null && user.getUser() != null) {
					PreferencesManager preferencesManager = PreferencesManager.instance();
					// The whole reply is stored, and the logged-in flag is set before
					// goToLandingPage runs.
					preferencesManager.setUserJson(responseString);
					preferencesManager.setUserLoggedStatus(true);
					activity.goToLandingPage(username);
				} else {
					CleartripUtils.showToast(activity, getString(R.string.register_failed));
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// The service says why in {"error":[message]}; without a reason the generic text shows.
				if (isAdded()) {
					// An empty body is never handed to checkErrorMsg.
					String reason = TextUtils.isEmpty(content) ? "" : CleartripUtils.checkErrorMsg(content);
					CleartripUtils.showToast(activity, TextUtils.isEmpty(reason) ? getString(R.string.register_failed) : reason);
				}
			}
		});
	}
}
