/*
 * Shows one traveller (adult, child or infant) as a row in a list of travellers being edited, and
 * flags the first missing detail. The constructors inflate the row and cache its icon, title and
 * subtitle in a ViewHolder. initialize() sets the type, index and requirement flags, and it must
 * run before setTravellerData(). setTravellerData() keeps the data and runs updateTravllerData(),
 * which checks fields in a fixed order: the first gap is shown in red through setErrorText(), and
 * a complete record becomes a grey summary through setSubTxtData() and setNormalText(). Most
 * methods first ask HanselCrashReporter for a patch and, if one is returned, run it with the same
 * arguments instead of their own body.
 */
package com.quanetia.android.activity.travellers;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Every method first asks Hansel for a hot-fix patch; if one exists it runs instead of the method body.
 */
@HanselInclude
public class FlightMultiEditItem extends FrameLayout{
	
	/**
	 * Index passed to initialize(); it appears in the default title (for example "Adult 2") and is
	 * stamped onto the data that getTravellerData() returns.
	 */
	private int item;
	/**
	 * Null until initialize() or setType() runs; updateTravllerData(), setDefaultData() and
	 * getTravellerString() call type.toString(), so a type must be set before they run.
	 */
	private TravellerType type;
	private LayoutInflater inflater;
	private Context context;
	private ViewHolder viewHolder;
	/**
	 * Last object given to setTravellerData(); updateTravllerData() changes it in place through
	 * setType().
	 */
	private TravellerData data;
	/**
	 * Flags telling which fields are required; read by updateTravllerData() and setSubTxtData().
	 */
	private TravellerInfo travellerInfo;
	
	public FlightMultiEditItem(Context context) {
		// Passes null attributes to the two-argument constructor, so every constructor ends in
		// initUi().
		this(context,null);
	}

