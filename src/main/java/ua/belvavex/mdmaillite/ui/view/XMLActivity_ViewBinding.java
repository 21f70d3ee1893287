/*
 * Connects XMLActivity to its layout: the constructor finds the TextView with id textView and
 * stores it in mTextView, and unbind sets that field back to null.
 */
package ua.belvavex.mdmaillite.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class XMLActivity_ViewBinding implements Unbinder {
  private XMLActivity target;

  public XMLActivity_ViewBinding(XMLActivity target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    XMLActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
