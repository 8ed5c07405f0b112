/*
 * Home-page card that shows one deal from the locally stored home page: an image, a title and a
 * subtitle, with a tap reported to a listener. Each constructor inflates the layout and binds the
 * views through initUI, so the fields are ready before drawUI is called. drawUI looks up a
 * WishListModel by the template's first key in LclHomePreferenceManager, fills the views from it
 * and installs a click listener. The listener field can be set before or after drawUI, because the
 * click handler reads it only when a tap happens. Each method other than the constructors defers
 * wholly to a HanselCrashReporter Patch when one is returned.
 */
package com.quanetia.android.local.home.template;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.home.LclHomePreferenceManager;
import com.quanetia.android.local.home.Template;
import com.quanetia.android.local.home.interfaces.OnHomeItemClickListener;
import com.quanetia.android.local.home.interfaces.TemplateInterface;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class DealV2Template extends FrameLayout implements TemplateInterface {

    /**
     * Filled by ButterKnife.bind in initUI from the ids on these annotations. They are null before
     * that and after the binder's unbind.
     */
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.header)
    TextView header;
    @Bind(R.id.subheader)
    TextView subHeader;

    /**
     * Kept from initUI so drawUI can load the image with it.
     */
    Context mContext;
    Template template;
    OnHomeItemClickListener onHomeItemClickListener;
    /**
     * The model from the most recent drawUI. The click handler sends this same object, so a redraw
     * changes what later taps report.
     */
    WishListModel model;

    public void setOnHomeItemClickListener(OnHomeItemClickListener onHomeItemClickListener) {
        Patch patch = HanselCrashReporter.getPatch(DealV2Template.class, "setOnHomeItemClickListener",
                OnHomeItemClickListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{onHomeItemClickListener}).toPatchJoinPoint());
            return;
        }
        // May be left null, and taps are then ignored.
        this.onHomeItemClickListener = onHomeItemClickListener;
    }

    public DealV2Template(Context context) {
        super(context);
        initUI(context,null);
    }

    public DealV2Template(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context,attrs);
    }

    public DealV2Template(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context,attrs);
    }



    private void initUI(Context context, AttributeSet attrs) {
        Patch patch = HanselCrashReporter.getPatch(DealV2Template.class, "initUI", Context.class, AttributeSet.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, attrs})
                    .toPatchJoinPoint());
            return;
        }
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this (attachToRoot true) makes the layout's views children of the template,
        // which ButterKnife.bind then searches. Binding before this inflate would throw on the
        // missing ids.
        inflater.inflate(R.layout.lcl_deal2_template, this, true);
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
    public void drawUI(Template  template) {
        Patch patch = HanselCrashReporter.getPatch(DealV2Template.class, "drawUI", Template.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{template})
                    .toPatchJoinPoint());
            return;
        }
        this.template=template;
        // Only the first key in the template's list is used. An empty list throws here, and a key
        // with no entry fails on the lines below.
        model = LclHomePreferenceManager.instance().getLocalHomePage().getList().get(template.getList().get(0));

        // With no image URL, the ImageView keeps whatever the layout gave it. Otherwise the URL is
        // loaded into image through LclCmnUtils, along with the gradient_bg drawable.
        if(model.getImage()!=null)
        LclCmnUtils.loadImageUsingUrl(mContext,model.getImage(),false, R.drawable.gradient_bg,image);
        header.setText(model.getTitle());
        subHeader.setText(model.getSubtitle());

        // Each drawUI replaces the view's previous click listener, so repeated calls still leave a
        // single handler.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                    return;
                }
                // The tap is reported with the t_dv2 tag, the current model and -1.
                if (onHomeItemClickListener != null)
                    onHomeItemClickListener.onHomeItemClick("t_dv2",model,-1);
            }
        });



    }

}
