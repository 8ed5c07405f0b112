/*
 * Composite button that inflates joined_button into itself and shows either a pair, an image
 * button on the left and a text button on the right, or a single text button. Which form appears
 * is decided once in initialize from the showIcon attribute and
 * LocalPropertyUtil.isLocalShortlistEnabled(). Taps are forwarded to an optional
 * OnJoinedButtonClickListener; the right button and the single button both report onRightClick,
 * and setText writes to both so the label is correct whichever one is visible.
 */
package com.quanetia.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.utils.LocalPropertyUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class JoinedButton extends LinearLayout {
	/**
	 * Stays true only for the one-argument constructor; with an AttributeSet it takes the showIcon
	 * attribute, or false when that attribute is absent. It must be set before initialize, which
	 * reads it.
	 */
	private boolean showIcon = true;
	@Bind(R.id.left_button)
	ImageButton leftButton;
	@Bind(R.id.right_button)
	Button rightButton;
	@Bind(R.id.button)
	Button button;
	@Bind(R.id.joined_btn)
	View joinedBtn;

	public interface OnJoinedButtonClickListener {
		public void onLeftClick(View v);

		public void onRightClick(View v);
	}

	/**
	 * May stay null, in which case taps are ignored; setting a new listener replaces the old one.
	 */
	OnJoinedButtonClickListener mOnJoinedButtonClickListener;

	public void setOnJoinedButtonClickListener(
			OnJoinedButtonClickListener onJoinedButtonClickListener) {
		Patch patch = HanselCrashReporter.getPatch(JoinedButton.class, "setOnJoinedButtonClickListener",
				OnJoinedButtonClickListener.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{onJoinedButtonClickListener}).toPatchJoinPoint());
			return;
		}
		this.mOnJoinedButtonClickListener = onJoinedButtonClickListener;
	}

	public JoinedButton(Context context) {
		super(context);
		initialize(context);
	}

	public JoinedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.JoinedButton);
		// The TypedArray must not be used after recycle.
		showIcon = a.getBoolean(R.styleable.JoinedButton_showIcon, false);
		a.recycle();
		initialize(context);
	}

	public JoinedButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.JoinedButton);
		showIcon = a.getBoolean(R.styleable.JoinedButton_showIcon, false);
		a.recycle();
		initialize(context);
	}

	private void initialize(Context context) {
		Patch patch = HanselCrashReporter.getPatch(JoinedButton.class, "initialize", Context.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context})
					.toPatchJoinPoint());
			return;
		}
		// ButterKnife fills the @Bind fields from the inflated hierarchy; the listeners below
		// dereference those fields, so binding has to come first.
		ButterKnife.bind(inflate(context, R.layout.joined_button, this));

		leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// getClass() here is the anonymous listener class and the patch target is the
				// listener, not this JoinedButton; when a patch applies, the registered listener
				// is not called.
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
							.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
							.setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
				} else if (mOnJoinedButtonClickListener != null) {
					mOnJoinedButtonClickListener.onLeftClick(v);
				}
			}
		});

		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
							.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
							.setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
				} else if (mOnJoinedButtonClickListener != null) {
					mOnJoinedButtonClickListener.onRightClick(v);
				}
			}
		});

		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
				if (patch != null) {
					patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
							.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
							.setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
				} else if (mOnJoinedButtonClickListener != null) {
					// The single button reports onRightClick, so callers handle it the same way as
					// the right half of the pair.
					mOnJoinedButtonClickListener.onRightClick(v);
				}
			}
		});

		// The pair shows only when both the local shortlist flag and showIcon are true, otherwise
		// the single button shows; for example, the one-argument constructor with the flag on
		// shows the pair.
		if (LocalPropertyUtil.isLocalShortlistEnabled() && showIcon) {
			joinedBtn.setVisibility(VISIBLE);
			button.setVisibility(View.GONE);
		} else {
			joinedBtn.setVisibility(View.GONE);
			button.setVisibility(VISIBLE);
		}
	}

	public void setLeftDrawable(int drawable) {
		Patch patch = HanselCrashReporter.getPatch(JoinedButton.class, "setLeftDrawable", int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(drawable)}).toPatchJoinPoint());
			return;
		}

		leftButton.setImageResource(drawable);
		// The resource id is kept as the tag, boxed as an Integer, so the current icon can be read
		// back with getTag().
		leftButton.setTag(drawable);

	}

	public void setText(CharSequence text) {
		Patch patch = HanselCrashReporter.getPatch(JoinedButton.class, "setText", CharSequence.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{text})
					.toPatchJoinPoint());
			return;
		}
		// Both buttons get the text because only one of them is visible, and which one is fixed at
		// construction.
		rightButton.setText(text);
		button.setText(text);
	}
}
