package ua.belvavex.mdmaillite.ui.account_list;

import java.util.List;

import javax.inject.Inject;

import n.j_2;
import n.k_2;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.storage.NotifySettings;
import ua.belvavex.mdmaillite.ui.base.BasePresenter;
import ua.belvavex.mdmaillite.util.RxUtils;

/**
 * Holds at most one live subscription for the account load. onDestroy and each new loadAccounts
 * call end it.
 */
public class AccountListPresenter extends BasePresenter<AccountListView> {
    private final DataManager dataManager;
    private final NotifySettings securitySettings;
    private k_2 subscription;

    @Inject
    AccountListPresenter(DataManager dataManager, NotifySettings securitySettings) {
        this.dataManager = dataManager;
        this.securitySettings = securitySettings;
    }

    @Override
    public void onDestroy() {
        // subscription stays null until loadAccounts first runs, so the check is needed when the
        // presenter is destroyed before any load.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    void setSecurityEnabled(NotifySettings.NotifyType notifyType, boolean enabled) {
        securitySettings.setEnabled(notifyType, enabled);
    }

    void loadAccounts() {
        // Ends any earlier load first, so two results can never both update the view.
        RxUtils.unsubscribeIfActive(subscription);
        // Progress is turned off in both onError and onNext. onCompleted leaves it alone.
        getView().showProgress(true);

        subscription = dataManager.getAccounts()
            .D(n.r.a.c())
            .t(n.l.b.a.b())
            .G().A(new j_2<List<Account2>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    getView().showProgress(false);
                    getView().showError();
                    com.google.firebase.crashlytics.c.a().d(e);
                    o.a.a.c(e, "There was an error loading the accounts.");
                }

                @Override
                public void onNext(List<Account2> accounts) {
                    getView().showProgress(false);
                    // An empty result shows the empty state instead of an empty account list.
                    if (accounts.isEmpty()) {
                        getView().showEmptyList();
                    } else {
                        getView().showAccounts(accounts);
                    }
                }
            });
    }

    void loadSecurityOptions() {
        // With an expired trial the options are hidden and no checked states are pushed.
        if (dataManager.isTrialExpired()) {
            getView().showSecurityOptions(false);
        } else {
            getView().showSecurityOptions(true);
            // Every NotifyType value is read from the stored settings, so the view always matches
            // what securitySettings holds.
            for (NotifySettings.NotifyType notifyType : NotifySettings.NotifyType.values()) {
                getView().setSecurityOptionChecked(notifyType, securitySettings.isEnabled(notifyType));
            }
        }
    }
}
