/*
 * Lets the user type a feedback message and send it from a toolbar menu item. The trimmed text
 * goes to FeedbackPresenter, which calls back through FeedbackView to show progress, an error
 * dialog, or a success toast that closes the screen. onCreate injects the presenter, binds views,
 * attaches itself to the presenter and only then sets up the toolbar. onDestroy detaches it again.
 * The typed text survives recreation through the saved-state bundle.
 */
package ua.belvavex.mdmaillite.ui.feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import javax.inject.Inject;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.util.DialogUtils;
import ua.belvavex.mdmaillite.util.ViewUtils;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;

public class FeedbackActivity extends BaseActivity implements FeedbackView {
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.feedback_message) EditText mFeedbackMessage;

    @Inject FeedbackPresenter mPresenter;
    /**
     * Created lazily on the first show and dropped on hide, so each send after a hide gets a fresh
     * dialog.
     */
    private ProgressDialog progressDialog;

    public static Intent createIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * Returns true for every menu item, so the toolbar treats any item click as handled.
     */
    private boolean onSendMenuItemClick(MenuItem item) {
        // Handle feedback menu item click
        if (item.getItemId() == R.id.feedback_send) {
            mPresenter.sendFeedback(mFeedbackMessage.getText().toString().trim());
        }
        return true;
    }

    private void setupToolbar() {
        mToolbar.setTitle(R.string.navigation_feedback);
        mToolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);

        mToolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        mToolbar.inflateMenu(R.menu.toolbar_feedback);
        mToolbar.setOnMenuItemClickListener(item -> onSendMenuItemClick(item));
    }

    @Override
    public void showProgress(final boolean show) {
        // The keyboard is hidden both when progress starts and when it ends.
        ViewUtils.hideKeyboard(this);

        if (show) {
            if (progressDialog == null) {
                progressDialog = DialogUtils.createProgressDialog(this,
                    R.string.feedback_sending);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so the next show(true) builds a new
            // one.
            progressDialog = null;
        }
    }

    @Override
    public void showSendError() {
        DialogUtils.createErrorDialog(this, R.string.feedback_error).show();
    }

    @Override
    public void showNoInternetError() {
        DialogUtils.createErrorDialog(this, R.string.error_not_internet).show();
    }

    @Override
    public void onFeedbackSent() {
        Toast.makeText(this, R.string.feedback_ok, Toast.LENGTH_SHORT).show();
        // Closes the screen once the server confirms the feedback.
        finish();
    }

    @OnTextChanged(R.id.feedback_message)
    void enableSendBtn() {
        final MenuItem sendBtn = mToolbar.getMenu().findItem(R.id.feedback_send);
        final boolean isMessageEmpty = mFeedbackMessage.getText().toString().isEmpty();

        if (sendBtn != null) {
            sendBtn.setEnabled(!isMessageEmpty);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected before attachView so mPresenter is set when attachView runs.
        getActivityComponent().injectFeedbackActivity(this);
        setContentView(R.layout.activity_feedback);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        mPresenter.attachView(this);

        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        // Detaching first ends any running send, so no callback reaches a view that is being
        // destroyed.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Setting the text fires the text watcher, so the send button's enabled state follows the
        // restored text.
        mFeedbackMessage.setText(savedInstanceState.getString(".ui.feedback.FeedbackActivity.TEXT"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so that the bundle holds the text when the framework saves state.
        outState.putString(".ui.feedback.FeedbackActivity.TEXT", mFeedbackMessage.getText().toString());
        super.onSaveInstanceState(outState);
    }
}
