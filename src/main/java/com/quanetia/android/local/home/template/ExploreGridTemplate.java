/*
 * A RelativeLayout that shows a titled grid of home cards. Each constructor inflates the
 * explore-grid layout into this view and binds the header, subheader and RecyclerView fields, and
 * drawUI later fills them from a Template. The click listener has to be set before drawUI, because
 * drawUI passes the current listener to a new HomeCardAdapter and never reads the field again.
 * Every method first checks HanselCrashReporter for a patch and, when one exists, applies it and
 * returns without running its own body.
 */
package com.quanetia.android.local.home.template;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.local.home.Template;
import com.quanetia.android.local.home.adapter.HomeCardAdapter;
import com.quanetia.android.local.home.interfaces.OnHomeItemClickListener;
import com.quanetia.android.local.home.interfaces.TemplateInterface;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class ExploreGridTemplate extends RelativeLayout implements TemplateInterface {


    @Bind(R.id.header)
    TextView header;
    @Bind(R.id.subheader)
    TextView subHeader;
    @Bind(R.id.grid)
    RecyclerView gridView;
    Template template;

    Context mContext;

    /**
     * This only stores the listener. Cards that are already drawn keep the listener their adapter
     * received in the last drawUI call.
     */
    public void setOnHomeItemClickListener(OnHomeItemClickListener onHomeItemClickListener) {
        Patch patch = HanselCrashReporter.getPatch(ExploreGridTemplate.class, "setOnHomeItemClickListener",
                OnHomeItemClickListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{onHomeItemClickListener}).toPatchJoinPoint());
            return;
        }
        this.onHomeItemClickListener = onHomeItemClickListener;
    }

    OnHomeItemClickListener onHomeItemClickListener;
    public ExploreGridTemplate(Context context) {
        super(context);
        initUI(context,null);
    }

    public ExploreGridTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context,attrs);
    }

    public ExploreGridTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context,attrs);
    }

    /**
     * All three constructors share this method; attrs is null for the one-argument form.
     */
    private void initUI(Context ctx, AttributeSet attrs) {
        Patch patch = HanselCrashReporter.getPatch(ExploreGridTemplate.class, "initUI", Context.class,
                AttributeSet.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{ctx, attrs})
                    .toPatchJoinPoint());
            return;
        }
        // drawUI builds the adapter and layout manager from mContext. If a patch replaced this
        // body, the field stays unset unless the patch sets it.
        this.mContext = ctx;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, this view becomes the parent of the inflated children,
        // which is why ButterKnife.bind(this) below can find the header, subheader and grid IDs.
        // Binding before inflating would fail on the missing views.
        inflater.inflate(R.layout.lcl_hm_explore_grid_template, this, true);
        ButterKnife.bind(this);
        if (attrs != null) {
            final TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.CleartripPaymentLayout);
            final int N = a.getIndexCount();
            // No custom attribute is handled; the indices are only read
            for (int i = 0; i < N; ++i) {
                a.getIndex(i);
            }
            a.recycle();
        }
    }

    @Override
    public void drawUI(Template template) {
        Patch patch = HanselCrashReporter.getPatch(ExploreGridTemplate.class, "drawUI", Template.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{template})
                    .toPatchJoinPoint());
            return;
        }
        // Each call replaces the adapter and the layout manager outright, so redrawing with a new
        // template discards the previous card list.
        this.template = template;
        header.setText(template.getTitle());
        subHeader.setText(template.getSubtitle());
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, which
        // lets it skip a full layout pass on item updates.
        gridView.setHasFixedSize(true);
        HomeCardAdapter adapter = new HomeCardAdapter(mContext, "t_eg",1,template.getList());
        adapter.setOnHomeItemClickListener(onHomeItemClickListener);

        // Uses three columns, so a list of 7 items lays out as rows of 3, 3 and 1.
        GridLayoutManager lLayout = new GridLayoutManager(mContext, 3);
        gridView.setLayoutManager(lLayout);
        gridView.setAdapter(adapter);
    }

}
