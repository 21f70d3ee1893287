/*
 * Connects WelcomeActivity to its layout. It finds the text view by id and assigns it to mText. It
 * also wires the agree button to onAgree through a listener that drops rapid repeated clicks, and
 * keeps the button so that unbind can detach the listener later.
 */
package ua.belvavex.mdmaillite.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View viewAgree;

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.mText = Utils.findRequiredViewAsType(source, R.id.welcome_text, "field 'mText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.welcome_agree, "method 'onAgree'");
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgree();
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // Each binding can be released only once; a second unbind fails here because target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;

    // Removing the listener drops the button's reference back to the activity before the stored
    // view is cleared.
    viewAgree.setOnClickListener(null);
    viewAgree = null;
  }
}
