/*
 * A card view for one WishListModel item on the local home screen: it inflates its layout, has its
 * fields bound, and fills them in drawUI. drawUI sets the title, subtitle, image, first tag and
 * tag background. For activity items it shows a rating and a wishlist heart, for collection items
 * it hides both, and it registers this view as the click listener. onClick sends heart taps to the
 * wishlist helper and any other tap to the home listener, with the template name and position set
 * earlier through the setters. Every method except the constructors first checks for a
 * HanselCrashReporter patch and delegates to it when found.
 */
package com.quanetia.android.local.home.Views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.common.Product;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.home.interfaces.ModelViewInterface;
import com.quanetia.android.local.home.interfaces.OnHomeItemClickListener;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.utils.LocalPropertyUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CollectionView extends FrameLayout implements View.OnClickListener, ModelViewInterface {
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.txtTitle)
    TextView title;
    @Bind(R.id.txtSubTitle)
    TextView subTitle;
    @Bind(R.id.tag)
    TextView tag;
    @Bind(R.id.favourite)
    ImageView favourite;
    @Bind(R.id.rating_text)
    TextView ratingText;
    @Bind(R.id.rating_icon)
    ImageView ratingIcon;
    @Bind(R.id.rating)
    View ratingView;
    @Bind(R.id.overlay)
    View overlay;

    /**
     * The last model passed to drawUI; onClick reads it, so drawUI must run before clicks are
     * handled.
     */
    WishListModel model;
    Context mContext;
    /**
     * Reported to the click listener as "NA" when setTemplateName is never called.
     */
    String templateName = "NA";
    /**
     * Stays -1 until setPositon is called and is passed unchanged to the click listener.
     */
    int positon = -1;
    /**
     * May be null; the card-click branch checks for that, but the heart branch passes it on as is.
     */
    OnHomeItemClickListener onHomeItemClickListener;

    public void setTemplateName(String templateName) {
        Patch patch = HanselCrashReporter.getPatch(CollectionView.class, "setTemplateName", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{templateName})
                    .toPatchJoinPoint());
            return;
        }
        this.templateName = templateName;
    }

    public void setPositon(int positon) {
        Patch patch = HanselCrashReporter.getPatch(CollectionView.class, "setPositon", int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{new Integer(positon)}).toPatchJoinPoint());
            return;
        }
        this.positon = positon;
    }

    /**
     * The constructors all go through initUI; this one passes null attrs, so no styled attributes
     * are read.
     */
    public CollectionView(Context context) {
        super(context);
        initUI(context, null);
    }

    public CollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context, attrs);
    }

    public CollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context, attrs);
    }

    public void setOnHomeItemClickListener(OnHomeItemClickListener onHomeItemClickListener) {
        Patch patch = HanselCrashReporter.getPatch(CollectionView.class, "setOnHomeItemClickListener",
                OnHomeItemClickListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{onHomeItemClickListener}).toPatchJoinPoint());
            return;
        }
        this.onHomeItemClickListener = onHomeItemClickListener;
    }

    private void initUI(Context mContext, AttributeSet attrs) {
        Patch patch = HanselCrashReporter.getPatch(CollectionView.class, "initUI", Context.class, AttributeSet.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{mContext, attrs})
                    .toPatchJoinPoint());
            return;
        }
        this.mContext = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing attachToRoot as true adds the layout's children under this FrameLayout, which
        // ButterKnife.bind(this) needs in order to find the required ids on the next line.
        inflater.inflate(R.layout.lcl_hm_carousel_adapter, this, true);
        ButterKnife.bind(this);
        if (attrs != null) {
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CleartripPaymentLayout);
            int n = typedArray.getIndexCount();

            for (int i = 0; i < n; ++i) {
                typedArray.getIndex(i);
            }
            // The TypedArray goes back to its pool here and must not be used afterwards.
            typedArray.recycle();
        }
    }

    @Override
    public void drawUI(WishListModel model) {
        Patch patch = HanselCrashReporter.getPatch(CollectionView.class, "drawUI", WishListModel.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{model})
                    .toPatchJoinPoint());
            return;
        }
        this.model = model;
        // Null text becomes an empty string, so a reused view does not keep the previous item's
        // title or subtitle.
        title.setText(model.getTitle() != null ? model.getTitle() : "");
        subTitle.setText(model.getSubtitle() != null ? model.getSubtitle() : "");
        // With no image URL, nothing is loaded and the view keeps whatever image it already had.
        if (model.getImage() != null) {
            LclCmnUtils.loadImageWithOverlay(mContext, model.getImage(), image, overlay);
        }
        // Only the first tag is shown: for tags ["deal of day","new"] the label reads "deal of
        // day" and gets the green background below; the contains check is case-sensitive, so
        // "Deal" gets the black one.
        tag.setText(model.getTag() != null && model.getTag().length > 0 ? model.getTag()[0] : "");
        if (model.getTag() != null && model.getTag().length > 0 && model.getTag()[0].contains("deal")) {
            tag.setBackgroundResource(R.drawable.green_rounded_corner_rectangle);
        } else {
            tag.setBackgroundResource(R.drawable.black_rounded_corner_rectangle);
        }

        // Putting the constant first keeps a null type from throwing; any type other than
        // activities or collection leaves rating and heart visibility as they were.
        if (Product.ACTIVITIES.getName().equals(model.getType())) {
            // An empty rating or "0" hides the rating block; a value such as "4.5" is shown.
            if (!TextUtils.isEmpty(model.getRating()) && !model.getRating().equals("0")) {
                ratingText.setText(model.getRating());
                ratingView.setVisibility(View.VISIBLE);
            } else {
                ratingView.setVisibility(View.GONE);
            }
            if (LocalPropertyUtil.isLocalShortlistEnabled()) {
                favourite.setVisibility(View.VISIBLE);
                // The heart is filled when the model's callback is already in the wishlist and
                // empty otherwise.
                if (WishListUtil.isAdded(model.getCallback())) {
                    favourite.setImageResource(R.drawable.shortlist_heart_filled);
                } else {
                    favourite.setImageResource(R.drawable.shortlist_heart_empty);
                }
                favourite.setOnClickListener(this);
            } else {
                favourite.setVisibility(View.GONE);
            }
        } else if ("collection".equals(model.getType())) {
            favourite.setVisibility(View.GONE);
            ratingView.setVisibility(View.GONE);
        }
        // The whole card and the heart share this listener, and onClick tells them apart by view
        // id.
        setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(CollectionView.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
                    .toPatchJoinPoint());
            return;
        }
        // Only the heart's id takes the wishlist path; the card itself and any other view go to
        // the default branch.
        switch (v.getId()) {
            case R.id.favourite:
                // getContext() is cast to Activity, so this view must be created with an Activity
                // context.
                LclCmnUtils.onClickFavorite((Activity) getContext(), model, favourite, onHomeItemClickListener);
                break;
            default:
                // Without a listener, card taps are ignored.
                if (onHomeItemClickListener != null)
                    onHomeItemClickListener.onHomeItemClick(templateName, model, positon);
        }

    }


}
