/*
 * Connects a MessageView to the views inside its inflated layout. The constructor finds each child
 * by id, stores it in the view's matching field and wires the top row's click to
 * onActionButtonClick, and unbind reverses this. Between those two calls the binding holds the
 * target and the clickable row. unbind may run once; a second call throws.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class MessageView_ViewBinding implements Unbinder {
  private MessageView target;

  private View messageTopView;

  /**
   * Each lookup throws if source lacks the id or the view has the wrong type, and its error
   * carries the quoted field description, so the layout must contain every id listed here.
   */
  public MessageView_ViewBinding(final MessageView target, View source) {
    this.target = target;

    View view;
    target.message_subject = Utils.findRequiredViewAsType(source, R.id.message_subject, "field 'message_subject'", TextView.class);
    target.message_sender_label = Utils.findRequiredViewAsType(source, R.id.message_sender_label, "field 'message_sender_label'", TextView.class);
    target.message_sender = Utils.findRequiredViewAsType(source, R.id.message_sender, "field 'message_sender'", TextView.class);
    target.message_recipient_label = Utils.findRequiredViewAsType(source, R.id.message_recipient_label, "field 'message_recipient_label'", TextView.class);
    target.message_recipient = Utils.findRequiredViewAsType(source, R.id.message_recipient, "field 'message_recipient'", TextView.class);
    target.message_date = Utils.findRequiredViewAsType(source, R.id.message_date, "field 'message_date'", TextView.class);
    target.message_text = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'message_text'", TextView.class);
    target.message_html = Utils.findRequiredViewAsType(source, R.id.message_html, "field 'message_html'", WebView.class);
    target.message_image = Utils.findRequiredViewAsType(source, R.id.message_image, "field 'message_image'", AppCompatImageView.class);
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    view = Utils.findRequiredView(source, R.id.message_top, "method 'onActionButtonClick'");
    // The row is kept in a field so unbind can detach its listener later.
    messageTopView = view;
    // The debouncing listener drops rapid repeat taps, so a single tap toggles expand or collapse
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    MessageView target = this.target;
    // Setting target to null first marks the binding as used, so a repeat call reaches this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message_subject = null;
    target.message_sender_label = null;
    target.message_sender = null;
    target.message_recipient_label = null;
    target.message_recipient = null;
    target.message_date = null;
    target.message_text = null;
    target.message_html = null;
    target.message_image = null;
    target.divider2 = null;

    messageTopView.setOnClickListener(null);
    messageTopView = null;
  }
}
