/*
 * Home-page template that inflates lcl_empty_template and reads nothing from the template data it
 * is given. The constructors route through initUI, which inflates the layout into this view and
 * runs ButterKnife.bind even though the class binds no fields. drawUI only offers its argument to
 * a HanselCrashReporter patch, so this view can stand in for any template without touching its
 * contents.
 */
package com.quanetia.android.local.home.template;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.local.home.Template;
import com.quanetia.android.local.home.interfaces.TemplateInterface;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class EmptyTemplate extends FrameLayout implements TemplateInterface {

    public EmptyTemplate(Context context) {
        super(context);
        initUI(context,null);
    }

    public EmptyTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context,attrs);
    }

    public EmptyTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context,attrs);
    }

    private void initUI(Context context, AttributeSet attrs) {
        Patch patch = HanselCrashReporter.getPatch(EmptyTemplate.class, "initUI", Context.class, AttributeSet.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, attrs})
                    .toPatchJoinPoint());
            return;
        }
        // attachToRoot true puts the inflated views inside this FrameLayout instead of returning
        // them detached.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lcl_empty_template, this, true);
        ButterKnife.bind(this);
        if (attrs != null) {
            // Attributes are walked but none are applied.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CleartripPaymentLayout);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; ++i) {
                a.getIndex(i);
            }
            a.recycle();
        }
    }

    @Override
    public void drawUI(Template template) {
        // Unlike the other methods, there is no return after the patch runs, but nothing follows
        // it, so the result is the same.
        Patch patch = HanselCrashReporter.getPatch(EmptyTemplate.class, "drawUI", Template.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{template})
                    .toPatchJoinPoint());
        }
    }
}
