/*
 * Shows the ticket variations of an event as tabs, with a description line and a list of price
 * rows for the chosen variation. setUpVariation must run first. It locates the description
 * TextView and price container inside the given view group, stores the ticket-type list, and fills
 * both from the first entry. It shows the tab strip only when there is more than one ticket type.
 * setUpTabs then names one tab per ticket type, selects the first, and registers this view as its
 * own selection listener. onTabSelected rebuilds the rows for the selected index and notifies an
 * optional VariationTabChangeListener. The tickets, varAbout and varPrice fields are the state
 * shared between these steps.
 */
package com.quanetia.android.local.events.views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.custom.view.CTTabLayout;
import com.quanetia.android.local.common.listener.VariationTabChangeListener;
import com.quanetia.android.local.events.model.EventTicketType;
import com.quanetia.android.local.events.model.Ticket;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;

@HanselInclude
public class EventVariationTabLayout extends CTTabLayout implements TabLayout.OnTabSelectedListener {
    /**
     * Used to build each price row and to resolve the free-ticket string and currency-formatted
     * fares.
     */
    Context mContext;

    /**
     * varAbout and varPrice stay null until setUpVariation looks them up, so tab callbacks depend
     * on that call having run.
     */
    TextView varAbout;
    LinearLayout varPrice;

    /**
     * Tabs are added in list order, so a selected tab position is used directly as an index into
     * this list.
     */
    ArrayList<EventTicketType> tickets;
    VariationTabChangeListener mVariationTabChangeListener;

