/*
 * Looks up the six text views of a check-time row by id and stores them in the holder's fields,
 * and unbind later sets all six to null. The binding keeps only its target, and clearing it in
 * unbind makes a second unbind throw.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class SwProcView$TimeAdapter$TimeViewHolder_ViewBinding implements Unbinder {
  private SwProcView.TimeAdapter.TimeViewHolder target;

  public SwProcView$TimeAdapter$TimeViewHolder_ViewBinding(SwProcView.TimeAdapter.TimeViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, makes the lookup throw with the quoted field
    // description, so the row layout must declare all six ids.
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.sw_proc_timeLabel, "field 'timeLabel'", TextView.class);
    target.timeUserValue = Utils.findRequiredViewAsType(source, R.id.sw_proc_timeUserValue, "field 'timeUserValue'", TextView.class);
    target.timeValue = Utils.findRequiredViewAsType(source, R.id.sw_proc_timeValue, "field 'timeValue'", TextView.class);
    target.timeCreatedValue = Utils.findRequiredViewAsType(source, R.id.sw_proc_timeCreatedValue, "field 'timeCreatedValue'", TextView.class);
    target.timeCreatedName = Utils.findRequiredViewAsType(source, R.id.sw_proc_timeCreatedName, "field 'timeCreatedName'", TextView.class);
    target.timeCreatedTel = Utils.findRequiredViewAsType(source, R.id.sw_proc_timeCreatedTel, "field 'timeCreatedTel'", TextView.class);
  }

  @Override
  public void unbind() {
    SwProcView.TimeAdapter.TimeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeLabel = null;
    target.timeUserValue = null;
    target.timeValue = null;
    target.timeCreatedValue = null;
    target.timeCreatedName = null;
    target.timeCreatedTel = null;
  }
}
