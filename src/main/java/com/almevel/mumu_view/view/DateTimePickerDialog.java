/*
 * Dialog with a date picker above a 24-hour time picker, both in a scroll view, and cancel and
 * confirm buttons below. The constructor picks the start time and sets a day-level lower bound on
 * the date picker. Confirm reads both pickers into milliseconds and rejects a minute earlier than
 * minTime with a toast. Otherwise it dismisses the dialog and passes the formatted text to three
 * empty hooks in order.
 */
package com.almevel.mumu_view.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期和时间的弹框, 结果格式 "yyyy-MM-dd HH:mm".
 * minTime 为可选的最早时间, currentTime 为初始显示的时间 (&lt;=0 时取 minTime 或当前时间).
 * 选好后依次回调 onDateSelected / onTimePicked / onTimeSelected, 子类覆盖其中一个即可.
 */
public class DateTimePickerDialog extends Dialog {

    public static final String FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Zero or negative means there is no lower bound.
     */
    private final long minTime;
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public DateTimePickerDialog(Context context, long minTime, long currentTime) {
        super(context);
        this.minTime = minTime;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Calendar calendar = Calendar.getInstance();
        // currentTime is used when positive, then minTime, then now, and the result is raised to
        // minTime if earlier. Example: minTime 10:30 and currentTime 9:00 on the same day start
        // the pickers at 10:30.
        long initTime = currentTime > 0 ? currentTime : (minTime > 0 ? minTime : System.currentTimeMillis());
        if (minTime > 0 && initTime < minTime) {
            initTime = minTime;
        }
        calendar.setTimeInMillis(initTime);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        datePicker = new DatePicker(context);
        // No change listener is set; the picked date is only read when confirming.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        if (minTime > 0) {
            // 只限制到天, 时分在确定时检查
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(minTime);
            // Midnight of minTime's day, so that whole day stays selectable.
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            datePicker.setMinDate(day.getTimeInMillis());
        }
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.VERTICAL);
        pickers.addView(datePicker);
        pickers.addView(timePicker);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(pickers);
        // Height 0 with weight 1 lets the pickers take the space left above the buttons.
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(context, "取消");
        TextView sure = button(context, "确定");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        });
        setContentView(root);
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#02C7AF"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * 当前选中的时间 (毫秒)
     */
    public long getSelectedTime() {
        Calendar calendar = Calendar.getInstance();
        // DatePicker's month is zero-based, like Calendar's, so it passes straight through.
        // Seconds are forced to 0.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        // Without this, the milliseconds of the current time from getInstance would stay in the
        // result.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private void pick() {
        long time = getSelectedTime();
        // 精确到分钟比较
        if (minTime > 0 && time < minTime - minTime % 60000) {
            Toast.makeText(getContext(), "不能早于" + format(minTime), Toast.LENGTH_SHORT).show();
            return;
        }
        String text = format(time);
        // The dialog is dismissed before the hooks run, and each hook gets the same text.
        dismiss();
        onDateSelected(text);
        onTimePicked(text);
        onTimeSelected(text);
    }

    private static String format(long time) {
        // A new formatter is created on each call, in the default locale and time zone, so no
        // formatter instance is shared.
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(time);
    }

    public void showPicker() {
        show();
    }

    /**
     * All three hooks are empty; a subclass overrides any of them.
     */
    public void onDateSelected(String date) {
    }

    public void onTimePicked(String date) {
    }

    public void onTimeSelected(String date) {
    }
}
