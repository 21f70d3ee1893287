/*
 * Edits the incoming server settings of an account. populateFields copies the login, password,
 * host, port and security into the fields each time the dialog starts. Done reads the port, trims
 * the text fields, writes them back into the same server object and asks the listener to save. The
 * account sits in a static field that newInstance sets, so every instance shares it. Changing the
 * security spinner proposes the protocol's default port, and Cancel and Done both notify any
 * listener before dismissing.
 */
package ua.belvavex.mdmaillite.ui.account_pref;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.google.android.material.textfield.TextInputLayout;

import app.mail.model.HostAuth;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.ui.mail.AccountSetupFragment;

public class IncomingDialog extends DialogFragment {
    private ResultListener listener;
    /**
     * Static, so it is shared by every IncomingDialog and replaced by each newInstance call.
     */
    private static Account2 account;

    @BindView(R.id.account_username) EditText textUsername;
    @BindView(R.id.regular_password) EditText textPassword;
    @BindView(R.id.account_server) EditText textServer;
    @BindView(R.id.account_port) EditText textPort;
    @BindView(R.id.account_security_type) Spinner spinnerSecurity;
    @BindView(R.id.account_delete_policy_label) TextView viewDeletePolicy;
    @BindView(R.id.account_delete_policy) Spinner spinnerDeletePolicy;
    @BindView(R.id.imap_path_prefix_wrapper) TextInputLayout pathPrefixWrapper;
    @BindView(R.id.imap_path_prefix) EditText pathPrefix;

    public static IncomingDialog newInstance(Account2 acc) {
        IncomingDialog fragment = new IncomingDialog();
        fragment.setAccount(acc);
        return fragment;
    }

    /**
     * Runs from onStart, after onCreateView has bound the views. The port goes through "%s", so 993 becomes
     * "993".
     */
    private void populateFields() {
        textUsername.setText(account.getIncomingServer().getLogin());
        textPassword.setText(account.getIncomingServer().getPassword());
        textServer.setText(account.getIncomingServer().getHost());
        textPort.setText(String.format("%s", account.getIncomingServer().getPort()));
        // The stored security is turned into a spinner position; onDoneClick turns the position
        // back with toConnectionSecurity.
        spinnerSecurity.setSelection(AccountSetupFragment.toSecurityIndex(account.getIncomingServer().getConnectionSecurity()));

        // For IMAP the delete-policy label and spinner are hidden; for other protocols they keep
        // the visibility set in the layout.
        if (account.getIncomingServer().getProtocol() == HostAuth.Protocol.IMAP) {
            viewDeletePolicy.setVisibility(View.GONE);
            spinnerDeletePolicy.setVisibility(View.GONE);
        }

        // The path prefix is hidden for every protocol.
        pathPrefixWrapper.setVisibility(View.GONE);
        pathPrefix.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.account_settings_incoming_fragment, container, false);
        // bind fills the @BindView fields and wires the click and selection handlers, which
        // populateFields and the handlers rely on.
        ButterKnife.bind(this, v);

        setStyle(STYLE_NO_TITLE, getTheme());

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Filling the fields here rather than in onCreateView resets them from the account each
        // time the dialog starts again.
        populateFields();
    }

    public void setAccount(Account2 account) {
        IncomingDialog.account = account;
        // Setting an account clears any listener, so setListener has to be called after
        // newInstance, as AccountPrefFragment does.
        this.listener = null;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.cancel)
    void onCancelClick(){
        if (this.listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    /**
     * The port typed in the field, or null, with the error marked on the field, when it is empty or
     * not a number. OutgoingDialog uses it too.
     */
    static Integer readPort(EditText textPort) {
        try {
            // " 993 " trims to 993; "", "99a" or a number beyond int range throws, and the method
            // returns null.
            return Integer.parseInt(textPort.getText().toString().trim());
        } catch (NumberFormatException e) {
            textPort.setError(textPort.getContext().getString(R.string.account_setup_port_toast));
            return null;
        }
    }

    @OnClick(R.id.done)
    void onDoneClick(){
        // Values are trimmed before they are stored. An empty or non-numeric port is marked on its
        // field and keeps the dialog open, before anything is written to the account.
        final Integer port = readPort(textPort);
        if (port == null) return;
        account.getIncomingServer().setLogin(textUsername.getText().toString().trim());
        account.getIncomingServer().setPassword(textPassword.getText().toString().trim());
        account.getIncomingServer().setHost(textServer.getText().toString().trim());
        account.getIncomingServer().setPort(port);
        // The spinner position is turned back into a security value, the reverse of
        // toSecurityIndex in populateFields.
        account.getIncomingServer().setConnectionSecurity(AccountSetupFragment.toConnectionSecurity(spinnerSecurity.getSelectedItemPosition()));
        if (this.listener != null) {
            listener.onSave();
        }
        dismiss();
    }

    @OnItemSelected(R.id.account_security_type)
    void onItemSelected(int position){
        // The spinner also reports the stored security when first laid out: that keeps the stored port.
        if (AccountSetupFragment.toConnectionSecurity(position) == account.getIncomingServer().getConnectionSecurity()) {
            textPort.setText(String.valueOf(account.getIncomingServer().getPort()));
            return;
        }
        // Picking SSL/TLS fills in the protocol's sslPort, while NONE and STARTTLS both fill in
        // its plain port; any other value leaves the text unchanged.
        switch (AccountSetupFragment.toConnectionSecurity(position)) {
            case NONE:
                textPort.setText(String.valueOf(account.getIncomingServer().getProtocol().port));
                break;
            case SSL_TLS_REQUIRED:
                textPort.setText(String.valueOf(account.getIncomingServer().getProtocol().sslPort));
                break;
            case STARTTLS_REQUIRED:
                textPort.setText(String.valueOf(account.getIncomingServer().getProtocol().port));
                break;
        }
    }

    /**
     * onSave runs after the typed values are written into the account and before the dialog is
     * dismissed; onCancel leaves the account untouched.
     */
    public interface ResultListener {
        void onCancel();
        void onSave();
    }
}
