package ua.belvavex.mdmaillite.ui.mail;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.ui.base.BaseView;

/**
 * Contract the setup presenter uses to drive the activity. Layout ids select the wizard step, and
 * a string resource of 0 means no error.
 */
interface MailSetupView extends BaseView {
    void showToast(String message);

    void showTemplate(@LayoutRes int progress_fragment);

    void showSetupStep(@LayoutRes int account_setup_basics_fragment,
                       @StringRes int error,
                       String[] errorArgs);

    boolean startSyncIfNeeded(Account2 account2);

    void showStep(int umber, int titleText);

    void launchAccountHome(Account2 account);
}
