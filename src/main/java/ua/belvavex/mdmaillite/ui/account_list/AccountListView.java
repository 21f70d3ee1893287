/*
 * Display callbacks for the account-list screen: the accounts or the empty state, loading
 * indicators, each notification type's switch state, whether the notification block is shown, and
 * a generic error.
 */
package ua.belvavex.mdmaillite.ui.account_list;

import java.util.List;

import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.storage.NotifySettings;
import ua.belvavex.mdmaillite.ui.base.BaseView;

public interface AccountListView extends BaseView {

    void showAccounts(List<Account2> accounts);

    void showEmpty();

    void showLoading(boolean pullToRefresh);

    void hideLoading();

    void setNotificationEnabled(NotifySettings.NotifyType type, boolean value);

    void setNotifyBlockVisible(boolean value);

    void showError();

}
