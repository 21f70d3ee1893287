/*
 * Shows one process record: setValues copies its header fields into text views and hands its
 * check-time and result lists to two RecyclerView adapters, each of which stacks rows vertically.
 * initView inflates the layout, binds the fields and builds both adapters and layout managers
 * once, so setValues can be called again to redraw the same view with another record. Each adapter
 * keeps a list reference that setItems swaps in, and notifyDataSetChanged makes the list re-read
 * it. Time rows need the outer view's bound label string, while result rows need nothing from the
 * view.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.exchange.model.SwCheckTime;
import app.exchange.model.SwProcess;
import app.exchange.model.SwResult;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.util.DateUtils;

public class SwProcView extends LinearLayout {

    /**
     * Created once in initView and reused by every setValues call; only their lists change.
     */
    private TimeAdapter timeAdapter;
    private ResultAdapter resultAdapter;

    @BindView(R.id.sw_proc_SwNumValue)
    TextView numValue;
    @BindView(R.id.sw_proc_dateValue)
    TextView dateValue;
    @BindView(R.id.sw_proc_customsValue)
    TextView customsValue;
    @BindView(R.id.sw_proc_placeValue) TextView placeValue;
    //timeList
    @BindView(R.id.sw_proc_timeDivider)
    View timeDivider;
    @BindView(R.id.sw_proc_timeTitle)
    TextView timeTitle;
    @BindView(R.id.sw_proc_timeList) RecyclerView timeList;
    @BindView(R.id.sw_proc_resultList) RecyclerView resultList;
    /**
     * Bound text used as the label prefix of every check-time row.
     */
    @BindString(R.string.sw_proc_time)
    String proc_time;

    public SwProcView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflating into this view must come before binding, because ButterKnife finds the fields
     * among the inflated children. The adapters and layout managers can only be attached after
     * timeList and resultList are bound.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_sw_proc, this);
        ButterKnife.bind(this);
        timeAdapter = new TimeAdapter();
        timeList.setAdapter(timeAdapter);
        timeList.setLayoutManager(new LinearLayoutManager(getContext()));
        resultAdapter = new ResultAdapter();
        resultList.setAdapter(resultAdapter);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        onViewReady();
    }

    /**
     * item must not be null, and resolveLookups runs on it with this view's context before any
     * getter is read here. A null check-time list hides the time title and divider, while an empty
     * list keeps them visible over zero rows.
     */
    public void setValues(SwProcess item) {
        item.resolveLookups(getContext());
        numValue.setText(item.getSwNumber());
        dateValue.setText(DateUtils.formatDateTime(item.getCsDate()));
        customsValue.setText(item.getCustBorder());
        placeValue.setText(item.getCustInner());
        List<SwCheckTime> timeList = item.getCheckTimes();
        timeDivider.setVisibility(timeList != null ? VISIBLE : GONE);
        timeTitle.setVisibility(timeList != null ? VISIBLE : GONE);
        // The adapters take the lists as they are, so notifyDataSetChanged is needed after each
        // swap for the lists to redraw.
        timeAdapter.setItems(timeList);
        timeAdapter.notifyDataSetChanged();
        resultAdapter.setItems(item.getResults());
        resultAdapter.notifyDataSetChanged();
    }


    private void onViewReady() {
        //Custom initialization
    }

    /**
     * Left non-static so its rows can read the outer view's proc_time string.
     */
    public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeViewHolder> {

        private List<SwCheckTime> items = new ArrayList<>();

        TimeAdapter() {
        }

        @Override
        public void onBindViewHolder(TimeViewHolder holder, int position) {
            SwCheckTime item = items.get(position);
            if (item.getControlText() != null) {
                holder.timeLabel.setText(proc_time + " " + item.getControlText());
            } else {
                holder.timeLabel.setText(proc_time);
            }
            if (item.getCheckTypeText() != null) {
                holder.timeUserValue.setText(item.getCheckTypeText());
            } else {
                // With no type text the numeric code is shown. %01d pads to at least one digit, so
                // 3 prints as 3 and 12 as 12, and Locale.US keeps the digits ASCII.
                holder.timeUserValue.setText(String.format(Locale.US, "%01d", item.getCheckType()));
            }
            holder.timeValue.setText(DateUtils.formatDateTime(item.getExamDate()));
            // The creator and the creation time share one line, joined by a single space.
            holder.timeCreatedValue.setText(item.getCreator() + " " + DateUtils.formatDateTime(item.getCreatedDate()));
            if (item.getCreatorName() != null) {
                holder.timeCreatedName.setVisibility(View.VISIBLE);
                holder.timeCreatedName.setText(item.getCreatorName());
            } else {
                holder.timeCreatedName.setVisibility(View.GONE);
            }
            if (item.getCreatorTel() != null) {
                holder.timeCreatedTel.setVisibility(View.VISIBLE);
                holder.timeCreatedTel.setText(item.getCreatorTel());
            } else {
                holder.timeCreatedTel.setVisibility(View.GONE);
            }
        }

        class TimeViewHolder
            extends RecyclerView.ViewHolder {

            @BindView(R.id.sw_proc_timeLabel)
            TextView timeLabel;
            @BindView(R.id.sw_proc_timeUserValue)
            TextView timeUserValue;
            @BindView(R.id.sw_proc_timeValue)
            TextView timeValue;
            @BindView(R.id.sw_proc_timeCreatedValue)
            TextView timeCreatedValue;
            @BindView(R.id.sw_proc_timeCreatedName)
            TextView timeCreatedName;
            @BindView(R.id.sw_proc_timeCreatedTel)
            TextView timeCreatedTel;

            TimeViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        @Override
        public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sw_proc_time, parent, false);
            return new TimeViewHolder(view);
        }

        /**
         * The given list is kept, not copied, so later changes by the caller show up on the next
         * notifyDataSetChanged. A null list becomes a fresh empty list, so getItemCount returns
         * zero.
         */
        void setItems(List<SwCheckTime> items) {
            if (items != null) {
                this.items = items;
            } else {
                this.items = new ArrayList<>();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Static, unlike TimeAdapter, because binding a result row reads nothing from the outer view.
     */
    public static class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {

        private List<SwResult> items = new ArrayList<>();

        ResultAdapter() {
        }

        @Override
        public void onBindViewHolder(ResultViewHolder holder, int position) {
            SwResult item = items.get(position);
            if (item.getTypeText() != null) {
                holder.typeValue.setText(item.getTypeText());
            } else {
                // Type and result fall back to their numeric codes in the same way as the time
                // rows, using %01d under Locale.US.
                holder.typeValue.setText(String.format(Locale.US, "%01d", item.getTypeControl()));
            }
            if (item.getResultText() != null) {
                holder.resultValue.setText(item.getResultText());
            } else {
                holder.resultValue.setText(String.format(Locale.US, "%01d", item.getResult()));
            }
            holder.commentValue.setText(item.getComment());
            holder.timeCreatedValue.setText(item.getCreator() + " " + DateUtils
                .formatDateTime(item.getCreatedDate()));
        }

        @Override
        public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sw_proc_result, parent, false);
            return new ResultViewHolder(view);
        }

        /**
         * Results are optional in the XML: a null list becomes an empty one.
         */
        void setItems(List<SwResult> items) {
            this.items = items != null ? items : new ArrayList<>();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ResultViewHolder
            extends RecyclerView.ViewHolder {

            @BindView(R.id.sw_proc_typeValue)
            TextView typeValue;
            @BindView(R.id.sw_proc_resultValue)
            TextView resultValue;
            @BindView(R.id.sw_proc_commentValue)
            TextView commentValue;
            @BindView(R.id.sw_proc_timeCreatedValue)
            TextView timeCreatedValue;

            ResultViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
