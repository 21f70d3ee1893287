/*
 * Wires the OK and cancel buttons of SignOutActivity to onOkClick and onCancelClick through
 * listeners that drop rapid repeated taps. No fields of the activity are set. Unbind fails if it
 * is called twice, and otherwise detaches both listeners and releases the button references.
 */
package ua.belvavex.mdmaillite.ui.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class SignOutActivity_ViewBinding implements Unbinder {
  private SignOutActivity target;

  private View viewOk;

  private View viewCancel;

  public SignOutActivity_ViewBinding(final SignOutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.logout_ok, "method 'onOkClick'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_cancel, "method 'onCancelClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
