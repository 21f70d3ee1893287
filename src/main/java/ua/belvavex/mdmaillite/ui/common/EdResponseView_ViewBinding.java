/*
 * Connects the response view's sixteen fields to views in its layout and routes clicks on the
 * title group to onHeaderClick; unbind reverses both. Each lookup throws an exception if its id is
 * missing from the layout or the view there has another type, so the layout must contain every one
 * of these ids.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class EdResponseView_ViewBinding implements Unbinder {
  /**
   * The view being filled; null after unbind, which is how a repeated unbind is detected.
   */
  private EdResponseView target;

  /**
   * Held only so that unbind can remove the click listener from it.
   */
  private View viewTitleGroup;

  public EdResponseView_ViewBinding(EdResponseView target, View source) {
    this.target = target;

    View view;
    // The expected type is checked at lookup, so a view of another class under this id raises an
    // exception that names the field.
    target.senderLabel = Utils.findRequiredViewAsType(source, R.id.ed_response_senderLabel, "field 'senderLabel'", TextView.class);
    target.senderValue = Utils.findRequiredViewAsType(source, R.id.ed_response_senderValue, "field 'senderValue'", TextView.class);
    target.messageIdLabel = Utils.findRequiredViewAsType(source, R.id.ed_response_messageIdLabel, "field 'messageIdLabel'", TextView.class);
    target.messageIdValue = Utils.findRequiredViewAsType(source, R.id.ed_response_messageIdValue, "field 'messageIdValue'", TextView.class);
    target.fileNameLabel = Utils.findRequiredViewAsType(source, R.id.ed_response_fileNameLabel, "field 'fileNameLabel'", TextView.class);
    target.fileNameValue = Utils.findRequiredViewAsType(source, R.id.ed_response_fileNameValue, "field 'fileNameValue'", TextView.class);
    target.actionCodeLabel = Utils.findRequiredViewAsType(source, R.id.ed_response_actionCodeLabel, "field 'actionCodeLabel'", TextView.class);
    target.actionCodeValue = Utils.findRequiredViewAsType(source, R.id.ed_response_actionCodeValue, "field 'actionCodeValue'", TextView.class);
    target.actionDateLabel = Utils.findRequiredViewAsType(source, R.id.ed_response_actionDateLabel, "field 'actionDateLabel'", TextView.class);
    target.actionDateValue = Utils.findRequiredViewAsType(source, R.id.ed_response_actionDateValue, "field 'actionDateValue'", TextView.class);
    target.userNameLabel = Utils.findRequiredViewAsType(source, R.id.ed_response_userNameLabel, "field 'userNameLabel'", TextView.class);
    target.userNameValue = Utils.findRequiredViewAsType(source, R.id.ed_response_userNameValue, "field 'userNameValue'", TextView.class);
    target.orgCodeNameLabel = Utils.findRequiredViewAsType(source, R.id.ed_response_orgCodeNameLabel, "field 'orgCodeNameLabel'", TextView.class);
    target.orgCodeNameValue = Utils.findRequiredViewAsType(source, R.id.ed_response_orgCodeNameValue, "field 'orgCodeNameValue'", TextView.class);
    // The detail container and the icon are the two views whose state expand and collapse switch.
    target.mExpandItems = Utils.findRequiredViewAsType(source, R.id.ed_response_expand_items, "field 'mExpandItems'", LinearLayout.class);
    target.icon_expand = Utils.findRequiredViewAsType(source, R.id.ed_response_icon_expand, "field 'icon_expand'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.ed_response_title_group, "method 'onHeaderClick'");
    viewTitleGroup = view;
    // Clicks are debounced, so taps in quick succession reach onHeaderClick once instead of
    // toggling the details twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHeaderClick();
      }
    });
  }

  @Override
  public void unbind() {
    EdResponseView target = this.target;
    // A second unbind throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared again, so the view no longer holds bound
    // references.
    target.senderLabel = null;
    target.senderValue = null;
    target.messageIdLabel = null;
    target.messageIdValue = null;
    target.fileNameLabel = null;
    target.fileNameValue = null;
    target.actionCodeLabel = null;
    target.actionCodeValue = null;
    target.actionDateLabel = null;
    target.actionDateValue = null;
    target.userNameLabel = null;
    target.userNameValue = null;
    target.orgCodeNameLabel = null;
    target.orgCodeNameValue = null;
    target.mExpandItems = null;
    target.icon_expand = null;

    // The listener is removed before the reference is dropped, so the title group no longer calls
    // into the released view.
    viewTitleGroup.setOnClickListener(null);
    viewTitleGroup = null;
  }
}
