/*
 * Builds a price-details panel from a LclDetailsRates object, with one row per priced unit, one
 * row per cancellation slot and, for the LOCAL_TTD product only, a list of inclusions. The public
 * constructor inflates the layout, binds the views through ButterKnife and paints once; resetData
 * swaps in new rates and paints again with the same product. paintUi clears each shown container
 * before refilling it, so repeated calls replace rows instead of stacking them, and it hides a
 * section whose data is absent. resetData and paintUi each hand off to a HanselCrashReporter patch
 * when one is present, instead of running their own bodies.
 */
package com.quanetia.android.local.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.common.Product;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.local.common.model.details.LclDetailsCancellation;
import com.quanetia.android.local.common.model.details.LclDetailsPriceUnit;
import com.quanetia.android.local.common.model.details.LclDetailsRates;
import com.quanetia.android.local.common.model.details.LclDetailsUnitType;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;

@HanselInclude
public class LclPriceDetailsView extends FrameLayout {

    @Bind(R.id.lcpdv_prices_parent)
    LinearLayout pricesParent;

    @Bind(R.id.lcpdv_cancelation_charges_parent)
    LinearLayout cancelationChargesParent;

    @Bind(R.id.lcpdv_cancelation_charges)
    LinearLayout cancelationCharges;

    @Bind(R.id.lcpdv_inclusion_parent)
    LinearLayout inclusionParent;

    @Bind(R.id.lcpdv_inclusions_divider)
    View inclusionsDivider;

    @Bind(R.id.lcpdv_inclusion_descp)
    LinearLayout inclusionDescp;

    /**
     * May be null: prices and cancellation are then hidden, while inclusions can still come from
     * the stored TTD details.
     */
    private LclDetailsRates lclDetailsVariants;
    private Product product;
    /**
     * Both are refreshed only when the rates have a non-empty price list, so after a repaint
     * without prices they still hold the previous values.
     */
    boolean isGroupActivity;
    LclDetailsUnitType unitType;

    /**
     * These constructors neither inflate the layout nor bind the fields, so a view built through
     * them has null bound fields and no data.
     */
    private LclPriceDetailsView(Context context) {
        super(context);
    }

    private LclPriceDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private LclPriceDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private LclPriceDetailsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public LclPriceDetailsView(Context ctx, LclDetailsRates lclDetailsVariants, Product product) {
        super(ctx);
        this.lclDetailsVariants = lclDetailsVariants;
        this.product = product;
        // Order matters: the layout must be attached before ButterKnife can find its children, and
        // paintUi needs the bound fields.
        LayoutInflater.from(ctx).inflate(R.layout.lcl_cmn_price_details_view, this, true);
        ButterKnife.bind(this);
        paintUi();
    }

