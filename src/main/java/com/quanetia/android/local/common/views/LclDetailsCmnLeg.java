/*
 * Custom FrameLayout that inflates a fixed layout and fills three rows from an LclDetailsRates:
 * timing, the best price and a list of inclusions. The public constructor stores the rates,
 * product and click listener, binds the child views through ButterKnife and calls paintUi.
 * resetData swaps in new rates and paints again, so both routes set lclDetailsRates, unitType and
 * isGroupActivity before paintUi reads them. Each row and its divider are shown or hidden
 * depending on what the data holds. Each non-constructor method first checks HanselCrashReporter
 * for a patch and, if one exists, applies it and returns without running its own body.
 */
package com.quanetia.android.local.common.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.common.Product;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.local.common.model.details.LclDetailsPriceUnit;
import com.quanetia.android.local.common.model.details.LclDetailsRates;
import com.quanetia.android.local.common.model.details.LclDetailsUnitType;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

@HanselInclude
public class LclDetailsCmnLeg extends FrameLayout {

    @Bind(R.id.ltda_time_parent)
    RelativeLayout timeParent;
    @Bind(R.id.ltda_time_label)
    CTTextView timeLabel;
    @Bind(R.id.ltda_time_descp)
    CTTextView timeDescp;
    @Bind(R.id.ltda_time_divider)
    View ltdaTimeDivider;
    @Bind(R.id.ltda_time_arrow_icon)
    ImageView ltdaTimeArrowIcon;


    @Bind(R.id.ltda_price_parent)
    RelativeLayout priceParent;
    @Bind(R.id.ltda_price_label)
    CTTextView priceLabel;
    @Bind(R.id.ltda_price_descp)
    CTTextView priceDescp;
    @Bind(R.id.ltda_price_note)
    CTTextView priceNote;
    @Bind(R.id.ltda_price_divider)
    View ltdaPriceDivider;


    @Bind(R.id.ltda_inclusion_parent)
    RelativeLayout inclusionParent;
    @Bind(R.id.ltda_inclusion_label)
    CTTextView inclusionLabel;
    @Bind(R.id.ltda_inclusion_descp)
    LinearLayout inclusionDescp;
    @Bind(R.id.ltda_inclusion_arrow_icon)
    TextView inclusionImage;
    @Bind(R.id.ltda_inclusion_note)
    CTTextView inclusionNote;
    /**
     * True when the rates report a unit type; it makes paintUi show a per-unit price in place of
     * adult and child prices.
     */
    boolean isGroupActivity;
    /**
     * Only Product.LOCAL_TTD produces price text and adds inclusions from LclTtdPreferenceManager;
     * with any other product the price row ends up hidden.
     */
    Product mProduct;
    private LclDetailsRates lclDetailsRates;
    /**
     * Supplies the singular noun that follows "per" in the group price line.
     */
    LclDetailsUnitType unitType;

    /**
     * Values accepted by setBackgroundStyle: SINGLE gives the rows a white ripple background and
     * MULTIPLE a grey one.
     */
    public static final int BACKGROUND_STYLE_SINGLE = 0;
    public static final int BACKGROUND_STYLE_MULTIPLE = 1;

    /**
     * Source-retention marker for int parameters meant to hold the BACKGROUND_STYLE constants; it
     * performs no runtime check, so any other int reaches the default case.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BackgroundStyle {
    }


    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param product
     */
    public LclDetailsCmnLeg(Context context, LclDetailsRates lclDetailsRates, OnClickListener onClickListener, Product product) {
        super(context);
        mProduct = product;
        this.lclDetailsRates = lclDetailsRates;
        isGroupActivity = this.lclDetailsRates.isUnitType();

        if (lclDetailsRates == null) {
            this.unitType = null;
        } else
            this.unitType = lclDetailsRates.getUnitTypeDetails();
        // The layout must be attached to this view before ButterKnife.bind looks up ids in it, and
        // the fields must be bound before the listeners are set and paintUi writes to them.
        LayoutInflater.from(context).inflate(R.layout.lcl_cmn_details_leg, this, true);
        ButterKnife.bind(this);
        // Only the price and time rows get the listener; the inclusion row gets none.
        priceParent.setOnClickListener(onClickListener);
        timeParent.setOnClickListener(onClickListener);
        paintUi();
    }

    /**
     * These constructors are private, so outside code can only build the view through the public
     * constructor; they bind no views and never call paintUi.
     */
    private LclDetailsCmnLeg(Context context) {
        super(context);

    }

