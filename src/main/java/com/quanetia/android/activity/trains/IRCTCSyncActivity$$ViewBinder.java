/*
 * Binds the sync activity's view fields to views found in a given source. `bind` looks up each id
 * as a required view, casts it to the field's widget type and assigns it. `unbind` sets the same
 * seven fields back to null. `bind` must run after the layout is in place, or the lookups fail.
 */
package com.quanetia.android.activity.trains;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class IRCTCSyncActivity$$ViewBinder<T extends IRCTCSyncActivity> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source)
	{
		// The quoted field name only labels a lookup error. Field and id names can differ, as
		// here, where `webView` comes from `payment_view`.
		target.webView = ((android.webkit.WebView)finder.castView((android.view.View)finder.findRequiredView(source, R.id.payment_view, "field 'webView'"), R.id.payment_view, "field 'webView'"));
		target.lytHeaderSA = ((android.widget.RelativeLayout)finder.castView((android.view.View)finder.findRequiredView(source, R.id.lytHeaderSA, "field 'lytHeaderSA'"), R.id.lytHeaderSA, "field 'lytHeaderSA'"));
		target.crossButtonLogin = ((android.widget.ImageView)finder.castView((android.view.View)finder.findRequiredView(source, R.id.crossButtonLogin, "field 'crossButtonLogin'"), R.id.crossButtonLogin, "field 'crossButtonLogin'"));
		target.helpButton = ((android.widget.ImageView)finder.castView((android.view.View)finder.findRequiredView(source, R.id.helpButton, "field 'helpButton'"), R.id.helpButton, "field 'helpButton'"));
		// `infoLyt` and `infoView` come from two different ids, `info_text` and
		// `info_text_second_line`, so each is bound separately.
		target.infoLyt = ((android.widget.LinearLayout)finder.castView((android.view.View)finder.findRequiredView(source, R.id.info_text, "field 'infoLyt'"), R.id.info_text, "field 'infoLyt'"));
		target.helpBtnLyt = ((android.widget.LinearLayout)finder.castView((android.view.View)finder.findRequiredView(source, R.id.helpBtnLyt, "field 'helpBtnLyt'"), R.id.helpBtnLyt, "field 'helpBtnLyt'"));
		target.infoView = ((android.widget.TextView)finder.castView((android.view.View)finder.findRequiredView(source, R.id.info_text_second_line, "field 'infoView'"), R.id.info_text_second_line, "field 'infoView'"));
	}

	@Override
	public void unbind(T target)
	{
		// Clearing the fields drops the activity's references to its views. The order of these
		// lines does not matter.
		target.webView = null;
		target.lytHeaderSA = null;
		target.crossButtonLogin = null;
		target.helpButton = null;
		target.infoLyt = null;
		target.helpBtnLyt = null;
		target.infoView = null;
	}
}
