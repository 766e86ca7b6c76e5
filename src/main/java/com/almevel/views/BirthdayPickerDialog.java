/*
 * Shows a date-picker dialog for a birthday and hands the chosen date to the subclass through
 * onDateSet. The picker starts at the date in the "year-month-day" string, or at today when that
 * string is empty or cannot be parsed. Months are 1-based in the string and in onDateSet, while
 * the picker counts them from 0. So showDialog subtracts one when loading a month and adds one
 * when reporting it.
 */
package com.almevel.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.almevel.template.R;

import java.util.Calendar;
import java.util.Date;

public abstract class BirthdayPickerDialog {

    private DatePicker datePicker;
    private String birthday;
    private Context context;

    public BirthdayPickerDialog(Context context, String birthday) {
        this.context = context;
        this.birthday = birthday;
    }

    /**
     * Called only from the OK button, with month 1 to 12; closing the dialog any other way calls
     * nothing.
     */
    public abstract void onDateSet(int year, int month, int day);

    public void showDialog() {
        View contentView = View.inflate(context, R.layout.dialog_birthday_picker, null);
        datePicker = (DatePicker) contentView.findViewById(R.id.new_act_date_picker);
        // setMaxDate exists only from API 11, so older devices also allow future dates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePicker.setMaxDate(new Date().getTime());
        }
        boolean isLoadByBirthdate = false;
        if (!TextUtils.isEmpty(birthday)) {
            try {
                // For example, "1990-07-15" gives year 1990, month 6 (July counted from 0) and day
                // 15. Fewer than three parts throws ArrayIndexOutOfBoundsException and non-digits
                // throw NumberFormatException; either one leaves the flag false.
                String birthdayData[] = birthday.split("-");
                int defaultYear = Integer.valueOf(birthdayData[0]);
                int defaultMonth = Integer.valueOf(birthdayData[1]) - 1;
                int defaultDay = Integer.valueOf(birthdayData[2]);
                datePicker.updateDate(defaultYear, defaultMonth, defaultDay);
                isLoadByBirthdate = true;
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        // The flag is set only after updateDate ran, so a bad string still starts the picker at
        // today's date.
        if (!isLoadByBirthdate) {
            Calendar calendar = Calendar.getInstance();
            int defaultYear = calendar.get(Calendar.YEAR);
            int defaultMonth = calendar.get(Calendar.MONTH);
            int defaultDay = calendar.get(Calendar.DAY_OF_MONTH);
            datePicker.init(defaultYear, defaultMonth, defaultDay, null);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.app.AlertDialog.THEME_HOLO_LIGHT);
        builder.setView(contentView);
        builder.setTitle("选择时间");
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int which) {
                // getMonth counts from 0; adding one matches the format the birthday string uses.
                onDateSet((datePicker.getYear()), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
            }
        });
        builder.show();
    }
}
