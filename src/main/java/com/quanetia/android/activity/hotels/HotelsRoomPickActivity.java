/*
 * Lists the room rates of the hotel held in the shared hotelStoreData as tappable rows, and starts
 * itinerary creation for the room the user picks. onCreate loads the clicked hotel's cached
 * details, sets the header, builds one row per rate, logs a view event and clears any earlier
 * chosen rate. Each row's view id is its index in the rate list, and the row and deals click
 * handlers use that id to read the rate back from selectedHotel. A rate with pp "1" may first open
 * a payment-choice dialog; that dialog and the direct path both end in makeItineraryRequest.
 */
package com.quanetia.android.activity.hotels;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.model.hotels.search.HotelRoomRate;
import com.quanetia.android.model.hotels.search.SocialBadge;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.utils.ABPropertyCombinedUtil;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HtlPrefCacheManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@HanselInclude
public class HotelsRoomPickActivity extends HotelsBaseActivity implements
                OnClickListener{
    
	
    @Bind(R.id.roomLayout)
    LinearLayout roomLayout;
   
    @Bind(R.id.textRoomNights)
	TextView textRoomNights;
    
    
    private LayoutInflater layoutInflater;

    private HotelSearchCriteria hsc;
    private HotelItemDetails hotelDetails;
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_room_pick);
	ButterKnife.bind(this);
	layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  // Deserialized from the cached details response; the result may be null, so every later use
  // checks it first.
  hotelDetails = CleartripSerializer.deserialize(hotelPreferencesManager.getClickedHotelDetailsResponse(),
                HotelItemDetails.class,getScreenName());
     try{
  // If reading the selected hotel's static data throws, the header falls back to the name and
  // getLty value from hotelDetails, logs them to Crashlytics, and the exception is still reported.
  setUpActionBarHeader(hotelStoreData.selectedHotel.getStaticData().getNm(),hotelStoreData.selectedHotel.getStaticData().getAr());
     }
    catch (Exception e) {
     if (hotelDetails != null && hotelDetails.getBi() != null) {
      setUpActionBarHeader(hotelDetails.getBi().getNm(), hotelDetails.getBi().getLty());
      Crashlytics.log(Log.ERROR, "alternate", hotelDetails.getBi().getNm()+ " "+hotelDetails.getBi().getLty());
     }
     CleartripUtils.handleException(e);
    }

           // Read once and reused by both analytics blocks and by makeItineraryRequest.
           hsc = getHotelsSearchCriteria();

	// Rows are built only when the selected hotel and its rate list exist; otherwise roomLayout
	// stays empty.
	if (hotelStoreData != null && hotelStoreData.selectedHotel != null
		&& hotelStoreData.selectedHotel.getRates() != null)
	    buildRoomLayout();
	try {
	    // Any exception in this logging block, including one from a missing selected hotel, is
	    // caught below, so the screen still finishes onCreate.
	    HashMap<String, Object> params = LogUtils.getHotelData(hsc,
		    LogUtils.HotelLevel.AFTER_DETAILS);
	    if (CleartripHotelUtils.isHotelWithAtleastOnePAHRoom(hotelStoreData.selectedHotel.getRates())) {
		params.put("pah", "t");
	    } else {
		params.put("pah", "f");
	    }
	    
	    if (CleartripHotelUtils.isHotelWithAtleastOnePahCCRoom(hotelStoreData.selectedHotel.getRates())) {
			params.put("pahCC", "t");
		    } else {
			params.put("pahCC", "f");
		    }
	    
	    
	    // "hotelType" is added only when VTS images are enabled and the details flag equals "Y"
	    // ignoring case; otherwise the key is absent.
	    if ( PropertyUtil.isHotelVtsImagesEnabled(self) && hotelDetails != null && hotelDetails.getVts() != null &&
	    		"Y".equalsIgnoreCase(hotelDetails.getVts())
	    	) {
	    	 params.put("hotelType", "360");
	    	}
    	
	    
	    
	    addEventsToLogs(LocalyticsConstants.HOTEL_ROOM_TYPE_VIEWED, params,
		    appRestoryedBySystem);
	} catch (Exception e) {
	    CleartripUtils.handleException(e);
	}
	
	// Clears a rate chosen on an earlier visit, both in memory and in the preference cache, so a
	// rate is set again only by tapping a row or a deals layout.
	hotelStoreData.hotelRoomRate = null;
	HtlPrefCacheManager.instance().setSelectedHotelRoomRate(null);
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
        }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Inflates one row per rate, in list order, fills it from that rate and the selected hotel,
     * and wires its clicks.
     */
    private void buildRoomLayout() {

	List<HotelRoomRate> rates = hotelStoreData.selectedHotel.getRates();

	// Row counter that becomes each row's view id and the index clicks use to fetch the rate; it
	// must stay equal to the rate's position in the list.
	int roomType = 0;
	for (HotelRoomRate rate : rates) {
	    RoomRowHolder rowHolder = new RoomRowHolder();
	    // Inflated with attachToRoot false so the row can be filled first and added at the end of
	    // the loop.
	    View roomsSetView = layoutInflater.inflate(R.layout.hotel_room_leg,
		    roomLayout, false);
	    
	    rowHolder.dealsLayout = (LinearLayout) roomsSetView.findViewById(R.id.deals_layout_ll);
	    rowHolder.dealsCount = (TextView) roomsSetView.findViewById(R.id.roomPickNoOfDeals);
	    
	    rowHolder.strikedPrice = (TextView) roomsSetView.findViewById(R.id.txtHotelTotalStrikedPrice);
	    
	    rowHolder.roomTypeName = (TextView) roomsSetView.findViewById(R.id.roomTypeName);
	    rowHolder.hotelPrice = (TextView) roomsSetView.findViewById(R.id.hotelPrice);
	    rowHolder.includeText = (TextView) roomsSetView.findViewById(R.id.includeTextView);
	    rowHolder.discountText = (TextView) roomsSetView.findViewById(R.id.txtHotelDiscount);
	    rowHolder.freeCancelTicker = (ImageView) roomsSetView.findViewById(R.id.imgFreeCancelTicker);
	    rowHolder.payAtHotelTicker = (ImageView) roomsSetView.findViewById(R.id.imgPayAtHotelTicker);
	    rowHolder.freeCancelText = (TextView) roomsSetView.findViewById(R.id.txtFreeCancel);
	    rowHolder.payAtHotelText = (TextView) roomsSetView.findViewById(R.id.txtPayAtHotel);
	    rowHolder.dodImage= (ImageView) roomsSetView.findViewById(R.id.imgDod);
	    	    

	    // Strike price is the rounded total plus the absolute rounded discount. Example: tot
	    // "1999.6" gives 2000, d "-300.4" gives 300, so the text is "2300". With d null or
	    // rounding to 0 the string stays empty.
	    long totalStrike = Math.round(Double.parseDouble(rate.getTot())) ;
	    	    long dis = 0;
	    	    if(rate.getD() != null){
	    	       dis =   Math.abs(Math.round(Double.parseDouble(rate.getD())));
	    	    }
	    	    String totalStrikeString = "";
	    	    if (dis>0){
	    	    totalStrike = totalStrike + dis;
	    	    totalStrikeString = Long.toString(totalStrike);
	    	    }
	    	    
	    	    // The strike-through flag is OR'd onto the existing paint flags; whether the view
	    	    // shows is decided by the discount check below.
	    	    rowHolder.strikedPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, totalStrikeString));
	    	    rowHolder.strikedPrice.setPaintFlags(rowHolder.strikedPrice.getPaintFlags()
	    	            | Paint.STRIKE_THRU_TEXT_FLAG);
	   
	    // Shows the includes_ string followed by the rate's i value; hidden when that value is
	    // null or empty.
	    if (rate.getI() != null && rate.getI().length() > 0) {
		rowHolder.includeText.setText(getString(R.string.includes_) + rate.getI());
	    } else {
		rowHolder.includeText.setVisibility(View.GONE);
	    }

	    // A free-cancel rate gets the available icon and gray text; otherwise the icon is hidden
	    // and the "no free cancellations" text is drawn in light gray.
	    if (rate.isFreeCancel()) {
		rowHolder.freeCancelTicker.setImageResource(R.drawable.am_available);
		rowHolder.freeCancelText.setText(getString(R.string.free_cancellations));
		rowHolder.freeCancelText.setTextColor(getResources().getColor(R.color.primary_gray));
	    } else {
		rowHolder.freeCancelTicker.setVisibility(View.GONE);
		rowHolder.freeCancelText.setText(getString(R.string.no_free_cancellations));
		rowHolder.freeCancelText.setTextColor(Color.parseColor("#CCCCCC"));
	    }

	    rowHolder.roomTypeName.setText(rate.getRm());

	    rowHolder.hotelPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, rate.getTot()));

	    // The discount applies only when the hotel's social badge sdr is "1" or the hotel has an
	    // oi value, and the rate's op is neither null nor the literal text "null". Example: op
	    // "15" shows "15% Off" together with the strike price; otherwise both stay hidden.
	    String discount = null;
	    SocialBadge socialBadge=hotelStoreData.selectedHotel.getSb();
	    if( ( ( (socialBadge!=null ) && ( (socialBadge.getSdr()!=null) && (socialBadge.getSdr().equals("1")) ) )||(hotelStoreData.selectedHotel.getOi()!=null)
	    	) && (rate.getOp() != null && !rate.getOp().equalsIgnoreCase("null")) )
	    	discount=rate.getOp();
	    
	    if (discount != null) {
		rowHolder.discountText.setText(discount + "% Off");
		rowHolder.discountText.setVisibility(View.VISIBLE);
		rowHolder.strikedPrice.setVisibility(View.VISIBLE);
	    } else {
		rowHolder.discountText.setVisibility(View.GONE);
		rowHolder.strikedPrice.setVisibility(View.GONE);
	    }

	    // Without pay-at-hotel both the icon and its text are hidden, unlike free cancel, which
	    // keeps its text.
	    if (rate.isPayAtHotel()) {
		rowHolder.payAtHotelTicker.setImageResource(R.drawable.am_available);
		rowHolder.payAtHotelText.setTextColor(getResources().getColor(R.color.primary_gray));
	    } else {
		rowHolder.payAtHotelTicker.setVisibility(View.GONE);
		rowHolder.payAtHotelText.setVisibility(View.GONE);
	    }
	    
	    
	    //Show / Hide DoD Change
	    
	    if(PropertyUtil.isDodHotelEnabled(self)){
	    
	    // The DoD image shows only when the property is enabled and the rate is DoD. Every other
	    // case hides it and pads the discount text 16dp on the left and 5dp elsewhere.
	    if(rate.isDod()){
	    	rowHolder.dodImage.setVisibility(View.VISIBLE);    	
	    }else{
	    	rowHolder.dodImage.setVisibility(View.GONE);
	    	rowHolder.discountText.setPadding(CleartripDeviceUtils.convertDpToPixel(16, self), CleartripDeviceUtils.convertDpToPixel(5, self), 
	    										CleartripDeviceUtils.convertDpToPixel(5, self), CleartripDeviceUtils.convertDpToPixel(5, self));
	    	
	    	}	    
	    } else {
	    	rowHolder.dodImage.setVisibility(View.GONE);
	    	rowHolder.discountText.setPadding(CleartripDeviceUtils.convertDpToPixel(16, self), CleartripDeviceUtils.convertDpToPixel(5, self), 
					CleartripDeviceUtils.convertDpToPixel(5, self), CleartripDeviceUtils.convertDpToPixel(5, self));
	    	
	    }
	    
	    
	    // rates.get(roomType) is the same object as rate here. Shows the rate's offer count with
	    // the plural string above 1, so 3 gives "3 deals", and 1 or 0 uses the singular. It falls
	    // back to showing the layout without a count when only the hotel has an oi value, and
	    // hides it otherwise.
	    if (rates.get(roomType) != null && rates.get(roomType).getOi() != null) {
	    	rowHolder.dealsLayout.setVisibility(View.VISIBLE);
	    	
	    	if(rates.get(roomType).getOi().size() > 1){
	    		rowHolder.dealsCount.setText(rates.get(roomType).getOi().size() + " " + getString(R.string.deals));
	    	}else{
	    		rowHolder.dealsCount.setText(rates.get(roomType).getOi().size() + " " + getString(R.string.deal));
	    	}
	    	// The deals layout carries the row index so showDealsDialog can look the rate up from
	    	// the clicked view.
	    	rowHolder.dealsLayout.setId(roomType);
	    }else if(hotelStoreData.selectedHotel.getOi() != null){
	    	rowHolder.dealsLayout.setVisibility(View.VISIBLE);
	    	rowHolder.dealsLayout.setId(roomType);
	    }
	    else{
	    	rowHolder.dealsLayout.setVisibility(View.GONE);
	    }
	    
	    // The row's id is its index; the row click handler reads the rate back through it.
	    roomsSetView.setId(roomType);
	    
	    // Tapping the deals area opens the deals dialog for this row's rate.
	    rowHolder.dealsLayout.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    showDealsDialog(v);
		}
	    });
	    

	    roomsSetView.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {

		    startTrace(LocalyticsConstants.HTL_ITINERARY.getEventName());
			
		
		    // v.getId() is the index set on the row, so this fetches the same rate the row shows,
		    // then records it as the chosen rate in memory and in the cache.
		    HotelRoomRate rate = hotelStoreData.selectedHotel.getRates()
			    .get(v.getId());
		   hotelStoreData.hotelRoomRate = rate;
		HtlPrefCacheManager.instance()
			    .setSelectedHotelRoomRate(rate);
		    boolean paidAtHotel = false;
		    // A pp value of "1" marks pay-at-hotel. The payment dialog opens only when the
		    // vertical book flow is off; otherwise the itinerary is requested directly with
		    // pay-at-hotel true.
		    if (rate.getPp() != null && rate.getPp().equals("1")) {
			paidAtHotel = true;
			if (!ABPropertyCombinedUtil.isHotelVerticalBookFlowEnabled(HotelsRoomPickActivity.this)) {
			  
			    	showPaymentOptionDialog();
			  
			} else {
			    makeItineraryRequest(paidAtHotel);
			}
		    } else {
			makeItineraryRequest(paidAtHotel);
		    }

		    // annalytic code here
		    try {
			// "pah" here reflects the pp check, not a choice made later in the payment dialog.
			HashMap<String, Object> params = LogUtils.getHotelData(
				hsc, LogUtils.HotelLevel.AFTER_DETAILS);
			params.put("pah",
				paidAtHotel ? "t" : "f");		
			
			if (rate != null && rate.isPahcc()) {
			    params.put("pahCC", "t");
			} else {
			    params.put("pahCC", "f");
			}
	
		       
			if (PropertyUtil.isHotelVtsImagesEnabled(self)
					&& hotelDetails != null
					&& hotelDetails.getVts() != null
					&& "Y".equalsIgnoreCase(hotelDetails.getVts())) {
				params.put("hotelType", "360");
			}

			addEventsToLogs(LocalyticsConstants.HOTEL_ROOM_TYPE_SELECTED,
				params, appRestoryedBySystem);
		    } catch (Exception e) {
			CleartripUtils.handleException(e);
		    }
		}
	    });

	    // Added only after every field is filled; then the counter advances to the next rate's
	    // index.
	    roomLayout.addView(roomsSetView);
	    roomType++;
	}
    }

    /**
     * Uses the hotel details' sid when the flow started from a deep link, that feature is enabled
     * and the details carry a sid; otherwise it uses the hotel results' sid. Failures go to
     * handleException.
     */
    private void makeItineraryRequest(boolean payAtHotel) {

	try {
	    if (hotelStoreData.initiatedFromDeepLink && PropertyUtil.isHotelDetailsDeepLinkEnabled(self) && hotelDetails!=null
		    && hotelDetails.getRi() != null && hotelDetails.getRi().getSid() != null) {
		CleartripHotelUtils.makeHotelItineraryRequest(hsc, hotelStoreData,
			(HotelsBaseActivity) self, hotelDetails.getRi().getSid(), payAtHotel);
	    } else {
		CleartripHotelUtils.makeHotelItineraryRequest(hsc, hotelStoreData,
			(HotelsBaseActivity) self, getHotelResults().getSid(), payAtHotel);
	    }
	} catch (Exception e) {
	    CleartripUtils.handleException(e);
	}
    }

    @Override
    protected void onResume() {
	super.onResume();

    }
    
    

    @Override
    protected void onStop() {
	// Hides any progress dialog before the activity stops.
	CleartripUtils.hideProgressDialog(self);
	super.onStop();
    }

    
    @Override
    protected boolean isHotelResultsDataRequiredForCurrentActivity() {
        // Returns true; this screen reads getHotelResults() in makeItineraryRequest and
        // showDealsDialog.
        return true;
    }

    @Override
    public void onClick(View v) {

    }





    @Override
    public String getScreenName() {
        // Also passed to the deserializer in onCreate when loading hotel details.
        return  LocalyticsConstants.HOTEL_ROOM_PICK.getEventName();
    }
    
    /**
     * Holds one row's views only while buildRoomLayout fills that row; the outer class reads and
     * writes its private fields directly.
     */
    @HanselInclude
    static class RoomRowHolder {
	@SuppressWarnings("unused")
	private TextView roomTypeName;
	
	@SuppressWarnings("unused")
	private TextView hotelPrice;
	@SuppressWarnings("unused")
	private TextView includeText;
	@SuppressWarnings("unused")
	private TextView discountText;
	@SuppressWarnings("unused")
	private ImageView payAtHotelTicker;
	@SuppressWarnings("unused")
	private ImageView freeCancelTicker;
	@SuppressWarnings("unused")
	private TextView freeCancelText;
	@SuppressWarnings("unused")
	private TextView payAtHotelText;
	@SuppressWarnings("unused")
	private LinearLayout dealsLayout;
	@SuppressWarnings("unused")
	private TextView dealsCount;
	@SuppressWarnings("unused")
	private TextView strikedPrice;
	@SuppressWarnings("unused")
	private ImageView dodImage;

    }
    
    
    /**
     * One params map is shared by the view event and both button handlers, so the "pah" value set
     * below is also sent with whichever button is pressed. Each button logs its "pts" choice,
     * requests the itinerary with the matching flag and dismisses the dialog.
     */
    private void showPaymentOptionDialog() {
	final Dialog dialog = new Dialog(self);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.dialog_pick_payment_type);

	final HashMap<String, Object> params = LogUtils.getHotelData(hsc, LogUtils.HotelLevel.AFTER_DETAILS);
	
	
	Button payNow = (Button) dialog.findViewById(R.id.btn_pay_now);
	payNow.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		
		params.put("pts", "pn");
		addEventsToLogs(LocalyticsConstants.HOTEL_PAY_MODAL_SELECTED, params, appRestoryedBySystem);
		makeItineraryRequest(false);
		dialog.dismiss();

	    }
	});

	Button payAtHotel = (Button) dialog.findViewById(R.id.btn_pay_at_hotel);
	payAtHotel.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		
		params.put("pts", "pah");
		addEventsToLogs(LocalyticsConstants.HOTEL_PAY_MODAL_SELECTED, params, appRestoryedBySystem);
		makeItineraryRequest(true);
		dialog.dismiss();
	    }
	});
	
	try {
	    // This "pah" comes from the hotel-level flag, not from the tapped rate.
	    if (hotelStoreData.selectedHotel.isPayAtHotel()) {
		params.put("pah", "t");
	    } else {
		params.put("pah", "f");
	    }
	    addEventsToLogs(LocalyticsConstants.HOTEL_PAY_MODAL_VIEWED, params, appRestoryedBySystem);
	    
	} catch (Exception e) {
	    CleartripUtils.handleException(e);
	}

	dialog.show();
    }
    
    /** DEAL CODE **/
    
    private ArrayList<String> dealsList = new ArrayList<String>();
        	
    
    private void showDealsDialog(View v){
    	
      // The field starts non-null, so each open starts from a new empty list. That list is then
      // either replaced by the rate's oi list or given the single hotel-level oi value.
      if(HotelsRoomPickActivity.this.dealsList != null)
    	   HotelsRoomPickActivity.this.dealsList = new ArrayList<String>();
       // Like a row tap, this records the row's rate as chosen in memory and in the cache, but it
       // does not request an itinerary.
       hotelStoreData.hotelRoomRate = hotelStoreData.selectedHotel.getRates().get(v.getId());
	 HtlPrefCacheManager.instance()
					.setSelectedHotelRoomRate(hotelStoreData.selectedHotel.getRates().get(v.getId()));
	 
	 if(hotelStoreData.hotelRoomRate != null && hotelStoreData.hotelRoomRate.getOi() != null){	 
    		
		 HotelsRoomPickActivity.this.dealsList = hotelStoreData.hotelRoomRate.getOi();
    		
	 }else if(hotelStoreData.selectedHotel.getOi() != null){
		 HotelsRoomPickActivity.this.dealsList.add(hotelStoreData.selectedHotel.getOi());
	 } 	



 	final Dialog dealsDialog = new Dialog(self);
 	dealsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 	dealsDialog.setContentView(R.layout.dialog_hotel_deals);
 	RelativeLayout closeDialogLayout;
 	TextView textDealHeader = (TextView) dealsDialog.findViewById(R.id.txtDialogdealAvaialable);
 	LinearLayout dealsLayout = (LinearLayout) dealsDialog.findViewById(R.id.dealsDialogLyt);
 	closeDialogLayout = (RelativeLayout) dealsDialog.findViewById(R.id.close_dialog_rl);
 	
 	// Header uses the plural string only for more than one deal.
 	if(dealsList.size() > 1){
		textDealHeader.setText(getString(R.string.deals));
	}else{
		textDealHeader.setText(getString(R.string.deal));
	}
 	
 	for (int i=0; i<HotelsRoomPickActivity.this.dealsList.size(); i++){
 	    
    	    // Inflated with no parent; layout params come from the later addView into dealsLayout.
    	    View v1 = layoutInflater.inflate(R.layout.deals_layout_new, null, false);
    	    DealRowHolder rowHolder = new DealRowHolder();
    	    	    
    	    rowHolder.setDescription((TextView) v1.findViewById(R.id.dealsTxtView));
    	    rowHolder.setAvailableLayout((RelativeLayout) v1.findViewById(R.id.deal_available_rl));
    	    
    	    // Each list entry is a key into the hotel results' offers map, and that offer's getHd
    	    // text is rendered as HTML.
    	    rowHolder.getDescription().setText(Html.fromHtml(HotelsBaseActivity.getHotelResults().getOffers().get(dealsList.get(i)).getHd()));
    	    // The deal image shows only when the social badge sdr is "1" and the chosen rate's op
    	    // is set and not "null". The room-type and coupon branches both hide it, and only the
    	    // final branch also shows the available layout.
    	    rowHolder.setDealImage((ImageView) v1.findViewById(R.id.dealsImage));
    	    
    	    // Show deal tag on social badge or room type or coupon
    	    
    	    //Priority of checks on whole Room type Social badge 
    	    if(hotelStoreData.selectedHotel.getSb()!=null && "1".equalsIgnoreCase(hotelStoreData.selectedHotel.getSb().getSdr()) && hotelStoreData.hotelRoomRate != null && !"null".equalsIgnoreCase(hotelStoreData.hotelRoomRate.getOp()) && hotelStoreData.hotelRoomRate.getOp() != null){
    	    	rowHolder.getDealImage().setVisibility(View.VISIBLE);
    	    }else if(hotelStoreData.selectedHotel.showDealTagForRoomType(hotelStoreData.hotelRoomRate)){
    	    	rowHolder.getDealImage().setVisibility(View.GONE);
        	}else if(hotelStoreData.selectedHotel.showCouponTag()){
        		rowHolder.getDealImage().setVisibility(View.GONE);
        	}else{
        		rowHolder.getDealImage().setVisibility(View.GONE);
        		rowHolder.getAvailableLayout().setVisibility(View.VISIBLE);
        	}
    	    
    	    // Separator 2 pixels tall and full width; setMargins takes pixels, so 50/30/50/0 is
    	    // not scaled by density.
    	    View line = new View(this);
    	    LinearLayout.LayoutParams one = new LinearLayout.LayoutParams(
    	            LinearLayout.LayoutParams.MATCH_PARENT, 2, 1f);
    	    line.setBackgroundColor(getResources().getColor(
             R.color.line_separator_color));
    	    one.setMargins(50, 30, 50, 0);
    	    line.setLayoutParams(one);
    	    
    	    // The id is the deal's position; no click listener is attached to it.
    	    v1.setId(i);
    	    dealsLayout.addView(v1);
    	    dealsLayout.addView(line);
    	    
    	}    
    	
    	// Logged with null params, unlike the other events on this screen.
    	addEventsToLogs(LocalyticsConstants.HOTEL_DEAL_MODAL_VIEWED, null, appRestoryedBySystem);
    	
    	dealsDialog.show();
    	// The close listener is attached after show; it only dismisses the dialog.
    	closeDialogLayout.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    		  dealsDialog.dismiss();
    			
    		}
    	    });

    }
    
    /**
     * Holds one deal row's views only while showDealsDialog fills it.
     */
    @HanselInclude
    static class DealRowHolder {
    	@SuppressWarnings("unused")
		private TextView description;

    	@SuppressWarnings("unused")
		private ImageView dealImage;
    	
    	@SuppressWarnings("unused")
		private RelativeLayout availableLayout;

    	public RelativeLayout getAvailableLayout() {
		return availableLayout;
	}

	public void setAvailableLayout(RelativeLayout availableLayout) {
		this.availableLayout = availableLayout;
	}

	TextView getDescription() {
    	    return description;
    	}

    	void setDescription(TextView description) {
    	    this.description = description;
    	}
    	
    	ImageView getDealImage() {
    		    return dealImage;
    		}

    	void setDealImage(ImageView dealImage) {
    		    this.dealImage = dealImage;
    		}
        }
    
    /** DEAL CODE **/
    
    /**
     * Check if store data and preference manager data is consistent , if present check for
     * itinerary id as well.
     */
    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
       // Reloads the itinerary from preferences when it is missing or has no id. The result
       // depends only on a selected hotel being present, not on the itinerary.
       try{ 
        if(hotelStoreData!=null){
        if(hotelStoreData.hotelItinerary == null || hotelStoreData.hotelItinerary.getItineraryId()==null)
        hotelStoreData.hotelItinerary =hotelPreferencesManager.getItineraryResponse();
        }
       }
    catch(Exception e){
    CleartripUtils.handleException(e);
    }
    
   if(hotelStoreData!=null && hotelStoreData.selectedHotel!=null)
      return true;
        
        return false;
    }
}
