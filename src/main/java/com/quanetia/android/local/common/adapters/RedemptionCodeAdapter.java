/*
 * Supplies a ViewPager with one full-size, centred TextView per entry of the given code list.
 * Pages are built on demand in instantiateItem and removed in destroyItem, and the page view
 * itself is the key object the pager tracks.
 */
package com.quanetia.android.local.common.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetia.android.local.common.model.Codes;

import java.util.List;

/**
 * One page per redemption code of a local trip; each page shows the code centred.
 */
public class RedemptionCodeAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<Codes> codes;

    public RedemptionCodeAdapter(Context context, List<Codes> codes) {
        this.mContext = context;
        this.codes = codes;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing rather than failing.
        return codes == null ? 0 : codes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView codeView = new TextView(mContext);
        codeView.setGravity(Gravity.CENTER);
        codeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Codes code = codes.get(position);
        // A null entry or a null code shows an empty page instead of throwing.
        codeView.setText(code != null && code.getCode() != null ? code.getCode() : "");
        container.addView(codeView);
        return codeView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
