/*
 * Callbacks through which InfoPresenter drives the info screen; InfoActivity implements them.
 */
package ua.belvavex.mdmaillite.ui.info;

import ua.belvavex.mdmaillite.ui.base.BaseView;

public interface InfoView extends BaseView {
    void showTrialDays(int num);
    void showLiqPay(String data, String signature);
    void showProgress(boolean show);
    void showConnectionError();
    /**
     * Called with true when the pay state is paid.
     */
    void showSubscribed(boolean showTrial);
}
