/*
 * Feeds a ViewPager carousel of editorial cards and turns a tap on a card into navigation plus
 * analytics logging. getCount reports a large fixed count when there is more than one card, and
 * instantiateItem folds each pager position back onto the list with position modulo the list size.
 * For each page it inflates a fresh card, fills or hides the image and texts, and stores the model
 * in the view's tag. The click listener reads that tag back. Offer cards open a modal dialog and
 * go through logEditorialOfferClickEvent, while other cards are routed to listing or detail
 * requests by their own product string (FNB, TTD, EVENTS) and type (collection, activities). The
 * analytics branches follow the adapter's Product instead, write into the shared LclPrefManager,
 * FNB, TTD and events preference singletons, and log through the hosting NewBaseActivity, so the
 * context has to be that activity.
 */
package com.quanetia.android.local;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.CollectionClickedModel;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.handlers.LclListingHandler;
import com.quanetia.android.local.common.model.srp.LclEditorialModel;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.events.LclEventPreferenceManager;
import com.quanetia.android.local.events.LclEventsUtils;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;

@HanselInclude 
public class EditorialPagerAdapter extends PagerAdapter {

    /**
     * Cast to NewBaseActivity for every addEventsToLogs call. A context of another type throws
     * ClassCastException, which the surrounding catch blocks pass to
     * CleartripUtils.handleException.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<LclEditorialModel> listEditorial;
    /**
     * Set once in the constructor. The events and TTD click logging measure time spent from this
     * moment, so it reflects when the adapter was built, not when a page was shown.
     */
    long screenStartTime;

    /**
     * The adapter's own product decides which analytics branch runs, while navigation is chosen by
     * each card's own product string.
     */
    private Product product;
    /**
     * The list length is cached at construction, so later changes to the list reach neither
     * getCount nor the modulo in instantiateItem. With an empty list, getCount returns MAX and
     * position % size divides by zero, so the list must be non-empty before pages are built.
     */
    private int size;
    /**
     * With 4 cards, pages 0 to 4999 show cards 0,1,2,3,0,1 and so on, so the last page, 4999,
     * shows card 3.
     */
    private int MAX = 5000;

    /**
     * listEditorial must not be null, because its size is read here. The constructor also gets the
     * inflater from the context's system service and records the start time.
     */
    public EditorialPagerAdapter(Context context, ArrayList<LclEditorialModel> listEditorial, Product product) {
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listEditorial = listEditorial;
        this.product = product;
        this.size = listEditorial.size();
        screenStartTime = System.currentTimeMillis();
    }

