/*
 * Connects a group row's views to its holder. The constructor finds the subject text, count text
 * and new-marker view in the inflated row by id and stores them on the holder. unbind clears those
 * same three fields so the holder no longer holds the row's views.
 */
package ua.belvavex.mdmaillite.ui.letters_group;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class LetterGroupAdapter$LetterGroupViewHolder_ViewBinding implements Unbinder {
  private LetterGroupAdapter.LetterGroupViewHolder target;

  public LetterGroupAdapter$LetterGroupViewHolder_ViewBinding(LetterGroupAdapter.LetterGroupViewHolder target,
      View source) {
    this.target = target;

    target.subject = Utils.findRequiredViewAsType(source, R.id.item_group_subject, "field 'subject'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.item_group_numbers, "field 'count'", TextView.class);
    target.newMarker = Utils.findRequiredView(source, R.id.item_group_new, "field 'newMarker'");
  }

  @Override
  public void unbind() {
    LetterGroupAdapter.LetterGroupViewHolder target = this.target;
    // A second unbind throws instead of clearing again, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subject = null;
    target.count = null;
    target.newMarker = null;
  }
}
