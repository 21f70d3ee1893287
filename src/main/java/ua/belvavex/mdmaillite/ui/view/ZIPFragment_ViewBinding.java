/*
 * Links ZIPFragment's framesContainer field to the LinearLayout with id items in the given view.
 * The lookup is required, so the binding fails if that view is missing. unbind clears the field
 * again, and a second unbind throws IllegalStateException.
 */
package ua.belvavex.mdmaillite.ui.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class ZIPFragment_ViewBinding implements Unbinder {
  private ZIPFragment target;

  public ZIPFragment_ViewBinding(ZIPFragment target, View source) {
    this.target = target;

    target.framesContainer = Utils.findRequiredViewAsType(source, R.id.items, "field 'framesContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ZIPFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail instead of silently doing
    // nothing.
    this.target = null;

    target.framesContainer = null;
  }
}
