/*
 * Lets a traveller edit the title, first name, last name and phone number passed in as intent
 * extras, then returns the edited values as an activity result. onCreate inflates the layout,
 * binds the widgets, fills the title spinner and pre-fills the fields. A tap on the submit button,
 * or the keyboard's Done action on the phone field, runs onClick. onClick calls isFormValid and,
 * only if it passes, sets result code 333 with the values and finishes. Every method first asks
 * HanselCrashReporter for a registered patch and, when one is found, runs it in place of its own
 * body.
 */
package com.quanetia.android.activity.flights.domestic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.adapter.SingleChoiceItemAdapter;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class ExpressWayTravellerEditActivity extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.pri_first_name)
	EditText edtFirstName;
	@Bind(R.id.pri_last_name)
	EditText edtLastName;
	@Bind(R.id.pri_phoneNumber)
	EditText txtPhoneNumber;
	@Bind(R.id.pri_traveller_infoBtn)
	Button priTravellerInfoBtn;
	/**
	 * Not bound by annotation. It is looked up by id in onCreate after setContentView, and both
	 * isFormValid and onClick read the chosen title from it.
	 */
	private Spinner spinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(ExpressWayTravellerEditActivity.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[] {savedInstanceState})
					.toPatchJoinPoint());
			return;
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.express_way_primary_traveller_edit);
		// Must come after setContentView, because the binder looks the views up in the inflated
		// layout. The field calls further down depend on it.
		ButterKnife.bind(this);
		setUpActionBarHeaderForModalWindow(getString(R.string.edit_traveller), "");
		spinner = (Spinner) findViewById(R.id.spr_title_primary_traveller);


		// Both extras are read with fixed keys. The phone extra below uses the key ExpresPhoneNo
		// exactly as spelled, so the launching intent must use that spelling.
		String name = getIntent().getExtras().getString("ExpressUserName");
		String title = getIntent().getExtras().getString("ExpressUserTitle");
		final String[] values = getResources().getStringArray(R.array.adult_titles);

		SingleChoiceItemAdapter titleAdapter = new SingleChoiceItemAdapter(this, R.layout.list_item_single_choice, values, spinner);
		spinner.setPrompt(getString(R.string.pick_a_title));
		// Marks the adapter's first entry as a hint. Separately, isFormValid rejects a title that
		// is empty or equal to the title string resource.
		titleAdapter.setIsFirstItemHint(true);

		spinner.setAdapter(titleAdapter);


		// Starts on the first entry without animating. The selection is replaced further down once
		// the passed title has been looked up in the adapter.
		spinner.setSelection(0,false);

		// The name is split on runs of whitespace, and only the first two tokens are used: "alpha
		// beta gamma" fills first name alpha and last name beta. An empty string still yields one
		// empty token, so it takes the single-token branch.
		String token[] = name.split("\\s+");
		if (token.length >= 2) {
			edtFirstName.setText(token[0]);
			edtLastName.setText(token[1]);
		} else if (token.length == 1) {
			edtFirstName.setText(token[0]);
			
		} else {
			edtFirstName.setText("");
			edtLastName.setText("");
			
		}
		// Moves the spinner to the adapter position of the title passed in the extras.
		spinner.setSelection(titleAdapter.getPosition(title));
		txtPhoneNumber.setText(getIntent().getExtras().getString("ExpresPhoneNo").trim());
		priTravellerInfoBtn.setOnClickListener(this);

		findViewById(R.id.expressLayout).requestFocus();

		txtPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Inside the listener, getClass() and this refer to the anonymous listener class,
				// not the activity, so the patch is looked up and applied against that class.
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onEditorAction", TextView.class, int.class, KeyEvent.class);
				if (patch != null) {
					return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
							.setClassOfMethod(patch.getClassForPatch())
							.setMethod(patch.getMethodForPatch())
							.setTarget(this)
							.setArguments(new Object[] {v, new Integer(actionId), event})
							.toPatchJoinPoint()));
				}
				boolean handled = false;
				// Done on the phone field submits through the same button click path as a tap. Any
				// other action returns false, leaving it to the default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					priTravellerInfoBtn.performClick();
					handled = true;
				}
				return handled;
			}
		});

	}

	/**
	 * Runs every check without stopping at the first failure, so each invalid field gets its error
	 * in one pass. Returns true only when all four checks pass.
	 */
	public boolean isFormValid() {
		Patch patch = HanselCrashReporter.getPatch(ExpressWayTravellerEditActivity.class, "isFormValid", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[0])
					.toPatchJoinPoint()));
		}

		boolean isFormValid = true;

		// Check for Title
		if (spinner.getSelectedItem().toString().equalsIgnoreCase("") || spinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.title))) {
			isFormValid = false;
			// The title problem is reported with a toast, while the text fields below show inline
			// errors through setError.
			CleartripUtils.showToast(self, getString(R.string.please_enter_a_valid_title));
		}

		// Check for First Name
		if (edtFirstName.getText().toString().equalsIgnoreCase("") || edtFirstName.getText().toString().matches(".*\\d.*")) {

			// A name fails when it is empty or contains a digit anywhere, e.g. "Ann2". The same
			// message is shown for both cases.
			edtFirstName.setError(getString(R.string.first_name_can_t_be_blank));
			isFormValid = false;
		}
		// Check for Last Name
		if (edtLastName.getText().toString().equalsIgnoreCase("") || edtLastName.getText().toString().matches(".*\\d.*")) {

			edtLastName.setError(getString(R.string.last_name_can_t_be_blank));
			isFormValid = false;
		}
		// Check for Phone Number
		if (txtPhoneNumber.getText().toString().equalsIgnoreCase("") || (!txtPhoneNumber.getText().toString().matches("^\\+?\\d*$"))) {
			// The pattern allows an optional leading plus followed only by digits: "+1234" passes
			// and "12-34" fails. An empty string also matches the pattern, so the separate empty
			// check is what rejects it.
			txtPhoneNumber.setError(getString(R.string.please_enter_a_valid_phone_number));
			isFormValid = false;
		}
		return isFormValid;
	}

	@Override
	protected void onPause() {
		Patch patch = HanselCrashReporter.getPatch(ExpressWayTravellerEditActivity.class, "onPause", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[0])
					.toPatchJoinPoint());
			return;
		}
		super.onPause();
		// Hides the keyboard whenever the screen pauses, so it does not stay open over whatever
		// comes next.
		hideSoftKeyBoard();
	}

	private void hideSoftKeyBoard() {
		Patch patch = HanselCrashReporter.getPatch(ExpressWayTravellerEditActivity.class, "hideSoftKeyBoard", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[0])
					.toPatchJoinPoint());
			return;
		}
		// Any exception goes to handleException instead of escaping into onPause or onClick. One
		// example is getCurrentFocus returning null because no view has focus.
		try {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Asks to hide the keyboard only while an editor is actually taking input.
			if (inputManager.isAcceptingText())
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	@Override
	public void onClick(View v) {
		Patch patch = HanselCrashReporter.getPatch(ExpressWayTravellerEditActivity.class, "onClick", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[] {v})
					.toPatchJoinPoint());
			return;
		}
		switch (v.getId()) {
		case R.id.pri_traveller_infoBtn:

			if (isFormValid()) {
				Intent i = new Intent();
				// The reader of the result gets these four keys; the title is the spinner's
				// displayed text, not its position.
				i.putExtra("Fname", edtFirstName.getText().toString());
				i.putExtra("Lname", edtLastName.getText().toString());
				i.putExtra("Phone", txtPhoneNumber.getText().toString());
				i.putExtra("title", spinner.getSelectedItem().toString());
				// The result uses code 333, not RESULT_OK, so whichever screen reads it has to
				// compare against 333.
				setResult(333, i);
				// Hidden before finish, while the focused view and its window token are still
				// available.
				hideSoftKeyBoard();
				finish();

			} else {
				// Shown in addition to the per-field errors that isFormValid has already set.
				CleartripUtils.showToast(self, getString(R.string.please_check_the_input_parameters));
			}

			break;

		default:
			break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Patch patch = HanselCrashReporter.getPatch(ExpressWayTravellerEditActivity.class, "onOptionsItemSelected", MenuItem.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[] {item})
					.toPatchJoinPoint()));
		}
		// The up arrow closes the screen without calling setResult, so no edited values are
		// returned. The item is still passed on to the superclass.
		if (item.getItemId() == android.R.id.home) {

			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(ExpressWayTravellerEditActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[0])
					.toPatchJoinPoint()));
		}
		// This screen reports its stored data as consistent unconditionally.
		return true;
	}

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(ExpressWayTravellerEditActivity.class, "getScreenName", null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[0])
					.toPatchJoinPoint());
		}
		// Returns the event name of the expressway traveller edit constant as this screen's name.
		return LocalyticsConstants.FLIGHTS_EXPRESSWAY_TRAVELLER_EDIT.getEventName();
	}
}
