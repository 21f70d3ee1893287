/*
 * Connects a FilterPanelView to its layout. The panel text is bound both as a field and as a
 * debounced click target that calls onPanelClick. The six description strings are read from
 * resources once. unbind nulls the text field and removes the click listener but leaves the
 * strings in place, and a second call throws.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

/**
 * Binds the panel text, its click handler and the strings FilterPanelView describes a filter with.
 */
public class FilterPanelView_ViewBinding implements Unbinder {
  private FilterPanelView target;

  /**
   * Held so that unbind can take the listener off the same view.
   */
  private View viewFilterText;

  public FilterPanelView_ViewBinding(final FilterPanelView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.filter_panel_text, "field 'filterText' and method 'onPanelClick'");
    target.filterText = Utils.castView(view, R.id.filter_panel_text, "field 'filterText'", TextView.class);
    viewFilterText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPanelClick();
      }
    });
    // One Resources lookup serves all six strings, and their values are fixed at bind time.
    Resources res = source.getContext().getResources();
    target.periodThreeDays = res.getString(R.string.filter_period_three_days);
    target.periodMonth = res.getString(R.string.filter_period_month);
    target.periodAll = res.getString(R.string.filter_period_all);
    target.unreadOnly = res.getString(R.string.filter_unread_only);
    target.dateFrom = res.getString(R.string.filter_date_from);
    target.dateTo = res.getString(R.string.filter_date_to);
  }

  @Override
  public void unbind() {
    FilterPanelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterText = null;

    // Without this, the view would keep calling onPanelClick on a target that has been unbound.
    viewFilterText.setOnClickListener(null);
    viewFilterText = null;
  }
}
