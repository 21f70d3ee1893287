/*
 * Builds one page of the setup wizard. The factories store layout, step, error and progress in the
 * arguments, and onCreate copies them into fields. onCreateView inflates the layout under the
 * setup theme, onViewCreated sets the header and navigation buttons, and onActivityCreated puts an
 * AccountSetupFragment built from the same fields into setup_fragment_content. When Next is
 * pressed, onNavigateNext copies what the user entered into the presenter or its account for the
 * current step, then calls presenter.onNextStep with that step. All pages write into the presenter
 * they are given, so its account accumulates earlier pages' input.
 */
package ua.belvavex.mdmaillite.ui.mail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.mail.model.AuthType;
import app.mail.model.ConnectionSecurity;
import app.mail.model.HostAuth;

import com.android.setupwizardlib.SetupWizardLayout;
import com.android.setupwizardlib.view.NavigationBar;

import ua.belvavex.mdmaillite.R;

/**
 * One page of the account setup wizard, hosting an AccountSetupFragment as its child. The
 * presenter is set directly on the instance by the two factories below, not kept in the
 * arguments; a page re-created by the system takes the activity's presenter in onCreateView. The
 * step is a layout resource id, and onViewCreated and onNavigateNext switch on it.
 */
public class MailSetupFragment extends Fragment implements NavigationBar.NavigationBarListener, View.OnClickListener {
    /**
     * Argument keys. ARG_FRAGMENT carries the step, which is a layout resource id or 0.
     */
    private static final String ARG_LAYOUT = "arg_layout";
    private static final String ARG_FRAGMENT = "arg_fragment";
    private static final String ARG_ERROR = "arg_error";
    private static final String ARG_ERROR_ARGS = "arg_error_args";
    private static final String ARG_PROGRESS = "arg_progress";
    /**
     * Never stored in the arguments, so it is null after the system re-creates the fragment, until
     * onCreateView fills it.
     */
    private AccountSetupPresenter presenter;
    private int layoutId;
    /**
     * Layout id of the page's content, or 0. onViewCreated replaces 0 with the progress layout id
     * when progress is positive.
     */
    private int step;
    private int errorCode;
    /**
     * Null when the arguments hold no array, as on pages built by newProgress. It is passed
     * unchanged to the child fragment.
     */
    private String[] errorArgs;
    /**
     * Stays 0 unless the page was built by newProgress.
     */
    private int progress;
    /**
     * Kept from onViewCreated so that onNavigateNext can hide the Next button.
     */
    private NavigationBar navigationBar;

    /**
     * No progress key is written, so onCreate reads progress as 0, and onViewCreated takes the
     * step branch unless step is 0.
     */
    public static MailSetupFragment newStepWithError(int layoutId, int step, int errorCode, String[] errorArgs,
                                                     AccountSetupPresenter presenter) {
        MailSetupFragment fragment = new MailSetupFragment();
        fragment.presenter = presenter;

        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT, layoutId);
        args.putInt(ARG_FRAGMENT, step);
        args.putInt(ARG_ERROR, errorCode);
        args.putStringArray(ARG_ERROR_ARGS, errorArgs);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only progress is stored, so onCreate falls back to the account_setup_template layout and
     * step 0. With progress 1, for example, onViewCreated shows the progress bar and sets step to
     * the progress layout id.
     */
    public static MailSetupFragment newProgress(int progress, AccountSetupPresenter presenter) {
        MailSetupFragment fragment = new MailSetupFragment();
        fragment.presenter = presenter;

        Bundle args = new Bundle();
        args.putInt(ARG_PROGRESS, progress);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A re-created fragment has no presenter because it never was in the arguments. The host
        // must then be MailSetupActivity, or the cast throws ClassCastException.
        if (presenter == null) {
            presenter = ((MailSetupActivity) requireActivity()).mMailSetupPresenter;
        }
        // Cloning the inflater over a themed wrapper gives the page's views
        // AccountSetupActivityTheme whatever the activity's theme is. layoutId was already set by
        // onCreate, which runs first.
        Context wrappedContext = new ContextThemeWrapper(getActivity(), R.style.AccountSetupActivityTheme);
        LayoutInflater themedInflater = inflater.cloneInContext(wrappedContext);
        return themedInflater.inflate(layoutId, null);
    }

