package com.zaldavan.mobile.jar.io;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Progress dialogs on an activity.
 */
public class DialogUtil {

    private DialogUtil() {
    }

    /**
     * Shows a progress dialog with message on activity. With a cancel listener the user may cancel
     * it (back key); with null it stays until the returned handle closes it. Call on the main
     * thread.
     */
    public static DialogHandle showProgressDialog(Activity activity, String message,
            DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = null;
        if (activity != null && !activity.isFinishing()) {
            try {
                dialog = new ProgressDialog(activity);
                dialog.setMessage(message);
                dialog.setIndeterminate(true);
                dialog.setCancelable(cancelListener != null);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(cancelListener);
                dialog.show();
            } catch (RuntimeException e) {
                dialog = null;
            }
        }
        return new DialogHandle(dialog);
    }

    /** Handle of a shown progress dialog; safe to use when the dialog could not be shown. */
    public static class DialogHandle {

        private final ProgressDialog dialog;

        DialogHandle(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        /** Shows text as the final message and closes the dialog. */
        public void setText(String text) {
            if (dialog != null) {
                try {
                    dialog.setMessage(text);
                } catch (RuntimeException e) {
                    // the window is gone already
                }
            }
            dismiss();
        }

        /** Closes the dialog if it is still shown. */
        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (RuntimeException e) {
                    // the activity was destroyed meanwhile
                }
            }
        }
    }
}
