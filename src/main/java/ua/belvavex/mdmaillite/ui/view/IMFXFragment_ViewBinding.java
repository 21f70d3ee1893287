/*
 * Connects IMFXFragment to its layout: the constructor finds the LinearLayout with id items and
 * assigns it to framesContainer, and unbind sets that field back to null.
 */
package ua.belvavex.mdmaillite.ui.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class IMFXFragment_ViewBinding implements Unbinder {
  private IMFXFragment target;

  public IMFXFragment_ViewBinding(IMFXFragment target, View source) {
    this.target = target;

    target.framesContainer = Utils.findRequiredViewAsType(source, R.id.items, "field 'framesContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IMFXFragment target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.framesContainer = null;
  }
}
