/*
 * Shows one WishListModel event as a home carousel card: image, title, subtitle, an optional tag,
 * the start date split into weekday, day of month and month, and a shortlist heart. Each
 * constructor inflates lcl_carousel_event into this frame and binds the child views. drawUI then
 * fills those views from a model and registers this view as its own click listener. onClick sends
 * heart taps to LclCmnUtils.onClickFavorite and other taps to the OnHomeItemClickListener along
 * with templateName, model and positon. Before running its own body, each method checks
 * HanselCrashReporter for a patch registered for it.
 */
package com.quanetia.android.local.home.Views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.home.interfaces.ModelViewInterface;
import com.quanetia.android.local.home.interfaces.OnHomeItemClickListener;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@HanselInclude
public class EventView extends FrameLayout implements View.OnClickListener,ModelViewInterface {

    /**
     * Holds the model from the last drawUI call, and onClick forwards it; it is null until drawUI
     * runs.
     */
    WishListModel model;
    /**
     * Holds the construction context, which drawUI uses when it loads the image.
     */
    Context mContext;

    public void setTemplateName(String templateName) {
        // Each method hands over to a hot patch when one is registered for it
        Patch patch = HanselCrashReporter.getPatch(EventView.class, "setTemplateName", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{templateName})
                    .toPatchJoinPoint());
            return;
        }
        this.templateName = templateName;
    }

    public void setPositon(int positon) {
        Patch patch = HanselCrashReporter.getPatch(EventView.class, "setPositon", int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{Integer.valueOf(positon)}).toPatchJoinPoint());
            return;
        }
        this.positon = positon;
    }

    /**
     * Keeps the defaults "NA" and -1 unless the setters run before a tap, and onClick passes both
     * unchanged to onHomeItemClick.
     */
    String templateName="NA";
    int positon=-1;

    @Bind(R.id.event_img)
    ImageView image;

    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.subtitle)
    TextView subTitle;

    @Bind(R.id.event_fav)
    ImageView favourite;

    @Bind(R.id.travel_day)
    TextView day;

    @Bind(R.id.travel_date)
    TextView date;

    @Bind(R.id.travel_month)
    TextView month;

    @Bind(R.id.tag)
    TextView tag;

    @Bind(R.id.lytMonth)
    RelativeLayout lytMonth;

    /**
     * May stay null; card taps are then ignored, while heart taps still pass it to
     * onClickFavorite.
     */
    OnHomeItemClickListener onHomeItemClickListener;

    /**
     * Every constructor funnels into initUI, so the child views exist before drawUI is called.
     */
    public EventView(Context context) {
        super(context);
        initUI(context, null);
    }

    public EventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context, attrs);
    }

    public EventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context, attrs);
    }

    public void setOnHomeItemClickListener(OnHomeItemClickListener onHomeItemClickListener){
        Patch patch = HanselCrashReporter.getPatch(EventView.class, "setOnHomeItemClickListener",
                OnHomeItemClickListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{onHomeItemClickListener}).toPatchJoinPoint());
            return;
        }
        this.onHomeItemClickListener=onHomeItemClickListener;
    }

    private void initUI(Context context, AttributeSet attrs) {
        Patch patch = HanselCrashReporter.getPatch(EventView.class, "initUI", Context.class, AttributeSet.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, attrs})
                    .toPatchJoinPoint());
            return;
        }
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's views children of this frame, which
        // is where ButterKnife.bind(this) looks for the ids.
        inflater.inflate(R.layout.lcl_carousel_event, this, true);
        ButterKnife.bind(this);
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CleartripPaymentLayout);

            int nbAttr = arr.getIndexCount();
            for (int i = 0; i < nbAttr; i++) {
                arr.getIndex(i);
            }

            arr.recycle();
        }
    }

    @Override
    public void drawUI(WishListModel wishListModel) {
        Patch patch = HanselCrashReporter.getPatch(EventView.class, "drawUI", WishListModel.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{wishListModel})
                    .toPatchJoinPoint());
            return;
        }
        // Wraps the whole body so that an exception from any step, including a null model, is
        // passed to handleException instead of propagating; steps after the failing one are
        // skipped.
        try {
            this.model = wishListModel;
            title.setText(wishListModel.getTitle()!=null?wishListModel.getTitle():"Title");
            subTitle.setText(wishListModel.getSubtitle()!=null?wishListModel.getSubtitle():"Subtitile");
            // Without an image URL the ImageView is left as it was rather than reset.
            if (wishListModel.getImage() != null) {

                LclCmnUtils.loadImageUsingUrl(mContext, wishListModel.getImage(),
                        false, R.drawable.gradient_bg, image);
            }

            // Only the first tag is shown, and a null or empty array hides the label. For tags
            // {"hot deal","new"} the label reads "hot deal" on a green background; {"new"} or
            // "Deal" (contains is case-sensitive) gets black.
            tag.setText(wishListModel.getTag()!=null && wishListModel.getTag().length>0?wishListModel.getTag()[0]:"");
            tag.setVisibility(wishListModel.getTag()!=null && wishListModel.getTag().length>0?VISIBLE:GONE);
            if(wishListModel.getTag()!=null && wishListModel.getTag().length>0 && wishListModel.getTag()[0].contains("deal")){
                tag.setBackgroundResource(R.drawable.green_rounded_corner_rectangle);
            }else{
                tag.setBackgroundResource(R.drawable.black_rounded_corner_rectangle);
            }

            setOnClickListener(this);
            try {
                // Expects startDate as yyyy-MM-dd. A null or malformed value is caught here, so
                // the three date views keep their earlier text while the shortlist block below
                // still runs.
                Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(wishListModel.getStartDate());
                GregorianCalendar gc = new GregorianCalendar();
                gc.setTime(d);
                // Locale.ENGLISH fixes the names whatever the device language; a start date on a
                // Friday the 5th of March shows "Fri", "5" and "Mar", since Calendar.DATE is the
                // day of the month.
                day.setText(gc.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH));
                date.setText(String.valueOf(gc.get(Calendar.DATE)));
                month.setText(gc.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH));
            } catch (Exception ex) {
                CleartripUtils.handleException(ex);
            }

            // The heart appears only while the shortlist feature is enabled; its icon shows
            // whether the model's callback is already in the wish list, and it gets its click
            // listener only in this branch.
            if (LocalPropertyUtil.isLocalShortlistEnabled()) {
                favourite.setVisibility(VISIBLE);
                if (WishListUtil.isAdded(wishListModel.getCallback())) {
                    favourite.setImageResource(R.drawable.shortlist_heart_filled);
                } else {
                    favourite.setImageResource(R.drawable.shortlist_heart_empty);
                }
                favourite.setOnClickListener(this);

            } else {
                favourite.setVisibility(GONE);
            }

        }catch (Exception e)
        {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onClick(View view) {
        Patch patch = HanselCrashReporter.getPatch(EventView.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view})
                    .toPatchJoinPoint());
            return;
        }
        // Heart taps are told apart by id, and every other tap on the card counts as an item
        // click; the heart path needs the view's context to be an Activity for the cast to
        // succeed.
        if(view.getId()==R.id.event_fav){
            LclCmnUtils.onClickFavorite((Activity) getContext(),model,favourite,onHomeItemClickListener);
        }else if(onHomeItemClickListener!=null){
            onHomeItemClickListener.onHomeItemClick(templateName,model,positon);
        }
    }


}
