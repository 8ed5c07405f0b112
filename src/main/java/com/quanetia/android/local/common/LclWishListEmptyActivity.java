package com.quanetia.android.local.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * Empty state of the on-device wishlist: opened when there is no saved item at all, or when the
 * last one was removed. It explains how to save things and its button goes back to browsing.
 */
@HanselInclude
public class LclWishListEmptyActivity extends NewBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_wishlist_empty_act);
        setUpActionBarHeaderBlack(getString(R.string.lcl_wishlist_title), "");
        findViewById(R.id.lcl_wishlist_empty_explore).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lcl_wishlist_empty_explore) {
            finish();
        }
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
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "Local Wishlist Empty";
    }
}
