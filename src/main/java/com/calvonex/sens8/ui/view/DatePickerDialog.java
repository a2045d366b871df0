/*
 * Shows a modal date-and-time picker and reports the chosen moment as epoch milliseconds. A caller
 * sets the listener and, if wanted, a starting timestamp before the dialog is created.
 * onCreateDialog builds the views from a layout and seeds both pickers from that timestamp.
 * onClick turns the OK and Cancel buttons into listener calls. Neither button dismisses the dialog
 * here, so the listener has to close it.
 */
package com.calvonex.sens8.ui.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calvonex.sens8.R;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment implements View.OnClickListener{

    private TextView titleTV;
    private CustomDatePicker mDatePicker;
    private TimePicker mTimePicker;
    private TextView mCancelBtn;
    private TextView mOkBtn;
    /**
     * -1 means no starting time was given; the pickers then keep their own initial values.
     */
    private long mTimeStamp=-1;
    private OnDatePickerClickListener mOnDatePickerClickListener;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_pick);
        dialog.setCanceledOnTouchOutside(false);
        mDatePicker = (CustomDatePicker) dialog.findViewById(R.id.date_picker);
        mDatePicker.setPickerMargin(0);
        mTimePicker = (TimePicker) dialog.findViewById(R.id.time_picker);
        mTimePicker.setIs24HourView(true);

        mCancelBtn = (TextView) dialog.findViewById(R.id.btn_time_cancel);
        mCancelBtn.setOnClickListener(this);

        mOkBtn = (TextView) dialog.findViewById(R.id.btn_time_ok);
        mOkBtn.setOnClickListener(this);

        titleTV = (TextView) dialog.findViewById(R.id.title);
        // Expects the fragment's arguments to hold an entry under the key "title".
        titleTV.setText(getArguments().getString("title"));

        // Only takes effect if setSelectedTimeStamp ran before the dialog was created; a later
        // call changes nothing on screen.
        if (mTimeStamp!=-1) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mTimeStamp);
            // Keeps the date picker's child views from taking focus.
            mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            // Calendar.MONTH is zero-based, as updateDate expects, so no offset is applied; index
            // 0 is January.
            mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_time_cancel:
                if (mOnDatePickerClickListener != null) {
                    mOnDatePickerClickListener.onCancelClick();
                }
                break;
            case R.id.btn_time_ok:
                if (mOnDatePickerClickListener != null) {
                    int year = mDatePicker.getYear();
                    int month = mDatePicker.getMonth();
                    int day = mDatePicker.getDayOfMonth();
                    int hour = mTimePicker.getCurrentHour();
                    int min = mTimePicker.getCurrentMinute();
                    Calendar calendar = Calendar.getInstance();
                    // Builds the result in the device's default time zone. Seconds and
                    // milliseconds are not set here, so they keep the values from the moment of
                    // the click; picking 14:30 gives a stamp anywhere from 14:30:00.000 to
                    // 14:30:59.999.
                    calendar.set(year, month, day, hour, min);
                    mOnDatePickerClickListener.onAcceptClick(calendar.getTimeInMillis());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callback for the two buttons; onAcceptClick receives the picked moment in milliseconds since
     * the epoch.
     */
    public interface OnDatePickerClickListener {
        void onCancelClick();
        void onAcceptClick(long timestamp);
    }

    public void setOnDatePickerClickListener(OnDatePickerClickListener callBack) {
        mOnDatePickerClickListener = callBack;
    }

    /**
     * Must be called before the dialog is shown for the pickers to start at this time.
     */
    public void setSelectedTimeStamp(long timestamp) {
        mTimeStamp = timestamp;
    }
}
