/*
 * Binds the four views of WelcomeTemplate with ButterKnife and clears them on unbind. Each method
 * first looks up a Hansel Patch by its own name and parameter types. When one is found, the method
 * passes its arguments to patch.apply and returns without running its body. Otherwise the
 * Object-typed overloads cast the target to T and pass it to the typed ones, which write the
 * template's package-private fields, so this binder must share its package and field names with
 * WelcomeTemplate.
 */
package com.quanetia.android.local.home.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class WelcomeTemplate$$ViewBinder<T extends WelcomeTemplate> implements ButterKnife.ViewBinder {
  @Override public void bind(ButterKnife.Finder finder, Object target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(WelcomeTemplate$$ViewBinder.class, "bind", new Class[] { ButterKnife.Finder.class, Object.class, Object.class });
    if (patch != null) {
      Object[] arguments = new Object[3];
      arguments[0] = finder;arguments[1] = target;arguments[2] = source;
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch())
          .setTarget(this)
          .setArguments(arguments)
          .toPatchJoinPoint());
      return;
    }

    bind(finder,(T) target,source);
  }

  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The lookup key uses WelcomeTemplate.class rather than Object.class, so a patch can target
    // this overload apart from the bind that forwards to it.
    Patch patch = HanselCrashReporter.getPatch(WelcomeTemplate$$ViewBinder.class, "bind", new Class[] { ButterKnife.Finder.class, WelcomeTemplate.class, Object.class });
    if (patch != null) {
      Object[] arguments1 = new Object[3];
      arguments1[0] = finder;arguments1[1] = target;arguments1[2] = source;
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch())
          .setTarget(this)
          .setArguments(arguments1)
          .toPatchJoinPoint());
      return;
    }

    View view;
    // image is declared as a plain View, so the found view is stored without castView.
    // findRequiredView throws with the quoted field text when the id is missing.
    target.image = finder.findRequiredView(source, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.subheader, "field 'subHeader'");
    target.subHeader = finder.castView(view, R.id.subheader, "field 'subHeader'");
    // star is cast to ImageView, the field's declared type, so castView throws if R.id.star holds
    // a view of another type.
    view = finder.findRequiredView(source, R.id.star, "field 'star'");
    target.star = finder.castView(view, R.id.star, "field 'star'");
  }

  @Override public void unbind(Object _target) {
    Patch patch = HanselCrashReporter.getPatch(WelcomeTemplate$$ViewBinder.class, "unbind", new Class[] { Object.class });
    if (patch != null) {
      Object[] arguments2 = new Object[1];
      arguments2[0] = _target;
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch())
          .setTarget(this)
          .setArguments(arguments2)
          .toPatchJoinPoint());
      return;
    }

    unbind((T) _target);
  }

  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(WelcomeTemplate$$ViewBinder.class, "unbind", new Class[] { WelcomeTemplate.class });
    if (patch != null) {
      Object[] arguments3 = new Object[1];
      arguments3[0] = target;
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch())
          .setTarget(this)
          .setArguments(arguments3)
          .toPatchJoinPoint());
      return;
    }

    // After these assignments the template's fields are null, so drawUI on it would fail until
    // bind runs again.
    target.image = null;
    target.header = null;
    target.subHeader = null;
    target.star = null;
  }
}