    public VariationTabChangeListener getmVariationTabChangeListener() {
        // Hansel runtime patch replaces the method body when present
        Patch patch = HanselCrashReporter.getPatch(EventVariationTabLayout.class, "getmVariationTabChangeListener",
                null);
        if (patch != null) {
            // When patched, whatever the patch returns is cast and returned in place of the field.
            return (VariationTabChangeListener) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        return mVariationTabChangeListener;
    }

    public void setmVariationTabChangeListener(VariationTabChangeListener mVariationTabChangeListener) {
        Patch patch = HanselCrashReporter.getPatch(EventVariationTabLayout.class, "setmVariationTabChangeListener",
                VariationTabChangeListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{mVariationTabChangeListener}).toPatchJoinPoint());
            return;
        }
        this.mVariationTabChangeListener = mVariationTabChangeListener;
    }

    public EventVariationTabLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public EventVariationTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public EventVariationTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * variationView must contain R.id.var_abt_txt and R.id.lyt_var, and tickets must hold at least
     * one entry, because index 0 is read before any size check.
     */
    public void setUpVariation(ViewGroup variationView, ArrayList<EventTicketType> tickets) {
        Patch patch = HanselCrashReporter.getPatch(EventVariationTabLayout.class, "setUpVariation", ViewGroup.class,
                ArrayList.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{variationView, tickets})
                    .toPatchJoinPoint());
            return;
        }

        this.tickets = tickets;
        varAbout = (TextView) variationView.findViewById(R.id.var_abt_txt);
        varPrice = (LinearLayout) variationView.findViewById(R.id.lyt_var);

        // Existing rows are cleared so that calling this again replaces the list instead of
        // appending to it.
        varPrice.removeAllViews();

        if (!TextUtils.isEmpty(tickets.get(0).getDescription())) {
            varAbout.setText(tickets.get(0).getDescription());
            varAbout.setVisibility(View.VISIBLE);

        } else {
            varAbout.setVisibility(View.GONE);
        }

        for (Ticket ticket : tickets.get(0).getItems()) {
            LclEventConsolidatePriceView consolidatePriceView = new LclEventConsolidatePriceView(mContext);
            // The label is the free-ticket string when the price is null, empty, "0" or "0.0";
            // otherwise it is the fare with its currency symbol. A space and the ticket name
            // always follow. For example, price "0" with name "Adult" gives the free string plus "
            // Adult".
            consolidatePriceView.setPrice((ticket.getPrice() != null && !TextUtils.isEmpty(ticket.getPrice()) && !ticket.getPrice().equals("0") && !ticket.getPrice().equals("0.0")  ? CleartripUtils.getFareWithCurrencySymbol(mContext, ticket.getPrice()).toString() : mContext.getString(R.string.free_ticket)) + " " + ticket.getName());
            consolidatePriceView.setDescription(ticket.getDescription());
            varPrice.addView(consolidatePriceView);
        }

        // With a single ticket type the tab strip is hidden, and the rows built above for index 0
        // remain as the only content.
        if (tickets != null && tickets.size() > 1) {
            setVisibility(VISIBLE);
            setUpTabs();
        } else
            setVisibility(GONE);

    }

    private void setUpTabs() {
        Patch patch = HanselCrashReporter.getPatch(EventVariationTabLayout.class, "setUpTabs", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        // Old tabs are removed first so a repeated setup does not duplicate them.
        this.removeAllTabs();
        ArrayList<String> tabNames = new ArrayList<>(tickets.size());
        for (EventTicketType eventTicket : tickets) {
            tabNames.add(eventTicket.getItem_group_name());
        }
        setUpLocalDefaultCustomTabs(tabNames, false);
        // Tab 0 is selected before this view attaches itself as the listener; the rows for tab 0
        // were already built by setUpVariation.
        selectTabAt(0);
        this.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(Tab tab) {
        Patch patch = HanselCrashReporter.getPatch(EventVariationTabLayout.class, "onTabSelected", TabLayout.Tab.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{tab})
                    .toPatchJoinPoint());
            return;
        }

        // The position is read from the layout rather than from the tab argument, and it indexes
        // tickets directly.
        int position = getSelectedTabPosition();
        EventTicketType ticketType = tickets.get(position);

        varAbout.setText(ticketType.getDescription());

        // Rows for the previous variation are dropped before the selected variation's rows are
        // added, using the same price-label rule as setUpVariation.
        varPrice.removeAllViews();

        for (Ticket ticket : ticketType.getItems()) {
            LclEventConsolidatePriceView consolidatePriceView = new LclEventConsolidatePriceView(mContext);
            consolidatePriceView.setPrice((ticket.getPrice() != null && !TextUtils.isEmpty(ticket.getPrice()) && !ticket.getPrice().equals("0") && !ticket.getPrice().equals("0.0") ? CleartripUtils.getFareWithCurrencySymbol(mContext, ticket.getPrice()).toString() : mContext.getString(R.string.free_ticket)) + " " + ticket.getName());
            consolidatePriceView.setDescription(ticket.getDescription());

            varPrice.addView(consolidatePriceView);
        }
        // The listener is optional and is told the new position only after the rows are rebuilt.
        if (mVariationTabChangeListener != null)
            mVariationTabChangeListener.onTabChanged(position);
        // Unlike the text set above, this block also controls visibility: an empty description
        // hides the line.
        if (!TextUtils.isEmpty(ticketType.getDescription())) {
            varAbout.setText(ticketType.getDescription());
            varAbout.setVisibility(View.VISIBLE);
        } else {
            varAbout.setVisibility(View.GONE);
        }
    }


    /**
     * Apart from the patch check, unselecting and reselecting a tab change nothing.
     */
    @Override
    public void onTabUnselected(Tab tab) {
        Patch patch = HanselCrashReporter.getPatch(EventVariationTabLayout.class, "onTabUnselected",
                TabLayout.Tab.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{tab})
                    .toPatchJoinPoint());
        }
    }

    @Override
    public void onTabReselected(Tab tab) {
        Patch patch = HanselCrashReporter.getPatch(EventVariationTabLayout.class, "onTabReselected",
                TabLayout.Tab.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{tab})
                    .toPatchJoinPoint());
        }
    }
}
