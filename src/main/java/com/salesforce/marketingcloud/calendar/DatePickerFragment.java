/*
 * Shows a DatePickerDialog that starts at mCurrentDate and forwards the chosen date to a listener.
 * The date defaults to now from DateService, and setCurrentDate must be called before
 * onCreateDialog to take effect. The listener is read only when a date is set, so it may be
 * attached later.
 */
package com.salesforce.marketingcloud.calendar;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.utilities.DateService;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    public static String TAG = "datePicker";

    private Date mCurrentDate;
    private DatePickerDialog.OnDateSetListener mDateSelectionListener;
    private boolean mSetMinDate = false;

    public DatePickerFragment() {
        mCurrentDate = DateService.getDate();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(mCurrentDate);

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, matching DatePickerDialog. That same zero-based month is
        // passed on unchanged in onDateSet.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.PickerDialogTheme, this, year, month, day);

        // When enabled, the minimum is one second (1000 ms) before the current time, so today
        // stays selectable while earlier days are blocked.
        if (mSetMinDate) {
            dialog.getDatePicker().setMinDate(DateService.getDate().getTime() - 1000);
        }

        return dialog;
    }


    public void setDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        mDateSelectionListener = listener;
    }

    public void setCurrentDate(Date calendar) {
        mCurrentDate = calendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // Without a listener, the selection is silently dropped.
        if (mDateSelectionListener != null) {
            mDateSelectionListener.onDateSet(view, year, month, day);
        }
    }


}