    /**
     * Only the rates change; the product given at construction still decides whether inclusions
     * are shown.
     */
    public void resetData(LclDetailsRates lclDetailsVariants) {
        Patch patch = HanselCrashReporter.getPatch(LclPriceDetailsView.class, "resetData", LclDetailsRates.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(
                            new Object[]{lclDetailsVariants}).toPatchJoinPoint());

        } else {
            this.lclDetailsVariants = lclDetailsVariants;
            paintUi();
        }
    }

    private void paintUi() {
        Patch patch = HanselCrashReporter.getPatch(LclPriceDetailsView.class, "paintUi", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(
                            new Object[]{}).toPatchJoinPoint());

        } else {
            // One builder is reused for the text of every row and cleared before each use.
            StringBuilder sb = new StringBuilder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            pricesParent.removeAllViews();
            if (lclDetailsVariants != null && lclDetailsVariants.getPrices() != null && !lclDetailsVariants.getPrices().isEmpty()) {
                isGroupActivity = lclDetailsVariants.isUnitType();
                unitType = lclDetailsVariants.getUnitTypeDetails();
                pricesParent.setVisibility(View.VISIBLE);
                // k counts every price unit, including ones skipped for having no days, so it
                // matches the list position used to find the last unit.
                int k = 0;
                for (LclDetailsPriceUnit priceUnit : lclDetailsVariants.getPrices()) {
                    k++;
                    if (priceUnit.getDays() != null && !priceUnit.getDays().isEmpty()) {
                        View view = inflater.inflate(R.layout.lcl_cmn_rate_leg, pricesParent, false);
                        sb.delete(0, sb.length());
                        // The group format applies only when the unit price is non-zero; a group
                        // unit priced 0 falls through to the adult/child format. For a unit price
                        // of 500, singular "Car" and max pax 4, the text is the formatted fare
                        // followed by " per car (Max 4 people)".
                        if (isGroupActivity && priceUnit.getUnitPrice() != 0) {
                            boolean appendPeople = true;
                            sb.append(CleartripUtils.getFareWithCurrencySymbol(getContext(), priceUnit.getUnitPrice()));
                            sb.append(" ").append("per ");
                            if(unitType != null && !TextUtils.isEmpty(unitType.getSingular())) {
                                sb.append(unitType.getSingular().toLowerCase());
                                // For "couple", in any letter case, the max-people suffix is left
                                // off.
                                if (unitType.getSingular().equalsIgnoreCase("couple"))
                                    appendPeople = false;
                            } else {
                                sb.append(getContext().getString(R.string.group));
                            }
                            if (appendPeople)
                                sb.append(" ").append("(Max ").append(priceUnit.getUnitTypeMaxPax()).append(" ").append("people)");
                        } else {
                            // Each non-zero fare adds a part, and a comma joins the child part
                            // only when an adult part was written. When both fares are zero the
                            // text stays empty and the row is later dropped.
                            if (priceUnit.getAdultPrice() != 0)
                                sb.append(CleartripUtils.getFareWithCurrencySymbol(getContext(), priceUnit.getAdultPrice())).append(getContext().getString(R.string._for_adult));
                            if (priceUnit.getChildPrice() != 0) {
                                if (sb.toString().length() != 0) {
                                    sb.append(", ");
                                }
                                sb.append(CleartripUtils.getFareWithCurrencySymbol(getContext(), priceUnit.getChildPrice())).append(getContext().getString(R.string._for_child));
                            }
                        }
                        // The note goes only on the row for the final unit of the list; if that
                        // unit has no days or produces empty text, no row shows it.
                        boolean notedRow = k == lclDetailsVariants.getPrices().size() && !TextUtils.isEmpty(lclDetailsVariants.getPriceNote());
                        if (notedRow) {
                            ((CTTextView) view.findViewById(R.id.lcpdv_prices_note)).setVisibility(View.VISIBLE);
                            ((CTTextView) view.findViewById(R.id.lcpdv_prices_note)).setText(lclDetailsVariants.getPriceNote());
                        }
                        // A row whose text ended up empty is never added. The note, shown by the
                        // layout, stays only on the row that was given it above.
                        if (!sb.toString().isEmpty()) {
                            ((CTTextView) view.findViewById(R.id.lcpdv_prices_note)).setVisibility(notedRow ? View.VISIBLE : View.GONE);
                            ((CTTextView) view.findViewById(R.id.price_label)).setText(priceUnit.getDisplayName());
                            ((CTTextView) view.findViewById(R.id.price_descp)).setText(sb.toString());
                            pricesParent.addView(view);
                        }
                    }
                }
            } else {
                pricesParent.setVisibility(View.GONE);
            }

            //Cancelation
            cancelationCharges.removeAllViews();
            // A non-null but empty cancellation list still shows the section, with no rows.
            if (lclDetailsVariants != null && lclDetailsVariants.getCancellation() != null) {
                cancelationChargesParent.setVisibility(View.VISIBLE);
                // Each slot spans from the previous lead hour to its own, starting at 0. With lead
                // hours 24, 48 and 9999, the rows read 0-24 and 24-48, each followed by the
                // lowercased _hrs string, and then the above_48_hrs string.
                long prevHours = 0;
                for (LclDetailsCancellation cancellation : lclDetailsVariants.getCancellation()) {
                    View view = inflater.inflate(R.layout.lcl_cmn_cancellation_leg, cancelationCharges, false);
                    sb.delete(0, sb.length());
                    // 9999 lead hours marks the open-ended slot
                    if(cancellation.getLeadHour() == 9999)
                        sb.append(getContext().getString(R.string.above_48_hrs));
                    else
                    sb.append(prevHours).append("-").append(cancellation.getLeadHour()).append(getContext().getString(R.string._hrs).toLowerCase());
                    // Updated after the text is built, so the next row starts where this one
                    // ended.
                    prevHours = cancellation.getLeadHour();
                    ((TextView) view.findViewById(R.id.refund_time)).setText(sb.toString());

                    // getChargeType must not be null, since equalsIgnoreCase is called on it; a
                    // type other than "1" or "2" leaves the amount empty, but the row is still
                    // added.
                    sb.delete(0, sb.length());
                    // charge type "2" is a percentage, "1" a fixed fee
                    if (cancellation.getChargeType().equalsIgnoreCase("2")) {
                        // The value is the percentage charged, so the refund shown is its
                        // complement: a value of 25 gives 75.
                        sb.append(100 - cancellation.getValue()).append("% ").append(getContext().getString(R.string.refund));
                    } else if (cancellation.getChargeType().equalsIgnoreCase("1")) {
                        sb.append(getContext().getString(R.string.cancellation_fee)).append(" ").append(CleartripUtils.getFareWithCurrencySymbol(getContext(), cancellation.getValue()));
                    }
                    ((TextView) view.findViewById(R.id.refund_amount)).setText(sb.toString());
                    cancelationCharges.addView(view);
                }
            } else {
                cancelationChargesParent.setVisibility(View.GONE);
            }

            //Inclusions
            if (product == Product.LOCAL_TTD) {
                // Inclusions from the stored TTD details come first, then those from the rates;
                // duplicates are kept.
                ArrayList<String> inclusions = new ArrayList<>();
                LclTtdPreferenceManager pref = LclTtdPreferenceManager.instance();
                // Each level of the stored details is null-checked, so a missing piece just
                // contributes nothing.
                if (pref.getTtdDetails() != null && pref.getTtdDetails().getDetails() != null && pref.getTtdDetails().getDetails().getInclusions() != null) {
                    inclusions.addAll(pref.getTtdDetails().getDetails().getInclusions());
                }
                if (lclDetailsVariants != null && lclDetailsVariants.getInclusions() != null)
                    inclusions.addAll(lclDetailsVariants.getInclusions());

                // Cleared only in this branch; for other products the section is hidden with any
                // earlier rows left in place.
                inclusionDescp.removeAllViews();
                if (!inclusions.isEmpty()) {
                    inclusionParent.setVisibility(View.VISIBLE);
                    inclusionsDivider.setVisibility(View.VISIBLE);
                    for (String descp : inclusions) {
                        View view = inflater.inflate(R.layout.lcl_details_terms_row, inclusionDescp, false);
                        ((TextView) view.findViewById(R.id.termsText)).setText(descp);
                        inclusionDescp.addView(view);

                    }
                } else {
                    inclusionParent.setVisibility(View.GONE);
                    inclusionsDivider.setVisibility(View.GONE);
                }
            } else {
                // Every product other than LOCAL_TTD hides the inclusions and their divider.
                inclusionParent.setVisibility(View.GONE);
                inclusionsDivider.setVisibility(View.GONE);
            }
        }
    }

}
