/*
 * Renders a list of strings as single-choice rows for a Spinner or chooser popup. The closed view
 * shows the plain text of the current item, while each drop-down row is a RadioButton that is
 * checked when its position matches the selection. The selection comes from the attached Spinner
 * when there is one, otherwise from the position fixed at construction. When the first item is
 * flagged as a hint, it is shown in the closed view but collapsed to an invisible zero-height view
 * in the drop-down list. In country-chooser mode, the closed view is drawn as a drop-down row too.
 */
package com.quanetia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.utils.CleartripUtils;

import java.util.List;

/**
 * Provides Adapter for Single Choice item popup
 *
 */
public class SingleChoiceItemAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater;
    /**
     * When true, the item at position 0 acts as a prompt: it is shown in the closed view and
     * hidden in the drop-down.
     */
    private boolean isFirstItemHint;
    private Spinner spinner;
    private int selectedPosition;
    private boolean isCountryChooser;


    public SingleChoiceItemAdapter(Context context, int layout, List<String> items,Spinner spinner) {
        super(context, layout, R.id.radiobtnText, items);
        this.spinner = spinner;
        init(context);
    }

    public SingleChoiceItemAdapter(Context context, int layout, String[] items,Spinner spinner) {
        super(context, layout, R.id.radiobtnText, items);
        this.spinner = spinner;
        init(context);
    }

    public SingleChoiceItemAdapter(Context context, int layout, int textviewId, List<String> items,Spinner spinner) {
        super(context, layout, textviewId, items);
        this.spinner = spinner;
        init(context);
    }

    public SingleChoiceItemAdapter(Context context, int layout, int textviewId, String[] items,Spinner spinner) {
        super(context, layout, textviewId, items);
        this.spinner = spinner;
        init(context);
    }

    /**
     * Leaves spinner null, so drop-down rows are checked against the fixed selectedPosition
     * instead of a live spinner selection.
     */
    public SingleChoiceItemAdapter(Context context, int layout, int textviewId, List<String> list, int selectedPosition, boolean isCountryChooser) {
        super(context, layout, textviewId, list);
        this.selectedPosition=selectedPosition;
        this.isCountryChooser=isCountryChooser;
        init(context);
    }

    public boolean isFirstItemHint() {
        return isFirstItemHint;
    }

    public void setIsFirstItemHint(boolean isFirstItemHint) {
        this.isFirstItemHint = isFirstItemHint;
    }

    private void init(Context context) {
        this.inflater = LayoutInflater.from(context);
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Country-chooser mode draws the closed view with the same radio row as the drop-down.
		if(isCountryChooser){
			return getDropDownView(position, convertView, parent);
		}else{
			if (position == 0 && isFirstItemHint) {
				return getDefaultView(position, parent);
			}
			
			// Reuses a recycled row when the list supplies one; only a null convertView costs an
			// inflation.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.spinner_item, null);
				
			TextView textView = (TextView) convertView.findViewById(R.id.radiobtnText);
			
			
			// Guards against a position past the end, which leaves a recycled row's old text in
			// place.
			if(this.getCount() > position) {
				textView.setText(this.getItem(position));
			}
			return convertView;
		}
	}
    
    /**
     * Always inflates a fresh row for the hint and ignores any recycled view.
     */
    private View getDefaultView(int position, ViewGroup parent) {
    	View rowView = inflater.inflate(R.layout.spinner_default_item, null);
    	TextView text = (TextView) rowView.findViewById(R.id.radioTxt);
    	if(text != null){
    		text.setText(this.getItem(position));
    	}else{
    		// If the hint layout lacks the expected text view, the problem is reported and a bare
    		// TextView with the item text is returned, so the spinner still shows something.
    		CleartripUtils.handleException(new Exception("Single choice item adapter issue exist"));
    		text = new TextView(parent.getContext());
    		text.setText(this.getItem(position));
    		return text;
    	}
    	return rowView;
    }
    

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
    	// A GONE, zero-height view fills the hint's slot in the list without letting it be seen or
    	// tapped.
    	if (position == 0 && isFirstItemHint) {
			TextView text = new TextView(parent.getContext());
			text.setHeight(0);
			text.setVisibility(View.GONE);
			return text;
		}

        View rowView = inflater.inflate(R.layout.list_item_single_choice, null);
        RadioButton rb = (RadioButton) rowView.findViewById(R.id.radiobtnText);
        rb.setText(this.getItem(position));
        // For example, with the spinner on position 3, only row 3 comes back checked.
        if(spinner!=null){
        	rb.setChecked(spinner.getSelectedItemPosition() == position);
        }else{
        	rb.setChecked(selectedPosition==position);
        }
        return rowView;
    }
}
