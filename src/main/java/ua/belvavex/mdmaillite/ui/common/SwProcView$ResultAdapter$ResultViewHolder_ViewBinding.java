/*
 * Fills a result row holder's four text fields from views found by id in the row's layout, and
 * unbind clears them again. Binding and unbinding pair up once: after unbind the stored target is
 * null, so a second call throws.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class SwProcView$ResultAdapter$ResultViewHolder_ViewBinding implements Unbinder {
  private SwProcView.ResultAdapter.ResultViewHolder target;

  public SwProcView$ResultAdapter$ResultViewHolder_ViewBinding(SwProcView.ResultAdapter.ResultViewHolder target, View source) {
    this.target = target;

    // Each id must exist in the row layout as a TextView; otherwise the lookup throws and names
    // the field in its message.
    target.typeValue = Utils.findRequiredViewAsType(source, R.id.sw_proc_typeValue, "field 'typeValue'", TextView.class);
    target.resultValue = Utils.findRequiredViewAsType(source, R.id.sw_proc_resultValue, "field 'resultValue'", TextView.class);
    target.commentValue = Utils.findRequiredViewAsType(source, R.id.sw_proc_commentValue, "field 'commentValue'", TextView.class);
    target.timeCreatedValue = Utils.findRequiredViewAsType(source, R.id.sw_proc_timeCreatedValue, "field 'timeCreatedValue'", TextView.class);
  }

  @Override
  public void unbind() {
    SwProcView.ResultAdapter.ResultViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeValue = null;
    target.resultValue = null;
    target.commentValue = null;
    target.timeCreatedValue = null;
  }
}
