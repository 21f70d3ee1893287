/*
 * Edits the outgoing server of an account in a dialog. onStart copies the server's auth type,
 * login, password, host, port and security into the form. Done validates the port, writes the form
 * back into that same server object and notifies the listener, while Cancel only notifies.
 * Choosing another security type puts the protocol's default port in the port field. Spinner
 * positions 0, 1 and 2 stand for NONE, SSL/TLS and STARTTLS both when filling the form and when
 * saving, and the dialog only changes the Account2 in memory.
 */
package ua.belvavex.mdmaillite.ui.account_pref;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import app.mail.model.AuthType;
import app.mail.model.ConnectionSecurity;
import timber.log.Timber;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.ui.mail.AccountSetupFragment;
import ua.belvavex.mdmaillite.ui.mail.AuthenticationView;

public class OutgoingDialog extends DialogFragment {
    /**
     * Being static, this is shared by every OutgoingDialog, and the latest setAccount call decides
     * which account all of them read and edit. It must be set before onStart runs.
     */
    private static Account2 account;
    /**
     * Optional; when it is null, Done and Cancel only dismiss the dialog.
     */
    private Listener listener;

    @BindView(R.id.account_username) EditText textUsername;
    @BindView(R.id.regular_password) EditText textPassword;
    @BindView(R.id.account_server) EditText textServer;
    @BindView(R.id.account_port) EditText textPort;
    @BindView(R.id.account_security_type) Spinner spinnerSecurity;

    @BindView(R.id.account_require_login) SwitchCompat requireLogin;
    @BindView(R.id.account_username_label) TextView labelUsername;
    @BindView(R.id.authentication_view) AuthenticationView viewAuth;

    /**
     * setAccount clears the listener, so setListener has to be called after this.
     */
    public static OutgoingDialog newInstance(Account2 account) {
        OutgoingDialog f = new OutgoingDialog();
        f.setAccount(account);
        return f;
    }

    private void populateFields() {
        // Only LOGIN switches the toggle on and reveals the login fields; any other auth type
        // leaves them as the layout declares them.
        if (account.getOutgoingServer().getAuthType() == AuthType.LOGIN) {
            requireLogin.setChecked(true);
            labelUsername.setVisibility(View.VISIBLE);
            textUsername.setVisibility(View.VISIBLE);
            viewAuth.setVisibility(View.VISIBLE);
        }

        textUsername.setText(account.getOutgoingServer().getLogin());
        textPassword.setText(account.getOutgoingServer().getPassword());
        textServer.setText(account.getOutgoingServer().getHost());
        // The port goes through %s, so a port of 587 becomes the text "587".
        textPort.setText(String.format("%s", account.getOutgoingServer().getPort()));

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.account_setup_security, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSecurity.setAdapter(adapter);
        Timber.d("security %s", account.getOutgoingServer().getConnectionSecurity().toString());
        // Any security other than NONE and SSL/TLS, including STARTTLS, selects position 2.
        if (account.getOutgoingServer().getConnectionSecurity() == ConnectionSecurity.NONE) {
            spinnerSecurity.setSelection(0);
        } else if(account.getOutgoingServer().getConnectionSecurity() == ConnectionSecurity.SSL_TLS_REQUIRED) {
            spinnerSecurity.setSelection(1);
        } else {
            spinnerSecurity.setSelection(2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.account_settings_outgoing_fragment, container, false);
        ButterKnife.bind(this, root);
        setStyle(STYLE_NO_TITLE, getTheme());
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Filling happens on every start, so a dialog brought back to the foreground reloads the
        // stored values over unsaved edits.
        populateFields();
    }

    public void setAccount(Account2 account) {
        this.account = account;
        // Clearing here means a listener from an earlier account is never called for the new one.
        this.listener = null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.cancel)
    void onCancelClick() {
        // call user back and indicate that no need to save the settings
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    @OnClick(R.id.done)
    void onDoneClick() {
        // An empty or non-numeric port is marked on its field and keeps the dialog open, before
        // anything is written to the account.
        final Integer port = IncomingDialog.readPort(textPort);
        // Returning here leaves the auth type, login, host and every other server field untouched.
        if (port == null) return;
        // The toggle alone picks LOGIN or NONE; the login and password are still saved when it is
        // off.
        if (requireLogin.isChecked()) {
            account.getOutgoingServer().setAuthType(AuthType.LOGIN);
        } else {
            account.getOutgoingServer().setAuthType(AuthType.NONE);
        }

        // Each text field is trimmed before saving, so "  user  " is stored as "user".
        account.getOutgoingServer().setLogin(textUsername.getText().toString().trim());
        account.getOutgoingServer().setPassword(textPassword.getText().toString().trim());
        account.getOutgoingServer().setHost(textServer.getText().toString().trim());
        account.getOutgoingServer().setPort(port);

        // The switch has no default, so a position outside 0 to 2 leaves the stored security
        // unchanged.
        switch(spinnerSecurity.getSelectedItemPosition()) {
            case 0:
                account.getOutgoingServer().setConnectionSecurity(ConnectionSecurity.NONE);
                break;

            case 1:
                account.getOutgoingServer().setConnectionSecurity(ConnectionSecurity.SSL_TLS_REQUIRED);
                break;

            case 2:
                account.getOutgoingServer().setConnectionSecurity(ConnectionSecurity.STARTTLS_REQUIRED);
                break;
        }
        // call user back and indicate that need to save the settings
        if (listener != null) {
            listener.onDone();
        }
        dismiss();
    }

    // Fills in the default port for the chosen security type
    @OnItemSelected(R.id.account_security_type)
    void onItemSelected(int position) {
        // The spinner also reports the stored security when first laid out: that keeps the stored port.
        if (AccountSetupFragment.toConnectionSecurity(position) == account.getOutgoingServer().getConnectionSecurity()) {
            textPort.setText(String.valueOf(account.getOutgoingServer().getPort()));
            return;
        }
        // The port is chosen from the security that AccountSetupFragment gives for the position:
        // NONE and STARTTLS take the protocol's plain port, and SSL/TLS takes its SSL port. Any
        // port the user typed is overwritten.
        switch(AccountSetupFragment.toConnectionSecurity(position)) {
            case NONE:
                textPort.setText(String.valueOf(account.getOutgoingServer().getProtocol().port));
                break;

            case STARTTLS_REQUIRED:
                textPort.setText(String.valueOf(account.getOutgoingServer().getProtocol().port));
                break;

            case SSL_TLS_REQUIRED:
                textPort.setText(String.valueOf(account.getOutgoingServer().getProtocol().sslPort));
                break;
        }
    }

    @OnClick(R.id.account_require_login)
    void onRequireLoginClick() {
        // The label, username and authentication view are shown or hidden together, following the
        // toggle's state after the click.
        int visibility = requireLogin.isChecked() ? View.VISIBLE : View.GONE;
        labelUsername.setVisibility(visibility);
        textUsername.setVisibility(visibility);
        viewAuth.setVisibility(visibility);
    }

    /**
     * Lets the caller decide whether to save. The dialog has already changed the account before
     * onDone is called.
     */
    public interface Listener {
        void onCancel();
        void onDone();
    }
}
