/*
 * Chooses the first screen to open from the stored pay state and the account count in DataManager.
 */
package ua.belvavex.mdmaillite.storage;

import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;
import javax.inject.Singleton;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.ui.WelcomeActivity;
import ua.belvavex.mdmaillite.ui.account.LoginActivity;
import ua.belvavex.mdmaillite.ui.mail.MailSetupActivity;
import ua.belvavex.mdmaillite.ui.main.MainActivity;

@Singleton
public class StartRouter {

    private final Context context;
    private final DataManager accountManager;

    @Inject
    public StartRouter(Context ctx, DataManager accountManager) {
        context = ctx;
        this.accountManager = accountManager;
    }

    /**
     * Returns first application screen depending on account settings
     *
     * @return intent
     */
    public Intent getStartIntent() {
        // The checks run in a fixed order: no user means login, then an unagreed welcome screen,
        // then mail setup when no account exists, and the main screen only when all three pass.
        if (accountManager.getPayState().getUser() == null) {
            return LoginActivity.newIntent(context, false);
        } else if (!accountManager.getPayState().isWelcomeAgreed()) {
            return WelcomeActivity.newIntent(context, true);
        } else {
            if (accountManager.getAccountCount() == 0) {
                return MailSetupActivity.createIntent(context, true);
            } else {
                return MainActivity.newIntent(context, true);
            }
        }
    }
}
