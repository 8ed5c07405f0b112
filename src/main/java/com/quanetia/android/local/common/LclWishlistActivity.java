/*
 * Shows a RecyclerView of wishlist items in one of two modes, chosen by the intent's channel
 * extra. In collection mode, onCreate builds the list once from JSON kept in
 * ActivityNearByPreferenceManager, sorts it by rank and puts a header item first; setUI then
 * leaves it alone. In the default mode the list starts empty, and setUI clears and refills it from
 * WishListUtil for collectionName on every onResume and on cancelListener. If nothing is found,
 * setUI closes the screen and opens LclWishListEmptyActivity. A tap on an item starts a detail
 * request chosen by its product and logs an analytics map built by getLogMap. Every method first
 * checks for a Hansel Patch and, if one exists, applies it instead of its own body.
 */
package com.quanetia.android.local.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.adapters.LclWishlistAdapter;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.common.utils.LclCollectionUtils;
import com.quanetia.android.local.events.LclEventsUtils;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.model.Uber.LocalCollectionModel;
import com.quanetia.android.utils.ActivityNearByPreferenceManager;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.analytics.AnalyticsHelper;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;

@HanselInclude
public class LclWishlistActivity extends NewBaseActivity implements IStatusListener {


    /**
     * Built in onCreate over the same wishlist instance, so setUI only has to refill that list and
     * call notifyDataSetChanged.
     */
    LclWishlistAdapter adapter;
    @Bind(R.id.lcl_wishlist)
    RecyclerView list;
    @Bind(R.id.ctActionBar)
    View ctActionBAr;

    /**
     * Shared backing list: the adapter draws it, click handlers index into it by adapter position,
     * and setUI clears and refills it. It is assigned once in onCreate and never replaced.
     */
    ArrayList<WishListModel> wishlist;

    /**
     * Stays null unless the channel extra selects collection mode; setUI tests it to skip
     * reloading in that mode.
     */
    String channelType;

