package com.project.sejong.expert.util.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date picker of AlertDialogUtil.eventInputDate, opened in the Holo theme of its context.
 */
public class FixedHoloDatePickerDialog extends DatePickerDialog {
    public FixedHoloDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }
}
