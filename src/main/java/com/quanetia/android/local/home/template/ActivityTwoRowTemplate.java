/*
 * Builds a home-screen card group from lcl_activity_two_row: one top card above a left and a right
 * card, each showing a title, subtitle and image. initUI inflates the layout into this view and
 * binds the child fields through ButterKnife, so it has to finish before drawUI touches them.
 * drawUI takes a Template, resolves up to three of its keys in the model map held by
 * LclHomePreferenceManager, fills one card per key and makes only those cards clickable. onClick
 * maps the tapped card back to its model and position and reports them to the listener. Each
 * method other than the constructors defers to a HanselCrashReporter Patch when one is found and
 * then skips its own body.
 */
package com.quanetia.android.local.home.template;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.util.HashMap;

@HanselInclude
public class ActivityTwoRowTemplate extends RelativeLayout implements View.OnClickListener, TemplateInterface {

    /**
     * These fields are filled by ButterKnife.bind in initUI from the inflated layout and are null
     * until then.
     */
    @Bind(R.id.header)
    TextView header;
    @Bind(R.id.subheader)
    TextView subHeader;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.txtTitle)
    TextView title;
    @Bind(R.id.txtSubTitle)
    TextView subTitle;
    @Bind(R.id.limgView)
    ImageView leftImage;
    @Bind(R.id.ltxtTitle)
    TextView leftTitle;
    @Bind(R.id.ltxtSubTitle)
    TextView leftSubTitle;
    @Bind(R.id.rimgView)
    ImageView rightImage;
    @Bind(R.id.rtxtTitle)
    TextView rightTitle;
    @Bind(R.id.rtxtSubTitle)
    TextView rightSubTitle;
    @Bind(R.id.top_card)
    View topCard;
    @Bind(R.id.left_card)
    View leftCard;
    @Bind(R.id.right_card)
    View rightCard;

    /**
     * Receives card taps from onClick; while it is null, taps are ignored.
     */
    OnHomeItemClickListener onHomeItemClickListener;
    Template template;
    /**
     * Models last shown in the top, left and right cards, kept so that onClick can report them.
     */
    WishListModel modelTop;
    WishListModel modelLeft;
    WishListModel modelRight;
    Context mContext;

    public void setOnHomeItemClickListener(OnHomeItemClickListener onHomeItemClickListener) {
        Patch patch = HanselCrashReporter.getPatch(ActivityTwoRowTemplate.class, "setOnHomeItemClickListener",
                OnHomeItemClickListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{onHomeItemClickListener}).toPatchJoinPoint());
        } else {
            this.onHomeItemClickListener = onHomeItemClickListener;
        }
    }

    /**
     * All three constructors end in initUI, so every instance has its layout inflated and its
     * fields bound.
     */
    public ActivityTwoRowTemplate(Context context) {
        super(context);
        initUI(context, null);
    }

    public ActivityTwoRowTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context, attrs);
    }

    public ActivityTwoRowTemplate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI(context, attrs);
    }

    private void initUI(Context context, AttributeSet attrs) {
        Patch patch = HanselCrashReporter.getPatch(ActivityTwoRowTemplate.class, "initUI", Context.class,
                AttributeSet.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, attrs})
                    .toPatchJoinPoint());
            return;
        }
        mContext = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this RelativeLayout,
        // which is the source that ButterKnife.bind searches next.
        mLayoutInflater.inflate(R.layout.lcl_activity_two_row, this, true);
        // Must follow the inflate call, because binding any earlier would find none of the child
        // ids.
        ButterKnife.bind(this);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CleartripPaymentLayout);
            final int N = array.getIndexCount();
            for (int i = 0; i < N; ++i) {
                int attr = array.getIndex(i);
                switch (attr) {
                    default:
                        break;
                }
            }
            // recycle hands the TypedArray back for reuse and must come after the last read from
            // it.
            array.recycle();
        }
    }

    /**
     * Slot n is filled only when the template list has more than n keys. With keys [a, b], a fills
     * the top card and b the left card, while the right card keeps its layout content and gets no
     * click listener. The header and subheader come from the template itself.
     */
    @Override
    public void drawUI(Template template) {
        Patch patch = HanselCrashReporter.getPatch(ActivityTwoRowTemplate.class, "drawUI", Template.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{template})
                    .toPatchJoinPoint());
            return;
        }
        this.template = template;
        // Each key in the template list is looked up in this map to get the model for its card.
        HashMap<String, WishListModel> list = LclHomePreferenceManager.instance().getLocalHomePage().getList();
        header.setText(template.getTitle());
        subHeader.setText(template.getSubtitle());
        if (template.getList() != null && template.getList().size() > 0) {
            modelTop = list.get(template.getList().get(0));
            // A missing title or subtitle falls back to fixed placeholder text; a missing image
            // leaves the view as it is and starts no load.
            title.setText(modelTop.getTitle()!= null? modelTop.getTitle():"Title");
            subTitle.setText(modelTop.getSubtitle() != null ? modelTop.getSubtitle() : "Subtitile");
            if (modelTop.getImage() != null) {
                // Loads the model's image URL into the view, passing gradient_bg as the drawable
                // for the loader.
                LclCmnUtils.loadImageUsingUrl(mContext, modelTop.getImage(), false, R.drawable.gradient_bg, image);
            }
            // Because the click listener is registered only here, a card without a model never
            // reaches onClick.
            topCard.setOnClickListener(this);
        }
        if (template.getList() != null && template.getList().size() > 1) {
            modelLeft = list.get(template.getList().get(1));
            leftTitle.setText(modelLeft.getTitle()!= null? modelLeft.getTitle():"Title");
            leftSubTitle.setText(modelLeft.getSubtitle() != null ? modelLeft.getSubtitle() : "Subtitile");
            if (modelLeft.getImage() != null) {
                LclCmnUtils.loadImageUsingUrl(mContext, modelLeft.getImage(), false, R.drawable.gradient_bg, leftImage);
            }
            leftCard.setOnClickListener(this);
        }
        if (template.getList() != null && template.getList().size() > 2) {
            modelRight = list.get(template.getList().get(2));
            rightTitle.setText(modelRight.getTitle()!= null? modelRight.getTitle():"Title");
            rightSubTitle.setText(modelRight.getSubtitle() != null ? modelRight.getSubtitle() : "Subtitile");
            if (modelRight.getImage() != null) {
                LclCmnUtils.loadImageUsingUrl(mContext, modelRight.getImage(), false, R.drawable.gradient_bg, rightImage);
            }
            rightCard.setOnClickListener(this);
        }

    }

    /**
     * Works out which card was tapped from its id, with i set to that card's index in the template
     * list: top 0, left 1, right 2.
     */
    @Override
    public void onClick(View view) {
        Patch patch = HanselCrashReporter.getPatch(ActivityTwoRowTemplate.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view})
                    .toPatchJoinPoint());
            return;
        }
        WishListModel model = null;
        int i = 0;
        switch (view.getId()) {
            case R.id.top_card:
                model = modelTop;
                break;
            case R.id.left_card:
                model = modelLeft;
                i = 1;
                break;
            case R.id.right_card:
                model = modelRight;
                i = 2;
                break;
            default:
                break;
        }
        // Nothing is reported when no listener is set or the tapped card has no model; otherwise
        // the listener gets a fixed template name, the model and the index.
        if (model != null && onHomeItemClickListener != null) {
            onHomeItemClickListener.onHomeItemClick("t_ar", model, i);
        }

    }
}
