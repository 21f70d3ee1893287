/*
 * Fills a letter row holder's fields from its inflated row: ten views, one color, two icons and
 * two strings, all resolved through the row's context. unbind nulls only the ten view fields, and
 * a second call throws because target is cleared by the first.
 */
package ua.belvavex.mdmaillite.ui.letters_list;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class LetterListAdapter$LetterViewHolder_ViewBinding implements Unbinder {
    private LetterListAdapter.LetterViewHolder target;

    public LetterListAdapter$LetterViewHolder_ViewBinding(LetterListAdapter.LetterViewHolder target, View source) {
        this.target = target;

        // Each lookup throws with the field's name if the id is absent or the view has the wrong
        // type.
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.item_content_layout, "field 'contentLayout'", RelativeLayout.class);
        target.undoButton = Utils.findRequiredViewAsType(source, R.id.undo_button, "field 'undoButton'", LinearLayout.class);
        target.subject = Utils.findRequiredViewAsType(source, R.id.item_letter_subject, "field 'subject'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.item_letter_date, "field 'date'", TextView.class);
        target.code1e = Utils.findRequiredViewAsType(source, R.id.item_letter_code1e, "field 'code1e'", TextView.class);
        target.code1s = Utils.findRequiredViewAsType(source, R.id.item_letter_code1s, "field 'code1s'", TextView.class);
        target.code2 = Utils.findRequiredViewAsType(source, R.id.item_letter_code2, "field 'code2'", TextView.class);
        target.action = Utils.findRequiredViewAsType(source, R.id.item_letter_action, "field 'action'", TextView.class);
        // newMarker and divider are plain Views, so only presence is checked, not type.
        target.newMarker = Utils.findRequiredView(source, R.id.item_letter_new, "field 'newMarker'");
        target.divider = Utils.findRequiredView(source, R.id.item_letter_divider, "field 'divider'");

        // The row's own context is used, so the color and icons follow that context's theme.
        Context context = source.getContext();
        Resources res = context.getResources();
        // ContextCompat resolves colors and drawables the same way on old and new API levels.
        target.secondaryTextColor = ContextCompat.getColor(context, R.color.secondaryText);
        target.iconWindow = ContextCompat.getDrawable(context, R.drawable.ic_window_grey_18dp);
        target.iconRailway = ContextCompat.getDrawable(context, R.drawable.ic_railway_grey_18dp);
        target.md_number = res.getString(R.string.ed_md_number);
        target.defaultTitle = res.getString(R.string.message_default_title);
    }

    @Override
    public void unbind() {
        LetterListAdapter.LetterViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a repeated call fails at once instead of
        // touching a cleared holder.
        this.target = null;

        // Only the views are released; secondaryTextColor, both icons and both strings stay set.
        target.contentLayout = null;
        target.undoButton = null;
        target.subject = null;
        target.date = null;
        target.code1e = null;
        target.code1s = null;
        target.code2 = null;
        target.action = null;
        target.newMarker = null;
        target.divider = null;
    }
}
