package com.quanetia.android.widgets.radiotabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * A number picker with decrement and increment image buttons around a count
 * text. The view's tag is set to 0, 1 or 2 before each click is performed, for
 * decrement, text and increment respectively.
 */
@HanselInclude
public class CustomNumberPickerImage extends LinearLayout {

    public interface OnNumberClick {
        void onNumberClick(Object data, int count, boolean isIncrement);
    }

    private ImageView decreamentBtn, increamentBtn;
    private TextView numberTxt;
    private int count = 0;
    private int maxLimit = 15;
    private int minLimit = 0;
    private boolean isModalWindow = false;
    private OnNumberClick listener;
    private Object data;
    /**
     * A value of -1 means no jump on the first increment.
     */
    private int firstIncremntBy = -1;
    /**
     * A value of -1 means no jump on the last decrement.
     */
    private int lastDecrementBy = -1;

    public int getFirstIncremntBy() {
        return firstIncremntBy;
    }

    public void setFirstIncremntBy(int firstIncremntBy) {
        this.firstIncremntBy = firstIncremntBy;
    }

    public int getLastDecrementBy() {
        return lastDecrementBy;
    }

    public void setLastDecrementBy(int lastDecrementBy) {
        this.lastDecrementBy = lastDecrementBy;
    }

    private int numberTextColorRes = R.color.black;

    public int getNumberTextColorRes() {
        return numberTextColorRes;
    }

    public void setNumberTextColorRes(int numberTextColorRes) {
        this.numberTextColorRes = numberTextColorRes;
        // This takes a color resource id, not a color value.
        numberTxt.setTextColor(getResources().getColor(numberTextColorRes));
    }

