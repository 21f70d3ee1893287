/*
 * Shows attachments in a vertical RecyclerView inside an inflated layout. The adapter owns the
 * list: addAttachment appends to it and notifies only the new position. Binding a row wires both
 * of its clicks to the listener held by the enclosing view. That listener is read when the click
 * happens, so setClickListener may be called after rows already exist.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.letter.Attachment;
import ua.belvavex.mdmaillite.util.FileSizeFormatter;

/**
 * List of attachments, one row each with its name and size. Tapping a row opens the attachment, the
 * share icon shares it; both go to the ClickListener.
 */
public class AttachmentView extends LinearLayout {

    @BindView(R.id.attachments_list)
    RecyclerView attachmentsList;

    private AttachmentAdapter adapter;
    private ClickListener listener;

    public AttachmentView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_attachments, this);
        ButterKnife.bind(this);
        adapter = new AttachmentAdapter();
        attachmentsList.setAdapter(adapter);
        // Without a layout manager the RecyclerView would lay out no rows.
        attachmentsList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends one row at the end of the list.
     */
    public void addAttachment(Attachment attachment) {
        adapter.items.add(attachment);
        // The new row's index is the size minus one; the third attachment, for example, goes in at
        // position 2, so only that row is bound and not the whole list.
        adapter.notifyItemInserted(adapter.items.size() - 1);
    }

    public interface ClickListener {
        void onOpen(Attachment attachment);

        void onShare(Attachment attachment);
    }

    /**
     * Not static, because rows report clicks to the enclosing view's listener.
     */
    class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {

        /**
         * Kept in insertion order, which is also the row order on screen.
         */
        private final List<Attachment> items = new ArrayList<>();

        @Override
        public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_attachment, parent, false);
            return new AttachmentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AttachmentViewHolder holder, int position) {
            // Captured by the click lambdas below. Because every bind replaces both listeners, a
            // recycled holder always reports the attachment it currently shows.
            final Attachment item = items.get(position);
            holder.name.setText(item.getFileName());
            // The index holds the attachment's size in bytes.
            holder.size.setText(FileSizeFormatter.formatFileSize(holder.itemView.getContext(), item.getFileSize()));
            // Both listeners are set on every bind, because holders are recycled and must drop the
            // handlers for the previous item.
            holder.itemView.setOnClickListener(view -> listener.onOpen(item));
            holder.share.setOnClickListener(view -> listener.onShare(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class AttachmentViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.attachment_name)
            TextView name;
            @BindView(R.id.attachment_size)
            TextView size;
            @BindView(R.id.attachment_share)
            ImageView share;

            AttachmentViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
