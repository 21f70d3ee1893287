/*
 * Binds FeedbackActivity's toolbar and message field, and connects message edits to enableSendBtn
 * through a text watcher. The view and the watcher are kept in fields so that unbind can remove
 * exactly that listener and clear all references.
 */
package ua.belvavex.mdmaillite.ui.feedback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Held so that unbind can detach the watcher from the same view it was added to.
   */
  private View feedbackMessageView;

  private TextWatcher feedbackMessageTextWatcher;

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Found as a plain View first, because the same view serves both the field and the method
    // binding; only then is it cast to EditText.
    view = Utils.findRequiredView(source, R.id.feedback_message, "field 'mFeedbackMessage' and method 'enableSendBtn'");
    target.mFeedbackMessage = Utils.castView(view, R.id.feedback_message, "field 'mFeedbackMessage'", EditText.class);
    feedbackMessageView = view;
    feedbackMessageTextWatcher = new TextWatcher() {
      // Only this callback does work: each change, including one made by setText, re-evaluates the
      // send button.
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.enableSendBtn();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(feedbackMessageTextWatcher);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFeedbackMessage = null;

    ((TextView) feedbackMessageView).removeTextChangedListener(feedbackMessageTextWatcher);
    feedbackMessageTextWatcher = null;
    feedbackMessageView = null;
  }
}
