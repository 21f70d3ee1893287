/*
 * Connects EmailToDialog to its layout: it looks up each required view, stores it in the dialog's
 * fields, and wires the recipient field's text changes and the two buttons' clicks to the dialog's
 * handler methods. The views that carry listeners are also kept here, so unbind can detach those
 * listeners after clearing the fields; unbind works once per binding.
 */
package ua.belvavex.mdmaillite.ui.pay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ua.belvavex.mdmaillite.R;

public class EmailToDialog_ViewBinding implements Unbinder {
  private EmailToDialog target;

  /**
   * Held only for unbind, which removes the watcher and the click listeners from these exact
   * views.
   */
  private View recipientView;
  private TextWatcher recipientWatcher;
  private View sendButtonView;
  private View cancelButtonView;

  public EmailToDialog_ViewBinding(EmailToDialog target, View source) {
    this.target = target;

    View view;
    target.mAccountsLabel = Utils.findRequiredViewAsType(source, R.id.labelAccounts, "field 'mAccountsLabel'", TextView.class);
    target.mAccountsSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerAccounts, "field 'mAccountsSpinner'", Spinner.class);
    target.mRecipientLabel = Utils.findRequiredViewAsType(source, R.id.labelRecipient, "field 'mRecipientLabel'", TextInputLayout.class);
    // Looked up as a plain View first because it serves both as a field and as a listener source;
    // castView then checks its type.
    view = Utils.findRequiredView(source, R.id.textRecipient, "field 'mRecipientText' and method 'onRecipientChanged'");
    target.mRecipientText = Utils.castView(view, R.id.textRecipient, "field 'mRecipientText'", EditText.class);
    recipientView = view;
    // Only onTextChanged forwards to the dialog, so the send button updates on each change; the
    // other two callbacks do nothing.
    recipientWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onRecipientChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(recipientWatcher);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onSendClick'");
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
    sendButtonView = view;
    // The debouncing listener ignores further clicks until the main thread has finished with the
    // current one, so a quick double tap does not send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
    // The cancel button has no field in the dialog, so only its click handler is wired.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    EmailToDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountsLabel = null;
    target.mAccountsSpinner = null;
    target.mRecipientLabel = null;
    target.mRecipientText = null;
    target.mProgressBar = null;
    target.mBtnSend = null;

    ((TextView) recipientView).removeTextChangedListener(recipientWatcher);
    // Removing the watcher stops later text changes from calling into a dialog whose view fields
    // are now null.
    recipientWatcher = null;
    recipientView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
