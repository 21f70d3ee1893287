/*
 * Connects AccountsActivity.mToolbar to the toolbar view in the layout and clears it on unbind.
 * findRequiredViewAsType fails if that view is missing or is not a Toolbar.
 */
package ua.belvavex.mdmaillite.ui.account_list;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class AccountsActivity_ViewBinding implements Unbinder {
  private AccountsActivity target;

  public AccountsActivity_ViewBinding(AccountsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AccountsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.mToolbar = null;
  }
}
