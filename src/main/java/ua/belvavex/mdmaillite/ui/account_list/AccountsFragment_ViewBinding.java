/*
 * Binds AccountsFragment's list, notification block and three switches from its view and attaches
 * listeners. Each switch's checked-change calls the matching handler with the new state, and the
 * add button calls onAddClick through a debouncing click listener. The raw switch and button views
 * are kept in fields so unbind can remove these listeners and drop every reference back to the
 * fragment.
 */
package ua.belvavex.mdmaillite.ui.account_list;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class AccountsFragment_ViewBinding implements Unbinder {
  private AccountsFragment target;

  /**
   * The switch and button views are held apart from the fragment's fields because unbind sets
   * those fields to null first but still needs the views to remove listeners.
   */
  private View announceSwitchView;

  private View updateSwitchView;

  private View infoSwitchView;

  private View addButtonView;

  public AccountsFragment_ViewBinding(final AccountsFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.accounts_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mNotifyBlock = Utils.findRequiredViewAsType(source, R.id.notify_config, "field 'mNotifyBlock'", LinearLayout.class);
    // findRequiredView fails when the id is absent; castView then checks that the view is a
    // SwitchCompat before it is stored.
    view = Utils.findRequiredView(source, R.id.notify_announce, "field 'mSwitchAnnounce' and method 'onNotifyAnnounceChanged'");
    target.mSwitchAnnounce = Utils.castView(view, R.id.notify_announce, "field 'mSwitchAnnounce'", SwitchCompat.class);
    announceSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onNotifyAnnounceChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_update, "field 'mSwitchUpdate' and method 'onNotifyUpdateChanged'");
    target.mSwitchUpdate = Utils.castView(view, R.id.notify_update, "field 'mSwitchUpdate'", SwitchCompat.class);
    updateSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onNotifyUpdateChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_info, "field 'mSwitchInfo' and method 'onNotifyInfoChanged'");
    target.mSwitchInfo = Utils.castView(view, R.id.notify_info, "field 'mSwitchInfo'", SwitchCompat.class);
    infoSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onNotifyInfoChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.accounts_add, "method 'onAddClick'");
    addButtonView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous click has
    // been processed on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    AccountsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a second unbind throw instead of clearing twice.
    this.target = null;

    target.mRecyclerView = null;
    target.mNotifyBlock = null;
    target.mSwitchAnnounce = null;
    target.mSwitchUpdate = null;
    target.mSwitchInfo = null;

    ((CompoundButton) announceSwitchView).setOnCheckedChangeListener(null);
    announceSwitchView = null;
    ((CompoundButton) updateSwitchView).setOnCheckedChangeListener(null);
    updateSwitchView = null;
    ((CompoundButton) infoSwitchView).setOnCheckedChangeListener(null);
    infoSwitchView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
