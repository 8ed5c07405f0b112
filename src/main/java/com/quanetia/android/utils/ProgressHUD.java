/*
 * Shows a centred progress dialog with an optional message and keeps a shared reference to it in
 * step with what happens to the dialog. The static show method builds the dialog from the
 * progress_hud layout and the ProgressHUD style, wires a cancel listener, dims the background and
 * shows it only if the owning activity is not finishing. setMessage can change the text later.
 * Cancelling clears the static mProgressHUD field and, for a NewBaseActivity, aborts its search
 * requests; onDismiss also clears that field. Every method except the constructors first asks
 * HanselCrashReporter for a patch keyed by class, name and parameter types, and runs that patch
 * instead of its own body when one exists.
 */
package com.quanetia.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class ProgressHUD extends Dialog implements DialogInterface.OnDismissListener {
    private Context ctx;

    public ProgressHUD(Context context) {
        super(context);
        this.ctx = context;
    }

    /**
     * Themed constructor; show calls it with R.style.ProgressHUD.
     */
    public ProgressHUD(Context context, int theme) {
        super(context, theme);
        this.ctx = context;
    }
    @SuppressLint("NewApi")
    public static ProgressHUD show(final Context context, CharSequence message, boolean indeterminate, boolean cancelable) {
        // The lookup matches the exact parameter list, so a signature change needs a matching
        // change here. The booleans are boxed for the argument array.
        Patch patch = HanselCrashReporter.getPatch(ProgressHUD.class, "show", Context.class, CharSequence.class, boolean.class, boolean.class);
        if (patch != null) {
            return (ProgressHUD) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(ProgressHUD.class).setArguments(new Object[]{context, message, new Boolean(indeterminate), new Boolean(cancelable)}).toPatchJoinPoint());
        }
        ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
        try {
            // Keeps the screen on while this window is showing, so a long wait does not let the
            // device sleep.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            dialog.setTitle("");
            // The content must be set before findViewById below, because Dialog.findViewById finds
            // nothing before a layout is attached.
            dialog.setContentView(R.layout.progress_hud);
            // A null or empty message hides the text view with GONE, so it takes no space. For
            // example, show(ctx, "", false, true) gives a dialog with no text line.
            if (message == null || message.length() == 0) {
                dialog.findViewById(R.id.message).setVisibility(View.GONE);
            } else {
                TextView txt = (TextView) dialog.findViewById(R.id.message);
                txt.setText(message);
            }

            // Touches outside never cancel the dialog; back-key cancellation follows the
            // cancelable argument.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(cancelable);
            // Runs only on a cancel, such as the back key when cancelable is true, and not on a
            // plain dismiss.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Patch cancelPatch = HanselCrashReporter.getPatch(getClass(), "onCancel", DialogInterface.class);
                    if (cancelPatch != null) {
                        cancelPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(cancelPatch.getClassForPatch()).setMethod(cancelPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialog}).toPatchJoinPoint());
                        return;
                    }
                    // Clears the shared reference so it no longer points at this cancelled dialog,
                    // then aborts the activity's pending search requests.
                    CleartripUtils.mProgressHUD = null;
                    if (context instanceof NewBaseActivity) {
                        NewBaseActivity activity = (NewBaseActivity) context;
                        activity.abortAllSearchRequests();
                    }
                }
            });
            // Gravity is set on the live attributes object. The same object is then fetched, given
            // a dim of 0.6 (0 is no dimming, 1 is fully dark) and passed back to setAttributes so
            // the window applies both changes.
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.6f;
            dialog.getWindow().setAttributes(lp);
            // The cast needs an Activity context. Any other context throws ClassCastException
            // here, the catch hands it to handleException, and the dialog is returned without
            // being shown.
            if(!((Activity) context).isFinishing())
            dialog.show();
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }

        // The dialog is returned even when a step above threw, so callers always get a non-null
        // object whose isShowing may be false.
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Without a patch this override runs no code at all.
        Patch patch = HanselCrashReporter.getPatch(ProgressHUD.class, "onWindowFocusChanged", boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Boolean(hasFocus)}).toPatchJoinPoint());
        }
    }

    /**
     * Only a non-empty message changes the view: the view is made visible again, because show may
     * have hidden it, and its text is replaced. A null or empty message leaves the current text as
     * it is. Call this after show, since the view comes from the content layout set there.
     */
    public void setMessage(CharSequence message) {
        Patch patch = HanselCrashReporter.getPatch(ProgressHUD.class, "setMessage", CharSequence.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{message}).toPatchJoinPoint());
        } else if (message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }


    @Override
    public boolean isShowing() {
        // A null parameter list matches the no-argument method. The patch's Object result is
        // unboxed with Conversions.booleanValue.
        Patch patch = HanselCrashReporter.getPatch(ProgressHUD.class, "isShowing", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        }
            return super.isShowing();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Patch patch = HanselCrashReporter.getPatch(ProgressHUD.class, "onDismiss", DialogInterface.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialog}).toPatchJoinPoint());
        } else {
            // Clears the same shared reference as the cancel listener does.
            CleartripUtils.mProgressHUD = null;
        }
    }

    @Override
    public void onBackPressed() {
        Patch patch = HanselCrashReporter.getPatch(ProgressHUD.class, "onBackPressed", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            super.onBackPressed();
        }
    }
}
