/*
 * Displays one response record as labelled text rows under a header, with the detail rows folded
 * away until the header is tapped. setValues fills every value row from the response, and first
 * asks the response to resolve its action description when none is set. The individual setters can
 * also be called on their own. A header tap flips the expanded flag, and updateExpandState then
 * calls expand or collapse to switch the chevron and the visibility of the detail container.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Date;

import app.exchange.model.EdResponse;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.util.DateUtils;

public class EdResponseView extends LinearLayout {

    @BindView(R.id.ed_response_senderLabel)
    TextView senderLabel;

    @BindView(R.id.ed_response_senderValue)
    TextView senderValue;

    @BindView(R.id.ed_response_messageIdLabel)
    TextView messageIdLabel;

    @BindView(R.id.ed_response_messageIdValue)
    TextView messageIdValue;

    @BindView(R.id.ed_response_fileNameLabel)
    TextView fileNameLabel;

    @BindView(R.id.ed_response_fileNameValue)
    TextView fileNameValue;

    @BindView(R.id.ed_response_actionCodeLabel)
    TextView actionCodeLabel;

    @BindView(R.id.ed_response_actionCodeValue)
    TextView actionCodeValue;

    @BindView(R.id.ed_response_actionDateLabel)
    TextView actionDateLabel;

    @BindView(R.id.ed_response_actionDateValue)
    TextView actionDateValue;

    @BindView(R.id.ed_response_userNameLabel)
    TextView userNameLabel;

    @BindView(R.id.ed_response_userNameValue)
    TextView userNameValue;

    @BindView(R.id.ed_response_orgCodeNameLabel)
    TextView orgCodeNameLabel;

    @BindView(R.id.ed_response_orgCodeNameValue)
    TextView orgCodeNameValue;

    @BindView(R.id.ed_response_expand_items)
    LinearLayout mExpandItems;

    @BindView(R.id.ed_response_icon_expand)
    AppCompatImageView icon_expand;

    /**
     * Starts false, so the view opens with its details hidden.
     */
    private boolean expanded = false;

    public EdResponseView(Context context) {
        super(context);
        initView();
    }

    public EdResponseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_ed_response, this);
        // Must follow inflate, because the bound views come from that layout.
        ButterKnife.bind(this);
        updateExpandState();
    }

    @OnClick(R.id.ed_response_title_group)
    void onHeaderClick() {
        expanded = !expanded;
        updateExpandState();
    }

    private void updateExpandState() {
        if (expanded) {
            expand();
        } else {
            collapse();
        }
    }

    /**
     * Neither expand nor collapse changes the expanded flag, so after a direct call the next
     * header tap still toggles from the flag's old value.
     */
    public void expand() {
        icon_expand.setImageResource(R.drawable.ic_chevron_down);
        mExpandItems.setVisibility(View.VISIBLE);
    }

    public void collapse() {
        icon_expand.setImageResource(R.drawable.ic_chevron_left);
        // GONE rather than INVISIBLE, so the hidden rows take up no space in the layout.
        mExpandItems.setVisibility(View.GONE);
    }

    public void setActionCode(String text) {
        actionCodeValue.setText(text);
    }

    public void setActionDate(Date date) {
        // The shown text comes from DateUtils.formatDateTime; the date is passed on unchanged.
        actionDateValue.setText(DateUtils.formatDateTime(date));
    }

    public void setFileName(String text) {
        fileNameValue.setText(text);
    }

    public void setMessageId(String text) {
        messageIdValue.setText(text);
    }

    public void setOrgNameCode(String text) {
        orgCodeNameValue.setText(text);
    }

    public void setSender(String text) {
        senderValue.setText(text);
    }

    public void setUserName(String text) {
        userNameValue.setText(text);
    }

    public void setValues(EdResponse response) {
        // Resolution runs only when no description is present yet, so a description already set on
        // the response is kept.
        if (response.getActionDescription() == null) {
            response.resolveActionDescription(getContext());
        }

        setSender(response.getSender());
        setMessageId(response.getMessageId());
        setFileName(response.getFileName());
        // Action code 3 with the description Accepted shows as 3 - Accepted; without a
        // description, only 3 is shown.
        if (response.getActionDescription() != null) {
            setActionCode(response.getActionCode() + " - " + response.getActionDescription());
        } else {
            setActionCode(Short.toString(response.getActionCode()));
        }

        setActionDate(response.getActionDate());
        setUserName(response.getUserName());
        // Org code and name are joined the same way, so 1024 and Main Office give 1024 - Main
        // Office.
        setOrgNameCode(Long.toString(response.getOrgCode()) + " - " + response.getOrgName());
    }
}
