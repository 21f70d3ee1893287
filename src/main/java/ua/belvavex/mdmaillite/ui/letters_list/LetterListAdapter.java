/*
 * Drives a RecyclerView of letters and turns row events into two streams: itemClicks for taps and
 * removals for confirmed deletions. A removal has two steps. scheduleRemoval stores a timer in
 * pendingRemovals and redraws the row in a red undo state; the undo button cancels the timer,
 * while a timeout calls finalizeRemoval, which emits the letter. The caller then deletes the
 * letter and calls removeItem to drop the row. pendingRemovals is a HashMap keyed by the letter,
 * so Message2 equality decides which row counts as pending.
 */
package ua.belvavex.mdmaillite.ui.letters_list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import app.settings.XmlSettingsLoader;

import rx.Observable;
import rx.subjects.PublishSubject;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.util.DateUtils;

public class LetterListAdapter extends RecyclerView.Adapter<LetterListAdapter.LetterViewHolder> {

    private final Context context;
    /**
     * As PublishSubjects, these deliver only the events emitted after a subscriber joins; earlier
     * clicks and removals are not replayed.
     */
    private final PublishSubject<Message2> clickSubject = PublishSubject.create();
    private final PublishSubject<Message2> removalSubject = PublishSubject.create();
    /**
     * A Handler built without a Looper uses the creating thread's looper, so undo timeouts run on
     * that thread.
     */
    private final Handler handler = new Handler();

    /**
     * setLetters stores the caller's list as it is, so the caller must call a notify method
     * afterwards.
     */
    private List<Message2> letters;

    /**
     * A letter is in the undo state exactly while it has an entry here; the value is its timer,
     * kept so undo can cancel it.
     */
    private final Map<Message2, Runnable> pendingRemovals;
    /**
     * Checked by action number before the slower findAction lookup.
     */
    private final SparseArray<XmlSettingsLoader.ActionSetting> actionInfoCache;
    /**
     * Style 2 fills code1e, and style 1 fills code1s in parentheses.
     */
    private int codeStyle;
    @Inject
    LetterListAdapter(Context context) {
        this.context = context;
        this.letters = new ArrayList<>();

        this.pendingRemovals = new HashMap<>();
        this.actionInfoCache = new SparseArray<>();
        this.codeStyle = 2;
    }

    /**
     * Removing the entry and cancelling the timer together ensures finalizeRemoval never runs for
     * this letter. The redraw then finds the row by indexOf and shows it in its normal state.
     */
    private void onUndoClicked(Message2 item, View view) {
        Runnable pendingRemovalRunnable = pendingRemovals.get(item);
        pendingRemovals.remove(item);
        if (pendingRemovalRunnable != null) handler.removeCallbacks(pendingRemovalRunnable);
        notifyItemChanged(letters.indexOf(item));
    }

    private void onItemClicked(Message2 item, View view) {
        clickSubject.onNext(item);
    }

    private void onUndoTimeout(Message2 item) {
        finalizeRemoval(item);
    }

    /**
     * This completes the final step in the removal of the item
     * 'called when the countdown is over'
     */
    private void finalizeRemoval(Message2 item) {
        // The entry is removed before emitting, so the letter is no longer pending. It stays in
        // letters until removeItem is called.
        pendingRemovals.remove(item);
        removalSubject.onNext(item);
    }

    public Observable<Message2> itemClicks() {
        return clickSubject.asObservable();
    }

    public Observable<Message2> removals() {
        return removalSubject.asObservable();
    }

    public boolean isPendingRemoval(int position) {
        // A negative position such as RecyclerView.NO_POSITION (-1) returns false instead of
        // indexing the list.
        return position >= 0 && pendingRemovals.keySet().contains(letters.get(position));
    }

    @Override
    public void onBindViewHolder(final LetterViewHolder holder, int position) {

        final Message2 item = letters.get(position);

        // Rows are recycled, so every branch sets the background, the undo button and the click
        // listener again.
        if (pendingRemovals.containsKey(item)) {
            // we need to show the "undo" state of the row
            holder.itemView.setBackgroundColor(Color.RED);
            holder.hideContent();
            holder.undoButton.setVisibility(View.VISIBLE);
            // The lambda captures the letter bound now, so undo applies to that letter even if the
            // row is later rebound.
            holder.undoButton.setOnClickListener(view -> onUndoClicked(item, view));
            holder.itemView.setOnClickListener(null);
        } else {
            // we need to show the "normal" state
            holder.itemView.setBackgroundColor(Color.WHITE);
            // Restoring runs before the per-field updates below, so those updates win over any
            // restored visibility.
            holder.restoreContent();
            holder.undoButton.setVisibility(View.GONE);
            holder.undoButton.setOnClickListener(null);

            // A subject made only of spaces also gets the default title.
            if (item.getSubject() == null || "".equals(item.getSubject().trim())) {
                holder.subject.setText(holder.defaultTitle);
            } else {
                holder.subject.setText(item.getSubject());
            }

            // The "new" marker is visible while isRead is false. markAllRead sets it to
            // true on every item.
            holder.newMarker.setVisibility(item.isRead() ? View.GONE : View.VISIBLE);

            if (item.getReceiveDate() != null) {
                holder.date.setText(DateUtils.formatTime(item.getReceiveDate()));
            } else {
                holder.date.setText(null);
            }

            // With number 123, style 2 shows the md_number label, a space and 123 in code1e, while
            // style 1 shows the same text in parentheses in code1s.
            if (item.getDocInNumber() != null) {
                if (codeStyle == 2) {
                    holder.code1e.setText(holder.md_number + " " + item.getDocInNumber());
                    holder.code1e.setVisibility(View.VISIBLE);
                } else if (codeStyle == 1) {
                    holder.code1s.setText("(" + holder.md_number + " " + item.getDocInNumber() + ")");
                    holder.code1s.setVisibility(View.VISIBLE);
                }
            } else {
                holder.code1e.setVisibility(View.GONE);
                holder.code1s.setVisibility(View.GONE);
            }

            // A null or zero action falls through to the plain display text in secondary color.
            if (item.getImfxAction() != null && item.getImfxAction() != 0) {
                XmlSettingsLoader.ActionSetting actionInfo = actionInfoCache.get(item.getImfxAction());
                if (actionInfo == null) actionInfo = XmlSettingsLoader.findAction(context, item.getImfxAction());
                if (actionInfo != null) {

                    // Each state test checks for null first, so comparing the Integer with an int
                    // cannot unbox null. State 92 or 94 gets the window icon, state 3 gets the
                    // railway icon, and any other state gets none.
                    if (item.getImfxState() != null
                            && (item.getImfxState() == 92 || item.getImfxState() == 94))
                        holder.action.setCompoundDrawablesWithIntrinsicBounds(holder.iconWindow, null, null, null);
                    else if (item.getImfxState() != null
                            && (item.getImfxState() == 3))
                        holder.action.setCompoundDrawablesWithIntrinsicBounds(holder.iconRailway, null, null, null);
                    else
                        holder.action.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    holder.action.setText(actionInfo.name);
                    holder.action.setTextColor(actionInfo.color);
                } else {
                    holder.action.setText(item.getDisplayText());
                    holder.action.setTextColor(holder.secondaryTextColor);
                    holder.action.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                holder.action.setText(item.getDisplayText());
                holder.action.setTextColor(holder.secondaryTextColor);
                holder.action.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            holder.itemView.setOnClickListener(view -> onItemClicked(item, view));
        }

    }

    @Override
    public LetterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_letter, parent, false);
        return new LetterViewHolder(itemView);
    }

