/*
 * Dialog that lets the user pick a sending account and type a recipient address, then reports the
 * choice to a SendListener. After the activity is created it restores saved state, shows a
 * progress bar, injects the DataManager and loads every account on an IO thread; their emails fill
 * the spinner. The send button is enabled only while the trimmed recipient contains "@", and both
 * buttons dismiss the dialog.
 */
package ua.belvavex.mdmaillite.ui.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.util.DialogUtils;
import ua.belvavex.mdmaillite.util.RxUtils;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;

public class EmailToDialog extends DialogFragment {

    @BindView(R.id.labelAccounts)
    TextView mAccountsLabel;
    @BindView(R.id.spinnerAccounts)
    Spinner mAccountsSpinner;
    @BindView(R.id.labelRecipient)
    TextInputLayout mRecipientLabel;
    @BindView(R.id.textRecipient)
    EditText mRecipientText;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.btn_send)
    Button mBtnSend;

    @Inject
    DataManager mDataManager;

    /**
     * Built over accountNames, so the spinner shows whatever that list holds after
     * notifyDataSetChanged.
     */
    private ArrayAdapter<String> accountsAdapter;
    private SendListener listener = null;
    /**
     * Spinner index to reselect once the accounts load; it is 0 unless saved state supplies
     * another.
     */
    private int selectedAccountPosition = 0;
    private List<Account2> accounts = new ArrayList<>();
    /**
     * Never replaced, only cleared and refilled, because the adapter keeps this same list
     * instance.
     */
    private final List<String> accountNames = new ArrayList<>();

    private Subscription subscription;

    public interface SendListener {
        void onCancel();

        void onSend(final Account2 from, final String to);
    }

    public static EmailToDialog newInstance() {
        return new EmailToDialog();
    }

    private void setupAccountSpinner() {
        accountsAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, accountNames);
        accountsAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        mAccountsSpinner.setAdapter(accountsAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_email_to, container, false);

        ButterKnife.bind(this, view);
        setStyle(STYLE_NO_TITLE, getTheme());
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // The spinner index and trimmed recipient go under the keys onActivityCreated reads back.
        state.putInt("EMAIL_TO_FROM", mAccountsSpinner.getSelectedItemPosition());
        state.putString("EMAIL_TO_TO", mRecipientText.getText().toString().trim());
        super.onSaveInstanceState(state);
    }

    @Override
    public void onStop() {
        // Stops the account load so that no callback reaches the views after the dialog stops.
        if (subscription != null) subscription.unsubscribe();
        super.onStop();
    }

    /**
     * Needs setupAccountSpinner to have run first, because it uses accountsAdapter. A null list is
     * treated as empty and leaves the spinner with no items.
     */
    public void onAccountsLoaded(List<Account2> accounts) {
        this.accounts = accounts != null ? accounts : new ArrayList<Account2>();
        accountNames.clear();
        if (accounts != null) {
            for (Account2 account : accounts) {
                accountNames.add(account.getEmail());
            }
        }
        accountsAdapter.notifyDataSetChanged();
        // Reapplies the saved index; if account 2 was chosen before a rotation, it is selected
        // again once the list arrives.
        mAccountsSpinner.setSelection(selectedAccountPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            selectedAccountPosition = savedInstanceState.getInt("EMAIL_TO_FROM");
            mRecipientText.setText(savedInstanceState.getString("EMAIL_TO_TO"));
            // Runs after setText, whose watcher has already set the button; this check follows
            // the watcher's rule, so the restored state is the same.
            mBtnSend.setEnabled(savedInstanceState.getString("EMAIL_TO_TO", "").trim().contains("@"));
        }
        showLoading(true);
        // The adapter must exist and the DataManager must be injected before loadAccounts, which
        // uses both, so these three steps have to stay in this order.
        setupAccountSpinner();
        ((BaseActivity) getActivity()).getActivityComponent().injectEmailToDialog(EmailToDialog.this);
        loadAccounts();
    }

    /**
     * toList gathers every emitted account into one list, so onNext runs once with the full list
     * and onCompleted then swaps the progress bar back for the spinner. On error the dialog closes
     * and an error dialog appears in its place.
     */
    private void loadAccounts() {
        RxUtils.unsubscribeIfActive(subscription);
        subscription = mDataManager.getAccounts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribe(new Observer<List<Account2>>() {
                    @Override
                    public void onCompleted() {
                        showLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        showError();
                        Timber.e(e, "There was an error loading the accounts.");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    @Override
                    public void onNext(List<Account2> dataList) {
                        onAccountsLoaded(dataList);
                    }
                });
    }

    private void showLoading(boolean visible) {
        mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        mAccountsLabel.setVisibility(visible ? View.GONE : View.VISIBLE);
        mAccountsSpinner.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Dismisses this dialog first, then opens a separate error dialog on the hosting activity.
     */
    private void showError() {
        dismiss();
        DialogUtils.createErrorDialog(getActivity(), R.string.dialog_error_title).show();
    }

    public void setListener(final SendListener listener) {
        this.listener = listener;
    }

    /**
     * Picks the first account whose trimmed email equals the spinner's selected text and passes it
     * on with the trimmed recipient. With no listener or no match nothing is sent, but the dialog
     * still closes.
     */
    @OnClick(R.id.btn_send)
    void onSendClick() {
        if (listener != null) {
            for (Account2 account : accounts) {
                if (account.getEmail().trim().equals(mAccountsSpinner.getSelectedItem())) {
                    listener.onSend(account, mRecipientText.getText().toString().trim());
                    break;
                }
            }
        }
        dismiss();
    }

    /**
     * The pending account load is cancelled only when a listener is set; the dialog is dismissed
     * either way.
     */
    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        if (listener != null) {
            RxUtils.unsubscribeIfActive(subscription);
            listener.onCancel();
        }
        dismiss();
    }

    /**
     * Called on each edit of the recipient field, including setText during a state restore; " a@b
     * " enables sending and "ab" disables it.
     */
    @OnTextChanged(R.id.textRecipient)
    void onRecipientChanged(CharSequence s) {
        mBtnSend.setEnabled(s.toString().trim().contains("@"));
    }
}
