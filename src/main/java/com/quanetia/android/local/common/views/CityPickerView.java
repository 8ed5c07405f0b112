/*
 * Builds the header row of the local home list: a city picker, an offers link and, when
 * shortlisting is enabled, a wishlist heart. Every constructor routes into initUI, which inflates
 * the layout, binds the child fields and chooses between two layouts of the picker. City clicks
 * are passed to an OnLocalRecycleViewClickListener supplied later through setOnItemClickListener.
 * drawUI fills both city labels from LclPrefManager and is driven by CityPickerViewHolder, while
 * setWishListImage lets callers swap the heart icon afterwards. Each method and each click handler
 * first checks HanselCrashReporter for a patch and runs that in place of its own body when one is
 * found.
 */
package com.quanetia.android.local.common.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.utils.MandatoryAppInfoUtil;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.LclWishListCollectionActivity;
import com.quanetia.android.local.common.LclWishListEmptyActivity;
import com.quanetia.android.local.common.LclWishlistActivity;
import com.quanetia.android.local.common.listener.OnLocalRecycleViewClickListener;
import com.quanetia.android.local.home.Template;
import com.quanetia.android.local.home.interfaces.TemplateInterface;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.local.wishlist.WishlistCollectionModel;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;

@HanselInclude
public class CityPickerView extends RelativeLayout implements TemplateInterface {


    @Bind(R.id.city_spinner)
    TextView citySpinner;

    @Bind(R.id.error_msg_lyt)
    ViewGroup errorMsgLyt;

    @Bind(R.id.error_img)
    ImageView errorImg;

    @Bind(R.id.error_msg)
    TextView errorMsg;


    @Bind(R.id.lcl_offers_txt)
    CTTextView lclOffersTxt;

    @Bind(R.id.lcl_wishlist)
    ImageView lclWishlist;


    @Bind(R.id.city_spinner_left)
    TextView leftCitySpinner;


    @Bind(R.id.lytleftcity)
    View leftLyt;


    /**
     * Null until setOnItemClickListener is called; both city click handlers check for null, so
     * clicks made before then do nothing.
     */
    OnLocalRecycleViewClickListener onItemClickListener;

    /**
     * The construction context cast to Activity; it starts the wishlist screens, opens the offers
     * tab and receives the log event.
     */
    Activity mContext;

    /**
     * Wishlist ids, read once during setup to pick the heart icon and read again on each heart
     * click.
     */
    ArrayList<String> wishIds;


    /**
     * All four constructors forward to initUI; its own body never reads attrs, and it requires the
     * context to be an Activity.
     */
    public CityPickerView(Context context) {
        super(context);
        initUI(context, null);
    }

