/*
 * Builds one step of the mail account setup wizard and fills it from the presenter's account.
 * newInstance stores the step layout, the error message and its format arguments, and the progress
 * message in the arguments Bundle. onCreate reads them back into fields, and onCreateView inflates
 * the layout, then shows the error label, attaches listeners and writes account values into the
 * views, in that order. All steps share the presenter's account, password and protocol, and the
 * options step also fills a static list of check frequencies. The static helpers convert between
 * security spinner positions and ConnectionSecurity values, and read frequency values by spinner
 * position.
 */
package ua.belvavex.mdmaillite.ui.mail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import app.mail.model.AuthType;
import app.mail.model.ConnectionSecurity;
import app.mail.model.HostAuth;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.util.SpinnerOption;

/**
 * One wizard step. layoutId selects which fields are filled and which listeners are attached. The
 * presenter is set by newInstance and is not stored in the arguments; a step re-created by the
 * system takes the activity's presenter in onCreateView.
 */
public class AccountSetupFragment extends Fragment {
    /**
     * Layout resource taken from the "arg_fragment" argument; it selects the branch in
     * bindViewState and bindListeners and is the layout inflated in onCreateView.
     */
    private int layoutId;
    private AccountSetupPresenter presenter;
    /**
     * String resource of the error to show; a value of 0 or less hides the error label.
     */
    private int errorResId;
    private String[] errorArgs;
    /**
     * Shown only by the progress layout, as the status text.
     */
    private int progressResId;
    /**
     * Shared by every instance. The options step refills it, and spinnerValueAt reads it, so an
     * index here equals a position in the check-frequency spinner.
     */
    private final static List<SpinnerOption> spinnerOptions = new ArrayList<>();

    /**
     * Maps positions 0, 1 and 2 to NONE, SSL/TLS and STARTTLS. Any other position, including -1
     * when nothing is selected, also gives NONE.
     */
    public static ConnectionSecurity toConnectionSecurity(int spinnerPosition) {
        switch (spinnerPosition) {
            case 0:
                return ConnectionSecurity.NONE;
            case 1:
                return ConnectionSecurity.SSL_TLS_REQUIRED;
            case 2:
                return ConnectionSecurity.STARTTLS_REQUIRED;
            default:
                return ConnectionSecurity.NONE;
        }
    }

