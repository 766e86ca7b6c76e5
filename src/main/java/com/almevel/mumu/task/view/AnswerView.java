package com.almevel.mumu.task.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;

/**
 * 批改页里一个学生作答的页面. 子类按作答类型 (图片/文档, 录音) 给出页面 (getPagerView);
 * 本类本身用于没有作答的情况. 页面的 tag 是图片已旋转的角度 (Integer), 图片控件 id 为 1001.
 */
public class AnswerView {

    /** 批改页按这个 id 找作答图片 */
    public static final int IMAGE_ID = 1001;

    protected final Context context;
    protected final String url;
    private View view;

    public AnswerView(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * 放进翻页控件的页面
     */
    public View getView() {
        if (view == null) {
            view = getPagerView();
        }
        return view;
    }

    /**
     * 没有作答: 空图片位 + "未作答"
     */
    public View getPagerView() {
        FrameLayout layout = new FrameLayout(context);
        layout.setTag(Integer.valueOf(0));
        PhotoView photoView = new PhotoView(context);
        photoView.setId(IMAGE_ID);
        layout.addView(photoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textView = new TextView(context);
        textView.setText("未作答");
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layout.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }
}
