/*
 * Connects LoginActivity to its layout. It finds each view by id and assigns it to the matching
 * field, and routes clicks through listeners that drop rapid repeated taps. It also attaches text
 * watchers that call the activity's change handlers, and reads four string resources into its
 * fields. Views that carry a listener or watcher are kept in fields, together with the watcher
 * instances, so that unbind can detach exactly what was attached and then release every reference
 * to the activity.
 */
package ua.belvavex.mdmaillite.ui.account;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.belvavex.mdauthlib.util.SoftKeyboardLayout;
import ua.belvavex.mdmaillite.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which makes a second unbind throw.
   */
  private LoginActivity target;

  private View viewHeaderLayout;

  private View viewSignIn;

  private View viewInputLogin;

  private TextWatcher inputLoginTextWatcher;

  private View viewInputPassword;

  private TextWatcher inputPasswordTextWatcher;

  private View viewForgotPassword;

  private View viewCreateAccount;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'mLayout'", SoftKeyboardLayout.class);
    // A single lookup serves both the field and the click method. The description names both so
    // that an error about a missing view says which bindings needed it.
    view = Utils.findRequiredView(source, R.id.login_header_layout, "field 'mHeaderLayout' and method 'hideKeyboard'");
    // castView fails if the view with this id is not a RelativeLayout, so a change to the layout
    // type must be matched in the field type.
    target.mHeaderLayout = Utils.castView(view, R.id.login_header_layout, "field 'mHeaderLayout'", RelativeLayout.class);
    viewHeaderLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideKeyboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sign_in, "field 'mSignInButton' and method 'onSubmitForm'");
    target.mSignInButton = Utils.castView(view, R.id.button_sign_in, "field 'mSignInButton'", Button.class);
    viewSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitForm();
      }
    });
    // Views bound only to a field keep no extra reference here, since unbind has no listener to
    // remove from them.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mMDLogo = Utils.findRequiredViewAsType(source, R.id.image_md_logo, "field 'mMDLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.input_login, "field 'mInputLogin' and method 'login_change'");
    target.mInputLogin = Utils.castView(view, R.id.input_login, "field 'mInputLogin'", EditText.class);
    viewInputLogin = view;
    // Only onTextChanged forwards. It fires for programmatic setText too, so showLogin also hides
    // the error label.
    inputLoginTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.login_change();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(inputLoginTextWatcher);
    view = Utils.findRequiredView(source, R.id.input_password, "field 'mInputPassword' and method 'pass_change'");
    target.mInputPassword = Utils.castView(view, R.id.input_password, "field 'mInputPassword'", EditText.class);
    viewInputPassword = view;
    // This works the same way as the login watcher: every text change, including a change from
    // setText, calls pass_change and hides the error label.
    inputPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.pass_change();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(inputPasswordTextWatcher);
    target.mErrorLabel = Utils.findRequiredViewAsType(source, R.id.setup_error_label, "field 'mErrorLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_forgot_password, "field 'mForgotPassword' and method 'onForgotClick'");
    target.mForgotPassword = Utils.castView(view, R.id.login_forgot_password, "field 'mForgotPassword'", TextView.class);
    viewForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_create_account_button, "method 'onCreateClick'");
    viewCreateAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateClick();
      }
    });
    // The strings are resolved through the source view's context, so they follow that context's
    // locale and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.errorNotInternet = res.getString(R.string.error_not_internet);
    target.errorProfileNotFound = res.getString(R.string.error_profile_not_found);
    target.errorSignIn = res.getString(R.string.error_sign_in);
    target.accountExists = res.getString(R.string.account_already_exists);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the view fields can still be
    // set to null through the local.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mHeaderLayout = null;
    target.mSignInButton = null;
    target.mProgressBar = null;
    target.mMDLogo = null;
    target.mInputLogin = null;
    target.mInputPassword = null;
    target.mErrorLabel = null;
    target.mForgotPassword = null;

    viewHeaderLayout.setOnClickListener(null);
    viewHeaderLayout = null;
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;
    ((TextView) viewInputLogin).removeTextChangedListener(inputLoginTextWatcher);
    inputLoginTextWatcher = null;
    viewInputLogin = null;
    ((TextView) viewInputPassword).removeTextChangedListener(inputPasswordTextWatcher);
    inputPasswordTextWatcher = null;
    viewInputPassword = null;
    viewForgotPassword.setOnClickListener(null);
    viewForgotPassword = null;
    viewCreateAccount.setOnClickListener(null);
    viewCreateAccount = null;
  }
}
