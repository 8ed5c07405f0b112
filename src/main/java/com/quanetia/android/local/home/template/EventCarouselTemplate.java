/*
 * Home-page section that shows a title, a subtitle, an optional show-more view and a horizontally
 * paged carousel of the template's items. Every constructor calls initUI, which inflates the
 * layout and binds the views. drawUI then fills the texts and builds a HomeViewPagerAdapter over
 * the template's list. The click listener is handed to the adapter during drawUI, so
 * setOnHomeItemClickListener must be called before drawUI for item taps to reach it; a later call
 * changes only the field. Each method other than the constructors first defers to a
 * HanselCrashReporter Patch when one exists.
 */
package com.quanetia.android.local.home.template;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.local.home.Template;
import com.quanetia.android.local.home.adapter.HomeViewPagerAdapter;
import com.quanetia.android.local.home.interfaces.OnHomeItemClickListener;
import com.quanetia.android.local.home.interfaces.TemplateInterface;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class EventCarouselTemplate extends LinearLayout implements TemplateInterface {

    @Bind(R.id.header)
    TextView header;
    @Bind(R.id.subheader)
    TextView subHeader;
    @Bind(R.id.t_carousal_pager)
    ViewPager carousalPager;
    @Bind(R.id.show_more)
   View showMore;
    /**
     * Saved by initUI for building the adapter and for resource lookups in drawUI.
     */
    Context mContext;
    /**
     * Replaced on each drawUI call, so the pager shows the list of the latest template drawn.
     */
    HomeViewPagerAdapter adapter;
    OnHomeItemClickListener onHomeItemClickListener;
    Template template;

    public void setOnHomeItemClickListener(OnHomeItemClickListener onHomeItemClickListener) {
        Patch patch = HanselCrashReporter.getPatch(EventCarouselTemplate.class, "setOnHomeItemClickListener",
                OnHomeItemClickListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{onHomeItemClickListener}).toPatchJoinPoint());
            return;
        }
        this.onHomeItemClickListener = onHomeItemClickListener;
    }


    public EventCarouselTemplate(Context context) {
        super(context);
        initUI(context,null);
    }

    public EventCarouselTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context,attrs);
    }

    public EventCarouselTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context,attrs);
    }

    /**
     * The four-argument LinearLayout constructor exists only from Lollipop, hence the API
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EventCarouselTemplate(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context,attrs);
    }

    private void initUI(Context context, AttributeSet attrs) {
        Patch patch = HanselCrashReporter.getPatch(EventCarouselTemplate.class, "initUI", Context.class,
                AttributeSet.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, attrs})
                    .toPatchJoinPoint());
            return;
        }
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must come before ButterKnife.bind, which looks up the bound ids among the views attached
        // here.
        inflater.inflate(R.layout.lcl_event_carousel_template, this, true);
        ButterKnife.bind(this);
        if (attrs != null) {
            // Attributes are walked but none are applied.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CleartripPaymentLayout);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; ++i) {
                a.getIndex(i);
            }
            a.recycle();
        }
    }

    @Override
    public void drawUI(Template template) {
        Patch patch = HanselCrashReporter.getPatch(EventCarouselTemplate.class, "drawUI", Template.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{template})
                    .toPatchJoinPoint());
            return;
        }
        this.template=template;
        header.setText(template.getTitle());
        subHeader.setText(template.getSubtitle());
        // GONE rather than INVISIBLE removes the view from layout, so it takes no space when
        // isShowmore is false.
        showMore.setVisibility(template.isShowmore()?VISIBLE:GONE);
        // A fresh adapter is built on every drawUI, tagged t_ec, over the template's list, with 1
        // as its last argument.
        adapter = new HomeViewPagerAdapter(mContext, "t_ec", template.getList(), 1);
        // Passes the listener held at this moment. A listener set after this call does not reach
        // the adapter until drawUI runs again.
        adapter.setOnHomeItemClickListener(onHomeItemClickListener);
        carousalPager.setAdapter(adapter);
        // With clip-to-padding off, pages are drawn into the side padding set below, so
        // neighbouring items show at the edges of the current one.
        carousalPager.setClipToPadding(false);
        carousalPager.setPageMargin(CleartripUtils.getPixels(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8)));
        // Equal left and right padding from dp_16 centres the current page. Top and bottom padding
        // are zero.
        carousalPager.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_16),0,mContext.getResources().getDimensionPixelOffset(R.dimen.dp_16),0);
    }

}
