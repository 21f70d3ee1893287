/*
 * Static setters that assign the activity's two injected fields directly, one method for each
 * field.
 */
package ua.belvavex.mdmaillite.ui.mail;

import ua.belvavex.mdmaillite.storage.StartRouter;

public final class MailSetupMembersInjector {
    public static void injectStartRouter(MailSetupActivity instance, StartRouter launcherHelper) {
        instance.mLauncherHelper = launcherHelper;
    }

    public static void injectPresenter(MailSetupActivity instance, AccountSetupPresenter mailSetupPresenter) {
        instance.mMailSetupPresenter = mailSetupPresenter;
    }

}
