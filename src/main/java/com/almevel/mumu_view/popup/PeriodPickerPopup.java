/*
 * Drop-down list of options shown under a title TextView, where each option is a row and the
 * selected row's text color marks it. The constructors all lead into the five-argument one, which
 * takes a given list, builds the four fixed time ranges, or fills an empty list with the subjects
 * from GlobalVariable's lesson list. The selection is kept both in the selected field and in each
 * option's flag, and setSelected syncs the two and rebuilds the rows. A row tap selects that
 * option, dismisses the popup, then fires both listener callbacks in turn.
 */
package com.almevel.mumu_view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏下拉选择框: 选科目 / 类型 / 状态 / 时间段.
 * 只传 mode 时显示时间段 (今天, 本周, 本月, 本学期); 选中后回调 onSelected 和 onPeriodSelected.
 */
public class PeriodPickerPopup extends PopupWindow {

    public static final int MODE_DEFAULT = 0;
    public static final int DEFAULT_MODE = MODE_DEFAULT;
    public static final int STYLE_DEFAULT = MODE_DEFAULT;

    /**
     * 学生的科目选项 ("全部" + 所学科目), 第一次用时从授课信息生成
     */
    public static List<PeriodOption> subjectOptions = new ArrayList<>();

    private final TextView anchor;
    private final Activity activity;
    private final OnPeriodSelectedListener listener;
    private final List<PeriodOption> options;
    private final LinearLayout listLayout;
    private PeriodOption selected;

    /**
     * Uses the caller's list as it is, and the selection starts from whichever options already
     * carry the selected flag.
     */
    public PeriodPickerPopup(TextView anchor, Activity activity, OnPeriodSelectedListener listener, List<PeriodOption> options) {
        this(anchor, activity, listener, options, MODE_DEFAULT);
    }

    /**
     * Shows the four fixed time ranges, with the last one, value "4", preselected.
     */
    public PeriodPickerPopup(TextView anchor, Activity activity, OnPeriodSelectedListener listener, int mode) {
        this(anchor, activity, listener, timeOptions(), mode);
    }

    /**
     * @param addAll 选项为空时按学生所学科目生成 (第一项为"全部")
     */
    public PeriodPickerPopup(TextView anchor, Activity activity, OnPeriodSelectedListener listener, boolean addAll, List<PeriodOption> options) {
        // fillSubjects runs before the main constructor, so the list it fills is the one shown.
        this(anchor, activity, listener, fillSubjects(options, addAll), MODE_DEFAULT);
    }

    public PeriodPickerPopup(TextView anchor, Activity activity, OnPeriodSelectedListener listener, List<PeriodOption> options, int mode) {
        super(activity);
        this.anchor = anchor;
        this.activity = activity;
        this.listener = listener;
        // A null list becomes an empty one, so buildItems and setSelected can loop without checks.
        // A non-null list is kept by reference, so getOptions returns the caller's own list.
        this.options = options == null ? new ArrayList<PeriodOption>() : options;

        listLayout = new LinearLayout(activity);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundColor(Color.WHITE);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(listLayout);
        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together let a tap outside the list dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The loop has no break, so if several options are flagged the last flagged one becomes
        // the selection and decides the row colors.
        for (PeriodOption option : this.options) {
            if (option.selected) {
                selected = option;
            }
        }
        buildItems();
    }

    private static List<PeriodOption> timeOptions() {
        List<PeriodOption> list = new ArrayList<>();
        list.add(new PeriodOption("今天", "1", false));
        list.add(new PeriodOption("本周", "2", false));
        list.add(new PeriodOption("本月", "3", false));
        list.add(new PeriodOption("本学期", "4", true));
        return list;
    }