    private LclDetailsCmnLeg(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private LclDetailsCmnLeg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private LclDetailsCmnLeg(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Replaces the shown rates and repaints every row from them; the click listeners set by the
     * constructor stay in place.
     */
    public void resetData(LclDetailsRates lclDetailsRatesParam) {
        Patch patch = HanselCrashReporter.getPatch(LclDetailsCmnLeg.class, "resetData", LclDetailsRates.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{lclDetailsRatesParam})
                    .toPatchJoinPoint());
            return;
        }

        // unitType is taken from the new rates here so that paintUi sees the unit type belonging
        // to them and not to the previous rates.
        this.lclDetailsRates = lclDetailsRatesParam;
        if (lclDetailsRatesParam == null) {
            this.unitType = null;
        } else
            this.unitType = lclDetailsRatesParam.getUnitTypeDetails();

        isGroupActivity = this.lclDetailsRates.isUnitType();
        paintUi();
    }

    private void paintUi() {
        Patch patch = HanselCrashReporter.getPatch(LclDetailsCmnLeg.class, "paintUi", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        // One builder is reused for the time label, the time description and the price text, and
        // it is emptied between uses.
        StringBuilder stringBuilder = new StringBuilder();

        if (lclDetailsRates.getWhen() != null) {

            timeParent.setVisibility(VISIBLE);
            ltdaTimeDivider.setVisibility(VISIBLE);

            stringBuilder.append(getContext().getString(R.string.when));

            // With availability today, the label reads the "when" string, then a "・" separator,
            // then the available-today string.
            if (lclDetailsRates.getWhen().isAvailableToday()) {
                stringBuilder.append("・" + getContext().getString(R.string.available_today));
            }

            timeLabel.setText(stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());

            // Timings come first; a duration is added on a second line after the duration label.
            stringBuilder.append(lclDetailsRates.getWhen().getTimings());

            if (lclDetailsRates.getWhen().getDuration() != null) {

                stringBuilder.append("\n");

                stringBuilder.append(getContext().getString(R.string.duration__));

                stringBuilder.append(lclDetailsRates.getWhen().getDuration());
            }

            timeDescp.setText(stringBuilder.toString());


            // Only expandable timing shows the arrow and keeps the row enabled; otherwise the row
            // is disabled, so the listener set in the constructor does not receive its clicks.
            if (!lclDetailsRates.getWhen().isExpand()) {
                ltdaTimeArrowIcon.setVisibility(View.GONE);
                timeParent.setEnabled(false);
            } else {
                ltdaTimeArrowIcon.setVisibility(View.VISIBLE);
                timeParent.setEnabled(true);
            }

        } else {
            timeParent.setVisibility(View.GONE);
            ltdaTimeDivider.setVisibility(GONE);
        }

        LclDetailsPriceUnit bestPrice = null;

        // A cheapest entry supplied by the rates wins; only when it is missing does
        // LclCmnUtils.getBestPrice choose from the full price list.
        if (lclDetailsRates.getCheapest() == null) {
            bestPrice = LclCmnUtils.getBestPrice(lclDetailsRates.getPrices());
        } else {
            bestPrice = lclDetailsRates.getCheapest();
        }


        if (bestPrice != null) {

            priceParent.setVisibility(VISIBLE);
            ltdaPriceDivider.setVisibility(VISIBLE);
            // Clears whatever the time section left in the builder; without this, the price text
            // would begin with the timings.
            stringBuilder.delete(0, stringBuilder.length());

            if (mProduct == Product.LOCAL_TTD) {
                // A group activity shows one unit price, e.g. the formatted fare followed by " per
                // ticket" when the singular unit name is "Ticket", or the group string when no
                // singular name exists. A unit price of 0 falls through to the adult and child
                // branch.
                if (isGroupActivity && bestPrice.getUnitPrice() != 0) {
                    stringBuilder.append(CleartripUtils.getFareWithCurrencySymbol(getContext(), bestPrice.getUnitPrice()));
                    stringBuilder.append(" " + "per ");
                    if (unitType != null && !TextUtils.isEmpty(unitType.getSingular()))
                        stringBuilder.append(unitType.getSingular().toLowerCase());
                    else
                        stringBuilder.append(getContext().getString(R.string.group));
                } else {

                    // Zero prices count as absent: a non-zero adult price with a zero child price
                    // shows only the adult part, and when both are non-zero they are joined by ",
                    // ".
                    if (bestPrice.getAdultPrice() != 0) {

                        stringBuilder.append(CleartripUtils.getFareWithCurrencySymbol(getContext(), bestPrice.getAdultPrice()));
                        stringBuilder.append(getContext().getString(R.string._for_adult));
                    }

                    if (bestPrice.getChildPrice() != 0) {

                        if (stringBuilder.toString().length() != 0) {
                            stringBuilder.append(", ");
                        }

                        stringBuilder.append(CleartripUtils.getFareWithCurrencySymbol(getContext(), bestPrice.getChildPrice()));
                        stringBuilder.append(getContext().getString(R.string._for_child));
                    }

                }
            }

            // An empty builder means nothing could be priced, e.g. a non-TTD product or all-zero
            // prices, so the row and divider are hidden even though a best price exists.
            if (!stringBuilder.toString().isEmpty()) {
                priceDescp.setText(stringBuilder.toString());
            } else {
                priceParent.setVisibility(View.GONE);
                ltdaPriceDivider.setVisibility(GONE);
            }

        } else {
            priceParent.setVisibility(View.GONE);
            ltdaPriceDivider.setVisibility(GONE);
        }

        // The price note is decided separately from the price text and is shown whenever the rates
        // carry a non-empty note.
        if (lclDetailsRates != null && !TextUtils.isEmpty(lclDetailsRates.getPriceNote())) {
            priceNote.setVisibility(VISIBLE);
            priceNote.setText(lclDetailsRates.getPriceNote());
        } else {
            priceNote.setVisibility(View.GONE);
        }


        // Removes rows from an earlier paint so that resetData does not append inclusions after
        // the old ones.
        inclusionDescp.removeAllViews();

        ArrayList<String> inclusionsList = new ArrayList<>();
        LclTtdPreferenceManager preferenceManager = LclTtdPreferenceManager.instance();
        // For LOCAL_TTD, inclusions held by the shared preference manager come first, with each
        // level checked for null. The rate's own inclusions are appended after them, and
        // duplicates are kept.
        if (mProduct == Product.LOCAL_TTD && preferenceManager.getTtdDetails() != null
                && preferenceManager.getTtdDetails().getDetails() != null
                && preferenceManager.getTtdDetails().getDetails().getInclusions() != null) {
            inclusionsList.addAll(preferenceManager.getTtdDetails().getDetails().getInclusions());
        }

        if (lclDetailsRates.getInclusions() != null) {
            inclusionsList.addAll(lclDetailsRates.getInclusions());
        }

        if (!inclusionsList.isEmpty()) {

            inclusionParent.setVisibility(VISIBLE);

            // Each inclusion becomes one inflated row. It is inflated with attachToRoot false, so
            // its layout params come from inclusionDescp, and addView attaches it.
            for (int i = 0; i < inclusionsList.size(); i++) {
                View rowview = LayoutInflater.from(getContext()).inflate(R.layout.lcl_details_terms_row, inclusionDescp, false);
                ((TextView) rowview.findViewById(R.id.termsText)).setText(inclusionsList.get(i));
                inclusionDescp.addView(rowview);
            }

            // The inclusion row never shows an arrow and is made non-clickable.
            inclusionImage.setVisibility(View.GONE);
            inclusionParent.setClickable(false);

            // The inclusions note appears only when the rates carry non-empty note text.
            if (TextUtils.isEmpty(lclDetailsRates.getInclusionsNote()))
                inclusionNote.setVisibility(View.GONE);
            else {
                inclusionNote.setVisibility(VISIBLE);
                inclusionNote.setText(lclDetailsRates.getInclusionsNote());
            }
        } else {
            inclusionParent.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the same ripple drawable on all three row containers; any int other than the two
     * constants leaves the backgrounds unchanged.
     */
    public void setBackgroundStyle(@BackgroundStyle int style) {
        Patch patch = HanselCrashReporter.getPatch(LclDetailsCmnLeg.class, "setBackgroundStyle", int.class);
        if (patch != null) {
            // The style is boxed because the patch receives its arguments as an Object array.
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(style)})
                    .toPatchJoinPoint());
            return;
        }

        switch (style) {
            case BACKGROUND_STYLE_SINGLE:
                timeParent.setBackgroundResource(R.drawable.lcl_white_highlight_ripple);
                priceParent.setBackgroundResource(R.drawable.lcl_white_highlight_ripple);
                inclusionParent.setBackgroundResource(R.drawable.lcl_white_highlight_ripple);
                break;

            case BACKGROUND_STYLE_MULTIPLE:
                timeParent.setBackgroundResource(R.drawable.lcl_grey_highlight_ripple);
                priceParent.setBackgroundResource(R.drawable.lcl_grey_highlight_ripple);
                inclusionParent.setBackgroundResource(R.drawable.lcl_grey_highlight_ripple);
                break;

            default:
                break;
        }
    }
}
