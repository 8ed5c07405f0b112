/*
 * Shows the food-and-beverage home tab: a list of collections built from a server response, which
 * is read from a local cache or fetched over HTTP, or an error layout when that response is
 * unusable. Control runs from onCreateView, which binds views and shows the loading view, to
 * onActivityCreated, which sets mContext and calls showUI. showUI calls updateUI, where a cache
 * hit is painted at once and a miss starts a request whose handler caches the body and paints it.
 * responsePaint deserializes the body into a model kept in LclPrefManager, validates it and builds
 * the adapter. validJson serves both the success and failure paths, and on rejection it clears the
 * cache entry and the stored model and swaps in the error layout. Every method here first looks up
 * a runtime patch by its name and argument types and, if one is found, runs it in place of its
 * whole body, including any super calls.
 */
package com.quanetia.android.local.fnb.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.common.fragments.HomeTabsBaseFragment;
import com.quanetia.android.common.utils.CleartripLocationUtil;
import com.quanetia.android.component.cachehelper.CacheDbController;
import com.quanetia.android.component.widgets.HeaderDecorator;
import com.quanetia.android.component.widgets.HeaderRecyclerView;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.LocalFragment;
import com.quanetia.android.local.common.CollectionClickedModel;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.LclUniversalSearchResultsActivity;
import com.quanetia.android.local.common.adapters.CollectionsGridRecyclerAdapter;
import com.quanetia.android.local.common.listener.OnLocalRecycleViewClickListener;
import com.quanetia.android.local.common.model.LclCollection;
import com.quanetia.android.local.common.model.LclErrorResponse;
import com.quanetia.android.local.common.model.srp.LclCollectionsApiModel;
import com.quanetia.android.local.common.model.srp.LclEditorialModel;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.common.utils.LclLocalyticsConstants;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import com.quanetia.android.utils.analytics.AnalyticsLogger;
import com.quanetia.android.utils.analytics.ClevertapPrefManager;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@HanselInclude
public class LclFnbFragment extends HomeTabsBaseFragment implements
        View.OnClickListener, OnLocalRecycleViewClickListener {
    /**
     * Hidden until responsePaint shows it. validJson hides it again whenever it rejects a
     * response.
     */
    @Bind(R.id.lthf_recycler_View)
    HeaderRecyclerView recyclerView;
    private CollectionsGridRecyclerAdapter adapter;
    private Context mContext;
    /**
     * Lets showUI start loading at most once per created view. onCreateView resets it, so a
     * recreated view loads again.
     */
    private boolean isUILoaded = false;

    @Bind(R.id.lthf_tab_layout_parent)
    LinearLayout tabLayoutParent;
    /**
     * Set by viewPagerOnPageScrollStateChanged when a drag is followed by settling, and cleared
     * once viewPagerOnPageSelected has logged its event, so page changes without a user swipe are
     * not logged.
     */
    private boolean userScrollChange;
    @Bind(R.id.searchFab)
    FloatingActionButton searchFab;
    @Bind(R.id.dynamic)
    View dynamicView;
    @Bind(R.id.noCityLyt)
    RelativeLayout noCityLyt;
    @Bind(R.id.noLctn)
    ImageView noLctnIv;
    @Bind(R.id.no_city_info_txt)
    TextView noCityInfoTxt;
    @Bind(R.id.cityPick)
    Button cityPick;

    /**
     * Last pager scroll state received, or -1 before any callback, so the first state received can
     * never complete the drag-then-settle pair.
     */
    int previousState = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With a patch, the patch's return value becomes the root view and nothing below runs, so
        // the fields are not bound either.
        Patch patch = HanselCrashReporter.getPatch(LclFnbFragment.class, "onCreateView", LayoutInflater.class,
                ViewGroup.class, Bundle.class);
        if (patch != null) {
            return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{inflater, container, savedInstanceState}).toPatchJoinPoint());
        } else {

            View rootView;
            rootView = inflater.inflate(R.layout.lcl_fnb_fragment, container,
                    false);
            // Must come before any field use below, because the binder fails if any of the eight
            // ids is missing from the inflated layout.
            ButterKnife.bind(this, rootView);
            isUILoaded = false;
            LocalFragment.localyticsEatOutFirstTimeEvent = true;
            // The view starts in the loading state: the dynamic view is shown while the list and
            // the error layout are hidden, until responsePaint or validJson switches them.
            dynamicView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            noCityLyt.setVisibility(View.GONE);

            // The search button is wired only when universal search is enabled. onClick acts on no
            // other id.
            if (LocalPropertyUtil.isUniversalSearchEnabled()) {
                searchFab.setVisibility(View.VISIBLE);
                searchFab.setOnClickListener(this);
            } else {
                searchFab.setVisibility(View.GONE);
            }

            // Both stored values are blanked each time the view is created. onCollectionClicked
            // later sets the collection type to "collection".
            LclPrefManager.instance().setCollectionType("");
            PreferencesManager.instance().setItinerary("");

            return rootView;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        Patch patch = HanselCrashReporter.getPatch(LclFnbFragment.class, "onActivityCreated", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
        } else {
            // mContext must be set before showUI, because updateUI, the response handler and every
            // event log use it, and the logs cast it to NewBaseActivity.
            mContext = getActivity();
            super.onActivityCreated(savedInstanceState);
            CleartripLocationUtil.fetchAreaFromLatLng(getActivity());
            showUI();
        }
    }

    /**
     * Time in milliseconds when the tab was last resumed. onCollectionClicked and onBackPressed
     * measure the time spent from it, and it stays 0 until the first onResume.
     */
    private long screenStartTime = 0;
    /**
     * Wish-list count the adapter was last drawn with. responsePaint sets it and onResume compares
     * against it.
     */
    long wishlistcount = 0;

    @Override
    public void onResume() {

        Patch patch = HanselCrashReporter.getPatch(LclFnbFragment.class, "onResume", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
                    .toPatchJoinPoint());
        } else {
            super.onResume();
            try {
                screenStartTime = System.currentTimeMillis();
                LclFnbPreferenceManager.instance().setScreenTime(screenStartTime);
                // The adapter is redrawn only when the count changed and an adapter exists. For
                // example, with 3 at paint time and 4 on return, changeFavIcon(4) runs and the
                // field becomes 4. With no adapter yet, the field is left as it was until
                // responsePaint sets it.
                long wlCount = WishListUtil.getWishListCount();
                if (wlCount != wishlistcount && adapter != null) {
                    adapter.changeFavIcon(wlCount);
                    adapter.notifyDataSetChanged();
                    wishlistcount = wlCount;
                }
            } catch (Exception ex) {
                CleartripUtils.handleException(ex);
            }
        }
    }

    @Override
    public void showUI() {

        Patch patch = HanselCrashReporter.getPatch(LclFnbFragment.class, "showUI", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
                    .toPatchJoinPoint());
        } else {
            // Repeat calls do nothing until onCreateView clears the flag. The flag is set right
            // after updateUI returns, which may be before a network response arrives.
            if (!isUILoaded) {
                dynamicView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                updateUI();
                isUILoaded = true;
            }
        }
    }

    public void updateUI() {

        Patch patch = HanselCrashReporter.getPatch(LclFnbFragment.class, "updateUI", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
                    .toPatchJoinPoint());
        } else {
            CacheDbController controller = new CacheDbController(getActivity());
            // A non-null cached body under this key skips the network entirely and is painted at
            // once.
            String response = controller.fetchValue("lcl_fnb_srp_res_key");
            if (response != null) {
                responsePaint(response);
            } else {
                CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
                client = new CleartripAsyncHttpClient();
                // The progress dialog is shown only when the host is the home activity class and
                // its animation is not running. Both response callbacks still call
                // hideProgressDialog.
                if (getActivity() instanceof CleartripHomeActivity && !((CleartripHomeActivity) getActivity()).isAnimationRunning) {
                    CleartripUtils.showProgressDialog(mContext, getString(R.string.progress_bar_srp));
                }
                // Request parameters are the country and currency map from LocalUtils plus the
                // stored city name and editorial=true. The stored city must be non-null here, or
                // the call throws before the request starts.
                HashMap<String, String> param = LocalUtils.getCountryCurrencyMap();
                param.put("city", LclPrefManager.instance().getCity().getCity());
                param.put("editorial", "true");
                client.get(getContext(), "lcl_fnb_srp", param, new SrpResponseHandler());
            }
        }
    }

    /**
     * As an inner class it calls the fragment's responsePaint, validJson and updateUI and uses its
     * mContext directly.
     */
    @HanselInclude
    class SrpResponseHandler extends CleartripHttpResponseHandler {

        @Override
        public void onSuccess(String response) {

            Patch patch = HanselCrashReporter.getPatch(SrpResponseHandler.class, "onSuccess", String.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
                        .toPatchJoinPoint());
            } else {
                // The response is cached first, so validJson can drop one that it rejects; the
                // dialog is hidden after painting.
                CacheDbController controller = new CacheDbController(getActivity());
                // The third argument is the configured value in minutes converted to milliseconds,
                // so a setting of 30 becomes 1,800,000.
                controller.insertValue("lcl_fnb_srp_res_key", response, TimeUnit.MINUTES.toMillis(LocalPropertyUtil.getLclFnBResponseLoadingTime()));
                responsePaint(response);
                CleartripUtils.hideProgressDialog(mContext);
            }
        }

        @Override
        public void onFailure(Throwable error, final String content) {

            Patch patch = HanselCrashReporter.getPatch(SrpResponseHandler.class, "onFailure", Throwable.class,
                    String.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content})
                        .toPatchJoinPoint());
            } else {
                try {
                    // validJson(content, false) returns true only when the body has no error codes
                    // and the device is offline. This branch then normally leads to the
                    // no-internet dialog, whose retry calls updateUI again.
                    if (validJson(content, false)) {
                        // The connection is checked a second time, so the toast appears only if
                        // the connection returned after validJson's own check.
                        if (CleartripUtils.CheckInternetConnection(mContext)) {
                            Toast.makeText(mContext, getString(R.string.oops_something_went_wrong_please),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            CleartripDeviceUtils.showNoInternetDialogBox(mContext, false, getString(R.string.try_again), new IStatusListener() {
                                @Override
                                public void okListener() {

                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener", null);
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                                .setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                                .setArguments(new Object[0]).toPatchJoinPoint());
                                    } else {
                                        // The retry goes back through updateUI, which checks the
                                        // cache again before making a new request.
                                        updateUI();
                                    }
                                }

                                @Override
                                public void cancelListener() {

                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                                .setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                                .setArguments(new Object[0]).toPatchJoinPoint());
                                    }
                                }
                            });
                        }
                    }
                    // Reached whenever nothing above throws, whether validJson accepted or
                    // rejected the body.
                    CleartripUtils.hideProgressDialog(mContext);
                } catch (Exception ex) {
                    // The raw failure body is logged before the exception is handled, for
                    // diagnosis.
                    Crashlytics.log(Log.ERROR, "res", content);
                    CleartripUtils.handleException(ex);
                }
            }
        }
    }

    @Override
    public void viewPagerOnPageSelected(int position, LclEditorialModel model) {

        Patch patch = HanselCrashReporter.getPatch(LclFnbFragment.class, "viewPagerOnPageSelected", int.class,
                LclEditorialModel.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{position, model}).toPatchJoinPoint());
        } else {
            if (userScrollChange) {
                // The type is "m" when offer details are present, otherwise "s" when the product
                // equals FNB ignoring case, otherwise "c", and "" for a null model. For example,
                // product "fnb" with empty offer details gives "s".
                String type = model != null ? !TextUtils.isEmpty(model.getOfferDetails()) ? "m"
                        : !TextUtils.isEmpty(model.getProduct()) && model.getProduct().equalsIgnoreCase("FNB") ? "s" : "c" : "";
                ((NewBaseActivity) mContext).addEventsToLogs(
                        LocalyticsConstants.FNB_CARAOSAL_EDITORIAL_HORIZONTAL_SCROLL,
                        LclCmnUtils.getEditorialLogMap(model, type),
                        ((NewBaseActivity) mContext).appRestoryedBySystem);
                // Cleared so that each swipe logs one event.
                userScrollChange = false;
            }
        }
    }

    @Override
    public void viewPagerOnPageScrollStateChanged(int state) {

        Patch patch = HanselCrashReporter.getPatch(LclFnbFragment.class, "viewPagerOnPageScrollStateChanged",
                int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{state}).toPatchJoinPoint());
        } else {
            // a drag followed by settling means the user swiped the pager
            if (previousState == 1 && state == 2) {
                userScrollChange = true;
            }
            // Stored on every call, including calls that set nothing, so the sequence 1, 0, 2 is
            // not counted as a swipe.
            previousState = state;
        }
    }

    @Override
    public void onClick(View view) {

        Patch patch = HanselCrashReporter.getPatch(LclFnbFragment.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view})
                    .toPatchJoinPoint());
        } else {
            switch (view.getId()) {

                case R.id.searchFab:
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("product", "fnb");
                    ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants.SEARCH_ICON_TAPPED,
                            hashMap,
                            ((NewBaseActivity) mContext).appRestoryedBySystem);
                    Intent i = new Intent(getActivity(), LclUniversalSearchResultsActivity.class);
                    i.putExtra("product", "fnb");
                    // Started for a result with request code 8892. The product "fnb" goes both
                    // into the logged event and into the intent extra.
                    startActivityForResult(i, 8892);
                    break;

                default:
                    break;
            }
        }
    }

    public void responsePaint(String response) {

        Patch patch = HanselCrashReporter.getPatch(LclFnbFragment.class, "responsePaint", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
                    .toPatchJoinPoint());
        } else {
            // A response that arrives after the fragment is detached is dropped: nothing is
            // painted and no model is stored.
            if (isAdded()) {
                dynamicView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // The model is stored before validation because validJson(response, true) reads
                // this stored model rather than parsing the string itself.
                LclCollectionsApiModel collectionsModel = CleartripSerializer.deserialize(response, LclCollectionsApiModel.class, "deserialize FNB collections => showUI => LclFnbFragment ");
                LclPrefManager.instance().setLclFnBCollectionsApiModel(collectionsModel);
                // This check rejects only a model with neither categories nor collections. A null
                // model passes and reaches the list setup with null collections.
                if (validJson(response, true)) {

                    if (collectionsModel != null) {
                        // The sid is always copied from the model, while the sell currency is
                        // replaced only when the response carries a non-empty one.
                        LclPrefManager.instance().setSid(collectionsModel.getSid());
                        if (!TextUtils.isEmpty(collectionsModel.getScr())) {
                            PreferencesManager.instance().setSellCurrency(collectionsModel.getScr());
                        }
                        // The home-page event is logged only when the helper returns a non-empty
                        // map.
                        HashMap<String, Object> map = LclCmnUtils.getHomePageEvent(collectionsModel, Product.LOCAL_FNB);
                        if (!map.isEmpty()) {
                            ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants.LOCAL_HOME_PAGE_VIEWED,
                                    map,
                                    ((NewBaseActivity) mContext).appRestoryedBySystem);
                        }

                        // Fields that do not apply to the home page are filled with "NA" or -1,
                        // and the city falls back to "" when the response has no city name.
                        ArrayMap<String, Object> data = new ArrayMap<>();
                        data.put("event type", "fnb home viewed");
                        data.put("last event type", ClevertapPrefManager.instance().getLastEventType(mContext));
                        data.put("city", collectionsModel.getCity() != null && !TextUtils.isEmpty(collectionsModel.getCity().getName()) ? collectionsModel.getCity().getName() : "");
                        data.put("user location", ClevertapPrefManager.instance().getUserLocation(mContext));
                        data.put("collection name", "NA");
                        data.put("collection type", "NA");
                        data.put("activity name", "NA");
                        data.put("price", -1);
                        data.put("activity location", "NA");
                        data.put("distance", -1);
                        data.put("dx", -1);
                        data.put("srp position", -1);
                        data.put("platform","android");
                        AnalyticsLogger.addToLogs("local page viewed", data, mContext);
                    }

                    ArrayList<LclCollection> collections = collectionsModel == null ? null : collectionsModel.getCollections();
                    tabLayoutParent.setVisibility(View.GONE);
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    try {
                        // Apart from a patch, the listener only calls the default scroll
                        // implementations.
                        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                                Patch patch = HanselCrashReporter.getPatch(getClass(), "onScrolled",
                                        RecyclerView.class, int.class, int.class);
                                if (patch != null) {
                                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                            .setClassOfMethod(patch.getClassForPatch())
                                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                                            .setArguments(new Object[]{recyclerView, dx, dy}).toPatchJoinPoint());
                                } else {
                                    super.onScrolled(recyclerView, dx, dy);
                                }
                            }

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                                Patch patch = HanselCrashReporter.getPatch(getClass(), "onScrollStateChanged",
                                        RecyclerView.class, int.class);
                                if (patch != null) {
                                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                            .setClassOfMethod(patch.getClassForPatch())
                                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                                            .setArguments(new Object[]{recyclerView, newState}).toPatchJoinPoint());
                                } else {
                                    super.onScrollStateChanged(recyclerView, newState);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        CleartripUtils.handleException(ex);
                    }
                    adapter = new CollectionsGridRecyclerAdapter(getActivity(),
                            collections, Product.LOCAL_FNB);
                    adapter.setCollectionsAdapterListener(this);
                    // Reads back the model stored above, so it is collectionsModel itself, and the
                    // editorial is skipped when that model is null.
                    LclCollectionsApiModel fnbModel = LclPrefManager.instance().getLclFnBCollectionsApiModel();
                    if (fnbModel != null) {
                        adapter.setUpEditorial(fnbModel.getEditorial());
                    }
                    recyclerView.setAdapter(adapter);
                    HeaderDecorator decorator = new HeaderDecorator(adapter, 0);
                    recyclerView.addItemDecoration(decorator);
                    recyclerView.setSynchronizedView(tabLayoutParent);
                    // Takes the baseline count so that onResume redraws the adapter only after the
                    // wish list changes.
                    wishlistcount = WishListUtil.getWishListCount();
                    Bundle params = new Bundle();
                    params.putString("fb_content_type",
                                    Product.LOCAL_FNB.getName());
                    params.putString("fb_content_id", "2");
                    CleartripUtils.logEventsToFacebookWithParam(mContext,
                            "fb_mobile_content_view", params);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        Patch patch = HanselCrashReporter.getPatch(LclFnbFragment.class, "onItemClick", View.class, int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{view, position}).toPatchJoinPoint());
        }
    }

    @Override
    public void onCollectionClicked(final LclCollection lclCollection, final int position) {

        Patch patch = HanselCrashReporter.getPatch(LclFnbFragment.class, "onCollectionClicked", LclCollection.class,
                int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{lclCollection, position}).toPatchJoinPoint());
        } else {

            // Read before any state changes, for use only by the crash log in the outer catch.
            LclCollectionsApiModel fnBCollectionsApiModel = LclPrefManager.instance().getLclFnBCollectionsApiModel();

            // The selected collection is blanked before the listing call and set to this
            // collection's name after it returns.
            LclFnbPreferenceManager.instance().setFnbSelectedCollection("");
            LclPrefManager.instance().setIsPougc("n");
            LclPrefManager.instance().setCollectionType("collection");
            try {

                // A null stored model or city makes the listing call throw. That lands in the
                // outer catch, which shows the error toast and skips the logging below.
                if (isAdded()) {
                    try {
                        CollectionClickedModel collectionClickedModel = new CollectionClickedModel();
                        collectionClickedModel.setId(String.valueOf(lclCollection.getId()));
                        collectionClickedModel.setName(lclCollection.getName());
                        collectionClickedModel.setSource("collection");
                        collectionClickedModel.setProduct(Product.LOCAL_FNB.getName());

                        LclPrefManager.instance().setCollectionClickedModel(collectionClickedModel);

                    } catch (Exception e) {
                        // On any failure, an empty model still replaces the previous click's
                        // model.
                        LclPrefManager.instance().setCollectionClickedModel(new CollectionClickedModel());
                        CleartripUtils.handleException(e);
                    }
                    LclCmnUtils.makeTtdorFnBListingCall(getActivity(), String.valueOf(lclCollection.getId()), LclPrefManager.instance().getLclFnBCollectionsApiModel().getCity().getId(), Product.LOCAL_FNB.getName(), false);
                }
                LclFnbPreferenceManager.instance().setFnbSelectedCollection(lclCollection.getName());
                LclFnbPreferenceManager.instance().clearEditorialData();
                LclFnbPreferenceManager.instance().setSelectedActivityPosition(-1);
                LclFnbPreferenceManager.instance().setFnbSelectedCollectionPosition(position);

                // Falls back to "" when the stored model, its city or the city name is missing.
                String cityName = "";
                if (LclPrefManager.instance().getLclFnBCollectionsApiModel() != null
                        && LclPrefManager.instance().getLclFnBCollectionsApiModel().getCity() != null &&
                        !TextUtils.isEmpty(LclPrefManager.instance()
                                .getLclFnBCollectionsApiModel().getCity().getName())) {
                    cityName= LclPrefManager.instance().getLclFnBCollectionsApiModel().getCity().getName();
                }



                try {
                    // Logs a page-viewed event with the time elapsed since screenStartTime and
                    // "fnb search" as the next event. The helper's "srp position" entry is removed
                    // first.
                    ArrayMap<String, Object> data = AnalyticsHelper.getDefaultLocalPageViewedMap("fnb home viewed", cityName);
                    data.put("next event type", "fnb search");
                    data.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
                    if(data.containsKey("srp position")) {
                        data.remove("srp position");
                    }
                    AnalyticsHelper.logCleverTapLocalPageViewedWithTime(mContext, data);
                    AnalyticsHelper.logCleverTapLocalSearch(getActivity(), "fnb search", "collection", lclCollection.getName(), cityName);
                } catch (Exception ex) {
                    CleartripUtils.handleException(ex);
                }
                try {
                    HashMap<String, Object> map = new HashMap<>();

                    map.put("cid", lclCollection.getId());
                    map.put("cn", lclCollection.getName());
                    map.put("pn", "fb");
                    map.put("pcc", position);


                    // A collection with count 1 logs an activity-details event with placeholder
                    // values, then the collection event with the same map. For example, count 1
                    // gives two events with n = 1, and count 5 gives one event with n = 5.
                    if (lclCollection.getCount() == 1) {
                        map.put("eid", -1);
                        map.put("en", "NA");
                        map.put("et", "NA");
                        map.put("n", 1);
                        map.put("pa", -1);
                        map.put("aid", -1);
                        map.put("an", "NA");
                        map.put("lat", LclLocalyticsConstants.NO_LAT_LONG_CONSTANT);
                        map.put("lng", LclLocalyticsConstants.NO_LAT_LONG_CONSTANT);
                        map.put("loc", "NA");
                        map.put("p", -1);
                        map.put("pougc", LclPrefManager.instance().getIsPougc()  );
                        ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_DETAILS_CLICKED,
                                map,
                                ((NewBaseActivity) mContext).appRestoryedBySystem);

                    } else {
                        map.put("n", lclCollection.getCount());

                    }
                    ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants.FNB_COLLECTION_CLICKED,
                            map,
                            ((NewBaseActivity) mContext).appRestoryedBySystem);

                    // Uses the same page name "fb" as the collection event's "pn" entry.
                    logLocalHomePageActivity("fb");
                } catch (Exception ex) {
                    CleartripUtils.handleException(ex);
                }

            } catch (Exception ex) {
                // The stored model is serialized into the crash log only when it existed at the
                // start of the click.
                Toast.makeText(getActivity(), getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();
                if (fnBCollectionsApiModel != null) {
                    Crashlytics.log(Log.ERROR, "sc", CleartripSerializer.serialize(fnBCollectionsApiModel, LclCollectionsApiModel.class, "onCollectionClicked"));
                }
                CleartripUtils.handleException(ex);
            }
        }
    }

    @Override
    public void onBackPressed() {

        Patch patch = HanselCrashReporter.getPatch(LclFnbFragment.class, "onBackPressed", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
                    .toPatchJoinPoint());
        } else {
            // The base handling runs first. Any failure in the analytics below is caught, so it
            // cannot affect navigation.
            super.onBackPressed();
            try {

                // getCity() itself must be non-null; otherwise the catch handles the exception and
                // no event is logged. Only a null city name falls back to "NA".
                ArrayMap<String, Object> data = AnalyticsHelper.getDefaultLocalPageViewedMap("fnb home viewed", LclPrefManager.instance().getCity().getCity() != null ? LclPrefManager.instance().getCity().getCity() : "NA");
                data.put("next event type", "back");
                data.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
                AnalyticsHelper.logCleverTapLocalPageViewedWithTime(mContext, data);
            } catch (Exception ex) {
                CleartripUtils.handleException(ex);
            }
        }
    }

    @Override
    public void onCityPickerClicked() {

        Patch patch = HanselCrashReporter.getPatch(LclFnbFragment.class, "onCityPickerClicked", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
                    .toPatchJoinPoint());
        } else {
            ((LocalFragment) getParentFragment()).launchCityPick(false);
            // The parent fragment is cast to LocalFragment. Only the logging call is wrapped in a
            // try, so a failure in launchCityPick is not caught here.
            try {
                ((LocalFragment) getParentFragment()).logCleverTapCityClickEvent();
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }


    /**
     * Returns false and switches to the error layout in four cases: a success whose stored model
     * has neither categories nor collections, a failure body with error codes, a failure while
     * online, or any exception. Otherwise it returns true, and noCityInfoTxt is left unchanged.
     */
    public boolean validJson(String response, boolean isSuccessful) {

        // Starts as true so that any case not rejected below reports valid. A patch's result
        // replaces it without running the checks.
        boolean valid = true;
        Patch patch = HanselCrashReporter.getPatch(LclFnbFragment.class, "validJson", String.class, boolean.class);
        if (patch != null) {
            valid = Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{response, isSuccessful}).toPatchJoinPoint()));
        } else {


            try {
                if (isSuccessful) {

                    LclCollectionsApiModel collectionsApiModel = LclPrefManager.instance().getLclFnBCollectionsApiModel();

                    // Rejects only when both lists are null. For example, empty collections with
                    // null categories still count as valid, and a null model is never rejected
                    // here.
                    if (collectionsApiModel != null && collectionsApiModel.getCategories() == null
                            && collectionsApiModel.getCollections() == null) {
                        try {
                            if (collectionsApiModel.getCity() != null &&
                                    !TextUtils.isEmpty(collectionsApiModel.getCity().getName())) {
                                // The message is the resource prefix followed by the response's
                                // city name, or by the stored city when the response has none.
                                noCityInfoTxt.setText(getString(R.string.we_dont_have_any_activity_in) + collectionsApiModel.getCity().getName());
                            } else {
                                noCityInfoTxt.setText(getString(R.string.we_dont_have_any_activity_in) + LclPrefManager.instance().getCity().getCity());
                            }
                        } catch (Exception ex) {
                            // Any exception while building the message, such as a null stored
                            // city, falls back to a message without a city name.
                            noCityInfoTxt.setText(getString(R.string.we_dont_have_any_activity_in_your_city));
                            Crashlytics.log(Log.ERROR, "res", response);
                            CleartripUtils.handleException(ex);
                        }
                        valid = false;
                    }

                } else {
                    LclErrorResponse errorResponse = CleartripSerializer.deserialize(response,
                            LclErrorResponse.class, "validJson");
                    if (errorResponse != null && errorResponse.getLclErrorCodes() != null
                            && !errorResponse.getLclErrorCodes().isEmpty()) {
                        noCityInfoTxt.setText(getString(R.string.error_msg_home_screen));
                        valid = false;
                    }
                    else if(CleartripUtils.CheckInternetConnection(mContext)){
                        noCityInfoTxt.setText(getString(R.string.error_msg_home_screen));
                        valid = false;
                    }
                    // Logged on every failure path, even when errorResponse is null.
                    LclCmnUtils.logLocalAppError(errorResponse, "fnb", getString(R.string.error_msg_home_screen));
                }
            } catch (Exception ex) {
                noCityInfoTxt.setText(getString(R.string.error_msg_home_screen));
                Crashlytics.log(Log.ERROR, "res", response);
                CleartripUtils.handleException(ex);
                valid = false;
            }
            // On rejection, the cached body is deleted so the next updateUI fetches again, and the
            // stored model is cleared. Both content views are hidden, and the error layout is
            // shown with an exclamation image and a city button.
            if (valid == false) {
                CacheDbController controller = new CacheDbController(getActivity());
                controller.deleteValue("lcl_fnb_srp_res_key");
                LclPrefManager.instance().setLclFnBCollectionsApiModel(null);
                dynamicView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                noLctnIv.setImageResource(R.drawable.lcl_exclamation);
                // The button's listener is replaced on every rejection and asks the parent
                // LocalFragment to pick another city.
                cityPick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                    .setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                        } else {
                            ((LocalFragment) getParentFragment()).pickAnotherCity();

                        }
                    }
                });
                noCityLyt.setVisibility(View.VISIBLE);
                // The search button stays hidden until onCreateView runs again.
                searchFab.setVisibility(View.GONE);
            }
        }


        return valid;
    }


    public void logLocalHomePageActivity(String pageName) {

        Patch patch = HanselCrashReporter.getPatch(LclFnbFragment.class, "logLocalHomePageActivity", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{pageName})
                    .toPatchJoinPoint());
        } else {
            try {
                HashMap<String, Object> map = new HashMap<>();
                map.put("pn", pageName);
                // getCity() must be non-null. A null city name is logged as "NA", and any other
                // failure is handled by the catch without logging.
                if (LclPrefManager.instance().getCity().getCity() != null)
                    map.put("cty", LclPrefManager.instance().getCity().getCity());
                else
                    map.put("cty", "NA");

                map.put("search_type", "collections");
                ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants.LOCAL_HOME_PAGE_ACTIVITY,
                        map,
                        ((NewBaseActivity) mContext).appRestoryedBySystem);
            } catch (Exception ex) {
                CleartripUtils.handleException(ex);
            }
        }
    }

}