    String collectionId;
    /**
     * In the default mode this is the intent's name extra, used both for the header text and as
     * the city key for WishListUtil and the ccity log attribute. In collection mode it holds the
     * collection's name.
     */
    String collectionName;
    /**
     * Becomes true once setUI finds the list already filled before a reload. Nothing resets it, so
     * the collection-viewed event is logged only on the first fill.
     */
    private boolean redraw =false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] obj = new Object[]{savedInstanceState};
        Patch patch = HanselCrashReporter.getPatch(LclWishlistActivity.class, "onCreate", Bundle.class);

        if (patch != null)
        {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(obj).toPatchJoinPoint());
            return;
        }
        // super.onCreate and setContentView must come before ButterKnife.bind, because bind looks
        // up list and ctActionBAr in the inflated layout.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lcl_wishlist_activity);
        ButterKnife.bind(this);


        wishlist = new ArrayList<WishListModel>();
        // getExtras is used without a null check, so the activity must be started with extras that
        // carry channel or name.
        Bundle bundle= getIntent().getExtras();
        if(bundle.getString("channel")!=null &&bundle.getString("channel").equals("uber"))
        {
            channelType="uber";
            // Collection mode takes its data from stored preferences, not from the intent; if no
            // JSON is stored, nothing is loaded and no adapter is attached.
            String collectionModelJson = ActivityNearByPreferenceManager.instance(this).getNaerByJson();
            if(collectionModelJson!=null)
            {


            // Any exception while parsing the JSON or walking the model ends in the catch below.
            try {
                LocalCollectionModel collectionModel = CleartripSerializer.deserialize(collectionModelJson,
                        LocalCollectionModel.class,"");
                collectionName = collectionModel.getCollection().getCollectionName();
                setUpActionBarHeader(CleartripStringUtils.convertToTitleCase("Collections"),"");
                WishListModel uberCollection = new WishListModel();
                uberCollection.setTitle(collectionName);
                uberCollection.setSubtitle(collectionModel.getCollection().getDesc());

                // Items from the three product groups are tagged with their product name and the
                // channel, so the click handler and getLogMap can branch on getProduct later. Null
                // or empty groups are skipped.
                if (collectionModel.getFnb() != null && collectionModel.getFnb().size() > 0) {
                    for (WishListModel wishListModel : collectionModel.getFnb()) {
                        wishListModel.setProduct(Product.LOCAL_FNB.getName());
                        wishListModel.setChannel(channelType);
                        wishlist.add(wishListModel);
                    }
                }
                if (collectionModel.getTtd() != null && collectionModel.getTtd().size() > 0) {
                    for (WishListModel wishListModel : collectionModel.getTtd()) {
                        wishListModel.setProduct(Product.LOCAL_TTD.getName());
                        wishListModel.setChannel(channelType);
                        wishlist.add(wishListModel);
                    }
                }
                if (collectionModel.getEvents() != null && collectionModel.getEvents().size() > 0) {
                    for (WishListModel wishListModel : collectionModel.getEvents()) {
                        wishListModel.setProduct(Product.LOCAL_EVENTS.getName());
                        wishListModel.setChannel(channelType);
                        wishlist.add(wishListModel);
                    }
                }
                // Sorting happens before the header is inserted, so the header stays at index 0
                // whatever the ranks are.
                LclCollectionUtils.sortWishListBasedOnRank(wishlist);

                // The header image is taken from the last item after sorting, but only when there
                // is more than one item. With 3 items it uses index 2; with exactly 1 item it is
                // an empty string.
                int list_size = wishlist.size();
                if (list_size > 1)
                    uberCollection.setImage(wishlist.get(list_size - 1).getImage());
                else
                    uberCollection.setImage("");

                // The standard action bar is hidden in this mode; the header item stands in its
                // place at the top of the list.
                ctActionBAr.setVisibility(View.GONE);
                uberCollection.setChannel(channelType);
                // Inserting at 0 shifts every item by one, so adapter positions map directly onto
                // wishlist indices, header included. The header gets only title, subtitle, image
                // and channel, and no product.
                wishlist.add(0,uberCollection);
                adapter = new LclWishlistAdapter(self, wishlist);

                list.setLayoutManager(new LinearLayoutManager(self, OrientationHelper.VERTICAL, false));

                list.setAdapter(adapter);
                // Each tap first sets the pougc flag in LclPrefManager, then builds the log map.
                // FnB and TTD items share one detail call and events use another, with this
                // activity passed as the IStatusListener.
                adapter.setOnItemClickListener(new LclWishlistAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        Object[] obj = new Object[]{pos};
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClick", int.class);

                        if (patch != null)
                        {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(obj).toPatchJoinPoint());
                            return;
                        }

                        LclPrefManager.instance().setIsPougc("y");


                        WishListModel model = wishlist.get(pos);
                        String cbUrl = model.getCallback();
                        HashMap<String, Object> map = getLogMap(pos, model);
                        map.put("pougc", "y");
                        if (model.getProduct().equals(Product.LOCAL_FNB.getName())
                                || model.getProduct().equals(Product.LOCAL_TTD.getName())) {
                            LclCmnUtils.makeTtdorFnBDetailsCallback(self, cbUrl, null, model.getProduct(), LclWishlistActivity.this);
                            if (model.getProduct().equals(Product.LOCAL_TTD.getName()))
                                addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_DETAILS_CLICKED, map, false);
                            else
                                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_CLICKED, map, false);

                        } else if (model.getProduct().equals(Product.LOCAL_EVENTS.getName())) {
                            LclEventsUtils.makeEventDetailApiCallWithCallback(self, model.getCallback(), "eventsEditorialActivities", LclWishlistActivity.this);
                            addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_DETAILS_CLICKED, map, false);

                        }

                    }


                });
            }
            catch (Exception e){e.printStackTrace();
                // On failure the user gets a toast, any progress dialog is hidden and the screen
                // closes, since there is no list to show.
                CleartripUtils.showToast(LclWishlistActivity.this,"Unable to fetch data from server");
                CleartripUtils.hideProgressDialog(LclWishlistActivity.this);
                finish();}
        }}
      else
        {
            // The list starts empty here. onResume runs after onCreate and calls setUI, which
            // fills the same list the adapter is given below.
            list.setVisibility(View.VISIBLE);
            collectionName = bundle.getString("name");
            // The header text is the converted name with " wish lists" added after it.
            setUpActionBarHeader(CleartripStringUtils.convertToTitleCase(collectionName)
                    + " wish lists","");



            adapter = new LclWishlistAdapter(self, wishlist);

            list.setLayoutManager(new LinearLayoutManager(self, OrientationHelper.VERTICAL, false));

            list.setAdapter(adapter);


            adapter.setOnItemClickListener(new LclWishlistAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // This stays null when the product matches none of the three names, and is
                    // passed that way to the search log call below.
                    String searchType=null;
                    Object[] obj = new Object[]{pos};
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClick", int.class);

                    if (patch != null)
                    {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(obj).toPatchJoinPoint());
                        return;
                    }

                    LclPrefManager.instance().setIsPougc("y");


                    WishListModel model = wishlist.get(pos);
                    String cbUrl = model.getCallback();
                    HashMap<String, Object> map = getLogMap(pos, model);
                    map.put("pougc", "y");
                    if (model.getProduct().equals(Product.LOCAL_FNB.getName())
                            || model.getProduct().equals(Product.LOCAL_TTD.getName())) {
                        LclCmnUtils.makeTtdorFnBDetailsCallback(self, cbUrl, null, model.getProduct(), LclWishlistActivity.this);
                        if (model.getProduct().equals(Product.LOCAL_TTD.getName())) {
                            addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_DETAILS_CLICKED, map, false);
                            searchType="ttd search";
                        }
                        else
                        {
                            addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_CLICKED, map, false);
                            searchType="fnb search";
                        }

                    } else if (model.getProduct().equals(Product.LOCAL_EVENTS.getName())) {
                        LclEventsUtils.makeEventDetailApiCallWithCallback(self, model.getCallback(), "eventsEditorialActivities", LclWishlistActivity.this);
                        addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_DETAILS_CLICKED, map, false);
                        searchType="event search";


                    }
                    // Unlike the collection-mode handler, this one also logs a search event with
                    // the item's title and the city from its address, so getAddress must not
                    // return null here.
                    AnalyticsHelper.logCleverTapLocalSearch(self,searchType,"wishlist",model.getTitle(),model.getAddress().getCity());
                }


            });
        }
    }

    /**
     * Reports the data as consistent unless a Patch supplies another value; there is no other
     * check.
     */
    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Object[] obj = new Object[]{};
        Patch patch = HanselCrashReporter.getPatch(LclWishlistActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);

        if (patch != null)
        {
            Object object = patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(obj).toPatchJoinPoint());
            return Conversions.booleanValue(object);
        }
        return true;

    }


    @Override
    public String getScreenName() {
        Object[] obj = new Object[]{};
        Patch patch = HanselCrashReporter.getPatch(LclWishlistActivity.class, "getScreenName", null);

        if (patch != null)
        {
            Object object = patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(obj).toPatchJoinPoint());
            return (String) object;
        }
        return "ucl";
    }

    @Override
    protected void onResume() {
        Object[] obj = new Object[]{};
        Patch patch = HanselCrashReporter.getPatch(LclWishlistActivity.class, "onResume", null);

        if (patch != null)
        {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(obj).toPatchJoinPoint());
            return;
        }
        // Because setUI runs on every resume, coming back from a detail screen reloads the saved
        // items in the default mode.
        super.onResume();
        setUI();

    }

    private void setUI(){
        Object[] obj = new Object[]{};
        Patch patch = HanselCrashReporter.getPatch(LclWishlistActivity.class, "setUI", null);

        if (patch != null)
        {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(obj).toPatchJoinPoint());
            return;
        }

         // Collection mode's list is fixed in onCreate, so it is not reloaded here.
         if("uber".equals(channelType))
             return;
        // A list that is already filled means this call is a reload, which switches off the
        // viewed-event logging below.
        if(wishlist!=null && wishlist.size()!=0) {
            redraw =true;
        }
        // The list is cleared and refilled in place, not replaced, because the adapter and both
        // click handlers hold this same instance.
        wishlist.clear();
        wishlist.addAll(WishListUtil.getWishlistForCity(self, collectionName));
        // When nothing is saved for this city, the screen finishes and LclWishListEmptyActivity
        // opens in its place.
        if (wishlist.size() == 0) {
            finish();
            startActivity(new Intent(this, LclWishListEmptyActivity.class));
        } else {

            adapter.notifyDataSetChanged();

            // ccity carries the city name, nt, nfb and ne come from WishListUtil.getCountByProduct
            // for TTD, FnB and events, and ntot is the number of items just loaded.
            HashMap<String, Object> logMap = new HashMap<String, Object>();
            logMap.put("ccity", collectionName);
            if(!redraw) {
                logMap.put("nt", WishListUtil.getCountByProduct(Product.LOCAL_TTD.getName()));
                logMap.put("nf", WishListUtil.getCountByProduct(Product.LOCAL_FNB.getName()));
                logMap.put("nfb", WishListUtil.getCountByProduct(Product.LOCAL_FNB.getName()));
                logMap.put("ne", WishListUtil.getCountByProduct(Product.LOCAL_EVENTS.getName()));
                logMap.put("nf", -1);
                logMap.put("ntot", wishlist.size());
                // Inside this branch redraw is always false, so false is the flag passed to
                // addEventsToLogs.
                addEventsToLogs(LocalyticsConstants.USER_CITY_COLLECTION_VIEWED, logMap, redraw);
            }
        }
    }

    /**
     * Builds the analytics attributes for the item tapped at position pos: fixed placeholders (-1
     * or "NA") for the event and collection keys, a product code, list size, position, activity
     * id, title, coordinates, locality and price. Any exception while filling it, such as a null
     * product or address, goes to handleException, and the partly filled map is still returned.
     */
    public HashMap<String, Object> getLogMap(int pos, WishListModel collectionModel) {
        Object[] obj = new Object[]{pos, collectionModel};
        Patch patch = HanselCrashReporter.getPatch(LclWishlistActivity.class, "getLogMap", int.class, WishListModel.class);

        if (patch != null)
        {
            Object object = patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(obj).toPatchJoinPoint());
            return (HashMap<String, Object>) object;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();

        String product = collectionModel.getProduct();
        try {


        map.put("eid", -1);
        map.put("en", "NA");//Add if needed
        map.put("ctt", "NA");//Add if needed
            map.put("cid", -1);//Add if needed
            map.put("cn", "NA");//Add if needed

        map.put("et", "NA");

        // The comparison ignores case here, unlike the click handlers. pn is left out when the
        // product matches none of the three names.
        if (product.equalsIgnoreCase(Product.LOCAL_FNB.getName()))
            map.put("pn", "fb");
        else if (product.equalsIgnoreCase(Product.LOCAL_TTD.getName()))
            map.put("pn", "ttd");
        else if (product.equalsIgnoreCase(Product.LOCAL_EVENTS.getName()))
            map.put("pn", "e");

        // n counts every entry in wishlist, including the header item in collection mode.
        map.put("n", wishlist.size());
        map.put("pa", pos);
        map.put("aid", getActivityId(collectionModel));
        map.put("an", collectionModel.getTitle());
        map.put("lat", collectionModel.getAddress().getLatitude());
        map.put("lng", collectionModel.getAddress().getLongitude());
        map.put("loc", collectionModel.getAddress().getLocalityName());

        // A price of 0 is logged as -1, so 450 is sent as 450 and 0 is sent as -1.
        if (collectionModel.getPrice() != 0)
            map.put("p", collectionModel.getPrice());
        else
            map.put("p", -1);
            // Both click handlers then overwrite pougc with the string "y", which replaces this
            // boolean.
            map.put("pougc", true);
        }catch(Exception e)
        {
            CleartripUtils.handleException(e);
        }


        return map;

    }

    // The activity id is the tail of the callback url.
    private String getActivityId(WishListModel collectionModel) {
        Object[] obj = new Object[]{collectionModel};
        Patch patch = HanselCrashReporter.getPatch(LclWishlistActivity.class, "getActivityId", WishListModel.class);

        if (patch != null)
        {
            Object object = patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(obj).toPatchJoinPoint());
            return (String) object;
        }

        // The id begins right after the marker and runs to the end of the URL: "?id=" for events,
        // "variant/" for FnB and TTD. A callback ending in "variant/123" gives "123". Any other
        // product gives an empty string.
        String acId = "";
        String cbUrl = collectionModel.getCallback();
        if (collectionModel.getProduct().equals(Product.LOCAL_EVENTS.getName())) {
            acId = cbUrl.substring(cbUrl.indexOf("?id=") + "?id=".length());
        } else if (collectionModel.getProduct().equals(Product.LOCAL_FNB.getName())) {
            acId = cbUrl.substring(cbUrl.indexOf("variant/") + "variant/".length());
        } else if (collectionModel.getProduct().equals(Product.LOCAL_TTD.getName())) {
            acId = cbUrl.substring(cbUrl.indexOf("variant/") + "variant/".length());
        }
        return acId;
    }

    /**
     * Part of IStatusListener; nothing runs here beyond the Patch check.
     */
    @Override
    public void okListener() {
        Object[] obj = new Object[]{};
        Patch patch = HanselCrashReporter.getPatch(LclWishlistActivity.class, "okListener", null);

        if (patch != null)
        {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(obj).toPatchJoinPoint());
            return;
        }

    }

    /**
     * This activity is the IStatusListener for the detail requests started in the click handlers.
     * Cancel reruns setUI, with the same reload and empty-list handling as onResume.
     */
    @Override
    public void cancelListener() {
        Object[] obj = new Object[]{};
        Patch patch = HanselCrashReporter.getPatch(LclWishlistActivity.class, "cancelListener", null);

        if (patch != null)
        {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(obj).toPatchJoinPoint());
            return;
        }
        setUI();

    }
}
