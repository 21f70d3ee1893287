/*
 * Connects an ActualImportView to its layout by looking up each value TextView by id into the
 * view's fields. A lookup throws if the id is missing or belongs to another view type. There are
 * no click handlers or strings here, so unbind only nulls the fields, and it works once.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

/**
 * Binds the ActualImportView value fields.
 */
public class ActualImportView_ViewBinding implements Unbinder {
  private ActualImportView target;

  public ActualImportView_ViewBinding(ActualImportView target, View source) {
    this.target = target;

    // Each lookup names its field in the failure message, so a layout mismatch points straight at
    // the field that had no matching view.
    target.numberValue = Utils.findRequiredViewAsType(source, R.id.actual_import_numberValue, "field 'numberValue'", TextView.class);
    target.registeredValue = Utils.findRequiredViewAsType(source, R.id.actual_import_registeredValue, "field 'registeredValue'", TextView.class);
    target.customsValue = Utils.findRequiredViewAsType(source, R.id.actual_import_customsValue, "field 'customsValue'", TextView.class);
    target.paymentDateValue = Utils.findRequiredViewAsType(source, R.id.actual_import_paymentDateValue, "field 'paymentDateValue'", TextView.class);
    target.txRegisteredValue = Utils.findRequiredViewAsType(source, R.id.actual_import_txRegisteredValue, "field 'txRegisteredValue'", TextView.class);
    target.cfrValue = Utils.findRequiredViewAsType(source, R.id.actual_import_cfrValue, "field 'cfrValue'", TextView.class);
    target.transportsValue = Utils.findRequiredViewAsType(source, R.id.actual_import_transportsValue, "field 'transportsValue'", TextView.class);
  }

  @Override
  public void unbind() {
    ActualImportView target = this.target;
    // Reading the target into a local first lets this null check turn a repeated unbind into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberValue = null;
    target.registeredValue = null;
    target.customsValue = null;
    target.paymentDateValue = null;
    target.txRegisteredValue = null;
    target.cfrValue = null;
    target.transportsValue = null;
  }
}
