/*
 * LinearLayout that infers soft keyboard visibility from its own measured height. It stores a
 * reference height once, then on each measure pass compares the offered height against it and
 * notifies the listener.
 */
package ua.belvavex.mdauthlib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

public class SoftKeyboardLayout extends LinearLayout {

    private int keyboardHeight = 0;
    private OnSoftKeyboardListener listener;

    public SoftKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Remember height of the area available when there is no soft keyboard
     */
    public void measureKeyboardHeight() {
        // Throws ClassCastException if the view was inflated with a context that is not an
        // Activity.
        Activity activity = (Activity) getContext();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        // Full display height minus the visible frame's top offset; a zero result makes onMeasure
        // measure again on its next pass.
        keyboardHeight = dm.heightPixels - statusBarHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (listener != null) {
            if (keyboardHeight == 0) {
                measureKeyboardHeight();
            }

            int actualHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            // Example: a reference of 1800 and an offered 1100 give 700 > 128, so shown; an
            // offered 1750 gives 50, so hidden. Fires on every pass, not only on changes.
            if (keyboardHeight - actualHeight > 128) {
                listener.onKeyboardShown();
            } else {
                listener.onKeyboardHidden();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
