/*
 * The contract the presenter uses to drive the setup screen: show a step or a progress message,
 * open links, start sync and go to the home screen. showStep takes plain ints without resource
 * annotations.
 */
package ua.belvavex.mdmaillite.ui.mail;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.ui.base.BaseView;

interface MailSetupView extends BaseView {
    void openUrl(String url);

    void showTemplate(@StringRes int progressMessage);

    void showSetupStep(@LayoutRes int step,
                       @StringRes int errorResource,
                       String[] errorFormatArgs);

    boolean startSyncIfNeeded(Account2 account);

    void showStep(int step, int errorResource);

    void launchAccountHome(Account2 account);
}
