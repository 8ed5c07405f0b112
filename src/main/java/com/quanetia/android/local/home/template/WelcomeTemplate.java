/*
 * Shows a welcome card whose title, subtitle, picture and star marker come from LclCmnUtils and
 * the given Template. Construction inflates the card layout into this RelativeLayout and binds its
 * views. drawUI then fills those views, using the Context kept by initUI. Each method first hands
 * its call to a Hansel Patch when HanselCrashReporter returns one, and then skips its own body.
 */
package com.quanetia.android.local.home.template;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.home.Template;
import com.quanetia.android.local.home.interfaces.TemplateInterface;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class WelcomeTemplate extends RelativeLayout implements TemplateInterface {

	Template template;

	@Bind(R.id.image)
	View image;
	@Bind(R.id.header)
	TextView header;
	@Bind(R.id.subheader)
	TextView subHeader;
	@Bind(R.id.star)
	ImageView star;

	Context mContext;


	public WelcomeTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initUI(context, attrs);
	}

	public WelcomeTemplate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WelcomeTemplate(Context context) {
		super(context);
		initUI(context, null);
	}

	private void initUI(Context context, AttributeSet attrs){
		Patch patch = HanselCrashReporter.getPatch(WelcomeTemplate.class, "initUI", Context.class, AttributeSet.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{context, attrs})
					.toPatchJoinPoint());
			return;
		}

		// inflate layout file
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.lcl_hm_welcome_template, this, true);
		// Binding must follow inflation because ButterKnife searches this view's children for the
		// required ids. mContext is stored afterwards so drawUI can build the title.
		ButterKnife.bind(this);
		this.mContext = context;

		// walk the styled attributes; none of them are used yet
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CleartripPaymentLayout);
			final int count = a.getIndexCount();
			for (int i = 0; i < count; ++i) {
				a.getIndex(i);
			}
			a.recycle();
		}

	}


	@Override
	public void drawUI(Template template) {
		Patch patch = HanselCrashReporter.getPatch(WelcomeTemplate.class, "drawUI", Template.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{template})
					.toPatchJoinPoint());
			return;
		}

		this.template=template;
		header.setText(LclCmnUtils.getWelcomeTitle(mContext));
		// The subtitle is read from the template, so template must be non-null here; the title
		// comes from LclCmnUtils instead.
		subHeader.setText(template.getSubtitle());

		// A value of -1 means no picture, and the image view keeps the background it already has,
		// whether from the layout or an earlier drawUI.
		int drawableResource = LclCmnUtils.getWelcomeImageBasedOnTime(false);
		if (drawableResource != -1) {
			image.setBackgroundResource(drawableResource);
		}

		// Each draw shows the star or removes it from the layout, following
		// LclCmnUtils.isStarVisible at that moment.
		star.setVisibility(LclCmnUtils.isStarVisible() ? View.VISIBLE : View.GONE);
	}

}
