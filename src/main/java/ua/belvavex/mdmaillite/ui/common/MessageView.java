package ua.belvavex.mdmaillite.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.nio.charset.StandardCharsets;

import timber.log.Timber;

import app.mail.model.Mailbox;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.util.DateUtils;

/**
 * Expandable view that shows a single message.
 */
public class MessageView extends RelativeLayout {

    //UI components
    @BindView(R.id.message_subject) TextView message_subject;
    @BindView(R.id.message_sender_label) TextView message_sender_label;
    @BindView(R.id.message_sender) TextView message_sender;
    @BindView(R.id.message_recipient_label) TextView message_recipient_label;
    @BindView(R.id.message_recipient) TextView message_recipient;
    @BindView(R.id.message_date) TextView message_date;
    @BindView(R.id.message_text) TextView message_text;
    @BindView(R.id.message_html) WebView message_html;
    @BindView(R.id.message_image) AppCompatImageView message_image;
    @BindView(R.id.divider2) View divider2;

    /**
     * Set true by setText only when a non-blank body was shown. While true, collapse() keeps
     * divider2 visible.
     */
    private boolean hasContent = false;

    /**
     * Instantiates a new message view.
     *
     * @param context the context
     */
    public MessageView(Context context) {
        super(context);
        initView();
    }

    /**
     * Instantiates a new message view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates view_message into this layout before binding, because ButterKnife can only find
     * views that already exist.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_message, this);
        ButterKnife.bind(this);
        onViewReady();
    }

    /**
     * Expand message view.
     */
    public void expand() {
        // The expanded state shows the header rows, allows 3 subject lines and 100 body lines, and
        // points the chevron down.
        message_subject.setMaxLines(3);
        message_sender_label.setVisibility(View.VISIBLE);
        message_sender.setVisibility(View.VISIBLE);
        message_recipient_label.setVisibility(View.VISIBLE);
        message_recipient.setVisibility(View.VISIBLE);
        message_date.setVisibility(View.VISIBLE);
        message_text.setMaxLines(100);
        message_image.setImageResource(R.drawable.ic_chevron_down);
        divider2.setVisibility(View.VISIBLE);
    }

    /**
     * Checks if is expanded.
     *
     * @return true, if is expanded
     */
    public boolean isExpanded() {
        // isShown is false unless this view and every ancestor are visible and attached, so a
        // detached or hidden view reports collapsed.
        return message_sender.isShown();
    }

    /**
     * Collapse message view.
     */
    public void collapse() {
        // The collapsed state allows 1 subject line and 5 body lines, hides the header rows and
        // points the chevron left.
        message_subject.setMaxLines(1);
        message_sender_label.setVisibility(View.GONE);
        message_sender.setVisibility(View.GONE);
        message_recipient_label.setVisibility(View.GONE);
        message_recipient.setVisibility(View.GONE);
        message_date.setVisibility(View.GONE);
        message_text.setMaxLines(5);
        message_image.setImageResource(R.drawable.ic_chevron_left);
        // divider2 stays visible when collapsed only if a body is shown, so it never separates the
        // header from nothing.
        if (!hasContent) {
            divider2.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the header switches between the two states, using isExpanded to decide the
     * direction.
     */
    @OnClick(R.id.message_top)
    public void onActionButtonClick() {
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }

    private void onViewReady() {
        //Custom initialization
    }

    /**
     * Sets the expand view.
     *
     * @param b the new expand view
     */
    public void setExpandView(boolean b) {
        // false collapses and true expands. Either call resets every header row, not only the
        // chevron.
        if (!b) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Sets the recipient.
     *
     * @param s the new recipient
     */
    public void setRecipient(String s) {
        message_recipient.setText(s);
    }

    /**
     * Sets the text.
     *
     * @param text the new text
     */
    public void setText(String text) {
        // A null, empty or whitespace-only body takes the else branch and hides both body views.
        if (text != null && !"".equals(text.trim())
            ) {
            // Any of these three markers sends the body to the WebView. Anything else is shown as
            // plain text.
            if (text.contains("<html") || text.contains("<div") || text.contains("<br>")) {
                // A fragment without an html tag gets a charset meta and then a style prepended,
                // so the style ends up first. For example, "a<br>b" becomes "<style>…</style><meta
                // …>a<br>b".
                if (!text.contains("<html")) {
                    text = "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">" + text;
                    text = "<style>*{font-family:sans-serif}</style>" + text;
                }
                // The page goes as base64 of its utf-8 bytes, so '#' and '%' are not read as URL
                // parts, and the MIME type names utf-8 so non-ASCII text is decoded consistently.
                message_html.loadData(Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
                message_html.setVisibility(View.VISIBLE);
                message_html.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Once loading ends, the WebView's minimum height is pinned to its height
                        // at that moment.
                        message_html.setMinimumHeight(view.getHeight());
                        Timber.d("onPageFinished %s", view.getHeight());
                    }
                });
                message_text.setVisibility(View.GONE);
            } else {
                message_text.setText(text);
                message_text.setVisibility(View.VISIBLE);
                message_html.setVisibility(View.GONE);
            }
            // Any shown body makes divider2 visible, whether the view is expanded or collapsed.
            divider2.setVisibility(View.VISIBLE);
            hasContent = true;
        } else {
            message_html.setVisibility(View.GONE);
            message_text.setVisibility(View.GONE);
            // An expanded view keeps divider2 visible even without a body. Only a collapsed one
            // hides it.
            if (!isExpanded()) {
                divider2.setVisibility(View.GONE);
            }
            hasContent = false;
        }
    }

    /**
     * Sets the value.
     *
     * @param message the new value
     */
    public void setValue(Message2 message) {
        // Records in Crashlytics whether this call received null. A null message leaves every
        // field as it was.
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
            .setCustomKey("message is null", message == null);
        if (message != null) {
            message_subject.setText(message.getSubject());
            Mailbox sender = message.getFromAddress();
            // With no sender, the sender field keeps whatever text it showed before.
            if (sender != null) {
                message_sender.setText(sender.getEmail());
            }
            // A letter stored without this date keeps the date field as it was.
            if (message.getSentDate() != null) {
                message_date.setText(DateUtils.formatTime(message.getSentDate()));
            }
            setText(message.getText());
        }
    }
}
