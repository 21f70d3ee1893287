package ua.belvavex.mdmaillite.ui.account;

import ua.belvavex.mdmaillite.ui.base.BaseView;

public interface SignOutView extends BaseView {

    /**
     * Called once the sign-out chain has finished its work.
     */
    void onSignedOut();

    /**
     * Called when the sign-out chain fails.
     */
    void showError();
}
