/*
 * Binds a DatePickerField. The constructor finds the required date EditText by id and loads the OK
 * and Cancel button labels from resources into the field's string members. unbind releases the
 * view reference, and a repeated unbind throws.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class DatePickerField_ViewBinding implements Unbinder {
  private DatePickerField target;

  public DatePickerField_ViewBinding(DatePickerField target, View source) {
    this.target = target;

    target.mDateField = Utils.findRequiredViewAsType(source, R.id.date_field, "field 'mDateField'", EditText.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.dialog_action_ok = res.getString(R.string.dialog_action_ok);
    target.dialog_action_cancel = res.getString(R.string.dialog_action_cancel);
  }

  @Override
  public void unbind() {
    DatePickerField target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view field is cleared; the two label strings stay set on the target.
    target.mDateField = null;
  }
}
