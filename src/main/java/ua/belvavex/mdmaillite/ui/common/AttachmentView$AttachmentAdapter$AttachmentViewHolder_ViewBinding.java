/*
 * Fills an attachment row holder's name, size and share fields from its item view, and clears them
 * again on unbind.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

/**
 * Binds the three views of an item_attachment row; each lookup throws if the id is missing or has
 * another view type.
 */
public class AttachmentView$AttachmentAdapter$AttachmentViewHolder_ViewBinding implements Unbinder {
  private AttachmentView.AttachmentAdapter.AttachmentViewHolder target;

  public AttachmentView$AttachmentAdapter$AttachmentViewHolder_ViewBinding(
      AttachmentView.AttachmentAdapter.AttachmentViewHolder target, View source) {
    this.target = target;

    // source is the row's own item view, so each id resolves inside that one row and not in the
    // list as a whole.
    target.name = Utils.findRequiredViewAsType(source, R.id.attachment_name, "field 'name'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.attachment_size, "field 'size'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.attachment_share, "field 'share'", ImageView.class);
  }

  @Override
  public void unbind() {
    AttachmentView.AttachmentAdapter.AttachmentViewHolder target = this.target;
    // The holder reference is cleared right after this check, so unbind succeeds once and throws
    // on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.size = null;
    target.share = null;
  }
}
