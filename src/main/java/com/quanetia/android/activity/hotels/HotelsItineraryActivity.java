/*
 * Shows the review-booking screen for a chosen hotel room and then sends the user on to traveller
 * entry or sign-in. The screen holds the hotel name, area, star rating, image, room and traveller
 * rows, deals and a fare breakdown. onCreate binds the views, reads the shared price entity and
 * search criteria, and runs initActivity. initActivity fills the hotel details, starts an
 * asynchronous booking-policy request and builds the fare rows, and the deal and room rows are
 * built afterwards. Data comes from the shared hotelStoreData, the preference managers and intent
 * extras, and the fetched policy text is read later by the cancellation-policy dialog.
 */
package com.quanetia.android.activity.hotels;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.gallery.AspectRatioImageView;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.common.PaymentDetails;
import com.quanetia.android.model.hotels.HotelPriceEntity;
import com.quanetia.android.model.hotels.details.HotelImage;
import com.quanetia.android.model.hotels.details.HotelOtherInformation;
import com.quanetia.android.model.hotels.details.RateDetail;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.model.trips.hotels.HotelTraveller;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.preferences.FarePreferenceManager;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class HotelsItineraryActivity extends HotelsBaseActivity implements View.OnClickListener {

	@Bind(R.id.itryContinueBooking)
	Button itryContinueBooking;
	@Bind(R.id.hotelName)
	TextView hotelName;
	@Bind(R.id.hotelArea)
	TextView hotelArea;
	@Bind(R.id.roomType)
	TextView roomType;
	@Bind(R.id.roomRate) 
	TextView roomRate;
	@Bind(R.id.totalRate)
	TextView totalRate;
	@Bind(R.id.individualRate)
	TextView individualRate;
	@Bind(R.id.startImage)
	RatingBar startImage;
	@Bind(R.id.itineraryLayout)
	LinearLayout itineraryLayout;
	@Bind(R.id.roomLayout)
	LinearLayout roomLayout;
	@Bind(R.id.taxLyt)
	RelativeLayout taxLyt;
	@Bind(R.id.discountLyt)
	RelativeLayout discountLyt;
	@Bind(R.id.cashbackLyt)
	RelativeLayout cashbackLyt;
	@Bind(R.id.taxTxtView)
	TextView taxTxtView;
	@Bind(R.id.discountTxtView)
	TextView discountTxtView;
	@Bind(R.id.cashbackTxtView)
	TextView cashbackTxtView;
	@Bind(R.id.dealsLyt)
	LinearLayout dealsLyt;
	@Bind(R.id.txtdealAvaialable)
	TextView txtDealAvailable;
	@Bind(R.id.cancellationPolicy)
	RelativeLayout cancellationPolicy;
	
	private HotelSearchCriteria hsc;
	/**
	 * Starts empty rather than null. When there is no room rate, onCreate therefore hides the
	 * deals row instead of taking the single-offer branch.
	 */
	private ArrayList<String> dealsList=new ArrayList<>();
	private ArrayList<HotelImage> hotelImageList;
	private AspectRatioImageView imgHotelItineraryLargeThumbnailView;
	private RateDetail rateDetail;
	private LayoutInflater layoutInflater;
	private HotelPriceEntity mPriceEntity;
	/**
	 * Kept so that onDestroy can dismiss a policy dialog that is still showing.
	 */
	private Dialog dialog;
	/**
	 * Filled by the booking-policy response in initActivity and reset to empty on failure. The
	 * dialog appends whatever this holds when it opens, so it shows no booking policy if opened
	 * before the response arrives.
	 */
	private String booking_policy_data="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotels_itinerary);
		ButterKnife.bind(this);
		mPriceEntity = FarePreferenceManager.instance().getHotelFareEntity();
		imgHotelItineraryLargeThumbnailView = (AspectRatioImageView) findViewById(R.id.imgHotelItineraryThumbnail);
		
		setUpActionBarHeader(getString(R.string.review_booking), "");
		// hsc must be set before initActivity and createRoomLayout run. They read it for the city,
		// the room-night count and the per-room adult and child counts.
		hsc=getHotelsSearchCriteria();
		cancellationPolicy.setOnClickListener(this);
		initActivity ();
		commonStoreData.paymentDetails = new PaymentDetails();
		// Only buildDealsLayoutNew and createRoomLayout use the inflater, and both run after this
		// assignment.
		layoutInflater = (LayoutInflater) self.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		hotelStoreData.hotelFinalTraveller=new HotelTraveller();
		
		if(hotelStoreData.hotelItinerary.isPayAtHotelSelected()){
			dealsLyt.setVisibility(View.GONE);
		}else{
		// This check governs only the next line. With no room rate, dealsList keeps its empty
		// default.
		if(hotelStoreData.hotelRoomRate!=null)
			 dealsList=hotelStoreData.hotelRoomRate.getOi();
			// A non-empty list builds the deal rows directly. A null list from the room rate falls
			// back to the hotel's single offer ID, wrapped in a one-item list. An empty list, or a
			// null list with no hotel offer, hides the row.
			if(dealsList!=null && dealsList.size()>0)
				buildDealsLayoutNew();
			else if(dealsList==null && hotelStoreData.selectedHotel.getOi()!=null){
				dealsList=new ArrayList<String>();
				dealsList.add(hotelStoreData.selectedHotel.getOi());
				buildDealsLayoutNew();
			}else
				dealsLyt.setVisibility(View.GONE);
		}
		createRoomLayout();
		logToLocalytics();

		logFbEvent("fb_mobile_initiated_checkout",hotelStoreData.selectedHotel.getStaticData().getId());
		
		stopTrace(this, LocalyticsConstants.HTL_ITINERARY.getEventName());  
	}
	
	private void logToLocalytics(){
		HashMap<String,Object> map = getItineraryLogMap();
		addEventsToLogs(LocalyticsConstants.HOTEL_ITINERARY_VIEWED, map, appRestoryedBySystem);
	}

	 
	@Override
	public void onBackPressed() {
		// The price entity is updated after the default back handling, the same call the continue
		// button makes before leaving.
		super.onBackPressed();
		mPriceEntity.update(mPriceEntity);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a showing policy dialog from outliving the activity's window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
		super.onDestroy();
	}

	private void buildDealsLayoutNew(){
		// More than one deal uses the plural label; exactly one uses the singular.
		dealsLyt.setVisibility(View.VISIBLE);
		  if(dealsList.size()>1)
		    txtDealAvailable.setText(getString(R.string.deals));
	      else
		    txtDealAvailable.setText(getString(R.string.deal));
		  
		for (int i = 0; i < dealsList.size(); i++) {
			final View unified = layoutInflater.inflate(R.layout.deals_layout_new, dealsLyt, false);
			DealViewHolder deal=new DealViewHolder();
			deal.setDealText((TextView) unified.findViewById(R.id.dealsTxtView));
			// Each entry in dealsList is a key into the offers of the hotel results. That offer's
			// getHd text is rendered as HTML.
			deal.getDealText().setText(Html.fromHtml(getHotelResults().getOffers().get(dealsList.get(i)).getHd()));
			deal.setDealImage((ImageView)unified.findViewById(R.id.dealsImage));
			// The deal image is visible only when the hotel's getSb is present with getSdr equal
			// to "1" in any case, and the room rate's getOp is neither null nor the literal text
			// "null". Every later branch hides the image.
			if(hotelStoreData.selectedHotel.getSb() != null && "1".equalsIgnoreCase(hotelStoreData.selectedHotel.getSb().getSdr()) && hotelStoreData.hotelRoomRate !=null &&
					!"null".equalsIgnoreCase(hotelStoreData.hotelRoomRate.getOp()) && hotelStoreData.hotelRoomRate.getOp()!=null){
				            deal.getDealImage().setVisibility(View.VISIBLE);
			}else if(hotelStoreData.selectedHotel.showDealTagForRoomType(hotelStoreData.hotelRoomRate)){
				deal.getDealImage().setVisibility(View.GONE);
			}else if(hotelStoreData.selectedHotel.showCouponTag()){
				deal.getDealImage().setVisibility(View.GONE);
			}else
				deal.getDealImage().setVisibility(View.GONE);
			
			
			dealsLyt.addView(unified);
		}
	}
	
	public void showCancellationPolicyDialog(){
		 
		try {
				  // The dialog body is a WebView loaded with HTML, so the bold headings and line
				  // breaks built below render as markup.
				  WebView wv = new WebView(this);
			      AlertDialog.Builder termAlert = 
			             new AlertDialog.Builder(this, R.style.RateAppDialog)
			                 .setTitle(getString(R.string.booking_policy_header))
			                 .setView(wv)
			                 .setPositiveButton(getString(R.string.close_),
						                    new DialogInterface.OnClickListener() {
						                        public void onClick(DialogInterface dialog, int id) {
						                           if(dialog!=null){
						                        	   dialog.dismiss();
						                           }
						                        }
						                    }).setCancelable(true);
			      
			      // The policy row is only visible when this extra is non-empty (see
			      // initActivity). Any exception while building the dialog is passed to
			      // handleException, and no dialog is shown.
			      String policy = getIntent().getExtras().getString("cancellationPolicy");
			      String inclusions =  hotelStoreData.hotelRoomRate.getI();
			      // For example, inclusions "Breakfast" and policy "Non-refundable" give
			      // "<b>Inclusions:</b><br>Breakfast<br><br><b>Cancellation
			      // Policy:</b><br>Non-refundable".
			      String html = "<b>Inclusions:</b><br>" + inclusions + "<br><br><b>Cancellation Policy:</b><br>" + policy;
			      wv.getSettings().setJavaScriptEnabled(false);
			      // An alpha of 1 out of 255 leaves the WebView background almost fully
			      // transparent, so the dialog's own background shows through.
			      wv.setBackgroundColor(Color.argb(1, 0, 0, 0));
			      wv.loadData(html + "<br><br>" + booking_policy_data, "text/html", "UTF-8");
			      
			      // Stored in the field so that onDestroy can dismiss it.
			      dialog = termAlert.create();
			      dialog.show();
		}catch(Exception e) {
			CleartripUtils.handleException(e);
		}
		
		
	}

	private void initActivity (){
		// The policy row appears only when the extra exists and its string form is non-empty.
		if (getIntent().getExtras() != null && getIntent().getExtras().get("cancellationPolicy") != null 
				&& getIntent().getExtras().get("cancellationPolicy").toString().length() > 0) {
			cancellationPolicy.setVisibility(View.VISIBLE);
		}
		else 
			cancellationPolicy.setVisibility(View.GONE);
		
		
		itryContinueBooking.setOnClickListener(this);
		try {
			HashMap<String,String> parameters=new HashMap<String, String>();
			parameters.put("{itinerary_id}", hotelStoreData.hotelItinerary.getItineraryId());
			parameters.put("{is_pah}", String.valueOf(hotelStoreData.hotelItinerary.isPayAtHotelSelected()));
			parameters.put("{timestamp}", String.valueOf(System.currentTimeMillis()));
			
			CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
			client.addHeader("Accept", "text/html");
			// The request is asynchronous, so the rest of initActivity continues without waiting.
			// The response affects only booking_policy_data and the saved hotel booking policy.
			client.get(self, "htl_booking_policy", parameters, null, new CleartripHttpResponseHandler(){ 
			    @Override
				public void onSuccess(String content) {
			            super.onSuccess(content);
			            // The page's h1 heading is swapped for a bold label so it matches the
			            // Inclusions and Cancellation Policy headings in the dialog.
			            String booking_policy = content.replace("<h1>Cleartrip hotel booking policy</h1>", "<b>Booking Policy:</b>");
			            booking_policy_data = booking_policy;
			            mPreferencesManager.setHotelBookingPolicy(booking_policy_data);
			          }
			    
			    @Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					booking_policy_data = "";
				}
			});

			// Parses the clicked hotel's saved details response and reads its "oi" object. A
			// JSONException from bad JSON or a missing key jumps to the catch, which skips the
			// image, hotel name and area that follow in this try.
			HotelOtherInformation oi =CleartripSerializer.deserialize(new JSONObject(hotelPreferencesManager.getClickedHotelDetailsResponse()).getString("oi"), HotelOtherInformation.class,getScreenName());
			boolean isImagePresent=oi !=null && oi.getImginfo()!=null && oi.getImginfo().getImg()!=null && !oi.getImginfo().getImg().isEmpty();
			
			if(isImagePresent) {
				hotelImageList =CleartripHotelUtils.resultsViewOrderedImages(oi.getImginfo().getImg());
				// Only the first image of the ordered list is loaded. Its URL is the hotel base
				// URL with that image's getWd appended.
				String imageUrl = CleartripHotelUtils.getHotelBaseUrl()+hotelImageList.get(0).getWd();
				// Loader errors are caught separately, so a failed load does not abort the rest of
				// this setup.
				try {
					CleartripImageLoader.loadImageToCenterCenter(this, imageUrl, R.drawable.hotel_img_na, imgHotelItineraryLargeThumbnailView);
				} catch (Exception e1) {
					CleartripUtils.handleException(e1);
				}
				imgHotelItineraryLargeThumbnailView.setVisibility(View.VISIBLE);
			} else
				imgHotelItineraryLargeThumbnailView.setVisibility(View.GONE);

			if(hotelStoreData.selectedHotel.getStaticData().getNm() != null) {
				hotelName.setText(hotelStoreData.selectedHotel.getStaticData().getNm());
			}
			if(hotelStoreData.selectedHotel.getStaticData().getAr() != null) {

				// For example, area "Baga" and city "Goa" show as "Baga, Goa".
				hotelArea.setText(hotelStoreData.selectedHotel.getStaticData().getAr()+", "+hsc.getLocationObject().getCy());

			}

		} catch (JSONException e) {
			CleartripUtils.handleException(e);
			// Records the search criteria and the itinerary ID, when present, as keys alongside
			// the failed parse.
			HashMap<String, String> map = new HashMap<String, String>();
			if(hsc!=null){
				map.put("sc", hsc.toString());
			}
			if(hotelStoreData.hotelItinerary!=null){
				map.put("itinerary_id", hotelStoreData.hotelItinerary.getItineraryId());
			}
			CleartripUtils.logKeysToCrashlytics(map);
		}

		if(hotelStoreData.hotelRoomRate !=null) {
			// An empty room name blanks the row and records an error event. A null room rate also
			// records that event and skips adding the itinerary detail view.
			if(TextUtils.isEmpty(hotelStoreData.hotelRoomRate.getRm())){
				roomType.setText("");
				logErrorLocalyticsEvent();
			}
			else
				roomType.setText(hotelStoreData.hotelRoomRate.getRm());
			itineraryLayout.setOrientation(LinearLayout.VERTICAL);
			itineraryLayout.addView(CleartripHotelUtils.createHotelItineraryLayout(hotelPreferencesManager,self));
		} else {
			logErrorLocalyticsEvent ();
		}

		// getSr must be a whole-number string, otherwise parseInt throws. This line sits outside
		// the try.
		startImage.setRating(Integer.parseInt(hotelStoreData.selectedHotel.getStaticData().getSr()));
		// The pay-at-hotel flag picks which rate detail feeds the fare rows and the logged bvo
		// value.
		if(hotelStoreData.hotelItinerary.isPayAtHotelSelected()){
			rateDetail=hotelStoreData.hotelItinerary.getPahRateDetail();
		}else{
			rateDetail=hotelStoreData.hotelItinerary.getRateDetail();
		}
		buildFareLayout(rateDetail);
	}
	
	private void logErrorLocalyticsEvent () {
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Joins the search criteria, hotel name, area and city with underscores into one
			// value. Any exception while building or logging it goes to handleException.
			map.put("search_criteria", hsc.toString() + "_" + hotelStoreData.selectedHotel.getStaticData().getNm() + "_" + hotelStoreData.selectedHotel.getStaticData().getAr() + "_" + hsc.getLocationObject().getCy());

			addEventsToLogs(LocalyticsConstants.EXCEPTION_HOTEL_ITINERARY_ROOM_RATE, map, appRestoryedBySystem);
		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}
	}
	
	private void buildFareLayout(RateDetail rateDetail) {

		// The discount, tax and cashback rows are each made visible only when isValidPriceValue
		// accepts their value.
		if(isValidPriceValue(String.valueOf(mPriceEntity.getDiscount()))) {
			discountLyt.setVisibility(View.VISIBLE);
			discountTxtView.setText(CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(mPriceEntity.getDiscount())));
		}
		
		// rateDetail must be non-null here, since getTax is called on it directly.
		String tax=rateDetail.getTax();
		if(isValidPriceValue(tax)) {
			taxLyt.setVisibility(View.VISIBLE);
			// Commas are stripped before formatting; for example, "1,250" becomes "1250".
			taxTxtView.setText(CleartripUtils.getFareWithCurrencySymbol(self,tax.replaceAll(",", "")));
		}

		String cashback=rateDetail.getCashBack();
		if(isValidPriceValue(cashback)) {
			cashbackLyt.setVisibility(View.VISIBLE);
			cashbackTxtView.setText(CleartripUtils.getFareWithCurrencySymbol(self,cashback.replaceAll(",", "")));
		}

		roomRate.setText(CleartripUtils.getFareWithCurrencySymbol(self,String.valueOf(mPriceEntity.getBasePrice())));

		String totalValue=String.valueOf(mPriceEntity.getTotalPrice());
		totalRate.setText(CleartripUtils.getFareWithCurrencySymbol(self,totalValue));
		// Html.fromHtml("&times;") supplies the × sign. For example, a base price of 2000 and 3
		// room-nights show as "2000×3", with no currency symbol, unlike the other rows.
		individualRate.setText(String.valueOf(mPriceEntity.getBasePrice())+ Html.fromHtml("&times;")+ CleartripHotelUtils.getNumberOfRoomNights(hsc));
	}
	
	
	/**
	 * Only null, "0" and "0.0" count as invalid. Any other string, such as "0.00" or an empty
	 * string, is treated as valid.
	 */
	private boolean isValidPriceValue(String value){
		if(value==null || value.equals("0") || value.equals("0.0")){
			return false;
		}
		return true;
	}
	
	private void createRoomLayout(){

		// Builds one row per room. The adult and child lists must each hold at least getRoom()
		// integer strings, indexed by room position.
		for(int i=0;i<hsc.getRoom();i++) {
			final View unified = layoutInflater.inflate(R.layout.room_leg, roomLayout, false);
			
			RoomViewHolder room=new RoomViewHolder();
			room.setRoomNum((TextView) unified.findViewById(R.id.roomNum));
			room.setRoomTraveller((TextView) unified.findViewById(R.id.roomTraveller));
			// Labels count from one, so index 0 shows the room label followed by 1.
			room.getRoomNum().setText(getString(R.string.room_)+(i+1));
			room.getRoomTraveller().setText(CleartripHotelUtils.getHotelTravellerString(Integer.parseInt(hsc.getAdultList().get(i)), Integer.parseInt(hsc.getChildList().get(i)), self));

			room.setRoomDivider(unified.findViewById(R.id.roomDivider));
			// The divider is hidden on the last row only.
			if(i == (hsc.getRoom()-1)){
				room.getRoomDivider().setVisibility(View.GONE);
			}
			
			roomLayout.addView(unified);
		}
		
		
	}
	
	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		
		try {
			// If the store has no itinerary, or the itinerary has no ID, it is reloaded from the
			// saved itinerary response before the check. Errors during the reload go to
			// handleException, and the check still runs.
			if (hotelStoreData != null && (hotelStoreData.hotelItinerary == null || hotelStoreData.hotelItinerary.getItineraryId() == null)) {

				hotelStoreData.hotelItinerary = hotelPreferencesManager.getItineraryResponse();
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		


		// Returns true only when all of these are present: the store, a selected hotel with static
		// data, search criteria, and an itinerary with an ID.
		return      hotelStoreData != null
				&& hotelStoreData.selectedHotel != null
				&& hotelStoreData.selectedHotel.getStaticData() != null
				&& getHotelsSearchCriteria() != null
				&& hotelStoreData.hotelItinerary !=null && hotelStoreData.hotelItinerary.getItineraryId() != null;
	}


	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.itryContinueBooking){
			// The price entity is updated before leaving, as in onBackPressed.
			mPriceEntity.update(mPriceEntity);
			startTrace(LocalyticsConstants.HTL_TRAVELLER.getEventName());
			// Logged-in users go to traveller entry and everyone else to sign-in. The continue
			// event is logged in both cases.
			if (mPreferencesManager.getUserLoggedStatus()) 
				goToActivity(HotelTravellersActivity.class);
			else 
				CleartripUtils.goToSignin(this, "modalBlack", "", "hotels", false,getString(R.string.email_address));
			
			HashMap<String, Object> map =getItineraryLogMap();
			addEventsToLogs(LocalyticsConstants.HOTEL_ITINERARY_CONTINUE, map, appRestoryedBySystem);
		}

		else if (v.getId() == R.id.cancellationPolicy) {
			showCancellationPolicyDialog();
		}
	}
	
	private HashMap<String, Object> getItineraryLogMap(){
		// bvo is added only once rateDetail is set, which initActivity does near its end. The call
		// from onCreate comes after that point.
		HashMap<String, Object> map=LogUtils.getHotelData(hsc, LogUtils.HotelLevel.AFTER_DETAILS);
		if(rateDetail!=null){
			map.put("bvo", rateDetail.getTotal());
		}
		return map;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home action closes the screen, and the item is still passed to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	
	/**
	 * Returning true marks this screen as needing hotel results, which buildDealsLayoutNew reads
	 * through getHotelResults.
	 */
	@Override
	protected boolean isHotelResultsDataRequiredForCurrentActivity() {
		return true;
	}

	@Override
	public String getScreenName() {
		return LocalyticsConstants.HOTEL_ITINERARY.getEventName();
	}

	
	/**
	 * Holds the text and image views of one inflated deal row while buildDealsLayoutNew fills
	 * them.
	 */
	@HanselInclude
	static class DealViewHolder
	{
		private TextView dealText;
		private ImageView dealImage;
		TextView getDealText() {
			return dealText;
		}
		void setDealText(TextView dealText) {
			this.dealText = dealText;
		}
		ImageView getDealImage() {
			return dealImage;
		}
		void setDealImage(ImageView dealImage) {
			this.dealImage = dealImage;
		}
	}

	@HanselInclude
	public static class RoomViewHolder {
		private TextView roomNum;
		private TextView roomTraveller;
		private View roomDivider;
		TextView getRoomNum() {
			return roomNum;
		}
		void setRoomNum(TextView roomNum) {
			this.roomNum = roomNum;
		}
		TextView getRoomTraveller() {
			return roomTraveller;
		}
		void setRoomTraveller(TextView roomTraveller) {
			this.roomTraveller = roomTraveller;
		}
		View getRoomDivider() {
			return roomDivider;
		}
		void setRoomDivider(View roomDivider) {
			this.roomDivider = roomDivider;
		}
	}
}
