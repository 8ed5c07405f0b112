/*
 * Provides a horizontal counter control made of decrement, number and increment views inflated
 * from a layout. Taps on the side views change the shared count within the limits, refresh the
 * number text, fire this view's own click with a tag naming the tapped part, then report to an
 * optional OnNumberClick listener with the attached data object. Setters change the count, limits
 * and background style; only setTextCount also refreshes the displayed number.
 */
package com.quanetia.android.widgets.radiotabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class CustomNumberPicker extends LinearLayout {

    private TextView numberTxt,decreamentBtn,increamentBtn;
    /**
     * The click handlers keep this between the limits, but setCount and setTextCount store any
     * value unchecked.
     */
    private  int count =0;
    private  int maxLimit =15;
    private  int minLimit =0;
    private boolean isModalWindow=false;
    private OnNumberClick listener;
    /**
     * Opaque object handed back unchanged in every listener callback, so one listener can tell
     * several pickers apart.
     */
    private Object data;

    public interface OnNumberClick {
        void onNumberClick(Object data, int count,boolean isIncreamentClick);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context,attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this layout makes the inflated children part of this view, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.custom_picker, this, true);

        numberTxt = (TextView) findViewById(R.id.numberTxt);
        numberTxt.setText("0");
        decreamentBtn =(TextView) findViewById(R.id.decreamentBtn);
        increamentBtn = (TextView) findViewById(R.id.increamentBtn);

        //assign listeners
        decreamentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also requires count above 0, so with minLimit -2 and count 0 nothing happens;
                // with minLimit 1 and count 1 it stops as well.
                if(count>0 && count>minLimit){
                    --count;
                    // Tag 0 marks decrement, 1 the number text and 2 increment; a click listener
                    // on the whole picker reads getTag after performClick to learn which part was
                    // tapped, and sees the already updated count.
                    setTag(0);
                    numberTxt.setText(String.valueOf(count));
                    setClickable(true);
                    performClick();

                    if (listener!=null) {
                        listener.onNumberClick(getData(), count,false);
                    }
                }
            }
        });

        increamentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the default maxLimit of 15, taps at count 15 are ignored.
                if(count<maxLimit){
                    setTag(2);
                    ++count;
                    numberTxt.setText(String.valueOf(count));
                    performClick();

                    if (listener!=null) {
                        listener.onNumberClick(getData(), count,true);
                    }
                }
            }
        });

        numberTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTag(1);
                performClick();
            }
        });

    }

    public TextView getNumberTxt() {
        return numberTxt;
    }

    /**
     * Replaces only the field; the click listeners set in the constructor stay on the inflated
     * views.
     */
    public void setNumberTxt(TextView numberTxt) {
        this.numberTxt = numberTxt;
    }

    public TextView getDecreamentBtn() {
        return decreamentBtn;
    }

    public void setDecreamentBtn(TextView decreamentBtn) {
        this.decreamentBtn = decreamentBtn;
    }

    public TextView getIncreamentBtn() {
        return increamentBtn;
    }

    public void setIncreamentBtn(TextView increamentBtn) {
        this.increamentBtn = increamentBtn;
    }

    public int getCount() {
        return count;
    }

    /**
     * Stores and returns the new count without changing numberTxt.
     */
    public int setCount(int count) {
        return this.count = count;
    }

    public int getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    public int getMinLimit() {
        return minLimit;
    }

    public void setMinLimit(int minLimit) {
        this.minLimit = minLimit;
    }

    public boolean isModalWindow() {
        return isModalWindow;
    }

    public void setModalWindow(boolean modalWindow) {
        isModalWindow = modalWindow;
        // False gives the picker and all three child views one background; true recolors only
        // numberTxt and leaves the rest as they were.
        if (!modalWindow){
            setBackgroundColor(Color.parseColor("#ffffff"));
            numberTxt.setBackgroundColor(Color.parseColor("#ffffff"));
            decreamentBtn.setBackgroundColor(Color.parseColor("#ffffff"));
            increamentBtn.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        else{
            numberTxt.setBackgroundColor(Color.parseColor("#f2f2f2"));
        }
    }

    public void setNumberClickListener(OnNumberClick listener) {
        this.listener = listener;
    }

    /**
     * Sets the count and shows it in the number text.
     *
     * @param count the new count
     */
    public void setTextCount(int count) {
        this.count = count;
        numberTxt.setText(String.valueOf(count));

    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

}
