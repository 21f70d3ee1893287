/*
 * Draws a red band across the full width of a RecyclerView while its item animator is running,
 * over the space opened between items that are being translated. onDraw creates the drawable on
 * its first call. It then scans the laid-out children and uses the last child shifted upward and
 * the first child shifted downward as the band's edges. ItemDecoration.onDraw paints beneath the
 * item views, so the band shows only where no item covers it.
 */
package ua.belvavex.mdmaillite.ui.letters_list;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Paints a red band over the gap between items while parent.getItemAnimator().isRunning() is true.
 */
public class ItemAnimationBackgroundDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        if (!backgroundInitialized) {
            initBackground();
        }

        if (parent.getItemAnimator().isRunning()) {

            int left = 0;
            int right =  parent.getWidth();

            int top =  0;
            int bottom = 0;

            View first = null;
            int count = parent.getLayoutManager().getChildCount();
            View second = null;
            for (int i = 0; i < count; i++) {
                View child = parent.getLayoutManager().getChildAt(i);

                // first ends up as the last child with a negative translation, because it is
                // overwritten on each match; second keeps the earliest child with a positive
                // translation.
                if (child.getTranslationY() < 0) {
                    first = child;
                } else if (child.getTranslationY() > 0) {
                    if (second == null) {
                        second = child;
                    }
                }
            }

            // With both children, the band runs from the raised item's moved bottom to the lowered
            // item's moved top. Example: first has bottom 300 and translation -100, so top is 200;
            // second has top 500 and translation 50, so bottom is 550.
            if (first != null && second != null) {

                top = first.getBottom() + (int) first.getTranslationY();
                bottom = second.getTop() + (int) second.getTranslationY();

            } else if (first != null)  {
                top = first.getBottom() + (int) first.getTranslationY();
                bottom = first.getBottom();

            } else if (second != null)  {
                top = second.getTop();
                bottom = second.getTop() + (int) second.getTranslationY();
            }

            // If no child is translated, top and bottom stay 0, so the bounds have zero height and
            // nothing visible is painted.
            background.setBounds(left, top, right, bottom);
            background.draw(c);

        }

        super.onDraw(c, parent, state);
    }

    private Drawable background;
    private boolean backgroundInitialized;


    private void initBackground() {

        background =  new ColorDrawable(Color.RED);
        backgroundInitialized = true;
    }
}
