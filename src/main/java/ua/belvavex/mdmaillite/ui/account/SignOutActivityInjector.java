/*
 * Puts the given presenter into the activity's mSignOutPresenter field.
 */
package ua.belvavex.mdmaillite.ui.account;

public final class SignOutActivityInjector {
  public static void injectPresenter(SignOutActivity instance, SignOutPresenter presenter) {
    instance.mSignOutPresenter = presenter;
  }
}
