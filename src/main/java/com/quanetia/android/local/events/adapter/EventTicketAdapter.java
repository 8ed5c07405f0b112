/*
 * A RecyclerView adapter that lists event tickets as two kinds of rows: a header row that opens
 * the add-on section, and ticket rows showing price, name, an availability state, a quantity
 * picker, a minimum-quantity hint and, on the first row, an error message. Every method first asks
 * HanselCrashReporter for a patch under its class, method name and parameter types, and when one
 * exists it hands the whole call to that patch and returns the converted result instead of running
 * its own body. The shared state is the error flag, the per-position minimum-hint flags, the D-pad
 * selection index and the outer number-click listener, which must be set before any picker is
 * tapped because each row's picker callback calls it directly.
 */
package com.quanetia.android.local.events.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.local.events.model.Ticket;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.widgets.radiotabs.CustomNumberPickerImage;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;

/**
 * Keeps the caller's ticket list and unavailable-id list as the same references passed to the
 * constructor, so positions in getItemViewType, onBindViewHolder and bindTicket all index that one
 * list.
 */
@HanselInclude
public class EventTicketAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder switch
     * on these same two values to pick the holder class.
     */
    private static final int HEADER = 0;
    private static final int TICKET = 1;
    Context mContext;
    ArrayList<Ticket> tickets;
    /**
     * Item ids whose rows are greyed out and lose their picker; may be null, which bindTicket
     * checks before calling contains.
     */
    private ArrayList<String> unavailableIds;
    /**
     * One flag per position, sized once in the constructor; the only write sets a flag to true,
     * from a picker click, so a shown hint stays shown across rebinds.
     */
    boolean[] isMinVisible;
    CustomNumberPickerImage.OnNumberClick numberClickListener;
    /**
     * Position reached by D-pad navigation; it starts at 0 and changes only in tryMoveSelection.
     */
    private int selectedItem = 0;
    /**
     * Read straight from the field in bindTicket, not through isError(), so a patch on the getter
     * does not change how rows are drawn.
     */
    private boolean isError = false;

    public boolean isError() {
        Patch patch = HanselCrashReporter.getPatch(EventTicketAdapter.class, "isError", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        return isError;
    }

    /**
     * Rebinding every row is what makes a new flag visible, since the first row's error text and
     * the red counter colour are decided only during binding.
     */
    public void setError(boolean error) {
        Patch patch = HanselCrashReporter.getPatch(EventTicketAdapter.class, "setError", Boolean.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{error}).toPatchJoinPoint());
            return;
        }
        isError = error;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int itemPosition);
    }

    public CustomNumberPickerImage.OnNumberClick getNumberClickListener() {
        Patch patch = HanselCrashReporter.getPatch(EventTicketAdapter.class, "getNumberClickListener", null);
        if (patch != null) {
            return (CustomNumberPickerImage.OnNumberClick) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        return numberClickListener;
    }

    /**
     * The listener is given the bound Ticket, not the picker's own object, along with the new
     * number and whether it was an increment.
     */
    public void setNumberClickListener(CustomNumberPickerImage.OnNumberClick numberClickListener) {
        Patch patch = HanselCrashReporter.getPatch(EventTicketAdapter.class, "setNumberClickListener",
                CustomNumberPickerImage.OnNumberClick.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{numberClickListener}).toPatchJoinPoint());
            return;
        }
        this.numberClickListener = numberClickListener;
    }

    public EventTicketAdapter(Context context, ArrayList<Ticket> ticketsArrayList,ArrayList<String> unavailableIds) {

        this.mContext = context;
        this.tickets = ticketsArrayList;
        this.unavailableIds = unavailableIds;
        // The array length is fixed here from the list size at construction time.
        isMinVisible = new boolean[ticketsArrayList.size()];
    }

    @Override
    public int getItemViewType(int position) {
        Patch patch = HanselCrashReporter.getPatch(EventTicketAdapter.class, "getItemViewType", Integer.TYPE);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{position}).toPatchJoinPoint()));
        }
        // A row is a header only when the name is null and the sale type is exactly "Addon"; for
        // example an "Addon" with a name, or a nameless ticket of another type, both become TICKET
        // rows.
        Ticket ticket = tickets.get(position);
        if (ticket.getName() == null && ticket.getItemForSaleType().equals("Addon"))
            return HEADER;
        else
            return TICKET;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Patch patch = HanselCrashReporter.getPatch(EventTicketAdapter.class, "onCreateViewHolder", ViewGroup.class,
                Integer.TYPE);
        if (patch != null) {
            return (RecyclerView.ViewHolder) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{parent, viewType}).toPatchJoinPoint());
        }
        // vh stays null for any view type other than the two codes, which the unpatched
        // getItemViewType never returns.
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case HEADER:
                View headerView = LayoutInflater.from(mContext).inflate(R.layout.event_ticket_header, parent, false);
                vh = new HeaderViewHolder(headerView);
                break;
            case TICKET:
                View view = LayoutInflater.from(mContext).inflate(R.layout.lcl_event_single_tckt, parent, false);
                vh = new TicketViewHolder(view);
                break;
        }
        return vh;
    }

    @Override
    public int getItemCount() {
        Patch patch = HanselCrashReporter.getPatch(EventTicketAdapter.class, "getItemCount", null);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        // Header rows are entries of the same list, so they count toward the item total and the
        // navigation bounds.
        return tickets.size();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        Patch patch = HanselCrashReporter.getPatch(EventTicketAdapter.class, "onAttachedToRecyclerView",
                RecyclerView.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{recyclerView})
                    .toPatchJoinPoint());
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
        // The key listener sits on the RecyclerView itself; only ACTION_DOWN of D-pad down or up
        // is consumed, and every other key or action returns false so normal handling continues.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The anonymous listener looks up its patch by its own runtime class rather than
                // by the adapter class.
                Patch keyPatch = HanselCrashReporter.getPatch(this.getClass(), "onKey", View.class, Integer.TYPE,
                        KeyEvent.class);
                if (keyPatch != null) {
                    return Conversions.booleanValue(keyPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(keyPatch.getClassForPatch()).setMethod(keyPatch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{v, keyCode, event})
                            .toPatchJoinPoint()));
                }
                // The layout manager is read at each key press, so the one currently attached is
                // used for scrolling.
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            return tryMoveSelection(lm, 1);

                        case KeyEvent.KEYCODE_DPAD_UP:
                            return tryMoveSelection(lm, -1);
                    }
                }
                return false;
            }
        });
    }

    private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        Patch patch = HanselCrashReporter.getPatch(EventTicketAdapter.class, "tryMoveSelection",
                RecyclerView.LayoutManager.class, Integer.TYPE);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{lm, direction}).toPatchJoinPoint()));
        }
        // For example, at position 0 moving up gives -1, and with five items at position 4 moving
        // down gives 5; both fail the bounds test, return false and leave the key unconsumed.
        final int tryFocusItem = selectedItem + direction;

        // If still within valid bounds, move the selection, notify to redraw, and scroll
        if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
            // Both the old and the new position are notified so each row rebinds, then the list
            // scrolls to keep the new selection in view.
            notifyItemChanged(selectedItem);
            selectedItem = tryFocusItem;
            notifyItemChanged(selectedItem);
            lm.scrollToPosition(selectedItem);
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Patch patch = HanselCrashReporter.getPatch(EventTicketAdapter.class, "onBindViewHolder",
                RecyclerView.ViewHolder.class, Integer.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{holder, position}).toPatchJoinPoint());
            return;
        }
        final Ticket ticket = tickets.get(position);
        // The switch uses the holder's own view type, fixed when onCreateViewHolder built it, so
        // the cast always matches the holder class chosen there.
        switch (holder.getItemViewType()) {
            case HEADER:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.showAddOnsPrompt();
                break;
            case TICKET:
                TicketViewHolder ticketViewHolder = (TicketViewHolder) holder;
                ticketViewHolder.bindTicket(position);
                break;
        }
    }

    @HanselInclude
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            headerText = (TextView) itemView.findViewById(R.id.text);
        }

        void showAddOnsPrompt() {
            Patch patch = HanselCrashReporter.getPatch(HeaderViewHolder.class, "a", null);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
                        .toPatchJoinPoint());
                return;
            }
            // The header text is a fixed string and does not depend on the row's ticket.
            headerText.setText("PICK ADD-ONS");
        }
    }

    @HanselInclude
    class TicketViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per holder; because holders are recycled, bindTicket sets their
         * visibility, alpha and text again on every bind.
         */
        TextView personInfoText, amountText;
        TextView minQtyText, errorText;
        CustomNumberPickerImage ticketCountPicker;
        View rootView, errorLayout;

        public TicketViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            amountText = (TextView) itemView.findViewById(R.id.amt);
            personInfoText = (TextView) itemView.findViewById(R.id.person_info);
            errorText = (TextView) itemView.findViewById(R.id.error);
            ticketCountPicker = (CustomNumberPickerImage) itemView.findViewById(R.id.ticketCountPicker);
            minQtyText = (TextView) itemView.findViewById(R.id.min_qty);
            errorLayout = itemView.findViewById(R.id.lyt_error);
        }

        /**
         * Each branch below resets the views it controls, so a holder reused from another position
         * never keeps that position's alpha, picker state or error text.
         */
        void bindTicket(final int position) {
            Patch patch = HanselCrashReporter.getPatch(TicketViewHolder.class, "a", Integer.TYPE);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{position})
                        .toPatchJoinPoint());
                return;
            }
            final Ticket ticket = tickets.get(position);

            // Only the exact strings "0" and "0.0" count as free; any other string, such as
            // "0.00", goes to the fare formatter with a currency symbol.
            if (ticket.getPrice().equals("0") || ticket.getPrice().equals("0.0"))
                amountText.setText(mContext.getString(R.string.free_ticket));
            else
                amountText.setText(CleartripUtils.getFareWithCurrencySymbol(mContext, ticket.getPrice()));

            personInfoText.setText(ticket.getName());
            // The error text is hidden first and only made visible again for the first row while
            // the error flag is set.
            errorText.setVisibility(View.GONE);

            // Only position 0 carries the error area. The quantity in the message is the ticket's
            // min_qty when the list holds a single entry, otherwise 1; for example one ticket with
            // min 3 replaces "_QTY_" with 3, while three tickets give 1.
            if (position == 0) {
                errorLayout.setVisibility(View.VISIBLE);
                if (EventTicketAdapter.this.isError) {
                    errorText.setVisibility(View.VISIBLE);
                    int min_no = tickets.size() == 1 ? ticket.getMin_qty() : 1;
                    errorText.setText(mContext.getString(R.string.min_ticket_error).replace("_QTY_", String.valueOf(min_no)));
                }

            } else {
                errorLayout.setVisibility(View.GONE);
            }

            // A row is unavailable when the ticket reports it is not available or its item id is
            // in unavailableIds; the picker is then hidden and the row drawn at half opacity, and
            // the minimum hint is not updated in this branch.
            if (!ticket.is_available() || (unavailableIds != null && unavailableIds.contains(ticket.getItem_id())))
            {
                ticketCountPicker.setVisibility(View.GONE);
                rootView.setAlpha(0.5f);
            }


            else {
                rootView.setAlpha(1f);
                ticketCountPicker.setVisibility(View.VISIBLE);

                // The picker's limit is the smaller of max_qty and available_quantity; for example
                // a max of 10 with 4 left gives 4, and equal values give the available quantity.
                ticketCountPicker.setMaxLimit((ticket.getMax_qty()<ticket.getAvailable_quantity())?ticket.getMax_qty():ticket.getAvailable_quantity());
                ticketCountPicker.setTextCount(ticket.getSelectedCount());

                // Binding uses the longer "Minimum - N tickets required" wording; the click
                // handler below writes a shorter form that lasts until the row is bound again.
                if (isMinVisible[position]) {
                    minQtyText.setVisibility(View.VISIBLE);
                    minQtyText.setText("Minimum - " + ticket.getMin_qty() + " tickets required");
                } else
                    minQtyText.setVisibility(View.GONE);

                // Counts turn red only while the error flag is set and the ticket is not an
                // add-on, so add-on rows stay black during an error.
                if (EventTicketAdapter.this.isError && !ticket.getItemForSaleType().equals("Addon"))
                    ticketCountPicker.setNumberTextColorRes(R.color.red_error);
                else
                    ticketCountPicker.setNumberTextColorRes(R.color.black);

                ticketCountPicker.setFirstIncremntBy(ticket.getMin_qty());
                ticketCountPicker.setLastDecrementBy(ticket.getMin_qty());
                // A new listener is set on every bind so that a recycled picker reports the ticket
                // and position it is currently bound to.
                ticketCountPicker.setNumberClickListener(new CustomNumberPickerImage.OnNumberClick() {
                    @Override
                    public void onNumberClick(Object obj, int number, boolean isIncrement) {
                        Patch clickPatch = HanselCrashReporter.getPatch(this.getClass(), "onNumberClick",
                                Object.class, Integer.TYPE, Boolean.TYPE);
                        if (clickPatch != null) {
                            clickPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(clickPatch.getClassForPatch())
                                    .setMethod(clickPatch.getMethodForPatch()).setTarget(this)
                                    .setArguments(new Object[]{obj, number, isIncrement})
                                    .toPatchJoinPoint());
                            return;
                        }
                        // Forward the bound ticket rather than the picker's own object
                        numberClickListener.onNumberClick(ticket, number, isIncrement);
                        // This test runs after the outer listener returns, so it sees any count
                        // change that listener made. The flag is set only when at least one is
                        // selected and the minimum exceeds 1; a minimum of 1 never sets it, and
                        // once set it stays true even if the count falls back to 0.
                        if (ticket.getSelectedCount() > 0 && ticket.getMin_qty() > 1)
                            isMinVisible[position] = true;

                        // The hint view is updated in place without notifying the adapter, so only
                        // this row changes until its next bind.
                        if (isMinVisible[position]) {
                            minQtyText.setVisibility(View.VISIBLE);
                            minQtyText.setText("Min - " + ticket.getMin_qty() + " required");
                        } else
                            minQtyText.setVisibility(View.GONE);

                    }
                });
            }
        }
    }
}
