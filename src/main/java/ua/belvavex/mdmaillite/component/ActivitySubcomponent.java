/*
 * Declares the activity-level injection graph: the activitySubcomponent method of
 * ActivityComponent takes an ActivityModule and returns this interface. Each of its methods fills
 * the injected members of one activity, fragment or dialog. A screen must call its own method
 * before it reads any injected field, because nothing else sets those fields.
 */
package ua.belvavex.mdmaillite.component;

import dagger.Subcomponent;

import ua.belvavex.mdmaillite.ui.LauncherActivity;
import ua.belvavex.mdmaillite.ui.WelcomeActivity;
import ua.belvavex.mdmaillite.ui.account.LoginActivity;
import ua.belvavex.mdmaillite.ui.account.SignOutActivity;
import ua.belvavex.mdmaillite.ui.account_list.AccountsActivity;
import ua.belvavex.mdmaillite.ui.account_list.AccountsFragment;
import ua.belvavex.mdmaillite.ui.account_pref.AccountPrefFragment;
import ua.belvavex.mdmaillite.ui.content.WebFragment;
import ua.belvavex.mdmaillite.ui.feedback.FeedbackActivity;
import ua.belvavex.mdmaillite.ui.info.InfoActivity;
import ua.belvavex.mdmaillite.ui.letter.LetterActivity;
import ua.belvavex.mdmaillite.ui.letter.LetterFragment;
import ua.belvavex.mdmaillite.ui.letters_group.LetterGroupFragment;
import ua.belvavex.mdmaillite.ui.letters_list.LetterListFragment;
import ua.belvavex.mdmaillite.ui.mail.MailSetupActivity;
import ua.belvavex.mdmaillite.ui.main.MainActivity;
import ua.belvavex.mdmaillite.ui.pay.EmailToDialog;
import ua.belvavex.mdmaillite.ui.pay.InvoiceActivity;
import ua.belvavex.mdmaillite.ui.view.IMFXFragment;
import ua.belvavex.mdmaillite.ui.view.ZIPFragment;

/**
 * As a subcomponent it has no builder of its own. It is obtained only through a parent's factory
 * method, such as the one declared in ActivityComponent.
 */
@Subcomponent
public interface ActivitySubcomponent {
    /**
     * Each method fills an instance that already exists and changes it in place. The declared
     * parameter type decides which members are set, so a subclass passed here gets only the
     * members of that declared type.
     */
    void injectEmailToDialog(EmailToDialog fragment);

    void injectLetterGroupFragment(LetterGroupFragment fragment);

    void injectSignOutActivity(SignOutActivity activity);

    void injectWelcomeActivity(WelcomeActivity activity);

    void injectLetterActivity(LetterActivity activity);

    void injectLetterFragment(LetterFragment fragment);

    void injectWebFragment(WebFragment fragment);

    void injectLauncherActivity(LauncherActivity activity);

    void injectIMFXFragment(IMFXFragment fragment);

    void injectAccountPrefFragment(AccountPrefFragment fragment);

    void injectZIPFragment(ZIPFragment fragment);

    void injectLetterListFragment(LetterListFragment fragment);

    void injectInfoActivity(InfoActivity activity);

    void injectMainActivity(MainActivity activity);

    void injectFeedbackActivity(FeedbackActivity activity);

    void injectInvoiceActivity(InvoiceActivity activity);

    void injectMailSetupActivity(MailSetupActivity activity);

    void injectAccountsFragment(AccountsFragment fragment);

    void injectAccountsActivity(AccountsActivity activity);

    void injectLoginActivity(LoginActivity activity);
}
