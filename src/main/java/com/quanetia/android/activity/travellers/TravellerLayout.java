/*
 * Builds the traveller-details section of a booking screen and turns its entries into validation
 * messages and request parameters. After construction, initialize stores the passenger counts and
 * product, loads the required-field set, shows the pick button for logged-in users with saved
 * travellers, and fills travellerListLayout with one edit form or one row per passenger. Pick
 * opens a bottom-sheet list of saved travellers; its confirm button or closing it runs
 * fillTravellerData, which copies the choice into the form or rows. Callers then read the entered
 * travellers, check them with isValidTravellers and build request fields with getFlightParams.
 */
package com.quanetia.android.activity.travellers;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.common.utils.CleartripImageUtils;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.CommonStoreData;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.UserProfileManager;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@HanselInclude
public class TravellerLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Product codes passed to initialize. They choose the header text, which edit form a single
     * traveller gets, and whether flight document requirements are loaded. The fields are static
     * and not final, so every instance shares them.
     */
    public static int PRODUCT_FLIGHT = 101;
    public static int PRODUCT_HOTEL = 102;
    public static int PRODUCT_LOCAL = 103;

    /**
     * Header and subheader of the last validation failure. isValidTravellers resets both to null
     * on each call and sets them only when it returns false.
     */
    private String headetTxt;
    private String subheaderTxt;
    /**
     * Sum of the three passenger counts, used only to choose between the single-form and multi-row
     * layouts.
     */
    private int travellerCount;
    private UserProfileManager userProfileManager;
    private PreferencesManager mPreferencesManager;
    private CTBottomSheetDialog ctBottomSheetDialog;
    private boolean isLoggedin;
    private LayoutInflater inflater;
    @Bind(R.id.pickTraveller)
    public TextView pickTraveller;
    @Bind(R.id.trvellerListLayout)
    public LinearLayout travellerListLayout;
    /**
     * One of the PRODUCT_ codes. Any other value gets no header text and no TravellerInfo, and it
     * falls into the flight branch of getSingleTravellerEmptyView.
     */
    private int product;
    private ITravellerListener iTravellerListener;
    /**
     * Saved travellers of the logged-in user, reloaded by visibilityOfTravellerList. Their checked
     * flags mark which entries appear selected when the picker opens, and their ids are copied
     * onto entered travellers that match. Starts as an empty list.
     */
    private ArrayList<TravellerData> travellersList = new ArrayList<TravellerData>();
    /**
     * Passenger counts from initialize. Rows are laid out as all adults, then all children, then
     * all infants, so these counts give each type's index range in travellerListLayout.
     */
    private int adults, childs, infants;
    /**
     * Picker created anew by launchPickTravellerBottmSheet; it stays null until the picker first
     * opens, and fillTravellerData reads the selection from it.
     */
    public TravellerListLayout layout;
    private CommonStoreData commonStoreData = CommonStoreData.getInstance();
    /**
     * Which document fields are required. It is shared with every edit form and row, and consulted
     * when validating and when building parameters; it stays null for unknown product codes.
     */
    private TravellerInfo travellerInfo;
    private onTravellerChangeListener travllerListener;
    /**
     * Set by the caller before initialize. When true and there is one adult, no form is added and
     * picks go to expresswayTravellerAddedListener instead of a form.
     */
    private boolean isExpressWay;
    private onExpressWayTravelerSelected expresswayTravellerAddedListener;
    private Context context;


    /**
     * Shared by every FlightMultiEditItem row: a tap opens the edit sheet seeded with that row's
     * current data and passenger type.
     */
    private View.OnClickListener childListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FlightMultiEditItem item = (FlightMultiEditItem) v;
            TravellerData travellerData = item.getTravellerData();
            launchFlightEditBottmomSheet(item, travellerData, item.getType());
        }
    };

    public onExpressWayTravelerSelected getExpresswayTravellerAddedListener() {
        return expresswayTravellerAddedListener;
    }

    public void setExpresswayTravellerAddedListener(onExpressWayTravelerSelected expresswayTravellerAddedListener) {
        this.expresswayTravellerAddedListener = expresswayTravellerAddedListener;
    }

    public boolean isExpressWay() {
        return isExpressWay;
    }

    public void setIsExpressWay(boolean isExpressWay) {
        this.isExpressWay = isExpressWay;
    }

    public TravellerLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public TravellerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUi();
    }

    public TravellerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initUi();

    }

    /**
     * Splits a date into {year, month, day} strings by formatting it with the hyphen-separated
     * year-month-day formatter and splitting on '-', so a value printed as YYYY-MM-DD yields
     * {YYYY, MM, DD}. A null date or a formatting failure leaves all three entries null, and those
     * nulls then go into the parameter map as values.
     */
    private static String[] getIndividualsFromDate(Date date) {

        String[] dateArray = new String[3];
        try {
            if (date != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                String[] dateArr = DateUtils.yyyyMMddHiphenSeparated.format(date).split("-");
                dateArray[2] = dateArr[2];
                dateArray[1] = dateArr[1];
                dateArray[0] = dateArr[0];
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return dateArray;
    }

    /**
     * Runs from the constructors, so pickTraveller and travellerListLayout are bound before
     * initialize. inflate with attachToRoot returns this view, which is why binding the result
     * fills this instance's fields; a failure is only reported and leaves them null.
     */
    private void initUi() {

        try {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.traveller_details_layout_vbf, this, true);
            ButterKnife.bind(view);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Must run once after construction, and after setIsExpressWay and the listener setters. It
     * stores the counts, sets the header, builds TravellerInfo before the rows that use it, and
     * then adds the rows. A second call appends another set of rows, because travellerListLayout
     * is not cleared here.
     */
    public void initialize(CTBottomSheetDialog ctBottomSheetDialog, int adult, int childs, int infants, int productType) {

        try {
            this.ctBottomSheetDialog = ctBottomSheetDialog;
            // Must be assigned before createTravellerInfo and visibilityOfTravellerList, both of
            // which read it.
            this.mPreferencesManager = PreferencesManager.instance();
            this.adults = adult;
            this.childs = childs;
            this.infants = infants;
            travellerCount = adult + childs + infants;
            product = productType;
            userProfileManager = mPreferencesManager.getUserProfileManager();
            TextView textView = (TextView) findViewById(R.id.traveller_header_text);

            if (productType == PRODUCT_HOTEL || productType == PRODUCT_LOCAL) {
                textView.setText(R.string.contact_details);
            } else if (productType == PRODUCT_FLIGHT) {
                textView.setText(R.string.traveller_details_);
            }

            // Order matters: the forms and rows added below receive travellerInfo, so it has to
            // exist first.
            createTravellerInfo();
            visibilityOfTravellerList();

            // Example: 1 adult with no children or infants gives travellerCount 1 and one full
            // edit form; 2 adults and 1 child give three tappable rows. Hotel and local bookings
            // with more than one guest also get rows.
            if (travellerCount == 1 && adult == 1 && isExpressWay) {
                // single adult on expressway: no edit views are added here
            } else if (travellerCount == 1 && adult == 1) {
                populateSingleTravellerData();
            } else {
                populateMultiTravellerData();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    public ITravellerListener getITravellerListener() {
        return iTravellerListener;
    }

    public void setITravellerListener(ITravellerListener iTravellerListener) {
        this.iTravellerListener = iTravellerListener;
    }

    /**
     * Shows the pick button only when the user is logged in, has at least one saved traveller and
     * a bottom sheet dialog was supplied; otherwise it hides the button. When logged in it also
     * reloads travellersList, which later selection matching depends on; when logged out the list
     * is left as it was.
     */
    private void visibilityOfTravellerList() {

        if (mPreferencesManager.getUserLoggedStatus()) {
            travellersList = TravellerUtils.getLoggedTravellersList(userProfileManager);

            if (travellersList != null && travellersList.size() > 0 && ctBottomSheetDialog != null) {
                pickTraveller.setVisibility(VISIBLE);

                if (product == PRODUCT_LOCAL) {
                    // Only local bookings relabel the button; other products keep the text from
                    // the layout.
                    pickTraveller.setText(getContext().getString(R.string.pick_guests));
                }
                // The button's clicks reach this class's onClick, which tells it apart from the
                // picker's confirm button by id.
                pickTraveller.setOnClickListener(this);
            } else {
                pickTraveller.setVisibility(GONE);
            }

        } else {
            pickTraveller.setVisibility(GONE);
        }
    }

    /**
     * Each flight requirement flag is true only when its stored preference string equals "true"
     * exactly, so a value such as "TRUE" counts as not required. Hotel and local products get a
     * TravellerInfo with no flags set here. A null preference string throws, the remaining flags
     * are not set, and the exception is only reported.
     */
    private void createTravellerInfo() {

        try {

            if (product == PRODUCT_HOTEL || product == PRODUCT_LOCAL) {
                travellerInfo = new TravellerInfo();
            } else if (product == PRODUCT_FLIGHT) {
                travellerInfo = new TravellerInfo();
                travellerInfo.setIsBirthCountry(mPreferencesManager.getIsBirthCountryRequired().equals("true"));
                travellerInfo.setIsDob(mPreferencesManager.getIsDobRequired().equals("true"));
                travellerInfo.setIsNationality(mPreferencesManager.getIsNationalityRequired().equals("true"));
                travellerInfo.setIsPassportExpiryDate(mPreferencesManager.getIsPassportExpiryDateRequired().equals("true"));
                travellerInfo.setIsPassportIssueCountry(mPreferencesManager.getIsPassportIssuingCountryRequired().equals("true"));
                travellerInfo.setIsPassportIssueDate(mPreferencesManager.getIsPassportIssueDateRequired().equals("true"));
                travellerInfo.setIsPassportNumber(mPreferencesManager.getIsPassportRequired().equals("true"));
                travellerInfo.setIsResidentIdCardExpiryDate(mPreferencesManager.getIsResidentIDCardExpiryDateRequired().equals("true"));
                travellerInfo.setIsResidentIdCardIssueCountry(mPreferencesManager.getIsResidentIdentityCardIssuingCountryRequired().equals("true"));
                travellerInfo.setIsResidentIdCardNumber(mPreferencesManager.getIsResidentIdentityCardNumberRequired().equals("true"));
                travellerInfo.setIsResidentIdIssueDate(mPreferencesManager.getIsResidentIDCardIssueDateRequired().equals("true"));
                travellerInfo.setIsVisaRequired(mPreferencesManager.getIsVisaRequired().equals("true"));
                // Whether the trip is international comes from the flight preference singleton,
                // not from the stored preference strings.
                travellerInfo.setIsIntl(FlightPrefManager.getInstance().isIntl);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Adds rows in the fixed order adults, children, infants, each numbered from 1 within its
     * type. For 2 adults and 1 infant, the rows at indexes 0, 1 and 2 are (ADULT, 1), (ADULT, 2)
     * and (INFANT, 1). fillData and getTravellerString address rows by these indexes.
     */
    private void populateMultiTravellerData() {

        for (int i = 0; i < adults; i++) {
            FlightMultiEditItem flightMultiEditItem = new FlightMultiEditItem(getContext());
            flightMultiEditItem.initialize(TravellerType.ADULT, i + 1, travellerInfo);
            flightMultiEditItem.setOnClickListener(childListener);
            travellerListLayout.addView(flightMultiEditItem);
        }
        for (int i = 0; i < childs; i++) {
            FlightMultiEditItem flightMultiEditItem = new FlightMultiEditItem(getContext());
            flightMultiEditItem.initialize(TravellerType.CHILD, i + 1, travellerInfo);
            flightMultiEditItem.setOnClickListener(childListener);
            travellerListLayout.addView(flightMultiEditItem);
        }
        for (int i = 0; i < infants; i++) {
            FlightMultiEditItem flightMultiEditItem = new FlightMultiEditItem(getContext());
            flightMultiEditItem.initialize(TravellerType.INFANT, i + 1, travellerInfo);
            flightMultiEditItem.setOnClickListener(childListener);
            travellerListLayout.addView(flightMultiEditItem);
        }

    }

    /**
     * Reloads saved travellers, then replaces every row with a fresh, empty single-traveller form,
     * discarding whatever the old form held. On a multi-row layout it likewise replaces all rows
     * with one form.
     */
    public void refreshSingleTravellerData() {
        try {

            visibilityOfTravellerList();
            View view = getSingleTravellerEmptyView();

            travellerListLayout.removeAllViews();
            travellerListLayout.addView(view);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Only re-evaluates login state and saved travellers for the pick button; existing forms and
     * rows keep their data.
     */
    public void refreshTravellerData() {
        try {
            visibilityOfTravellerList();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    private void populateSingleTravellerData() {
        try {
            View view = getSingleTravellerEmptyView();
            travellerListLayout.addView(view);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Hotel and local forms get the traveller listener and the product code. Every other product
     * gets a flight form for an adult with the current requirements. The returned view is not yet
     * attached.
     */
    private View getSingleTravellerEmptyView() {
        View view;
        if (product == PRODUCT_HOTEL || product == PRODUCT_LOCAL) {
            HotelTravellerEditLayout editLayout = new HotelTravellerEditLayout(context);
            view = editLayout;
            editLayout.initialize(getITravellerListener(), product);
        } else {
            FlightTravellerEditLayout editLayout = new FlightTravellerEditLayout(context);
            view = editLayout;
            editLayout.initialize(travellerInfo, TravellerType.ADULT);
        }
        return view;
    }

    /**
     * Handles the two sources this class registers itself on: the pick button, which hides the
     * keyboard and opens the picker, and the picker's confirm button, which applies the selection.
     * Hiding the keyboard has its own try, so a failure there still opens the picker.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.pickTraveller) {
                if (v != null) {
                    try {
                        CleartripDeviceUtils.hideKeyBoard(context, v);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }
                launchPickTravellerBottmSheet();
            } else if (v.getId() == R.id.fab) {
                fillTravellerData();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Applies the picker's selection. It is reached both from the confirm button and from the
     * sheet's close callback, so one picker session can run it more than once. In express-way
     * mode, layout and the listener are used without a null check and must be set. The selection
     * goes straight to the listener, and no form is filled.
     */
    private void fillTravellerData() {
        if (isExpressWay) {
            ArrayList<TravellerData> selectedTravellerList = layout.getSelectedTravellers();
            fillExpressWayData(selectedTravellerList);
            expresswayTravellerAddedListener.onExpressWayTravellerPicked(layout.getSelectedTravellers());
            ctBottomSheetDialog.dismiss();
        } else {
            if (layout != null) {
                if (product == PRODUCT_HOTEL || product == PRODUCT_LOCAL) {
                    ArrayList<TravellerData> selectedTravellers = layout.getSelectedTravellers();
                    // Hotel forms take one person. One pick pre-fills the first form and notifies
                    // the change listener; two or more keep the sheet open with a toast; none just
                    // closes the sheet.
                    if (selectedTravellers.size() == 1) {
                        ctBottomSheetDialog.dismiss();
                        TravellerData travellerData = selectedTravellers.get(0);
                        View view = travellerListLayout.getChildAt(0);

                        if (view instanceof HotelTravellerEditLayout) {
                            ((HotelTravellerEditLayout) view).preFilleData(travellerData);
                        }

                        if (travllerListener != null) {
                            travllerListener.onTravellerPicked();
                        }
                    } else if (selectedTravellers.size() > 1) {
                        Toast.makeText(context, "Select one TravellerData only.", Toast.LENGTH_SHORT).show();
                    } else {
                        ctBottomSheetDialog.dismiss();
                    }
                } else if (product == PRODUCT_FLIGHT) {
                    ctBottomSheetDialog.dismiss();

                    // One child means the single adult form. Its data comes from the first
                    // selection; with no selection the form is left as it was.
                    if (travellerListLayout.getChildCount() == 1) {
                        ArrayList<TravellerData> selectedTravellers = layout.getSelectedTravellers();
                        TravellerData travellerData = selectedTravellers.isEmpty() ? null : selectedTravellers.get(0);
                        View view = travellerListLayout.getChildAt(0);

                        if (travellerData != null && view instanceof FlightTravellerEditLayout) {
                            ((FlightTravellerEditLayout) view).preFilleData(travellerData);
                        }
                        ctBottomSheetDialog.dismiss();
                    } else {
                        // Multi-row flights get one selection list per type, expected at position
                        // 0 for adults, 1 for children and 2 for infants.
                        ArrayList<ArrayList<TravellerData>> multiSelectedTravellers = layout.getMultiSelectedTravellers();
                        fillMultiTravellersData(multiSelectedTravellers);
                    }

                    if (travllerListener != null) {
                        travllerListener.onTravellerPicked();
                    }
                }
            }
        }


    }

    private void fillExpressWayData(ArrayList<TravellerData> selectedTravellers) {


    }

    /**
     * Writes each type's picks into its own index range of rows: adults [0, adults), children
     * [adults, adults+childs), and infants after that. With 2 adults, 1 child and 1 infant the
     * ranges are 0-2, 2-3 and 3-4. A list with fewer than three entries throws, and the exception
     * is only reported.
     */
    private void fillMultiTravellersData(ArrayList<ArrayList<TravellerData>> multiSelectedTravellers) {
        try {
            ArrayList<TravellerData> adultTravellerDataList = multiSelectedTravellers.get(0);
            ArrayList<TravellerData> childTravellerDataList = multiSelectedTravellers.get(1);
            ArrayList<TravellerData> infantTravellerDataList = multiSelectedTravellers.get(2);

            fillData(adultTravellerDataList, TravellerType.ADULT, 0, adults);
            fillData(childTravellerDataList, TravellerType.CHILD, adults, adults + childs);
            fillData(infantTravellerDataList, TravellerType.INFANT, adults + childs, adults + childs + infants);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Fills the rows in [startIndex, maxSize) for one passenger type from its picked list; maxSize
     * is an end index, not a count. A null or empty pick list leaves the rows unchanged. Rows must
     * all be FlightMultiEditItem instances, since each is cast.
     */
    private void fillData(ArrayList<TravellerData> travellerDataList, TravellerType type, int startIndex, int maxSize) {
        try {
            if (travellerDataList != null && travellerDataList.size() > 0) {

                int pickedTravellerMaxSize;
                if (type == TravellerType.ADULT) {
                    pickedTravellerMaxSize = adults;
                } else if (type == TravellerType.CHILD) {
                    pickedTravellerMaxSize = childs;
                } else {
                    pickedTravellerMaxSize = infants;
                }

                // Exact count: the picks overwrite the type's rows in pick order whatever those
                // rows held. For example, 2 adults picked for 2 adult seats go into rows 0 and 1.
                if (travellerDataList.size() == pickedTravellerMaxSize) {
                    int index = 0;
                    for (int i = startIndex; i < maxSize; i++) {
                        FlightMultiEditItem flightMultiEditItem = (FlightMultiEditItem) travellerListLayout.getChildAt(i);
                        flightMultiEditItem.setTravellerData(travellerDataList.get(index));
                        index++;
                    }
                } else {
                    int size = 0;
                    ArrayList<TravellerData> selectedOldTravellerList = new ArrayList<>();
                    ArrayList<FlightMultiEditItem> filledEmptyFlightMultiEditItemList = new ArrayList<>();

                    // true when nothing was filled before or every picked traveller was already filled
                    boolean fillSequentially = true;
                    // Collects target rows: rows with no data, plus rows whose current traveller
                    // is among the picks. The data of already-filled rows is gathered separately
                    // for the check below.
                    for (int i = startIndex; i < maxSize; i++) {
                        FlightMultiEditItem flightMultiEditItem = (FlightMultiEditItem) travellerListLayout.getChildAt(i);
                        TravellerData travellerData = flightMultiEditItem.getTravellerData();

                        if (travellerData == null) {
                            filledEmptyFlightMultiEditItemList.add(flightMultiEditItem);  //Empty Edit Item list
                        } else {
                            selectedOldTravellerList.add(travellerData);
                        }

                        if (isContains(travellerDataList, travellerData)) {
                            filledEmptyFlightMultiEditItemList.add(flightMultiEditItem);
                        }
                    }

                    if (selectedOldTravellerList != null && selectedOldTravellerList.size() > 0) {
                        fillSequentially = false;
                        for (TravellerData travellerData : travellerDataList) {
                            fillSequentially = isContains(selectedOldTravellerList, travellerData);
                            if (!fillSequentially) {
                                break;
                            }
                        }
                    }

                    // Example: 3 adult rows, all empty, with picks [A, B]. Row 0 gets A, row 1
                    // gets B, and row 2 is cleared to null.
                    if (fillSequentially) {
                        int k = 0;
                        size = travellerDataList.size();

                        for (int i = startIndex; i < startIndex + size; i++) {
                            FlightMultiEditItem flightMultiEditItem = (FlightMultiEditItem) travellerListLayout.getChildAt(i);
                            flightMultiEditItem.setTravellerData(travellerDataList.get(k));
                            k++;
                        }
                        for (int i = startIndex + size; i < maxSize; i++) {
                            FlightMultiEditItem flightMultiEditItem = (FlightMultiEditItem) travellerListLayout.getChildAt(i);
                            flightMultiEditItem.setTravellerData(null);
                        }
                    } else {

                        // Example, taking isTravellerEqual as matching the same traveller: rows
                        // [A, B, C] with picks [A, D]. The targets start as [row 0]; since 1 is
                        // not 2, the walk back from row 2 adds row 2 and stops. Row 0 keeps A, row
                        // 2 gets D, and row 1 keeps B.
                        if (filledEmptyFlightMultiEditItemList.size() != travellerDataList.size()) {
                            for (int i = maxSize - 1; i > startIndex; i--) {
                                FlightMultiEditItem flightMultiEditItem = (FlightMultiEditItem) travellerListLayout.getChildAt(i);
                                if (!filledEmptyFlightMultiEditItemList.contains(flightMultiEditItem)) {
                                    filledEmptyFlightMultiEditItemList.add(flightMultiEditItem);
                                }
                                if (filledEmptyFlightMultiEditItemList.size() == travellerDataList.size()) {
                                    break;
                                }
                            }
                        }

                        // Picks go to the target rows in list order; any target row beyond the
                        // number of picks is cleared to null.
                        for (int i = 0; i < filledEmptyFlightMultiEditItemList.size(); i++) {
                            FlightMultiEditItem flightMultiEditItem = filledEmptyFlightMultiEditItemList.get(i);
                            flightMultiEditItem.setTravellerData(i < travellerDataList.size() ? travellerDataList.get(i) : null);
                        }

                    }
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Linear search using isTravellerEqual rather than equals. Null entries in the list are
     * skipped; the probe itself may be null and is passed through as it is.
     */
    private boolean isContains(ArrayList<TravellerData> travellerDataList, TravellerData travellerData) {
        for (TravellerData travellerData1 : travellerDataList) {
            if (travellerData1 != null && travellerData1.isTravellerEqual(travellerData)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a fresh picker each time and sets which saved travellers appear checked from what is
     * already entered. Those flags are set before travellersList is handed to layout.initialize.
     * The picker is shown in the shared bottom sheet with a 300dp peek height converted to pixels,
     * and it cannot be swiped away. Both the confirm button and closing the sheet apply the
     * selection through fillTravellerData.
     */
    private void launchPickTravellerBottmSheet() {

        try {
            layout = new TravellerListLayout(context);
            layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            if (isExpressWay) {
                makeAllTravellersUnselected();
                checkForExpressWaySelectedTraveller();
                layout.initialize(product, travellersList, adults, childs, infants);
            } else {
                if (product == PRODUCT_HOTEL || product == PRODUCT_LOCAL) {
                    // For hotels, getHotelTravellerList also checks any saved traveller whose name
                    // and title match a form. The flags are cleared only when no form yields data
                    // or some form yields null.
                    ArrayList<HotelTraveller> hotelTravellerList = getHotelTravellerList();
                    if (hotelTravellerList == null || hotelTravellerList.size() <= 0) {
                        makeAllTravellersUnselected();
                    }
                    layout.initialize(product, travellersList, adults, childs, infants);
                } else if (product == PRODUCT_FLIGHT) {
                    // Flights clear every flag and then re-check the travellers already in the
                    // form or rows, so the picker opens with the current choices checked.
                    makeAllTravellersUnselected();
                    checkForSelectedTravellerList();
                    layout.initialize(product, travellersList, adults, childs, infants);
                }


            }

            ctBottomSheetDialog.setContentView(layout);
            ctBottomSheetDialog.setHideable(false);
            ctBottomSheetDialog.setPeekHeight(CleartripImageUtils.dp2px(context, 300));
            ctBottomSheetDialog.show();

            // The confirm button is found inside the picker by the same id that onClick tests, so
            // registering this class routes it to fillTravellerData; bringToFront raises it above
            // its siblings.
            Button button = (Button) layout.findViewById(R.id.fab);
            button.bringToFront();
            button.setOnClickListener(this);
            layout.setBottomSheetCloseListener(new onBottomSheetCloseListener() {
                @Override
                public void onClose() {
                    fillTravellerData();
                }
            });
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Express-way has no form to read from, so the listener's current traveller decides which
     * saved entry is checked; the listener must be set.
     */
    private void checkForExpressWaySelectedTraveller() {

        TravellerData selectedTraveller = expresswayTravellerAddedListener.getSelectedTraveller();
        checkForTravllerId(selectedTraveller);

    }

    /**
     * Edits one row in the shared bottom sheet. It inflates a new flight form for the row's type,
     * seeds it with the row's current data, titles it with the type and the row's item number, and
     * raises the peek height to 500dp. Its button closes the sheet and writes the form's data back
     * into the row; no validation is done here.
     */
    private void launchFlightEditBottmomSheet(final FlightMultiEditItem item, TravellerData travellerData, TravellerType travellerType) {
        try {
            View view = inflater.inflate(R.layout.multi_traveller_edit_fab, null);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ctBottomSheetDialog.setPeekHeight(CleartripImageUtils.dp2px(context, 500));
            final FlightTravellerEditLayout editLayout = (FlightTravellerEditLayout) view.findViewById(R.id.editLyt);
            TextView editHeaderText = (TextView) view.findViewById(R.id.editHeader);
            editHeaderText.setText("Add details for " + travellerType.toString() + " " + item.getItem());
            editLayout.initialize(travellerInfo, travellerType);
            editLayout.preFilleData(travellerData);

            ctBottomSheetDialog.setContentView(view);

            ctBottomSheetDialog.show();

            Button button = (Button) view.findViewById(R.id.fab);
            button.bringToFront();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctBottomSheetDialog.dismiss();
                    TravellerData travellerData1 = editLayout.getTravellerData();
                    item.setTravellerData(travellerData1);
                    CleartripDeviceUtils.hideKeyBoard(context, v);
                }
            });

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Clears the checked flag on every saved traveller; the list and its entries must be non-null.
     */
    public void makeAllTravellersUnselected() {

        for (TravellerData travellerData : travellersList) {
            travellerData.setIsCheced(false);
        }
    }

    /**
     * Checks only the first saved traveller whose first and last names equal the given ones
     * exactly, with matching case. Other flags are left untouched, so a single selection needs
     * makeAllTravellersUnselected first.
     */
    public void makeExpressWayTravellerSelected(String firstName, String lastNmae) {
        for (TravellerData travellerData : travellersList) {
            if (travellerData.getFirstName().equals(firstName) && travellerData.getLastName().equals(lastNmae)) {
                travellerData.setIsCheced(true);
                break;
            }

        }
    }

    /**
     * Reads each hotel form's data in row order. If any form returns null, the whole result
     * becomes null, so callers never get a partial list. Named entries also update saved-traveller
     * flags and ids through checkForTravllerId. Views of other types are skipped, so a flight
     * layout yields an empty list.
     */
    public ArrayList<HotelTraveller> getHotelTravellerList() {
        ArrayList<HotelTraveller> hotelTravellerArrayList = new ArrayList<>();
        try {
            int childCount = travellerListLayout.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View view = travellerListLayout.getChildAt(i);

                if (view instanceof HotelTravellerEditLayout) {
                    HotelTravellerEditLayout travellerEditLayout = (HotelTravellerEditLayout) view;
                    HotelTraveller travellerData = travellerEditLayout.getTravellerData(travellerEditLayout.getHolder());
                    if (travellerData != null) {

                        hotelTravellerArrayList.add(travellerData);
                        if (!TextUtils.isEmpty(travellerData.getName())) {
                            checkForTravllerId(travellerData);
                        }
                    } else {
                        hotelTravellerArrayList = null;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return hotelTravellerArrayList;
    }

    /**
     * Reads the single form, or each row in order, giving one entry per passenger, with null where
     * a row has no data. With isReview, each non-null entry's id is reset from the matching saved
     * traveller, or set to null when none matches. With no views at all, as in express-way, the
     * list is empty.
     */
    public ArrayList<TravellerData> getFlightTravellerList(boolean isReview) {

        ArrayList<TravellerData> flightTravellerDataArrayList = new ArrayList<>();

        try {
            int childCount = travellerListLayout.getChildCount();
            if (childCount == 1) {
                View view = travellerListLayout.getChildAt(0);
                TravellerData editLayout = ((FlightTravellerEditLayout) view).getTravellerData();
                flightTravellerDataArrayList.add(editLayout);
                if (isReview) {
                    checkForTravllerId(editLayout);
                }
            } else {
                for (int i = 0; i < childCount; i++) {
                    FlightMultiEditItem view = (FlightMultiEditItem) travellerListLayout.getChildAt(i);
                    TravellerData travellerData = view.getTravellerData();
                    flightTravellerDataArrayList.add(travellerData);

                    if (isReview) {
                        checkForTravllerId(travellerData);
                    }
                }
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        return flightTravellerDataArrayList;

    }

    /**
     * Same walk as getFlightTravellerList, but only to check the matching saved travellers and
     * sync ids; empty forms and rows are skipped.
     */
    public void checkForSelectedTravellerList() {
        try {
            int childCount = travellerListLayout.getChildCount();
            if (childCount == 1) {
                View view = travellerListLayout.getChildAt(0);
                TravellerData editLayout = ((FlightTravellerEditLayout) view).getTravellerData();
                if (editLayout != null) {
                    checkForTravllerId(editLayout);
                }
            } else {
                for (int i = 0; i < childCount; i++) {
                    FlightMultiEditItem view = (FlightMultiEditItem) travellerListLayout.getChildAt(i);
                    TravellerData travellerData = view.getTravellerData();
                    if (travellerData != null) {
                        checkForTravllerId(travellerData);
                    }
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Compares the full name, built as first + " " + last, and the title against every saved
     * traveller without stopping. Matches are checked and all others unchecked. The id comes from
     * the last match and is cleared only while no match has yet been seen. Example: for saved [X,
     * Y, Z] where only Y matches, the id is Y's and X and Z end up unchecked.
     */
    private void checkForTravllerId(HotelTraveller hotelTraveller) {
        try {
            if (travellersList != null) {
                boolean matched = false;
                for (TravellerData travellerData : travellersList) {
                    if (hotelTraveller.getName().equals(travellerData.getFirstName() + " " + travellerData.getLastName()) && travellerData.getTitle().equals(hotelTraveller.getTitle())) {
                        hotelTraveller.setId(travellerData.getId());
                        travellerData.setIsCheced(true);
                        matched = true;
                    } else {
                        if (!matched) {
                            hotelTraveller.setId(null);
                        }
                        travellerData.setIsCheced(false);
                    }
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Stops at the first saved traveller that isTravellerEqual accepts, copying its id and
     * checking it. Each earlier non-match clears the id, so with no match the id ends null. Unlike
     * the hotel overload, it never unchecks entries.
     */
    private void checkForTravllerId(TravellerData travellerData1) {
        if (travellerData1 != null) {
            try {
                for (TravellerData travellerData : travellersList) {
                    if (travellerData.isTravellerEqual(travellerData1)) {
                        travellerData1.setId(travellerData.getId());
                        travellerData.setIsCheced(true);
                        break;
                    } else {
                        travellerData1.setId(null);
                    }
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }

    }

    public TravellerInfo getTravellerInfo() {
        return travellerInfo;
    }

    /**
     * With one view the layout is the single adult form, so the label is fixed. Otherwise the row
     * at pos supplies its own label, and a pos past the last row gives null.
     */
    public String getTravellerString(int pos) {

        try {
            int childCount = travellerListLayout.getChildCount();

            if (childCount == 1) {
                return "Adult";
            } else if (childCount > pos) {
                View view = travellerListLayout.getChildAt(pos);
                return ((FlightMultiEditItem) view).getTravellerString();
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return null;
    }

    /**
     * Builds the flat request map from getFlightTravellerList(true), which also syncs ids with
     * saved travellers; null entries add nothing. Keys are made from the passenger type, a field
     * name and the traveller's own getIndex value.
     */
    public HashMap<String, String> getFlightParams() {

        ArrayList<TravellerData> flightTravellerList = getFlightTravellerList(true);
        HashMap<String, String> flightDataMap = new HashMap<>();

        for (TravellerData travellerData : flightTravellerList) {
            addFlightParams(travellerData, flightDataMap);
        }


        return flightDataMap;
    }

    /**
     * Any type other than ADULT or CHILD, including null, is sent with infant keys.
     */
    private void addFlightParams(TravellerData travellerData, HashMap<String, String> flightDataMap) {

        if (travellerData != null) {

            TravellerType travellerType = travellerData.getTravellerType();

            if (travellerType == TravellerType.ADULT) {
                addAdultData(travellerData, flightDataMap);
            } else if (travellerType == TravellerType.CHILD) {
                addChildParams(travellerData, flightDataMap);
            } else {
                addInfantParams(travellerData, flightDataMap);
            }
        }
    }

    /**
     * Name, title and id are always written; each document field is written only when
     * travellerInfo requires it. A non-empty middle name is joined to the first name, so first "A"
     * and middle "B" at index 1 give AdultFname1 = "A B". Each date becomes Day, Month and Year
     * keys taken from getIndividualsFromDate.
     */
    private void addAdultData(TravellerData travellerData, HashMap<String, String> flightDataMap) {
        int index = travellerData.getIndex();
        String middleName = travellerData.getMiddleName();
        String firstName = travellerData.getFirstName();

        String fName = "";
        if (!TextUtils.isEmpty(middleName)) {
            fName = firstName + " " + middleName;
        } else {
            fName = firstName;
        }
        flightDataMap.put("AdultFname" + index, fName);
        flightDataMap.put("AdultLname" + index, travellerData.getLastName());
        flightDataMap.put("AdultTitle" + index, travellerData.getTitle());
        flightDataMap.put("AdultId" + index, travellerData.getId());

        if (travellerInfo.isDob()) {
            String[] individualsFromDate = getIndividualsFromDate(travellerData.getDob());
            flightDataMap.put("AdultDobDay" + index, individualsFromDate[2]);
            flightDataMap.put("AdultDobMonth" + index, individualsFromDate[1]);
            flightDataMap.put("AdultDobYear" + index, individualsFromDate[0]);
        }

        if (travellerInfo.isNationality()) {
            // Nationality and the other country fields are sent as codes looked up through
            // CommonStoreData.
            flightDataMap.put("adultNationality" + index, commonStoreData.getCountryCode(travellerData.getNationality()));
        }

        if (travellerInfo.isPassportExpiryDate()) {
            String[] passport_expiry = getIndividualsFromDate(travellerData.getPassport_expiry_date());
            flightDataMap.put("AdultPPDay" + index, passport_expiry[2]);
            flightDataMap.put("AdultPPMonth" + index, passport_expiry[1]);
            flightDataMap.put("AdultPPYear" + index, passport_expiry[0]);
        }

        if (travellerInfo.isResidentIdCardExpiryDate()) {
            String[] residentIdentityCardExpiryDate = getIndividualsFromDate(travellerData.getResidentIdentityCardExpiryDate());
            flightDataMap.put("AdultResIDCardExpiryDay" + index, residentIdentityCardExpiryDate[2]);
            flightDataMap.put("AdultResIDCardExpiryMonth" + index, residentIdentityCardExpiryDate[1]);
            flightDataMap.put("AdultResIDCardExpiryYear" + index, residentIdentityCardExpiryDate[0]);
        }

        if (travellerInfo.isResidentIdIssueDate()) {
            String[] residentIdentityCardIssuingDate = getIndividualsFromDate(travellerData.getResidentIdentityCardIssuingDate());
            flightDataMap.put("AdultResIDCardIssueDay" + index, residentIdentityCardIssuingDate[2]);
            flightDataMap.put("AdultResIDCardIssueMonth" + index, residentIdentityCardIssuingDate[1]);
            flightDataMap.put("AdultResIDCardIssueYear" + index, residentIdentityCardIssuingDate[0]);
        }

        if (travellerInfo.isPassportIssueDate()) {
            String[] passportIssuingDate = getIndividualsFromDate(travellerData.getPassportIssuingDate());
            flightDataMap.put("AdultPPIssueDay" + index, passportIssuingDate[2]);
            flightDataMap.put("AdultPPIssueMonth" + index, passportIssuingDate[1]);
            flightDataMap.put("AdultPPIssueYear" + index, passportIssuingDate[0]);
        }

        if (travellerInfo.isPassportNumber()) {
            flightDataMap.put("AdultPassport" + index, travellerData.getPassport_number());
        }

        if (travellerInfo.isPassportIssueCountry()) {
            flightDataMap.put("adultPPIssuingCountry" + index, travellerData.getPassport_issuing_country());
            flightDataMap.put("adultPPIssuingCountryCode" + index, commonStoreData.getCountryCode(travellerData.getPassport_issuing_country()));
        }

        if (travellerInfo.isVisaRequired()) {
            flightDataMap.put("Adult" + index + "VisaType", travellerData.getVisa_type());
        }

        if (travellerInfo.isResidentIdCardNumber()) {
            flightDataMap.put("adultResidentIdentityCardNumber" + index, travellerData.getResidentIdentityCardNumber());
        }

        if (travellerInfo.isResidentIdCardIssueCountry()) {
            flightDataMap.put("adultResidentIdentityCardIssuingCountryCode" + index, travellerData.getResidentIdentityCardIssuingCountryCode());
            flightDataMap.put("adultResidentIdentityCardIssuingCountryCode" + index, commonStoreData.getCountryCode(travellerData.getResidentIdentityCardIssuingCountryCode()));
        }

        if (travellerInfo.isBirthCountry()) {
            flightDataMap.put("adultBirthCountryCode" + index, commonStoreData.getCountryCode(travellerData.getBirthCountryCode()));
        }
    }

    /**
     * Uses the same scheme as adults with Child keys, except that the date of birth is always
     * sent, whatever isDob says.
     */
    private void addChildParams(TravellerData travellerData, HashMap<String, String> flightDataMap) {
        int index = travellerData.getIndex();
        String middleName = travellerData.getMiddleName();
        String firstName = travellerData.getFirstName();

        String fName = "";
        if (!TextUtils.isEmpty(middleName)) {
            fName = firstName + " " + middleName;
        } else {
            fName = firstName;
        }
        flightDataMap.put("ChildFname" + index, fName);
        flightDataMap.put("ChildLname" + index, travellerData.getLastName());
        flightDataMap.put("ChildTitle" + index, travellerData.getTitle());
        flightDataMap.put("ChildId" + index, travellerData.getId());

        String[] individualsFromDate = getIndividualsFromDate(travellerData.getDob());
        flightDataMap.put("ChildDobDay" + index, individualsFromDate[2]);
        flightDataMap.put("ChildDobMonth" + index, individualsFromDate[1]);
        flightDataMap.put("ChildDobYear" + index, individualsFromDate[0]);

        if (travellerInfo.isPassportExpiryDate()) {
            String[] passport_expiry = getIndividualsFromDate(travellerData.getPassport_expiry_date());
            flightDataMap.put("ChildPPDay" + index, passport_expiry[2]);
            flightDataMap.put("ChildPPMonth" + index, passport_expiry[1]);
            flightDataMap.put("ChildPPYear" + index, passport_expiry[0]);
        }

        if (travellerInfo.isNationality()) {
            flightDataMap.put("childNationality" + index, commonStoreData.getCountryCode(travellerData.getNationality()));
        }

        if (travellerInfo.isResidentIdCardExpiryDate()) {
            String[] residentIdentityCardExpiryDate = getIndividualsFromDate(travellerData.getResidentIdentityCardExpiryDate());
            flightDataMap.put("ChildResIDCardExpiryDay" + index, residentIdentityCardExpiryDate[2]);
            flightDataMap.put("ChildResIDCardExpiryMonth" + index, residentIdentityCardExpiryDate[1]);
            flightDataMap.put("ChildResIDCardExpiryYear" + index, residentIdentityCardExpiryDate[0]);
        }

        if (travellerInfo.isResidentIdIssueDate()) {
            String[] residentIdentityCardIssuingDate = getIndividualsFromDate(travellerData.getResidentIdentityCardIssuingDate());
            flightDataMap.put("ChildResIDCardIssueDay" + index, residentIdentityCardIssuingDate[2]);
            flightDataMap.put("ChildResIDCardIssueMonth" + index, residentIdentityCardIssuingDate[1]);
            flightDataMap.put("ChildResIDCardIssueYear" + index, residentIdentityCardIssuingDate[0]);
        }

        if (travellerInfo.isPassportIssueDate()) {
            String[] passportIssuingDate = getIndividualsFromDate(travellerData.getPassportIssuingDate());
            flightDataMap.put("ChildPPIssueDay" + index, passportIssuingDate[2]);
            flightDataMap.put("ChildPPIssueMonth" + index, passportIssuingDate[1]);
            flightDataMap.put("ChildPPIssueYear" + index, passportIssuingDate[0]);
        }

        if (travellerInfo.isPassportNumber()) {
            flightDataMap.put("ChildPassport" + index, travellerData.getPassport_number());
        }

        if (travellerInfo.isPassportIssueCountry()) {
            flightDataMap.put("childPPIssuingCountry" + index, travellerData.getPassport_issuing_country());
            flightDataMap.put("childPPIssuingCountryCode" + index, commonStoreData.getCountryCode(travellerData.getPassport_issuing_country()));
        }

        if (travellerInfo.isVisaRequired()) {
            flightDataMap.put("Child" + index + "VisaType", travellerData.getVisa_type());
        }

        if (travellerInfo.isResidentIdCardNumber()) {
            flightDataMap.put("childResidentIdentityCardNumber" + index, travellerData.getResidentIdentityCardNumber());
        }

        if (travellerInfo.isResidentIdCardIssueCountry()) {
            flightDataMap.put("childResidentIdentityCardIssuingCountryCode" + index, commonStoreData.getCountryCode(travellerData.getResidentIdentityCardIssuingCountryCode()));
        }

        if (travellerInfo.isBirthCountry()) {
            flightDataMap.put("childBirthCountryCode" + index, commonStoreData.getCountryCode(travellerData.getBirthCountryCode()));
        }
    }

    /**
     * Uses the same key pattern with Infant keys. The birth date is always sent, and the
     * nationality requirement is read from the stored preference string rather than from
     * travellerInfo.
     */
    private void addInfantParams(TravellerData travellerData, HashMap<String, String> flightDataMap) {
        int index = travellerData.getIndex();
        String middleName = travellerData.getMiddleName();
        String firstName = travellerData.getFirstName();

        String fName = "";
        if (!TextUtils.isEmpty(middleName)) {
            fName = firstName + " " + middleName;
        } else {
            fName = firstName;
        }
        flightDataMap.put("InfantFname" + index, fName);
        flightDataMap.put("InfantLname" + index, travellerData.getLastName());
        flightDataMap.put("InfantTitle" + index, travellerData.getTitle());
        flightDataMap.put("InfantId" + index, travellerData.getId());

        String[] individualsFromDate = getIndividualsFromDate(travellerData.getDob());
        flightDataMap.put("InfantDobDay" + index, individualsFromDate[2]);
        flightDataMap.put("InfantDobMonth" + index, individualsFromDate[1]);
        flightDataMap.put("InfantDobYear" + index, individualsFromDate[0]);

        if (mPreferencesManager.getIsNationalityRequired().equals("true")) {
            flightDataMap.put("infantNationality" + index, commonStoreData.getCountryCode(travellerData.getNationality()));
        }

        if (travellerInfo.isResidentIdCardExpiryDate()) {
            String[] residentIdentityCardExpiryDate = getIndividualsFromDate(travellerData.getResidentIdentityCardExpiryDate());
            flightDataMap.put("InfantResIDCardExpiryDay" + index, residentIdentityCardExpiryDate[2]);
            flightDataMap.put("InfantResIDCardExpiryMonth" + index, residentIdentityCardExpiryDate[1]);
            flightDataMap.put("InfantResIDCardExpiryYear" + index, residentIdentityCardExpiryDate[0]);
        }

        if (travellerInfo.isResidentIdIssueDate()) {
            String[] residentIdentityCardIssuingDate = getIndividualsFromDate(travellerData.getResidentIdentityCardIssuingDate());
            flightDataMap.put("InfantResIDCardIssueDay" + index, residentIdentityCardIssuingDate[2]);
            flightDataMap.put("InfantResIDCardIssueMonth" + index, residentIdentityCardIssuingDate[1]);
            flightDataMap.put("InfantResIDCardIssueYear" + index, residentIdentityCardIssuingDate[0]);
        }

        if (travellerInfo.isPassportIssueDate()) {
            String[] passportIssuingDate = getIndividualsFromDate(travellerData.getPassportIssuingDate());
            flightDataMap.put("InfantPPIssueDay" + index, passportIssuingDate[2]);
            flightDataMap.put("InfantPPIssueMonth" + index, passportIssuingDate[1]);
            flightDataMap.put("InfantPPIssueYear" + index, passportIssuingDate[0]);
        }

        if (travellerInfo.isPassportExpiryDate()) {
            String[] passport_expiry = getIndividualsFromDate(travellerData.getPassport_expiry_date());
            flightDataMap.put("InfantPPDay" + index, passport_expiry[2]);
            flightDataMap.put("InfantPPMonth" + index, passport_expiry[1]);
            flightDataMap.put("InfantPPYear" + index, passport_expiry[0]);
        }

        if (travellerInfo.isPassportNumber()) {
            flightDataMap.put("InfantPassport" + index, travellerData.getPassport_number());
        }

        if (travellerInfo.isPassportIssueCountry()) {
            flightDataMap.put("infantPPIssuingCountry" + index, travellerData.getPassport_issuing_country());
            flightDataMap.put("infantPPIssuingCountryCode" + index, commonStoreData.getCountryCode(travellerData.getPassport_issuing_country()));
        }

        if (travellerInfo.isVisaRequired()) {
            flightDataMap.put("Infant" + index + "VisaType", travellerData.getVisa_type());
        }

        if (travellerInfo.isResidentIdCardNumber()) {
            flightDataMap.put("infantResidentIdentityCardNumber" + index, travellerData.getResidentIdentityCardNumber());
        }

        if (travellerInfo.isResidentIdCardIssueCountry()) {
            flightDataMap.put("infantResidentIdentityCardIssuingCountryCode" + index, travellerData.getResidentIdentityCardIssuingCountryCode());
            flightDataMap.put("infantResidentIdentityCardIssuingCountryCode" + index, commonStoreData.getCountryCode(travellerData.getResidentIdentityCardIssuingCountryCode()));
        }

        if (travellerInfo.isBirthCountry()) {
            flightDataMap.put("infantBirthCountryCode" + index, commonStoreData.getCountryCode(travellerData.getBirthCountryCode()));
        }
    }

    /**
     * Returns false and sets the header and subheader when any traveller is incomplete, judged by
     * getErrorTxt against the required fields. A one-element list must hold a non-null entry, and
     * its error text becomes the subheader. With several travellers, a single failure is named and
     * two or more ask for all details. Example: [complete, null, complete] gives "Please add all
     * the details of" plus row 1's label.
     */
    public boolean isValidTravellers(ArrayList<TravellerData> flightTravellerList) {

        headetTxt = null;
        subheaderTxt = null;
        boolean isValid = true;
        TravellerInfo travellerInfo = getTravellerInfo();
        int flightTravellerSize = flightTravellerList.size();

        if (flightTravellerSize == 1) {

            String errorTxt = flightTravellerList.get(0).getErrorTxt(travellerInfo);

            if (errorTxt != null) {
                headetTxt = "Traveller Details Missing";
                subheaderTxt = errorTxt;
                isValid = false;

            }

        } else {
            ArrayList<String> travellersStringList = new ArrayList<>();
            int errorCount = 0;
            String errorTxt = null;
            String travellerString = null;
            for (int i = 0; i < flightTravellerSize; i++) {
                TravellerData travellerData = flightTravellerList.get(i);
                if (travellerData == null) {
                    errorCount++;
                    // Empty rows take their label from the row itself. Filled rows are labelled
                    // with their type name plus i + 1, counting across all types, so a child at
                    // position 1 is labelled with its type and 2.
                    travellerString = getTravellerString(i);
                    errorTxt = "Please add all the details of " + travellerString;
                    travellersStringList.add(travellerString);

                } else {

                    String travellerErrorText = travellerData.getErrorTxt(travellerInfo);
                    String travellerTypeString = travellerData.getTravellerType().toString();
                    travellerString = travellerTypeString + " " + (i + 1);

                    if (travellerErrorText != null) {
                        errorCount++;
                        travellersStringList.add(travellerString);
                        errorTxt = "Please add all the details of " + travellerString;
                    }
                }
            }

            if (errorCount != 0) {

                int stringListSize = travellersStringList.size();
                headetTxt = "Traveller Details Missing";
                if (stringListSize == 1) {
                    subheaderTxt = errorTxt;
                } else {
                    subheaderTxt = "Please add details for all travellers";
                }
                isValid = false;
            }
        }

        return isValid;
    }

    public String getSubheaderTxt() {
        return subheaderTxt;
    }

    public String getHeadetTxt() {
        return headetTxt;
    }

    public onTravellerChangeListener getTravllerListener() {
        return travllerListener;
    }

    public void setTravllerListener(onTravellerChangeListener travllerListener) {
        this.travllerListener = travllerListener;
    }

    /**
     * Called by the picker when its sheet closes; this class answers by applying the selection.
     */
    public interface onBottomSheetCloseListener {
        void onClose();
    }

    /**
     * Notified after a pick has been applied in the hotel, local or flight paths; the express-way
     * path reports through its own listener instead.
     */
    public interface onTravellerChangeListener {
        void onTravellerPicked();
    }

    /**
     * Express-way callers supply the currently chosen traveller, which pre-checks the picker, and
     * receive the picked list when it is confirmed or the sheet closes.
     */
    public interface onExpressWayTravelerSelected {
        void onExpressWayTravellerPicked(ArrayList<TravellerData> selectedTravellerList);

        TravellerData getSelectedTraveller();
    }
}