    private static List<PeriodOption> fillSubjects(List<PeriodOption> options, boolean addAll) {
        // Only an empty, non-null list is filled. A null list passes through and becomes empty in
        // the constructor, and a non-empty list is shown as given.
        if (options != null && options.isEmpty()) {
            if (addAll) {
                options.add(new PeriodOption("全部", "", true));
            }
            List<TeaGiveLessons> lessons = GlobalVariable.getInstance().getTeaGiveLessonsList();
            if (lessons != null) {
                for (TeaGiveLessons lesson : lessons) {
                    if (lesson != null) {
                        // options.isEmpty() decides the flag. With addAll, "全部" is already in the
                        // list and selected, so no subject is selected. Without addAll, the first
                        // subject added is selected. Example: lessons Math and English with addAll
                        // false gives Math selected and English not.
                        options.add(new PeriodOption(lesson.getSubjectName(), lesson.getSubjectId(), options.isEmpty()));
                    }
                }
            }
        }
        return options;
    }

    private void buildItems() {
        // Rows are rebuilt from scratch on each call, so setSelected can call this repeatedly
        // without duplicating rows.
        listLayout.removeAllViews();
        int padding = dp(12);
        for (final PeriodOption option : options) {
            TextView item = new TextView(activity);
            item.setText(option.getName());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            // Once a selection exists it takes priority over the per-option flags; before that,
            // the flags decide which rows are highlighted.
            boolean isSelected = selected != null ? isSame(selected, option) : option.selected;
            item.setTextColor(isSelected ? Color.parseColor("#02C7AF") : Color.parseColor("#333333"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated before dismiss and before the callbacks, so a
                    // listener that reads getOptions sees the new flags.
                    setSelected(option);
                    dismiss();
                    if (listener != null) {
                        listener.onSelected(option);
                        listener.onPeriodSelected(option);
                    }
                }
            });
            listLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Two options match when their values are equal, with null read as empty, and their names are
     * equal; the same object always matches. Example: ("数学","7") matches another ("数学","7") but
     * not ("语文","7").
     */
    private static boolean isSame(PeriodOption a, PeriodOption b) {
        if (a == b) {
            return true;
        }
        String av = a.getValue() == null ? "" : a.getValue();
        String bv = b.getValue() == null ? "" : b.getValue();
        String an = a.getName() == null ? "" : a.getName();
        return av.equals(bv) && an.equals(b.getName());
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates the result; at density 2.0, dp(12) is 24 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    public List<PeriodOption> getOptions() {
        return options;
    }

    public void setSelected(PeriodOption option) {
        this.selected = option;
        for (PeriodOption item : options) {
            // A null option clears every flag. Otherwise each option with the same value and name
            // is flagged, so duplicates of the chosen entry are all highlighted.
            item.selected = option != null && isSame(option, item);
        }
        buildItems();
    }

    public void setSelectedOption(PeriodOption option) {
        setSelected(option);
    }

    /**
     * 显示在标题文字下方, x/y 为偏移
     */
    public void show(int x, int y) {
        // Skips showing while the activity is finishing, so no popup is attached to a window that
        // is being torn down.
        if (activity.isFinishing()) {
            return;
        }
        // x and y offset the popup from the anchor's bottom-left corner.
        showAsDropDown(anchor, x, y);
    }

    public void showAt(int x, int y) {
        show(x, y);
    }

    /**
     * Both methods are empty by default and both are called on each tap, so a subclass overrides
     * whichever one it needs.
     */
    public abstract static class OnPeriodSelectedListener {

        public void onSelected(PeriodOption option) {
        }

        public void onPeriodSelected(PeriodOption option) {
        }
    }

    /**
     * 一个选项: 显示名, 值 (科目 id / 类型 / 状态 / 时间段类型)
     */
    public static class PeriodOption {

        private final String name;
        private final String value;
        /**
         * Not final, because the enclosing popup rewrites it in setSelected to mirror the current
         * choice.
         */
        private boolean selected;

        public PeriodOption(String name, String value, boolean selected) {
            this.name = name;
            this.value = value;
            this.selected = selected;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the same name as getName.
         */
        public String getLabel() {
            return name;
        }

        public String getValue() {
            return value;
        }

        /**
         * getId and getTimeType both return the value unchanged.
         */
        public String getId() {
            return value;
        }

        public String getTimeType() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
