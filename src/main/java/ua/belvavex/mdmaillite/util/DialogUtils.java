package ua.belvavex.mdmaillite.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.d;

import ua.belvavex.mdmaillite.R;

public class DialogUtils {

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public static Dialog createErrorDialog(Context context, int messageId) {
        return createErrorDialog(context, context.getString(messageId));
    }

    public static Dialog createErrorDialog(Context context, String message) {
        d.a builder = new d.a(context);
        builder.r(context.getString(R.string.dialog_error_title));
        builder.h(message);
        builder.l(R.string.dialog_action_ok, null);
        return builder.a();
    }

    /**
     * okResId is unboxed for getString, so it must not be null.
     */
    public static Dialog createConfirmDialog(Context context, int messageId, Integer okResId, Integer cancelResId,
                                             final DialogInterface.OnClickListener onOkListener) {

        // A null cancel label falls back to the default cancel text.
        if (cancelResId == null) {
            cancelResId = R.string.default_cancel_button;
        }

        d.a builder = new d.a(context);
        builder.h(context.getString(messageId));
        builder.n(context.getString(okResId), onOkListener);
        builder.k(context.getString(cancelResId), null);
        builder.d(true);
        return builder.a();
    }

    public static ProgressDialog createProgressDialog(Context context, int messageId) {
        return createProgressDialog(context, context.getString(messageId));
    }

    /**
     * The dialog is only built here; the caller must call show().
     */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public static Dialog createErrorDialog2(Context context, int messageId) {
        return createErrorDialog2(context, context.getString(messageId));
    }

    /**
     * Both ids are resolved to strings before delegating.
     */
    public static Dialog createTitledDialog(Context context, int titleResId, int messageResId) {
        return createTitledDialog(context, context.getString(titleResId), context.getString(messageResId));
    }

    public static Dialog createErrorDialog2(Context context, String message) {
        d.a builder = new d.a(context);
        builder.r(context.getString(R.string.dialog_error_title));
        builder.h(message);
        builder.l(R.string.dialog_action_ok, null);
        return builder.a();
    }

    public static Dialog createTitledDialog(Context context, String title, String message) {
        d.a builder = new d.a(context);
        builder.r(title);
        builder.h(message);
        builder.l(R.string.dialog_action_ok, null);
        return builder.a();
    }
}