    /**
     * Inverse of toConnectionSecurity: SSL/TLS gives 1, STARTTLS gives 2 and every other value
     * gives 0. A null argument throws NullPointerException, because a switch on a null enum does.
     */
    public static int toSecurityIndex(ConnectionSecurity security) {
        switch (security) {
            case SSL_TLS_REQUIRED:
                return 1;
            case STARTTLS_REQUIRED:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Returns the value at that spinner position; for example, position 2 gives 15 once the
     * options step has filled the list. Before that the list is empty and get throws
     * IndexOutOfBoundsException.
     */
    public static int spinnerValueAt(int position) {
        return spinnerOptions.get(position).value;
    }

    /**
     * Create a new AccountSetupFragment.
     *
     * @return The constructed AccountSetupFragment.
     */
    public static AccountSetupFragment newInstance(final int layoutId,
                                                   final @StringRes int errorResource,
                                                   final String[] errorFormatArgs,
                                                   final @StringRes int progressResource,
                                                   final @NonNull AccountSetupPresenter presenter) {
        AccountSetupFragment fragment = new AccountSetupFragment();
        fragment.presenter = presenter;
        // Fill the arguments bundle
        Bundle b = new Bundle();
        // These keys must match the ones read in onCreate; the presenter is not put in the Bundle.
        b.putInt("arg_fragment", layoutId);
        b.putInt("arg_error", errorResource);
        b.putStringArray("arg_error_args", errorFormatArgs);
        b.putInt("arg_progress", progressResource);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Each branch looks up view ids that exist only in its own layout. A layout that matches no
     * branch is left as inflated.
     */
    private void bindViewState(View root) {
        if (layoutId == R.layout.account_setup_basics_fragment) {
            // The email and password are written only when they are not null, so the layout's
            // defaults remain otherwise.
            String email = presenter.account.getEmail();
            if (email != null) {
                ((EditText) root.findViewById(R.id.account_email)).setText(email);
            }
            String password = presenter.password;
            if (password != null) {
                ((EditText) root.findViewById(R.id.regular_password)).setText(password);
            }

        } else if (layoutId == R.layout.account_setup_type_fragment) {
            RadioButton imapRadioButton = root.findViewById(R.id.radioButton_imap);
            RadioButton popRadioButton = root.findViewById(R.id.radioButton_pop3);
            // Any protocol other than POP3, including null, checks the IMAP button.
            if (presenter.protocol != null &&
                    presenter.protocol == HostAuth.Protocol.POP3) {
                imapRadioButton.setChecked(false);
                popRadioButton.setChecked(true);
            } else {
                imapRadioButton.setChecked(true);
                popRadioButton.setChecked(false);
            }
        } else if (layoutId == R.layout.account_setup_progress_fragment) {
            ((TextView) root.findViewById(R.id.progress_status)).setText(progressResId);
        } else if (layoutId == R.layout.account_setup_incoming_fragment) {
            // The incoming server must not be null. Its int port is shown as text, so a port of
            // 143 becomes "143".
            HostAuth server = presenter.account.getIncomingServer();

            // enter pre-existing user name
            ((EditText) root.findViewById(R.id.account_username)).setText(server.getLogin());
            // enter pre-existing password
            ((EditText) root.findViewById(R.id.regular_password)).setText(server.getPassword());
            // server host
            EditText serverText = root.findViewById(R.id.account_server);
            serverText.setText(server.getHost());

            EditText portText = root.findViewById(R.id.account_port);
            portText.setText(String.valueOf(server.getPort()));

            Spinner securityType = root.findViewById(R.id.account_security_type);
            // Listeners are already attached; the selection callback during layout reports the
            // stored security, which keeps the stored port.
            securityType.setSelection(toSecurityIndex(server.getConnectionSecurity()));

            // Hide delete policy preference
            TextView deletePolicyLabel = root.findViewById(R.id.account_delete_policy_label);
            // The delete-policy label and spinner and the path-prefix field are hidden whatever
            // the account holds.
            deletePolicyLabel.setVisibility(View.GONE);
            Spinner deletePolicySpinner = root.findViewById(R.id.account_delete_policy);
            deletePolicySpinner.setVisibility(View.GONE);

            final TextInputLayout pathPrefixWrapper = root.findViewById(R.id.imap_path_prefix_wrapper);
            pathPrefixWrapper.setVisibility(View.GONE);
        } else if (layoutId == R.layout.account_setup_outgoing_fragment) {
            HostAuth server = presenter.account.getOutgoingServer();

            // enter pre-existing user name
            ((EditText) root.findViewById(R.id.account_username)).setText(server.getLogin());
            // enter pre-existing password
            ((EditText) root.findViewById(R.id.regular_password)).setText(server.getPassword());

            // server host
            EditText serverText = root.findViewById(R.id.account_server);
            serverText.setText(server.getHost());

            EditText portText = root.findViewById(R.id.account_port);
            portText.setText(String.valueOf(server.getPort()));

            Spinner securityType = root.findViewById(R.id.account_security_type);
            // The security listener was attached in bindListeners, so this selection's callback
            // also keeps the stored port.
            securityType.setSelection(toSecurityIndex(server.getConnectionSecurity()));

            SwitchCompat requireLogin = root.findViewById(R.id.account_require_login);
            // The switch turns on only for AuthType.LOGIN. That change fires the listener from
            // bindListeners, which shows the user name. For other types the switch does not
            // change, so no callback runs and the user name keeps its layout visibility.
            requireLogin.setChecked(server.getAuthType() == AuthType.LOGIN);
        } else if (layoutId == R.layout.account_setup_names_fragment) {
            // On the names step this variable holds the organisation code, not an email.
            String email = presenter.account.getOrgCode();
            if (email != null) {
                ((EditText) root.findViewById(R.id.organisation_code)).setText(email);
            }
            String userName = presenter.account.getDisplayName();
            if (userName != null) {
                ((EditText) root.findViewById(R.id.display_name)).setText(userName);
            }
        } else if (layoutId == R.layout.account_setup_options_fragment) {
            // The list is static, so drop entries left from an earlier view
            spinnerOptions.clear();
            // The six options hold 0, 5, 15, 30, 60 and 999 at positions 0 to 5, paired in order
            // with the push, 5 min, 15 min, 30 min, 1 hour and never labels.
            spinnerOptions.add(new SpinnerOption(getResources().getString(R.string.account_setup_options_mail_check_frequency_push), 0));
            spinnerOptions.add(new SpinnerOption(getResources().getString(R.string.account_setup_options_mail_check_frequency_5min), 5));
            spinnerOptions.add(new SpinnerOption(getResources().getString(R.string.account_setup_options_mail_check_frequency_15min), 15));
            spinnerOptions.add(new SpinnerOption(getResources().getString(R.string.account_setup_options_mail_check_frequency_30min), 30));
            spinnerOptions.add(new SpinnerOption(getResources().getString(R.string.account_setup_options_mail_check_frequency_1hour), 60));
            spinnerOptions.add(new SpinnerOption(getResources().getString(R.string.account_setup_options_mail_check_frequency_never), 999));
            // The adapter is given the shared list, so its positions match the indexes that
            // spinnerValueAt reads.
            ArrayAdapter<SpinnerOption> checkFrequenciesAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,
                    spinnerOptions);
            checkFrequenciesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner checkFrequency = root.findViewById(R.id.account_check_frequency);
            checkFrequency.setAdapter(checkFrequenciesAdapter);

            // Selects the position whose value equals the account's sync interval; an interval of
            // 30 selects p = 3. If no value matches, the spinner stays on its first item.
            int p = 0;
            for (SpinnerOption checkInterval : spinnerOptions) {
                if (checkInterval.value == presenter.account.getSyncInterval()) {
                    checkFrequency.setSelection(p);
                }
                p++;
            }
        }
    }

    /**
     * Only the incoming and outgoing steps get listeners. This must run before bindViewState, so
     * that the security selection made there goes through the port listener.
     */
    private void bindListeners(View root) {

        if (layoutId == R.layout.account_setup_incoming_fragment) {

            final Spinner securityTypeView = root.findViewById(R.id.account_security_type);
            final EditText portView = root.findViewById(R.id.account_port);

            // Each callback compares against the server's security as it is at that moment, not as
            // a copy taken here.
            HostAuth serverSettings = presenter.account.getIncomingServer();

            // The protocol is read once here; its port and sslPort are the defaults written into
            // the port field.
            final HostAuth.Protocol protocol = serverSettings.getProtocol();

            securityTypeView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a security type resets the port to the protocol default: sslPort for
                    // SSL/TLS and the plain port for NONE and STARTTLS. The stored security, also
                    // reported when the spinner is first laid out, keeps the stored port.
                    if (toConnectionSecurity(position) == serverSettings.getConnectionSecurity()) {
                        portView.setText(String.valueOf(serverSettings.getPort()));
                        return;
                    }
                    // Example: with NONE stored, picking position 1 writes the protocol's sslPort,
                    // and picking position 2 writes its plain port.
                    switch (toConnectionSecurity(position)) {
                        case NONE:
                            portView.setText(String.valueOf(protocol.port));
                            break;
                        case SSL_TLS_REQUIRED:
                            portView.setText(String.valueOf(protocol.sslPort));
                            break;
                        case STARTTLS_REQUIRED:
                            portView.setText(String.valueOf(protocol.port));
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else if (layoutId == R.layout.account_setup_outgoing_fragment) {

            final Spinner securityTypeView = root.findViewById(R.id.account_security_type);
            final EditText portView = root.findViewById(R.id.account_port);

            HostAuth serverSettings = presenter.account.getOutgoingServer();

            final HostAuth.Protocol protocol = serverSettings.getProtocol();

            securityTypeView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // As on the incoming step, the stored security keeps the stored port.
                    if (toConnectionSecurity(position) == serverSettings.getConnectionSecurity()) {
                        portView.setText(String.valueOf(serverSettings.getPort()));
                        return;
                    }
                    switch (toConnectionSecurity(position)) {
                        case NONE:
                            portView.setText(String.valueOf(protocol.port));
                            break;
                        case SSL_TLS_REQUIRED:
                            portView.setText(String.valueOf(protocol.sslPort));
                            break;
                        case STARTTLS_REQUIRED:
                            portView.setText(String.valueOf(protocol.port));
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The require-login switch shows the user name label and field when on and hides them
            // when off.
            SwitchCompat requireLoginSettingView = root.findViewById(R.id.account_require_login);
            requireLoginSettingView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The views are looked up from the captured root on each change.
                    TextView userNameLabelView = root.findViewById(R.id.account_username_label);
                    EditText userNameView = root.findViewById(R.id.account_username);
                    if (isChecked) {
                        userNameLabelView.setVisibility(View.VISIBLE);
                        userNameView.setVisibility(View.VISIBLE);
                    } else {
                        userNameLabelView.setVisibility(View.GONE);
                        userNameView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Formats errorResId with errorArgs. Layouts without setup_error_label still log the message
     * but show nothing.
     */
    private void showErrorLabel(View root) {
        if (errorResId > 0) {
            Timber.d("showError: %s", getResources().getString(errorResId, (Object[]) errorArgs));
        }
        TextView errorLabel = root.findViewById(R.id.setup_error_label);
        if (errorLabel != null) {
            if (errorResId > 0) {
                errorLabel.setVisibility(View.VISIBLE);
                errorLabel.setText(getResources().getString(errorResId, (Object[]) errorArgs));
            } else {
                errorLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreate runs before this, so layoutId already holds the argument value.
        View root = inflater.inflate(layoutId, container, false);
        if (presenter == null) {
            // The host must be MailSetupActivity; any other host fails the cast with
            // ClassCastException.
            presenter = ((MailSetupActivity) requireActivity()).mMailSetupPresenter;
        }

        // The label is shown first, then listeners are attached before values are written, so that
        // the writes trigger the listeners.
        showErrorLabel(root);

        bindListeners(root);

        bindViewState(root);

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep 0 or null.
        Bundle args = getArguments();
        if (args != null) {
            layoutId = args.getInt("arg_fragment", 0);
            errorResId = args.getInt("arg_error", 0);
            errorArgs = args.getStringArray("arg_error_args");
            progressResId = args.getInt("arg_progress", 0);
        }

    }
}
