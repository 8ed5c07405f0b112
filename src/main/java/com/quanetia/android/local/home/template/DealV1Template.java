/*
 * Shows a single deal card with a title and subtitle and reports taps through an
 * OnHomeItemClickListener. Every constructor inflates the layout into this FrameLayout and binds
 * the two text views. drawUI first shows the template's own texts. It then uses the template's
 * first list entry as a key into the stored home page list. When that lookup finds a model, the
 * model's texts replace the template's. A tap sends the code "t_gw", the current model and
 * position -1 to the listener.
 */
package com.quanetia.android.local.home.template;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.home.LclHomePreferenceManager;
import com.quanetia.android.local.home.Template;
import com.quanetia.android.local.home.interfaces.OnHomeItemClickListener;
import com.quanetia.android.local.home.interfaces.TemplateInterface;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class DealV1Template extends FrameLayout implements TemplateInterface {


    @Bind(R.id.header)
    TextView header;
    @Bind(R.id.subheader)
    TextView subHeader;

    OnHomeItemClickListener onHomeItemClickListener;
    Template template;
    /**
     * Replaced on each drawUI and read only when a tap happens, so a tap always reports the most
     * recent lookup.
     */
    WishListModel model=null;


    public DealV1Template(Context context) {
        super(context);

        initUI(context, null);
    }

    public DealV1Template(Context context, AttributeSet attrs) {
        super(context, attrs);

        initUI(context, attrs);
    }

    public DealV1Template(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initUI(context, attrs);
    }

    /**
     * The click handler reads this field at tap time, so it may be set before or after drawUI.
     */
    public void setOnHomeItemClickListener(OnHomeItemClickListener onHomeItemClickListener) {

        this.onHomeItemClickListener = onHomeItemClickListener;
    }

    private void initUI(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lcl_deal1_template, this, true);

        ButterKnife.bind(this);

        if (attrs != null) {
            // The array is recycled once index reaches count, including when count is 0.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CleartripPaymentLayout);
            int count = typedArray.getIndexCount();
            for (int index = 0; ; index++) {
                if (index >= count) {
                    typedArray.recycle();
                    break;
                }
                typedArray.getIndex(index);
            }
        }
    }

    @Override
    public void drawUI(Template template) {

        this.template = template;

        header.setText(template.getTitle());
        subHeader.setText(template.getSubtitle());

        // template.getList() must not be empty, or get(0) throws.
        model = LclHomePreferenceManager.instance().getLocalHomePage().getList().get(template.getList().get(0));

        // When the lookup finds nothing, the template's title and subtitle stay on screen.
        if(model != null){

            header.setText(model.getTitle());
            subHeader.setText(model.getSubtitle());
        }

        // Each drawUI replaces the previous handler on the whole card, and a tap does nothing
        // while no listener is set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHomeItemClickListener != null)
                    onHomeItemClickListener.onHomeItemClick("t_gw", model, -1);
            }
        });
    }
}
