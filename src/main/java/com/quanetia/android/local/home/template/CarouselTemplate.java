/*
 * Custom LinearLayout that pages through a Template's items in a ViewPager, with a TabLayout of
 * dots and none of the header, image or star of the carousel-first variant. Each constructor
 * inflates its layout into itself and binds the two annotated views. drawUI then installs a fresh
 * HomeViewPagerAdapter and sets up paging and the dots. The listener reaches the pages only
 * through the adapter created in drawUI, so it must be set beforehand. Each non-constructor method
 * defers to a HanselCrashReporter patch when one is registered for it.
 */
package com.quanetia.android.local.home.template;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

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
public class CarouselTemplate extends LinearLayout implements TemplateInterface {

    /**
     * Stores the listener for the next drawUI; it is not pushed into an adapter that already
     * exists.
     */
    public void setOnHomeItemClickListener(OnHomeItemClickListener onHomeItemClickListener) {
        Patch patch = HanselCrashReporter.getPatch(CarouselTemplate.class, "setOnHomeItemClickListener", OnHomeItemClickListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{onHomeItemClickListener}).toPatchJoinPoint());
            return;
        }


        this.onHomeItemClickListener = onHomeItemClickListener;
    }

    OnHomeItemClickListener onHomeItemClickListener;
    HomeViewPagerAdapter adapter;
    @Bind(R.id.t_carousal_pager)
    ViewPager carousalPager;
    @Bind(R.id.tabDots)
    TabLayout tabDots;
    Template template;
    /**
     * Saved in initUI for drawUI, which needs it for the adapter and for resource lookups.
     */
    Context mContext;

    public CarouselTemplate(Context context) {
        super(context);
        initUI(context, null);
    }

    public CarouselTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context, attrs);
    }

    public CarouselTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context, attrs);
    }

    /**
     * LinearLayout's four-argument constructor exists only from API 21, hence the annotation;
     * callers on older devices must use one of the other constructors.
     */
    @TargetApi(21)
    public CarouselTemplate(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context, attrs);
    }

    private void initUI(Context context, AttributeSet attrs) {
        Patch patch = HanselCrashReporter.getPatch(CarouselTemplate.class, "initUI", Context.class, AttributeSet.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, attrs}).toPatchJoinPoint());
            return;
        }

        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Children are attached straight to this LinearLayout, and binding must come after
        // inflation so that the ids can be found.
        inflater.inflate(R.layout.lcl_carousel_template, this, true);
        ButterKnife.bind(this);

        if (null != attrs) {

            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CleartripPaymentLayout);

            int N = ta.getIndexCount();
            for (int i = 0; i < N; ++i) {
                ta.getIndex(i);
            }
            ta.recycle();
        }
    }

    @Override
    public void drawUI(Template template) {
        Patch patch = HanselCrashReporter.getPatch(CarouselTemplate.class, "drawUI", Template.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{template}).toPatchJoinPoint());
            return;
        }

        this.template = template;

        // Each call builds a fresh adapter that replaces any earlier one and carries whatever
        // listener is set at this moment.
        adapter = new HomeViewPagerAdapter(mContext, "t_c", template.getList(), 0);
        adapter.setOnHomeItemClickListener(onHomeItemClickListener);
        carousalPager.setAdapter(adapter);
        // Turning off clipping to padding and adding equal dp_16 left and right padding lets the
        // pages beside the current one show in the padded strips.
        carousalPager.setClipToPadding(false);
        carousalPager.setPageMargin(CleartripUtils.getPixels(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8)));
        carousalPager.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_16), 0, mContext.getResources().getDimensionPixelOffset(R.dimen.dp_16), 0);


        // Must follow setAdapter so that the tab strip is filled from the adapter's pages and
        // follows swipes.
        tabDots.setupWithViewPager(carousalPager);

        // Dots are shown only when there are several pages: a null or one-item list hides them
        // with GONE, which takes no space, while two or more items show them.
        if (null != template.getList() && template.getList().size() > 1) {
            tabDots.setVisibility(View.VISIBLE);
        } else
            tabDots.setVisibility(View.GONE);
    }
}
