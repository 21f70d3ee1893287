/*
 * Binds an SwProcView's header text views, time divider and both lists by id in the given source
 * view, and reads the row label string from the source's resources. unbind sets the eight view
 * fields back to null but leaves proc_time as it is. Like the other bindings, it may run only once
 * before throwing.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class SwProcView_ViewBinding implements Unbinder {
  private SwProcView target;

  public SwProcView_ViewBinding(SwProcView target, View source) {
    this.target = target;

    // Every lookup throws and names its field if the source lacks the id or the view is of another
    // type. timeDivider is fetched as a plain View.
    target.numValue = Utils.findRequiredViewAsType(source, R.id.sw_proc_SwNumValue, "field 'numValue'", TextView.class);
    target.dateValue = Utils.findRequiredViewAsType(source, R.id.sw_proc_dateValue, "field 'dateValue'", TextView.class);
    target.customsValue = Utils.findRequiredViewAsType(source, R.id.sw_proc_customsValue, "field 'customsValue'", TextView.class);
    target.placeValue = Utils.findRequiredViewAsType(source, R.id.sw_proc_placeValue, "field 'placeValue'", TextView.class);
    target.timeDivider = Utils.findRequiredView(source, R.id.sw_proc_timeDivider, "field 'timeDivider'");
    target.timeTitle = Utils.findRequiredViewAsType(source, R.id.sw_proc_timeTitle, "field 'timeTitle'", TextView.class);
    target.timeList = Utils.findRequiredViewAsType(source, R.id.sw_proc_timeList, "field 'timeList'", RecyclerView.class);
    target.resultList = Utils.findRequiredViewAsType(source, R.id.sw_proc_resultList, "field 'resultList'", RecyclerView.class);

    // The string is resolved through the source view's context, so it follows that context's
    // configuration, such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.proc_time = res.getString(R.string.sw_proc_time);
  }

  @Override
  public void unbind() {
    SwProcView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numValue = null;
    target.dateValue = null;
    target.customsValue = null;
    target.placeValue = null;
    target.timeDivider = null;
    target.timeTitle = null;
    target.timeList = null;
    target.resultList = null;
  }
}
