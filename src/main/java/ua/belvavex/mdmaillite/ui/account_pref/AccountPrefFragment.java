package ua.belvavex.mdmaillite.ui.account_pref;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import i.b.a.h_2;

import javax.inject.Inject;

import app.mail.error.MailException;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.ErrorResult;
import ua.belvavex.mdmaillite.domain.ResultHolder;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;
import ua.belvavex.mdmaillite.ui.mail.MailSetupActivity;
import ua.belvavex.mdmaillite.util.DialogUtils;

/**
 * Settings for one account. Every change is written into the shared account object and then passed
 * to mAccountPrefPresenter.updateAccount.
 */
public class AccountPrefFragment extends androidx.preference.g_2 implements AccountPrefView, Preference.d,
        Preference.e {

    @Inject i.b.a.b mEventBus;
    @Inject AccountPrefPresenter mAccountPrefPresenter;

    private ListPreference frequencyPref;
    private SwitchPreference syncEmailPref;
    private SwitchPreference attachmentsPref;
    private Preference notificationsPref;
    private SwitchPreference notificationsEnabledPref;
    private Account2 account;
    private ProgressDialog progressDialog;

    private void bindPreferences() {
        frequencyPref = (ListPreference) p("account_check_frequency");
        syncEmailPref = (SwitchPreference) p("account_sync_email");
        attachmentsPref = (SwitchPreference) p("account_background_attachments");
        notificationsPref = p("account_notifications");
        notificationsEnabledPref = (SwitchPreference) p("notifications-enabled");
    }

    /**
     * account is only kept in a field. setupToolbar, initPreferenceValues and the dialogs use it
     * without a null check, so it must be non-null.
     */
    public static AccountPrefFragment newInstance(Account2 account) {
        AccountPrefFragment fragment = new AccountPrefFragment();
        fragment.account = account;
        return fragment;
    }

    private void setupToolbar() {
        final Toolbar toolbar = r0().findViewById(R.id.toolbar);
        com.google.firebase.crashlytics.c.a().h("mAccount is null", account == null);
        com.google.firebase.crashlytics.c.a().h("toolbar is null", toolbar == null);
        if (toolbar != null) {
            // Only the toolbar is null-checked here, not the account.
            toolbar.setTitle(account.getUsername());
            Menu menu = toolbar.getMenu();
            // Existing items are cleared first, so running setup again leaves only the entries
            // from toolbar_account_pref.
            if (menu != null) {
                menu.clear();
            }
            toolbar.x(R.menu.toolbar_account_pref);
            toolbar.setOnMenuItemClickListener(new Toolbar.f() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Only account_remove is consumed. Every other id returns false.
                    switch (item.getItemId()) {
                        case R.id.account_remove:
                            mAccountPrefPresenter.removeAccount(account.getUsername());
                            return true;
                    }
                    return false;
                }
            });
        }
    }

    private void initPreferenceValues() {
        frequencyPref.R0(this);
        // The interval is looked up in the values array, and the entry at the same index becomes
        // the label. For example, if the interval is 15 and "15" is at index 2, entry 2 is shown.
        // Both arrays must therefore have the same order and length. If nothing matches, the label
        // stays unchanged.
        frequencyPref.q1(Integer.toString(account.getSyncInterval()));
        final String[] frequencyValues = P0().getStringArray(R.array.account_settings_check_frequency_values);
        for (int i = 0; i < frequencyValues.length; i++) {
            // parseInt throws NumberFormatException if any value in the array is not an integer.
            if (Integer.parseInt(frequencyValues[i]) == account.getSyncInterval()) {
                frequencyPref.U0(P0().getStringArray(R.array.account_settings_check_frequency_entries)[i]);
            }
        }

        syncEmailPref.R0(this);
        syncEmailPref.f1(account.isKeepOnServer());

        attachmentsPref.Y0(false);

        // notificationsPref and notificationsEnabledPref are only set up for accounts kept on the
        // server.
        if (account.isKeepOnServer()) {
            notificationsPref.K0(true);
            notificationsEnabledPref.R0(this);
            notificationsEnabledPref.f1(account.isPushEnabled());
        }

        p("incoming").S0(this);
        p("outgoing").S0(this);
        p("policies_retry_account").S0(this);
    }

    @Override
    public void B1() {
        // This pairs with mEventBus.j(this) in w1. Any progress dialog is dismissed so it does not
        // outlive the fragment.
        mEventBus.l(this);
        showProgress(false);
        super.B1();
    }

    @Override
    public void M1() {
        showProgress(false);
        super.M1();
    }

    @Override
    public void showAccountRemoved() {
        r0().onBackPressed();
    }

    @Override
    public void Z2(Bundle bundle, String s) {
        i3(R.xml.account_settings_preferences, s);
        bindPreferences();
    }

    /**
     * The dialog is created once and reused while shown. Hiding always nulls it, so the next show
     * builds a fresh one.
     */
    @Override
    public void showProgress(boolean show) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = DialogUtils.createProgressDialog(y0(), R.string.messages_loading);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public void hideProgress() {
        Toast.makeText(y0(),
                Z0(R.string.error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showSyncError() {
        Toast.makeText(y0(),
                Z0(R.string.error_network), Toast.LENGTH_LONG).show();
    }

    @h_2
    public void onAccountSynchronizationCompleted(ResultHolder result) {
        showProgress(false);
    }

    @h_2
    public void onAccountSynchronizationError(ErrorResult error) {
        showProgress(false);
        // Shows the generic error toast after the dialog is closed.
        hideProgress();

        o.a.a.c(error.error, "onAccountSynchronizationError");

        if(error.error instanceof MailException){
            com.google.firebase.crashlytics.c.a().c("onAccountSynchronizationError:" + error.error.toString());
        }else{
            com.google.firebase.crashlytics.c.a().d(error.error);
        }
    }

    @Override
    public boolean q(Preference preference, Object newValue) {
        // Without an activity, q returns false and leaves the account unchanged.
        final androidx.fragment.app.e activity = r0();
        if (activity == null) {
            return false;
        }

        switch (preference.O()) {
            case "account_sync_email":
                // Switch values arrive as Boolean. notificationsPref follows the keep-on-server
                // switch.
                account.setKeepOnServer((Boolean) newValue);
                mAccountPrefPresenter.updateAccount(account);
                notificationsPref.K0((Boolean) newValue);
                return true;
            case "account_background_attachments":
                // This key changes notifyNewMail on the account.
                Boolean isEnableNewMailNotify = (Boolean) newValue;
                account.setNotifyNewMail(isEnableNewMailNotify);
                mAccountPrefPresenter.updateAccount(account);
                return true;
            case "account_check_frequency":
                // The list value arrives as a String. For example, "30" becomes 30, and a
                // non-numeric string throws NumberFormatException. The label is then matched the
                // same way as in initPreferenceValues.
                Integer syncInterval = Integer.valueOf((String) newValue);
                account.setSyncInterval(syncInterval);
                mAccountPrefPresenter.updateAccount(account);
                final String[] frequencyValues = P0().getStringArray(R.array.account_settings_check_frequency_values);
                for (int i = 0; i < frequencyValues.length; i++) {
                    if (syncInterval.equals(Integer.valueOf(frequencyValues[i]))) {
                        frequencyPref.U0(P0().getStringArray(R.array.account_settings_check_frequency_entries)[i]);
                    }
                }
                return true;
            case "notifications-enabled":
                account.setPushEnabled((Boolean) newValue);
                mAccountPrefPresenter.updateAccount(account);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void q1(Bundle bundle) {
        super.q1(bundle);

        // initPreferenceValues depends on the fields that bindPreferences sets in Z2.
        setupToolbar();
        initPreferenceValues();
    }

    @Override
    public boolean u(Preference preference) {
        // u returns false when there is no activity.
        if (r0() == null) {
            return false;
        }
        o.a.a.d("onPreferenceClick %s", preference.O());
        switch (preference.O()) {
            case "incoming":
                // The dialog edits this same account object. Saving persists it, and cancelling
                // leaves the edits unsaved.
                IncomingDialog incomingDialog = IncomingDialog.newInstance(account);
                incomingDialog.h3(E0(), "dlg1");
                // setListener must come after newInstance, because setAccount clears the listener.
                incomingDialog.setListener(new IncomingDialog.ResultListener() {
                    @Override
                    public void onSave() {
                        o.a.a.d("onSaveClick i: %s", account.getIncomingServer().getHost());
                        mAccountPrefPresenter.updateAccount(account);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case "outgoing":
                OutgoingDialog outgoingDialog = OutgoingDialog.newInstance(account);
                outgoingDialog.h3(E0(), "dlg2");
                outgoingDialog.setListener(new OutgoingDialog.Listener() {
                    @Override
                    public void onDone() {
                        o.a.a.d("onSaveClick 0: %s", account.getOutgoingServer().getHost());
                        mAccountPrefPresenter.updateAccount(account);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;


            case "policies_retry_account":
                mAccountPrefPresenter.fullSynchronize(account);
                // Only the retry case returns true. The dialog cases break out and return false.
                return true;
            default:
                return false;
        }
        return false;
    }

    @Override
    public void w1(Bundle bundle) {
        super.w1(bundle);
        ((BaseActivity) x2()).getActivityComponent().inject(this);
        mAccountPrefPresenter.attachView(this);
        mEventBus.j(this);
    }

    @Override
    public void closeAccountScreen() {
        P2(MailSetupActivity.createIntent(y0(), true));
    }
}
