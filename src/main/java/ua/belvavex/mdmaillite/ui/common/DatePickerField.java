/*
 * Provides a read-only text field that shows a day as day/month/year and opens a DatePickerDialog
 * when touched. One Calendar holds the chosen day: setDate or the dialog's positive button writes
 * it, updateDateText renders it, and the DateSelectionListener receives its millisecond value. If
 * text is present, a tap in the clear-icon hit area empties the field and reports -1 instead of
 * opening the dialog. The dialog has no date-set listener, so onClick reads the picker directly
 * through the dialog field set by showDatePicker.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Calendar;

import timber.log.Timber;
import ua.belvavex.mdmaillite.R;

public class DatePickerField extends LinearLayout implements View.OnTouchListener, DialogInterface.OnClickListener {

    // field
    @BindView(R.id.date_field) EditText mDateField;

    // resources
    @BindString(R.string.dialog_action_ok) String dialog_action_ok;
    @BindString(R.string.dialog_action_cancel) String dialog_action_cancel;

    // data
    private Calendar       calendar;
    private DatePickerDialog dialog;
    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable, or null when the layout sets
     * none. Null skips the clear-icon hit test in onTouch.
     */
    private Drawable         clearDrawable;

    private DateSelectionListener listener;

    public DatePickerField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_date_picker_field, this);
        ButterKnife.bind(this);

        mDateField.setOnTouchListener(this);
        // Input type 0 sets no text input class, so the soft keyboard does not edit the text. Only
        // the dialog and the clear icon change it.
        mDateField.setInputType(0);

        clearDrawable = mDateField.getCompoundDrawables()[2];

        // Hour and minute are zeroed, but seconds and milliseconds keep their values from this
        // moment, so reported timestamps carry them.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
    }

    private void applyMinDate() {
        // Only year, month and day are overwritten, so the earliest selectable moment keeps the
        // current time of day.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, 2000);
        c.set(Calendar.MONTH, Calendar.JANUARY);
        c.set(Calendar.DAY_OF_MONTH, 1);

        long min = c.getTimeInMillis();
        dialog.getDatePicker().setMinDate(min);
    }

    private void updateDateText() {
        // Calendar.MONTH is zero-based, hence the +1. There is no zero padding, so day 5 with
        // MONTH value 2 prints as 5/3/ followed by the year.
        mDateField.setText(getCalendarDay()+"/"+(getCalendarMonth()+1)+"/"+getCalendarYear());
    }

    private int getCalendarDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    private int getCalendarMonth() {
        return calendar.get(Calendar.MONTH);
    }

    private int getCalendarYear() {
        return calendar.get(Calendar.YEAR);
    }

    protected void showDatePicker() {
        // The dialog opens on the day held in calendar. After a clear or setDate(0), that is still
        // the last day chosen.
        dialog = new DatePickerDialog(getContext(), null,
                getCalendarYear(), getCalendarMonth(),  getCalendarDay());

        applyMinDate();

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, dialog_action_ok, this);

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, dialog_action_cancel, this);

        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            final DatePicker datePicker = dialog.getDatePicker();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            updateDateText();

            if (listener != null) {
                listener.onDateSelected(calendar.getTimeInMillis());
            }
        }
        // Both buttons end here, so cancel only closes the dialog and leaves calendar and the text
        // unchanged.
        dialog.dismiss();
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Only ACTION_DOWN opens the dialog. Every other action is consumed by the final return
        // true without effect.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (clearDrawable != null && !mDateField.getText().toString().isEmpty()) {
                int x = (int) e.getX();
                int y = (int) e.getY();
                Timber.d("action: %s %s", x, y);

                // hit area of the clear icon
                Rect bounds = new Rect();
                bounds.set(0,0, 64,64);

                Timber.d("bounds: %s %s %s %s", bounds.top, bounds.right, bounds.bottom, bounds.left );

                final int extraTapAreaDp = 13;
                // Converts 13 dp to pixels with rounding. At density 2.0 this gives (int) 26.5 =
                // 26.
                int extraTapArea = (int) (extraTapAreaDp * getResources().getDisplayMetrics().density + 0.5);
                Timber.d("extraTapArea: %s", extraTapArea);

                int top = y - extraTapArea;
                // Worked example with extraTapArea 26 on a 500 px wide field: a tap at x=480, y=20
                // gives top=-6 and left=-6. left is raised to 20, y stays 20 because top is not
                // positive, and (20, 20) lies inside the 64 by 64 bounds, so the field is cleared.
                int left = mDateField.getWidth() - (x + extraTapArea);

                if (left <= 0) left = left + extraTapArea;
                if (top > 0) y = top;

                Timber.d("new xy: %s %s", left, y);
                Timber.d("bounds.contains(x, y) %s", bounds.contains(left, y));

                if (bounds.contains(left, y)) {
                    mDateField.setText("");
                    if (listener != null) {
                        listener.onDateSelected(-1);
                    }
                    // Returning here with the action set to cancel skips showDatePicker, so a
                    // clear never opens the dialog.
                    e.setAction(MotionEvent.ACTION_CANCEL);
                    return false;
                }
            }

            showDatePicker();
       }

       // Returning true consumes the event, so the EditText's own touch handling does not run.
       return true;
    }

    public void setCallbacks(DateSelectionListener listener) {
        this.listener = listener;
    }

    public void setDate(long time) {
        // A zero or negative time empties the text but leaves calendar as it was.
        if (time > 0) {
            calendar.setTimeInMillis(time);
            updateDateText();
        } else {
            mDateField.setText("");
        }
    }

    public interface DateSelectionListener {
        /**
         * Receives the chosen day in epoch milliseconds, or -1 when the clear icon empties the
         * field.
         */
        void onDateSelected(long timestamp);
    }
}
