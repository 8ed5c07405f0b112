/*
 * Custom RelativeLayout that shows a header, a subtitle, a helper-chosen image, an optional star
 * and a paged carousel of a Template's items with dot indicators. Every constructor inflates the
 * layout into itself and binds the annotated fields through ButterKnife; drawUI then fills those
 * views from a Template. The click listener reaches the pages only through the adapter built
 * inside drawUI, so setOnHomeItemClickListener must be called before drawUI. Each non-constructor
 * method first checks HanselCrashReporter for a patch and, if one is found, runs it instead of its
 * own body.
 */
package com.quanetia.android.local.home.template;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.local.common.utils.LclCmnUtils;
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
public class CarouselFirstTemplate extends RelativeLayout implements TemplateInterface {

    /**
     * Only stores the listener; one set after drawUI does not reach the adapter already built
     * there until drawUI runs again.
     */
    public void setOnHomeItemClickListener(OnHomeItemClickListener onHomeItemClickListener) {
        Patch patch = HanselCrashReporter.getPatch(CarouselFirstTemplate.class, "setOnHomeItemClickListener", OnHomeItemClickListener.class);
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
     * Context captured at construction, used by drawUI to build the adapter and to read dimension
     * and text resources.
     */
    Context mContext;
    @Bind(R.id.image)
    View image;
    @Bind(R.id.header)
    TextView header;
    @Bind(R.id.subheader)
    TextView subHeader;
    @Bind(R.id.star)
    View star;

    /**
     * Passes null attributes, so initUI skips the styled-attribute block.
     */
    public CarouselFirstTemplate(Context context) {
        super(context);
        initUI(context, null);
    }

    public CarouselFirstTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context, attrs);
    }

    public CarouselFirstTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context, attrs);
    }

    private void initUI(Context context, AttributeSet attrs) {
        Patch patch = HanselCrashReporter.getPatch(CarouselFirstTemplate.class, "initUI", Context.class, AttributeSet.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, attrs}).toPatchJoinPoint());
            return;
        }

        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's children go directly under this view, and
        // ButterKnife.bind must follow because it finds the views by id among those children.
        inflater.inflate(R.layout.lcl_hm_carousel_first_template, this, true);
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
        Patch patch = HanselCrashReporter.getPatch(CarouselFirstTemplate.class, "drawUI", Template.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{template}).toPatchJoinPoint());
            return;
        }

        this.template = template;

        // A new adapter is built on every call, so a redraw replaces all pages and attaches
        // whatever listener is set at that moment.
        adapter = new HomeViewPagerAdapter(mContext, "t_cf", template.getList(), 0);
        adapter.setOnHomeItemClickListener(onHomeItemClickListener);
        carousalPager.setAdapter(adapter);
        // With clipToPadding off and dp_16 padding on both sides, neighbouring pages are still
        // drawn inside the padding, so parts of the adjacent cards show at each edge.
        carousalPager.setClipToPadding(false);
        carousalPager.setPageMargin(CleartripUtils.getPixels(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8)));
        carousalPager.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_16), 0, mContext.getResources().getDimensionPixelOffset(R.dimen.dp_16), 0);


        // Runs after setAdapter so TabLayout builds one dot per adapter page and keeps its
        // selection in step with swipes.
        tabDots.setupWithViewPager(carousalPager);

        header.setText(LclCmnUtils.getWelcomeTitle(mContext));
        subHeader.setText(template.getSubtitle());
        int resId = LclCmnUtils.getWelcomeImageBasedOnTime(true);
        // When the helper returns -1, the image keeps the background from the layout.
        if(resId!=-1)
            image.setBackgroundResource(resId);
        star.setVisibility(LclCmnUtils.isStarVisible()?View.VISIBLE:View.GONE);
        // Dots show only for two or more items: a null list or 1 item gives GONE, 3 items give
        // VISIBLE.
        if (null != template.getList() && template.getList().size() > 1) {
            tabDots.setVisibility(View.VISIBLE);
        } else
            tabDots.setVisibility(View.GONE);
    }
}
