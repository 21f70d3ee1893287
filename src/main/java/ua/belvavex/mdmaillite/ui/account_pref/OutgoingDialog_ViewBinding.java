/*
 * Connects OutgoingDialog's annotated fields and handlers to the inflated layout. The constructor
 * looks up each required view by id, casts it to the declared type and stores it in the dialog. It
 * also attaches listeners that forward to onItemSelected, onRequireLoginClick, onDoneClick and
 * onCancelClick. The four views that receive listeners are kept here so that unbind can detach
 * them. unbind can run only once: it clears the target, so a second call throws
 * IllegalStateException.
 */
package ua.belvavex.mdmaillite.ui.account_pref;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.ui.mail.AuthenticationView;

public class OutgoingDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  private OutgoingDialog target;

  private View securityView;

  private View requireLoginView;

  private View doneView;

  private View cancelView;

  public OutgoingDialog_ViewBinding(final OutgoingDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type fails here, with the quoted description naming the field in
    // the error.
    target.textUsername = Utils.findRequiredViewAsType(source, R.id.account_username, "field 'textUsername'", EditText.class);
    target.textPassword = Utils.findRequiredViewAsType(source, R.id.regular_password, "field 'textPassword'", EditText.class);
    target.textServer = Utils.findRequiredViewAsType(source, R.id.account_server, "field 'textServer'", EditText.class);
    target.textPort = Utils.findRequiredViewAsType(source, R.id.account_port, "field 'textPort'", EditText.class);
    // The spinner is looked up once and used both as the field and as the source of selection
    // events.
    view = Utils.findRequiredView(source, R.id.account_security_type, "field 'spinnerSecurity' and method 'onItemSelected'");
    target.spinnerSecurity = Utils.castView(view, R.id.account_security_type, "field 'spinnerSecurity'", Spinner.class);
    securityView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; selecting nothing does nothing.
        target.onItemSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.account_require_login, "field 'requireLogin' and method 'onRequireLoginClick'");
    target.requireLogin = Utils.castView(view, R.id.account_require_login, "field 'requireLogin'", SwitchCompat.class);
    requireLoginView = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequireLoginClick();
      }
    });
    target.labelUsername = Utils.findRequiredViewAsType(source, R.id.account_username_label, "field 'labelUsername'", TextView.class);
    target.viewAuth = Utils.findRequiredViewAsType(source, R.id.authentication_view, "field 'viewAuth'", AuthenticationView.class);
    // Done and Cancel only need handlers, so no dialog field is assigned for them.
    view = Utils.findRequiredView(source, R.id.done, "method 'onDoneClick'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    OutgoingDialog target = this.target;
    // Checked before anything is cleared, so a repeated unbind leaves the fields as they are and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textUsername = null;
    target.textPassword = null;
    target.textServer = null;
    target.textPort = null;
    target.spinnerSecurity = null;
    target.requireLogin = null;
    target.labelUsername = null;
    target.viewAuth = null;

    ((AdapterView<?>) securityView).setOnItemSelectedListener(null);
    securityView = null;
    // Listeners are removed so that these views stop referring to the dialog through the handlers.
    requireLoginView.setOnClickListener(null);
    requireLoginView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
