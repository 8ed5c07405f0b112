/*
 * Runs the local search screen in one of two modes chosen in onCreate. In url mode a single
 * request loads at once. In typed mode each edit goes through onSearchTextChanged, which debounces
 * into loadResults. Every request stores its own response handler in searchResponseHandler, and
 * replies from any older handler are dropped. showResults groups the accepted items into
 * resultsByProduct, builds tabs from it and fills the one shared adapter. Tab taps swap the
 * adapter's rows, and successful typed searches are kept in LclPrefManager as a list of at most
 * five.
 */
package com.quanetia.android.local.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.custom.view.CTTabLayout;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.common.utils.LocalConstants;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Search across the local products of the current city. Started either with "product"
 * ("ttd", "fnb" or "events": the search is scoped to that tab) or, from a "search" tile of the
 * home page, with "url" (a callback url whose results are shown at once) and "id".
 * Typed text (2 characters or more, after a short pause) does GET lcl_universal_search; the
 * results are the same items the home page shows (WishListModel), grouped in tabs by product, and
 * a tap goes through LclCmnUtils.onClickLclHome like a home page tile. Searched texts are kept as
 * recent searches.
 */
@HanselInclude
public class LclUniversalSearchResultsActivity extends NewBaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    /**
     * Trimmed text shorter than this never reaches the server; it clears the results and shows
     * recent searches instead.
     */
    private static final int MIN_SEARCH_LENGTH = 2;
    /**
     * Each edit cancels the queued search, so a request is sent only after 400 ms with no further
     * change.
     */
    private static final long SEARCH_DELAY_MILLIS = 400;
    /**
     * Map key and tab for the full result list; items with no product are listed only under it.
     */
    private static final String ALL = "all";

    @Bind(R.id.calc_clear_txt)
    LinearLayout calc_clear_txt;
    @Bind(R.id.editProgressBarLocal)
    ProgressBar editProgressBarLocal;
    @Bind(R.id.filter_listing_edittext)
    EditText filter_listing_edittext;
    @Bind(R.id.lthf_tab_layout)
    CTTabLayout collectionTabLayout;
    @Bind(R.id.lthf_tab_layout_parent)
    LinearLayout tabLayoutParent;
    @Bind(R.id.noResultsLyt)
    LinearLayout noResultsLyt;
    @Bind(R.id.noResultsTxt)
    TextView noResultsTxt;
    @Bind(R.id.noTxt)
    TextView noTxt;
    @Bind(R.id.productIcon)
    ImageView productIcon;
    @Bind(R.id.productTxt)
    TextView productTxt;
    @Bind(R.id.recentLyt)
    LinearLayout recentLyt;
    @Bind(R.id.recentSearchLyt)
    LinearLayout recentSearchLyt;
    @Bind(R.id.searchResultsLyt)
    RelativeLayout searchResultsLyt;
    @Bind(R.id.searchResultsTxt)
    TextView searchResultsTxt;
    @Bind(R.id.search_details_lyt)
    LinearLayout search_details_lyt;
    @Bind(R.id.search_details_recycler_view)
    RecyclerView search_details_recycler_view;
    @Bind(R.id.search_recycler_View)
    RecyclerView search_recycler_View;
    @Bind(R.id.travelLyt)
    LinearLayout travelLyt;
    @Bind(R.id.travelProductLyt)
    RelativeLayout travelProductLyt;

    /**
     * Null or empty means an unscoped search: the product header is hidden and no "product"
     * parameter is sent.
     */
    private String product;
    /**
     * Runs the debounced search; pendingSearch is the one queued run, kept so it can be removed
     * again.
     */
    private final Handler searchHandler = new Handler();
    private Runnable pendingSearch;
    /**
     * The handler of the latest request. Callbacks compare themselves to it, and null means no
     * reply is wanted.
     */
    private CleartripHttpResponseHandler searchResponseHandler;
    /**
     * Insertion order sets tab order: ALL first, then each product in the order it first appears
     * in the results.
     */
    private final LinkedHashMap<String, List<WishListModel>> resultsByProduct = new LinkedHashMap<>();
    /**
     * One adapter for both lists; tabs only change which items it holds.
     */
    private final SearchAdapter resultsAdapter = new SearchAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_universal_search_act);
        ButterKnife.bind(this);
        product = getIntent().getStringExtra("product");
        String url = getIntent().getStringExtra("url");

        setUpActionBarHeaderBlack(getString(R.string.lcl_search_title), "");
        search_recycler_View.setLayoutManager(new LinearLayoutManager(this));
        search_recycler_View.setAdapter(resultsAdapter);
        search_details_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        collectionTabLayout.addOnTabSelectedListener(this);
        calc_clear_txt.setOnClickListener(this);
        // Runs before the mode split, so url mode also shows the product header when "product" is
        // given.
        showProductHeader();

        if (!TextUtils.isEmpty(url)) {
            // A "search" tile: its results are fetched from the callback url, no typing needed.
            travelLyt.setVisibility(View.GONE);
            search_details_lyt.setVisibility(View.VISIBLE);
            search_details_recycler_view.setAdapter(resultsAdapter);
            loadResults(url, null);
            // Returning here means the text watcher and recent searches are never set up, so the
            // field never starts a search in url mode.
            return;
        }

        // The typed search: its field stands in the action bar's search row, in the title's place.
        setUpActionBarHeaderForSearch();
        toolbar.setTitle(null);
        search_details_lyt.setVisibility(View.GONE);
        filter_listing_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so "  a " counts as one character and does not start a search.
                onSearchTextChanged(s.toString().trim());
            }
        });
        showRecentSearches();
    }

    /**
     * Shows the "search in" header and hint only when a product was given, naming it through
     * getProductName.
     */
    private void showProductHeader() {
        if (TextUtils.isEmpty(product)) {
            travelProductLyt.setVisibility(View.GONE);
            return;
        }
        travelProductLyt.setVisibility(View.VISIBLE);
        productTxt.setText(getString(R.string.lcl_search_in, getProductName(product)));
        filter_listing_edittext.setHint(getString(R.string.lcl_search_in, getProductName(product)));
    }

    /**
     * The three product keys and "fitness" match in any case, while ALL must match exactly. Any
     * other key is shown unchanged, e.g. "spa" stays "spa".
     */
    private String getProductName(String productKey) {
        if ("ttd".equalsIgnoreCase(productKey)) return getString(R.string.lcl_search_product_ttd);
        if ("fnb".equalsIgnoreCase(productKey)) return getString(R.string.lcl_search_product_fnb);
        if ("events".equalsIgnoreCase(productKey)) return getString(R.string.lcl_search_product_events);
        if ("fitness".equalsIgnoreCase(productKey)) return getString(R.string.lcl_search_product_fitness);
        if (ALL.equals(productKey)) return getString(R.string.lcl_search_product_all);
        return productKey;
    }

    /**
     * Worked example: typing p, pi, piz quickly clears on "p", queues "pi", then cancels that and
     * queues "piz", so one request goes out 400 ms after the last key.
     */
    private void onSearchTextChanged(final String text) {
        calc_clear_txt.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        if (pendingSearch != null) {
            searchHandler.removeCallbacks(pendingSearch);
        }
        if (text.length() < MIN_SEARCH_LENGTH) {
            // Dropping the handler makes any reply still in flight ignored, so it cannot replace
            // the recent searches with stale results.
            searchResponseHandler = null;
            editProgressBarLocal.setVisibility(View.GONE);
            searchResultsLyt.setVisibility(View.GONE);
            noResultsLyt.setVisibility(View.GONE);
            tabLayoutParent.setVisibility(View.GONE);
            showRecentSearches();
            return;
        }
        pendingSearch = new Runnable() {
            @Override
            public void run() {
                loadResults(null, text);
            }
        };
        searchHandler.postDelayed(pendingSearch, SEARCH_DELAY_MILLIS);
    }

    /**
     * GET lcl_universal_search (country/currency, "text", "city", "product") or the given
     * callback url. Only the answer of the latest request is shown.
     */
    private void loadResults(String callbackUrl, final String text) {
        // Recent searches are hidden while a request runs and come back only through
        // showRecentSearches.
        editProgressBarLocal.setVisibility(View.VISIBLE);
        recentLyt.setVisibility(View.GONE);
        HashMap<String, String> params = LocalUtils.getCountryCurrencyMap();
        final CleartripHttpResponseHandler handler = new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // An identity check. A newer loadResults, short text or onDestroy has replaced or
                // cleared the field, so this stale reply is ignored.
                if (searchResponseHandler != this) return;
                editProgressBarLocal.setVisibility(View.GONE);
                showResults(parseResults(response), text);
            }

            @Override
            public void onFailure(Throwable e, String response) {
                super.onFailure(e, response);
                if (searchResponseHandler != this) return;
                editProgressBarLocal.setVisibility(View.GONE);
                // A failure is shown as an empty result, which means the "no results" message.
                showResults(new ArrayList<WishListModel>(), text);
            }
        };
        // Stored before the request is sent, so this handler's own reply passes the check in
        // onSuccess and onFailure.
        searchResponseHandler = handler;
        if (!TextUtils.isEmpty(callbackUrl)) {
            // The callback url gets only the base country/currency parameters. text is null here,
            // so nothing is saved as a recent search and the generic no-results text is used.
            new CleartripAsyncHttpClient().getWithCallBackUrl(this, callbackUrl, null, params, LocalConstants.LCL_UNIV_SEARCH, handler);
        } else {
            params.put("text", text);
            // A null city name is sent as an empty string rather than left out.
            params.put("city", LclPrefManager.instance().getCity().getCity() != null ? LclPrefManager.instance().getCity().getCity() : "");
            if (!TextUtils.isEmpty(product)) params.put("product", product);
            new CleartripAsyncHttpClient().get(this, LocalConstants.LCL_UNIV_SEARCH, params, handler);
        }
    }

    /**
     * Response: {"results":[item, ...]} or a bare array of items, each item shaped like a home
     * page tile (type, id, title, subtitle, image, callback, product).
     */
    private List<WishListModel> parseResults(String response) {
        // Cases: {"results":[...]} has its array deserialized. An object without "results" gives
        // an empty list. Any other non-empty text is handed to the deserializer as an array. An
        // empty response or any exception also ends in an empty list, so callers never see null.
        List<WishListModel> results = null;
        try {
            String array = response;
            if (!TextUtils.isEmpty(response) && response.trim().startsWith("{")) {
                JSONObject object = new JSONObject(response);
                array = object.has("results") ? object.getJSONArray("results").toString() : null;
            }
            if (!TextUtils.isEmpty(array)) {
                results = CleartripSerializer.deserialize(array, new TypeToken<ArrayList<WishListModel>>() {
                }.getType(), "LclUniversalSearchResultsActivity");
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return results != null ? results : new ArrayList<WishListModel>();
    }

    private void showResults(List<WishListModel> results, String text) {
        // Earlier groups and tabs are dropped first, so nothing from a previous search survives
        // the rebuild.
        resultsByProduct.clear();
        collectionTabLayout.removeAllTabs();
        if (results.isEmpty()) {
            searchResultsLyt.setVisibility(View.GONE);
            tabLayoutParent.setVisibility(View.GONE);
            noResultsLyt.setVisibility(View.VISIBLE);
            noTxt.setText(getString(R.string.lcl_search_no_results_title));
            noResultsTxt.setText(TextUtils.isEmpty(text) ? getString(R.string.lcl_search_no_results)
                    : getString(R.string.lcl_search_no_results_for, text));
            // The adapter is emptied too, so old rows do not stay under the no-results message.
            resultsAdapter.setItems(results);
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            // Only searches that found something are remembered, and only typed ones, since url
            // mode passes null text.
            addRecentSearch(text);
        }
        noResultsLyt.setVisibility(View.GONE);
        searchResultsLyt.setVisibility(View.VISIBLE);
        searchResultsTxt.setText(getResources().getQuantityString(R.plurals.lcl_search_results_count, results.size(), results.size()));
        // ALL holds the whole list, so the adapter's first content matches the first tab.
        resultsByProduct.put(ALL, results);
        for (WishListModel model : results) {
            // Keys are lowercased, so "TTD" and "ttd" share a tab. Items with no product, or with
            // product "all", stay only in ALL. Example: ttd, TTD, fnb and one with no product give
            // all(4), ttd(2), fnb(1).
            String key = TextUtils.isEmpty(model.getProduct()) ? ALL : model.getProduct().toLowerCase();
            if (ALL.equals(key)) continue;
            if (!resultsByProduct.containsKey(key)) resultsByProduct.put(key, new ArrayList<WishListModel>());
            resultsByProduct.get(key).add(model);
        }
        // Tabs only help when the results span more than one product.
        if (resultsByProduct.size() > 2) {
            tabLayoutParent.setVisibility(View.VISIBLE);
            for (String key : resultsByProduct.keySet()) {
                // The tag carries the map key that onTabSelected looks up.
                collectionTabLayout.addTab(collectionTabLayout.newTab().setText(getProductName(key)).setTag(key));
            }
        } else {
            tabLayoutParent.setVisibility(View.GONE);
        }
        resultsAdapter.setItems(results);
    }

    /**
     * Rebuilt from scratch on each call; hidden when the list is empty or in url mode.
     */
    private void showRecentSearches() {
        recentSearchLyt.removeAllViews();
        ArrayList<String> recent = LclPrefManager.instance().getRecentSearches();
        if (recent.isEmpty() || !TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            recentLyt.setVisibility(View.GONE);
            return;
        }
        recentLyt.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final String query : recent) {
            TextView row = (TextView) inflater.inflate(R.layout.lcl_universal_search_recent_item, recentSearchLyt, false);
            row.setText(query);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Filling the field fires the text watcher, so tapping a recent row runs that
                    // search after the usual delay.
                    filter_listing_edittext.setText(query);
                    filter_listing_edittext.setSelection(query.length());
                }
            });
            recentSearchLyt.addView(row);
        }
    }

    /**
     * Moves a repeat to the front instead of adding it twice, then keeps the newest five. Example:
     * [a,b,c,d,e] plus "f" becomes [f,a,b,c,d].
     */
    private void addRecentSearch(String text) {
        ArrayList<String> recent = LclPrefManager.instance().getRecentSearches();
        recent.remove(text);
        recent.add(0, text);
        while (recent.size() > 5) recent.remove(recent.size() - 1);
        LclPrefManager.instance().setRecentSearches(recent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.calc_clear_txt) {
            // The empty text goes through the text watcher, which hides results and shows recent
            // searches again.
            filter_listing_edittext.setText("");
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A missing tag or unknown key leaves the current rows as they are.
        Object key = tab.getTag();
        List<WishListModel> items = key == null ? null : resultsByProduct.get(key);
        if (items != null) resultsAdapter.setItems(items);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops a queued search and makes a late reply ignored, so neither touches views after
        // destroy.
        if (pendingSearch != null) searchHandler.removeCallbacks(pendingSearch);
        searchResponseHandler = null;
        super.onDestroy();
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "Local Universal Search";
    }

    /**
     * One row per result: title, subtitle and the product it belongs to.
     */
    class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.Holder> {
        /**
         * The adapter keeps its own list and copies into it, so clearing or regrouping the source
         * lists later does not change the rows shown.
         */
        private final List<WishListModel> items = new ArrayList<>();

        void setItems(List<WishListModel> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcl_universal_search_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final WishListModel model = items.get(position);
            holder.title.setText(model.getTitle());
            holder.subtitle.setText(model.getSubtitle());
            // The subtitle row collapses when empty, so titles without one take less space.
            holder.subtitle.setVisibility(TextUtils.isEmpty(model.getSubtitle()) ? View.GONE : View.VISIBLE);
            // Unknown product keys show as they are, and a missing product shows nothing.
            holder.product.setText(TextUtils.isEmpty(model.getProduct()) ? "" : getProductName(model.getProduct()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from opening the item is passed to handleException instead of
                    // escaping the click.
                    try {
                        LclCmnUtils.onClickLclHome(LclUniversalSearchResultsActivity.this, model);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView subtitle;
            final TextView product;

            Holder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.lcl_search_item_title);
                subtitle = (TextView) itemView.findViewById(R.id.lcl_search_item_subtitle);
                product = (TextView) itemView.findViewById(R.id.lcl_search_item_product);
            }
        }
    }
}
