/*
 * Copies the two views of RateTheAppActivity's layout into its annotated fields and clears them
 * again. The constructor looks them up under the given root, the decor view by default, and fails
 * when either id is missing; unbind nulls both fields.
 */
package com.quanetia.android.activity.common;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanetia.android.R;

public class RateTheAppActivity_ViewBinding implements Unbinder {
  private RateTheAppActivity target;

  public RateTheAppActivity_ViewBinding(RateTheAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RateTheAppActivity_ViewBinding(RateTheAppActivity target, View source) {
    this.target = target;

    target.rateNow = Utils.findRequiredViewAsType(source, R.id.rate_now, "field 'rateNow'", Button.class);
    target.redirectToPlayStore = Utils.findRequiredView(source, R.id.lytredirect_to_playstore, "field 'redirectToPlayStore'");
  }

  @Override
  public void unbind() {
    RateTheAppActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rateNow = null;
    target.redirectToPlayStore = null;
  }
}
