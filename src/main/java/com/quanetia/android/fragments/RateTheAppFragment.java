/*
 * Shows the rate-the-app dialog built from the dialog_rate_app layout, with a title, a message and
 * two clickable text buttons. The caller must call setData before show to supply the texts and the
 * RTAFragmentInterface callback; the fragment keeps them in plain fields, not in arguments. Button
 * clicks call the positive or negative callback and then dismiss the dialog. Cancelling, by back
 * press or an outside touch, goes through onCancel to _handleCancel. The instance is retained
 * across configuration changes so those fields survive rotation.
 */
package com.quanetia.android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quanetia.android.R;

public class RateTheAppFragment extends DialogFragment implements DialogInterface.OnCancelListener {
    private String title;
    private String message;
    private String positiveBtn;
    private String neutralBtn;
    private String negativeBtn;
    /**
     * This is null when setData was never called, so every callback site checks it before use.
     */
    private RTAFragmentInterface mInterface;

    /**
     * Must be called before show(), because onCreateDialog reads these fields when it builds the
     * views.
     */
    public void setData(String title, String message, String positiveBtn, String neutralBtn, String negativeBtn, RTAFragmentInterface rtaDialogInterface) {
        this.title = title;
        this.message = message;
        this.positiveBtn = positiveBtn;
        this.neutralBtn = neutralBtn;
        this.negativeBtn = negativeBtn;
        this.mInterface = rtaDialogInterface;
    }

    /**
     * The fragment framework needs a public no-argument constructor to re-create the fragment.
     */
    public RateTheAppFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retain this fragment across configuration changes.
        setRetainInstance(true);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View customView = li.inflate(R.layout.dialog_rate_app,null);
        TextView txtPositiveBtn = customView.findViewById(R.id.love_it);
        TextView txtNegBtn = customView.findViewById(R.id.not_happy);
        TextView txtTitle = customView.findViewById(R.id.title);
        TextView txtMessage = customView.findViewById(R.id.message);
        txtPositiveBtn.setText(positiveBtn);
        txtNegBtn.setText(negativeBtn);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(customView);
        txtTitle.setText(title);
        txtMessage.setText(message);

        // The callback runs before the dismiss. Dismissing does not fire onCancel, so each button
        // click produces exactly one callback.
        txtPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterface != null) {
                    mInterface._handlePositiveChoice();
                }
                if(getDialog()!=null)
                    getDialog().dismiss();
            }
        });
        txtNegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterface != null) {
                    mInterface._handleNegativeChoice();
                }
                if(getDialog()!=null)
                    getDialog().dismiss();
            }
        });




        final Dialog dialog= builder.create();
        // Request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Allow closing the dialog by touching outside it
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // DialogFragment registers itself as the dialog's cancel listener, so back press and an
        // outside touch both end up here.
        if (mInterface != null) {
            mInterface._handleCancel();
        }
    }
    @Override
    public void onDestroyView() {

        // Keep a retained dialog from being dismissed when its view is destroyed
        Dialog dialog = getDialog();
        if ((dialog != null) && getRetainInstance())
            dialog.setDismissMessage(null);

        super.onDestroyView();
    }

    /**
     * Implemented by RateTheApp. The neutral method is reached only indirectly, through that
     * class's cancel handling.
     */
    public interface RTAFragmentInterface{
        void _handleCancel();
        void _handleNegativeChoice();
        void _handleNeutralChoice();
        void _handlePositiveChoice();
    }
}
