/*
 * Connects an ActualExportView to its inflated layout. The constructor looks up each TextView by
 * id into the view's fields, and attaches a debounced click listener to the number that calls
 * onNumberClick. It also reads the copied message from resources. unbind reverses this by nulling
 * the fields and removing the listener, and it can run only once.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

/**
 * Binds the ActualExportView fields, the copied message and the number's click handler.
 */
public class ActualExportView_ViewBinding implements Unbinder {
  private ActualExportView target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View numberValueView;

  public ActualExportView_ViewBinding(final ActualExportView target, View source) {
    this.target = target;

    View view;
    target.numberLabel = Utils.findRequiredViewAsType(source, R.id.actual_export_numberLabel, "field 'numberLabel'", TextView.class);
    // Fetched as a plain View first because it serves both the field and the click handler. The
    // lookup throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.actual_export_numberValue, "field 'numberValue' and method 'onNumberClick'");
    target.numberValue = Utils.castView(view, R.id.actual_export_numberValue, "field 'numberValue'", TextView.class);
    numberValueView = view;
    // A debouncing listener, so a burst of rapid taps does not run onNumberClick several times in
    // a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberClick();
      }
    });
    target.registeredValue = Utils.findRequiredViewAsType(source, R.id.actual_export_registeredValue, "field 'registeredValue'", TextView.class);
    target.exitValue = Utils.findRequiredViewAsType(source, R.id.actual_export_exitValue, "field 'exitValue'", TextView.class);
    target.exitDateValue = Utils.findRequiredViewAsType(source, R.id.actual_export_exitDateValue, "field 'exitDateValue'", TextView.class);
    target.transportValue = Utils.findRequiredViewAsType(source, R.id.actual_export_transportValue, "field 'transportValue'", TextView.class);
    target.fullValue = Utils.findRequiredViewAsType(source, R.id.actual_export_fullValue, "field 'fullValue'", TextView.class);
    target.goodsValue = Utils.findRequiredViewAsType(source, R.id.actual_export_goodsValue, "field 'goodsValue'", TextView.class);
    // Resolved from the source view's resources at bind time; later resource changes do not update
    // the field.
    target.message_copied_he = source.getContext().getResources().getString(R.string.message_copied_he);
  }

  @Override
  public void unbind() {
    ActualExportView target = this.target;
    // A second unbind fails here, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberLabel = null;
    target.numberValue = null;
    target.registeredValue = null;
    target.exitValue = null;
    target.exitDateValue = null;
    target.transportValue = null;
    target.fullValue = null;
    target.goodsValue = null;

    // Removing the listener stops later clicks from calling into a target whose fields are now
    // null.
    numberValueView.setOnClickListener(null);
    numberValueView = null;
  }
}
