/*
 * Binds the activity's parent view out of its layout and clears it again. The one-argument
 * constructor searches the window's decor view. unbind nulls both the field and the stored target.
 */
package com.quanetia.android.common.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanetia.android.R;

public class CleartripHomeActivity_ViewBinding implements Unbinder {
  private CleartripHomeActivity target;

  @UiThread
  public CleartripHomeActivity_ViewBinding(CleartripHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleartripHomeActivity_ViewBinding(CleartripHomeActivity target, View source) {
    this.target = target;

    target.parent = Utils.findRequiredView(source, R.id.parent, "field 'parent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CleartripHomeActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
  }
}