    /**
     * Constructor that is called when inflating a view from XML, supplying
     * attributes that were specified in the XML file.
     * 
     * @param context
     *            - The Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            - The attributes of the XML tag that is inflating the view.
     */
    public CustomNumberPickerImage(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_pick_lyt, this, true);
        numberTxt = (TextView) this.findViewById(R.id.numberTxt);
        numberTxt.setText("0");
        decreamentBtn = (ImageView) this.findViewById(R.id.decreamentBtn);
        increamentBtn = (ImageView) this.findViewById(R.id.increamentBtn);
        // This must run after the buttons are looked up, because it sets images on them.
        initUI(context, attrs);
        // With the starting count of 0 and minLimit of 0, decrement starts out disabled.
        disableButton();
        decreamentBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Decrement works only while the count is above both zero and minLimit, so it
                // never goes below zero through this button.
                if (count > 0 && count > minLimit) {
                    // A lastDecrementBy of -1 turns the jump off. Otherwise, when the count equals
                    // it, the count drops straight to 0. For example, with 3, one tap takes 3 to 0
                    // instead of 2.
                    if (lastDecrementBy != -1
                            && count == lastDecrementBy) {
                        count = 0;
                    } else {
                        count--;
                    }
                    // The tag is set before performClick so the picker's own click listener can
                    // tell which part was tapped by reading getTag().
                    CustomNumberPickerImage.this.setTag(0);
                    numberTxt.setText(String.valueOf(count));
                    CustomNumberPickerImage.this.setClickable(true);
                    CustomNumberPickerImage.this.performClick();
                    if (listener != null) {
                        // The listener runs after the picker's click with the already updated
                        // count, and isIncrement is false here.
                        listener.onNumberClick(getData(), count, false);
                    }
                    // This refreshes button state after every change so the limits take effect on
                    // the next tap.
                    disableButton();
                }
            }
        });

        increamentBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (count < maxLimit) {
                    CustomNumberPickerImage.this.setTag(2);
                    // A firstIncremntBy of -1 turns the jump off. Otherwise, an increment from 0
                    // goes straight to that value. For example, with 3, one tap takes 0 to 3
                    // instead of 1.
                    if (firstIncremntBy != -1 && count == 0){
                        count = firstIncremntBy;
                    }else
                        count++;
                    numberTxt.setText(String.valueOf(count));
                    CustomNumberPickerImage.this.performClick();
                    if (listener != null) {
                        listener.onNumberClick(getData(), count, true);
                    }
                    disableButton();
                }
            }
        });
        numberTxt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomNumberPickerImage.this.setTag(1);
                CustomNumberPickerImage.this.performClick();
            }
        });

    }

    /**
     * A button at its limit is dimmed to half alpha and made unclickable. Both checks are
     * inclusive, so count == minLimit disables decrement and count == maxLimit disables increment.
     */
    private void disableButton() {
        if (count <= minLimit) {
            decreamentBtn.setAlpha(0.5f);
            decreamentBtn.setClickable(false);
        } else {
            decreamentBtn.setAlpha(1.0f);
            decreamentBtn.setClickable(true);
        }
        if (count >= maxLimit) {
            increamentBtn.setAlpha(0.5f);
            increamentBtn.setClickable(false);
        } else {
            increamentBtn.setAlpha(1.0f);
            increamentBtn.setClickable(true);
        }
    }

    /**
     * Initialize the GUI bases on the attributes passed to the class.
     * 
     * @param context
     *            - The Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            - The attributes of the XML tag that is inflating the view.
     */
    private void initUI(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs,
                    R.styleable.CustomNumberPickerImage);
            final int N = attributes.getIndexCount();
            for (int i = 0; i < N; ++i) {
                int attr = attributes.getIndex(i);
                // A null drawable keeps the image from the layout.
                switch (attr) {
                case R.styleable.CustomNumberPickerImage_decrementDrawable:
                    Drawable decreamentBtnDrawble = attributes
                            .getDrawable(attr);
                    if (decreamentBtnDrawble != null) {
                        decreamentBtn.setImageDrawable(decreamentBtnDrawble);
                    }
                    break;
                case R.styleable.CustomNumberPickerImage_incrementDrawable:
                    Drawable incrementBtnDrawable = attributes.getDrawable(attr);
                    if (incrementBtnDrawable != null) {
                        increamentBtn
                                .setImageDrawable(incrementBtnDrawable);
                    }
                    break;
                }
            }
            // The TypedArray must be recycled once every attribute has been read.
            attributes.recycle();
        }
    }

    /**
     * @return the numberTxt
     */
    public TextView getNumberTxt() {
        return numberTxt;
    }

    /**
     * @param numberTxt
     *            the numberTxt to set
     */
    public void setNumberTxt(TextView numberTxt) {
        // The replacement view does not get the click listener set in the constructor.
        this.numberTxt = numberTxt;
    }

    /**
     * @return the decreamentBtn
     */
    public ImageView getDecreamentBtn() {
        return decreamentBtn;
    }

    /**
     * @param decreamentBtn
     *            the decreamentBtn to set
     */
    public void setDecreamentBtn(ImageView decreamentBtn) {
        this.decreamentBtn = decreamentBtn;
    }

    /**
     * @return the increamentBtn
     */
    public ImageView getIncreamentBtn() {
        return increamentBtn;
    }

    /**
     * @param increamentBtn
     *            the increamentBtn to set
     */
    public void setIncreamentBtn(ImageView increamentBtn) {
        this.increamentBtn = increamentBtn;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param count
     *            the count to set
     */
    public int setCount(int count) {
        // Unlike setTextCount, this changes neither the shown text nor the button state.
        this.count = count;
        return count;
    }

    /**
     * @return the maxLimit
     */
    public int getMaxLimit() {
        return maxLimit;
    }

    /**
     * @param maxLimit
     *            the maxLimit to set
     */
    public void setMaxLimit(int maxLimit) {
        // Button state is not refreshed here. It takes effect on the next count change or
        // setTextCount call.
        this.maxLimit = maxLimit;
    }

    /**
     * @return the minLimit
     */
    public int getMinLimit() {
        return minLimit;
    }

    /**
     * @param minLimit
     *            the minLimit to set
     */
    public void setMinLimit(int minLimit) {
        // Button state is not refreshed here. It takes effect on the next count change or
        // setTextCount call.
        this.minLimit = minLimit;
    }

    /**
     * @return the isModalWindow
     */
    public boolean isModalWindow() {
        return isModalWindow;
    }

    /**
     * @param isModalWindow
     *            the isModalWindow to set
     */
    public void setModalWindow(boolean isModalWindow) {
        this.isModalWindow = isModalWindow;
        if (!isModalWindow) {
            this.setBackgroundColor(Color.parseColor("#ffffff"));
            numberTxt.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            // In modal mode only the text background changes. The picker's own background keeps
            // its current color.
            numberTxt.setBackgroundColor(Color.parseColor("#f2f2f2"));
        }
    }

    /**
     * @param listener
     *            the listener to set
     */
    public void setNumberClickListener(OnNumberClick listener) {
        this.listener = listener;
    }

    /**
     * Sets the text count.
     * 
     * @param textCount
     *            the new text count
     */
    public void setTextCount(int textCount) {
        this.count = textCount;
        numberTxt.setText(String.valueOf(textCount));
        disableButton();
    }

    /**
     * @return the data
     */
    public Object getData() {
        return data;
    }

    /**
     * @param data
     *            the data to set
     */
    public void setData(Object data) {
        this.data = data;
    }
}
