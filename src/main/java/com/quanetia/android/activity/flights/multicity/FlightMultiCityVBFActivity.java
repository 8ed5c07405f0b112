/*
 * Runs the booking screen for a multi-city flight itinerary. onCreate reads the saved search
 * criteria and fare entity, then fills the route banner, the deals, the coupon savings, the
 * contact fields, the traveller list and the payment layout, and finally shows any pending
 * schedule or price change. The payment layout calls back into makePayment, which checks the
 * connection and validates the contact and traveller details. It then merges the payment, contact
 * and traveller parameters and posts them to the prepayment endpoint, and the reply selects a
 * coupon error, trip confirmation, a third-party wallet call or the payment interstitial screen.
 * Coupon callbacks update the coupon header, the stored savings and the displayed price, while
 * results from the bank picker, the wallet screen and the login screen come back through
 * onActivityResult.
 */
package com.quanetia.android.activity.flights.multicity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.activity.travellers.TravellerData;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.common.Product;
import com.quanetia.android.component.animations.parallax.ScrollParallaxListener;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.custom.headers.CoupanHeader;
import com.quanetia.android.custom.headers.TwoLineHeader;
import com.quanetia.android.customview.CheckSavingsLayout;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.db.AnalyticsUtils;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.model.common.BookingPolicy;
import com.quanetia.android.model.common.HeaderData;
import com.quanetia.android.model.common.PaymentDetails;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.common.PaymentResponseModel;
import com.quanetia.android.model.common.WalletModel;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.model.flights.PriceChange;
import com.quanetia.android.model.flights.ScheduleChange;
import com.quanetia.android.model.flights.jsonv2.Promo;
import com.quanetia.android.model.payment.CoupanListener;
import com.quanetia.android.model.payment.CoupanSavings;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.preferences.FarePreferenceManager;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripPaymentUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.CommonStoreData;
import com.quanetia.android.utils.EmailValidator;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.ThirdPartyWalletUtils;
import com.quanetia.android.utils.UserProfileManager;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.multistickyheader.HeaderView;
import com.quanetia.multistickyheader.MultiStickyHeader;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves as the click, traveller-change, payment and coupon listener, so the
 * traveller layout, the payment layout and the savings layout all report back here. Most methods
 * wrap their work in try/catch and pass any exception to the shared handler, so a failing step
 * does not end the screen.
 */
