/*
 * Shows a list of rate variants as selectable rows and tracks one selected index,
 * selectedPosition, which taps, up and down D-pad keys and row binding all read and change. A tap
 * or key press redraws the old and new selected rows through notifyItemChanged, and binding then
 * colours each row by comparing its position with that index. Every method first asks
 * HanselCrashReporter for a patch registered under its name and argument types; if one is returned
 * it runs in place of the body and its result is returned. The variants list is held by reference
 * and must be non-null before the list is laid out.
 */
package com.quanetia.android.local.ttd.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.local.common.model.details.LclDetailsRates;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;

@HanselInclude
public class LclTtdVariantAdapter extends RecyclerView.Adapter{
    /**
     * Context used to inflate rows and look up text colours while binding.
     */
    Context mContext;
    /**
     * Backing data for the rows; getItemCount and binding read it directly, so it must hold one
     * entry per row shown.
     */
    ArrayList<LclDetailsRates> variants;
    /**
     * Receives the selected index after a tap. While it is null, taps leave the selection
     * unchanged.
     */
    private OnItemClickListener onitemClickListener;
    /**
     * Index of the highlighted row. It is not bounds-checked, so a value outside the list
     * highlights no row until a tap or key press moves it back into range.
     */
    int selectedPosition = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Patch patch = HanselCrashReporter.getPatch(LclTtdVariantAdapter.class, "onCreateViewHolder", ViewGroup.class, Integer.TYPE);
        if (patch != null) {
            return (RecyclerView.ViewHolder) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{parent, new Integer(viewType)}).toPatchJoinPoint());
        }
        // Row creation lives in createVariantViewHolder so the typed holder can be built and
        // patched on its own.
        return createVariantViewHolder(parent, viewType);
    }

    /**
     * The starting selection comes from the caller, for example a variant already chosen
     * elsewhere, and drives the first highlight.
     */
    public LclTtdVariantAdapter(Context mContext, ArrayList<LclDetailsRates> variants, int selectedPosition) {
        this.mContext = mContext;
        this.variants = variants;
        this.selectedPosition = selectedPosition;

    }

    public void setOnitemClickListener(OnItemClickListener onitemClickListener) {
        Patch patch = HanselCrashReporter.getPatch(LclTtdVariantAdapter.class, "setOnitemClickListener", OnItemClickListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{onitemClickListener}).toPatchJoinPoint());
        } else {
            // Only this branch stores the listener; when a patch runs instead, the field keeps its
            // previous value.
            this.onitemClickListener = onitemClickListener;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Patch patch = HanselCrashReporter.getPatch(LclTtdVariantAdapter.class, "onBindViewHolder", RecyclerView.ViewHolder.class, Integer.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{holder, new Integer(position)}).toPatchJoinPoint());
            return;
        }
        // The cast makes Java pick the VariantViewHolder overload below rather than call this
        // method again, so any holder here must come from createVariantViewHolder.
        onBindViewHolder((VariantViewHolder) holder, position);
    }

    public VariantViewHolder createVariantViewHolder(ViewGroup parent, int viewType) {
        Patch patch = HanselCrashReporter.getPatch(LclTtdVariantAdapter.class, "createVariantViewHolder", ViewGroup.class, Integer.TYPE);
        if (patch != null) {
            return (VariantViewHolder) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{parent, new Integer(viewType)}).toPatchJoinPoint());
        }
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params come out right.
        return new VariantViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.lcl_sch_time, parent, false));
    }

    public void onBindViewHolder(VariantViewHolder holder, int position) {
        Patch patch = HanselCrashReporter.getPatch(LclTtdVariantAdapter.class, "onBindViewHolder", VariantViewHolder.class, Integer.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{holder, new Integer(position)}).toPatchJoinPoint());
            return;
        }
        // The holder does all field and colour binding, because it needs the adapter's
        // selectedPosition and variants.
        holder.a(position);
    }

    @Override
    public int getItemCount() {
        Patch patch = HanselCrashReporter.getPatch(LclTtdVariantAdapter.class, "getItemCount", null);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        }
        // Throws if variants is null.
        return this.variants.size();
    }


    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        Patch patch = HanselCrashReporter.getPatch(LclTtdVariantAdapter.class, "onAttachedToRecyclerView", RecyclerView.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{recyclerView}).toPatchJoinPoint());
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
        // Up and down arrows move the selection only while the list itself holds key focus;
        // presses on a focused child row do not reach this listener.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onKey", View.class, Integer.TYPE, KeyEvent.class);
                if (patch != null) {
                    return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v, new Integer(keyCode), event}).toPatchJoinPoint()));
                }
                // Read on every key press so the current layout manager is used for scrolling.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (event.getAction() == KeyEvent.ACTION_DOWN) { // Check DPAD input
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return tryMoveSelection(layoutManager, 1); // Move down when down arrow is pressed
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return tryMoveSelection(layoutManager, -1); // Move up when up arrow is pressed
                    }
                }
                // Returning false for key releases and all other keys leaves them to the default
                // handling, such as focus movement.
                return false;
            }
        });
    }

    /**
     * Callback for a tapped row, given the new selected index.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    @HanselInclude
    class VariantViewHolder extends RecyclerView.ViewHolder {
        View clickArea;
        TextView timeText, soldOutText;

        /**
         * The whole row view is the tap target, so a tap anywhere on it selects the variant.
         */
        public VariantViewHolder(View customView) {
            super(customView);
            clickArea = customView;
            timeText = (TextView) itemView.findViewById(R.id.time);
            soldOutText = (TextView) itemView.findViewById(R.id.soldOutTxt);
            customView.setClickable(true);

        }

        /**
         * Binds row pos: highlight and text colour from selectedPosition, the variant name, and a
         * status label.
         */
        public void a(final int pos) {
            Patch patch = HanselCrashReporter.getPatch(VariantViewHolder.class, "a", Integer.TYPE);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(pos)}).toPatchJoinPoint());
                return;
            }
            if (pos == selectedPosition) {
                itemView.setSelected(true);
                timeText.setTextColor(mContext.getResources().getColor(R.color.white));

            } else {
                itemView.setSelected(false);
                timeText.setTextColor(mContext.getResources().getColor(R.color.lcl_subtext_grey));
            }

            String nameStr = variants.get(pos).getName();

            timeText.setText(nameStr);

            // Sold out is checked before unavailable, so a variant flagged both ways shows SOLD
            // OUT.
            if (variants.get(pos).isSoldOut()) {
                soldOutText.setVisibility(View.VISIBLE);
                soldOutText.setText("SOLD OUT");
            } else if (variants.get(pos).isUnavailable()) {
                soldOutText.setVisibility(View.VISIBLE);
                soldOutText.setText("UNAVAILABLE");
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so rows without a status
                // keep the same size.
                soldOutText.setVisibility(View.INVISIBLE);
            }

            // A new listener replaces the old one on each bind, so a reused row view never keeps
            // the handler of an earlier position.
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                    } else if (onitemClickListener != null) {
                        // The old row is redrawn first so it loses its highlight;
                        // getLayoutPosition gives the row's current place even if items moved
                        // since this bind.
                        notifyItemChanged(selectedPosition);
                        selectedPosition = getLayoutPosition();
                        notifyItemChanged(selectedPosition);
                        if (onitemClickListener != null)
                            onitemClickListener.onItemClick(selectedPosition);
                    }
                }
            });
        }
    }

    /**
     * Moves the selection by direction, +1 or -1, returning whether it moved, which tells the key
     * listener to consume the press. With 3 items and selectedPosition 1, down gives 2, which is
     * valid, so rows 1 and 2 redraw and true is returned; from 2, down gives 3, which is not below
     * 3, so false.
     */
    private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        Patch patch = HanselCrashReporter.getPatch(LclTtdVariantAdapter.class, "tryMoveSelection", RecyclerView.LayoutManager.class, Integer.TYPE);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{lm, new Integer(direction)}).toPatchJoinPoint()));
        }

        // Try to move the selection in the given direction.
        int nextSelectItem = selectedPosition + direction;

        // If still within valid bounds, move the selection, notify to redraw, and return true.
        if (nextSelectItem >= 0 && nextSelectItem < getItemCount()) {
            notifyItemChanged(selectedPosition);
            selectedPosition = nextSelectItem;
            notifyItemChanged(selectedPosition);
            // Scrolls the new row into view, so repeated presses past the visible edge still keep
            // the highlight on screen.
            lm.scrollToPosition(selectedPosition);
            return true;
        }
        // At either end the selection stays put, and the false result lets the press go on to
        // other handlers.
        return false;
    }
}
