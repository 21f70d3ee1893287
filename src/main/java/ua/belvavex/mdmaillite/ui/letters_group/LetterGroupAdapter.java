/*
 * Shows a list of group entries in a RecyclerView, one row per item, and turns row taps into a
 * stream. onBindViewHolder picks each row's label and colour from its item and attaches a click
 * listener that pushes the item into clickSubject. Callers read that stream through groupClicks().
 * setGroups replaces the list as a whole, and clearSelection changes the held items in place.
 * Neither one refreshes rows, so the caller must notify the adapter afterwards.
 */
package ua.belvavex.mdmaillite.ui.letters_group;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.PublishSubject;

import app.settings.XmlSettingsLoader;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.letter.ServerEndpoint;

public class LetterGroupAdapter extends RecyclerView.Adapter<LetterGroupAdapter.LetterGroupViewHolder> {

    /**
     * A PublishSubject delivers a tap only to subscribers present at that moment; earlier taps are
     * not replayed.
     */
    private final PublishSubject<ServerEndpoint> clickSubject = PublishSubject.create();

    private List<ServerEndpoint> groups = new ArrayList<>();

    @Inject
    LetterGroupAdapter() {
    }

    @Override
    public void onBindViewHolder(LetterGroupViewHolder holder, int position) {
        final ServerEndpoint group = groups.get(position);
        final Context context = holder.itemView.getContext();

        // The marker view follows isUnread(). clearSelection() resets that flag on every item.
        holder.newMarker.setVisibility(group.isUnread() ? View.VISIBLE : View.GONE);

        // A non-null imfxId is used as the label, in the layout's text colour. Otherwise the imfxAction is
        // looked up as an action setting, and if none matches, the bare action number is shown in
        // the secondary text colour.
        if (group.getImfxId() != null) {
            holder.subject.setText(group.getImfxId());
            holder.subject.setTextColor(holder.defaultTextColor);
        } else {
            XmlSettingsLoader.ActionSetting action = XmlSettingsLoader.findAction(context, group.getImfxAction());
            if (action != null) {
                holder.subject.setText(action.name);
                holder.subject.setTextColor(action.color);
            } else {
                holder.subject.setText(String.valueOf(group.getImfxAction()));
                holder.subject.setTextColor(ContextCompat.getColor(context, R.color.secondaryText));
            }
        }

        holder.count.setText(String.valueOf(group.getCount()));

        // The listener captures this row's item, so a recycled holder gets a fresh listener on
        // each bind and never reports the item it showed before.
        holder.itemView.setOnClickListener(view -> emitGroupClick(group, view));
    }

    @Override
    public LetterGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false);
        return new LetterGroupViewHolder(itemView);
    }

    private void emitGroupClick(ServerEndpoint groupFolder, View view) {
        clickSubject.onNext(groupFolder);
    }

    public Observable<ServerEndpoint> groupClicks() {
        return clickSubject.asObservable();
    }

    public void clearSelection() {
        for(ServerEndpoint it:groups)
            it.setUnread(false);
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list or its items
     * appear on the next bind.
     */
    public void setGroups(List<ServerEndpoint> groups) {
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        // Covers setGroups(null); the list starts out empty, so the count starts at 0.
        return groups != null ? groups.size() : 0;
    }

    static class LetterGroupViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_group_subject)
        TextView subject;
        @BindView(R.id.item_group_numbers)
        TextView count;
        @BindView(R.id.item_group_new)
        View newMarker;

        final ColorStateList defaultTextColor;

        LetterGroupViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Captured right after binding, before any bind changes the colour, so a row that
            // switches back to an imfxId label gets the layout's colour again.
            defaultTextColor = subject.getTextColors();
        }
    }
}