    // A large count lets the carousel loop over the items
    @Override
    public int getCount() {
        // A single card gets a count of 1 so the pager does not scroll, while zero cards and two
        // or more cards both get MAX.
        return size==1 ? 1 : MAX;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated card itself as the page key, so a page matches its
        // view by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // A new card is inflated for every page, so setting a field to GONE never carries over to
        // another page. attachToRoot is false because the view is added to the container by hand
        // further down.
        View itemView = mLayoutInflater.inflate(R.layout.lcl_cp_ed_lyt, container, false);

        ImageView editorialImage = (ImageView) itemView.findViewById(R.id.editorialImage);
        CTTextView txtTitle = (CTTextView) itemView.findViewById(R.id.txtTitle);
        TextView txtTag = (TextView) itemView.findViewById(R.id.editorialTag);
        TextView txtSubTitle = (TextView) itemView.findViewById(R.id.txtSubTitle);

        // Maps the virtual pager position onto the list. With 3 cards, position 7 gives 7 % 3 = 1,
        // the second card.
        int newPos =  position % size;

        LclEditorialModel editorialModel = listEditorial.get(newPos);

        // A null entry leaves the card with the layout's default content. Its null tag makes taps
        // on it return early.
        if (editorialModel != null) {
            // Only the first image is used. Only a null or empty image list hides the ImageView; a
            // list whose first entry is null or has an empty URL leaves it visible and loads
            // nothing.
            if (editorialModel.getImages() != null && editorialModel.getImages().size() > 0) {
                if (editorialModel.getImages().get(0) != null && !TextUtils.isEmpty(editorialModel.getImages().get(0).getImageUrl()))
                    LclCmnUtils.loadImageUsingUrl(mContext, editorialModel.getImages().get(0).getImageUrl(), false, R.drawable.gradient_bg, editorialImage);
            }
            else{
                editorialImage.setVisibility(View.GONE);
            }

            // Each text field is shown when its value is non-empty and removed from layout with
            // GONE otherwise.
            if(!TextUtils.isEmpty(editorialModel.getTitle()))
                txtTitle.setText(editorialModel.getTitle());
            else
                txtTitle.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(editorialModel.getSub_title()))
                txtSubTitle.setText(editorialModel.getSub_title());
            else
                txtSubTitle.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(editorialModel.getTag()))
                txtTag.setText(editorialModel.getTag());
            else
                txtTag.setVisibility(View.GONE);
        }


        // The listener takes the model from the view's tag, which is set below before the view is
        // added. It therefore handles the same card that was bound above.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LclEditorialModel model =(LclEditorialModel)v.getTag();
                if (model == null)
                    return;

                // FNB adapters log a page view and a search before the offer split, so this also
                // runs for offer cards. Here time spent starts from the FNB preference screen
                // time, not screenStartTime, and the city falls back to an empty string rather
                // than NA.
                if (product == Product.LOCAL_FNB) {
                    LclFnbPreferenceManager.instance().setSelectedActivityPosition(-1);
                    String city = "";
                    if (LclPrefManager.instance().getCity() != null && !TextUtils.isEmpty(LclPrefManager.instance().getCity().getCity())) {
                        city = LclPrefManager.instance().getCity().getCity();
                    }
                    LclPrefManager.instance().setCollectionType("carousel");
                    ArrayMap<String, Object> hashMap = AnalyticsHelper.getDefaultLocalPageViewedMap("fnb home viewed", city);
                    hashMap.put("next event type", "fnb search");
                    hashMap.put("time spent", CleartripUtils.getTimeDiffInSec(LclFnbPreferenceManager.instance().getScreenTime(), System.currentTimeMillis()));
                    hashMap.remove("srp position");
                    AnalyticsHelper.logCleverTapLocalPageViewedWithTime(mContext, hashMap);
                    AnalyticsHelper.logCleverTapLocalSearch(mContext, "fnb search", "carousel", model.getTitle(), city);
                }

                // Offer cards open the dialog and skip the product routing below. Their logging
                // uses et value m inside logEditorialOfferClickEvent.
                if ("offer".equalsIgnoreCase(model.getType())) {

                    try {
                        // Both dialog callbacks are empty, so neither choice triggers anything in
                        // this adapter.
                        CleartripUtils.showOfferModalDialog(mContext,
                                model.getTag(),
                                true,
                                model.getOfferDetails(),
                                new IStatusListener() {
                                    @Override
                                    public void okListener() {

                                    }

                                    @Override
                                    public void cancelListener() {

                                    }

                                });
                    } catch (Exception e) {
                        // Crashlytics logging sits in its own try, so a failure to serialize the
                        // model cannot stop handleException from running.
                        try {
                            Crashlytics.log(Log.ERROR, "editorial : product : ", model.getProduct()+" , title : "+model.getTitle());
                            Crashlytics.log(Log.ERROR, "editorial : Json : ", CleartripSerializer.serialize(model, "onItemClick", "EditorialPagedAdapter"));
                        } catch (Exception e1) {
                        }
                        CleartripUtils.handleException(e);
                    }
                    // Sits after the try and catch, so the offer click is logged even when the
                    // dialog failed to show.
                    logEditorialOfferClickEvent(model , position);
                } else {

                    // Everything below runs in one try. Any exception, including one from a null
                    // callback or product, is reported with the card's product, title and
                    // serialized form.
                    try {

                        String collection_activity = "";

                        // equalsIgnoreCase compares the whole callback, so collection_activity is
                        // filled only when the callback is exactly one of these two strings.
                        // Otherwise the empty string is passed to getCityID as the end marker for
                        // collection listings.
                        if (model.getCallback().equalsIgnoreCase("/collection/")) {
                            collection_activity = "/collection/";
                        } else if (model.getCallback().equalsIgnoreCase("/activities/")) {
                            collection_activity = "/activities/";
                        }
                        try {
                            // Stores which card was picked. On failure an empty
                            // CollectionClickedModel is stored, so the stored value is reset
                            // rather than keeping an earlier card's data.
                            CollectionClickedModel model1 = new CollectionClickedModel();
                            model1.setId(String.valueOf(model.getId()));
                            model1.setName(model.getTitle());
                            model1.setSource("corousel");
                            model1.setProduct(product.getName());
                            LclPrefManager.instance().setCollectionClickedModel(model1);

                        } catch (Exception e) {
                            LclPrefManager.instance().setCollectionClickedModel(new CollectionClickedModel());
                            CleartripUtils.handleException(e);
                        }

                        // et records how the card relates to the adapter: s when the card's
                        // product matches the adapter's product, c when it does not, and NA when
                        // the card's product is not FNB, TTD or EVENTS. isSelected marks that one
                        // of those three branches ran.
                        boolean isSelected = false;
                        String et = "c";

                        // Clears the stored FNB collection selection first. A collection card then
                        // opens a listing with the city id taken between /city/ and
                        // collection_activity, an activities card opens details with the city id
                        // taken between /city/ and /variant/, and other types open nothing but
                        // still set et.
                        if ("FNB".equalsIgnoreCase(model.getProduct())) {
                            LclFnbPreferenceManager.instance().setFnbSelectedCollection("");
                            if ("collection".equalsIgnoreCase(model.getType())) {
                                LclCmnUtils.makeTtdorFnBListingCallback(mContext, model.getCallback(), LocalUtils.getCityID(model.getCallback(), "/city/", collection_activity), model.getProduct(), true);
                            } else if ("activities".equalsIgnoreCase(model.getType())) {
                                LclCmnUtils.makeTtdorFnBDetailsCallback(mContext, model.getCallback(), LocalUtils.getCityID(model.getCallback(), "/city/", "/variant/"), model.getProduct(),null);
                            }

                            if (product == Product.LOCAL_FNB)
                                et = "s";
                            else
                                et = "c";
                            isSelected = true;

                        } else if ("TTD".equalsIgnoreCase(model.getProduct())) {
                            // Same routing as the FNB branch, after clearing the stored TTD
                            // category.
                            LclTtdPreferenceManager.instance().setTtdSelectedCategory("");
                            if ("collection".equalsIgnoreCase(model.getType())) {
                                LclCmnUtils.makeTtdorFnBListingCallback(mContext, model.getCallback(), LocalUtils.getCityID(model.getCallback(), "/city/", collection_activity), model.getProduct(), true);
                            } else if ("activities".equalsIgnoreCase(model.getType())) {
                                LclCmnUtils.makeTtdorFnBDetailsCallback(mContext, model.getCallback(), LocalUtils.getCityID(model.getCallback(), "/city/", "/variant/"), model.getProduct(),null);
                            }

                            if (product == Product.LOCAL_TTD)
                                et = "s";
                            else
                                et = "c";


                            isSelected = true;

                        } else if ("EVENTS".equalsIgnoreCase(model.getProduct())) {

                            // Compares the adapter's product name with the lowercased card
                            // product, so et becomes s only when that name equals events.
                            if (product.getName().equals(model.getProduct().toLowerCase())) {
                                et = "s";
                            } else {
                                et = "c";
                            }
                            isSelected = true;


                            LclEventPreferenceManager lclEventPreferenceManager = LclEventPreferenceManager.instance();
                            if ("collection".equalsIgnoreCase(model.getType())) {

                                // Collection cards show a progress dialog and fetch the listing
                                // from the card's callback URL, handing the response to an
                                // LclListingHandler for the events product. funnelParam is passed
                                // empty.
                                CleartripAsyncHttpClient ayncHttpClient = new CleartripAsyncHttpClient();
                                CleartripUtils.showProgressDialog(mContext, mContext.getString(R.string.progress_bar_listing_events));

                                HashMap<String, String> funnelParam = new HashMap<String, String>();


                                // The event log map is cleared and then set to the editorial map
                                // with pa fixed at -1, before the request is made.
                                lclEventPreferenceManager.clearLogMapValues();
                                HashMap<String, Object> map = LclCmnUtils.getEditorialLogMap(model , et);
                                map.put("pa", -1);
                                LclEventPreferenceManager.instance().setLogMap(map);

                                // Parameters start from the country and currency map and then add
                                // the clicked collection fields. If adding them throws, the
                                // request still goes out with the base map alone.
                                HashMap<String, String> params = LocalUtils.getCountryCurrencyMap();
                                try {
                                    params.putAll(LocalUtils.getCollectionClickedModel());
                                } catch (Exception e) {
                                    CleartripUtils.handleException(e);
                                }

                                LclEventPreferenceManager.instance().clearClevertapLogMapValues();
                                String city = "NA";
                                if (LclPrefManager.instance().getCity() != null && !TextUtils.isEmpty(LclPrefManager.instance().getCity().getCity())) {
                                    city = LclPrefManager.instance().getCity().getCity();
                                }
                                AnalyticsHelper.logCleverTapLocalSearch(mContext,"event search","carousel",model.getTitle(),city);
                                ayncHttpClient.getWithCallBackUrl(mContext, model.getCallback(), funnelParam, params, "eventsEditorialCollection", new LclListingHandler(mContext, null, Product.LOCAL_EVENTS.getName(), true, null));
                            } else if ("activities".equalsIgnoreCase(model.getType())) {
                                // Activity cards store the editorial log map and then request
                                // event details from the callback URL.
                                lclEventPreferenceManager.setLogMap(LclCmnUtils.getEditorialLogMap(model,et));
                                LclEventsUtils.makeEventDetailApiCallWithCallback(mContext, model.getCallback(), "eventsEditorialActivities", null);

                            }
                            // After the request call, both event log maps are cleared. The
                            // CleverTap map is then replaced with a carousel entry whose srp
                            // position is -1.
                            lclEventPreferenceManager.clearLogMapValues();
                            lclEventPreferenceManager.clearClevertapLogMapValues();
                            ArrayMap<String, Object> arrayMap = new ArrayMap<String, Object>();
                            arrayMap.put("srp position",-1);
                            arrayMap.put("collection type", "carousel");
                            arrayMap.put("collection name", model.getTitle());
                            lclEventPreferenceManager.setClevertapLogMap(arrayMap);

                            String eventCity = "NA";
                            if (LclPrefManager.instance().getCity() != null && !TextUtils.isEmpty(LclPrefManager.instance().getCity().getCity())) {
                                eventCity = LclPrefManager.instance().getCity().getCity();
                            }
                            // Time spent runs from screenStartTime to now. An adapter built at
                            // 10,000 ms and clicked at 25,000 ms passes those two stamps to
                            // getTimeDiffInSec.
                            ArrayMap<String, Object> hashMap = AnalyticsHelper.getDefaultLocalPageViewedMap("event home viewed", eventCity);
                            hashMap.put("next event type", "event search");
                            hashMap.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
                            hashMap.remove("srp position");
                            AnalyticsHelper.logCleverTapLocalPageViewedWithTime(mContext, hashMap);
                            AnalyticsHelper.logCleverTapLocalSearch(mContext,"event search","carousel",model.getTitle(),eventCity);

                            ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants
                                    .EVENT_CAROUSAL_EDITORIAL_CLICKED, LclCmnUtils.getEditorialLogMap(model,et), ((NewBaseActivity) mContext).appRestoryedBySystem);
                            // Resetting et to c means an FNB or TTD adapter logs event cards below
                            // with c, whatever was computed above.
                            et = "c";
                        }
                        if (!isSelected) {
                            et = "NA";
                        }
                        // FNB adapters store the editorial map in the FNB preferences, log the
                        // carousel click, and log a home page activity with page name fb. The
                        // activity log has its own try, so its failure does not reach the outer
                        // catch.
                        if (product == Product.LOCAL_FNB) {
                            HashMap<String, Object> editorialMap = LclCmnUtils.getEditorialLogMap(model,et);
                            LclFnbPreferenceManager.instance().setFnbEditorialMap(editorialMap);
                            ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants
                                    .FNB_CARAOSAL_EDITORIAL_CLICKED, editorialMap, ((NewBaseActivity) mContext).appRestoryedBySystem);

                           try{
                               logLocalHomePageActivity("fb");

                           }catch (Exception e){
                               CleartripUtils.handleException(e);
                           }
                        } else if (product == Product.LOCAL_TTD) {
                            HashMap<String, Object> editorialMap = LclCmnUtils.getEditorialLogMap(model,et);
                            LclTtdPreferenceManager.instance().setTtdEditorialMap(editorialMap);
                            ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants
                                    .TTD_CAROUSAL_EDITORIAL_CLICKED, editorialMap, ((NewBaseActivity) mContext).appRestoryedBySystem);

                            try{
                                logLocalHomePageActivity("ttd");
                                String city = "NA";
                                if (LclPrefManager.instance().getCity() != null && !TextUtils.isEmpty(LclPrefManager.instance().getCity().getCity())) {
                                    city = LclPrefManager.instance().getCity().getCity();
                                }
                                // Set to null before the new map is built, so an exception while
                                // building it does not leave an earlier card's map in place.
                                LclTtdPreferenceManager.instance().setClevertapLogMap(null);
                                ArrayMap<String, Object> hashMap = new ArrayMap<String, Object>();
                                hashMap.put("collection name", model.getTitle());
                                hashMap.put("collection type", "carousel");
                                // This logs the list index plus one, not the raw pager position.
                                // With 3 items, pager position 4 shows item 1 and logs 2.
                                hashMap.put("srp position", (position % size + 1));
                                LclTtdPreferenceManager.instance().setClevertapLogMap(hashMap);
                                ArrayMap<String, Object> arrayMap1 = AnalyticsHelper.getDefaultLocalPageViewedMap("ttd home viewed", city);
                                arrayMap1.put("next event type", "ttd search");
                                arrayMap1.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
                                arrayMap1.remove("srp position");
                                AnalyticsHelper.logCleverTapLocalPageViewedWithTime(mContext, arrayMap1);
                                AnalyticsHelper.logCleverTapLocalSearch(mContext,"ttd search","carousel",model.getTitle(),city);
                            }catch (Exception e){
                                CleartripUtils.handleException(e);
                            }

                        }

                    } catch (Exception e) {
                        try {
                            Crashlytics.log(Log.ERROR, "editorial : product : ", model.getProduct()+" , title : "+model.getTitle());
                            Crashlytics.log(Log.ERROR, "editorial : Json : ", CleartripSerializer.serialize(model, "onItemClick", "EditorialPagedAdapter"));
                        } catch (Exception e1) {
                        }
                        CleartripUtils.handleException(e);
                    }
                }


            }
        });

        itemView.setTag(editorialModel);
        // Added here because inflate was called with attachToRoot false; destroyItem removes this
        // same view.
        container.addView(itemView);

        return itemView;
    }

    /**
     * Logs an offer card click for the adapter's product, with et set to m. Adapters whose product
     * is not TTD, events or FNB log nothing, and any exception goes to handleException.
     */
    private void logEditorialOfferClickEvent(LclEditorialModel editorialModel , int position) {
        try {
            if (product == Product.LOCAL_TTD) {

                HashMap<String, Object> editorialMap = LclCmnUtils.getEditorialLogMap(editorialModel,"m");
                LclTtdPreferenceManager.instance().setTtdEditorialMap(editorialMap);
                ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants
                        .TTD_CAROUSAL_EDITORIAL_CLICKED, editorialMap, ((NewBaseActivity) mContext).appRestoryedBySystem);
                // et is removed only after the click event has been logged, and the popup event is
                // then logged from the same map without it.
                if(editorialMap.containsKey("et"))
                    editorialMap.remove("et");
                ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants
                        .TTD_MERCHANDISE_EDITORIAL_OFFER_POP_UP, editorialMap, ((NewBaseActivity) mContext).appRestoryedBySystem);
                try{
                    logLocalHomePageActivity("ttd");
                    String city = "NA";
                    if (LclPrefManager.instance().getCity() != null && !TextUtils.isEmpty(LclPrefManager.instance().getCity().getCity())) {
                        city = LclPrefManager.instance().getCity().getCity();
                    }
                    LclTtdPreferenceManager.instance().setClevertapLogMap(null);
                    ArrayMap<String, Object> hashMap = new ArrayMap<String, Object>();
                    hashMap.put("collection name", editorialModel.getTitle());
                    hashMap.put("collection type", "carousel");
                    // Same 1-based index as the non-offer TTD path: position 5 with 2 cards logs 5
                    // % 2 + 1 = 2.
                    hashMap.put("srp position", (position % size + 1));
                    LclTtdPreferenceManager.instance().setClevertapLogMap(hashMap);
                    ArrayMap<String, Object> arrayMap1 = AnalyticsHelper.getDefaultLocalPageViewedMap("ttd home viewed", city);
                    arrayMap1.put("next event type", "ttd search");
                    arrayMap1.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
                    arrayMap1.remove("srp position");
                    AnalyticsHelper.logCleverTapLocalPageViewedWithTime(mContext, arrayMap1);
                    AnalyticsHelper.logCleverTapLocalSearch(mContext,"ttd search","carousel",editorialModel.getTitle(),city);
                }catch (Exception e){
                    CleartripUtils.handleException(e);
                }
            } else if (product == Product.LOCAL_EVENTS) {

                // Events adapters keep the map as the events preference log map and follow the
                // same order: click, strip et, popup. They then log page name e, with no CleverTap
                // page view or search.
                HashMap<String, Object> editorialMap = LclCmnUtils.getEditorialLogMap(editorialModel,"m");
                LclEventPreferenceManager.instance().setLogMap(editorialMap);
                ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants
                        .EVENT_CAROUSAL_EDITORIAL_CLICKED, editorialMap, ((NewBaseActivity) mContext).appRestoryedBySystem);
                if(editorialMap.containsKey("et"))
                    editorialMap.remove("et");
                ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants
                        .FNB_MERCHANDISE_EDITORIAL_OFFER_POPUP, editorialMap, ((NewBaseActivity) mContext).appRestoryedBySystem);
                try{
                    logLocalHomePageActivity("e");
                }catch (Exception e){
                    CleartripUtils.handleException(e);
                }

            }
            // This is a separate if rather than an else if. Because product equals at most one
            // constant, at most one of the three blocks runs per call.
            if (product == Product.LOCAL_FNB) {

                HashMap<String, Object> editorialMap = LclCmnUtils.getEditorialLogMap(editorialModel,"m");
                LclFnbPreferenceManager.instance().setFnbEditorialMap(editorialMap);
                ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants
                        .FNB_CARAOSAL_EDITORIAL_CLICKED, editorialMap, ((NewBaseActivity) mContext).appRestoryedBySystem);
                if(editorialMap.containsKey("et"))
                    editorialMap.remove("et");
                ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants
                        .FNB_MERCHANDISE_EDITORIAL_OFFER_POPUP, editorialMap, ((NewBaseActivity) mContext).appRestoryedBySystem);
                try{
                    logLocalHomePageActivity("fb");
                }catch (Exception e){
                    CleartripUtils.handleException(e);
                }
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Logs a LOCAL_HOME_PAGE_ACTIVITY event with the page name, city and a fixed search type.
     * Unlike the other city lookups here, it checks only for null, so an empty city name is logged
     * as is instead of NA. Any failure, such as a context that is not a NewBaseActivity, is passed
     * to handleException.
     */
    public void logLocalHomePageActivity(final String page_name){
        try {
            Logger.log("CHECK","logLocalHomePageActivity " +page_name);
            HashMap<String, Object> hashmap = new HashMap<String, Object>();
            hashmap.put("pn",page_name);//page name
            if (LclPrefManager.instance().getCity() != null && LclPrefManager.instance().getCity().getCity() != null) {
                hashmap.put("cty", LclPrefManager.instance().getCity().getCity());//city
            } else {
                hashmap.put("cty", "NA");//city
            }
            hashmap.put("search_type","carousal editorial");

            ((NewBaseActivity)mContext).addEventsToLogs(LocalyticsConstants
                    .LOCAL_HOME_PAGE_ACTIVITY, hashmap, ((NewBaseActivity)mContext).appRestoryedBySystem);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }


    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object cast to FrameLayout is the card returned by instantiateItem, so the root view
        // of lcl_cp_ed_lyt must be a FrameLayout or this throws ClassCastException.
        container.removeView((FrameLayout) object);
    }

}
