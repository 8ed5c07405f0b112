/*
 * Adapter for a single-choice list of schedule categories shown as radio buttons. It keeps the
 * index of the chosen row in selectedItem, which onBindViewHolder uses to check only that row's
 * radio button. The selection changes when a row is tapped, which first reports the category id,
 * name and position to the OnItemClickListener, or when D-pad up or down is pressed while the
 * RecyclerView has key focus. Both paths redraw the old and new rows so exactly one button appears
 * checked.
 */
package com.quanetia.android.local.fitness.adapters.recycleradapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.local.fitness.model.json.schedule.Result;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.List;

@HanselInclude
public class LclFtnssSchedCatAdapter extends RecyclerView.Adapter<LclFtnssSchedCatAdapter.CategoryViewHolder> {

	Context mContext;
	List<Result> results;
	TextView actFilterTextView;
	OnItemClickListener onItemClickListener;
	/**
	 * Index of the checked row, set from the constructor argument; the adapter does not check that
	 * the starting value is within the list.
	 */
	private int selectedItem = 0;

	public LclFtnssSchedCatAdapter(Context context, int selectedItem, List<Result> results, TextView actFilterTextView, OnItemClickListener listener) {
		this.mContext = context;
		this.results = results;
		this.actFilterTextView = actFilterTextView;
		this.onItemClickListener = listener;
		this.selectedItem = selectedItem;
	}

	@Override
	public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.lcl_ftnss_sched_act_filter_row, parent, false);
		return new CategoryViewHolder(view);
	}

	@Override
	public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// Setting a key listener on the RecyclerView lets D-pad keys move the radio selection
		// instead of only moving view focus.
		recyclerView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				RecyclerView.LayoutManager mgr = recyclerView.getLayoutManager();

				// Only ACTION_DOWN is handled, so one press moves the selection once and not again
				// on key release.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						return tryMoveSelection(mgr, 1);
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						return tryMoveSelection(mgr, -1);
					} else {
						return false;
					}
				}

				return false;
			}
		});
	}

	/**
	 * Returns true only when the move happened, which tells the key listener the event was
	 * consumed. For example, with selectedItem 0 and direction -1 the target is -1, so nothing
	 * changes and false lets the key pass on.
	 */
	private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
		int tryFocusItem = selectedItem + direction;

// If still within valid bounds, move the selection, notify to redraw, and scroll
		if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
			// Both the old and the new index are notified so the old row's button is unchecked and
			// the new row's is checked.
			notifyItemChanged(selectedItem);
			selectedItem = tryFocusItem;
			notifyItemChanged(selectedItem);
			// Scrolling keeps the newly chosen row on screen when the selection moves past the
			// visible part of the list.
			lm.scrollToPosition(selectedItem);
			return true;
		}

		return false;
	}

	@Override
	public void onBindViewHolder(CategoryViewHolder holder, int position) {
		if (selectedItem == position) {
			holder.radioButton.setChecked(true);
		} else {
			holder.radioButton.setChecked(false);
		}
		holder.bind(results.get(position), onItemClickListener, position);
	}

	@Override
	public int getItemCount() {
		return results.size();
	}

	/**
	 * Implemented by the host to react to a category choice; it is called before the adapter
	 * updates its own selection.
	 */
	public interface OnItemClickListener {
		void onItemClick(int catId, String catName, int position);
	}

	@HanselInclude
	class CategoryViewHolder extends RecyclerView.ViewHolder {
		RadioButton radioButton;

		public CategoryViewHolder(View itemView) {
			super(itemView);
			// Makes the whole row, and not just the radio button, respond to taps.
			itemView.setClickable(true);
			radioButton = (RadioButton) itemView.findViewById(R.id.catText);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}

		public void bind(final Result result, final OnItemClickListener listener, final int position) {
			try {
				radioButton.setText(result.getName());
				// Rebinding replaces this row's listener, so each tap reports the Result bound
				// most recently to this holder.
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onItemClick(result.getId(), result.getName(), position);
						notifyItemChanged(selectedItem);
						// The new selection comes from the holder's current layout position and
						// not from the position captured at bind time.
						selectedItem = getLayoutPosition();
						notifyItemChanged(selectedItem);
					}
				});
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}


}
