/*
 * Shows a collapsible list of document errors: a header with a chevron icon above a RecyclerView
 * of error rows. setValues has the protocol resolve its errors against the context, passes the
 * resulting list to the nested adapter and refreshes it. Tapping the header flips the expanded
 * flag, which changes the chevron and, through the adapter's own flag, how many lines each error
 * text may take. The view and the adapter each keep an expanded flag, and only updateView copies
 * the first into the second.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.exchange.model.DocTestProtocol;
import app.exchange.model.ErrorItem;

import ua.belvavex.mdmaillite.R;

public class EdErrorView extends LinearLayout {
    @BindView(R.id.ed_error_icon_expand)
    AppCompatImageView icon_expand;

    @BindView(R.id.ed_error_list)
    RecyclerView errorList;

    private ErrorAdapter adapter;
    /**
     * Starts false, so the first updateView shows the left chevron and three-line error texts.
     */
    private boolean expanded = false;

    public EdErrorView(Context context) {
        super(context);
        initView();
    }

    public EdErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflation must come before binding, because the bound views only exist once the layout
        // is added to this view.
        inflate(getContext(), R.layout.view_ed_error, this);
        ButterKnife.bind(this);
        adapter = new ErrorAdapter();
        errorList.setAdapter(adapter);
        errorList.setLayoutManager(new LinearLayoutManager(getContext()));
        updateView();
    }

    @OnClick(R.id.ed_error_title_group)
    void onHeaderClick() {
        expanded = !expanded;
        updateView();
    }

    private void updateView() {
        if (expanded) {
            icon_expand.setImageResource(R.drawable.ic_chevron_down);
            adapter.setExpanded(true);
        } else {
            icon_expand.setImageResource(R.drawable.ic_chevron_left);
            adapter.setExpanded(false);
        }
        // A full refresh rebinds every visible row with the new line limit; setting the flag alone
        // changes nothing on screen.
        adapter.notifyDataSetChanged();
    }

    public static class ErrorAdapter extends RecyclerView.Adapter<ErrorAdapter.ErrorViewHolder> {

        /**
         * setItems replaces this as a whole and keeps the caller's list itself, so later changes
         * to that list appear on the next refresh.
         */
        private List<ErrorItem> items = new ArrayList<>();

        private boolean expanded = false;

        ErrorAdapter() {
        }

        @Override
        public ErrorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ed_error, parent, false);
            return new ErrorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ErrorViewHolder holder, int position) {
            ErrorItem item = items.get(position);
            holder.textValue.setText(item.getText());

            // Expanded rows allow up to ten lines of error text, collapsed rows three.
            if (expanded) {
                holder.textValue.setMaxLines(10);
            } else {
                holder.textValue.setMaxLines(3);
            }

            // With a resolved text, level 2 and text Warning show as 2 - Warning; without one,
            // only the number is shown, so 2 stays 2 under the fixed US locale.
            if (item.getResolvedText() != null) {
                holder.levelValue.setText(item.getLevel() + " - " + item.getResolvedText());
            } else {
                holder.levelValue.setText(String.format(Locale.US, "%01d", item.getLevel()));
            }
            // Both branches set visibility explicitly because row views are reused: a row hidden
            // for an item without a place must be shown again when it is rebound to an item that
            // has one.
            if (item.getPlace() == null) {
                holder.placeLabel.setVisibility(View.GONE);
                holder.placeValue.setVisibility(View.GONE);
            } else {
                holder.placeLabel.setVisibility(View.VISIBLE);
                holder.placeValue.setVisibility(View.VISIBLE);
                holder.placeValue.setText(item.getPlace());
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Does not refresh the list itself; setValues calls notifyDataSetChanged right after it.
         */
        void setItems(List<ErrorItem> items) {
            this.items = items;
        }

        void setExpanded(boolean b) {
            expanded = b;
        }

        static class ErrorViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.ed_error_textLabel)
            TextView textLabel;

            @BindView(R.id.ed_error_textValue)
            TextView textValue;

            @BindView(R.id.ed_error_levelLabel)
            TextView levelLabel;

            @BindView(R.id.ed_error_levelValue)
            TextView levelValue;

            @BindView(R.id.ed_error_placeLabel)
            TextView placeLabel;

            @BindView(R.id.ed_error_placeValue)
            TextView placeValue;

            ErrorViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    public void setValues(DocTestProtocol errors) {
        // Errors are resolved before the list is read, so rows can show resolved texts next to the
        // levels.
        errors.resolveErrors(getContext());
        adapter.setItems(errors.getErrors());
        adapter.notifyDataSetChanged();
    }

}
