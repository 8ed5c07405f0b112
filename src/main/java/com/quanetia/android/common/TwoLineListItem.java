/*
 * Compound list row built on FrameLayout with an icon, a header line, a sub-header line and a
 * secondary icon, all inflated from one layout and bound to fields by ButterKnife during
 * construction. setHeader, setSubHeader, setIcon and the hide methods return this so calls can be
 * chained, while the secondary-icon methods return nothing and track a visibility flag. Each
 * method, though not the constructors, first asks HanselCrashReporter for a patch registered under
 * its name and parameter types. When a patch exists, the method runs it instead of its own body
 * and returns its result where a value is expected.
 */
package com.quanetia.android.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.custom.view.CTTextView;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class TwoLineListItem extends FrameLayout {

	/**
	 * Holds what inflate returns; because the layout is attached to this view, that is this
	 * FrameLayout itself rather than the layout's root element.
	 */
	private View inflatedView;

	/**
	 * Filled in by ButterKnife during init and cleared by the binder's unbind; each setter below
	 * dereferences one of these without a null check.
	 */
	@Bind(R.id.ctlli_icon)
	protected ImageView iconView;

	@Bind(R.id.ctlli_header)
	protected CTTextView headerView;

	@Bind(R.id.ctlli_sub_header)
	protected CTTextView subHeaderView;

	@Bind(R.id.ctlli_lock)
	protected ImageView secondaryIcon;
	
	/**
	 * Set only through setIsShowSecondaryIcon, so before that first call it is false whatever
	 * visibility the layout gave the secondary icon.
	 */
	private boolean isShowSecondaryIcon;

	/**
	 * Every constructor calls init as its last step, so the bound views exist before any setter
	 * can run.
	 */
	public TwoLineListItem(Context context) {
		super(context);
		init();
	}

	public TwoLineListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TwoLineListItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * The four-argument FrameLayout constructor exists only from API 21, so this one must not be
	 * called on older devices.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TwoLineListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		Patch patch = HanselCrashReporter.getPatch(TwoLineListItem.class, "init", null);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			// Inflation must come before binding: ButterKnife looks up the ids under the attached
			// children, and a missing required id throws there.
			inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.cmn_two_line_list_item, this, true);
			ButterKnife.bind(this, inflatedView);
		}
	}

	public void setTextHeaderColor(int color) {
		Patch patch = HanselCrashReporter.getPatch(TwoLineListItem.class, "setTextHeaderColor", int.class);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{color}).toPatchJoinPoint());
		} else {
			// The argument is a color resource id resolved through getResources(), not an ARGB
			// value; a literal color such as 0xFF000000 matches no resource, and getColor throws
			// Resources.NotFoundException.
			headerView.setTextColor(getResources().getColor(color));
		}

	}

	/**
	 * Returns this, so a row can be filled in one chain such as
	 * setHeader(a).setSubHeader(b).setIcon(id).
	 */
	public TwoLineListItem setHeader(CharSequence header) {
		Patch patch = HanselCrashReporter.getPatch(TwoLineListItem.class, "setHeader", CharSequence.class);
		if(patch != null) {
			return (TwoLineListItem) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{header}).toPatchJoinPoint());
		} else {
			headerView.setText(header);
			return this;
		}
	}

	public TwoLineListItem setSubHeader(CharSequence subHeader) {
		Patch patch = HanselCrashReporter.getPatch(TwoLineListItem.class, "setSubHeader", CharSequence.class);
		if(patch != null) {
			return (TwoLineListItem) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{subHeader}).toPatchJoinPoint());
		} else {
			subHeaderView.setText(subHeader);
			return this;
		}
	}

	public TwoLineListItem setIcon(int iconResource) {
		Patch patch = HanselCrashReporter.getPatch(TwoLineListItem.class, "setIcon", int.class);
		if(patch != null) {
			return (TwoLineListItem) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{iconResource}).toPatchJoinPoint());
		} else {
			iconView.setImageResource(iconResource);
			return this;
		}
	}

	/**
	 * GONE also frees the header's layout space; no method in this class sets it back to visible.
	 */
	public TwoLineListItem hideHeader() {
		Patch patch = HanselCrashReporter.getPatch(TwoLineListItem.class, "hideHeader", null);
		if(patch != null) {
			return (TwoLineListItem) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			headerView.setVisibility(GONE);
			return this;
		}
	}

	public TwoLineListItem hideSubHeader() {
		Patch patch = HanselCrashReporter.getPatch(TwoLineListItem.class, "hideSubHeader", null);
		if(patch != null) {
			return (TwoLineListItem) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			subHeaderView.setVisibility(GONE);
			return this;
		}
	}

	public TwoLineListItem hideIcon() {
		Patch patch = HanselCrashReporter.getPatch(TwoLineListItem.class, "hideIcon", null);
		if(patch != null) {
			return (TwoLineListItem) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			iconView.setVisibility(GONE);
			return this;
		}
	}

	/**
	 * Exposes the bound icon view directly, so callers can change it beyond what setIcon and
	 * hideIcon offer.
	 */
	public ImageView getIconView() {
		Patch patch = HanselCrashReporter.getPatch(TwoLineListItem.class, "getIconView", null);
		if(patch != null) {
			return (ImageView) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			return iconView;
		}
	}

	public boolean isShowSecondaryIcon() {
		Patch patch = HanselCrashReporter.getPatch(TwoLineListItem.class, "isShowSecondaryIcon", null);
		if(patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
		} else {
			return isShowSecondaryIcon;
		}
	}


	/**
	 * Keeps the flag and the view's visibility in step: true shows the secondary icon, and false
	 * sets it GONE rather than INVISIBLE, so it takes no space.
	 */
	public void setIsShowSecondaryIcon(boolean isShowSecondaryIcon) {
		Patch patch = HanselCrashReporter.getPatch(TwoLineListItem.class, "setIsShowSecondaryIcon", boolean.class);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{isShowSecondaryIcon}).toPatchJoinPoint());
		} else {
			this.isShowSecondaryIcon = isShowSecondaryIcon;
			if(isShowSecondaryIcon) {
				secondaryIcon.setVisibility(View.VISIBLE);
			} else {
				secondaryIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only swaps the image; visibility stays as last set by setIsShowSecondaryIcon or by the
	 * layout.
	 */
	public void setSecondaryIcon(int imageResourse) {
		Patch patch = HanselCrashReporter.getPatch(TwoLineListItem.class, "setSecondaryIcon", int.class);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{imageResourse}).toPatchJoinPoint());
		} else {
			secondaryIcon.setImageResource(imageResourse);
		}

	}
}
