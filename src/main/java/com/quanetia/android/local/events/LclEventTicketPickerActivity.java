/*
 * Lets the user pick a date, a show time and ticket quantities for the event held in
 * LclEventPreferenceManager, then posts that choice to the itinerary endpoint. initUI groups the
 * event's shows by calendar day into dateShowMap, keeping only available tickets plus a blank
 * entry per Addon group. updateTimeAdapter and updateTicketAdapter rebuild the time strip and
 * ticket list for selectedDate and selectedShow, which the click listeners change. Chosen
 * quantities live on the Ticket objects, and selectedTicket, the two counters and the price are
 * recounted from them. Items the server rejects go into unavailableIds, which finish writes back
 * to the preference manager along with the result code.
 */
package com.quanetia.android.local.events;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.handlers.LclItineraryHandler;
import com.quanetia.android.local.common.listener.IResponseListener;
import com.quanetia.android.local.common.model.itinerary.LclItineraryResponse;
import com.quanetia.android.local.events.adapter.EventTicketAdapter;
import com.quanetia.android.local.events.adapter.LclEventDateAdapter;
import com.quanetia.android.local.events.adapter.LclEventTimeAdapter;
import com.quanetia.android.local.events.model.EventDetails;
import com.quanetia.android.local.events.model.EventShow;
import com.quanetia.android.local.events.model.EventTicketType;
import com.quanetia.android.local.events.model.LclEventItineraryItems;
import com.quanetia.android.local.events.model.Ticket;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.widgets.radiotabs.CustomNumberPickerImage;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@HanselInclude
public class LclEventTicketPickerActivity extends NewBaseActivity implements View.OnClickListener {
	/**
	 * Analytics map taken from prefManager; temporary keys are put in just before a log call and
	 * removed right after it.
	 */
	HashMap<String, Object> logMap = null;
	LclEventPreferenceManager prefManager;
	RecyclerView dayScroll, timeScroll, ticketScroll;
	EventDetails eventDetails;
	TextView subHeaderDate, subHeaderTicket;
	Button book;
	double totalPrice = 0;
	String selectedDate = "";
	ArrayList<String> date = null;
	/**
	 * Day string ("yyyy-MM-dd") to show to that show's ticket entries; LinkedHashMap keeps the
	 * order of eventDetails.getShows(), so index 0 in each strip is the earliest-listed day or
	 * show. initUI inserts a show only with at least one entry and a day only with at least one
	 * show.
	 */
	LinkedHashMap<String, LinkedHashMap<EventShow, ArrayList<Ticket>>> dateShowMap = new LinkedHashMap<>();
	/**
	 * Tickets of the current show whose count is above 0; updatePrice sums over this list and the
	 * request body is built from it.
	 */
	ArrayList<Ticket> selectedTicket = new ArrayList<>();
	ScrollView scroll;
	EventTicketAdapter eventTicketAdapter;
	/**
	 * Item ids the itinerary call rejected, seeded from prefManager so earlier rejections carry
	 * over to this screen.
	 */
	ArrayList<String> unavailableIds = new ArrayList<>();
	int ticketCount = 0;
	/**
	 * Most recent failure dialog, kept so its dismiss button can close it.
	 */
	AlertDialog alertDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lcl_event_ticket_picker_act);
		prefManager = LclEventPreferenceManager.instance();
		eventDetails = prefManager.getEventDetail();
		setUpActionBarHeaderBlack(getString(R.string.pick_ticket),
				"", R.drawable.ic_up_black);

		// If the event details are missing, initUI's handler catches the failure and the empty-map
		// check closes the screen with RESULT_CANCELED.
		initUI();
		logMap=prefManager.getLogMap();
		// "psv" is removed before the screen-view log so it is not sent with it.
		if(logMap != null && logMap.containsKey("psv")) {
			logMap.remove("psv");
		}
		// "pougc" is present only for this one log call.
		logMap.put("pougc",LclPrefManager.instance().getIsPougc());
		addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_PICK_DATE_TIME_SCREEN_VIEWED, logMap,false);
		logMap.remove("pougc");
		logCleverTapLocalPageViewed();


	}

	/**
	 * Tags the shared analytics map with an event type and logs a page view; any exception goes to
	 * the handler so analytics cannot stop the screen from opening.
	 */
	private void logCleverTapLocalPageViewed() {
		try {
			ArrayMap<String, Object> clevertapLogMap = LclEventPreferenceManager.instance().getClevertapLogMap();
			clevertapLogMap.put("event type", "event bottom sheet viewed");
			AnalyticsHelper.logCleverTapLocalPageViewed(self, clevertapLogMap);
		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}
	}

	/**
	 * Builds dateShowMap, sets up both strips and the ticket list, and preselects a lone ticket.
	 * Everything runs in one try, so a failure part way falls through to the empty-map check at
	 * the end.
	 */
	protected void initUI() {
		try {

			if (prefManager.getUnavailableIds() != null) {
				unavailableIds = prefManager.getUnavailableIds();
			}
			dayScroll = (RecyclerView) findViewById(R.id.dayScroll);
			timeScroll = (RecyclerView) findViewById(R.id.timeScroll);
			ticketScroll = (RecyclerView) findViewById(R.id.ticketScroll);
			subHeaderDate = (TextView) findViewById(R.id.sub_header_date);
			subHeaderTicket = (TextView) findViewById(R.id.sub_header_ticket);
			book = (Button) findViewById(R.id.btn_book);
			scroll = (ScrollView) findViewById(R.id.scroll);
			for (EventShow eventShow : eventDetails.getShows()) {
				// If the start time cannot be parsed, getDate returns "", so such shows group
				// under the "" key.
				String date = getDate(eventShow.getStart_time());
				// Both branches build the ticket list the same way; this one adds the show to a
				// day already in the map.
				if (dateShowMap.containsKey(date)) {
					LinkedHashMap<EventShow, ArrayList<Ticket>> showTicket = dateShowMap.get(date);
					ArrayList<Ticket> tickets = new ArrayList<>();
					for (EventTicketType eventTicketType : eventShow.getEventTicketTypes()) {
						String itemGroupName=eventTicketType.getItem_group_name();
						// The blank Ticket carries only the group name and goes ahead of that
						// group's items.
						if(itemGroupName.equals("Addon")) {
							Ticket ticket=new Ticket();
							ticket.setItemForSaleType(itemGroupName);
							tickets.add(ticket);
						}
						for(Ticket ticket : eventTicketType.getItems()) {
							// Unavailable items are dropped here, so they never enter the map or
							// the list.
							if(ticket.is_available()) {
								ticket.setItemForSaleType(itemGroupName);
								tickets.add(ticket);
							}
						}
					}
					if(tickets.size() > 0) {
						showTicket.put(eventShow, tickets);
						ticketCount+=tickets.size();
					}
				} else {
					LinkedHashMap<EventShow, ArrayList<Ticket>> showTicket = new LinkedHashMap<>();
					ArrayList<Ticket> tickets = new ArrayList<>();
					for (EventTicketType eventTicketType : eventShow.getEventTicketTypes()) {
						String itemGroupName=eventTicketType.getItem_group_name();
						if(itemGroupName.equals("Addon")) {
							Ticket ticket=new Ticket();
							ticket.setItemForSaleType(itemGroupName);
							tickets.add(ticket);
						}
						for(Ticket ticket : eventTicketType.getItems()) {
							if(ticket.is_available()) {
								ticket.setItemForSaleType(itemGroupName);
								tickets.add(ticket);
							}
						}
					}
					// ticketCount counts every entry added here, including the blank Addon
					// entries.
					ticketCount+=tickets.size();
					if(tickets.size() > 0) {
						showTicket.put(eventShow, tickets);
					}
					// A day is inserted only once one of its shows has entries; until then, later
					// shows on that day take this branch again.
					if(showTicket.size() > 0) {
						dateShowMap.put(date, showTicket);
					}
				}

			}
			// Copies the keys in insertion order, so a list position in the date adapter maps
			// straight to a key.
			date = new ArrayList(dateShowMap.keySet());
			// The date strip appears only for two or more days; with one day it and its sub-header
			// are hidden.
			if (date != null && date.size() > 1) {
				dayScroll.setVisibility(View.VISIBLE);
				setUpActionBarHeaderBlack(getString(R.string.pick_showtime_and_ticket), "");
				final LclEventDateAdapter adapter;
				adapter = new LclEventDateAdapter(date, this, null, CleartripDeviceUtils.getDisplayMeasurments(this).widthPixels);
				dayScroll.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
				dayScroll.setAdapter(adapter);
				adapter.setOnitemClickListener(new LclEventDateAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						// Choosing a day moves to that day's first show and rebuilds the ticket
						// list.
						selectedDate = date.get(position);
						updateTimeAdapter();
						updateTicketAdapter();
						ArrayMap<String, Object> clevertapLogMap = prefManager.getClevertapLogMap();
						AnalyticsHelper.logCleverTapLocalAction(self, "event bottom sheet actions", "date", clevertapLogMap);
					}
				});
			} else {
				subHeaderDate.setVisibility(View.GONE);
				dayScroll.setVisibility(View.GONE);
			}
			// With an empty map, get(0) throws; the handler catches it and the check after the try
			// closes the screen.
			selectedDate = date.get(0);
			updateTimeAdapter();
			// updateTimeAdapter has just set selectedShow, so this preselect must follow it. It
			// fires for exactly one day with one show holding one entry: a ticket with min_qty 2
			// gets count 2, joins selectedTicket and the price appears on the button.
			if(dateShowMap.size() == 1 && dateShowMap.get(selectedDate).size() == 1 && dateShowMap.get(selectedDate).get(selectedShow).size()==1) {
				Ticket ticket = dateShowMap.get(selectedDate).get(selectedShow).get(0);
				selectedTicketCount=ticket.getMin_qty();
				if(!selectedTicket.contains(ticket)) {
					selectedTicket.add(ticket);
				}
				dateShowMap.get(selectedDate).get(selectedShow).get(0).setSelectedCount(ticket.getMin_qty());
				updatePrice();
			}
			// The rebuild recounts from the Ticket counts, so the preselected quantity survives
			// it.
			updateTicketAdapter();
			book.setOnClickListener(this);
		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}
		// finish keeps RESULT_CANCELED here because its override skips RESULT_OK for an empty map.
		if(dateShowMap == null || dateShowMap.isEmpty()) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * Current show; updateTimeAdapter sets it to the chosen day's first show, and the ticket list,
	 * booking logs and request body all read it.
	 */
	EventShow selectedShow = null;

	/**
	 * selectedDate must be a key of dateShowMap; the day's show map is never empty, so
	 * shows.get(0) has an element.
	 */
	private void updateTimeAdapter() {
		final ArrayList<EventShow> shows = new ArrayList<>(dateShowMap.get(selectedDate).keySet());
		final ArrayList<String> timeSlot = getArrayOfTimeSlotFromShow(shows);
		selectedShow = shows.get(0);
		selectedTicket.clear();
		// The time strip appears only when the day has two or more shows.
		if (shows != null && shows.size() > 1) {
			timeScroll.setVisibility(View.VISIBLE);
			timeScroll.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
			LclEventTimeAdapter adapter = new LclEventTimeAdapter(this, timeSlot, 0);
			timeScroll.setAdapter(adapter);
			adapter.setOnitemClickListener(new LclEventTimeAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					// Switching show leaves the counts on the previous show's tickets untouched,
					// so they come back if the user returns.
					selectedShow = shows.get(position);
					selectedTicket.clear();
					updateTicketAdapter();
				}
			});
		} else {
			timeScroll.setVisibility(View.GONE);
		}

	}

	/**
	 * One label per show in the same order as shows, so a clicked position indexes shows directly.
	 */
	private ArrayList<String> getArrayOfTimeSlotFromShow(ArrayList<EventShow> shows) {
		ArrayList<String> timeSlot = new ArrayList<>();
		for (EventShow show : shows) {
			timeSlot.add(DateUtils.getTimeFromYyyyMMddHHmmss(show.getStart_time()));
		}
		return timeSlot;
	}
	/**
	 * Rebuilds the list for selectedShow when the day has shows and a show is set; otherwise the
	 * list is hidden.
	 */
	private void updateTicketAdapter() {
		if (dateShowMap.get(selectedDate) != null && dateShowMap.get(selectedDate).size() > 0 && selectedShow != null) {
			subHeaderTicket.setText("For " + DateUtils.getFormattedDateEEEddMMMdothhmma(selectedShow.getStart_time()));
			LinearLayoutManager ticketManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
			ticketScroll.setLayoutManager(ticketManager);
			ArrayList<Ticket> tickets = dateShowMap.get(selectedDate).get(selectedShow);

			// Counts live on the Ticket objects, so quantities picked earlier for this show
			// reappear when the user switches back. The selection, counters and price are rebuilt
			// from them here.
			selectedTicket = getSelectedTicket(tickets);
			selectedTicketCount = getSelectedTicketCount(tickets);
			selectedAddonCount=getSelectedAddOnCount(tickets);
			updatePrice();
			// A new adapter is made on each rebuild and given unavailableIds for marking items.
			eventTicketAdapter = new EventTicketAdapter(this, tickets, unavailableIds);
			eventTicketAdapter.setNumberClickListener(new CustomNumberPickerImage.OnNumberClick() {
				@Override
				public void onNumberClick(Object object, int value, boolean isIncremented) {
					Ticket ticket = ((Ticket) object);
					// Each click recounts the selected Addon or non-Addon types, as the rebuild
					// does. A ticket leaves the selection once its count reaches 0.
					if (isIncremented) {
						ticket.setSelectedCount(value);
						if (!selectedTicket.contains(ticket)) {
							selectedTicket.add(ticket);
						}
						if(ticket.getItemForSaleType()!=null) {
							if (ticket.getItemForSaleType().equals("Addon")) {
								selectedAddonCount = getSelectedAddOnCount(tickets);
							} else {
								selectedTicketCount = getSelectedTicketCount(tickets);
							}
						}
					} else {
						ticket.setSelectedCount(value);
						if (selectedTicket.contains(ticket)) {
							if (ticket.getSelectedCount() == 0) {
								selectedTicket.remove(ticket);
							}
						}
						if(ticket.getItemForSaleType()!=null) {
							if (ticket.getItemForSaleType().equals("Addon")) {
								selectedAddonCount = getSelectedAddOnCount(tickets);
							} else {
								selectedTicketCount = getSelectedTicketCount(tickets);
							}
						}
					}
					//if any adult/child ticket count is changed error will be removed.
					if(selectedTicketCount>0) {
						eventTicketAdapter.setError(false);
					}
					// The button label is recomputed after every change.
					updatePrice();
					ArrayMap<String, Object> clevertapLogMap = prefManager.getClevertapLogMap();
					AnalyticsHelper.logCleverTapLocalAction(self, "event bottom sheet actions", "adult pax", clevertapLogMap);
				}
			});
			ticketScroll.setAdapter(eventTicketAdapter);
		} else {
			ticketScroll.setVisibility(View.GONE);
		}
	}

	/**
	 * Counts Addon entries with a positive count, not their quantities: two add-ons at 1 and 3
	 * give 2.
	 */
	private int getSelectedAddOnCount(ArrayList<Ticket> tickets) {
		int count=0;
		for(Ticket ticket:tickets) {
			if(ticket.getSelectedCount()>0 && "Addon".equals(ticket.getItemForSaleType())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Same count for non-Addon entries; booking requires at least 1.
	 */
	private int getSelectedTicketCount(ArrayList<Ticket> tickets) {
		int count=0;
		for(Ticket ticket:tickets) {
			if(ticket.getSelectedCount()>0 && !ticket.getItemForSaleType().equals("Addon")) {
				count++;
			}
		}
		return count;
	}

	private void resetSelectedCount(ArrayList<Ticket> tickets) {
		for(Ticket ticket:tickets) {
			ticket.setSelectedCount(0);
		}
	}

	/**
	 * Keeps list order, so the request and logs list items as the adapter shows them.
	 */
	private ArrayList<Ticket> getSelectedTicket(ArrayList<Ticket> tickets) {
		ArrayList<Ticket> selectedTickets=new ArrayList<>();
		for(Ticket ticket:tickets) {
			if(ticket.getSelectedCount()>0) {
				selectedTickets.add(ticket);
			}
		}
		return selectedTickets;
	}

	/**
	 * Sums count times parsed price over selectedTicket; with no selection or a zero total, the
	 * button shows only the book text. Example: 2 at "450" plus 1 at "100" gives 1000.0, shown as
	 * book text, " | " and the fare.
	 */
	private void updatePrice() {
		String text = getResources().getString(R.string.book_now);
		if (selectedTicket != null && !selectedTicket.isEmpty()) {
			totalPrice = 0;
			for (Ticket ticket : selectedTicket) {
				totalPrice += ticket.getSelectedCount() * NumberUtils.getDoubleValueFromString(ticket.getPrice());
			}
			if (totalPrice > 0) {
				text = getResources().getString(R.string.book_now) + " | " + CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(totalPrice));
			}
		}
		book.setText(text);

	}

	/**
	 * Parses "yyyy-MM-dd hh:mm:ss" and keeps only the day part; on ParseException it returns "".
	 */
	private String getDate(String date) {
		String formateDate = "";
		try {
			SimpleDateFormat parsedDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			Date d = parsedDate.parse(date);
			formateDate = new SimpleDateFormat("yyyy-MM-dd").format(d);
		} catch (ParseException e) {
			CleartripUtils.handleException(e);
		}
		return formateDate;
	}
	/**
	 * Number of non-Addon ticket kinds with a positive count, kept in step by the click listener
	 * and the rebuild.
	 */
	private int selectedTicketCount = 0;
	/**
	 * Same for Addon kinds.
	 */
	private int selectedAddonCount = 0;
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_book) {
			//validation
			if(selectedTicket == null || selectedTicket.size() == 0 || selectedTicketCount <1) {
				eventTicketAdapter.setError(true);
				scroll.smoothScrollTo(0, 0);
			} else {
				// Group names are joined with no separator, one per selected entry.
				StringBuffer types = new StringBuffer();
				for (Ticket ticket : selectedTicket) {
					types.append(ticket.getItemForSaleType());
				}

				//Log events for local analytics
				logMap.put("sv", types.toString());
				logMap.put("sd", selectedDate);
				logMap.put("st", DateUtils.getTimeFromYyyyMMddHHmmss(selectedShow.getStart_time()));
				logMap.put("ac", String.valueOf(selectedTicket.size()));
				logMap.put("cc", "NA");
				logMap.put("p", totalPrice);
				// These keys are dropped before the map is stored and logged.
				if(logMap.containsKey("strt")) {
					logMap.remove("strt");
				}
				if(logMap.containsKey("end")) {
					logMap.remove("end");
				}
				if(logMap.containsKey("stym")) {
					logMap.remove("stym");
				}
				// The map is stored before the temporary "pougc" key is added.
				prefManager.setLogMap(logMap);
				logMap.put("pougc",LclPrefManager.instance().getIsPougc());
				addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_PICK_DATE_TIME_SCREEN_BOOK_CLICKED, logMap, false);
				logMap.remove("pougc");

				makeEventItineraryApiCall();

				//clever tap logging
				ArrayMap<String, Object> clevertapSearchMap = new ArrayMap<>();
				// Number of selected kinds plus one: two kinds give 3.
				clevertapSearchMap.put("pax count", selectedTicket.size() + 1);
				clevertapSearchMap.put("activity date", selectedDate);
				clevertapSearchMap.put("activity time", DateUtils.getTimeFromYyyyMMddHHmmss(selectedShow.getStart_time()));
				LclEventPreferenceManager.instance().setClevertapSearchMap(clevertapSearchMap);
				ArrayMap<String, Object> clevertapLogMap = prefManager.getClevertapLogMap();
				AnalyticsHelper.logCleverTapLocalAction(self, "event bottom sheet book click", "NA", clevertapLogMap);
			}
		}
	}
	/**
	 * Without a connection it shows the retry dialog, whose OK calls this method again. The body
	 * holds event_id, show_id, items_for_sale as {id, qty} objects with qty as a string, and the
	 * country/currency entries merged at top level; that map is also passed to post separately.
	 */
	private void makeEventItineraryApiCall() {
		if(CleartripUtils.CheckInternetConnection(this)) {
			final HashMap<String,Object> reqObjMap = new HashMap<>();
			reqObjMap.put("event_id",eventDetails.getId());
			reqObjMap.put("show_id",selectedShow.getId());
			ArrayList<JSONObject> items_for_sale = new ArrayList<>();
			for(Ticket ticket:selectedTicket) {
				HashMap<String,String> item = new HashMap<>();
				item.put("id",ticket.getItem_id());
				item.put("qty",String.valueOf(ticket.getSelectedCount()));
				items_for_sale.add(new JSONObject(item));
			}
			reqObjMap.put("items_for_sale",new JSONArray(items_for_sale));
			final HashMap<String, String> countryCodeCurrenncyMap = LocalUtils.getCountryCurrencyMap();
			reqObjMap.putAll(countryCodeCurrenncyMap);
			String requestBody = new JSONObject(reqObjMap).toString();
			CleartripUtils.showProgressDialog(self, getString(R.string.progress_bar_itinerary));
			cleartripAsyncHttpClient.post(this,
					"lcl_event_itinerary",
					countryCodeCurrenncyMap,
					requestBody,
					"application/json",
					new LclItineraryHandler(self, Product.LOCAL_EVENTS, new IResponseListener() {
						// Filled in errorCaseListener from LclPrefManager before the stored
						// response is cleared.
						LclItineraryResponse lclItineraryResponse;
						LclPrefManager lclPrefManager = LclPrefManager.instance();
						@Override
						public void successListener(String json) {
							//not used
						}

						@Override
						public void failureListener(int statusCode, String message) {
							// Logs city, event name and the request for any status above 200.
							if (statusCode > 200) {
								try {
									String errorLog = LclPrefManager.instance().getCity().getCity() + " : "
											+ LclEventPreferenceManager.instance().getEventDetail().getN() + "\n" + " : lcl_event_itinerary : " + countryCodeCurrenncyMap.toString() + " : " + reqObjMap.toString();
									CleartripUtils.apiFailuresLogs(errorLog);
								} catch (Exception ex) {
									CleartripUtils.handleException(ex);
								}

							}
						}

						@Override
						public void retryListener() {
							// Retry goes through the no-internet dialog, whose OK repeats the
							// call.
							checkInternetAndMakeItineraryCall();
						}

						@Override
						public void errorCaseListener(String message) {

							// One "name:reason" line per item with sts other than 200, or a fixed
							// text when the stored response has no items.
							StringBuffer errorMessage = new StringBuffer();

							lclItineraryResponse = lclPrefManager.getLclItineraryResponse();
							if (lclItineraryResponse != null && lclItineraryResponse.getEvent() != null && lclItineraryResponse.getEvent().getItems() != null) {
								for (LclEventItineraryItems lclEventItineraryItems : lclItineraryResponse.getEvent().getItems()) {

									if (lclEventItineraryItems.getSts() != 200) {
										errorMessage.append(lclEventItineraryItems.getNm()).append(":").append(lclEventItineraryItems.getRs()).append("\n");

									}
								}
							}else{
								errorMessage.append("Sorry not available");
							}


							createItineraryFailedDialog(getString(R.string.not_available),errorMessage.toString());
							// The stored response is cleared only after it was read into the
							// field, which the loop below still uses.
							lclPrefManager.setLclItineraryResponse("");

							// Each item the server rejected (sts other than 200) leaves the
							// current selection with its count cleared, and its id is recorded as
							// unavailable. The counters and price are recounted and the adapter is
							// then redrawn with those ids.
							if (lclItineraryResponse != null && lclItineraryResponse.getEvent() != null && lclItineraryResponse.getEvent().getItems() != null) {
								for (LclEventItineraryItems lclEventItineraryItems : lclItineraryResponse.getEvent().getItems()) {
									// Removing through the iterator lets entries leave
									// selectedTicket mid-loop without a
									// ConcurrentModificationException.
									for (Iterator<Ticket> iterator = selectedTicket.iterator(); iterator.hasNext();) {
										Ticket ticket = iterator.next();
										if (ticket.getItem_id().equals(lclEventItineraryItems.getId())) {
											if (lclEventItineraryItems.getSts() != 200) {
												unavailableIds.add(ticket.getItem_id());
												ticket.setSelectedCount(0);
												iterator.remove();
											}
										}
									}
								}
								// Recounts from the show's full list, since the rejected tickets
								// now have count 0.
								selectedTicketCount = getSelectedTicketCount(dateShowMap.get(selectedDate).get(selectedShow));
								selectedAddonCount = getSelectedAddOnCount(dateShowMap.get(selectedDate).get(selectedShow));
								updatePrice();
								eventTicketAdapter.notifyDataSetChanged();
							}


						}

					}));

		} else {
			checkInternetAndMakeItineraryCall();
		}
	}

	/**
	 * Cancel does nothing, leaving the screen and selection as they were.
	 */
	private void checkInternetAndMakeItineraryCall() {
		CleartripDeviceUtils.showNoInternetDialog(self, true, getString(R.string.retry),
				new IStatusListener() {
					@Override
					public void okListener() {
						makeEventItineraryApiCall();
					}

					@Override
					public void cancelListener() {
					}

				});
	}
	/**
	 * Shows title and message in a custom layout. Its dismiss button closes the dialog and, once
	 * every ticket is unavailable, ends the screen as cancelled; closing it by back or an outside
	 * tap skips that check.
	 */
	private void createItineraryFailedDialog(String title ,String message){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		LayoutInflater inflater = getLayoutInflater();
		View alertDialogView = inflater.inflate(R.layout.referral_common_dialog, null);


		TextView headingText = (TextView) alertDialogView.findViewById(R.id.title);
		TextView contentText = (TextView) alertDialogView.findViewById(R.id.message);
		TextView neutral = (TextView) alertDialogView.findViewById(R.id.neutral);
		neutral.setText(getString(R.string.nfi_dismiss));
		neutral.setVisibility(View.VISIBLE);
		neutral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(alertDialog != null) {
					alertDialog.dismiss();
					if(isAllUnavailable()) {
						setResult(Activity.RESULT_CANCELED);
						finish();
					}
				}
			}
		});

		// An empty title hides the heading.
		if (TextUtils.isEmpty(title)) {
			headingText.setVisibility(View.GONE);
		} else {
			headingText.setText(title);
			headingText.setVisibility(View.VISIBLE);
		}

		contentText.setText(message);

		// set the custom layout
		builder.setView(alertDialogView);

		alertDialog = builder.create();
		alertDialog.setCancelable(true);
		alertDialog.show();
	}

	/**
	 * True when every listed ticket's id is recorded as unavailable; blank Addon headers, repeated
	 * ids and ids not listed here do not count.
	 */
	private boolean isAllUnavailable() {
		for (LinkedHashMap<EventShow, ArrayList<Ticket>> showTicket : dateShowMap.values()) {
			for (ArrayList<Ticket> tickets : showTicket.values()) {
				for (Ticket ticket : tickets) {
					if (ticket.getItem_id() != null && !unavailableIds.contains(ticket.getItem_id())) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Reports RESULT_OK, which the caller does not read as sold out, unless there are no shows or
	 * every ticket is unavailable: then RESULT_CANCELED stays.
	 */
	@Override
	public void finish() {
		if(dateShowMap == null || dateShowMap.isEmpty() || isAllUnavailable()) {
		} else {
			setResult(Activity.RESULT_OK);
		}
		// Saved so initUI starts from these ids the next time the screen opens.
		prefManager.setUnavailableIds(unavailableIds);
		super.finish();
		// The screen slides down as it closes.
		overridePendingTransition(R.anim.no_anim, R.anim.slide_down);
	}

	@Override
	public String getScreenName() {
		return "epdt";
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		return true;
	}
}
