/*
 * Callbacks the presenter uses to show progress, errors and the outcome of an account removal.
 */
package ua.belvavex.mdmaillite.ui.account_pref;

import ua.belvavex.mdmaillite.ui.base.BaseView;

interface AccountPrefView extends BaseView {
    void showProgress(boolean showProgress);
    void showError();
    void showSyncError();
    void showAccountRemoved();
    void closeAccountScreen();
}
