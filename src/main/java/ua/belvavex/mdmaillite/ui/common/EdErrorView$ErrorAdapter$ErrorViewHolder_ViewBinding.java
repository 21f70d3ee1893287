/*
 * Connects one error row's six TextView fields to the views inside the row passed in, and releases
 * them again. The constructor looks up every id in the given row view and fails if any is missing
 * or has another type. unbind clears the fields and may run only once per binding.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class EdErrorView$ErrorAdapter$ErrorViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null to mark the binding as released.
   */
  private EdErrorView.ErrorAdapter.ErrorViewHolder target;

  public EdErrorView$ErrorAdapter$ErrorViewHolder_ViewBinding(
      EdErrorView.ErrorAdapter.ErrorViewHolder target, View source) {
    this.target = target;

    target.textLabel = Utils.findRequiredViewAsType(source, R.id.ed_error_textLabel, "field 'textLabel'", TextView.class);
    target.textValue = Utils.findRequiredViewAsType(source, R.id.ed_error_textValue, "field 'textValue'", TextView.class);
    target.levelLabel = Utils.findRequiredViewAsType(source, R.id.ed_error_levelLabel, "field 'levelLabel'", TextView.class);
    target.levelValue = Utils.findRequiredViewAsType(source, R.id.ed_error_levelValue, "field 'levelValue'", TextView.class);
    target.placeLabel = Utils.findRequiredViewAsType(source, R.id.ed_error_placeLabel, "field 'placeLabel'", TextView.class);
    target.placeValue = Utils.findRequiredViewAsType(source, R.id.ed_error_placeValue, "field 'placeValue'", TextView.class);
  }

  @Override
  public void unbind() {
    EdErrorView.ErrorAdapter.ErrorViewHolder target = this.target;
    // A second unbind call throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textLabel = null;
    target.textValue = null;
    target.levelLabel = null;
    target.levelValue = null;
    target.placeLabel = null;
    target.placeValue = null;
  }
}
