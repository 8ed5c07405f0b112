/*
 * A FrameLayout card that shows one home-page item, with an optional shortlist heart and an event
 * date block. Every constructor inflates the card layout into itself and binds its views. drawUI
 * then takes the template's title and subtitle, looks up the template's first listed id in the
 * stored home-page map, and fills the rest of the card from that model. A tap on the card reports
 * SINGLE_ACTIVITY and the model to the home-item listener, and a tap on the heart goes to
 * LclCmnUtils.onClickFavorite. Each method first checks for a Hansel patch and, if one exists,
 * applies it instead of its own body.
 */
package com.quanetia.android.local.home.template;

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
import com.quanetia.android.local.home.LclHomePreferenceManager;
import com.quanetia.android.local.home.Template;
import com.quanetia.android.local.home.interfaces.OnHomeItemClickListener;
import com.quanetia.android.local.home.interfaces.TemplateInterface;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

@HanselInclude
public class SingleActivityTemplate extends FrameLayout implements View.OnClickListener, TemplateInterface {
    /**
     * May stay null; onClick checks for that, but the heart click passes it on unchecked.
     */
    OnHomeItemClickListener onHomeItemClickListener;

    public void setOnHomeItemClickListener(OnHomeItemClickListener onHomeItemClickListener) {
        Patch patch = HanselCrashReporter.getPatch(SingleActivityTemplate.class, "setOnHomeItemClickListener",
                OnHomeItemClickListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{onHomeItemClickListener}).toPatchJoinPoint());
            return;
        }
        this.onHomeItemClickListener = onHomeItemClickListener;
    }

    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.fav)
    ImageView favourite;
    @Bind(R.id.header)
    TextView header;
    @Bind(R.id.subheader)
    TextView subheader;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.subtitle)
    TextView subtitle;
    @Bind(R.id.tag)
    TextView tag;
    @Bind(R.id.travel_day)
    TextView day;
    @Bind(R.id.travel_date)
    TextView date;
    @Bind(R.id.travel_month)
    TextView month;
    @Bind(R.id.calendar)
    View calendar;
    /**
     * Holds the template most recently passed to drawUI.
     */
    Template template;

    /**
     * Set only when a template has a non-empty list, so a later drawUI with an empty list keeps
     * the model from the earlier call.
     */
    WishListModel model;
    Context mContext;

    public SingleActivityTemplate(Context context) {
        super(context);
        // Passing null attributes skips the styled-attribute step in initUI.
        initUI(context, null);
    }

    public SingleActivityTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context, attrs);
    }


    public SingleActivityTemplate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI(context, attrs);
    }

    private void initUI(Context context, AttributeSet attrs) {
        Patch patch = HanselCrashReporter.getPatch(SingleActivityTemplate.class, "initUI", Context.class,
                AttributeSet.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, attrs})
                    .toPatchJoinPoint());
            return;
        }
        // Inflating with attachToRoot true makes this FrameLayout the parent of the layout's
        // views, and ButterKnife.bind must follow it so that the ids can be found among those
        // children.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lcl_hm_single_activity_template, this, true);
        ButterKnife.bind(this);
        mContext = context;

        if (attrs != null) {
            // Attributes are read against the CleartripPaymentLayout styleable, and recycle must
            // come after the last use of the TypedArray.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CleartripPaymentLayout);

            final int N = typedArray.getIndexCount();
            for (int i = 0; i < N; i++) {
                typedArray.getIndex(i);
            }
            typedArray.recycle();
        }
    }

    @Override
    public void drawUI(Template template) {
        Patch patch = HanselCrashReporter.getPatch(SingleActivityTemplate.class, "drawUI", Template.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{template})
                    .toPatchJoinPoint());
            return;
        }
        this.template = template;

        // Header and subheader come from the template itself, while the lines below come from the
        // model.
        header.setText(template.getTitle());

        subheader.setText(template.getSubtitle());
        // The map is keyed by item id, and the template list holds those ids.
        HashMap<String, WishListModel> space = LclHomePreferenceManager.instance().getLocalHomePage().getList();

        if (!template.getList().isEmpty()) {
            // Only the first id is shown; if it is not a key in the map, HashMap.get returns null
            // and the next line throws NullPointerException.
            model = space.get(template.getList().get(0));
            title.setText(model.getTitle());
            subtitle.setText(model.getSubtitle());
            // With an empty or null image URL no load starts and the ImageView is left as it was,
            // with gradient_bg serving as the placeholder for a real load.
            if (!TextUtils.isEmpty(model.getImage())) {
                LclCmnUtils.loadImageUsingUrl(mContext, model.getImage(), false, R.drawable.gradient_bg, image);
            }
            // Only the first tag is shown, and the match is case-sensitive: "hot deal" gets the
            // green background, while "Deal" or "new" get the black one.
            if (model.getTag() != null && model.getTag().length > 0) {
                tag.setVisibility(View.VISIBLE);
                String tagName = model.getTag()[0];
                tag.setText(tagName);
                if (tagName != null && tagName.contains("deal")) {
                    tag.setBackgroundResource(R.drawable.green_rounded_corner_rectangle);
                } else {
                    tag.setBackgroundResource(R.drawable.black_rounded_corner_rectangle);
                }
            } else {
                tag.setVisibility(View.GONE);
            }
        }
        // The card registers itself as its own click listener on every draw, which replaces the
        // previous one.
        setOnClickListener(this);

        // The heart is shown only when shortlisting is enabled and a model exists; that model may
        // be left over from an earlier draw.
        if (LocalPropertyUtil.isLocalShortlistEnabled() && model != null) {
            favourite.setVisibility(VISIBLE);
            if (WishListUtil.isAdded(model.getCallback())) {
                favourite.setImageResource(R.drawable.shortlist_heart_filled);
            } else {
                favourite.setImageResource(R.drawable.shortlist_heart_empty);
            }
            // The listener reads the model field when tapped, so it acts on the model from the
            // latest drawUI, and the cast requires the view's context to be an Activity.
            favourite.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[]{view}).toPatchJoinPoint());
                        return;
                    }
                    LclCmnUtils.onClickFavorite((Activity) getContext(), model, favourite, onHomeItemClickListener);
                }
            });
        } else {
            favourite.setVisibility(GONE);
        }

        // The calendar block is shown only for local-event products, and a model with a null
        // product throws here.
        if (model != null && model.getProduct().equals(Product.LOCAL_EVENTS.getName())) {
            calendar.setVisibility(VISIBLE);
            try {
                // Locale.ENGLISH fixes both the parsing and the short day and month names, so they
                // do not follow the device language.
                final DateFormat isoD = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                final Date date = isoD.parse(model.getStartDate());
                final Calendar cal = new GregorianCalendar();
                cal.setTime(date);

                day.setText(cal.getDisplayName(GregorianCalendar.DAY_OF_WEEK, GregorianCalendar.SHORT, Locale.ENGLISH));
                // this.date names the field, because the local date parsed above shadows it; the
                // day of month is printed without padding, so the fifth shows as 5.
                this.date.setText(String.valueOf(cal.get(GregorianCalendar.DAY_OF_MONTH)));
                month.setText(cal.getDisplayName(GregorianCalendar.MONTH, GregorianCalendar.SHORT, Locale.ENGLISH));
            } catch (Exception e) {
                CleartripUtils.handleException(e);
                calendar.setVisibility(GONE);
            }
        } else {
            calendar.setVisibility(GONE);
        }
    }

    /**
     * The position passed on is always -1, and the model is the one chosen by the latest drawUI,
     * which may be null.
     */
    @Override
    public void onClick(View view) {
        Patch patch = HanselCrashReporter.getPatch(SingleActivityTemplate.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view})
                    .toPatchJoinPoint());
            return;
        }
        if (onHomeItemClickListener != null)
            onHomeItemClickListener.onHomeItemClick(TemplateName.SINGLE_ACTIVITY, model, -1);
    }
}