    @Override
    public void onViewCreated(View layout, Bundle savedInstanceState) {
        super.onViewCreated(layout, savedInstanceState);
        // Every layout this fragment inflates must contain setup_wizard_layout. Otherwise
        // findViewById returns null and the calls below throw.
        SetupWizardLayout setupWizardLayout = layout.findViewById(R.id.setup_wizard_layout);
        // Step 0 with a positive progress value shows the progress page.
        if (this.step != 0) {
            if (setupWizardLayout.isProgressBarShown())
                setupWizardLayout.hideProgressBar();
        } else if (this.progress > 0) {
            setupWizardLayout.showProgressBar();
            this.step = R.layout.account_setup_progress_fragment;
        }

        // Next is made visible on every page. Only the basics step hides it again, after the user
        // leaves it through onNavigateNext.
        navigationBar = setupWizardLayout.getNavigationBar();
        navigationBar.setNavigationBarListener(this);
        Button nextButton = navigationBar.getNextButton();
        nextButton.setVisibility(View.VISIBLE);

        // Header text and Back visibility follow the step: basics, names and welcome hide Back,
        // the other listed steps show it. Step 0 and the progress layout fall to default, so both
        // keep what the layout set.
        switch (this.step) {
            case R.layout.account_setup_basics_fragment:
                setupWizardLayout.setHeaderText(R.string.account_setup_basics_headline);
                navigationBar.getBackButton().setVisibility(View.GONE);
                break;
            case R.layout.account_setup_names_fragment:
                setupWizardLayout.setHeaderText(R.string.account_setup_names_headline);
                navigationBar.getBackButton().setVisibility(View.GONE);
                break;
            case R.layout.account_setup_welcome_fragment:
                setupWizardLayout.setHeaderText(R.string.account_setup_welcome_headline);
                navigationBar.getBackButton().setVisibility(View.GONE);
                break;
            case R.layout.account_setup_incoming_fragment:
                setupWizardLayout.setHeaderText(R.string.account_setup_incoming_headline);
                navigationBar.getBackButton().setVisibility(View.VISIBLE);
                break;
            case R.layout.account_setup_outgoing_fragment:
                setupWizardLayout.setHeaderText(R.string.account_setup_outgoing_headline);
                navigationBar.getBackButton().setVisibility(View.VISIBLE);
                break;
            case R.layout.account_setup_type_fragment:
                // Here the header is the e-mail address entered on the basics page, so
                // presenter.account must already hold it.
                setupWizardLayout.setHeaderText(presenter.account.getEmail());
                navigationBar.getBackButton().setVisibility(View.VISIBLE);
                break;
            case R.layout.account_setup_options_fragment:
                setupWizardLayout.setHeaderText(R.string.account_setup_options_headline);
                navigationBar.getBackButton().setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onViewCreated, so a progress page passes the progress layout id as the step,
        // not 0.
        super.onActivityCreated(savedInstanceState);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace leaves a single child in setup_fragment_content. commitAllowingStateLoss lets
        // the commit proceed even after the activity's state was saved, in which case the child is
        // not part of that saved state.
        transaction.replace(R.id.setup_fragment_content,
                AccountSetupFragment.newInstance(this.step, this.errorCode, this.errorArgs, this.progress, presenter),
                "ua.belvavex.mdmail.ui.mail.MailSetupFragment");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their Java defaults: 0 for the ints and null for
        // errorArgs.
        if (getArguments() != null) {
            // Missing keys fall back: the layout to account_setup_template, and step, error and
            // progress to 0.
            this.layoutId = getArguments().getInt(ARG_LAYOUT, R.layout.account_setup_template);
            this.step = getArguments().getInt(ARG_FRAGMENT, 0);
            this.errorCode = getArguments().getInt(ARG_ERROR, 0);
            this.errorArgs = getArguments().getStringArray(ARG_ERROR_ARGS);
            this.progress = getArguments().getInt(ARG_PROGRESS, 0);
        }
    }

    @Override
    public void onNavigateBack() {
        // Only the step id is passed. Nothing entered on this page is stored when going back.
        this.presenter.onBackStep(this.step);
    }

    @Override
    public void onNavigateNext() {
        // Each lookup searches the activity's whole view tree, which is how the views of the child
        // AccountSetupFragment are found. If an id occurs more than once, the first match in the
        // tree is used.
        Activity activity = this.getActivity();
        // A step with no case, such as 0 or the progress layout, does nothing, so Next on the
        // progress page has no effect.
        switch (this.step) {
            case R.layout.account_setup_basics_fragment:
                EditText emailView = activity.findViewById(R.id.account_email);
                // Reset the flag when the e-mail address was changed
                if (presenter.account.getEmail() != null && !presenter.account.getEmail().equals(emailView.getText().toString().trim())) {
                    presenter.securityFallback = false;
                }
                String email = emailView.getText().toString().trim();
                presenter.account.setEmail(email);
                EditText passwordView = activity.findViewById(R.id.regular_password);
                // The password is trimmed as well, so leading or trailing spaces are never kept.
                presenter.password = passwordView.getText().toString().trim();
                presenter.onNextStep(this.step);
                // Next is hidden only after onNextStep returns. This page then has no Next until a
                // new page's onViewCreated makes it visible.
                navigationBar.getNextButton().setVisibility(View.GONE);
                break;
            case R.layout.account_setup_incoming_fragment:
                // The server object is changed in place and then set back on the account, so a
                // null incoming server throws at the first setter. The type step also writes its
                // protocol into this object.
                HostAuth incoming = presenter.account.getIncomingServer();
                EditText loginIncoming = activity.findViewById(R.id.account_username);
                incoming.setLogin(loginIncoming.getText().toString().trim());
                EditText passwordIncoming = activity.findViewById(R.id.regular_password);
                incoming.setPassword(passwordIncoming.getText().toString().trim());
                EditText serverView = activity.findViewById(R.id.account_server);
                incoming.setHost(serverView.getText().toString().trim());
                EditText editText = activity.findViewById(R.id.account_port);
                // An empty field stores port 0. Other text is parsed as a decimal int, and text
                // such as "99x" makes Integer.parseInt throw NumberFormatException, which this
                // method does not catch.
                if (!editText.getText().toString().trim().isEmpty()) {
                    int port = Integer.parseInt(editText.getText().toString().trim());
                    incoming.setPort(port);
                } else {
                    incoming.setPort(0);
                }
                Spinner spinnerSecurity = activity.findViewById(R.id.account_security_type);
                // The spinner position, not its label, is mapped by
                // AccountSetupFragment.toConnectionSecurity, so the spinner's item order must
                // match that mapping.
                int security = spinnerSecurity.getSelectedItemPosition();
                ConnectionSecurity connectionSecurity = AccountSetupFragment.toConnectionSecurity(security);
                incoming.setConnectionSecurity(connectionSecurity);

                presenter.account.setIncomingServer(incoming);
                presenter.onNextStep(this.step);
                break;
            case R.layout.account_setup_outgoing_fragment:
                // Follows the same steps as the incoming case, but against the outgoing server,
                // and adds the auth type.
                HostAuth outgoing = presenter.account.getOutgoingServer();
                EditText loginOutgoing = activity.findViewById(R.id.account_username);
                outgoing.setLogin(loginOutgoing.getText().toString().trim());
                EditText passwordOutgoing = activity.findViewById(R.id.regular_password);
                outgoing.setPassword(passwordOutgoing.getText().toString().trim());
                EditText serverViewOutgoing = activity.findViewById(R.id.account_server);
                outgoing.setHost(serverViewOutgoing.getText().toString().trim());
                EditText editTextOutgoing = activity.findViewById(R.id.account_port);
                if (!editTextOutgoing.getText().toString().trim().isEmpty()) {
                    int port = Integer.parseInt(editTextOutgoing.getText().toString().trim());
                    outgoing.setPort(port);
                } else {
                    outgoing.setPort(0);
                }
                Spinner spinnerSecurityOutgoing = activity.findViewById(R.id.account_security_type);
                int securityOutgoing = spinnerSecurityOutgoing.getSelectedItemPosition();
                ConnectionSecurity connectionSecurityOutgoing = AccountSetupFragment.toConnectionSecurity(securityOutgoing);
                outgoing.setConnectionSecurity(connectionSecurityOutgoing);
                SwitchCompat requireLogin = activity.findViewById(R.id.account_require_login);
                // Only two auth types are ever written here: LOGIN when the switch is on, NONE
                // otherwise.
                AuthType authType = requireLogin.isChecked() ? AuthType.LOGIN : AuthType.NONE;
                outgoing.setAuthType(authType);

                presenter.account.setOutgoingServer(outgoing);
                presenter.onNextStep(this.step);
                break;
            case R.layout.account_setup_names_fragment:
                // Both values are trimmed. An empty field stores an empty string, not null.
                EditText editTextOrganization = activity.findViewById(R.id.organisation_code);
                String organisationCode = editTextOrganization.getText().toString().trim();
                presenter.account.setOrgCode(organisationCode);
                EditText editTextDisplayName = activity.findViewById(R.id.display_name);
                String displayName = editTextDisplayName.getText().toString().trim();
                presenter.account.setDisplayName(displayName);
                presenter.onNextStep(this.step);
                break;
            case R.layout.account_setup_type_fragment:
                RadioButton imapProtocol = activity.findViewById(R.id.radioButton_imap);
                // Any state other than IMAP being checked, including no button checked, gives
                // POP3.
                presenter.protocol = imapProtocol.isChecked() ? HostAuth.Protocol.IMAP : HostAuth.Protocol.POP3;
                // With no incoming server yet, only presenter.protocol is recorded.
                if (presenter.account.getIncomingServer() != null) {
                    // If the chosen protocol differs from the stored one, for example POP3 stored
                    // and IMAP picked, the port becomes IMAP's sslPort and security becomes
                    // SSL/TLS required. This replaces what was entered earlier. An unchanged
                    // protocol keeps both.
                    if (presenter.account.getIncomingServer().getProtocol() != presenter.protocol) {
                        presenter.account.getIncomingServer().setPort(presenter.protocol.sslPort);
                        presenter.account.getIncomingServer().setConnectionSecurity(ConnectionSecurity.SSL_TLS_REQUIRED);
                    }
                    presenter.account.getIncomingServer().setProtocol(presenter.protocol);
                }
                presenter.onNextStep(this.step);
                break;
            case R.layout.account_setup_welcome_fragment:
                presenter.onNextStep(this.step);
                break;
            case R.layout.account_setup_options_fragment:
                Spinner fetchSpinner = activity.findViewById(R.id.account_check_frequency);
                int position = fetchSpinner.getSelectedItemPosition();
                // The position is turned into an interval by AccountSetupFragment.spinnerValueAt,
                // so the spinner's entries must stay in the order that mapping expects.
                int checkFrequency = AccountSetupFragment.spinnerValueAt(position);
                presenter.account.setSyncInterval(checkFrequency);
                presenter.onNextStep(this.step);
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
