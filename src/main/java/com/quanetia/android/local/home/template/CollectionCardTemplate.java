/*
 * Shows a titled, horizontally scrolling row of cards whose data source is chosen by the
 * template's type code. Every constructor goes through initUI. initUI inflates the layout into
 * this LinearLayout, binds the four views, and makes the show-more view open the wishlist screen
 * for the saved city. drawUI then sets the texts and picks either the template's own list, the
 * city's wishlist up to a limit, or the city's recent searches. It builds a HomeCardAdapter for
 * that data and attaches it with a horizontal LinearLayoutManager. The click listener reaches the
 * adapter only inside drawUI, so it must be set before drawUI is called.
 */
package com.quanetia.android.local.home.template;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.LclWishlistActivity;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.home.Template;
import com.quanetia.android.local.home.adapter.HomeCardAdapter;
import com.quanetia.android.local.home.interfaces.OnHomeItemClickListener;
import com.quanetia.android.local.home.interfaces.TemplateInterface;
import com.quanetia.android.local.recentsearch.RecentSearchDataSource;
import com.quanetia.android.local.wishlist.WishListUtil;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;

@HanselInclude
public class CollectionCardTemplate extends LinearLayout implements TemplateInterface {


    @Bind(R.id.show_more)
    View showMore;
    @Bind(R.id.horizontalScrollView)
    RecyclerView horizontalRecyclerView;
    @Bind(R.id.header)
    TextView header;
    @Bind(R.id.subheader)
    TextView subHeader;

    Context mContext;
    LayoutInflater inflater;
    OnHomeItemClickListener onHomeItemClickListener;
    /**
     * Wishlist limit used by the "t_w" branch when the template's max is 0.
     */
    static final int DEFAULT_WISHLIST_LIMIT = 5;
    Template template;
    /**
     * Rebuilt on every drawUI call, so each call discards the previous adapter.
     */
    HomeCardAdapter adapter = null;

    public CollectionCardTemplate(Context context) {
        super(context);
        initUI(context, null);
    }

    public CollectionCardTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context, attrs);
    }

    public CollectionCardTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initUI(context, attrs);
    }
    @TargetApi(21)
    public CollectionCardTemplate(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initUI(context, attrs);
    }

    /**
     * Only stored here, so a listener set after drawUI does not reach the adapter that is already
     * attached.
     */
    public void setOnHomeItemClickListener(OnHomeItemClickListener onHomeItemClickListener) {

        this.onHomeItemClickListener = onHomeItemClickListener;
    }

    private void initUI(final Context context, AttributeSet attrs) {

        mContext = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view must come before ButterKnife.bind, because the binder's required
        // lookups search this view's children.
        inflater.inflate(R.layout.lcl_collection_card_template, this, true);
        ButterKnife.bind(this);

        if (attrs != null) {
            // The array is recycled once index reaches count, including when count is 0.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CleartripPaymentLayout);
            int count = typedArray.getIndexCount();
            for (int index = 0; ; index++) {
                if (index >= count) {
                    typedArray.recycle();
                    break;
                }
                typedArray.getIndex(index);
            }
        }

        showMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LclWishlistActivity.class);

                Bundle b = new Bundle();
                // The screen receives the saved city's name, or an empty string when no city is
                // saved.
                b.putString("name", LclPrefManager.instance().getCity() != null ? LclPrefManager.instance().getCity().getCity() : "");
                intent.putExtras(b);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void drawUI(Template template) {



        this.template = template;

        header.setText(template.getTitle());
        subHeader.setText(template.getSubtitle());

        // This is the default visibility; the "t_w" branch below overrides it from the wishlist
        // size.
        showMore.setVisibility(template.isShowmore()  ? View.VISIBLE:View.GONE);

        String city = "";

        if (LclPrefManager.instance().getCity() != null) {
            city =LclPrefManager.instance().getCity().getCity();
        }

        // Codes "t_al" and the fallback build the adapter from the template's own list, while
        // "t_w" and "t_rv" build it from lists loaded for the city. The two constructor forms take
        // the int and the list in opposite order.
        if (template.getTemplate().equals("t_al")) {
            adapter = new HomeCardAdapter(mContext, template.getTemplate(), 2, template.getList());
        } else if (template.getTemplate().equals("t_w")) {

            // For example, a max of 0 gives a limit of 5, and a max of 8 gives 8.
            int number = template.getMax() != 0 ? template.getMax() : DEFAULT_WISHLIST_LIMIT;

            // For example, with 6 wishlist items and a limit of 5, show-more is visible; with
            // exactly 5 it is hidden. This ignores isShowmore.
            if (WishListUtil.getWishListCount() > number) {
                showMore.setVisibility(View.VISIBLE);
            } else {
                showMore.setVisibility(View.GONE);
            }

           ArrayList<WishListModel> list = WishListUtil.getWishlistForCityWithLimit(mContext, city, String.valueOf(number));

            adapter = new HomeCardAdapter(mContext, template.getTemplate(), list, 2);


        } else if (template.getTemplate().equals("t_rv")) {


            RecentSearchDataSource recentSearchDataSource = new RecentSearchDataSource();
           // Up to 5 recent searches for the city are requested, with the limit passed as a
           // string.
           ArrayList<WishListModel> recent_viewed_items = recentSearchDataSource.getRecentSearchesByCity(city, String.valueOf(5));


            adapter = new HomeCardAdapter(mContext, template.getTemplate(), recent_viewed_items, 2);
        } else {


            adapter = new HomeCardAdapter(mContext, template.getTemplate(), 0, template.getList());

        }

        // This is where a listener stored earlier is handed on.
        adapter.setOnHomeItemClickListener(onHomeItemClickListener);

        // A new manager is created on every drawUI, since the adapter is replaced on each call as
        // well.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        horizontalRecyclerView.setLayoutManager(linearLayoutManager);

        horizontalRecyclerView.setAdapter(adapter);


    }
}
