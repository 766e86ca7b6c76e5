// Replacement for the time picker of the cn.addapp.pickers library (no registry serves it), written from the caller:
// a dialog with an hour and a minute NumberPicker limited to a start..end range, reporting the chosen hour and
// minute as two-digit strings.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

public class TimePicker {

    /** 选定时间后回调 */
    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private final Activity activity;
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 23;
    private int endMinute = 59;
    private int selectedHour;
    private int selectedMinute;
    private boolean cycle = true;
    private boolean showUnits = true;
    private boolean cancelableOutside = true;
    private OnTimePickListener listener;

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    /**
     * @param mode 调用方只用 3 (24 小时制, 时 0-23), 本选择器只有这一种
     */
    public TimePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    /** 可选范围的起点 */
    public void setRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    /** 可选范围的终点 */
    public void setRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    /** 初始选中的时间 */
    public void setSelectedItem(int hour, int minute) {
        selectedHour = hour;
        selectedMinute = minute;
    }

    /** 滚轮是否循环 */
    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    /** 是否在滚轮旁显示 "时" "分" */
    public void setShowUnits(boolean showUnits) {
        this.showUnits = showUnits;
    }

    /** 点对话框外能否关闭 */
    public void setCanceledOnTouchOutside(boolean cancelableOutside) {
        this.cancelableOutside = cancelableOutside;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    /** 显示 */
    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        hourPicker = new NumberPicker(activity);
        hourPicker.setMinValue(Math.max(0, startHour));
        hourPicker.setMaxValue(Math.min(23, Math.max(startHour, endHour)));
        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return twoDigits(value);
            }
        });
        hourPicker.setValue(clamp(selectedHour, hourPicker.getMinValue(), hourPicker.getMaxValue()));
        hourPicker.setWrapSelectorWheel(cycle);
        layout.addView(hourPicker);
        if (showUnits) {
            layout.addView(unit("时"));
        }

        minutePicker = new NumberPicker(activity);
        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return twoDigits(value);
            }
        });
        updateMinuteRange();
        minutePicker.setValue(clamp(selectedMinute, minutePicker.getMinValue(), minutePicker.getMaxValue()));
        minutePicker.setWrapSelectorWheel(cycle);
        layout.addView(minutePicker);
        if (showUnits) {
            layout.addView(unit("分"));
        }

        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMinuteRange();
            }
        });

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedHour = hourPicker.getValue();
                        selectedMinute = minutePicker.getValue();
                        if (listener != null) {
                            listener.onTimePicked(twoDigits(selectedHour), twoDigits(selectedMinute));
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(cancelableOutside);
        dialog.show();
    }

    /** 起点、终点所在的小时只能选范围内的分钟 */
    private void updateMinuteRange() {
        int hour = hourPicker.getValue();
        int min = hour == startHour ? startMinute : 0;
        int max = hour == endHour ? endMinute : 59;
        if (max < min) {
            max = min;
        }
        int value = minutePicker.getValue();
        // setMinValue/setMaxValue 之前先清掉旧的显示值, 避免范围改变时越界
        minutePicker.setDisplayedValues(null);
        minutePicker.setMinValue(min);
        minutePicker.setMaxValue(max);
        minutePicker.setValue(clamp(value, min, max));
    }

    private TextView unit(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setPadding(8, 0, 16, 0);
        return view;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
