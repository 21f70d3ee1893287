/*
 * Copies plain text to the system clipboard through a lazily created shared instance that keeps
 * only the application context.
 */
package ua.belvavex.mdmaillite.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {
    private static ClipboardHelper instance;
    protected Context appContext;

    protected ClipboardHelper(Context context) {
        this.appContext = context;
    }

    public static ClipboardHelper getInstance(Context context) {
        // The application context is stored instead of the caller's, so the shared instance holds
        // no Activity; only the first call's context is ever used.
        Context contextApp = context.getApplicationContext();
        if (instance == null) {
            instance = new ClipboardHelper(contextApp);
        }
        return instance;
    }

    public void copyText(String label, String text) {
        ClipboardManager clipboardManager =
                (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        clipboardManager.setPrimaryClip(clip);
    }
}
