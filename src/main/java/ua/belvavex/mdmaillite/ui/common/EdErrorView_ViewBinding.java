/*
 * Connects the error view's list and expand icon fields to its layout and routes clicks on the
 * title group to onHeaderClick. unbind undoes both.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class EdErrorView_ViewBinding implements Unbinder {
  private EdErrorView target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View viewTitleGroup;

  public EdErrorView_ViewBinding(EdErrorView target, View source) {
    this.target = target;

    View view;
    target.errorList = Utils.findRequiredViewAsType(source, R.id.ed_error_list, "field 'errorList'", RecyclerView.class);
    target.icon_expand = Utils.findRequiredViewAsType(source, R.id.ed_error_icon_expand, "field 'icon_expand'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.ed_error_title_group, "method 'onHeaderClick'");
    viewTitleGroup = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so rapid
    // taps do not flip the expanded state twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHeaderClick();
      }
    });
  }

  @Override
  public void unbind() {
    EdErrorView target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorList = null;
    target.icon_expand = null;

    viewTitleGroup.setOnClickListener(null);
    viewTitleGroup = null;
  }
}
