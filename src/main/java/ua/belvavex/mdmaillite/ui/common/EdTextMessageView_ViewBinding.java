/*
 * Binds the message text field and its click handler through a single lookup, and reads the
 * copy-confirmation string from resources when the binding is created.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class EdTextMessageView_ViewBinding implements Unbinder {
  private EdTextMessageView target;

  private View viewMessageText;

  public EdTextMessageView_ViewBinding(EdTextMessageView target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.ed_message_text, "field 'messageText' and method 'onTextClick'");
    target.messageText = Utils.castView(view, R.id.ed_message_text, "field 'messageText'", TextView.class);
    viewMessageText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTextClick();
      }
    });
    // The string is read once from the source view's resources, and unbind leaves it in place.
    Context context = source.getContext();
    target.message_copied_it = context.getResources().getString(R.string.message_copied_it);
  }

  @Override
  public void unbind() {
    EdTextMessageView target = this.target;
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageText = null;

    viewMessageText.setOnClickListener(null);
    viewMessageText = null;
  }
}
