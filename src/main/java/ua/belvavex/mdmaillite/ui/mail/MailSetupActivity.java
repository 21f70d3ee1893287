/*
 * Hosts the setup wizard and carries out what the presenter asks through MailSetupView. onCreate
 * injects dependencies, sets the container layout, attaches the presenter and, on a fresh start,
 * shows the basics step. showSetupStep replaces the container with a MailSetupFragment that wraps
 * the step layout in a short or long template. showTemplate swaps the current fragment for a
 * progress fragment. finish answers a pending account-manager response, and onDestroy passes the
 * destroy on to the presenter.
 */
package ua.belvavex.mdmaillite.ui.mail;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import javax.inject.Inject;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.storage.StartRouter;
import ua.belvavex.mdmaillite.service.SyncService;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;
import ua.belvavex.mdmaillite.util.BrowserLauncher;
import ua.belvavex.mdmaillite.util.ViewUtils;

public class MailSetupActivity extends BaseActivity implements MailSetupView {
    /**
     * The injected fields are package-private so that MailSetupMembersInjector and
     * AccountSetupFragment can reach them.
     */
    @Inject
    StartRouter mLauncherHelper;

    @Inject
    AccountSetupPresenter mMailSetupPresenter;

    /**
     * finish reads both fields: with a response and a result it reports the result, and with a
     * response but no result it reports a cancel.
     */
    private AccountAuthenticatorResponse accountAuthenticatorResponse = null;
    private Bundle resultBundle = null;

    public static Intent createIntent(Context context, boolean clearTask) {
        Intent i = new Intent(context, MailSetupActivity.class);
        if (clearTask) {
            // Starts the screen in a new task and clears the old one, so that back does not return
            // to earlier screens.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return i;
    }

    @Override
    public void openUrl(String url) {
        BrowserLauncher.openUrl(getApplicationContext(), url);
    }

    @Override
    public void showTemplate(@StringRes int progressMessage) {
        ViewUtils.hideKeyboard(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Any fragment in the container is removed before the progress fragment is added, under
        // the same tag the steps use.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.setup_fragment_container);
        if (fragment != null && fragment.isAdded()) {
            transaction.remove(fragment);
        }
        transaction.add(R.id.setup_fragment_container,
                MailSetupFragment.newProgress(progressMessage,mMailSetupPresenter),
                "ua.belvavex.mdmail.ui.mail.MailSetupTemplate"
        );
        transaction.commit();
    }

    @Override
    public void showSetupStep(@LayoutRes int step,
                              @StringRes int errorResource,
                              String[] errorFormatArgs) {
        ViewUtils.hideKeyboard(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The welcome, incoming and outgoing steps use the long template, and the others use the
        // short one. A step that matches no case commits an empty transaction, so the current step
        // stays on screen.
        switch (step) {
            case R.layout.account_setup_basics_fragment:
                transaction.replace(R.id.setup_fragment_container,
                        MailSetupFragment.newStepWithError(R.layout.account_setup_template,
                                R.layout.account_setup_basics_fragment,
                                errorResource,
                                errorFormatArgs, mMailSetupPresenter),
                        "ua.belvavex.mdmail.ui.mail.MailSetupTemplate"
                );
                break;
            case R.layout.account_setup_names_fragment:
                transaction.replace(R.id.setup_fragment_container,
                        MailSetupFragment.newStepWithError(R.layout.account_setup_template,
                                R.layout.account_setup_names_fragment,
                                errorResource,
                                errorFormatArgs, mMailSetupPresenter),
                        "ua.belvavex.mdmail.ui.mail.MailSetupTemplate"
                );
                break;
            case R.layout.account_setup_options_fragment:
                transaction.replace(R.id.setup_fragment_container,
                        MailSetupFragment.newStepWithError(R.layout.account_setup_template,
                                R.layout.account_setup_options_fragment,
                                errorResource,
                                errorFormatArgs, mMailSetupPresenter),
                        "ua.belvavex.mdmail.ui.mail.MailSetupTemplate"
                );
                break;


            case R.layout.account_setup_welcome_fragment:
                transaction.replace(R.id.setup_fragment_container,
                        MailSetupFragment.newStepWithError(R.layout.account_setup_long_template,
                                R.layout.account_setup_welcome_fragment,
                                errorResource,
                                errorFormatArgs, mMailSetupPresenter),
                        "ua.belvavex.mdmail.ui.mail.MailSetupTemplate"
                );
                break;
            case R.layout.account_setup_type_fragment:
                transaction.replace(R.id.setup_fragment_container,
                        MailSetupFragment.newStepWithError(R.layout.account_setup_template,
                                R.layout.account_setup_type_fragment,
                                errorResource,
                                errorFormatArgs, mMailSetupPresenter),
                        "ua.belvavex.mdmail.ui.mail.MailSetupTemplate"
                );
                break;
            case R.layout.account_setup_incoming_fragment:
                transaction.replace(R.id.setup_fragment_container,
                        MailSetupFragment.newStepWithError(R.layout.account_setup_long_template,
                                R.layout.account_setup_incoming_fragment,
                                errorResource,
                                errorFormatArgs, mMailSetupPresenter),
                        "ua.belvavex.mdmail.ui.mail.MailSetupTemplate"
                );
                break;
            case R.layout.account_setup_outgoing_fragment:
                transaction.replace(R.id.setup_fragment_container,
                        MailSetupFragment.newStepWithError(R.layout.account_setup_long_template,
                                R.layout.account_setup_outgoing_fragment,
                                errorResource,
                                errorFormatArgs, mMailSetupPresenter),
                        "ua.belvavex.mdmail.ui.mail.MailSetupTemplate"
                );
                break;
        }
        // commit schedules the change instead of running it at once. It throws
        // IllegalStateException if the activity state has already been saved.
        transaction.commit();
    }

    @Override
    public boolean startSyncIfNeeded(Account2 account) {
        // The service is started only when it is not already running; true means this call started
        // it.
        if (!SyncService.isRunning(this)) {
            startService(SyncService.createIntent(this));
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        // Answers the response exactly once: with the result bundle if one was set, otherwise with
        // ERROR_CODE_CANCELED.
        if (accountAuthenticatorResponse != null) {
            if (resultBundle != null) {
                accountAuthenticatorResponse.onResult(resultBundle);
            } else {
                accountAuthenticatorResponse.onError(
                        AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            accountAuthenticatorResponse = null;
        }
        super.finish();
    }

    @Override
    public void showStep(@LayoutRes int step, @StringRes int errorResource) {
        // Passes no format arguments for the error message.
        showSetupStep(step, errorResource, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before attachView, which uses the injected presenter.
        getActivityComponent().injectMailSetupActivity(this);

        setContentView(R.layout.account_setup_activity);

        mMailSetupPresenter.attachView(this);

        // After re-creation the FragmentManager restores the current step, so the first step is
        // shown only on a fresh start.
        if (savedInstanceState == null) {
            showStep(R.layout.account_setup_basics_fragment, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is notified before the activity's own teardown.
        mMailSetupPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void launchAccountHome(Account2 account) {
        ViewUtils.hideKeyboard(this);
        // Starts the screen chosen by the router; this activity is not finished here.
        startActivity(mLauncherHelper.getStartIntent());
    }
}
