/*
 * Shows a QR code image in an AlertDialog whose close button dismisses it. onCreateDialog inflates
 * the layout, puts the bitmap held in the static CleartripApplication.qrImage into its image view
 * and wires up the button. The dialog it creates is kept in qr_dialog so that the click listener
 * can dismiss it. Both onCreateDialog and the click handler first look up a HanselCrashReporter
 * patch and, when one exists, run it instead.
 */
package com.quanetia.android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Class to hold the functionality for the DialogFragment to launch the QRCode alertDialog
 */
@HanselInclude
public class QRCodeDialogFragment extends DialogFragment {
    //Views

    private ImageView qrCodeImage;
    private Button closeBtn;
    /**
     * Set only when onCreateDialog builds the dialog; the close listener reads it.
     */
    private AlertDialog qr_dialog;




    //Constructors and Initializer
    public QRCodeDialogFragment() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(QRCodeDialogFragment.class, "onCreateDialog", Bundle.class);
        if (patch != null) {
            return (Dialog) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
        } else {
            // getActivity() supplies both the builder and the inflater, so this must run while the
            // fragment is attached.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View rootView = inflater.inflate(R.layout.activity_qrcode, null);
            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            builder.setView(rootView);
            qrCodeImage = (ImageView) rootView.findViewById(R.id.qr_code_full_screen);
            // The bitmap in the static field at this moment is what gets shown; assigning a new
            // bitmap to that field later does not change an open dialog.
            qrCodeImage.setImageBitmap(CleartripApplication.qrImage);
            closeBtn = (Button) rootView.findViewById(R.id.qr_code_close_btn);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here getClass() is the anonymous listener's class, not the fragment's, so a
                    // patch for this click must be registered under that class, and the listener
                    // itself is passed as the target.
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                    } else {
                        //Dismiss the dialog on close button of the qrcode layout
                        qr_dialog.dismiss();


                    }

                }
            });


            // qr_dialog is assigned before the dialog is returned and shown, so by the time the
            // button can be clicked the listener finds it set.
            qr_dialog = builder.create();


            return qr_dialog;
        }
    }


}
