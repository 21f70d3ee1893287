/*
 * Settings screen for one mail account: it shows the sync, check-frequency and notification
 * preferences, opens dialogs to edit the incoming and outgoing servers, and offers account removal
 * from the toolbar and a full resync. Each change is written straight into the shared Account2
 * object and saved through AccountPrefPresenter.updateAccount. The account comes from newInstance
 * or, after re-creation, is looked up by its address in onCreate. onCreatePreferences binds the
 * preference fields and onActivityCreated then fills them, so that order must hold. Sync results
 * arrive as bus events between register in onCreate and unregister in onDestroy, and both event
 * handlers close the progress dialog.
 */
package ua.belvavex.mdmaillite.ui.account_pref;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import timber.log.Timber;

import app.mail.error.MailException;
import ua.belvavex.mdmaillite.MDApplication;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.ErrorResult;
import ua.belvavex.mdmaillite.domain.ResultHolder;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;
import ua.belvavex.mdmaillite.ui.mail.MailSetupActivity;
import ua.belvavex.mdmaillite.util.DialogUtils;

public class AccountPrefFragment extends PreferenceFragmentCompat implements AccountPrefView, Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

    @Inject Bus mEventBus;
    @Inject AccountPrefPresenter mAccountPrefPresenter;

    private ListPreference frequencyPref;
    private SwitchPreference syncEmailPref;
    private SwitchPreference attachmentsPref;
    private Preference notificationsPref;
    private SwitchPreference notificationsEnabledPref;
    private Account2 account;
    private ProgressDialog progressDialog;

    /**
     * Keys must match those in account_settings_preferences; a key that is not found leaves its
     * field null, and initPreferenceValues would then throw.
     */
    private void bindPreferences() {
        frequencyPref = findPreference("account_check_frequency");
        syncEmailPref = findPreference("account_sync_email");
        attachmentsPref = findPreference("account_background_attachments");
        notificationsPref = findPreference("account_notifications");
        notificationsEnabledPref = findPreference("notifications-enabled");
    }

    /**
     * account is kept in a field and its address in the arguments, from which onCreate reads it
     * again when the system re-creates the fragment. setupToolbar, initPreferenceValues and the
     * dialogs use it without a null check, so it must be non-null.
     */
    public static AccountPrefFragment newInstance(Account2 account) {
        AccountPrefFragment fragment = new AccountPrefFragment();
        fragment.account = account;
        Bundle args = new Bundle();
        args.putString("account_email", account.getEmail());
        fragment.setArguments(args);
        return fragment;
    }

    private void setupToolbar() {
        final Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        // These custom keys record which of the two values was null, so crash reports from this
        // screen show it.
        FirebaseCrashlytics.getInstance().setCustomKey("mAccount is null", account == null);
        FirebaseCrashlytics.getInstance().setCustomKey("toolbar is null", toolbar == null);
        if (toolbar != null) {
            toolbar.setTitle(account.getEmail());
            // The toolbar belongs to the activity, so items left by an earlier screen or an
            // earlier call are cleared before this screen's menu is inflated, which keeps the
            // remove item from appearing twice.
            Menu menu = toolbar.getMenu();
            if (menu != null) {
                menu.clear();
            }
            toolbar.inflateMenu(R.menu.toolbar_account_pref);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Only the remove item is handled; any other item returns false and is left to
                    // other handlers.
                    switch (item.getItemId()) {
                        case R.id.account_remove:
                            mAccountPrefPresenter.removeAccount(account.getEmail());
                            return true;
                    }
                    return false;
                }
            });
        }
    }

    private void initPreferenceValues() {
        frequencyPref.setOnPreferenceChangeListener(this);
        // ListPreference values are strings, so an interval of 15 becomes "15" to select the
        // matching entry.
        frequencyPref.setValue(Integer.toString(account.getSyncInterval()));
        final String[] frequencyValues = getResources().getStringArray(R.array.account_settings_check_frequency_values);
        // The values and entries arrays run in parallel: the entry at the index whose value equals
        // the interval becomes the summary. If no value matches, the summary stays as the XML set
        // it.
        for (int i = 0; i < frequencyValues.length; i++) {
            if (Integer.parseInt(frequencyValues[i]) == account.getSyncInterval()) {
                frequencyPref.setSummary(getResources().getStringArray(R.array.account_settings_check_frequency_entries)[i]);
            }
        }

        syncEmailPref.setOnPreferenceChangeListener(this);
        syncEmailPref.setChecked(account.isSyncEmail());

        // The attachments switch is hidden and gets no change listener here, so its case in
        // onPreferenceChange is not reached from this screen.
        attachmentsPref.setVisible(false);

        // notificationsPref is only enabled for accounts kept on the server; the push switch is
        // set up for every account, since keep-on-server may be switched on later.
        if (account.isSyncEmail()) {
            notificationsPref.setEnabled(true);
        }
        notificationsEnabledPref.setOnPreferenceChangeListener(this);
        notificationsEnabledPref.setChecked(account.isNotificationsEnabled());

        // These three entries store no value; a tap opens a dialog or starts a resync through
        // onPreferenceClick.
        findPreference("incoming").setOnPreferenceClickListener(this);
        findPreference("outgoing").setOnPreferenceClickListener(this);
        findPreference("policies_retry_account").setOnPreferenceClickListener(this);
    }

    @Override
    public void onDestroy() {
        // This pairs with mEventBus.register(this) in onCreate. Any progress dialog is dismissed so it does not
        // outlive the fragment.
        mEventBus.unregister(this);
        showProgress(false);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Also dismissed on pause so the dialog does not stay up while the screen is in the
        // background; a later sync event then finds no dialog and does nothing.
        showProgress(false);
        super.onPause();
    }

    @Override
    public void showAccountRemoved() {
        // Once the account is gone there is nothing left to edit, so the screen steps back.
        getActivity().onBackPressed();
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        setPreferencesFromResource(R.xml.account_settings_preferences, s);
        bindPreferences();
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            // One dialog is created and reused while it exists. Hiding it sets the field to null,
            // so the next show builds a new dialog with the current context.
            if (progressDialog == null) {
                progressDialog = DialogUtils.createProgressDialog(getContext(), R.string.messages_loading);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setIndeterminate(false);
                // The dialog cannot be cancelled by the user, so it stays until a sync event,
                // pause or destroy dismisses it.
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
    public void showError() {
        Toast.makeText(getContext(),
                getText(R.string.error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showSyncError() {
        Toast.makeText(getContext(),
                getText(R.string.error_network), Toast.LENGTH_LONG).show();
    }

    @Subscribe
    public void onAccountSynchronizationCompleted(ResultHolder result) {
        showProgress(false);
    }

    @Subscribe
    public void onAccountSynchronizationError(ErrorResult error) {
        showProgress(false);
        showError();

        Timber.e(error.error, "onAccountSynchronizationError");

        // MailException errors are only logged as breadcrumbs; any other throwable is recorded as
        // a non-fatal exception.
        if(error.error instanceof MailException){
            FirebaseCrashlytics.getInstance().log("onAccountSynchronizationError:" + error.error.toString());
        }else{
            FirebaseCrashlytics.getInstance().recordException(error.error);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Without an activity, onPreferenceChange returns false and leaves the account unchanged.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }

        // Each handled key writes newValue into the account and saves it at once. Returning true
        // lets the preference keep and show the new value, while false rejects it. Switches
        // deliver a Boolean and the list delivers a String.
        switch (preference.getKey()) {
            case "account_sync_email":
                account.setSyncEmail((Boolean) newValue);
                mAccountPrefPresenter.updateAccount(account);
                // The notifications entry is enabled only while the account is kept on the server,
                // so it follows this switch.
                notificationsPref.setEnabled((Boolean) newValue);
                return true;
            case "account_background_attachments":
                // This key changes backgroundAttachments on the account.
                account.setBackgroundAttachments((Boolean) newValue);
                mAccountPrefPresenter.updateAccount(account);
                return true;
            case "account_check_frequency":
                // Choosing the entry whose value is "30" stores interval 30 and shows that entry's
                // label as the summary.
                Integer syncInterval = Integer.valueOf((String) newValue);
                account.setSyncInterval(syncInterval);
                mAccountPrefPresenter.updateAccount(account);
                final String[] frequencyValues = getResources().getStringArray(R.array.account_settings_check_frequency_values);
                for (int i = 0; i < frequencyValues.length; i++) {
                    if (syncInterval.equals(Integer.valueOf(frequencyValues[i]))) {
                        frequencyPref.setSummary(getResources().getStringArray(R.array.account_settings_check_frequency_entries)[i]);
                    }
                }
                return true;
            case "notifications-enabled":
                account.setNotificationsEnabled((Boolean) newValue);
                mAccountPrefPresenter.updateAccount(account);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // initPreferenceValues depends on the fields that bindPreferences sets in onCreatePreferences.
        setupToolbar();
        initPreferenceValues();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // onPreferenceClick returns false when there is no activity.
        if (getActivity() == null) {
            return false;
        }
        Timber.d("onPreferenceClick %s", preference.getKey());
        // Each dialog receives the same account object and changes its server settings in place,
        // so the listeners only need to save it.
        switch (preference.getKey()) {
            case "incoming":
                IncomingDialog incomingDialog = IncomingDialog.newInstance(account);
                // show() commits its transaction later rather than at once, so the listener set on
                // the next line is in place before the dialog's buttons can be pressed.
                incomingDialog.show(getFragmentManager(), "dlg1");
                incomingDialog.setListener(new IncomingDialog.ResultListener() {
                    @Override
                    public void onSave() {
                        Timber.d("onSaveClick i: %s", account.getIncomingServer().getHost());
                        mAccountPrefPresenter.updateAccount(account);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case "outgoing":
                OutgoingDialog outgoingDialog = OutgoingDialog.newInstance(account);
                outgoingDialog.show(getFragmentManager(), "dlg2");
                outgoingDialog.setListener(new OutgoingDialog.Listener() {
                    @Override
                    public void onDone() {
                        Timber.d("onSaveClick 0: %s", account.getOutgoingServer().getHost());
                        mAccountPrefPresenter.updateAccount(account);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;


            case "policies_retry_account":
                // The resync ends in one of the bus events handled above; this case returns true,
                // while both dialog cases fall through to return false.
                mAccountPrefPresenter.fullSynchronize(account);
                return true;
            default:
                return false;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((BaseActivity) requireActivity()).getActivityComponent().injectAccountPrefFragment(this);
        if (account == null) {
            // Re-created by the system: the account is read again from the store by its address.
            final String email = requireArguments().getString("account_email");
            // toBlocking().first() waits on the calling thread for the first stored account with
            // that address and throws if none matches.
            account = MDApplication.from(requireContext()).getAppComponent().getAccountStore().getAllAccounts()
                    .filter(stored -> email.equals(stored.getEmail())).toBlocking().first();
        }
        mAccountPrefPresenter.attachView(this);
        mEventBus.register(this);
    }

    @Override
    public void closeAccountScreen() {
        // Starts MailSetupActivity with its flag set to true.
        startActivity(MailSetupActivity.createIntent(getContext(), true));
    }
}
