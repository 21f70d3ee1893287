/*
 * Connects a LetterFilterView to its layout. The period group, the unread check box and both date
 * fields become fields. The Apply and Clear buttons get debounced click listeners that call
 * onApplyClick and onClearClick. The buttons are held only here, not on the target, so unbind can
 * detach their listeners after nulling the four fields; a second unbind throws.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

/**
 * Binds the LetterFilterView controls and its Apply and Clear buttons.
 */
public class LetterFilterView_ViewBinding implements Unbinder {
  private LetterFilterView target;

  /**
   * The Apply button, kept only so that unbind can remove its listener.
   */
  private View applyView;

  private View clearView;

  public LetterFilterView_ViewBinding(final LetterFilterView target, View source) {
    this.target = target;

    View view;
    target.period = Utils.findRequiredViewAsType(source, R.id.filter_view_period, "field 'period'", RadioGroup.class);
    target.unreadOnly = Utils.findRequiredViewAsType(source, R.id.filter_view_unread, "field 'unreadOnly'", CheckBox.class);
    target.dateFrom = Utils.findRequiredViewAsType(source, R.id.filter_view_date_from, "field 'dateFrom'", DatePickerField.class);
    target.dateTo = Utils.findRequiredViewAsType(source, R.id.filter_view_date_to, "field 'dateTo'", DatePickerField.class);
    // Apply and Clear are looked up for their handlers alone; a missing id still throws, with a
    // message naming the method it was for.
    view = Utils.findRequiredView(source, R.id.filter_view_apply, "method 'onApplyClick'");
    applyView = view;
    // Debounced like the panel's click target, so a burst of taps does not run onApplyClick
    // repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_view_clear, "method 'onClearClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
  }

  @Override
  public void unbind() {
    LetterFilterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.period = null;
    target.unreadOnly = null;
    target.dateFrom = null;
    target.dateTo = null;

    // Both listeners are removed so the buttons cannot call into a target whose controls are now
    // null.
    applyView.setOnClickListener(null);
    applyView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
