/*
 * A confirmation screen for signing out. OK asks SignOutPresenter to sign out, and the presenter
 * reports back through onSignedOut or showError. A successful sign-out opens the login screen in a
 * fresh task, and cancel returns to the main screen in a fresh task. The presenter is attached in
 * onCreate and detached in onDestroy.
 */
package ua.belvavex.mdmaillite.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.ui.main.MainActivity;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;

public class SignOutActivity extends BaseActivity implements SignOutView {

    @Inject
    SignOutPresenter mSignOutPresenter;

    public static Intent newIntent(Context fromContext) {
        return new Intent(fromContext, SignOutActivity.class);
    }

    @Override
    public void onSignedOut() {
        // Passing true clears the task, so no signed-in screen can be reached with back after
        // sign-out.
        startActivity(LoginActivity.newIntent(this, true));
    }

    @Override
    public void showError() {
        Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.logout_cancel)
    void onCancelClick() {
        // Cancel opens the main screen in a fresh task instead of finishing, and that intent is
        // built from the application context.
        startActivity(MainActivity.newIntent(getApplicationContext(), true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_out);
        getActivityComponent().injectSignOutActivity(this);
        ButterKnife.bind(this);
        // The view is attached only after injection and binding, so presenter callbacks can reach
        // bound views.
        mSignOutPresenter.attachView(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSignOutPresenter.detachView();
    }

    @OnClick(R.id.logout_ok)
    void onOkClick() {
        mSignOutPresenter.signOut();
    }
}
