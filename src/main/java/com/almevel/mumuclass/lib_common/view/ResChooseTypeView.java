/*
 * Shows the current resource type as a centered label; tapping it opens a ListTextDialog pinned to
 * the top of the window at the configured offset. The list holds 全部类型 followed by each name in
 * csName. selectedIndex is the single piece of state: -1 for all types, otherwise an index shared
 * by cs and csName, and getChooseType maps it to a code. Choosing a different row updates the
 * label and reports the new code to OnChangeListener, while choosing the current row only closes
 * the list.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 资源类型选择: 显示当前类型, 点击弹出类型列表
 */
public class ResChooseTypeView extends FrameLayout implements View.OnClickListener {

    /**
     * 资源类型编码与名称, 按下标一一对应
     */
    public static String[] cs = new String[]{"C001", "C002", "C003", "C004", "C005", "C006", "C007", "C008"};
    /**
     * Must stay the same length as cs, because onClick copies cs.length names from this array.
     */
    public static String[] csName = new String[]{"微课", "教案", "课件", "素材", "学案", "试卷", "习题", "其他"};

    private static final String ALL_NAME = "全部类型";

    private TextView typeText;
    /**
     * -1 = 全部类型, otherwise an index into cs
     */
    private int selectedIndex = -1;
    /**
     * Pixels, applied as the window's y offset below the top when the list opens.
     */
    private int margin;
    private OnChangeListener changeListener;

    public ResChooseTypeView(Context context) {
        this(context, null);
    }

    public ResChooseTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeText = new TextView(context);
        typeText.setGravity(Gravity.CENTER);
        typeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        typeText.setTextColor(0xFF333333);
        typeText.setText(ALL_NAME);
        typeText.setOnClickListener(this);
        addView(typeText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @return 选中类型的编码, 全部类型时为""
     */
    public String getChooseType() {
        // Example: index 2 returns "C003".
        return selectedIndex < 0 ? "" : cs[selectedIndex];
    }

    /**
     * 类型列表距屏幕顶部的距离(px)
     */
    public void setMagin(int margin) {
        this.margin = margin;
    }

    public void setOnChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void onClick(View v) {
        // One slot longer than cs so row 0 can be 全部类型 and row n maps to index n - 1.
        String[] names = new String[cs.length + 1];
        names[0] = ALL_NAME;
        System.arraycopy(csName, 0, names, 1, cs.length);
        final ListTextDialog dialog = new ListTextDialog(getContext(), 0, names);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = margin;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Row 0 gives -1, the all-types index, so tapping the already selected row,
                // including 全部类型, fires no change.
                if (position - 1 == selectedIndex) {
                    return;
                }
                selectedIndex = position - 1;
                // Example: row 3 sets index 2 and shows 课件.
                typeText.setText(position == 0 ? ALL_NAME : csName[selectedIndex]);
                if (changeListener != null) {
                    changeListener.onChange(getChooseType());
                }
            }
        });
        dialog.show();
    }

    /**
     * 类型改变时回调
     */
    public interface OnChangeListener {
        void onChange(String chooseType);
    }
}