    public CityPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context, attrs);
    }

    public CityPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context, attrs);
    }

    /**
     * Callable only on API 21 and above, where the four-argument RelativeLayout constructor
     * exists.
     */
    @TargetApi(21)
    public CityPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context, attrs);
    }


    public void setOnItemClickListener(OnLocalRecycleViewClickListener onItemClickListener) {
        Patch patch = HanselCrashReporter.getPatch(CityPickerView.class, "setOnItemClickListener", OnLocalRecycleViewClickListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{onItemClickListener})
                    .toPatchJoinPoint());
        } else {
            this.onItemClickListener = onItemClickListener;
        }
    }

    public void initUI(Context context, AttributeSet attrs) {
        Patch patch = HanselCrashReporter.getPatch(CityPickerView.class, "initUI", Context.class, AttributeSet.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{context, attrs})
                    .toPatchJoinPoint());
            // With a patch in place, the whole setup below is skipped, so no layout is inflated
            // and no fields are bound by this body.
            return;
        }

        // A non-Activity context, such as an application context, throws ClassCastException here
        // and the view cannot be built.
        mContext = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this with attachToRoot true puts the layout's children inside the picker,
        // where ButterKnife.bind(this) then looks them up. Binding before this step would find
        // none of the ids.
        inflater.inflate(R.layout.lcl_cmn_citypicker_layout, this, true);
        ButterKnife.bind(this);


        final String offersUrl = LocalPropertyUtil.getOffersUrl(mContext, PreferencesManager.instance());

        // A null or empty URL hides the offers text, and no click handler is attached in that
        // case.
        if (TextUtils.isEmpty(offersUrl))
            lclOffersTxt.setVisibility(View.GONE);
        else {
            lclOffersTxt.setVisibility(View.VISIBLE);
            lclOffersTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside the anonymous listener, getClass() is the listener's own class, so
                    // its patch is looked up separately from the picker's methods and its target
                    // is the listener, not the picker.
                    Patch listenerPatch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (listenerPatch != null) {
                        listenerPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(listenerPatch.getClassForPatch())
                                .setMethod(listenerPatch.getMethodForPatch())
                                .setTarget(this)
                                .setArguments(new Object[]{v})
                                .toPatchJoinPoint());
                    } else if (offersUrl != null)
                        CleartripUtils.openCustomTab(offersUrl, getResources().getColor(R.color.local_primary), "offers", mContext, Product.LOCAL_EVENTS);
                }
            });
        }


        // The shortlist flag picks one of two layouts: the right-hand city label plus the heart,
        // or the left-hand city block with the heart hidden.
        if (LocalPropertyUtil.isLocalShortlistEnabled()) {

            citySpinner.setVisibility(View.VISIBLE);
            lclWishlist.setVisibility(View.VISIBLE);
            citySpinner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Patch listenerPatch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (listenerPatch != null) {
                        listenerPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(listenerPatch.getClassForPatch())
                                .setMethod(listenerPatch.getMethodForPatch())
                                .setTarget(this)
                                .setArguments(new Object[]{v})
                                .toPatchJoinPoint());
                    } else if (onItemClickListener != null) {
                        onItemClickListener.onCityPickerClicked();
                    }
                }
            });

            wishIds = WishListUtil.getWishListIds();
            // A non-empty id list shows the filled heart, while null or empty shows the outline;
            // for example, one saved id gives shortlist_heart_filled.
            if (wishIds != null && wishIds.size() > 0) {
                lclWishlist.setImageResource(R.drawable.shortlist_heart_filled);
            } else {
                lclWishlist.setImageResource(R.drawable.heart_white_unfilled);
            }

            lclWishlist.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Patch listenerPatch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (listenerPatch != null) {
                        listenerPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(listenerPatch.getClassForPatch())
                                .setMethod(listenerPatch.getMethodForPatch())
                                .setTarget(this)
                                .setArguments(new Object[]{v})
                                .toPatchJoinPoint());
                        return;
                    }

                    // Collection count and ids are read again on every click instead of reusing
                    // the values from setup, so navigation follows the wishlist as it stands at
                    // click time.
                    int size = WishListUtil.getWishlistCollection(mContext).size();
                    wishIds = WishListUtil.getWishListIds();
                    if (wishIds != null && wishIds.size() > 0) {

                        // More than one collection opens the collection overview. Otherwise the
                        // single list opens directly, with the first collection's city name passed
                        // under the key "name". For example, two collections open
                        // LclWishListCollectionActivity, and one opens LclWishlistActivity.
                        if (size > 1) {
                            Intent i = new Intent(mContext, LclWishListCollectionActivity.class);
                            mContext.startActivity(i);
                        } else {
                            Intent intent = new Intent(mContext, LclWishlistActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("name", WishListUtil.getWishlistCollection(mContext).get(0).getCityName());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    } else {
                        // When no ids are saved, the empty-wishlist screen opens whatever the
                        // collection count.
                        Intent i = new Intent(mContext, LclWishListEmptyActivity.class);
                        mContext.startActivity(i);
                    }

                }
            });
            // This event is logged once while the view is being set up, not on each click. The
            // cast below requires the hosting Activity to be a NewBaseActivity.
            HashMap logsHashMap = new HashMap<>();
            logsHashMap.put("desc", "e");
            ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants.USER_COLLECTION_CLICKED, logsHashMap, false);

        } else {
            // Without shortlisting, the whole left block, not just its label, becomes the click
            // target for choosing a city.
            lclWishlist.setVisibility(View.GONE);
            citySpinner.setVisibility(View.GONE);
            leftLyt.setVisibility(View.VISIBLE);
            leftCitySpinner.setVisibility(View.VISIBLE);
            leftLyt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Patch listenerPatch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (listenerPatch != null) {
                        listenerPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(listenerPatch.getClassForPatch())
                                .setMethod(listenerPatch.getMethodForPatch())
                                .setTarget(this)
                                .setArguments(new Object[]{v})
                                .toPatchJoinPoint());
                    } else if (onItemClickListener != null) {
                        onItemClickListener.onCityPickerClicked();
                    }
                }
            });

        }


    }


    /**
     * The template argument is not used here. The city comes from LclPrefManager; if none is
     * stored, both labels keep their previous text and the info layout is not refreshed.
     */
    @Override
    public void drawUI(Template template) {
        Patch patch = HanselCrashReporter.getPatch(CityPickerView.class, "drawUI", Template.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{template})
                    .toPatchJoinPoint());
        } else if (LclPrefManager.instance().getCity() != null) {
            // Both labels get the same title-cased name even though only one is visible, so the
            // text is right whichever layout initUI chose.
            citySpinner.setText(CleartripStringUtils.convertToTitleCase(LclPrefManager.instance().getCity().getCity()));
            leftCitySpinner.setText(CleartripStringUtils.convertToTitleCase(LclPrefManager.instance().getCity().getCity()));
            // errorMsgLyt is handed to MandatoryAppInfoUtil; this class sets no content on
            // errorImg or errorMsg itself.
            MandatoryAppInfoUtil.updateMandatoryAppInfoLayout(mContext, errorMsgLyt);
        }


    }


    /**
     * Lets the host change the heart icon after the wishlist changes. The null check covers a
     * picker whose lclWishlist was never bound, as happens when initUI is patched.
     */
    public void setWishListImage(int drawableId) {
        Patch patch = HanselCrashReporter.getPatch(CityPickerView.class, "setWishListImage", int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{drawableId})
                    .toPatchJoinPoint());
        } else if (lclWishlist != null)
            lclWishlist.setImageResource(drawableId);
    }

}
