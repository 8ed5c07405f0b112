/*
 * Builds the trains tab of the home screen as a vertical list of two-line entries. onCreateView
 * inflates and binds the views, then onActivityCreated sets the header and calls showUI. showUI
 * fills trainsLinearParent with a fixed search entry, then any enabled trains entries deserialized
 * from the dynamic-tabs resource, then a fixed PNR entry. Clicks come back to onClick, which uses
 * each entry's tag to open the search activity, the PNR activity, an external browser or an in-app
 * web view. The isUILoaded flag keeps showUI from adding entries twice to the same view, and each
 * method can be replaced by a Hansel patch.
 */
package com.quanetia.android.trains.fragments;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.common.TwoLineListItem;
import com.quanetia.android.common.fragments.HomeTabsBaseFragment;
import com.quanetia.android.common.utils.CleartripImageUtils;
import com.quanetia.android.common.utils.MandatoryAppInfoUtil;
import com.quanetia.android.model.more.MoreConfig;
import com.quanetia.android.trains.activities.EnterPNRActivity;
import com.quanetia.android.trains.activities.TrainsSearchActivity;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.ResourceUtils;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;

@HanselInclude
public class TrainsHomeFragment extends HomeTabsBaseFragment implements View.OnClickListener {

    @Bind(R.id.travel_trains_parent)
    LinearLayout trainsLinearParent;

    @Bind(R.id.headerTxt)
    TextView headerTxt;

    @Bind(R.id.recentLyt)
    LinearLayout recentLyt;

    @Bind(R.id.error_msg_lyt)
    ViewGroup errorMsgLyt;

    @Bind(R.id.error_img)
    ImageView errorImg;

    @Bind(R.id.error_msg)
    TextView errorMsg;

    /**
     * Filled by fetchDynamicTrainsOptionsList. If deserialization throws, it keeps its earlier
     * value (null at first), and then only the two fixed entries are shown.
     */
    ArrayList<MoreConfig> moreConfigArrayList;

    /**
     * The two fixed entries, built anew each time showUI gets past its isUILoaded check.
     */
    TwoLineListItem searchAndBook, pnrStatusCheck;

