package com.gallevan.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a dialog for the given context and reports its buttons with the id the caller gave. The
 * listener is the context itself when it implements AlertDialogListener (the activities that show
 * these dialogs do); for any other context the buttons only close the dialog.
 */
public class AlertDialogHelper {

    Context context;
    AlertDialogListener callBack;

    public AlertDialogHelper(Context context) {
        this.context = context;
        if (context instanceof AlertDialogListener) {
            callBack = (AlertDialogListener) context;
        }
    }

    /**
     * One button, not cancelable, so the user must press it and the listener always hears of it.
     */
    public void showAlertDialog(String title, String message, String positive, int from) {
        showAlertDialog(title, message, positive, null, from, false);
    }

    /**
     * Two buttons; a null or empty negative text leaves the negative button out. Nothing is shown
     * while the activity is finishing.
     */
    public void showAlertDialog(String title, String message, String positive, String negative, final int from, boolean isCancelable) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onPositiveClick(from);
                }
            }
        });
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (callBack != null) {
                        callBack.onNegativeClick(from);
                    }
                }
            });
        }
        builder.setCancelable(isCancelable);
        builder.create().show();
    }

    /**
     * Receives the id passed to showAlertDialog, so one screen can tell its dialogs apart.
     */
    public interface AlertDialogListener {
        void onPositiveClick(int from);

        void onNegativeClick(int from);

        void onNeutralClick(int from);
    }
}