@HanselInclude
public class FlightMultiCityVBFActivity extends NewBaseActivity implements
		View.OnClickListener, TravellerLayout.onTravellerChangeListener, CleartripPaymentLayout.PaymentCallback, CoupanListener {


	/**
	 * Display height in pixels that must be exceeded before the section headers are added to the
	 * sticky container; see checkWhetherDeviceSupportOrNot.
	 */
	private static final double SUPPORTED_HEIGHT_SCREEN_SIZE = 900;
	/**
	 * Static, so it is shared by all instances, but every onCreate recomputes it before
	 * setCollapsingHeaders reads it.
	 */
	private static boolean isDeviceSupport = false;
	/**
	 * Multi-city search taken from the flight preference manager; its legs drive the banner text,
	 * the choice of booking policy endpoint and the passenger counts.
	 */
	private MulticitySearchcriteria searchCriteria;
	private FlightPrefManager flightPrefManager;
	/**
	 * Fare totals passed to the payment layout; checkPriceChanged overwrites its base price, tax
	 * and discount before the layout is rebuilt.
	 */
	private FlightPriceEntity mPriceEntity;
	/**
	 * Number of promos with non-null text counted by initDealsDetails; setDealsHeader turns it
	 * into the coupon header wording.
	 */
	private int noOfDeals = 0;

	@Bind(R.id.deals_text_view)
	TextView dealsTextView;
	@Bind(R.id.fvbf_deals_layout)
	LinearLayout dealsParent;

	@Bind(R.id.vbff_header)
	ImageView vbff_header;

	@Bind(R.id.checkSavingLyt)
	CheckSavingsLayout checkSavingsLayout;

	/**
	 * Latest coupon result reported by the coupon callbacks; it starts as an empty object so the
	 * fare break-up dialog can read a saved amount before any coupon is tried.
	 */
	private CoupanSavings savings=new CoupanSavings();

	@Bind(R.id.vbf_details_parent)
	LinearLayout vbf_details_parent;

	@Bind(R.id.dealsHeaderTxt)
	TextView dealsHeaderTxt;

	@Bind(R.id.travelleremail)
	TextView emailTxt;

	@Bind(R.id.travellerMobile)
	TextView phoneTxt;

	@Bind(R.id.fareBreakUp)
  	View viewFareBreakUp;

	@Bind(R.id.txtRoute)
	TextView txtRoute;

	@Bind(R.id.txtVia)
	TextView txtVia;

	@Bind(R.id.txtDate)
	TextView txtDate;

	@Bind(R.id.txtPrice)
	TextView txtPrice;


	@Bind(R.id.image_view_close_trip_details)
	ImageView image_view_close_trip_details;

	@Bind(R.id.payment_layout)
	CleartripPaymentLayout cleartripPaymentLayout;

	/**
	 * Set by makePayment just before triggerPrePayment reads it; a retry from the no-network
	 * dialog in triggerPrePayment reuses whatever object was stored last.
	 */
	private PaymentObject paymentObjectReceived;

	@Bind(R.id.travellerLyt)
	TravellerLayout travellerLayout;

	/**
	 * Created in onCreate and handed to the traveller layout; a back press dismisses it when it is
	 * showing and no payment retry is pending.
	 */
	CTBottomSheetDialog ctBottomSheetDialog;

	@Bind(R.id.multi_sticky_header)
	MultiStickyHeader multiStickyHeader;

	/**
	 * Header slots looked up in the layout; triggerPrePayment scrolls to the traveller slot, and a
	 * coupon rejection from the server scrolls to the coupon slot.
	 */
	private HeaderView flightDetailsHelper, flightTavellerHelper, flightCouponHelper;
	private TwoLineHeader flightDetailsHeader;
	private CoupanHeader flightCouponHeader;
	private TwoLineHeader flightTavellerHeader;
	/**
	 * Request code for the login screen; onActivityResult rebuilds the payment, traveller and
	 * contact data when this code comes back with RESULT_OK and a null intent.
	 */
	public static int VERTICAL_BOOKFLOW_LOGIN = 111;
	/**
	 * Attribute map sent with the hold-booking event in onTravellerPicked.
	 */
	private HashMap<String, Object> attribute;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_multicity_vbf);
		// Binds the @Bind fields, so it must follow setContentView and come before any of the init
		// methods touch a view.
		ButterKnife.bind(this);
		ctBottomSheetDialog=new CTBottomSheetDialog(this);
		flightPrefManager = FlightPrefManager.getInstance();
		mPriceEntity= FarePreferenceManager.instance().getFlightFareEntity();
		searchCriteria = flightPrefManager.getSearchCriteria();
		// Must run before setCollapsingHeaders, which reads the flag to decide whether the headers
		// become sticky.
		isDeviceSupport = checkWhetherDeviceSupportOrNot();
		initViews();
		// Creates the header objects that initImageDetals and initDealsDetails write into, so it
		// must come before them.
		setCollapsingHeaders();
		initBookingPolicy();
		initImageDetals();
		initDealsDetails();
		initSavingDetails();
		initContactDetails();
		initTravellerDetails();
		// Initialises the payment layout that updatePrice reads; checkPriceChanged comes after it
		// because it rebuilds this layout with the changed fare.
		initPaymentDetails();
		checkScheduleChanged();
		checkPriceChanged();
		stopTrace(LocalyticsConstants.FLT_MUL_VBF.getEventName());
		// Clears any coupon code left from an earlier booking; onCoupanSuccess stores the new code
		// when one is applied.
		PreferencesManager.instance().setAppliedCouponCode("");
		HashMap<String, Object> map = LogUtils.getMulFlightsMap();
		addEventsToLogs(LocalyticsConstants.FLIGHT_BOOKFLOW_VIEWED, map, appRestoryedBySystem);
	}

	/**
	 * Creates the trip, coupon and traveller headers and attaches each one to its header view. The
	 * traveller header overrides getHeader, so each time it is fetched it runs validateDetails
	 * again and shows the returned texts in blue when contact and traveller data pass and in red
	 * when they do not.
	 */
	private void setCollapsingHeaders() {
		try {
			flightDetailsHeader=new TwoLineHeader(this,"","");
			flightCouponHeader=new CoupanHeader(this, "");
			flightTavellerHeader = new TwoLineHeader(this, "Contact details missing",
					"Please add all the details to book") {
				@Override
				public View getHeader() {
					HeaderData headerData = validateDetails();
					if (headerData.isValid())
						titleTextView.setTextColor(FlightMultiCityVBFActivity.this.getResources().getColor(R.color.primary_blue));
					else
						titleTextView.setTextColor(FlightMultiCityVBFActivity.this.getResources().getColor(R.color.ta_red));

					titleTextView.setText(headerData.getHeader());
					subTitleTextView.setText(headerData.getSubHeader());

					return super.getHeader();
				}
			};

			flightDetailsHelper = (HeaderView) findViewById(R.id.flight_details_header);
			flightTavellerHelper = (HeaderView) findViewById(R.id.flight_traveller_header);
			flightCouponHelper = (HeaderView) findViewById(R.id.flight_coupon_header);
			flightDetailsHelper.setHeaders(flightDetailsHeader);
			flightTavellerHelper.setHeaders(flightTavellerHeader);
			flightCouponHelper.setHeaders(flightCouponHeader);

			// On screens no taller than the threshold the three header views are set up but never
			// added to the sticky container.
			if (isDeviceSupport) {
				multiStickyHeader.addHeader(flightDetailsHelper).addHeader(flightCouponHelper).addHeader(flightTavellerHelper);
			}
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}


	private void initViews() {
		try {
			image_view_close_trip_details.setOnClickListener(this);

			// The banner, the details block and the close icon are registered with different
			// factors, 0.5, 0.12 and 0.375, so they move at different rates as the container
			// scrolls.
			ScrollParallaxListener scrollParallaxListener = new ScrollParallaxListener();
			scrollParallaxListener.addParallaxView(vbff_header, 0.5f);
			scrollParallaxListener.addParallaxView(vbf_details_parent, 0.12f);
			scrollParallaxListener.addParallaxView(image_view_close_trip_details, 0.375f);
			multiStickyHeader.setScrollListener(scrollParallaxListener);

			//set header text
			dealsHeaderTxt.setText("Flight multicity offers");
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Fetches the booking policy page as HTML without blocking, using the domestic or
	 * international endpoint key from the search, and passes the result to the payment layout. On
	 * failure the layout receives null instead.
	 */
	private void initBookingPolicy() {
		try
		{
			HashMap<String, String> urlParams = new HashMap<String, String>();
			// Fills the {timestamp} placeholder with the current time in milliseconds and marks
			// the caller as the app.
			urlParams.put("{timestamp}", String.valueOf(System.currentTimeMillis()));
			urlParams.put("src", "androidApp");

			CleartripAsyncHttpClient asyncHttpClient = new CleartripAsyncHttpClient();
			asyncHttpClient.addHeader("Accept", "text/html");
			// The policy text is first set to the domestic or international event name; on success
			// it is replaced by the fetched HTML before the layout sees it.
			final BookingPolicy bookingPolicy = new BookingPolicy();
			String url;
			if (searchCriteria.isDomestic()) {
				url = "flt_booking_policy";
				bookingPolicy.setBookingPolicy(LocalyticsConstants.FLT_DOM.getEventName());
			} else {
				url = "flt_int_booking_policy";
				bookingPolicy.setBookingPolicy(LocalyticsConstants.FLT_INTERNATIONAL.getEventName());
			}

			asyncHttpClient.get(this, url, urlParams,
					new CleartripHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// Removes the page headings so only the body of the policy appears
							// inside the payment layout.
							if(content.contains("<h1>Travelsite flight booking policy</h1>")){
								content=content.replace("<h1>Travelsite flight booking policy</h1>", "");
							}

							if(content.contains("<h3>Flight booking policy</h3>")){
								content=content.replace("<h3>Flight booking policy</h3>", "");
							}


							// Host used to make relative URLs absolute; when the country lookup
							// returns an empty string the default site host is used.
							String cTPwd= CleartripUtils.getDynamicUrl(mPreferencesManager.getCountryPreference(),self);
							if("".equalsIgnoreCase(cTPwd)){
								cTPwd="www.travelsite.example";
							}

							if(content.contains("target='_blank'")){
								content=content.replace("target='_blank'", "");
							}

							if(content.contains("href='/")){
								content=content.replace("href='/", "href='"+"https://"+cTPwd+"/");
							}


							// Same rewrite for resource paths, matching only a src attribute that
							// is preceded by a space.
							if(content.contains("src=\"/")){
								content=content.replace(" src=\"/", " src=\""+"https://"+cTPwd+"/");
							}

							bookingPolicy.setBookingPolicy(content);
							bookingPolicy.setDomain(mPreferencesManager.getCountryPreference());
							cleartripPaymentLayout.setBookingPolicyData(bookingPolicy);
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							cleartripPaymentLayout.setBookingPolicyData(null);
						}
					});
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Deserialises the saved search-result JSON as the international or the domestic multi-city
	 * response and takes its promo map. Each promo that has text is converted from HTML to plain
	 * text, and the texts are joined with blank lines while noOfDeals counts them. A missing map,
	 * or any exception, hides the deals block and sets the count to zero; setDealsHeader runs
	 * afterwards in every case.
	 */
	private void initDealsDetails() {
		Map<String, Promo> promoMap = null;
		String evalString = mPreferencesManager.getEvalJSONString();
		try {
			if(searchCriteria.isInternational()){
				Jsonv2FlightMulticityIntlResponce multicityIntlResponce=CleartripSerializer.deserialize(evalString, Jsonv2FlightMulticityIntlResponce.class,
						"FlightsMulticityJsonV2ResultsActivity");
				if (multicityIntlResponce != null && multicityIntlResponce.getJsons()!= null) {
					promoMap = multicityIntlResponce.getJsons().getPromos();
				}
			}else{
				JsonV2FlightMulticityDomResponce multicityDomResponce=CleartripSerializer.deserialize(evalString, JsonV2FlightMulticityDomResponce.class,
						"FlightsMulticityJsonV2ResultsActivity");
				if (multicityDomResponce != null && multicityDomResponce.getJsons() != null) {
					promoMap = multicityDomResponce.getJsons().getPromos();
				}
			}

			if (promoMap == null) {
				dealsParent.setVisibility(View.GONE);
				noOfDeals = 0;
			} else {

				Set<String> keys = promoMap.keySet();
				Collection<Promo> values = promoMap.values();
				ArrayList<Promo> promoList = new ArrayList<Promo>(values);
				Promo promo = null;
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < promoList.size(); i++) {
					promo = promoList.get(i);
					if (promo != null) {
						String ptext = promo.getPtext();
						if (ptext != null) {
							Spanned promotext = Html.fromHtml(ptext);
							builder.append(promotext);
							// The separator is skipped only after the entry at the last index, so
							// with promos A, B without text and C at indices 0 to 2 the text is A,
							// a blank line, then C, and noOfDeals ends at 2.
							if (i != (keys.size() - 1))
								builder.append("\n\n");
							noOfDeals++;
						}
					}

				}

				dealsTextView.setText(builder.toString());
			}
		} catch (Exception e) {
			noOfDeals = 0;
			dealsParent.setVisibility(View.GONE);
			CleartripUtils.handleException(e);
		}

		setDealsHeader();
	}


	/**
	 * Builds the banner text from the list of legs: the route runs from the first origin to the
	 * last destination, the dates run from the first departure to the last departure, and the via
	 * list holds the stops in between. An empty leg list throws at the first list.get and is
	 * passed to the exception handler.
	 */
	private void initImageDetals() {
		try{
			//init background
			vbff_header.setBackground(ContextCompat.getDrawable(this, R.drawable.air_banner));

			//init city header
			ArrayList<SearchCriteria> list = searchCriteria.getList();
			ArrayList<String> cities = new ArrayList<>();
			for (int i = 0; i < list.size(); i++){
				SearchCriteria searchCriteria = list.get(i);

				// Tracing legs A to B, B to C and C to D: index 0 adds B, the middle leg skips B
				// because it equals the last entry and adds C, and the last leg skips C, so the
				// banner shows via B, C. With legs A to B and C to D the list is B, C, because the
				// origin C differs from B. The destination of the last leg is never added to the
				// list, since the route text already shows it.
				if (i == 0) {
					cities.add(searchCriteria.getToHeader());

				} else if (i == (list.size() - 1)) {
					if (!cities.get(cities.size() - 1).equalsIgnoreCase(searchCriteria.getFromHeader())) {
						cities.add(searchCriteria.getFromHeader());
					}

				} else {
					if (!cities.get(cities.size() - 1).equalsIgnoreCase(searchCriteria.getFromHeader())) {
						cities.add(searchCriteria.getFromHeader());
					}
					cities.add(searchCriteria.getToHeader());
				}
			}

			SearchCriteria first = list.get(0);
			SearchCriteria last = list.get(list.size() - 1);

			first.getFrom();
			last.getTo();

			// Route text, e.g. A → D, reused as the title of the trip details header.
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(first.getFromHeader());
			stringBuilder.append(" → ");
			stringBuilder.append(last.getToHeader());

			Date fromDate = first.getDepartDate();
			Date toDate = last.getDepartDate();

			// Date range built from the departure dates of the first and the last leg, both
			// formatted with the EEEddMMM pattern.
			StringBuilder stringBuilder1 = new StringBuilder();
			stringBuilder1.append(DateUtils.EEEddMMM.format(fromDate));
			stringBuilder1.append(" - ");
			stringBuilder1.append(DateUtils.EEEddMMM.format(toDate));

			txtRoute.setText(stringBuilder.toString());
			txtVia.setText("via " + TextUtils.join(", ", cities));
			txtDate.setText(stringBuilder1.toString());

			//set in header
			flightDetailsHeader.updateText(stringBuilder.toString(), stringBuilder1.toString());

		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}


	/**
	 * Sets the coupon header from noOfDeals: 1 gives "1 Deal available for this booking." and 3
	 * gives "3 Deals available for this booking."; zero gives "No deals available" and hides the
	 * header. The coupon callbacks also call it to bring back the deals text when no coupon is
	 * applied.
	 */
	public void setDealsHeader(){

		try
		{

			if(noOfDeals>0){
				String extra=" Deal";
				if(noOfDeals>1)extra=" Deals";
				flightCouponHeader.setHeaderText(noOfDeals+extra+" available for this booking.");
			}else{
				flightCouponHeader.setHeaderText("No deals available");
				flightCouponHeader.hide();
			}
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

	private void initSavingDetails() {
		// Passes this activity, which implements the coupon callbacks, so coupon results arrive in
		// onCoupanSuccess, onCoupanFail and onCoupanRemoved.
		checkSavingsLayout.initialize(Product.TRAVEL_FLIGHTS,this);
	}

	/**
	 * For a logged-in user, fills the email from the profile and locks and greys it. The profile
	 * phone number goes in only when the field is empty, so a number already typed survives when
	 * this runs again after login. A logged-out user gets the email that triggerPrePayment saved
	 * on the last payment attempt.
	 */
	private void initContactDetails() {
		try {
			PreferencesManager pref_manager = PreferencesManager.instance();
			if (pref_manager.getUserLoggedStatus()) {
				UserProfileManager _userProfileManager = pref_manager
						.getUserProfileManager();
				String mobileNumber = _userProfileManager.getUserMobileNumber();
				String userEmailName = _userProfileManager.getUserName();

				emailTxt.setText(userEmailName);
				emailTxt.setEnabled(false);
				emailTxt.setTextColor(getResources().getColor(R.color.line_separator_color));


				if (phoneTxt != null && phoneTxt.getText() != null && TextUtils.isEmpty(phoneTxt.getText().toString())) {
					phoneTxt.setText(mobileNumber);
				}
			} else {
				if (!TextUtils.isEmpty(pref_manager.getUserNameLogin())) {
					emailTxt.setText(pref_manager.getUserNameLogin());
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Stores the international flag on the shared flight preference manager, builds the traveller
	 * layout from the adult, child and infant counts of the search, and registers this activity
	 * for traveller changes.
	 */
	private void initTravellerDetails() {
		flightPrefManager.isIntl = searchCriteria.isInternational();
		travellerLayout.initialize(ctBottomSheetDialog, searchCriteria.getAdults(), searchCriteria.getChildren(), searchCriteria.getInfants(), TravellerLayout.PRODUCT_FLIGHT);
		travellerLayout.setTravllerListener(this);
	}

	/**
	 * Returns the contact check result unchanged when it fails; travellers are checked only after
	 * the contact details pass. For valid travellers the header names the first traveller, e.g.
	 * three travellers with the first one named F L give "F L and 2 others are travelling", and
	 * the subheader is "email | phone". Invalid travellers take the header texts from the
	 * traveller layout.
	 */
	private HeaderData validateDetails() {
		HeaderData headerData = new HeaderData();
		headerData = checkValidContactDetails();
		if (headerData.isValid()) {
			ArrayList<TravellerData> flightTravellerList = travellerLayout.getFlightTravellerList(false);
			int size = flightTravellerList.size();
			if (travellerLayout.isValidTravellers(flightTravellerList)) {
				String email = emailTxt.getText().toString();
				String phone = phoneTxt.getText().toString();
				String subHeader = email.concat(" | ").concat(phone);

				String header;

				if (size == 1) {
					TravellerData data = flightTravellerList.get(0);
					header = data.getFirstName().concat(" " + data.getLastName()).concat(" is travelling");
				} else {
					TravellerData data = flightTravellerList.get(0);
					header = data.getFirstName().concat(" " + data.getLastName()).concat(" and ").concat(String.valueOf(size - 1)).concat(" others are travelling");
				}

				headerData.setHeader(header);
				headerData.setSubHeader(subHeader);
				headerData.setIsValid(true);
			} else {
				headerData.setIsValid(false);
				headerData.setHeader(travellerLayout.getHeadetTxt());
				headerData.setSubHeader(travellerLayout.getSubheaderTxt());
			}
		}
		return headerData;
	}

	/**
	 * Checks for empty fields before checking the email format. Both fields empty gives "Please
	 * add email address and phone number", and only the phone empty gives "Please add phone
	 * number". When both are present but the validator rejects the email, the text is "Please add
	 * valid email address". The phone number is checked only for being empty, and each failure
	 * uses the header "Contact details missing".
	 */
	private HeaderData checkValidContactDetails() {
		HeaderData headerData = new HeaderData();
		String email_str = emailTxt.getText().toString();
		String phone_str = phoneTxt.getText().toString();
		String email_error_str = null;
		String phone_error_str = null;
		String subheaderTxt = null;

		EmailValidator validator = new EmailValidator();

		boolean is_phone_empty = TextUtils.isEmpty(phone_str);
		boolean is_email_empty = TextUtils.isEmpty(email_str);

		if (is_email_empty && is_phone_empty) {
			email_error_str = "Please add".concat(" email address");
			phone_error_str = "Please add".concat(" phone number");
			subheaderTxt = email_error_str.concat(" and").concat(" phone number");
		} else if (is_email_empty) {
			email_error_str = "Please add".concat(" email address");
			subheaderTxt = email_error_str;
		} else if (is_phone_empty) {
			phone_error_str = "Please add".concat(" phone number");
			subheaderTxt = phone_error_str;
		}

		if (subheaderTxt != null) {
			headerData.setIsValid(false);
			headerData.setHeader("Contact details missing");
			headerData.setSubHeader(subheaderTxt);
		} else if (!validator.validate(email_str)) {
			subheaderTxt = "Please add".concat(" valid email address");
			headerData.setIsValid(false);
			headerData.setHeader("Contact details missing");
			headerData.setSubHeader(subheaderTxt);
		} else {
			headerData.setIsValid(true);
		}

		return headerData;
	}

	/**
	 * Builds the request object for the payment layout and initialises the layout with it and the
	 * fare entity, then refreshes the price label. Saved cards and wallet data are added only for
	 * a logged-in user. It runs again after login and after a price change, and each run rebuilds
	 * the object from scratch.
	 */
	private void initPaymentDetails() {
		try
		{
			viewFareBreakUp.setOnClickListener(this);
			boolean islogged = mPreferencesManager.getUserLoggedStatus();
			PaymentRequestObject paymentRequestObject = new PaymentRequestObject();

			paymentRequestObject.setCouponUrl("flt_check_savings");
			paymentRequestObject.setItineraryId(mPreferencesManager.getItinerary());

			if (mUserManager.isUserLoggedIn()) {
				paymentRequestObject.setCards(mUserManager.getCards());
				paymentRequestObject.setUserWalletData(mPreferencesManager.getUserWalletData());
			}
			paymentRequestObject.setCountries(commonStoreData.getAllCountries());
			paymentRequestObject.setCountryPreference(mPreferencesManager.getCountryPreference());
			paymentRequestObject.setIsUpdateConvFeeOnCardChangeEnable(false);
			paymentRequestObject.setSellCurrency(mPreferencesManager.getSellCurrency());
			paymentRequestObject.setCurrencyPreference(mPreferencesManager.getCurrencyPreference());
			HashMap<String, String> tripConvfee = new HashMap<>();
			HashMap<String, String> tripConvfeeMessage = new HashMap<>();
			// Fee and message maps are keyed by the payment mode codes C, NB, WT and TW, the same
			// codes logPaymentParams maps to credit card, netbanking, wallet and third-party
			// wallet.
			tripConvfee.put("C", FlightMulticityUtils.getTripConvFee("C"));
			tripConvfee.put("NB", FlightMulticityUtils.getTripConvFee("NB"));
			tripConvfee.put("WT", FlightMulticityUtils.getTripConvFee("WT"));
			tripConvfee.put("TW", FlightMulticityUtils.getTripConvFee("TW"));
			paymentRequestObject.setTripConvFee(tripConvfee);
			paymentRequestObject.setUserLoggedStatus(islogged);
			tripConvfeeMessage.put("C", FlightMulticityUtils.getTripConvFeeMessage("C"));
			tripConvfeeMessage.put("NB", FlightMulticityUtils.getTripConvFeeMessage("NB"));
			tripConvfeeMessage.put("WT", FlightMulticityUtils.getTripConvFeeMessage("WT"));
			tripConvfeeMessage.put("TW", FlightMulticityUtils.getTripConvFeeMessage("TW"));
			paymentRequestObject.setTripConvFeeMessage(tripConvfeeMessage);
			paymentRequestObject.setNetBankingBanks(getNetBankingBanks());
			paymentRequestObject.setWalletType(getWalletType());

			// A user who is not logged in gets the vertical book flow.
			cleartripPaymentLayout.setIsVerticalBookFlow((!islogged));

			cleartripPaymentLayout.initialize(paymentRequestObject,FlightMultiCityVBFActivity.this,mPriceEntity);

			//update price
			updatePrice();
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

	@Override
	public boolean isStoreDataAndPreferenceManagerDataConsistent(){
		return true;
	}

	@Override
	public String getScreenName(){
		// The simple class name, also passed as the screen name when onActivityResult serialises a
		// wallet response.
		return getClass().getSimpleName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.image_view_close_trip_details:
				// The close icon finishes the screen directly, without the payment-retry
				// confirmation that onBackPressed shows.
				finish();
				break;
			case R.id.fareBreakUp:
				showFareBreakUpDialog();
				break;
		}
	}


	/**
	 * Stores the result, and when the payment layout is visible and savings is non-null, acts only
	 * on a coupon that is both applied and successful. In that case it applies the coupon to the
	 * layout, sets the header text, saves the code, logs the event and refreshes the price. The
	 * header reads "Coupon applied - You save" plus the amount only when the saved amount is above
	 * zero. A hidden layout or a null result falls back to the deals header.
	 */
	@Override
	public void onCoupanSuccess(CoupanSavings savings) {
		try {
			this.savings=savings;
			if(cleartripPaymentLayout.getVisibility()==View.VISIBLE && savings!=null) {

				if (savings.isCoupanApplied() && savings.isCoupanSuccess()) {
					cleartripPaymentLayout.applyCoupan(savings);
					StringBuilder text=new StringBuilder();
					text.append("Coupon applied");
					if (savings.getSavedAmount()>0){
						text.append(" - You save "+CleartripUtils.getFareWithCurrencySymbol(getApplicationContext(),String.valueOf(savings.getSavedAmount())));
					}
					flightCouponHeader.setHeaderText(text.toString());
					flightCouponHeader.setIsCoupon(true);
					mPreferencesManager.setAppliedCouponCode(savings.getCoupanCode());
					HashMap<String, Object> map = LogUtils.getMulFlightsMap();
					map.put("cpna", savings.getCoupanCode());
					map.put("bvf", mPriceEntity.getTotalPrice());
					map.put("cpns", savings.getSavedAmount());
					// The result flag is "s" here and "f" in onCoupanFail, both sent under the
					// same event name.
					map.put("r", "s");
					addEventsToLogs(LocalyticsConstants.FLIGHT_COUPON_CODE_APPLIED, map, appRestoryedBySystem);
					updatePrice();
				}
			}else{
				setDealsHeader();
			}
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

	@Override
	public void onCoupanFail(CoupanSavings savings) {
		try {
			this.savings=savings;
			if(cleartripPaymentLayout.getVisibility()==View.VISIBLE) {
				cleartripPaymentLayout.clearCoupan();
			}
			flightCouponHeader.showCoupanError(getString(R.string.invalid_coupon_code));
			HashMap<String, Object> map = LogUtils.getMulFlightsMap();
			map.put("cpna", savings.getCoupanCode());
			map.put("cpns", savings.getSavedAmount());
			map.put("bvf", mPriceEntity.getTotalPrice());
			map.put("r", "f");
			addEventsToLogs(LocalyticsConstants.FLIGHT_COUPON_CODE_APPLIED, map, appRestoryedBySystem);

			updatePrice();
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

	@Override
	public void onCoupanRemoved(CoupanSavings savings) {
		try {
			this.savings=savings;
			setDealsHeader();
			if(cleartripPaymentLayout.getVisibility()==View.VISIBLE) {
				cleartripPaymentLayout.clearCoupan();
			}
			updatePrice();
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

	@Override
	public void makePayment(final PaymentObject paymentObject) {

		try {
			if (CleartripUtils.CheckInternetConnection(self)) {
				paymentObjectReceived=paymentObject;
				triggerPrePayment();
			} else {
				IStatusListener statusListener = new IStatusListener() {
					@Override
					public void okListener() {
						if (paymentObject != null && paymentObject.getPaymentMode() != null) {
							makePayment(paymentObject);
						}
					}

					@Override
					public void cancelListener() {

					}
				};
				CleartripDeviceUtils.showNoInternetDialog(FlightMultiCityVBFActivity.this, true, getString(R.string.try_again), statusListener);
			}
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Checks the connection again because the no-network dialog below calls this method directly.
	 * When validation fails no request is sent: the traveller header vibrates if it is visible,
	 * and otherwise the screen scrolls to it.
	 */
	private void triggerPrePayment(){

		try
		{
			if(CleartripUtils.CheckInternetConnection(self)) {

				startTrace(LocalyticsConstants.FLT_MUL_CONFIRMATION.getEventName());
				startTrace(LocalyticsConstants.FLT_MUL_CONFIRMATION_RETRY.getEventName());
				startTrace(LocalyticsConstants.FLT_MUL_CONFIRMATION_FAILED.getEventName());

				HeaderData headerData = validateDetails();
				if (headerData.isValid()) {
					CleartripUtils.showProgressDialogWithoutCancel(self, getString(R.string.initiating_payment_));

					HashMap<String, String> requestParams = getPaymentParams(paymentObjectReceived);

					String couponCode = checkSavingsLayout.getCouponCode();
					final String mode = paymentObjectReceived.getPaymentMode();

					// An empty coupon field removes the coupon key from the request parameters, so
					// only a coupon currently entered in the savings layout is sent.
					if (!TextUtils.isEmpty(couponCode)) {
						requestParams.put("coupon", couponCode);
					} else {
						requestParams.remove("coupon");
					}

					// Resets the retry flag for this new attempt and records whether the mode is
					// netbanking.
					mPreferencesManager.setIsPaymentRetry(false);
					if (mode.equalsIgnoreCase("NB")) {
						mPreferencesManager.setIsPaymentNetbanking(true);
					} else {
						mPreferencesManager.setIsPaymentNetbanking(false);
					}
					if(savings!=null)
					{
						savings.isCoupanSuccess();
					}
					if(requestParams.get("store_card")!=null && requestParams.get("store_card").equals("true"))
					{
					}
					HashMap<String, String> contactParams = getContactParams();
					HashMap<String, String> flightParams = travellerLayout.getFlightParams();
					// putAll runs in the order payment, contact, traveller, so for the same key
					// the traveller value overrides the contact value and both override the
					// payment value.
					HashMap<String, String> map = new HashMap<>();
					map.putAll(requestParams);
					map.putAll(contactParams);
					map.putAll(flightParams);
					map.put("insurance", String.valueOf(false));
					map.put("callSeatSell2", "N");
					// Saves the email so initContactDetails can prefill it for a logged-out user
					// next time.
					mPreferencesManager.setUserNameLogin(emailTxt.getText().toString());

					// Wrapped in its own try so an analytics failure does not stop the payment
					// request.
					try{
						AnalyticsUtils.updateEmailToCleverTapUnsigned(this);
					}catch (Exception e){
						CleartripUtils.handleException(e);
					}
					CleartripAsyncHttpClient asyncHttpClient = new CleartripAsyncHttpClient();

					HashMap<String, String> paths = new HashMap<String, String>();
					// Fills the {itinerary_id} placeholder of the prepayment endpoint.
					paths.put("{itinerary_id}", mPreferencesManager.getItinerary());

					LogUtils.triggerStartCheckoutEvent("travel","flights");
					asyncHttpClient.post(getApplicationContext(),
							"flt_multi_prepayment",
							paths,
							map,
							new CleartripHttpResponseHandler() {

								@Override
								public void onSuccess(String content) {
									// Hides the progress dialog before the reply is parsed, since
									// parsing may start another screen or show an error.
									CleartripUtils.hideProgressDialog(FlightMultiCityVBFActivity.this);
									checkSuccessAndSendResponseToWebView(content, mode);
								}

								@Override
								public void onFailure(Throwable error, String content) {
									super.onFailure(error, content);
									CleartripUtils.hideProgressDialog(self);
									// When the connection is gone the user gets a no-network
									// dialog whose buttons do nothing; for any other failure the
									// notification screen opens with the services-not-available
									// notice.
									if (!CleartripUtils.CheckInternetConnection(self)) {
										IStatusListener statusListener = new IStatusListener() {
											@Override
											public void okListener() {

											}

											@Override
											public void cancelListener() {

											}
										};
										CleartripDeviceUtils.showNoInternetDialog(self, true, getString(R.string.close_), statusListener);
									} else {
										Intent intent = new Intent(
												self,
												NotificationActivity.class);
										intent.putExtra("notifications",
												NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
										intent.putExtra("isHotel", "true");
										self.startActivity(intent);
									}
								}

							});

					// Logging runs as soon as the request has been issued, without waiting for
					// either callback.
					logSummary("STEP4");
					logPaymentParams(paymentObjectReceived);
				} else {
					try {
						if(flightTavellerHelper.getHeaderVisibility()){
							flightTavellerHeader.vibrate();
						}else{
							multiStickyHeader.scrollToHeader(flightTavellerHelper);
						}
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
				}
			}else {
				IStatusListener statusListener = new IStatusListener() {
					@Override
					public void okListener() {
						triggerPrePayment();
					}

					@Override
					public void cancelListener() {

					}
				};
				CleartripDeviceUtils.showNoInternetDialog(self, true, getString(R.string.try_again), statusListener);
			}
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Decides what to do with the prepayment reply, in this order. An error message either resets
	 * the coupon when it is a coupon error or is shown as an error animation. A reply containing
	 * tripId but not redirectionParams goes to trip confirmation. Mode TW goes to the third-party
	 * wallet call, and any other reply opens the payment interstitial with the raw reply. Any
	 * exception shows a toast.
	 */
	private void checkSuccessAndSendResponseToWebView(String content,String mode) {
		try{
			String errormessage = CleartripUtils.checkErrorMsgInFailure(self, content);
			if (errormessage.trim().length() > 0) {
				CleartripFlightUtils.logErrorEventFlight(self, "flt_multi_prepayment", errormessage);
				if (errormessage.startsWith(getString(R.string.sorry_the_coupon_code_you_entered_didn_t_work_))) {


					String err = "";
					try {

						// Reads error.failure.failureJson.details, where details is a string
						// holding a JSON array that is parsed again, and takes the message of its
						// first entry; a missing level leaves err empty.
						JSONObject jsonObject = new JSONObject(content);

						if (jsonObject.has("error")) {
							JSONObject error = jsonObject.getJSONObject("error");
							if (error.has("failure")) {
								JSONObject failure = error.getJSONObject("failure");
								if (failure.has("failureJson")) {
									JSONObject failureJson = failure.getJSONObject("failureJson");
									if (failureJson.has("details")) {
										JSONArray array = new JSONArray(failureJson.getString("details"));
										if (array.length() >= 1) {
											JSONObject jsonObject1 = array.getJSONObject(0);
											err = jsonObject1.getString("message");
										}
									}
								}
							}
						}

					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}

					// Replaces the savings with an empty object so the savings layout shows the
					// server message and no coupon stays applied, then scrolls to the coupon
					// section.
					savings = new CoupanSavings();
					checkSavingsLayout.updateCouponLayout(savings, err);
					multiStickyHeader.scrollToHeader(flightCouponHelper);
					HashMap<String, Object> map = LogUtils.getMulFlightsMap();
					addEventsToLogs(LocalyticsConstants.FLIGHT_COUPON_VALIDATION_ERROR,  map, true);

				} else {
					CleartripUtils.errorAnimation(self, errormessage, 2000);
				}
			} else if (content.contains("tripId") && !content.contains("redirectionParams")) {
				CleartripUtils.hideProgressDialog(self);
				CleartripUtils.setTripId(content, mPreferencesManager);
				CleartripPaymentUtils.callTripConfirmation(self, content, Product.TRAVEL_FLIGHTS);
			} else if (mode.equalsIgnoreCase("TW")) {
				// A third-party wallet reply is sent to the wallet call and does not set the trip
				// id first, unlike the interstitial branch below.
				ThirdPartyWalletUtils.thirdPartyWalletPayCall(self, content, mPreferencesManager, Product.TRAVEL_FLIGHTS);
			}  else {
				CleartripUtils.setTripId(content, mPreferencesManager);
				Intent servicesIntent = new Intent(getApplicationContext(), PaymentInterstitial.class);
				servicesIntent.putExtra("PaymentParams", content);
				servicesIntent.putExtra("product", Product.TRAVEL_FLIGHTS);
				startActivity(servicesIntent);
			}
		}catch (Exception e){
			Toast.makeText(this,"Some thing went wrong",Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void setInPreferenceMangaer(String itineraryTotalPrice, String itineraryTotalPriceWithOutCashBack, boolean isCouponCodeApplied, String purchaseType, boolean isStoredCard) {

		mPreferencesManager.setItineraryTotalPriceWithOutCashBack(itineraryTotalPriceWithOutCashBack);
		mPreferencesManager.setItineraryTotalPrice(String.valueOf(itineraryTotalPrice));
		mPreferencesManager.setIsCouponCodeApplied(isCouponCodeApplied);
		mPreferencesManager.setIsSaveCardChecked(isStoredCard);

	}

	/**
	 * True only when the display height in pixels is strictly greater than the threshold, e.g.
	 * 1920 gives true while 900 and 800 give false.
	 */
	private boolean checkWhetherDeviceSupportOrNot(){

		boolean isMatch=false;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if(metrics.heightPixels>SUPPORTED_HEIGHT_SCREEN_SIZE) {
			isMatch=true;
		}
		return isMatch;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		try {
			super.onActivityResult(requestCode, resultCode, intent);
			CleartripUtils.CommonPayMentHandlerForWallets(requestCode, resultCode, intent, self, Product.TRAVEL_FLIGHTS);
			if(intent!=null) {

				HashMap<String, String> itineraryMap = new HashMap();
				// 111: issuing bank picked, 100: third party wallet result
				if (requestCode == NETBANK_PICK) {
					String bankname = (String) intent.getExtras().get("bank_name");
					String bank_id = (String) intent.getExtras().get("bank_id");
					cleartripPaymentLayout.setIssuingBank(bankname,bank_id);
				} else if (requestCode == 100) {
					String status = intent.getStringExtra("status");
					if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("success")) {

						String content = CleartripSerializer.serialize(ThirdPartyWalletUtils.getPaymentResponseModel(intent), PaymentResponseModel.class, "onActivityResult", getScreenName());
						Intent servicesIntent = new Intent(this, PaymentInterstitial.class);
						servicesIntent.putExtra("PaymentParams", content);
						servicesIntent.putExtra("product", Product.TRAVEL_FLIGHTS);
						startActivity(servicesIntent);

						itineraryMap.put("txn_ref", intent.getStringExtra("paymentTxnRef"));
						itineraryMap.put("statuscode", intent.getStringExtra("responseCode"));
						itineraryMap.put("product_type", "flights");

					} else {
						itineraryMap.put("payment_retry", "true");
						cleartripPaymentLayout.setPaymentRetryView();
						CleartripUtils.showPaymentRetryDialog(self, true);
					}
					try {
						itineraryMap.put("statusmessage", status);
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
				}


			}else{

				if(requestCode==VERTICAL_BOOKFLOW_LOGIN && resultCode == RESULT_OK){
					initPaymentDetails();
					travellerLayout.refreshTravellerData();
					initContactDetails();
					HashMap<String,Object> map=new HashMap();
					map.put("s","s");
					addEventsToLogs(LocalyticsConstants.FLIGHT_BOOK_FLOW_SIGNIN,map,appRestoryedBySystem);
				}
			}

		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Parses the stored itinerary response and, when it has a success object, deserialises its
	 * thirdpartywallets string into a list of wallet models with a Gson TypeToken. With no success
	 * key, or a JSONException, the empty list created at the start is returned.
	 */
	public ArrayList<WalletModel> getWalletType() {

		ArrayList<WalletModel> walletList = new ArrayList<WalletModel>();

		try {
			JSONObject jsonObject =  new JSONObject(mPreferencesManager.getItineraryResponse());
			if (jsonObject.has("success")) {
				Type type2 = new TypeToken<ArrayList<WalletModel>>() {
				}.getType();
				JSONObject jsonObject1 = jsonObject.getJSONObject("success");
				walletList = (ArrayList<WalletModel>) CleartripSerializer.deserialize(jsonObject1.getString("thirdpartywallets"), type2, "getWalletType");
			}
		} catch (JSONException e) {
			CleartripUtils.handleException(e);
		}

		return walletList;
	}

	/**
	 * Turns the stored JSON array of banks into a name-to-id map; LinkedHashMap keeps the order of
	 * the array. An entry without a name or id is skipped on its own, and a repeated name keeps
	 * the later id, e.g. [{"name":"X","id":"1"}] gives X mapped to 1.
	 */
	public LinkedHashMap<String, String> getNetBankingBanks() {

		LinkedHashMap<String, String> banksList = new LinkedHashMap<String, String>();
		try {
			JSONArray jarry = new JSONArray(mPreferencesManager.getNetBankingBanks());
			if (jarry != null) {
				for (int i = 0; i < jarry.length(); i++) {
					try {
						banksList.put(jarry.getJSONObject(i).getString("name"), jarry.getJSONObject(i).getString("id"));
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
				}

			}
		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}

		return banksList;

	}

	/**
	 * The map comes from the payment layout's object; triggerPrePayment then adds or removes the
	 * coupon key on the map returned here.
	 */
	private HashMap<String, String> getPaymentParams(PaymentObject paymentObject){
		return paymentObject.getRequestParams();
	}

	/**
	 * Sends the phone and email from the contact fields. Shipping fields come from the profile
	 * when the user is logged in and has at least one address, and a fixed default address is used
	 * otherwise. contactCountryCode is always IN, and contact2 is a fixed value.
	 */
	private HashMap<String, String> getContactParams(){

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("contact1", phoneTxt.getText().toString());
		map.put("username", emailTxt.getText().toString());

		map.put("contactType1", "mobile");
		try {
			if (mPreferencesManager.getUserLoggedStatus() && (mUserManager.getUser().getContact_data()!=null && mUserManager.getUser().getContact_data().getAddresses()!=null && mUserManager.getUser().getContact_data().getAddresses().size()!=0)) {
				map.put("ShipAddress1",
						mUserManager.getUserBillingAddress());
				map.put("ShipAddress1",
						mUserManager.getUserBillingAddress());
				map.put("ShipCity", mUserManager.getUserCityName());
				map.put("ShipPinCode", mUserManager.getUserPostalCode());
				map.put("ShipCountry",
						mUserManager.getUserCountryName());
				map.put("ShipState", mUserManager.getUserStateName());
				map.put("contactCountryCode", "IN");
			} else {
				map.put("ShipAddress1",
						"Travelsite Office, Unit 1, Sample Building, Example Road");
				map.put("ShipCity", "Mumbai");
				map.put("ShipPinCode", "000000");
				map.put("ShipCountry", "India");
				map.put("ShipState", "Maharashtra");
				map.put("contactCountryCode", "IN");
			}
			map.put("contact2", "+910000000000");
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}

		return  map;
	}

	/**
	 * Shows the schedule change only when a change happened, its stored JSON is not an empty
	 * object "{}" and the user has not already accepted it.
	 */
	public void checkScheduleChanged() {


		try {
			String ss = mPreferencesManager.getScheduleChangedString();
			if (mPreferencesManager.getScheduleChangedHappened()
					&& (!ss.equalsIgnoreCase("{}")) && (!mPreferencesManager.getScheduleChangeAccepted())) {
				ScheduleChange scheduleChange = CleartripSerializer.deserialize(ss, ScheduleChange.class, "SchduleChange");
				FlightMulticityUtils.isScheduleChanged(self,  scheduleChange);

			}
		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}

	}


	/**
	 * Shows the amount the payment layout currently asks for, so it must run after the layout is
	 * initialised and after every coupon change.
	 */
	private void updatePrice(){
		txtPrice.setText(CleartripUtils.getFareWithCurrencySymbol(this,cleartripPaymentLayout.getAmountTobePaid()));
	}


	/**
	 * Runs under the same three conditions as checkScheduleChanged. It recomputes the fare from
	 * the pricing block, rebuilds the payment layout so it uses the new fare, refreshes the price
	 * and shows the change dialog. When the pricing block is null the entity is left as it is, but
	 * the layout is still rebuilt and the dialog still shown.
	 */
	public void checkPriceChanged() {
		try {
			String priceChangedString = mPreferencesManager.getPriceChangeString();
			if (mPreferencesManager.getPriceChangeHappened()
					&& (!priceChangedString.equalsIgnoreCase("{}")) && (!mPreferencesManager.getPriceChangeAccepted())) {

				PriceChange priceChange= CleartripSerializer.deserialize(priceChangedString, PriceChange.class,"FlightVBF");
				NumberUtils.getIntValueFromString(priceChange.getNtf());
				PriceChange.Pro pro = priceChange.getPro();

				if(pro!=null) {
					// Base is the sum of the adult, child and infant totals and tax is the sum of
					// the two fee fields, e.g. 5000 + 3000 + 500 = 8500 base and 1200 + 300 = 1500
					// tax.
					int basePrice =NumberUtils.getIntValueFromString(pro.getAdtt())+NumberUtils.getIntValueFromString(pro.getChdt())+NumberUtils.getIntValueFromString(pro.getInft());
					int tax =NumberUtils.getIntValueFromString(pro.getTotc())+ NumberUtils.getIntValueFromString(pro.getSvcf());
					int discount = NumberUtils.getIntValueFromString(pro.getDs());

					mPriceEntity.setBasePrice(basePrice);
					mPriceEntity.setDiscount(discount);
					mPriceEntity.setTax(tax);
					mPriceEntity.update(mPriceEntity);
				}
				initPaymentDetails();
				updatePrice();
				FlightMulticityUtils.showPriceChangeDialog(self, priceChangedString);
			}
		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}
	}


	/**
	 * Shows base, tax, discount, cashback and total from the fare entity in a dialog built from
	 * the fare break-up layout.
	 */
	private void showFareBreakUpDialog(){
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.fare_break_up);

			LayoutInflater inflater = getLayoutInflater();
			View view = inflater
					.inflate(R.layout.hotel_farebreakup_dialog, null);
			builder.setView(view);

			RelativeLayout taxLyt = (RelativeLayout) view
					.findViewById(R.id.taxLyt);
			RelativeLayout discountLyt = (RelativeLayout) view
					.findViewById(R.id.discountLyt);
			RelativeLayout cashback_layout = (RelativeLayout) view
					.findViewById(R.id.cashbackLyt);

			TextView taxTxt = ((TextView) view.findViewById(R.id.taxTxtView));
			TextView discountTxtView = (TextView) view
					.findViewById(R.id.discountTxtView);
			TextView cashback_tv = (TextView) view
					.findViewById(R.id.cashbackTxtView);

			TextView roomRate = (TextView) view.findViewById(R.id.roomRate);
			TextView totalRate = (TextView) view.findViewById(R.id.totalRate);

			double basePrice = mPriceEntity.getBasePrice();
			// The tax row is shown when tax plus service fee is non-zero, and its value also adds
			// the coupon service tax, e.g. 1200 + 300 + 100 = 1600. A zero tax plus fee hides the
			// row even when a coupon tax exists.
			double tax = mPriceEntity.getTax() + mPriceEntity.getServiceFee();

			double discount =mPriceEntity.getDiscount();
			double totalBase = mPriceEntity.getTotalPrice();

			if (discount != 0l) {
				discountLyt.setVisibility(View.VISIBLE);
				discountTxtView.setText(CleartripUtils
						.getFareWithCurrencySymbol(self, String
								.valueOf(discount)));
			} else {
				discountLyt.setVisibility(View.GONE);
			}


			double taxWithCoupon = mPriceEntity.getCouponServiceTax() + tax;
			if (tax != 0l) {
				taxLyt.setVisibility(View.VISIBLE);
				taxTxt.setText(CleartripUtils.getFareWithCurrencySymbol(self,
						String.valueOf(taxWithCoupon)));
			} else {
				taxLyt.setVisibility(View.GONE);
			}

			// The cashback row depends on the discount being above zero, but shows the negated
			// saved amount from the last coupon result.
			if (mPriceEntity.getDiscount() > 0l) {
				cashback_layout.setVisibility(View.VISIBLE);
				cashback_tv.setText(CleartripUtils.getFareWithCurrencySymbol(
						self, String.valueOf(-savings.getSavedAmount())));
			} else {
				cashback_layout.setVisibility(View.GONE);
			}

			roomRate.setText(CleartripUtils.getFareWithCurrencySymbol(self,
					String.valueOf(basePrice)));

			totalRate.setText(CleartripUtils.getFareWithCurrencySymbol(self,
					String.valueOf(totalBase)));

			builder.setPositiveButton("Close", null);
			builder.show();
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

	@Override
	public void onBackPressed() {
		checkPaymentRetryAndFinish();
	}

	/**
	 * The checks run in order. A pending payment retry asks the user to confirm discarding the
	 * itinerary; OK goes home and cancel only closes the dialog. Otherwise an open bottom sheet is
	 * dismissed, and only when neither applies does the screen close.
	 */
	private void checkPaymentRetryAndFinish() {
		if(mPreferencesManager.getIsPaymentRetry()){
			AlertDialog.Builder builder = new AlertDialog.Builder(self);
			builder.setTitle(getString(R.string.discard_itinerary_));
			builder.setMessage(getString(R.string.you_will_have_to_start_over_are_you_sure_))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int id) {
									goToHomeActivity(true);
								}
							})
					.setNegativeButton(getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int id) {
									dialog.cancel();
								}
							});
			builder.create().show();
		}else if(ctBottomSheetDialog.isShowing()){
			ctBottomSheetDialog.dismiss();
		}else{
			super.onBackPressed();
		}

	}

	@Override
	public void onTravellerPicked() {
		logSummary("STEP3");
		addEventsToLogs(LocalyticsConstants.FLIGHT_BOOK_TRAVELLER_ADDED, null, false);

		if (PropertyUtil.isHoldBookingActive(this)) {
			String currentItinery = mPreferencesManager.getItinerary();
			String prevItinery = mPreferencesManager.getHoldBookingCheck(currentItinery);

			if (!TextUtils.isEmpty(currentItinery)) {

				if (!currentItinery.equalsIgnoreCase(prevItinery)) {
					CleartripFlightUtils.holdBookCallFlights(this, currentItinery);
					mPreferencesManager.setHoldBookingCheck(currentItinery);
					attribute = LogUtils.getMulFlightsMap();
					addEventsToLogs(LocalyticsConstants.FLIGHT_HOLD_BOOKING, attribute, true);
					Logger.log("Hold_booking", "true " + currentItinery + " >>>>>>>  " + prevItinery);
				} else {
					Logger.log("Hold_booking", "false " + currentItinery + " ///// " + prevItinery);
				}
			}
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
		try {
			boolean isPaymentRetry = mPreferencesManager.getIsPaymentRetry();
			if (isPaymentRetry) {
				StoreData sharedData = StoreData.getInstance();
				commonStoreData.paymentDetails = new PaymentDetails();
				if (!sharedData.isPaymentRetryDialogDisplayed) {
					try {
						cleartripPaymentLayout.setPaymentRetryView();
						if (TextUtils.isEmpty(mPreferencesManager.getThirdPartyWalletErrorMessage())) {
							CleartripUtils.showPaymentRetryDialog(self, true);
						} else {
							CleartripUtils.showPaymentRetryDialog(self, mPreferencesManager.getThirdPartyWalletErrorMessage(), true);
							mPreferencesManager.setThirdPartyWalletErrorMessage("");
						}
					} catch (Exception e) {
						CleartripUtils.showPaymentRetryDialog(self, true);
						CleartripUtils.handleException(e);
					}
				}
				logSummary("STEP4");
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Logs the payment-continue event and records the mode in the shared payment details. The
	 * payment type defaults to N/A. Credit card sets credit_card, which a stored card's type name
	 * or a new card's card_type code can refine: codes 1, 2, 3, 5 and 8 give vc, mc, ax, ms and
	 * rp, e.g. "2" gives "mc". An unmatched code keeps credit_card.
	 */
	private void logPaymentParams(PaymentObject paymentObject) {

		try {
			CommonStoreData shredData = CommonStoreData.getInstance();
			HashMap params = paymentObject.getRequestParams();
			HashMap<String, Object> map = LogUtils.getMulFlightsMap();


			// The wallet flag depends on whether the base map from the log utilities already
			// carries a wallet_payment key; that key is replaced by ctw y, and its absence gives
			// ctw n.
			if (map.containsKey("wallet_payment")) {
				map.remove("wallet_payment");
				map.put("ctw", "y");
				shredData.paymentDetails.setIsWalletUsed("yes");
			} else {
				map.put("ctw", "n");
				shredData.paymentDetails.setIsWalletUsed("no");
			}

			map.put("nbn", "N/A");
			map.put("pt", "N/A");

			if (paymentObject.getPaymentMode().equalsIgnoreCase("C")) {
				map.put("pt", "credit_card");

				if(paymentObject.isStoredCard()){
					map.put("card_type", params.get("user_card_id"));
					if(paymentObject.getStoredCardType().equalsIgnoreCase("MasterCard")){
						map.put("pt", "mc");
					}else if(paymentObject.getStoredCardType().equalsIgnoreCase("Visa")){
						map.put("pt", "vc");
					}else if(paymentObject.getStoredCardType().equalsIgnoreCase("Amex")){
						map.put("pt", "ax");
					}else if(paymentObject.getStoredCardType().equalsIgnoreCase("Maestro")){
						map.put("pt", "ms");
					}else if(paymentObject.getStoredCardType().equalsIgnoreCase("Rupay")){
						map.put("pt", "rp");
					}
				}else{
					if (((String) params.get("card_type")).equalsIgnoreCase("1")) {
						map.put("pt", "vc");
					} else if (((String) params.get("card_type")).equalsIgnoreCase("2")) {
						map.put("pt", "mc");
					} else if (((String) params.get("card_type")).equalsIgnoreCase("3")) {
						map.put("pt", "ax");
					} else if (((String) params.get("card_type")).equalsIgnoreCase("5")) {
						map.put("pt", "ms");
					} else if (((String) params.get("card_type")).equalsIgnoreCase("8")) {
						map.put("pt", "rp");
					}
				}

			} else if (paymentObject.getPaymentMode().equalsIgnoreCase("NB")) {
				map.put("nbn", paymentObject.getIssuingBank());
				map.put("pt", "netbanking");
				shredData.paymentDetails.setPaymentMode("netbanking");
				shredData.paymentDetails.setBankName(paymentObject.getIssuingBank());
			} else if (paymentObject.getPaymentMode().equalsIgnoreCase("WT")) {
				map.put("pt", "wallet");
				shredData.paymentDetails.setPaymentMode("wallet");
			} else if (paymentObject.getPaymentMode().equalsIgnoreCase("TW")) {
				// For a third-party wallet the type logged is the value of the wallet model saved
				// in preferences.
				map.put("pt", mPreferencesManager.getWalletModel().getValue());
				shredData.paymentDetails.setPaymentMode("third_party_wallet");
				shredData.paymentDetails.setThirdPartyWallet(mPreferencesManager.getWalletModel().getValue());
			}

			map.put("bvo", mPriceEntity.getBasePrice());
			map.put("bvf", paymentObject.getItineraryTotalPrice());
			map.put("payment_retry", mPreferencesManager.getIsPaymentRetry());
			map.put("bvf", mPriceEntity.getTotalPrice());

			map.put("nsdo1", "NA");
			map.put("nsdr1", "NA");

			addEventsToLogs(LocalyticsConstants.FLIGHT_PAYMENT_CONTINUE, map, appRestoryedBySystem);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

}
