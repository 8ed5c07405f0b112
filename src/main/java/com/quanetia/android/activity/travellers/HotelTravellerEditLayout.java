/*
 * Inflates a hotel traveller form (title radio group, name, email and phone fields with notes)
 * into this frame and keeps its widgets in a HotelTravellerViewHolder. Callers must call
 * initialize after construction. It stores the listener and product code, prefills email and phone
 * from the logged-in profile or the last login name, attaches the phone watcher, and picks which
 * notes show. getTravellerData reads the form back into a HotelTraveller and flags empty or
 * invalid fields on their input layouts, while preFilleData fills name, title and id from a
 * TravellerData. Exceptions in these steps go to a shared handler instead of propagating.
 */
package com.quanetia.android.activity.travellers;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.EmailValidator;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.UserProfileManager;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class HotelTravellerEditLayout extends FrameLayout {

	/**
	 * Built in initUi; stays null if inflation fails, and the later methods' exception handlers
	 * then catch the resulting errors.
	 */
	private HotelTravellerViewHolder holder;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Set through setTravellerId or preFilleData and copied into every HotelTraveller that
	 * getTravellerData builds; null until then.
	 */
	private String id;
	private ITravellerListener iTravellerListener;
	/**
	 * Compared with TravellerLayout.PRODUCT_LOCAL in initEmptyView to decide whether the name note
	 * is shown.
	 */
	private int product;
	
	public HotelTravellerEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUi();
    }

    public HotelTravellerEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initUi();
    }

    public HotelTravellerEditLayout(Context context) {
        // Passing null attrs routes this constructor through the two-argument one, so initUi runs
        // for every construction path.
        this(context, null);
    }
    
    private void initUi() {
    	try {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot true the layout becomes a child of this frame, so the holder's
            // findViewById calls search this frame.
            View view = inflater.inflate(R.layout.hotel_traveller_edit_layout_vbf, this, true);
            holder = new HotelTravellerViewHolder(view);
            ButterKnife.bind(view);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    public void initialize(ITravellerListener iTravellerListener, int product) {
    	// The listener is stored before initEmptyView runs so that a phone number prefilled from
    	// the profile can be reported to it.
    	this.iTravellerListener = iTravellerListener;
    	this.product = product;
    	initEmptyView(holder);
    }

    public HotelTravellerViewHolder getHolder() {
        return holder;
    }
    
  
    private void initEmptyView(HotelTravellerViewHolder holder) {
        try {
            PreferencesManager manager = PreferencesManager.instance();
            if (manager.getUserLoggedStatus()) {
                UserProfileManager upf = manager.getUserProfileManager();
                String phone = upf.getUserMobileNumber();
                String username = upf.getUserName();

                // Logged-in users get their user name shown in the email field, greyed and
                // disabled so it cannot be edited.
                holder.emailTxt.setText(username);
                holder.emailTxt.setTextColor(getResources().getColor(R.color.section_header_txt));
                holder.emailTxt.setEnabled(false);
                holder.nameTxt.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // Fills the phone only when the field is still empty, so a number already typed is
                // kept. The listener is called directly because the watcher is not attached until
                // after this block.
                if (holder.phoneTxt != null && holder.phoneTxt.getText() != null && TextUtils.isEmpty(holder.phoneTxt.getText().toString()) && phone != null) {
                    holder.phoneTxt.setText(phone);
                    if(iTravellerListener != null) {
                    	iTravellerListener.phoneNumberUpdated(phone);
                    }
                }
            } else {
                // Logged-out users get the remembered login name only when one exists; otherwise
                // the email field is left as it is.
                if (!TextUtils.isEmpty(manager.getUserNameLogin())) {
                    holder.emailTxt.setText(manager.getUserNameLogin());
                }
            }
            // Attached after the prefill, so setting the profile number above does not fire the
            // watcher a second time.
            holder.phoneTxt.addTextChangedListener(phoneTextWatcher);
            // Local product hides the name note; every other product code shows both notes.
            if(product == TravellerLayout.PRODUCT_LOCAL){
            	holder.nameNote.setVisibility(View.GONE);
            	holder.emailNote.setVisibility(View.VISIBLE);
            }else{
            	holder.nameNote.setVisibility(View.VISIBLE);
            	holder.emailNote.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }


    /**
     * Returns a traveller even when checks fail. Failing fields stay unset and their input layout
     * gets an error, so callers must check the result. For example, an empty name leaves name null
     * and sets a single-space error, which turns on the error state without message text.
     */
    public HotelTraveller getTravellerData(HotelTravellerViewHolder holder) {
        HotelTraveller traveller = new HotelTraveller();
        try {
            // With no button checked the id matches none of the three, and the title stays unset.
            int radioId = holder.radioGroup.getCheckedRadioButtonId();
            if (radioId == R.id.mrRb) {
                traveller.setTitle("Mr");
            } else if (radioId == R.id.msRb) {
                traveller.setTitle("Ms");
            } else if (radioId == R.id.mrsRb) {
                traveller.setTitle("Mrs");
            }
            String name = holder.nameTxt.getText().toString();
            if (TextUtils.isEmpty(name)) {
                holder.inputLayoutName.setError(" ");
            } else {
                traveller.setName(name);
            }
            String email = holder.emailTxt.getText().toString();
            EmailValidator validator = new EmailValidator();
            if (TextUtils.isEmpty(email)) {
                holder.inputLayoutEmail.setError(" ");
            } else if (!validator.validate(email)) {
                holder.inputLayoutEmail.setError("Email is not valid");
            } else {
                // Only the email error is cleared here; name and phone errors are cleared by the
                // holder when those fields gain focus.
                holder.inputLayoutEmail.setError(null);
                traveller.setMailId(email);
            }
            String phone = holder.phoneTxt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                holder.inputLayoutPhone.setError(" ");
            } else {
                traveller.setPhoneNum(phone);
            }
            traveller.setId(id);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return traveller;
    }

    private CharSequence getString(int resId) {
        return context.getString(resId);
    }


    public void preFilleData(TravellerData trvData) {
        try {
            // First and last name are joined with one space into the single name field.
            holder.nameTxt.setText(trvData.getFirstName() + " " + trvData.getLastName());
            holder.nameTxt.requestFocus();
            String title = trvData.getTitle();
            // Title matching ignores case, so "MRS" checks mrsRb; any other title leaves the radio
            // group as it was.
            if ("Mr".equalsIgnoreCase(title)) {
                holder.radioGroup.check(R.id.mrRb);
            } else if ("Ms".equalsIgnoreCase(title)) {
                holder.radioGroup.check(R.id.msRb);
            } else if ("Mrs".equalsIgnoreCase(title)) {
                holder.radioGroup.check(R.id.mrsRb);
            }
            setTravellerId(trvData.getId());
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }


    public String getTravellrId() {
        return id;
    }


    public void setTravellerId(String id) {
        this.id = id;
    }

    /**
     * Forwards the whole current phone text to the listener on every change; the before and after
     * callbacks do nothing.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Guards against a missing listener or holder, since text can change before initialize
            // has set the listener.
            if (iTravellerListener != null && holder != null && holder.phoneTxt != null && holder.phoneTxt.getText() != null) {
                iTravellerListener.phoneNumberUpdated(holder.phoneTxt.getText().toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

}
