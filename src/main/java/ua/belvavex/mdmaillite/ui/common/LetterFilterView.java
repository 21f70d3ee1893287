package ua.belvavex.mdmaillite.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.filter.Period;
import ua.belvavex.mdmaillite.domain.model.filter.SearchFilter;

/**
 * The letter filter drawer: period (three days, month, all), unread only and a from/to date range.
 * Apply reports the edited filter and Clear asks for a cleared one; the host then applies it with
 * setValues, which also updates the filter panel.
 */
public class LetterFilterView extends LinearLayout {

    private static final String STATE_FILTER = "filter";

    @BindView(R.id.filter_view_period)
    RadioGroup period;
    @BindView(R.id.filter_view_unread)
    CheckBox unreadOnly;
    @BindView(R.id.filter_view_date_from)
    DatePickerField dateFrom;
    @BindView(R.id.filter_view_date_to)
    DatePickerField dateTo;

    private FilterPanelView filterPanel;
    private LetterFilterCallbacks callbacks;
    /**
     * The filter last applied through setValues; saveState keeps this one, not unapplied edits.
     */
    private SearchFilter filter;
    private long startTime = -1;
    private long endTime = -1;

    public LetterFilterView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_letter_filter, this);
        ButterKnife.bind(this);
        // A cleared date field reports -1, which SearchFilter takes as no bound.
        dateFrom.setCallbacks(timestamp -> startTime = timestamp);
        dateTo.setCallbacks(timestamp -> endTime = timestamp > 0 ? endOfDay(timestamp) : timestamp);
    }

    /**
     * The "to" day counts whole, so its bound is the day's last millisecond.
     */
    private static long endOfDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    @OnClick(R.id.filter_view_apply)
    void onApplyClick() {
        callbacks.onFilterChanged(getValues());
    }

    @OnClick(R.id.filter_view_clear)
    void onClearClick() {
        callbacks.onFiltersCleared();
    }

    public void setFilterPanel(FilterPanelView filterPanel) {
        this.filterPanel = filterPanel;
    }

    public void setChangedCallbacks(LetterFilterCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * A new filter from the controls as they are now.
     */
    public SearchFilter getValues() {
        SearchFilter values = new SearchFilter();
        int checked = period.getCheckedRadioButtonId();
        values.setPeriod(checked == R.id.filter_view_period_month ? Period.MONTH
                : checked == R.id.filter_view_period_all ? Period.ALL : Period.THREE_DAYS);
        values.setFlagged(unreadOnly.isChecked());
        values.setStartTime(startTime);
        values.setEndTime(endTime);
        return values;
    }

    public void setValues(SearchFilter values) {
        filter = values;
        period.check(values.getPeriod() == Period.MONTH ? R.id.filter_view_period_month
                : values.getPeriod() == Period.ALL ? R.id.filter_view_period_all : R.id.filter_view_period_three_days);
        unreadOnly.setChecked(values.isFlagged());
        startTime = values.getStartTime();
        endTime = values.getEndTime();
        dateFrom.setDate(startTime);
        dateTo.setDate(endTime);
        filterPanel.setData(values);
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putParcelable(STATE_FILTER, filter);
        return state;
    }

    public void restoreState(Bundle state) {
        setValues(state.getParcelable(STATE_FILTER));
    }

    public interface LetterFilterCallbacks {
        void onFilterChanged(SearchFilter filter);

        void onFiltersCleared();
    }
}
