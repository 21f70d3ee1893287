/*
 * Turns a SearchFilter into one line of text and decides whether the strip is visible. setData
 * stores the description, sets the text and computes visibility. When callbacks are set, it
 * reports onShow or onHide on every call, even when visibility has not changed. Tapping the text
 * reports onTouched.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.filter.Period;
import ua.belvavex.mdmaillite.domain.model.filter.SearchFilter;

/**
 * Strip under the toolbar that describes the letter filter. It is shown only while the filter
 * differs from a cleared one (three days, all letters, no dates); tapping it reports onTouched.
 */
public class FilterPanelView extends LinearLayout {

    @BindView(R.id.filter_panel_text)
    TextView filterText;

    @BindString(R.string.filter_period_three_days)
    String periodThreeDays;
    @BindString(R.string.filter_period_month)
    String periodMonth;
    @BindString(R.string.filter_period_all)
    String periodAll;
    @BindString(R.string.filter_unread_only)
    String unreadOnly;
    @BindString(R.string.filter_date_from)
    String dateFrom;
    @BindString(R.string.filter_date_to)
    String dateTo;

    private FilterPanelCallbacks callbacks;
    /**
     * The last description set by setData and returned by getSubtitleText; it is null after a null
     * filter.
     */
    private String subtitleText;

    public FilterPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_filter_panel, this);
        ButterKnife.bind(this);
        // Hidden until setData decides otherwise, so an unfiltered list shows no strip.
        setVisibility(GONE);
    }

    @OnClick(R.id.filter_panel_text)
    void onPanelClick() {
        if (callbacks != null) {
            callbacks.onTouched();
        }
    }

    public void setCallbacks(FilterPanelCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * A null filter counts as a cleared one and leaves no subtitle.
     */
    public void setData(SearchFilter filter) {
        subtitleText = filter != null ? describe(filter) : null;
        filterText.setText(subtitleText);

        // A start or end time of zero or less counts as no bound, which matches the -1 a cleared
        // date field reports. For example, MONTH alone shows the strip, while THREE_DAYS with
        // flagged false and both times at -1 hides it.
        final boolean shown = filter != null && (filter.getPeriod() != Period.THREE_DAYS
                || filter.isFlagged() || filter.getStartTime() > 0 || filter.getEndTime() > 0);
        setVisibility(shown ? VISIBLE : GONE);
        // LetterListActivity sets no callbacks.
        if (callbacks != null) {
            if (shown) {
                callbacks.onShow();
            } else {
                callbacks.onHide();
            }
        }
    }

    /**
     * For example "Month, unread only, from 1/2/2021".
     */
    private String describe(SearchFilter filter) {
        // Any period other than MONTH or ALL falls back to the three-days text, the same default
        // the visibility test treats as cleared.
        String text = filter.getPeriod() == Period.MONTH ? periodMonth
                : filter.getPeriod() == Period.ALL ? periodAll : periodThreeDays;
        if (filter.isFlagged()) {
            text += ", " + unreadOnly;
        }
        if (filter.getStartTime() > 0) {
            // Each date is formatted by the filter itself, so the date format is set by
            // SearchFilter and not by this view.
            text += ", " + dateFrom + " " + filter.formatDate(filter.getStartTime());
        }
        if (filter.getEndTime() > 0) {
            text += ", " + dateTo + " " + filter.formatDate(filter.getEndTime());
        }
        return text;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public interface FilterPanelCallbacks {
        void onShow();

        void onHide();

        void onTouched();
    }
}
