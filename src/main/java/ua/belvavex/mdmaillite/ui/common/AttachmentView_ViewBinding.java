/*
 * Binds an AttachmentView to its layout. The constructor looks up the required RecyclerView by id
 * and stores it in attachmentsList, and unbind clears that field again.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class AttachmentView_ViewBinding implements Unbinder {
  private AttachmentView target;

  public AttachmentView_ViewBinding(AttachmentView target, View source) {
    this.target = target;

    target.attachmentsList = Utils.findRequiredViewAsType(source, R.id.attachments_list, "field 'attachmentsList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AttachmentView target = this.target;
    // target marks whether binding is still active. The first unbind sets it to null, so a second
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachmentsList = null;
  }
}
