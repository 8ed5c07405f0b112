package com.quanetia.android.local;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.model.LclPriceEntity;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.details.LclDetailsLocation;
import com.quanetia.android.local.common.model.details.LclDetailsRates;
import com.quanetia.android.local.common.model.itinerary.LclItineraryResponse;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.common.utils.LclNullCheckUtils;
import com.quanetia.android.local.common.views.LclKeyValueLayout;
import com.quanetia.android.local.events.model.EventDetails;
import com.quanetia.android.local.events.model.LclEventItineraryItems;
import com.quanetia.android.local.fitness.model.json.subscription.Sub;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.model.payment.CoupanListener;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

@HanselInclude
public class LclVBFActivity extends NewBaseActivity implements View.OnClickListener,
		CleartripPaymentLayout.PaymentCallback, CleartripPaymentLayout.SignInClicked, CoupanListener {

	/**
	 * Held as a Context so the anonymous listeners can build dialogs with it and cast it back to
	 * NewBaseActivity for logging.
	 */
	Context mContext = this;

	/**
	 * Static, so it is shared by every instance of this activity. It must be set before painting,
	 * and a null value skips the fitness branch entirely.
	 */
	public static Sub sub;

	public LclPrefManager lclPrefManager;

	LclPriceEntity mPriceEntity;

	public EventDetails eventDetails;

	public LclDetails ttdFnbDetails;

	@Bind(R.id.lcl_vbf_booking_policy)
	TextView bookingPolicy;
	@Bind(R.id.lcl_vbf_booking_policy_lyt)
	RelativeLayout bookingPolicyLyt;
	@Bind(R.id.lcl_ftnss_booking_policy)
	TextView ftnssBookingPolicy;
	@Bind(R.id.lcl_ftnss_booking_policy_lyt)
	RelativeLayout ftnssBookingPolicyLyt;

	@Bind(R.id.event_detail)
	LinearLayout lytEventDetail;
	@Bind(R.id.duration)
	TextView duration;
	@Bind(R.id.date)
	TextView date;

	@Bind(R.id.lcl_vbf_info)
	TextView headerInfo;

	@Bind(R.id.btn_book)
	Button bookRSVP;
	@Bind(R.id.lcl_vbf_header_title)
	TextView headerTitle;
	@Bind(R.id.lcl_vbf_header_sub_title)
	TextView headerSubTitle;
	@Bind(R.id.lcl_vbf_black_gradient)
	View blackHeaderGradient;
	@Bind(R.id.lcl_vbf_header_holder)
	LinearLayout lclHeaderLayout;
	@Bind(R.id.ftnss_pass_detail)
	LinearLayout ftnessPassDetail;

	/** Common header details **/
	@Bind(R.id.passName)
	CTTextView passName;
	@Bind(R.id.passType)
	TextView passType;
	@Bind(R.id.backBtn)
	ImageView backBtn;

	/** Pass details **/
	@Bind(R.id.passPrice)
	TextView passPrice;
	@Bind(R.id.passValidity)
	TextView passValidity;
	@Bind(R.id.passAccess)
	TextView passAccess;
	/**
	 * Filled only when dur_days is at least 1; otherwise it stays empty.
	 */
	String fitnessHeaderSubtitle = "";

	/** Linear layout to show price details dynamically **/
	@Bind(R.id.priceDetail)
	LinearLayout priceDetail;
	LclItineraryResponse lclItineraryResponse;

	private Product productType;

	/**
	 * Paints exactly one product branch, chosen by productType. It expects lclItineraryResponse,
	 * mPriceEntity and lclPrefManager to be set before it runs. Any exception that no inner try
	 * catches stops painting, and the screen keeps whatever was drawn up to that point.
	 */
	private void paintInitialUI() {

		try {
			/** Painting Fitness pass Details **/
			if (productType == Product.LOCAL_FITNESS && sub != null) {
				try {

					ftnessPassDetail.setVisibility(View.VISIBLE);
					lytEventDetail.setVisibility(View.GONE);
					LclNullCheckUtils.setText(passType, sub.getHead_line_1());
					LclNullCheckUtils.setText(passName, sub.getHead_line_2());
					passAccess.setText(sub.getApplicable());

					// A price of zero replaces both the price and the button text. A non-zero
					// price is shown only when the fitness ref_sts is non-empty; otherwise
					// passPrice keeps its layout text.
					if (sub.getPrice().intValue() == 0) {
						passPrice.setText("FREE");
						bookRSVP.setText("Get the free pass");
					} else {
						if (!TextUtils.isEmpty(lclItineraryResponse.getFitness().getRef_sts())) {
							passPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, sub.getPrice().intValue()));
						}
					}

					if (!TextUtils.isEmpty(lclItineraryResponse.getFitness().getEndTime())) {// fetch
																				// end
																				// date
																				// from
																				// itinerary
																				// response
						String endTime = lclItineraryResponse.getFitness().getEndTime();
						SimpleDateFormat sdfInput = new SimpleDateFormat(
								"dd/MM/yyyy'T'HH:mm");
						// The end time must match dd/MM/yyyy'T'HH:mm. A ParseException jumps to
						// the catch below, which skips the terms block and leaves priceDetail in
						// its earlier state.
						Date d = sdfInput.parse(endTime);

						SimpleDateFormat sdfOutput = new SimpleDateFormat(
								"EEE, d MMM yyyy");
						String endDatePassValidity = sdfOutput.format(d);
						SimpleDateFormat sdfHeaderdate = new SimpleDateFormat(
								"d MMM");
						String endDateheader = sdfHeaderdate.format(d);
						// A null or non-numeric dur_days throws NumberFormatException here. A
						// value of zero or less sets neither passValidity nor
						// fitnessHeaderSubtitle.
						if (Integer.valueOf(sub.getDur_days()) == 1) {
							passValidity.setText(endDatePassValidity + " ("
									+ sub.getDur_days() + " Day)");
							fitnessHeaderSubtitle = "Valid till "
									+ endDateheader + " | " + sub.getDur_days()
									+ " Day from now";
						} else if (Integer.valueOf(sub.getDur_days()) > 1) {
							passValidity.setText(endDatePassValidity + " ("
									+ sub.getDur_days() + " Days)");
							fitnessHeaderSubtitle = "Valid till "
									+ endDateheader + " | " + sub.getDur_days()
									+ " Days from now";
						}

					} else {// no end date in itinerary: count the pass duration from now
						// Fallback end date is now plus dur_days calendar days at the current time
						// of day, so 1 gives this time tomorrow. Calendar.add rolls over month and
						// year ends. An empty dur_days leaves the validity text unchanged.
						if (!TextUtils.isEmpty(sub.getDur_days())) {
							Date startingDate = new Date(
									System.currentTimeMillis());
							Calendar calendar = new GregorianCalendar();
							calendar.setTime(startingDate);
							calendar.add(Calendar.DATE,
									Integer.parseInt(sub.getDur_days()));
							Date endDate = calendar.getTime();

							if (Integer.valueOf(sub.getDur_days()) == 1) {
								SimpleDateFormat sdfOutputPassValidity = new SimpleDateFormat(
										"EEE, d MMM yyyy");
								String endDatePassValidity = sdfOutputPassValidity
										.format(endDate);

								passValidity.setText(endDatePassValidity + " ("
										+ sub.getDur_days() + " Day)");

								SimpleDateFormat sdfOutputHeader = new SimpleDateFormat(
										"d MMM");
								String endDateheader = sdfOutputHeader
										.format(endDate);

								fitnessHeaderSubtitle = "Valid till "
										+ endDateheader + " | "
										+ sub.getDur_days() + " Day from now";

							} else if (Integer.valueOf(sub.getDur_days()) > 1) {

								SimpleDateFormat sdfOutputPassValidity = new SimpleDateFormat(
										"EEE, d MMM yyyy");
								String endDatePassValidity = sdfOutputPassValidity
										.format(endDate);

								passValidity.setText(endDatePassValidity + " ("
										+ sub.getDur_days() + " Days)");

								SimpleDateFormat sdfOutputHeader = new SimpleDateFormat(
										"d MMM");
								String endDateheader = sdfOutputHeader
										.format(endDate);

								fitnessHeaderSubtitle = "Valid till "
										+ endDateheader + " | "
										+ sub.getDur_days() + " Days from now";
							}
						}
					}

					// The terms row appears only for a non-empty list. The dialog is rebuilt on
					// each tap and reads getTnc() again at that moment.
					if ((lclItineraryResponse.getFitness().getTnc() != null) && (lclItineraryResponse.getFitness().getTnc().size() > 0)) {
						ftnssBookingPolicyLyt.setVisibility(View.VISIBLE);
						ftnssBookingPolicy.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AlertDialog.Builder termsAndCondnsDialog = new AlertDialog.Builder(
										mContext,
										R.style.termsAlertDialogStyle);
								termsAndCondnsDialog
										.setTitle("Booking Policy");

								ViewGroup termsDialogHolder = (ViewGroup) getLayoutInflater()
										.inflate(
												R.layout.lcl_ftnss_pass_terms_dialog,
												null);

								List<String> tncList = lclItineraryResponse
										.getFitness().getTnc();
								for (int i = 0; i < tncList.size(); i++) {
									final View termsRow = getLayoutInflater()
											.inflate(
													R.layout.lcl_ftnss_pass_terms_row,
													null);
									final TextView termsText = (TextView) termsRow
											.findViewById(R.id.termsText);
									termsText.setText(tncList.get(i));
									termsDialogHolder.addView(termsRow);
								}

								termsAndCondnsDialog
										.setView(termsDialogHolder);
								termsAndCondnsDialog.setPositiveButton(
										"OKAY", null);
								termsAndCondnsDialog.show();

								// Logging has its own try, so an analytics failure cannot undo a
								// dialog that is already showing. The "pt" value is the workout
								// count plus "w", for example 10 gives "10w".
								try {
									HashMap<String, Object> params = new HashMap<String, Object>();
									params.put(
											"pt",
											sub.getWorkouts() + "w");
									((NewBaseActivity) mContext)
											.addEventsToLogs(
													LocalyticsConstants.FITNESS_PASS_TERMS_AND_CONDITIONS_VIEWED,
													params,
													((NewBaseActivity) mContext).appRestoryedBySystem);
								} catch (Exception e) {
									CleartripUtils.handleException(e);
								}
							}
						});
					}

					priceDetail.setVisibility(View.GONE);

				} catch (Exception e) {
					CleartripUtils.handleException(e);
					// Hides only the TTD/FNB policy layout; the fitness terms layout keeps
					// whatever visibility it already had.
					bookingPolicyLyt.setVisibility(View.GONE);
				}

			} else if (productType == Product.LOCAL_EVENTS
					&& eventDetails != null) { // Painting Event Details
				lytEventDetail.setVisibility(View.VISIBLE);
				priceDetail.setVisibility(View.VISIBLE);
				ftnessPassDetail.setVisibility(View.GONE);

				if (TextUtils.isEmpty(lclItineraryResponse.getEvent().getDuration())) {
					duration.setVisibility(View.GONE);
				} else {
					duration.setVisibility(View.VISIBLE);
					String durationData = getString(R.string.duration__)
							+ " - "
							+ lclItineraryResponse.getEvent().getDuration();
					duration.setText(durationData);
				}

				ftnessPassDetail.setVisibility(View.GONE);
				priceDetail.setVisibility(View.VISIBLE);
				blackHeaderGradient.setVisibility(View.VISIBLE);
				lclHeaderLayout.setVisibility(View.VISIBLE);
				headerTitle.setText(eventDetails.getN());
				String venue = eventDetails.getAddress().getVenue();
				if (TextUtils.isEmpty(venue)) {
					headerSubTitle.setVisibility(View.GONE);
				} else {
					headerSubTitle.setText(venue);
				}
				passName.setVisibility(View.GONE);
				passType.setVisibility(View.GONE);

				// Events use the slash-separated start-time format and TTD/FNB use the other one.
				// A null result hides the date view.
				String date = DateUtils.getItineraryStringTimeFromDate(lclItineraryResponse.getEvent().getStart_time(), DateUtils.yyyyMMddTHHmmSlashSeparated);
					if(date == null)
						this.date.setVisibility(View.GONE);
					else {
						this.date.setText(date);
					}

				// Clearing first keeps a repaint from stacking duplicate rows.
				priceDetail.removeAllViews();

				// Price break Up as event bookings
				// If retrieveItinerary has any items give data from items
				for (LclEventItineraryItems item : lclItineraryResponse
						.getEvent().getItems()) {
					LclKeyValueLayout temp = new LclKeyValueLayout(this);
					// The key reads quantity, the multiplication sign, then the name, for example
					// "2 × Gold".
					temp.setKey(item.getQty() + " \u00d7 " + item.getNm());
					// A null cost or the exact string "0" shows the free-ticket label. Any other
					// value is parsed as a double, and non-numeric text throws to the outer catch.
					if (item.getCost() != null
							&& !item.getCost().equals("0")
							&& !item.getCost().equals(0.0)) {
						double price = Double.parseDouble(item.getCost());
						temp.setValue(CleartripUtils.getFareWithCurrencySymbol(
								self, price).toString());
						priceDetail.addView(temp);
					} else {
						temp.setValue(getString(R.string.free_ticket));
						priceDetail.addView(temp);
					}
				}

				// Fee and total rows appear only when the amount is positive, so a zero total
				// shows no total row.
				if (mPriceEntity.getBookingFee() > 0) {
					LclKeyValueLayout temp = new LclKeyValueLayout(this);
					temp.setKey("Convenience Fee");
					temp.setValue(CleartripUtils.getFareWithCurrencySymbol(self,
							mPriceEntity.getBookingFee()).toString());
					priceDetail.addView(temp);
				}
				if (mPriceEntity.getTotalPrice() > 0) {
					LclKeyValueLayout temp = new LclKeyValueLayout(this);
					temp.setKey("Total Price");
					temp.setValue(CleartripUtils.getFareWithCurrencySymbol(self,
							mPriceEntity.getTotalPrice()).toString());
					priceDetail.addView(temp);
				}

			} else if (productType == Product.LOCAL_TTD
					|| productType == Product.LOCAL_FNB) { // Painting TTD

				ftnessPassDetail.setVisibility(View.GONE);
				priceDetail.setVisibility(View.VISIBLE);
				blackHeaderGradient.setVisibility(View.VISIBLE);
				lclHeaderLayout.setVisibility(View.VISIBLE);

				// Prefers the itinerary address locality and falls back to the locality saved in
				// preferences.
				String locality = null;
				if (lclItineraryResponse.getActivity().getAddress() != null
						&& !TextUtils.isEmpty(lclItineraryResponse.getActivity()
								.getAddress().getLocalityName())) {
					locality = lclItineraryResponse.getActivity().getAddress()
							.getLocalityName();
				} else {
					locality = lclPrefManager.getItineraryLocality();
				}

				if (productType == Product.LOCAL_TTD) {
					headerTitle.setText(lclItineraryResponse.getActivity()
							.getActivityName());
					if (TextUtils.isEmpty(lclItineraryResponse.getActivity()
							.getRateName())) {
						headerInfo.setVisibility(View.GONE);
					} else {
						headerInfo.setText(lclItineraryResponse.getActivity()
								.getRateName());
						headerInfo.setVisibility(View.VISIBLE);
					}
					if (TextUtils.isEmpty(locality)) {
						headerSubTitle.setVisibility(View.GONE);
					} else {
						headerSubTitle.setText(locality);
					}
				} else if (productType == Product.LOCAL_FNB) {
					headerTitle.setText(lclItineraryResponse.getActivity()
							.getVariantName());

					headerSubTitle.setText("By "
							+ lclItineraryResponse.getActivity()
									.getActivityName());

					if (!TextUtils.isEmpty(locality)) {
						headerInfo.setText("@ " + locality);
						headerInfo.setVisibility(View.VISIBLE);
					} else {
						headerInfo.setVisibility(View.GONE);
					}

				}

				passName.setVisibility(View.GONE);
				passType.setVisibility(View.GONE);

				String date = DateUtils.getItineraryStringTimeFromDate(lclItineraryResponse.getActivity().getStartTime(), DateUtils.yyyyMMddTHHmm);
				if(date == null)
					this.date.setVisibility(View.GONE);
				else {
					this.date.setText(date);
				}
				priceDetail.removeAllViews();

				// Check Duration
				try {

					// When all three itinerary duration fields are empty, the duration comes from
					// ttdFnbDetails; without one the duration view is hidden.
					if (TextUtils.isEmpty(lclItineraryResponse.getActivity()
							.getDurationHrs())
							&& TextUtils.isEmpty(lclItineraryResponse
									.getActivity().getDurDay())
							&& TextUtils.isEmpty(lclItineraryResponse
									.getActivity().getDurMins())) {
						// taking fnb duration from each rates
						if(ttdFnbDetails!=null&&ttdFnbDetails.getDetails()!=null&&ttdFnbDetails.getDetails().getDisplayContent()!=null&&ttdFnbDetails.getDetails().getDisplayContent().getWhen()!=null&&(!TextUtils.isEmpty(ttdFnbDetails.getDetails().getDisplayContent().getWhen().getDuration()))){
							duration.setText(getString(R.string.duration) + ttdFnbDetails.getDetails().getDisplayContent().getWhen().getDuration());
							duration.setVisibility(View.VISIBLE);

						}else{
						duration.setVisibility(View.GONE);
					}
				} else {

					StringBuffer durationString = new StringBuffer();

					// This branch runs when at least one duration field is non-empty. The others
					// may then be null, and a null field throws here; the catch below then hides
					// the duration view. For example, day "1", hours "2" and minutes "0" produce
					// "1 day 2 hr " (with a trailing space).
					if (!lclItineraryResponse.getActivity().getDurDay()
							.equalsIgnoreCase("0"))
						if (lclItineraryResponse.getActivity().getDurDay()
								.equalsIgnoreCase("1"))
							durationString.append(lclItineraryResponse
									.getActivity().getDurDay() + " day ");
						else
							durationString.append(lclItineraryResponse
									.getActivity().getDurDay() + " days ");

					if (!lclItineraryResponse.getActivity().getDurationHrs()
							.equalsIgnoreCase("0"))
						durationString.append(lclItineraryResponse
								.getActivity().getDurationHrs() + " hr ");

					if (!lclItineraryResponse.getActivity().getDurMins()
							.equalsIgnoreCase("0"))
						durationString.append(lclItineraryResponse
								.getActivity().getDurMins() + " min ");

					// Every present field was "0", so this uses the same per-rate fallback as the
					// all-empty case.
					if (TextUtils.isEmpty(durationString.toString())) {
						// taking fnb duration from each rates
						if(ttdFnbDetails!=null&&ttdFnbDetails.getDetails()!=null&&ttdFnbDetails.getDetails().getDisplayContent()!=null&&ttdFnbDetails.getDetails().getDisplayContent().getWhen()!=null&&(!TextUtils.isEmpty(ttdFnbDetails.getDetails().getDisplayContent().getWhen().getDuration()))){
							duration.setText(getString(R.string.duration) +ttdFnbDetails.getDetails().getDisplayContent().getWhen().getDuration());
							duration.setVisibility(View.VISIBLE);

						}else{
							duration.setVisibility(View.GONE);
						}
					} else {
						duration.setText(getString(R.string.duration)
								+ durationString.toString());
						duration.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e1) {
				duration.setVisibility(View.GONE);
				CleartripUtils.handleException(e1);
			}

			LclKeyValueLayout peopleTemp = new LclKeyValueLayout(this);
			boolean isUnitBased;
			LclDetailsRates rate;
			int adult_count = lclPrefManager.getItineraryAdultCount();
			int kid_count = lclPrefManager.getItineraryChildCount();
			int group_count = lclPrefManager.getItineraryGroupCount();
			StringBuilder builder = new StringBuilder();
			// TTD reads the selected rate, and every other product here reads the selected FNB
			// variant's rate. A null selection throws to the outer catch.
			if(productType == Product.LOCAL_TTD) {
				isUnitBased= LclTtdPreferenceManager.instance().getTtdSelectedRates().isUnitType();
				rate=LclTtdPreferenceManager.instance().getTtdSelectedRates();
			} else {
				isUnitBased = LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate().isUnitType();
				rate=LclFnbPreferenceManager.instance().getFnbSelectedVariant().getRate();
			}

			// Unit-based rates show the group count under the unit's plural name, falling back to
			// the generic groups label if that name is missing or reading it throws.
			if (isUnitBased) {

				StringBuffer key = new StringBuffer(getString(R.string.number_of) + " ");
				try {
					if (rate.getUnitTypeDetails() != null
							&& !TextUtils.isEmpty(rate.getUnitTypeDetails().getPlural())) {
						key.append(rate.getUnitTypeDetails().getPlural());

					} else {
						key.append(getString(R.string.groups));
					}
				} catch(Exception e2) {
					key.append(getString(R.string.groups));
					CleartripUtils.handleException(e2);
				}

				peopleTemp.setKey(key.toString());
				builder.append(group_count);
			} else {
				peopleTemp.setKey(getString(R.string.number_of_people));
				// For 2 adults and 1 child the value reads "2 adults & 1 child". The ampersand
				// appears only when both counts are non-zero, and both zero leave the value empty.
				if (adult_count != 0) {
					builder.append(adult_count);
					builder.append(" ");
					if (adult_count == 1) {
						builder.append(getString(R.string._adult).toLowerCase());
					} else {
						builder.append(getString(R.string._adults).toLowerCase());
					}

					if (kid_count != 0) {
						builder.append(" & ");
					}
				}
				if (kid_count != 0) {
					builder.append(kid_count);
					builder.append(" ");
					if (kid_count == 1) {
						builder.append(getString(R.string._child).toLowerCase());
					} else {
						builder.append(getString(R.string._children).toLowerCase());
					}
				}
			}

			peopleTemp.setValue(builder.toString());

			priceDetail.addView(peopleTemp);

			// add base price box
			if (lclItineraryResponse.getActivity().getBase_fare() != null) {
				LclKeyValueLayout temp = new LclKeyValueLayout(this);
				temp.setKey(getString(R.string.base_price));
				temp.setValue(CleartripUtils.getFareWithCurrencySymbol(self,
						lclItineraryResponse.getActivity().getBase_fare())
						.toString());
				priceDetail.addView(temp);
			}

			// Convenience Fee

			if (Double.parseDouble(lclItineraryResponse.getActivity()
					.getConFee()) != 0) {
				final LclKeyValueLayout temp = new LclKeyValueLayout(this);
				temp.setKey(getString(R.string.convenience_fee));
				temp.setValue(CleartripUtils.getFareWithCurrencySymbol(self,
						lclItineraryResponse.getActivity().getConFee())
						.toString());
				priceDetail.addView(temp);
			}
			// Only the exact string "0" hides the tax row.
			if (lclItineraryResponse.getActivity().getTax() != null
					&& !lclItineraryResponse.getActivity().getTax().equals("0")) {
				final LclKeyValueLayout temp = new LclKeyValueLayout(this);
				temp.setKey(getString(R.string.tax));
				temp.setValue(CleartripUtils.getFareWithCurrencySymbol(self,
						lclItineraryResponse.getActivity().getTax()).toString());
				priceDetail.addView(temp);
			}

			// Unlike the events branch, this total row is always added, even when the total is
			// zero.
			LclKeyValueLayout temp = new LclKeyValueLayout(this);
			temp.setKey(getString(R.string.total_price));
			temp.setValue(CleartripUtils.getFareWithCurrencySymbol(self,
					mPriceEntity.getTotalPrice()).toString());
			priceDetail.addView(temp);

			try {
				// Booking policy
				bookingPolicyLyt.setVisibility(View.VISIBLE);
				SpannableString ss = new SpannableString(CleartripStringUtils.capitalizeFirstLetter(getString(R.string.booking_policy_header)));
				ClickableSpan clickableSpan = new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						// htmlData stays null when no rate is selected, and the dialog is still
						// shown with it.
						String htmlData = null;
						if (productType == Product.LOCAL_TTD) {
							LclDetailsRates lclDetailsRate = LclTtdPreferenceManager
									.instance().getTtdSelectedRates();
							if (lclDetailsRate != null)
								htmlData = LclCmnUtils.getCancellationHtmlFrom(
										LclVBFActivity.this, lclDetailsRate
												.getCancellation());
						} else if (productType == Product.LOCAL_FNB) {
							LclDetailsLocation lclDetailsRateLocation = LclFnbPreferenceManager
									.instance().getFnbSelectedVariant();
							if (lclDetailsRateLocation != null
									&& lclDetailsRateLocation.getRate() != null)
								htmlData = LclCmnUtils.getCancellationHtmlFrom(
										LclVBFActivity.this,
										lclDetailsRateLocation.getRate()
												.getCancellation());
						}
						CleartripDeviceUtils
								.showWebViewBoxWithoutListener(
										mContext,
										true,
										getString(R.string.okay_caps),
										getString(R.string.booking_policy_header),
										htmlData);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false); // set to false to remove
													// underline
						ds.setColor(getResources().getColor(
								R.color.primary_blue));
					}
				};
				// The span covers the whole label, so tapping anywhere on it opens the policy.
				ss.setSpan(clickableSpan, 0, ss.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				bookingPolicy.setText(ss);
				bookingPolicy.setMovementMethod(LinkMovementMethod.getInstance());
				// A transparent highlight stops the span from flashing a background colour on tap.
				bookingPolicy.setHighlightColor(Color.TRANSPARENT);
			} catch (Exception e) {
				bookingPolicyLyt.setVisibility(View.GONE);
				CleartripUtils.handleException(e);
			}}
			// The listener is attached last, so any exception thrown earlier in painting reaches
			// the outer catch and leaves the back button without its click handler.
			backBtn.setOnClickListener(this);

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}
}
