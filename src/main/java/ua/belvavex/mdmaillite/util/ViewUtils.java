/*
 * Converts dp to pixels and hides or shows the soft keyboard.
 */
package ua.belvavex.mdmaillite.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils {
    public static int dpToPx(int dp) {
        // Uses system display metrics, so no Context is needed; e.g. 16 dp at density 2.0 gives 32
        // px, rounded to the nearest pixel.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void hideKeyboard(Activity activity) {
        // Hiding needs the focused view's window token; with nothing focused the call does
        // nothing.
        final View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void showKeyboard(View target, Window window) {
        // The soft input mode is set only if the view actually took focus.
        if (target.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
