/*
 * A FrameLayout that shows one home item as a title, subtitle and image, and reports taps on the
 * whole view to an OnHomeItemClickListener. The constructors inflate the layout and bind the three
 * views. drawUI then sets the texts, resolves a WishListModel from the first entry of the
 * template's list through LclHomePreferenceManager, installs the click handler and loads the
 * model's image. The listener field is read at click time, so it may be set before or after
 * drawUI. Each method checks HanselCrashReporter for a patch first and returns after applying one.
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
public class GeneralWebViewTemplate extends FrameLayout implements TemplateInterface {

    @Bind(R.id.header)
    TextView title;
    @Bind(R.id.subheader)
    TextView subTitle;
    @Bind(R.id.webview)
    ImageView image;
    Template template;
    Context mContext;
    WishListModel model;

    /**
     * Stores the listener that is read by the click handler drawUI installs; nothing else in this
     * view uses it.
     */
    public void setOnHomeItemClickListener(OnHomeItemClickListener onHomeItemClickListener) {
        Patch patch = HanselCrashReporter.getPatch(GeneralWebViewTemplate.class, "setOnHomeItemClickListener",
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
    public GeneralWebViewTemplate(Context context) {
        super(context);
        initUI(context,null);
    }

    public GeneralWebViewTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context,attrs);
    }

    public GeneralWebViewTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context,attrs);
    }

    private void initUI(Context ctx, AttributeSet attrs) {
        Patch patch = HanselCrashReporter.getPatch(GeneralWebViewTemplate.class, "initUI", Context.class,
                AttributeSet.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{ctx, attrs})
                    .toPatchJoinPoint());
            return;
        }
        // drawUI needs mContext later to load the image.
        this.mContext = ctx;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated views are added under this FrameLayout, so
        // the bind that follows can find them by ID.
        inflater.inflate(R.layout.lcl_general_webview_template, this, true);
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
        Patch patch = HanselCrashReporter.getPatch(GeneralWebViewTemplate.class, "drawUI", Template.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{template})
                    .toPatchJoinPoint());
            return;
        }
        this.template = template;
        title.setText(template.getTitle());
        subTitle.setText(template.getSubtitle());
        // Only the first entry of the template's list is used: it is passed to get on the list of
        // the stored local home page to pick the model. An empty list leaves model null instead of
        // failing on get(0).
        this.model = template.getList().isEmpty() ? null
                : LclHomePreferenceManager.instance().getLocalHomePage().getList().get(template.getList().get(0));

        // The handler reads onHomeItemClickListener and model when a click happens, not when it is
        // installed, so a later setter or drawUI call takes effect. Each drawUI call replaces the
        // previous handler.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The patch key uses getClass() of the anonymous listener and targets the listener
                // itself, not this template.
                Patch clickPatch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                if (clickPatch != null) {
                    clickPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(clickPatch.getClassForPatch()).setMethod(clickPatch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{view}).toPatchJoinPoint());
                    return;
                }
                // model is null here when the template's list was empty, and the position is
                // always -1.
                if(onHomeItemClickListener != null)
                    onHomeItemClickListener.onHomeItemClick("t_gw",model,-1);
            }
        });

        // The image is loaded only when a model with an image exists. Otherwise the ImageView
        // keeps whatever it showed before, such as an image from an earlier drawUI call.
        if(model != null && model.getImage() != null){
            LclCmnUtils.loadImageUsingUrl(mContext,model.getImage(),false,-1,image);
        }

    }
}