	public FlightMultiEditItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initUi();
	}

	public FlightMultiEditItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initUi();
	}

	private void initUi() {
		// getPatch is keyed by this class, the method name and its parameter types; a non-null
		// patch gets this view and the arguments, and the method body is skipped.
		Patch patch = HanselCrashReporter.getPatch(FlightMultiEditItem.class, "initUi", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		
		// An exception during inflation is passed to handleException instead of being thrown, and
		// viewHolder is then left unset.
		try {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With attachToRoot true the layout becomes a child of this FrameLayout and the
			// returned view is this view, so ViewHolder.bind searches the inflated children.
			View v = inflater.inflate(R.layout.traveller_multiple_item, this, true);
			ButterKnife.bind(v);
			
			viewHolder = ViewHolder.bind(v);
			
		}catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}
	
	public void initialize(final TravellerType travellerType, final int index,TravellerInfo travellerInfo) {
		Patch patch = HanselCrashReporter.getPatch(FlightMultiEditItem.class, "initialize", TravellerType.class,
				int.class, TravellerInfo.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{travellerType, new Integer(index), travellerInfo}).toPatchJoinPoint());
			return;
		}
		
		// Only stores the arguments and labels the row; stored traveller data is not re-checked
		// here.
		this.type = travellerType;
		this.item = index;
		this.travellerInfo = travellerInfo;
		
		// Picks the unselected icon and a numbered label; for example CHILD with index 2 shows the
		// child icon and the title "Child 2".
		if(travellerType == TravellerType.INFANT) {
			viewHolder.icon.setImageResource(R.drawable.icon_infant_unselected);
			viewHolder.title.setText("Infant "+index);
		}else if(travellerType == TravellerType.CHILD) {
			viewHolder.icon.setImageResource(R.drawable.icon_child_unselected);
			viewHolder.title.setText("Child "+index);
		}else{
			viewHolder.icon.setImageResource(R.drawable.icon_adult_unselected);
			viewHolder.title.setText("Adult "+index);
		}
		viewHolder.subtitle.setText("Add details for "+travellerType.toString());
		
	}

	
	
	public TravellerData getTravellerData() {
		Patch patch = HanselCrashReporter.getPatch(FlightMultiEditItem.class, "getTravellerData", null);
		if (patch != null) {
			return (TravellerData) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}
		
		// Copies the current index onto the data just before returning it; returns null when no
		// data has been set.
		if(data !=null) {
			data.setIndex(item);
		}
		return data;

	}
	
	/**
	 * Set the data of the filled traveller data of the entire item.Usually set this when we need
	 * to prefill the existing traveller data in to this item to override the default data
	 */
	public void setTravellerData(TravellerData data){
		Patch patch = HanselCrashReporter.getPatch(FlightMultiEditItem.class, "setTravellerData", TravellerData.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{data})
					.toPatchJoinPoint());
			return;
		}
		
		// The field is stored before the update, so getTravellerData() returns the same object
		// that updateTravllerData() has just changed.
		this.data = data;
		updateTravllerData(data);

	}
	
	public void updateTravllerData(TravellerData data1) {
		Patch patch = HanselCrashReporter.getPatch(FlightMultiEditItem.class, "updateTravllerData", TravellerData.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{data1})
					.toPatchJoinPoint());
			return;
		}
		
		// Shows the subtitle again, because an earlier setSubTxtData() call may have hidden it for
		// an adult.
		viewHolder.subtitle.setVisibility(View.VISIBLE);
		if(data1 != null) {
			
			// Writes the lower-cased name of this row's type into the caller's data object.
			data1.setType(type.toString().toLowerCase());
			String fn = data1.getFirstName();
			String sn = data1.getLastName();
			String title = data1.getTitle();
			
			// Checks run in a fixed order and only the first failure is shown: first name, last
			// name, visa, date of birth, nationality, the passport fields, birth country, then the
			// resident card fields.
			if(TextUtils.isEmpty(fn)) {
				setErrorText(viewHolder.subtitle,"Add first name details");
			}else if(TextUtils.isEmpty(sn)){
				setErrorText(viewHolder.subtitle,"Add second name details");
				
			}else {
				// With a title the heading becomes title, first name and last name (for example
				// "Mr A B"); without one the "Adult 2" style label stays.
				if(!TextUtils.isEmpty(title)){
					StringBuilder builder = new StringBuilder(title+" "+fn+" "+sn);
					viewHolder.title.setText(builder.toString());
				}
				
				// An empty visa type is only a gap when travellerInfo says a visa is required.
				if((travellerInfo.isVisaRequired() && TextUtils.isEmpty(data1.getVisa_type()))){
						setErrorText(viewHolder.subtitle,"Add visa details");
				}else if((!travellerInfo.isDob() && 
						data1.getTravellerType() != TravellerType.CHILD && data1.getTravellerType() != TravellerType.INFANT)
						|| data1.getDob() != null){
					//date of birth is either not needed or already given
					
					if(travellerInfo.isNationality() && TextUtils.isEmpty(data1.getNationality())) {
						// Reached only when the date-of-birth test passes: a date is present, or
						// it is not required and the data's type is neither CHILD nor INFANT. A
						// child with no date therefore gets the "Add Date of birth details"
						// message even when isDob() is false.
						setErrorText(viewHolder.subtitle,"Add Nationality details");
						
					}else if(travellerInfo.isPassportNumber() && TextUtils.isEmpty(data1.getPassport_number())) {
						setErrorText(viewHolder.subtitle,"Add Passport number");
						
					}else if(travellerInfo.isPassportExpiryDate() && data1.getPassport_expiry_date() == null) {
						setErrorText(viewHolder.subtitle,"Add Passport expiry date");
						
					}else if(travellerInfo.isPassportIssueCountry() && TextUtils.isEmpty(data1.getPassport_issuing_country())) {
						setErrorText(viewHolder.subtitle,"Add Passport issuing country");
						
					}else if(travellerInfo.isPassportIssueDate() && data1.getPassportIssuingDate() == null) {
						setErrorText(viewHolder.subtitle,"Add Passport issue date");
						
					}else if(travellerInfo.isBirthCountry() && TextUtils.isEmpty(data1.getBirthCountryCode())) {
						setErrorText(viewHolder.subtitle,"Add Birth country");
						
					}else if(travellerInfo.isResidentIdCardIssueCountry() && TextUtils.isEmpty(data1.getResidentIdentityCardIssuingCountryCode())) {
						setErrorText(viewHolder.subtitle,"Add Resident id issueing country");
						
					}else if(travellerInfo.isResidentIdCardNumber() && TextUtils.isEmpty(data1.getResidentIdentityCardNumber())) {
						setErrorText(viewHolder.subtitle,"Add Resident id card number");
						
					}else if(travellerInfo.isResidentIdCardExpiryDate() && data1.getResidentIdentityCardExpiryDate() == null) {
						setErrorText(viewHolder.subtitle,"Add Resident id expiry date");
						
					}else if(travellerInfo.isResidentIdIssueDate() && data1.getResidentIdentityCardIssuingDate() == null) {
						setErrorText(viewHolder.subtitle,"Add Resident id issueing date");
						
					}else {
						// Every required field is filled, so the grey summary replaces any earlier
						// error.
						setSubTxtData(data1);
					}
				}else {
					setErrorText(viewHolder.subtitle,"Add Date of birth details");
				}
			}
			
		}else {
			// Null data resets the row to its type name and the prompt.
			setDefaultData();
		}

	}
	
	private void setSubTxtData(TravellerData data) {
		Patch patch = HanselCrashReporter.getPatch(FlightMultiEditItem.class, "setSubTxtData", TravellerData.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{data})
					.toPatchJoinPoint());
			return;
		}
		
		// Summary forms: "DOB <date> | <visa type> visa" when both flags are set, "<visa type>
		// visa" when only a visa is required, and "DOB <date>" otherwise. In the last form the
		// date is present for children, infants and cases where isDob() is set, because
		// updateTravllerData() demands it there.
		StringBuilder builder = new StringBuilder();
		if(travellerInfo.isDob() && travellerInfo.isVisaRequired()){
			builder.append("DOB "+DateUtils.ddMMyyyyHiphenSeparated.format(data.getDob()));
			builder.append(" | "+data.getVisa_type()+" visa");
		}else if(travellerInfo.isVisaRequired()) {
			builder.append(data.getVisa_type()+" visa");
		}else if(!travellerInfo.isDob() && 
				data.getTravellerType() == TravellerType.ADULT){
			//if in adult case both visa and dob are false then can hide subtitle 
			viewHolder.subtitle.setVisibility(View.GONE);
		}else{
			builder.append("DOB "+DateUtils.ddMMyyyyHiphenSeparated.format(data.getDob()));
		}
		setNormalText(data, viewHolder.subtitle, builder.toString());

	}

	/**
	 * Runs only when updateTravllerData() gets null, and replaces a name heading set by an earlier
	 * call.
	 */
	private void setDefaultData() {
		Patch patch = HanselCrashReporter.getPatch(FlightMultiEditItem.class, "setDefaultData", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		
		String str = type.toString();
		viewHolder.title.setText(str);
		viewHolder.subtitle.setText("Add details for "+str);

	}
	
	private void setErrorText(final TextView textView,final String data){
		Patch patch = HanselCrashReporter.getPatch(FlightMultiEditItem.class, "setErrorText", TextView.class,
				String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{textView, data})
					.toPatchJoinPoint());
			return;
		}
		
		// Besides turning the text red, resets the icon to the unselected one for the type,
		// undoing any gendered icon set by setNormalText().
		textView.setTextColor(getResources().getColor(R.color.ta_red));
		textView.setText(data);
		if(type == TravellerType.INFANT) {
			viewHolder.icon.setImageResource(R.drawable.icon_infant_unselected);
		}else if(type == TravellerType.CHILD) {
			viewHolder.icon.setImageResource(R.drawable.icon_child_unselected);
		}else{
			viewHolder.icon.setImageResource(R.drawable.icon_adult_unselected);
		}

	}
	
	private void setNormalText(final TravellerData travellerData,final TextView textView,final String data) {
		Patch patch = HanselCrashReporter.getPatch(FlightMultiEditItem.class, "setNormalText", TravellerData.class,
				TextView.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{travellerData, textView, data}).toPatchJoinPoint());
			return;
		}
		
		try {
			textView.setTextColor(getResources().getColor(R.color.grey_text));
			textView.setText(data);
			// The comparisons are made on the string literal, so a null title needs no check and
			// falls to the else branch.
			String title = travellerData.getTitle();
			// Icon choice: an infant or child titled "Miss" (any case) gets the girl icon,
			// otherwise the infant or boy icon; any other type titled "Mr" gets the man icon, and
			// every other title, including none, gets the woman icon.
			if(type == TravellerType.INFANT){
				if("Miss".equalsIgnoreCase(title)) {
					viewHolder.icon.setImageResource(R.drawable.icon_girl);
				}else{
					viewHolder.icon.setImageResource(R.drawable.icon_infant);
				}
			}else if(type == TravellerType.CHILD){
				if("Miss".equalsIgnoreCase(title)) {
					viewHolder.icon.setImageResource(R.drawable.icon_girl);
				}else{
					viewHolder.icon.setImageResource(R.drawable.icon_boy);	
				}
			}else{
				if("Mr".equalsIgnoreCase(title)) {
					viewHolder.icon.setImageResource(R.drawable.icon_man);
				}else{
					viewHolder.icon.setImageResource(R.drawable.icon_woman);
				}
			}
		}catch (Exception e) {
			// A failure here is reported through handleException and leaves the text and icon as
			// far as they got.
			CleartripUtils.handleException(e);
		}

	}

	public int getItem() {
		Patch patch = HanselCrashReporter.getPatch(FlightMultiEditItem.class, "getItem", null);
		if (patch != null) {
			// The patch returns an Object, which Conversions.intValue turns into the int result.
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}
		
		return item;

	}
	
	public TravellerType getType() {
		Patch patch = HanselCrashReporter.getPatch(FlightMultiEditItem.class, "getType", null);
		if (patch != null) {
			return (TravellerType) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}
		
		return type;

	}

	public void setType(TravellerType type) {
		Patch patch = HanselCrashReporter.getPatch(FlightMultiEditItem.class, "setType", TravellerType.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{type})
					.toPatchJoinPoint());
			return;
		}
		
		// Changes only the field; the views are not refreshed until the next initialize() or data
		// update.
		this.type = type;

	}
	
	public String getTravellerString() {
		Patch patch = HanselCrashReporter.getPatch(FlightMultiEditItem.class, "getTravellerString", null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}
		
		// Gives the enum's toString() value, a space, then the index, for example the CHILD text
		// followed by " 3".
		return type.toString()+" "+item;

	}
	
	@HanselInclude
	private static class ViewHolder {
		public final RelativeLayout layout;
		public final ImageView icon;
		public final TextView title;
		public final TextView subtitle;

		private ViewHolder(RelativeLayout layout, ImageView icon,TextView title,TextView subtitle) {
			this.layout = layout;
			this.icon = icon;
			this.title = title;
			this.subtitle = subtitle;
		}

		public static ViewHolder bind(View view) {
			Patch patch = HanselCrashReporter.getPatch(ViewHolder.class, "a", View.class);
			if (patch != null) {
				return (ViewHolder) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
						.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
						.setTarget(ViewHolder.class).setArguments(new Object[]{view}).toPatchJoinPoint());
			}
			
			// Each lookup is cast to the type that the row layout is expected to declare for that
			// id.
			RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.relativeLayout);
			ImageView icon = (ImageView)view.findViewById(R.id.traveller_icon);
			TextView title = (TextView)view.findViewById(R.id.travellerTxt);
			TextView subtitle = (TextView)view.findViewById(R.id.travellersubTxt);
			return new ViewHolder(layout,icon, title,subtitle);
		}
	}

}
