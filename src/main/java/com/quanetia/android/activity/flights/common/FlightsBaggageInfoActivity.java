/*
 * Shows a modal screen of per-person fare rules, filling a two-block layout with cancellation and
 * change fees taken from the intent extras. onCreate reads the serialized string under "list" and
 * the int under "position", deserializes the string as Baggage under the "flt_info" key, takes the
 * CancellationInfo list from getMR, and passes the list and position to showFareDialog. Each
 * method first checks HanselCrashReporter for a patch and, when one exists, runs it instead of its
 * own body. Exceptions in onCreate and showFareDialog go to the shared exception handler rather
 * than propagating, so a bad payload leaves a partly filled screen instead of a crash.
 */
package com.quanetia.android.activity.flights.common;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.model.flights.Baggage;
import com.quanetia.android.model.flights.CancellationInfo;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.NumberUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.List;

@HanselInclude
public class FlightsBaggageInfoActivity extends NewBaseActivity {

	/**
	 * super.onCreate and setContentView must come before showFareDialog, which finds all its views
	 * by id in this layout; with no extras bundle, b is null and the resulting exception reaches
	 * the handler after only the header has been set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		Patch patch = HanselCrashReporter.getPatch(FlightsBaggageInfoActivity.class, "onCreate", Bundle.class);
		if(patch != null)
		{
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
		}else
		{
			try{
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_flights_baggage_info);
				setUpActionBarHeaderForModalWindow("Fare Rules", "Per person");
				Bundle b = getIntent().getExtras();
				// getString returns null when "list" is absent, and getInt returns 0 for a missing
				// "position".
				String data= b.getString("list");
				int index = b.getInt("position");
				List<CancellationInfo> fareRulesList=CleartripSerializer.deserialize(data, Baggage.class,"flt_info").getMR();
				showFareDialog(fareRulesList,index);

			}catch(Exception e){
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * The unpatched body returns true without any check, so this screen never reports its stored
	 * data as inconsistent; a patch's result is unboxed through Conversions.booleanValue.
	 */
	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(FlightsBaggageInfoActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		if(patch != null)
		{
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
		}else
		{
			return true;
		}
	}
	/**
	 * Uses the runtime class's simple name, so a subclass would report its own name.
	 */
	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(FlightsBaggageInfoActivity.class, "getScreenName", null);
		if(patch != null)
		{
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		}else
		{
			return this.getClass().getSimpleName();
		}
	}

	/**
	 * A list with exactly one entry fills both blocks from that entry, cancellation in the first
	 * and change in the second. Any other size treats entry 0 as onward and entry 1 as return,
	 * hides a block whose refund flag is not "Y", and builds the note from the entry at index. An
	 * empty list makes get(0) throw, and the catch passes it to the handler with nothing filled
	 * in.
	 */
	private void showFareDialog(List<CancellationInfo> cancelationNotes2, int index) {

		Patch patch = HanselCrashReporter.getPatch(FlightsBaggageInfoActivity.class, "showFareDialog", List.class, int.class);
		if(patch != null)
		{
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{cancelationNotes2, index}).toPatchJoinPoint());
			// The early return means the patched path skips the whole body below.
			return;
		}

		try{
			LinearLayout firstLayout = (LinearLayout) findViewById(R.id.firstHeaderBlock);
			LinearLayout secondLayout = (LinearLayout) findViewById(R.id.secondHeaderBlock);
			TextView firstHeader = (TextView) findViewById(R.id.firstHeader);
			TextView secondHeader = (TextView) findViewById(R.id.secondHeader);
			TextView firstCancalTxt = (TextView) findViewById(R.id.firstcancalTxt);
			TextView firstCancalAmount = (TextView) findViewById(R.id.firstcancalAmount);
			TextView firstctpCancelTxt = (TextView) findViewById(R.id.firstctpcancelTxt);
			TextView firstctpCancalAmount = (TextView) findViewById(R.id.firstctpcancalAmount);
			TextView noteText = (TextView) findViewById(R.id.noteText);
			TextView secondcancalTxt = (TextView) findViewById(R.id.secondcancalTxt);
			TextView secondcancalAmount = (TextView) findViewById(R.id.secondcancalAmount);
			TextView secondctpCancelTxt = (TextView) findViewById(R.id.secondctpcancelTxt);
			TextView secondctpCancalAmount = (TextView) findViewById(R.id.secondctpcancalAmount);
			TextView otherFees = null;
			TextView secondOtherFees = null;
			CancellationInfo item;

			mPreferencesManager.getSearchCriteria();

			RelativeLayout firstOtherLayout = (RelativeLayout)findViewById(R.id.firstotherLayout);
			RelativeLayout firstctpLayout = (RelativeLayout)findViewById(R.id.firstctpLayout);
			RelativeLayout secondOtherLayout = (RelativeLayout)findViewById(R.id.secondotherLayout);
			RelativeLayout secondctpLayout = (RelativeLayout)findViewById(R.id.secondctpLayout);

			String type=null;
			if(cancelationNotes2.size()==1){

				item = cancelationNotes2.get(0);				
				// BD is reached through getADT; getC fills the first block's main amount and getA
				// the second's.
				CancellationInfo.ADT.BD bd = item.getADT().getBD();
				firstHeader.setText(getString(R.string.cancellation_fee));
				secondHeader.setText(getString(R.string.change_flight_fee));
				firstCancalTxt.setText(getString(R.string.airline_fee)); 
				secondcancalTxt.setText(getString(R.string.airline_fee));
				firstctpCancelTxt.setText(getString(R.string.cleartrip_fee));
				secondctpCancelTxt.setText(getString(R.string.cleartrip_fee));
				firstCancalAmount.setText(CleartripUtils.getFareWithCurrencySymbol(getApplicationContext(), bd.getC()));
				secondcancalAmount.setText(CleartripUtils.getFareWithCurrencySymbol(getApplicationContext(), bd.getA()));
				noteText.setText(item.getNote()); 
				otherFees = (TextView)findViewById(R.id.firstotherAmount);
				secondOtherFees = (TextView)findViewById(R.id.secondotherAmount);				
				// These four ints are parsed only to test for zero; each shown amount is formatted
				// from the original string.
				int cta = NumberUtils.getIntValueFromString(item.getCta());
				int ctc = NumberUtils.getIntValueFromString(item.getCtc());
				int oca = NumberUtils.getIntValueFromString(item.getOca());
				int occ = NumberUtils.getIntValueFromString(item.getOcc());
				// A zero cta hides the second block's extra fee row; for example, cta "0" hides
				// it, while "250" shows it formatted with the currency symbol.
				if(cta == 0){					
					secondctpLayout.setVisibility(View.GONE);
				}
				else {
					secondctpCancalAmount.setText(CleartripUtils.getFareWithCurrencySymbol(getApplicationContext(), item.getCta()));
				}
				if(ctc == 0){					
					firstctpLayout.setVisibility(View.GONE);

				}
				else {
					firstctpCancalAmount.setText(CleartripUtils.getFareWithCurrencySymbol(getApplicationContext(), item.getCtc()));
				}
				// The other-fee rows are set VISIBLE explicitly when non-zero, so their state is
				// fixed either way, whatever the layout starts with.
				if(occ == 0){					
					firstOtherLayout.setVisibility(View.GONE);
				}
				else {
					firstOtherLayout.setVisibility(View.VISIBLE);
					otherFees.setText(CleartripUtils.getFareWithCurrencySymbol(getApplicationContext(), item.getOcc()));
				}

				if(oca == 0){
					secondOtherLayout.setVisibility(View.GONE);
				}
				else {
					secondOtherLayout.setVisibility(View.VISIBLE);
					secondOtherFees.setText(CleartripUtils.getFareWithCurrencySymbol(getApplicationContext(), item.getOca()));
				}



			}else{			
				item = cancelationNotes2.get(0) ; //onward cancellation amount
				// Calling equalsIgnoreCase on the literal means a null refund flag counts as not
				// "Y" instead of throwing.
				if("Y".equalsIgnoreCase(item.getRefund())){					         
					type="O";
					// Every hyphen in the header for type "O" becomes a spaced arrow; for example,
					// "X-Y" becomes "X → Y".
					firstHeader.setText(((String)CleartripUtils.getHeaderString(type, mPreferencesManager)).replace("-", " \u2192 "));
					firstCancalTxt.setText(getString(R.string.cancellation_fee));
					firstctpCancelTxt.setText(getString(R.string.change_flight_fee));
					CancellationInfo.ADT.BD bd = item.getADT().getBD();
					firstCancalAmount.setText(CleartripUtils.getFareWithCurrencySymbol(getApplicationContext(), bd.getC()));
					firstctpCancalAmount.setText(CleartripUtils.getFareWithCurrencySymbol(getApplicationContext(), bd.getA()));

				}else{             
					firstLayout.setVisibility(View.GONE);
				}                
				// Entry 1 is read unconditionally, so this branch needs at least two entries;
				// entries past the second never fill a block.
				item = cancelationNotes2.get(1);//return cancellation amount
				if("Y".equalsIgnoreCase(item.getRefund())){
					type="R";
					secondHeader.setText(((String)CleartripUtils.getHeaderString(type, mPreferencesManager)).replace("-", " \u2192 "));
					secondcancalTxt.setText(getString(R.string.cancellation_fee));
					secondctpCancelTxt.setText(getString(R.string.change_flight_fee));
					CancellationInfo.ADT.BD bd = item.getADT().getBD();
					secondcancalAmount.setText(CleartripUtils.getFareWithCurrencySymbol(getApplicationContext(), bd.getC()));
					secondctpCancalAmount.setText(CleartripUtils.getFareWithCurrencySymbol(getApplicationContext(), bd.getA()));


				}else{              

					secondLayout.setVisibility(View.GONE);
				}              
				// index alone picks the entry whose cta and ctc feed the note, whichever blocks
				// were shown; for example, index 1 uses the return entry's fees.
				item = cancelationNotes2.get(index);
				int cta = NumberUtils.getIntValueFromString(item.getCta());
				int ctc = NumberUtils.getIntValueFromString(item.getCtc());
				// The parsed ints are printed, so ctc "500" and cta "250" give "Rs. 500 for
				// cancellation and Rs. 250 for flight changes", and a missing fee reads as
				// whatever getIntValueFromString returned for it.
				String snote = "Cleartrip fees of Rs. "+ctc+" for cancellation and Rs. "+cta+" for flight changes is applicable on this itinerary.";
				// The note follows after a space, and a null note is left out.
				if(item.getNote() != null){
					snote = snote + " " + item.getNote();
				}
				noteText.setText(""+snote);

			}

		}catch(Exception e){
			CleartripUtils.handleException(e);
		}
	}	
}
