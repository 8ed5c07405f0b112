/*
 * A ViewGroup that measures and positions its chip children itself, filling each row left to right
 * and wrapping to a new row when the next chip would overflow. Selection is kept in two places:
 * Item.isSelected on each item and the checkedItems map keyed by id. drawItemView copies the map
 * into the items, and each tap writes to both. setItems and setCheckedItems change no views on
 * their own, so call both before drawItemView.
 */
package com.quanetia.android.custom.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Choices shown as tappable chips that wrap onto as many rows as needed. Tapping a chip toggles
 * it and tells the listener. Call drawItemView() after setItems to build the chips.
 */
public class CollectionPicker extends ViewGroup {

    private static final int SELECTED_COLOR = Color.rgb(0x36, 0x6F, 0xD8);
    private static final int UNSELECTED_COLOR = Color.rgb(0x66, 0x66, 0x66);

    private final List<Item> items = new ArrayList<>();
    /**
     * Holds the caller's map by reference, not a copy, so taps also write into the map that was
     * passed in.
     */
    private HashMap<String, Boolean> checkedItems = new HashMap<>();
    private OnItemClickListener onItemClickListener;
    private boolean pickerEnabled = true;
    /**
     * Gap between chips and between rows, in pixels, computed once from 8dp.
     */
    private final int spacing;
    private final int chipPadding;

    public CollectionPicker(Context context) {
        this(context, null);
    }

    public CollectionPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(8);
        chipPadding = dp(10);
    }

    public void setItems(List<Item> items) {
        // The list is copied, but the Item objects are shared, so selection changes show up in the
        // caller's items.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * @param checkedItems selection by item id; replaces the selection the items came with
     */
    public void setCheckedItems(HashMap<String, Boolean> checkedItems) {
        this.checkedItems = checkedItems == null ? new HashMap<String, Boolean>() : checkedItems;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * While disabled, taps are ignored.
     */
    public void setPickerEnabled(boolean enabled) {
        this.pickerEnabled = enabled;
    }

    /**
     * Builds one chip per item. An item is shown selected when the checked items say so, or, for
     * ids the checked items do not mention, when the item itself is selected.
     */
    public void drawItemView() {
        // Rebuilds every chip, dropping the old chips and their click listeners.
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final Item item = items.get(i);
            // Captured so the click listener can report the chip's index.
            final int position = i;
            // An id with no entry in the map keeps the item's own isSelected.
            Boolean checked = checkedItems.get(item.id);
            if (checked != null) {
                item.isSelected = checked;
            }
            final TextView chip = new TextView(getContext());
            chip.setText(item.text);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            chip.setPadding(chipPadding, chipPadding / 2, chipPadding, chipPadding / 2);
            style(chip, item.isSelected);
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a disabled picker do nothing at all: no toggle, no styling and no
                    // callback.
                    if (!pickerEnabled) {
                        return;
                    }
                    item.isSelected = !item.isSelected;
                    // Recording each toggle in the map keeps the choice if drawItemView runs
                    // again.
                    checkedItems.put(item.id, item.isSelected);
                    style(chip, item.isSelected);
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(item, position);
                    }
                }
            });
            addView(chip);
        }
    }

    private void style(TextView chip, boolean selected) {
        // A new drawable is made on every call, so chips never share a background. Selected chips
        // are filled; unselected chips show only an outline.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(16));
        background.setStroke(dp(1), selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        background.setColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
        chip.setBackground(background);
        chip.setTextColor(selected ? Color.WHITE : UNSELECTED_COLOR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available to chips, inside the horizontal padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, all chips stay on one row and the view is as wide as that row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each chip may be at most the available width and any height it needs.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, unbounded ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // Wraps only when the chip is not first on its row. For example, with a 300 px width,
            // 8 px spacing and chips of 120, 120 and 100 px, x reaches 128 and then 256; the third
            // chip would end at 356, so it starts a new row.
            if (!unbounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            // Trailing spacing is left out, so the widest row measures exactly its chips and gaps.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        // A bounded width always takes the full spec width; only an unbounded one shrinks to the
        // widest row plus padding.
        int width = unbounded ? widest : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(unbounded ? width + getPaddingLeft() + getPaddingRight() : width,
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge in the view's own coordinates, inside the right padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The same wrap rule as onMeasure, offset by the left padding, so rows land where the
            // measured height expects them.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
