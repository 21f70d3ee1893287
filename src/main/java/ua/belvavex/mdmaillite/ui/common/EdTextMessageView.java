/*
 * Shows a single text message, copies it to the clipboard when it is tapped and confirms the copy
 * with a snackbar. setValues puts the trimmed text in place, and setAnchorView can choose the view
 * the snackbar attaches to.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.exchange.model.EdTextMessage;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.util.ClipboardHelper;
import ua.belvavex.mdmaillite.util.SnackbarUtils;

public class EdTextMessageView extends LinearLayout {

    @BindString(R.string.message_copied_it)
    String message_copied_it;

    @BindView(R.id.ed_message_text)
    TextView messageText;

    private View anchorView;

    private ClipboardHelper clipboard;

    public EdTextMessageView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_ed_text_message, this);
        ButterKnife.bind(this);
        clipboard = ClipboardHelper.getInstance(getContext());
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    @OnClick(R.id.ed_message_text)
    void onTextClick() {
        clipboard.copyText("", messageText.getText().toString());
        // If the text view has a non-empty hint, the confirmation reads the hint, then a dash,
        // then the copied message in lower case; otherwise it is the copied message alone.
        String messageWithHint = messageText.getHint() != null && !"".equals(messageText.getHint().toString()) ?
                messageText.getHint().toString() + " - " + message_copied_it.toLowerCase() :
                message_copied_it;
        // When no anchor has been set, the snackbar attaches to the root view.
        SnackbarUtils.makeSnackbar((anchorView == null) ? getRootView() : anchorView, messageWithHint).show();
    }

    public void setValues(EdTextMessage value) {
        // Leading and trailing whitespace is trimmed before display, so the text copied on a tap
        // is trimmed as well.
        messageText.setText(value.getText().trim());
    }
}
