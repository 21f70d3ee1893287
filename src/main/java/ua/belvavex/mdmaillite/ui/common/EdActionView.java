/*
 * Displays one EdAction as a collapsible card of label/value rows. setValues formats the action's
 * codes, numbers, dates, user, organization and reason and passes each to a setter that fills a
 * TextView; the document-number and reason setters also hide their rows when the value is empty.
 * Tapping the header flips the expanded flag and shows or hides the detail container. Tapping
 * either number row copies its value to the clipboard and confirms with a snackbar. All bound
 * views and strings exist only after ButterKnife.bind in init has run.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Date;

import app.exchange.model.EdAction;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.util.ClipboardHelper;
import ua.belvavex.mdmaillite.util.DateUtils;
import ua.belvavex.mdmaillite.util.SnackbarUtils;

public class EdActionView extends LinearLayout {

    // labels
    @BindView(R.id.ed_action_docCodeLabel) TextView       docCodeLabel;
    @BindView(R.id.ed_action_docCodeValue) TextView       docCodeValue;
    @BindView(R.id.ed_action_docInNumLabel) TextView      docInNumLabel;
    @BindView(R.id.ed_action_docInNumValue) TextView      docInNumValue;
    @BindView(R.id.ed_action_docInModifiedLabel) TextView docInModifiedLabel;
    @BindView(R.id.ed_action_docInModifiedValue) TextView docInModifiedValue;
    @BindView(R.id.ed_action_docInIdLabel) TextView       docInIdLabel;
    @BindView(R.id.ed_action_docInIdValue) TextView       docInIdValue;
    @BindView(R.id.ed_action_docNumberGroup) LinearLayout docNumberGroup;
    @BindView(R.id.ed_action_docNumberLabel) TextView     docNumberLabel;
    @BindView(R.id.ed_action_docNumberValue) TextView     docNumberValue;
    @BindView(R.id.ed_action_actionCodeLabel) TextView    actionCodeLabel;
    @BindView(R.id.ed_action_actionCodeValue) TextView    actionCodeValue;
    @BindView(R.id.ed_action_actionDateLabel) TextView    actionDateLabel;
    @BindView(R.id.ed_action_actionDateValue) TextView    actionDateValue;
    @BindView(R.id.ed_action_userNameLabel) TextView      userNameLabel;
    @BindView(R.id.ed_action_userNameValue) TextView      userNameValue;
    @BindView(R.id.ed_action_orgCodeNameLabel) TextView   orgCodeNameLabel;
    @BindView(R.id.ed_action_orgCodeNameValue) TextView   orgCodeNameValue;
    @BindView(R.id.ed_action_reasonLabel) TextView        reasonLabel;
    @BindView(R.id.ed_action_reasonValue) TextView        reasonValue;

    // header & expander
    @BindView(R.id.ed_action_expand_items) LinearLayout mExpandItems;
    /**
     * Header chevron; its image follows the expanded flag.
     */
    @BindView(R.id.ed_action_icon_expand) AppCompatImageView icon_expand;

    // data
    private boolean expanded;
    /**
     * Optional snackbar parent set by setAnchorView. While it is null, copy confirmations attach
     * to the root view.
     */
    private View anchorView;

    private ClipboardHelper clipboard;

    public EdActionView(final Context context) {
        super(context);
        init();
    }

    public EdActionView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Starts collapsed. refreshExpandState at the end of init applies this to the views, which
        // exist only after ButterKnife.bind.
        expanded = false;
        LayoutInflater.from(getContext()).inflate(R.layout.view_ed_action, this);
        ButterKnife.bind(this);

        clipboard = ClipboardHelper.getInstance(getContext());

        refreshExpandState();
    }

    @BindString(R.string.message_copied_he) String message_copied_he;

    @OnClick(R.id.ed_action_docInNumGroup)
    void onInNumGroupClick() {
        // Copies with an empty clip label. The confirmation uses the label's hint as a prefix when
        // there is one: hint "Number" and copied string "Copied" give "Number - copied". A null or
        // empty hint shows the copied string alone.
        clipboard.copyText("", docInNumValue.getText().toString());
        String message = docInNumLabel.getHint() == null || "".equals(docInNumLabel.getHint().toString()) ? message_copied_he : docInNumLabel.getHint().toString() + " - " + message_copied_he.toLowerCase();
        SnackbarUtils.makeSnackbar(anchorView != null ? anchorView : getRootView(), message).show();
    }

    @OnClick(R.id.ed_action_docNumberGroup)
    void onNumberGroupClick() {
        // Same copy-and-confirm flow as the incoming-number row, using the document-number label's
        // hint.
        clipboard.copyText("", docNumberValue.getText().toString());
        String message = docNumberLabel.getHint() == null || "".equals(docNumberLabel.getHint().toString()) ? message_copied_he : docNumberLabel.getHint().toString() + " - " + message_copied_he.toLowerCase();
        SnackbarUtils.makeSnackbar(anchorView != null ? anchorView : getRootView(), message).show();
    }

    @OnClick(R.id.ed_action_title_group)
    void onHeaderClick() {
        expanded = !expanded;
        refreshExpandState();
    }

    private void refreshExpandState() {
        if (expanded) {
            expand();
        } else {
            collapse();
        }
    }

    public void expand() {
        // The chevron points down while details are shown and left while they are hidden. GONE
        // also frees their layout space.
        icon_expand.setImageResource(R.drawable.ic_chevron_down);
        mExpandItems.setVisibility(VISIBLE);
    }

    public void collapse() {
        icon_expand.setImageResource(R.drawable.ic_chevron_left);
        mExpandItems.setVisibility(GONE);
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    public void setDocCode(String docCodeValue) {
        this.docCodeValue.setText(docCodeValue);
    }

    public void setDocInNum(String locDocNum) {
        this.docInNumValue.setText(locDocNum);
    }

    public void setDocInModified(Date docLocModified) {
        this.docInModifiedValue.setText( DateUtils.formatDateTime(docLocModified));
    }

    public void setDocInId(String docInId) {
        this.docInIdValue.setText(docInId);
    }

    public void setDocNumber(String docNumber){
        // Only the exact empty string hides the row. null takes the else branch and shows the
        // label with an empty value.
        if("".equals(docNumber)) {
            docNumberLabel.setVisibility(GONE);
            docNumberValue.setVisibility(GONE);
        }
        else {
            docNumberLabel.setVisibility(VISIBLE);
            docNumberValue.setVisibility(VISIBLE);
            docNumberValue.setText(docNumber);
        }
    }

    public void setActionCode(String actionCode) {
        this.actionCodeValue.setText(actionCode);
    }

    /**
     * A null or 0 color (no action setting matched) leaves whatever color the view already had.
     */
    public void setActionCodeWithColor(String actionCode, Integer color) {
        this.actionCodeValue.setText(actionCode);
        if (color!=null && color!=0) {
            this.actionCodeValue.setTextColor(color);
        }
    }

    public void setActionDate(Date actionDate) {
        this.actionDateValue.setText( DateUtils.formatDateTime(actionDate));
    }

    public void setUserName(final String userName) {
        this.userNameValue.setText(userName);
    }

    public void setOrgNameCode(String orgNameCode) {
        this.orgCodeNameValue.setText(orgNameCode);
    }

    public void setReasonWithColor(final String reason, Integer color) {
        // Unlike setDocNumber, null counts as empty here and hides the row.
        if (reason == null || "".equals(reason)) {
            reasonLabel.setVisibility(GONE);
            reasonValue.setVisibility(GONE);
        } else {
            reasonLabel.setVisibility(VISIBLE);
            reasonValue.setVisibility(VISIBLE);
            reasonValue.setText(reason);
            // Same color rule as setActionCodeWithColor: null or 0 keeps the previous text color.
            if (color!=null && color!=0) {
                reasonValue.setTextColor(color);
            }
        }
    }

    public void setValues(EdAction action) {
        // resolveLookups runs only when both descriptions are missing. If either is already
        // present it is not called, and a still-missing description falls back to the bare code
        // below.
        if (action.getDocDescription() == null && action.getActionDescription() == null) {
            action.resolveLookups(getContext());
        }

        if (action.getDocDescription() != null) {
            // With a description the code is prefixed, so code 12 and description "Invoice" give
            // "12 - Invoice". Without one, only the number is shown.
            this.setDocCode(action.getDocCode() + " - " + action.getDocDescription());
        } else {
            this.setDocCode(Short.toString(action.getDocCode()));
        }
        this.setDocInNum(action.getDocInNumber());
        this.setDocInModified(action.getDocInModified());
        this.setDocInId(Integer.toString(action.getDocInId()));
        this.setDocNumber(action.getDocNumber());
        if (action.getActionDescription() != null) {
            this.setActionCodeWithColor(action.getActionCode() + " - " + action.getActionDescription(), action.getActionColor());
        } else {
            this.setActionCodeWithColor(Short.toString(action.getActionCode()), action.getActionColor());
        }
        // Action codes 2 and 4 hide the whole document-number group. This runs after setDocNumber,
        // so it overrides the label and value visibility set there.
        if (action.getActionCode() == 2 || action.getActionCode() == 4) {
            this.docNumberGroup.setVisibility(GONE);
        } else {
            this.docNumberGroup.setVisibility(VISIBLE);
        }
        this.setActionDate(action.getActionDate());
        this.setUserName(action.getUserName());
        this.setOrgNameCode(action.getOrgCode() + " - " + action.getOrgName());
        // The reason text takes the same color as the action code.
        this.setReasonWithColor(action.getReason(), action.getActionColor());
    }
}