    /**
     * A second call for a letter that is already pending does nothing, so each letter has at most
     * one timer. The timer fires after 5000 ms unless undo cancels it.
     */
    public void scheduleRemoval(int position) {

        final Message2 item = letters.get(position);
        if (!pendingRemovals.containsKey(item)) {
            Runnable pendingRemovalRunnable = () -> onUndoTimeout(item);
            pendingRemovals.put(item, pendingRemovalRunnable);

            // this will redraw row in "undo" state
            handler.postDelayed(pendingRemovalRunnable, 5000L);
            notifyItemChanged(position);
        }
    }

    /**
     * A letter not in the list is ignored. notifyItemRemoved animates only that row rather than
     * redrawing the whole list.
     */
    public void removeItem(Message2 letter) {
        int i = letters.indexOf(letter);
        if (i >= 0) {
            letters.remove(i);
            notifyItemRemoved(i);
        }
    }

    /**
     * Only the model changes here; the new markers disappear when rows are next bound.
     */
    public void markAllRead() {
        for (Message2 item : letters) {
            item.setRead(true);
        }
    }

    public void setLetters(List<Message2> data) {
        this.letters = data;
    }

    public void setCodeStyle(int codeStyle) {
        this.codeStyle = codeStyle;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return letters != null ? letters.size() : 0;
    }


    static class LetterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.undo_button)
        LinearLayout undoButton;
        @BindView(R.id.item_content_layout)
        RelativeLayout contentLayout;
        @BindView(R.id.item_letter_subject)
        TextView subject;
        @BindView(R.id.item_letter_date)
        TextView date;
        @BindView(R.id.item_letter_code1e)
        TextView code1e;
        @BindView(R.id.item_letter_code1s)
        TextView code1s;
        @BindView(R.id.item_letter_code2)
        TextView code2;
        @BindView(R.id.item_letter_action)
        TextView action;
        @BindView(R.id.item_letter_new)
        View newMarker;
        @BindView(R.id.item_letter_divider)
        View divider;

        @BindColor(R.color.secondaryText)
        int secondaryTextColor;
        @BindDrawable(R.drawable.ic_window_grey_18dp)
        Drawable iconWindow;
        @BindDrawable(R.drawable.ic_railway_grey_18dp)
        Drawable iconRailway;

        @BindString(R.string.ed_md_number)
        String md_number;
        @BindString(R.string.message_default_title)
        String defaultTitle;

        /**
         * Covers every content view except undoButton and contentLayout, so hideContent leaves the
         * undo button able to show.
         */
        View[] hideableViews;

        /**
         * Maps each hidden view to its visibility before hiding; an entry exists only while the
         * row is hidden.
         */
        Map<View, Integer> savedVisibility;

        LetterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Built after binding, because the fields are null until ButterKnife.bind runs.
            hideableViews = new View[]{subject, date, code1e, code1s, code2, action, newMarker, divider};
            savedVisibility = new HashMap<>();
        }

        /**
         * Saves each view's current visibility before setting it to GONE. A visibility already
         * saved, from a row still hidden, is kept.
         */
        void hideContent() {
            for (View v : hideableViews) {
                // For example, rebinding a row that is already hidden keeps the saved VISIBLE
                // rather than overwriting it with GONE.
                if (!savedVisibility.containsKey(v)) savedVisibility.put(v, v.getVisibility());
                v.setVisibility(View.GONE);
            }
        }

        /**
         * A view with no saved visibility is left as it is. A restored visibility is no longer kept.
         */
        void restoreContent() {
            for (View v : hideableViews) {
                // remove returns the saved value and deletes it in one step, so the next
                // hideContent saves afresh.
                if (savedVisibility.get(v) != null)
                    v.setVisibility(savedVisibility.remove(v));
            }
        }

    }

}
