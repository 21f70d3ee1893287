/*
 * Callbacks LoginPresenter uses to update the sign-in screen: pre-filled login, progress, retry
 * state, generic and access-denied errors, and success with the submitted credentials.
 */
package ua.belvavex.mdmaillite.ui.account;

import ua.belvavex.mdmaillite.data.model.mdo.SignInResponseBase;
import ua.belvavex.mdmaillite.ui.base.BaseView;

public interface SignInView extends BaseView {
    void showLogin(String login);

    void showProgress(boolean visible);

    void showError();

    void showAccessDenied(String email);

    void onSignInSuccess(String email, String password, SignInResponseBase resp);

    void setRetryEnabled(boolean enabled);
}
