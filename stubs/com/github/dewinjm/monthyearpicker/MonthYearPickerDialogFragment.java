// Replacement of the month-year picker library's fragment, written for this project from its caller:
// shows a MonthYearPickerDialog opened at the given month (from 0) and year.
package com.github.dewinjm.monthyearpicker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class MonthYearPickerDialogFragment extends DialogFragment {

    private MonthYearPickerDialog.OnDateSetListener listener;

    public static MonthYearPickerDialogFragment getInstance(int month, int year) {
        Bundle args = new Bundle();
        args.putInt("month", month);
        args.putInt("year", year);
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDateSetListener(MonthYearPickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MonthYearPickerDialog(requireContext(), requireArguments().getInt("month"), requireArguments().getInt("year"),
                (year, monthOfYear) -> {
                    if (listener != null) {
                        listener.onDateSet(year, monthOfYear);
                    }
                });
    }
}
