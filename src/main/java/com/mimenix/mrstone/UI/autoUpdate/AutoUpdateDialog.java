/*
 * Builds an AlertDialog from the isForce argument and reports the user's choice to a
 * DialogCallBack. newInstance stores isForce in the arguments, which survive re-creation, while
 * the callback is a plain field. After re-creation, onCreateDialog falls back to the host activity
 * if that activity implements the interface. On a dialog that is not forced, back or a touch
 * outside counts as dismissing, through onCancel.
 */
package com.mimenix.mrstone.UI.autoUpdate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.mimenix.mrstone.R;

/**
 * Tells that a newer version is out. A forced update leaves no way past it but the update button: it
 * can't be cancelled and has no dismiss button.
 */
public class AutoUpdateDialog extends DialogFragment {

    public interface DialogCallBack {
        void onUpdateBtnClick();

        void onDismissBtnClick();
    }

    private DialogCallBack callBack;

    public static AutoUpdateDialog newInstance(boolean isForce, DialogCallBack callBack) {
        AutoUpdateDialog dialog = new AutoUpdateDialog();
        Bundle args = new Bundle();
        args.putBoolean("isForce", isForce);
        dialog.setArguments(args);
        // Not kept when the fragment is re-created, hence the fallback in onCreateDialog.
        dialog.callBack = callBack;
        return dialog;
    }

    public void show(FragmentManager manager) {
        show(manager, "AutoUpdateDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (callBack == null && getActivity() instanceof DialogCallBack)
            callBack = (DialogCallBack) getActivity();
        boolean isForce = getArguments().getBoolean("isForce");
        // A forced dialog ignores back and outside touches, so onCancel never fires for it.
        setCancelable(!isForce);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.updateTitle)
                .setMessage(R.string.updateMessage)
                .setPositiveButton(R.string.updateBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback is null when neither newInstance nor the activity supplied
                        // one; the click then only closes the dialog.
                        if (callBack != null)
                            callBack.onUpdateBtnClick();
                    }
                });
        if (!isForce) {
            builder.setNegativeButton(R.string.updateLater, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callBack != null)
                        callBack.onDismissBtnClick();
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callBack != null)
            callBack.onDismissBtnClick();
    }
}
