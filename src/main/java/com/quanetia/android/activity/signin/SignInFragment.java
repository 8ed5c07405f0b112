/*
 * Fragment that shows an email and password sign-in form inside the sign-in/register activity and
 * reports the outcome to that activity. onAttach reads the "goTo", "screenStyle" and
 * "isPasswordMandatory" intent extras. onCreateView picks a layout from them, and
 * onActivityCreated binds the views for that style, prefills a saved username and attaches
 * listeners. Submitting checks the email and password, clears stored session data, posts the
 * credentials to "usr_signin", and then stores the user, opens the landing page and sends
 * analytics, or shows a failure toast. In book-flow styles with the password hidden, the user can
 * continue with only an email, and finish hands any authenticator result back to AccountManager.
 */
package com.quanetia.android.activity.signin;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.PersistentCookieStore;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.fragments.BaseFragment;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.users.User;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.EmailValidator;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.UserProfileManager;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.login.widget.LoginButton;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Which view fields get bound depends on the style branch taken in onActivityCreated; the
 * modalBlack path binds only the username, password and sign-in button, so the remaining view
 * fields stay null in that style.
 */
@HanselInclude
public class SignInFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Passed as the last argument of every addEventsToLogs call in this class; nothing here sets
	 * it, so it stays false unless outside code changes it.
	 */
	public boolean appRestoryedBySystem = false;

	/**
	 * Result handed back by finish; while it is null, finish reports a canceled error instead.
	 */
	private Bundle mResultBundle;

	/**
	 * Default until onAttach replaces it with the "screenStyle" extra; the code compares it,
	 * ignoring case, against "normal", "modalBlack" and "vertical_book_flow".
	 */
	private String screenStyle = "normal";
	private EditText mPassword;

	private EditText mUsername;

	/**
	 * Read from the launching intent in onActivityCreated; finish reports to it once and then sets
	 * it to null.
	 */
	private AccountAuthenticatorResponse mAccountAuthenticatorResponse;
	/**
	 * Set the result that is to be sent as the result of the request that
	 * caused this Activity to be launched. If result is null or this method is
	 * never called then the request will be canceled.
	 * 
	 * @param result
	 *            this is returned as the result of the AbstractAccountAuthenticator
	 *            request
	 */
	public final void setAccountAuthenticatorResult(final Bundle result) {
		// HanselCrashReporter.getPatch looks up a replacement by class, method name and parameter
		// types; when one exists, it is applied with this instance and the arguments, and the
		// method returns without running its own body. Every method in this class, including the
		// anonymous listeners and the response handler, starts with this same check.
		Patch patch = HanselCrashReporter.getPatch(SignInFragment.class, "setAccountAuthenticatorResult", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {result})
					.toPatchJoinPoint());
			return;
		}
		// Only stored here; finish is the reader that passes it to the authenticator response.
		mResultBundle = result;
	}
	/**
	 * Set in onAttach by casting the host, so a host of any other activity type throws
	 * ClassCastException there.
	 */
	private CleartripSigninOrRegisterActivity activity;
	private UserProfileManager userProfileManager;
	private LoginButton fbLoginButton;
	private RelativeLayout fbLoginButtonDup;
	private View forgotPassword;
	private Button mBtnSignin;
	private LinearLayout cleartripLogo;
	/**
	 * Sent as "bookflow_type" in book-flow events; after a sign-in, it also decides whether the
	 * progress dialog is hidden and which failure toast appears.
	 */
	private String goTo;
	/**
	 * Read only by initBookFlowParams; defaults to false when the extra is absent.
	 */
	private boolean isPasswordMandatory;


	public static SignInFragment newInstance(Bundle bundle) {
		Patch patch = HanselCrashReporter.getPatch(SignInFragment.class, "newInstance", Bundle.class);
		if (patch != null) {
			return (SignInFragment) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					.setTarget(SignInFragment.class).setArguments(new Object[] {bundle}).toPatchJoinPoint());
		}
	
		// The bundle becomes the fragment's arguments; the methods shown read their settings from
		// the host activity's intent instead.
		SignInFragment signInFragment = new SignInFragment();
		signInFragment.setArguments(bundle);
		return signInFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(SignInFragment.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {savedInstanceState})
					.toPatchJoinPoint());
			return;
		}
	
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		
		Patch patch = HanselCrashReporter.getPatch(SignInFragment.class, "onCreateView", LayoutInflater.class,
				ViewGroup.class, Bundle.class);
		if (patch != null) {
			return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] {inflater, container, savedInstanceState}).toPatchJoinPoint());
		}
	
		// Runs after onAttach, so activity and screenStyle are already set. Normal, train book
		// flow and vertical_book_flow get fragment_sign_in, and every other style, such as
		// modalBlack, gets bookflow_login. isTriansBookFlow is consulted only when the style is
		// not "normal".
		if (screenStyle.equalsIgnoreCase("normal") || activity.isTriansBookFlow() || screenStyle.equalsIgnoreCase("vertical_book_flow"))
			view = inflater.inflate(R.layout.fragment_sign_in, container, false);
		else
			view = inflater.inflate(R.layout.bookflow_login, container, false);

		return view;

	}

	@Override
	public void onAttach(Activity act) {
		Patch patch = HanselCrashReporter.getPatch(SignInFragment.class, "onAttach", Activity.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {act})
					.toPatchJoinPoint());
			return;
		}
	
		super.onAttach(act);
		// The cast gives the later steps access to the host's logging, navigation and
		// Facebook-login methods.
		activity = (CleartripSigninOrRegisterActivity)act;
		goTo = act.getIntent().getStringExtra("goTo");
		// Replaces the "normal" default, so layout choice and view binding follow the launching
		// intent.
		screenStyle = act.getIntent().getStringExtra("screenStyle");
		isPasswordMandatory = act.getIntent().getBooleanExtra("isPasswordMandatory", false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(SignInFragment.class, "onActivityCreated", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {savedInstanceState})
					.toPatchJoinPoint());
			return;
		}
	
		super.onActivityCreated(savedInstanceState);

		// AccountManager launches this screen with an authenticator response extra;
		// onRequestContinued tells it the request is still in progress, and finish later sends the
		// actual result.
		mAccountAuthenticatorResponse =  activity.getIntent()
				.getParcelableExtra("accountAuthenticatorResponse");
		if (mAccountAuthenticatorResponse != null) {
			mAccountAuthenticatorResponse.onRequestContinued();
		}
		// Branch order decides precedence: "normal" wins first, then the train book flow
		// regardless of style, then "modalBlack", then "vertical_book_flow". For example, style
		// "modalBlack" with isTriansBookFlow true takes the train branch.
		if (screenStyle.equalsIgnoreCase("normal")) {
			initGeneralFlowParams();
			// With the password visible, a sign-in button click goes straight to validateLogin
			// instead of the email-only continue path.
			passwordVisible = true;
			// The Facebook-enabled case hides the logo; otherwise the Facebook button is hidden
			// and the logo shown.
			if (PropertyUtil.isFacebookLoginEnabled(activity)) {
				cleartripLogo.setVisibility(View.GONE);
			} else {
				fbLoginButton.setVisibility(View.GONE);
				cleartripLogo.setVisibility(View.VISIBLE);
			}
			
			activity.addEventsToLogs(LocalyticsConstants.ACCOUNT_LOGIN_VIEWED, null, appRestoryedBySystem);
		} else if (activity.isTriansBookFlow()) {
			initTrainBookFlowParams();
			HashMap<String, String> bookFlowLoginViewedEvent = new HashMap<String, String>();
			
			bookFlowLoginViewedEvent.put("bookflow_type", goTo);
			activity.addEventsToLogs(LocalyticsConstants.BOOKFLOW_LOGIN_VIEWED, bookFlowLoginViewedEvent,appRestoryedBySystem);
		
		} else if (screenStyle.equalsIgnoreCase("modalBlack")) {
			initBookFlowParams();
			mUsername.requestFocus();			
			HashMap<String, String> bookFlowLoginViewedEvent = new HashMap<String, String>();
			bookFlowLoginViewedEvent.put("bookflow_type", goTo);
			activity.addEventsToLogs(LocalyticsConstants.BOOKFLOW_LOGIN_VIEWED, bookFlowLoginViewedEvent,appRestoryedBySystem);
		
		} else if(screenStyle.equalsIgnoreCase("vertical_book_flow")){
			passwordVisible = true;
			initGeneralFlowParams();
			mUsername.requestFocus();
		}
		// Prefills the last saved username and puts the cursor after its last character.
		String userNameLogin = PreferencesManager.instance().getUserNameLogin();
		if (userNameLogin != null) {
			mUsername.setText(userNameLogin);
			mUsername.setSelection(userNameLogin.length());
		}
		// Listener setup comes after the branch because it needs mBtnSignin and mPassword to have
		// been bound.
		setOnClickListeners();
	}

	/**
	 * Uses getView(), which holds the view returned by onCreateView because this runs from
	 * onActivityCreated. Facebook clicks arrive through the fb_dup_btn container, which onClick
	 * routes to the activity's onFblogin.
	 */
	private void initGeneralFlowParams() {
		Patch patch = HanselCrashReporter.getPatch(SignInFragment.class, "initGeneralFlowParams", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
	
		View rootView = getView();
		mUsername = (EditText) rootView.findViewById(R.id.username_field);
		mPassword = (EditText) rootView.findViewById(R.id.password_field);
		mBtnSignin = (Button) rootView.findViewById(R.id.signin_button);
		fbLoginButton = (LoginButton) rootView.findViewById(R.id.fbLogin);
		forgotPassword = rootView.findViewById(R.id.forgot_password_button);
		cleartripLogo = (LinearLayout) rootView.findViewById(R.id.logo);
		fbLoginButtonDup = (RelativeLayout) rootView.findViewById(R.id.fb_dup_btn);
		fbLoginButtonDup.setOnClickListener(this);
		forgotPassword.setOnClickListener(this);
	}
	
	/**
	 * Binds the same views as the general flow, then always shows the password field and hides the
	 * Facebook section.
	 */
	private void initTrainBookFlowParams() {
		Patch patch = HanselCrashReporter.getPatch(SignInFragment.class, "initTrainBookFlowParams", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
	
		View rootView = getView();
		mUsername = (EditText) rootView.findViewById(R.id.username_field);
		mPassword = (EditText) rootView.findViewById(R.id.password_field);
		mBtnSignin = (Button) rootView.findViewById(R.id.signin_button);
		fbLoginButton = (LoginButton) rootView.findViewById(R.id.fbLogin);
		forgotPassword = rootView.findViewById(R.id.forgot_password_button);
		cleartripLogo = (LinearLayout) rootView.findViewById(R.id.logo);
		fbLoginButtonDup = (RelativeLayout) rootView.findViewById(R.id.fb_dup_btn);
		fbLoginButtonDup.setOnClickListener(this);
		forgotPassword.setOnClickListener(this);
		passwordVisible=true;
		LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.fbLayout);
		linearLayout.setVisibility(View.GONE);
		
	}

	/* Book flow flow related variables */
	private boolean passwordVisible = false;
	/**
	 * Password from the previous failed attempt, kept so logCrashlyticFailure can detect the same
	 * password failing twice in a row.
	 */
	private String firstPwd = null;
	private void initBookFlowParams() {
		Patch patch = HanselCrashReporter.getPatch(SignInFragment.class, "initBookFlowParams", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
	
		View rootView = getView();
		mUsername = (EditText) rootView.findViewById(R.id.username_field);
		mPassword = (EditText) rootView.findViewById(R.id.password_field);
		mBtnSignin = (Button) rootView.findViewById(R.id.signin_button);		
		LinearLayout toggle = (LinearLayout) rootView.findViewById(R.id.toggle);		
		CheckBox checkboxLogin = (CheckBox) rootView.findViewById(R.id.checkboxLogin); 
		// A mandatory password is shown with the toggle hidden. Otherwise the password starts
		// hidden and the checkbox can reveal it.
		if(isPasswordMandatory){
			mPassword.setVisibility(View.VISIBLE);
			passwordVisible = true;
			toggle.setVisibility(View.GONE);
		}else{
			mPassword.setVisibility(View.GONE);
			toggle.setVisibility(View.VISIBLE);
			passwordVisible = false;
		}
		toggle.setOnClickListener(this);
		checkboxLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onCheckedChanged",
						CompoundButton.class, boolean.class);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
							.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
							.setTarget(this).setArguments(new Object[] {buttonView, new Boolean(isChecked)})
							.toPatchJoinPoint());
					return;
				}
			
				// Each check change flips passwordVisible and the button label between "continue"
				// and "sign in". The have-account event is logged only when the password is
				// revealed.
				if(passwordVisible){
					mPassword.setVisibility(View.GONE);
					passwordVisible = false;
					mBtnSignin.setText(getString(R.string.continue_));
				}else{
					mPassword.setVisibility(View.VISIBLE);
					passwordVisible = true;
					mBtnSignin.setText(getString(R.string.sign_in));
					
					HashMap<String, String> bookFlowLoginViewedEvent = new HashMap<String, String>();
					bookFlowLoginViewedEvent.put("bookflow_type", goTo);
					activity.addEventsToLogs(LocalyticsConstants.BOOKFLOW_LOGIN_HAVEACCOUNT, bookFlowLoginViewedEvent,appRestoryedBySystem);
				}
			}
		});
	}
	
	private void setOnClickListeners() {
		Patch patch = HanselCrashReporter.getPatch(SignInFragment.class, "setOnClickListeners", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
	
		// Button clicks go to onClick, which picks full login or email-only continue from
		// passwordVisible.
		mBtnSignin.setOnClickListener(this);
		mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, final int actionId,
					KeyEvent keyEvent) {
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onEditorAction", TextView.class,
						int.class, KeyEvent.class);
				if (patch != null) {
					return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
							.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
							.setTarget(this).setArguments(new Object[] {v, new Integer(actionId), keyEvent})
							.toPatchJoinPoint()));
				}
			
				// Submit on the keyboard's "go" action.
	            if (actionId == EditorInfo.IME_ACTION_GO) {
	            	// Returning true consumes the Go action; any other action returns false and
	            	// keeps the default editor handling.
	            	validateLogin();
	                return true;
	            }
	            return false;
			}
		});
	}

	/**
	 * Handles onClick event on the Submit button. Sends username/password to
	 * the server for authentication.
	 */
	public void validateLogin() {
		Patch patch = HanselCrashReporter.getPatch(SignInFragment.class, "validateLogin", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
	
		/* Hide soft keyboard*/
		InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard using the username field's window token before any validation or
		// error display.
		inputManager.hideSoftInputFromWindow(mUsername.getWindowToken(), 0);
		EmailValidator emailValidator = new EmailValidator();
		// The email is checked first, so a bad email shows only the username error. With a valid
		// email, an empty password sets an error on the password field; otherwise a progress
		// dialog appears and the request is sent.
		if (mUsername.getText() != null && emailValidator.validate(mUsername.getText().toString())) {
			if (mPassword.getText().length() == 0|| mPassword.getText() == null) {
				mPassword.setError(getString(R.string.enter_a_password));
			} else {
				CleartripUtils.showProgressDialog(activity,
						getString(R.string.we_re_signing_you_in_));
				final Header[] headers = { new BasicHeader("Accept",
						"text/json") };
				sendRequest(headers, mUsername.getText().toString(), mPassword
						.getText().toString());
				// The "normal" style logs the account event with no attributes; all other styles
				// log the book-flow event tagged with goTo.
				if (screenStyle.equalsIgnoreCase("normal")) {
					activity.addEventsToLogs(LocalyticsConstants.ACCOUNT_LOGIN_CONTINUE, null, appRestoryedBySystem);
				} else {
					HashMap<String, String> bookFlowLoginContinue = new HashMap<String, String>();
									
					bookFlowLoginContinue.put("bookflow_type", goTo);				
					activity.addEventsToLogs(LocalyticsConstants.BOOKFLOW_LOGIN_CONTINUE, bookFlowLoginContinue, appRestoryedBySystem);
				}
			}
		} else {
			mUsername
					.setError(getString(R.string.email_address_is_not_valid));
		}

	}

	public void finish() {
		Patch patch = HanselCrashReporter.getPatch(SignInFragment.class, "finish", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
	
		// The authenticator gets the stored result bundle if one was set, or ERROR_CODE_CANCELED
		// otherwise. Clearing the field keeps a repeated finish from reporting twice.
		if (mAccountAuthenticatorResponse != null) {
			// send the result bundle back if set, otherwise send an error.
			if (mResultBundle != null) {
				mAccountAuthenticatorResponse
						.onResult(mResultBundle);
			} else {
				mAccountAuthenticatorResponse.onError(
						AccountManager.ERROR_CODE_CANCELED,
						"canceled");
			}
			mAccountAuthenticatorResponse = null;
		}
		// The host activity is finished whether or not an authenticator response was present.
		activity.finish();
	}

	private void sendRequest(Header[] headers, final String username,
			final String password) {
		Patch patch = HanselCrashReporter.getPatch(SignInFragment.class, "sendRequest", Header[].class, String.class,
				String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] {headers, username, password}).toPatchJoinPoint());
			return;
		}
	
		// Stored user cookie and profile data are cleared before posting. Any exception here goes
		// to handleException, and the request is still sent.
		try {

			/* Resets existing token ids on local storage. */
			CleartripDeviceUtils.clearUserCookie(true);
			CleartripUtils.clearUserInfoFromProfileMgr();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		// Form parameters ask for a JSON response along with travellers, card details and recently
		// booked travellers; the consolidated list is turned off.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		params.put("travellers", "true");
		params.put("responseType", "json");
		params.put("mobileApp", "true");
		params.put("card_details", "true");
		params.put("recently_booked_travellers", "true");
		params.put("consolidated_list", "false");
		
		CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
		client.addHeader("Accept", "text/json");
		// Posts the form to "usr_signin" with the activity as context. The handler below decides
		// success or failure from the status code and the parsed body.
		client.post(activity, "usr_signin", params,
				new CleartripHttpResponseHandler() {
					@SuppressLint("NewApi")
					@Override
					public void onSuccess(int statusCode, String responseString) {
						Patch handlerPatch = HanselCrashReporter.getPatch(getClass(), "onSuccess", int.class,
								String.class);
						if (handlerPatch != null) {
							handlerPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
									.setClassOfMethod(handlerPatch.getClassForPatch())
									.setMethod(handlerPatch.getMethodForPatch()).setTarget(this)
									.setArguments(new Object[] {new Integer(statusCode), responseString})
									.toPatchJoinPoint());
							return;
						}
					
						// Responses that arrive after the fragment is detached are dropped, since
						// getString and the activity calls below need an attached fragment.
						if (!isAdded()) {
							return;
						}
						super.onSuccess(responseString);
						// Any status except 404 counts as a possible success. Success then depends
						// on the body deserializing into a User, and a null User falls through to
						// the login-failed branch.
						if (statusCode != 404) {
							User user = CleartripSerializer.deserialize(
									responseString, User.class, "Signin");
							PreferencesManager preferencesManager = PreferencesManager
									.instance();
							if (user != null) {
								preferencesManager.setUserJson(responseString);
								preferencesManager.setUserLoggedStatus(true);
								userProfileManager = preferencesManager
										.getUserProfileManager();
								// Builds a cookie string from the persistent cookie store; it is
								// stored as the user cookie and passed to addAccountAndSync with
								// the raw response and username.
								PersistentCookieStore lHttpClient = new PersistentCookieStore(CleartripApplication.getContext());
								String vendorId = CleartripUtils.getCookieString(lHttpClient);

								CleartripSigninOrRegisterActivity.addAccountAndSync(responseString, username, vendorId);
								preferencesManager.setUserCookie(vendorId);
								activity.goToLandingPage(username);
								mHelper.setUserAttribute("USER_ATTRIBUTE_UNIQUE_ID",
										userProfileManager.getUserId());

								// The device update request is sent only when the static app-store
								// setting is GOOGLE.
								if (CleartripSigninOrRegisterActivity.appStore == CleartripUtils.AppStore.GOOGLE) {
									CleartripDeviceUtils
											.sendDeviceUpdateRequest(preferencesManager);
								}

								// New CLeverTap Events
								HashMap<String, String> loginContinue = new HashMap<String, String>();																	
								// Keys are used as they stand. "res" is "s" here and "f" in every
								// failure branch, and email, mobile and name entries are added
								// only when non-empty.
								try {
									/* All events */
									loginContinue.put("m", "c");
									loginContinue.put("res", "s");
									loginContinue.put("ctpid", userProfileManager.getUserId());
									if (!TextUtils.isEmpty(userProfileManager.getUserName())) {
										loginContinue.put("email", userProfileManager.getUserName());
									}
									if (!TextUtils.isEmpty(userProfileManager.getUserMobileNumber())) {
										loginContinue.put("mob", userProfileManager.getUserMobileNumber());
									}
									if (!TextUtils.isEmpty(userProfileManager.getUserFirstName())) {
										loginContinue.put("fn", userProfileManager.getUserFirstName());
									}
									if (!TextUtils.isEmpty(userProfileManager.getUserLastName())) {
										loginContinue.put("ln", userProfileManager.getUserLastName());
									}
									
									/* User Profile Maintans individually */
									try {
										// Separate try blocks mean a failure in the first-time
										// attributes or the screen size skips only those entries.
										// Name, Identity, Email and Phone are still built and sent
										// to CleverTap.
										HashMap<String, Object> objectHashMap = new HashMap<String, Object>();
		
										try {
											objectHashMap.putAll(
													AnalyticsHelper.getFirstTimeCleverTapAttributes(activity));
		
											// Resolution is written as width, "*", height, for
											// example 1080 by 1920 pixels gives "1080*1920".
											objectHashMap.put("Screen resolution",
													CleartripDeviceUtils.getDisplayMeasurments(activity).widthPixels + "*"
															+ CleartripDeviceUtils.getDisplayMeasurments(activity).heightPixels);
										} catch (Exception e) {
											CleartripUtils.handleException(e);
										}
		
										// Name is first plus a space plus last when the last name
										// is non-empty, for example "Asha Rao", and the first name
										// alone otherwise.
										if (!TextUtils.isEmpty(userProfileManager.getUserLastName())) {
											objectHashMap.put("Name", userProfileManager.getUserFirstName() + " "
													+ userProfileManager.getUserLastName());
										} else {
											objectHashMap.put("Name", userProfileManager.getUserFirstName());
										}
									
										objectHashMap.put("Identity", userProfileManager.getUserId());
										objectHashMap.put("Email", userProfileManager.getUserName());
										// Phone is added only when the mobile number is non-null
										// and non-empty.
										if (userProfileManager.getUserMobileNumber() != null
												&& !userProfileManager.getUserMobileNumber().isEmpty()) {
											objectHashMap.put("Phone", userProfileManager.getUserMobileNumber());
										}
										try {
											CleverTapAPI.getDefaultInstance(activity).onUserLogin(objectHashMap);
										} catch (Exception e) {
											CleartripUtils.handleException(e);
		
										}
									} catch (Exception e) {
										CleartripUtils.handleException(e);
									}								
		
								} catch (Exception e) {
									CleartripUtils.handleException(e);
								}
								// The event is sent even if building the map threw partway,
								// carrying whatever keys were added before the exception.
								activity.addEventsToLogs(LocalyticsConstants.ACCOUNT_LOGIN_CONTINUE, loginContinue, appRestoryedBySystem);

								// When goTo is empty or "book_flow", the progress dialog is left
								// showing; any other goTo hides it here.
								if (TextUtils.isEmpty(goTo) || goTo.equalsIgnoreCase("book_flow")) {

								} else {
									CleartripUtils
											.hideProgressDialog(activity);
								}

							} else {
								// A failed parse with goTo "flights", "hotels" or "trains" shows
								// the book-flow toast and still opens the landing page with the
								// username. Any other goTo hides the dialog and shows the plain
								// login-failed toast. Both branches log a failure event with the
								// entered email.
								if ("flights".equalsIgnoreCase(goTo)
										|| "hotels".equalsIgnoreCase(goTo)
										|| "trains".equalsIgnoreCase(goTo)) {
									Toast.makeText(activity,
											getString(R.string.login_failed_book_flow),
											Toast.LENGTH_SHORT).show();
									activity.goToLandingPage(username);
									
									HashMap<String, String> loginContinue = new HashMap<String, String>();
									loginContinue.put("m", "c");
									loginContinue.put("res", "f");
									loginContinue.put("email", username);
									activity.addEventsToLogs(LocalyticsConstants.ACCOUNT_LOGIN_CONTINUE, loginContinue, appRestoryedBySystem);
								} else {
									CleartripUtils
											.hideProgressDialog(activity);
									Toast.makeText(activity,
											getString(R.string.login_failed),
											Toast.LENGTH_SHORT).show();
									
									HashMap<String, String> loginContinue = new HashMap<String, String>();
									loginContinue.put("m", "c");
									loginContinue.put("res", "f");
									loginContinue.put("email", username);
									activity.addEventsToLogs(LocalyticsConstants.ACCOUNT_LOGIN_CONTINUE, loginContinue, appRestoryedBySystem);
								}
							}
						} else {
							// A 404 is the credential-mismatch case: the button is enabled, the
							// dialog hidden, a mismatch toast shown and a failure logged. The
							// password then goes to the repeat-failure check.
							mBtnSignin.setEnabled(true);
							CleartripUtils.hideProgressDialog(activity);
							CleartripUtils
									.showToast(
											activity,
											getString(R.string.username_password_don_t_match_please_try_again_));
							
							HashMap<String, String> loginContinue = new HashMap<String, String>();
							loginContinue.put("m", "c");
							loginContinue.put("res", "f");
							loginContinue.put("email", username);
							activity.addEventsToLogs(LocalyticsConstants.ACCOUNT_LOGIN_CONTINUE, loginContinue, appRestoryedBySystem);
							
							logCrashlyticFailure(password);

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Patch handlerPatch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class,
								String.class);
						if (handlerPatch != null) {
							handlerPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
									.setClassOfMethod(handlerPatch.getClassForPatch())
									.setMethod(handlerPatch.getMethodForPatch()).setTarget(this)
									.setArguments(new Object[] {error, content}).toPatchJoinPoint());
							return;
						}
					
						if (!isAdded()) {
							return;
						}
						// Transport failures get the same mismatch toast and failure event as a
						// 404, plus a connectivity check on the host activity.
						super.onFailure(error, content);
						mBtnSignin.setEnabled(true);
						CleartripUtils.hideProgressDialog(activity);
						CleartripUtils
								.showToast(
										activity,
										getString(R.string.username_password_don_t_match_please_try_again_));
						activity.checkGlobalInternetConnection();
						HashMap<String, String> loginContinue = new HashMap<String, String>();
						loginContinue.put("m", "c");
						loginContinue.put("res", "f");
						loginContinue.put("email", username);
						activity.addEventsToLogs(LocalyticsConstants.ACCOUNT_LOGIN_CONTINUE, loginContinue, appRestoryedBySystem);
						
						logCrashlyticFailure(password);				
					}
				});
	}
	
	/**
	 * @param password
	 * 
	 * Logs an API failure when the same password fails twice in a row.
	 */
	private void logCrashlyticFailure(String password) {
		Patch patch = HanselCrashReporter.getPatch(SignInFragment.class, "logCrashlyticFailure", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {password})
					.toPatchJoinPoint());
			return;
		}
	
		// Logs only when both passwords are non-empty and equal. Examples: "abc" then "abc" logs
		// on the second call, "abc" then "xyz" logs nothing, and a first call never logs because
		// firstPwd is null.
		try {
			if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(firstPwd) && firstPwd.equals(password)){
				CleartripUtils.apiFailuresLogs(CleartripUtils.getCookieString(new PersistentCookieStore(CleartripApplication.getContext())));
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}finally{
			// In finally, so the current password becomes the comparison value even when logging
			// throws.
			firstPwd = password;
		}
	}
	
	@Override
	public void onClick(View view) {
		Patch patch = HanselCrashReporter.getPatch(SignInFragment.class, "onClick", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {view})
					.toPatchJoinPoint());
			return;
		}
	
		// Dispatches on the clicked view's id; ids with no case here are ignored.
		switch (view.getId()) {
		case R.id.fb_dup_btn:
			activity.onFblogin();
			break;

		case R.id.signin_button:
			// With the password hidden, a valid non-empty email goes straight to the landing page
			// and logs a book-flow continue event. An invalid one sets an error on the username
			// field.
			if(passwordVisible){
				validateLogin();
			}else{
				EmailValidator emailValidator = new EmailValidator();
				boolean isemailValid = emailValidator.validate(mUsername.getText().toString());
				if(!TextUtils.isEmpty(mUsername.getText().toString()) && isemailValid){
					activity.goToLandingPage(mUsername.getText().toString());
					HashMap<String, String> bookFlowLoginContinue = new HashMap<String, String>();
					bookFlowLoginContinue.put("bookflow_type", goTo);				
					activity.addEventsToLogs(LocalyticsConstants.BOOKFLOW_LOGIN_CONTINUE, bookFlowLoginContinue, appRestoryedBySystem);
				}else{
					mUsername.setError(getString(R.string.email_address_is_not_valid));
				}
			}
			break;

		case R.id.forgot_password_button:
			// Opens the web view in "forgotpassword" mode; the logged event depends on whether the
			// style is "normal".
			Intent intent = new Intent(activity,WebViewActivity.class);
			intent.putExtra("webType", "forgotpassword");
			if (screenStyle.equalsIgnoreCase("normal")) {
				activity.addEventsToLogs(LocalyticsConstants.ACCOUNT_LOGIN_FORGOT, null, appRestoryedBySystem);
			} else {
				HashMap<String, String> bookFlowForgotControlViewed = new HashMap<String, String>();
								
				bookFlowForgotControlViewed.put("bookflow_type", goTo);				
				activity.addEventsToLogs(LocalyticsConstants.BOOKFLOW_LOGIN_FORGOT, bookFlowForgotControlViewed, appRestoryedBySystem);
			}
			startActivity(intent);
			break;		
		}
	}
}
