/*
 * Builds short Snackbars and, for resource-based messages, tints the text with one of four level
 * colors chosen by number.
 */
package ua.belvavex.mdmaillite.util;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import ua.belvavex.mdmaillite.R;

public class SnackbarUtils {
    /**
     * Colors are ARGB ints with full alpha; the fields are public and mutable, so changing one
     * affects every later snackbar of that level.
     */
    public static int colorLevel1 = 0xff2195f3; // blue
    public static int colorLevel2 = 0xff4caf50; // green
    public static int colorLevel3 = 0xffffc107; // amber
    public static int colorLevel4 = 0xfff44336; // red

    public static void setTextColor(Snackbar snackbar, int color) {
        View snackbarView = snackbar.getView();
        if (snackbarView != null) {
            // Finds the message TextView by the Material snackbar_text id so its color can be
            // changed.
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(color);
        }
    }

    public static Snackbar makeSnackbar(View view, int id, int colorLevelChoose) {
        Snackbar snackbar = Snackbar.make(view, id, Snackbar.LENGTH_SHORT);
        applyColorLevel(snackbar, colorLevelChoose);

        return snackbar;
    }

    /**
     * This overload applies no color level and keeps the default text color.
     */
    public static Snackbar makeSnackbar(View view, String string) {
        Snackbar snackbar = Snackbar.make(view, string, Snackbar.LENGTH_SHORT);
        return snackbar;
    }


    private static void applyColorLevel(Snackbar snackbar, int colorLevel) {
        // Levels 1 to 4 map to the color fields in order; any other value leaves the default text
        // color.
        switch (colorLevel) {
            case 1:
                setTextColor(snackbar, colorLevel1);
                break;
            case 2:
                setTextColor(snackbar, colorLevel2);
                break;
            case 3:
                setTextColor(snackbar, colorLevel3);
                break;
            case 4:
                setTextColor(snackbar, colorLevel4);
                break;
        }
    }
}
