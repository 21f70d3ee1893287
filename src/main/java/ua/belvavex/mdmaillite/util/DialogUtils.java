/*
 * Builds, without showing, the app's standard dialogs: an error alert with a fixed title, a
 * confirmation with OK and cancel, a progress dialog and a titled message box. Each resource-id
 * overload resolves the text and hands it to the String overload, and the OK buttons of the error
 * and titled dialogs get a null listener, so they only dismiss.
 */
package ua.belvavex.mdmaillite.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import ua.belvavex.mdmaillite.R;

public class DialogUtils {

    public static Dialog createErrorDialog(Context context, int messageId) {
        return createErrorDialog(context, context.getString(messageId));
    }

    public static Dialog createErrorDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.dialog_error_title));
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_action_ok, null);
        return builder.create();
    }

    public static Dialog createConfirmDialog(Context context, int messageId, Integer okResId, Integer cancelResId,
                                             final DialogInterface.OnClickListener onOkListener) {

        // A null cancel label falls back to the default cancel string; okResId has no such
        // fallback and must not be null, since it is unboxed for getString.
        if (cancelResId == null) {
            cancelResId = R.string.default_cancel_button;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(messageId));
        builder.setPositiveButton(context.getString(okResId), onOkListener);
        // The cancel button gets no listener, so it only dismisses without calling onOkListener.
        builder.setNegativeButton(context.getString(cancelResId), null);
        // A back press cancels the dialog; only the positive button runs onOkListener.
        builder.setCancelable(true);
        return builder.create();
    }

    public static ProgressDialog createProgressDialog(Context context, int messageId) {
        return createProgressDialog(context, context.getString(messageId));
    }

    public static ProgressDialog createProgressDialog(Context context, String message) {
        // The caller must call show() and later dismiss the returned dialog.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    public static Dialog createTitledDialog(Context context, int titleResId, int messageResId) {
        return createTitledDialog(context, context.getString(titleResId), context.getString(messageResId));
    }

    public static Dialog createTitledDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_action_ok, null);
        return builder.create();
    }
}
