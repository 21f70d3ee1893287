/*
 * Fills AccountViewHolder.accountMail from the item layout when the holder's constructor calls
 * ButterKnife.bind, and sets it back to null on unbind.
 */
package ua.belvavex.mdmaillite.ui.account_list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class AccountsAdapter$AccountViewHolder_ViewBinding implements Unbinder {
  private AccountsAdapter.AccountViewHolder target;

  public AccountsAdapter$AccountViewHolder_ViewBinding(AccountsAdapter.AccountViewHolder target,
      View source) {
    this.target = target;

    target.accountMail = Utils.findRequiredViewAsType(source, R.id.account_mail, "field 'accountMail'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountsAdapter.AccountViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null before the field, so unbind can run only once; a second call throws
    // IllegalStateException.
    this.target = null;

    target.accountMail = null;
  }
}
