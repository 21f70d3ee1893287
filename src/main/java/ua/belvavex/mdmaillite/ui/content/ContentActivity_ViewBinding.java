/*
 * Connects ContentActivity's toolbar field to its view in the layout and clears it again on
 * unbind.
 */
package ua.belvavex.mdmaillite.ui.content;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class ContentActivity_ViewBinding implements Unbinder {
  private ContentActivity target;

  public ContentActivity_ViewBinding(ContentActivity target, View source) {
    this.target = target;

    // The toolbar is required, so a layout without R.id.toolbar makes binding throw instead of
    // leaving the field null.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ContentActivity target = this.target;
    // A second unbind call fails loudly, because target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