    /**
     * Set true once showUI has added entries, so later calls on the same view return early.
     */
    boolean isUILoaded = false;

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(TrainsHomeFragment.class, "onCreateView", LayoutInflater.class, ViewGroup.class, Bundle.class);
        if (patch != null) {
            return (View) patch
                    .apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch())
                            .setTarget(this)
                            .setArguments(new Object[]{inflater, container, savedInstanceState})
                            .toPatchJoinPoint()
                    );
        }
        View view = inflater.inflate(R.layout.trn_home_frag, container, false);
        // Binding has to happen here because onActivityCreated reads headerTxt and recentLyt
        // straight away.
        ButterKnife.bind(this, view);
        // A fresh inflation has an empty trainsLinearParent, so the entries must be added again
        // even if an earlier view was filled.
        isUILoaded = false;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(TrainsHomeFragment.class, "onActivityCreated", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint()
            );
            return;
        }
        super.onActivityCreated(savedInstanceState);
        headerTxt.setText("Trains");
        // The recent-items area is hidden on this tab.
        recentLyt.setVisibility(View.GONE);
        showUI();
    }

    @Override
    public void showUI() {
        Patch patch = HanselCrashReporter.getPatch(TrainsHomeFragment.class, "showUI", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[0])
                    .toPatchJoinPoint()
            );
            return;
        }
        if (isUILoaded)
            return;
        // Runs before the entries are built so the dynamic loop below sees the latest config.
        fetchDynamicTrainsOptionsList();
        searchAndBook = new TwoLineListItem(getContext());
        pnrStatusCheck = new TwoLineListItem(getContext());

        searchAndBook.setHeader(getString(R.string.search_and_book_trains))
                .setSubHeader(getString(R.string.check_availability_and_book_trains))
                .setIcon(R.drawable.nd_search)
                .setTag(getString(R.string.search_and_book_trains));
        // The click handler tells entries apart by tag, so each entry's tag must be set before it
        // is added.
        searchAndBook.setOnClickListener(this);
        trainsLinearParent.addView(searchAndBook);

        if (moreConfigArrayList != null) {
            for (MoreConfig moreConfig : moreConfigArrayList) {
                // The tab match ignores case. For example, tab "Trains" with enable true is shown,
                // while tab "flights", or "trains" with enable false, is skipped.
                if (moreConfig.getTab().equalsIgnoreCase("trains") && moreConfig.isEnable()) {
                    TwoLineListItem twoLineListItem = new TwoLineListItem(getContext());
                    twoLineListItem.setHeader(moreConfig.getNewTitle())
                            .setSubHeader(moreConfig.getSubTxt());
                    // The URL joins img_url, the display metric string, an underscore and img_uri.
                    // For example, base "A", metric "M" and uri "U" give "AM_U".
                    String imgUrl = moreConfig.getImg_url() + CleartripDeviceUtils.getDisplayMetricString(getContext()) + "_" + moreConfig.getImg_uri();
                    CleartripImageUtils.loadImageBasedOnRes(getContext(), moreConfig.getIcon(), imgUrl, twoLineListItem.getIconView());
                    // The tag is the MoreConfig object itself rather than a string, which is how
                    // onClick reaches its last branch for these entries.
                    twoLineListItem.setTag(moreConfig);
                    twoLineListItem.setOnClickListener(this);
                    trainsLinearParent.addView(twoLineListItem);
                }
            }
        }
        // Added after the dynamic entries, so PNR status always sits at the end of the list.
        pnrStatusCheck.setHeader(getString(R.string.pnr_status))
                .setSubHeader(getString(R.string.check_the_status_of_your_ticket))
                .setIcon(R.drawable.nd_check_pnr)
                .setTag(getString(R.string.pnr_status));
        pnrStatusCheck.setOnClickListener(this);
        trainsLinearParent.addView(pnrStatusCheck);
        // Set only once every entry has been added, so repeated calls on this view add nothing
        // more.
        isUILoaded = true;

        //Mandatory app updates
        MandatoryAppInfoUtil.updateMandatoryAppInfoLayout(getContext(), errorMsgLyt);
    }

    @Override
    public void onClick(final View v) {
        Patch patch = HanselCrashReporter.getPatch(TrainsHomeFragment.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{v})
                    .toPatchJoinPoint()
            );
            return;
        }
        // Fixed entries match when their tag's toString equals the same string resources set in
        // showUI, ignoring case. A MoreConfig tag goes to the else branch only if its toString
        // matches neither.
        if (getString(R.string.search_and_book_trains).equalsIgnoreCase(v.getTag().toString())) {
            startActivity(new Intent(getActivity(), TrainsSearchActivity.class));
        } else if (getString(R.string.pnr_status).equalsIgnoreCase(v.getTag().toString())) {
            startActivity(new Intent(getActivity(), EnterPNRActivity.class));
        } else {
            // Any other tag is treated as a MoreConfig. A view value other than "browser" or
            // "webView" (ignoring case) opens nothing.
            MoreConfig moreConfig = (MoreConfig) v.getTag();
            if (moreConfig.getView().equalsIgnoreCase("browser")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // An ACTION_VIEW intent carrying the parsed URL hands the link to whichever app on
                // the device handles it.
                intent.setData(Uri.parse(moreConfig.getUrl()));
                startActivity(intent);
            } else if (moreConfig.getView().equalsIgnoreCase("webView")) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // Passes the entry's URL, the fixed type "more" and the entry's title as extras
                // under these keys.
                intent.putExtra("url", moreConfig.getUrl());
                intent.putExtra("webType", "more");
                intent.putExtra("header", moreConfig.getNewTitle());
                startActivity(intent);
            }
        }
    }

    /**
     * Method used to fetch list of Dynamic Train Option
     */
    private void fetchDynamicTrainsOptionsList() {
        Patch patch = HanselCrashReporter.getPatch(TrainsHomeFragment.class, "fetchDynamicTrainsOptionsList", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[0])
                    .toPatchJoinPoint()
            );
            return;
        }
        try {
            // The TypeToken carries the full generic type ArrayList<MoreConfig>, so the
            // deserializer can build MoreConfig elements. The third argument is only a label
            // string.
            moreConfigArrayList = (ArrayList<MoreConfig>) CleartripSerializer.deserialize(ResourceUtils.getAppResourceDynamicTabs(), new TypeToken<ArrayList<MoreConfig>>() {
                    }.getType(),
                    "TravelTrainsFragment" + " => " + "fetchDynamicTrainsOptionsList");
        } catch (Exception e) {
            // Any exception goes to the shared handler and the list keeps its earlier value, so
            // showUI still builds the fixed entries.
            CleartripUtils.handleException(e);
        }
    }
}
