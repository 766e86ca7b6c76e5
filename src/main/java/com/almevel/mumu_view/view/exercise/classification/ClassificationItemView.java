/*
 * Builds one choice card as a FrameLayout with two children: an HtmlTextView that fills the card,
 * and a red × pinned to the top right that starts hidden. setContent shrinks the font with
 * adjustTextSize so the plain text fits the given width, then renders the html. setCanDelete
 * decides whether the × is shown and who is told about its clicks.
 */
package com.almevel.mumu_view.view.exercise.classification;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.view.HtmlTextView;

/**
 * 分类题里的一个选项卡片: 内容 (html), 可删除时右上角带删除按钮
 */
public class ClassificationItemView extends FrameLayout {

    private final HtmlTextView contentView;
    private final TextView deleteView;
    private OnDeleteListener deleteListener;

    public interface OnDeleteListener {
        void onDelete();
    }

    public ClassificationItemView(Context context) {
        this(context, null);
    }

    public ClassificationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new HtmlTextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(Color.parseColor("#333333"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Added first because FrameLayout draws its children in the order they were added, so the
        // × added next is drawn on top of the content.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        deleteView = new TextView(context);
        deleteView.setText("×");
        deleteView.setTextColor(Color.parseColor("#FF5A5A"));
        deleteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        deleteView.setVisibility(GONE);
        addView(deleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click does nothing; setCanDelete(null) also hides the ×.
                if (deleteListener != null) {
                    deleteListener.onDelete();
                }
            }
        });
    }

    /**
     * 显示选项内容, 文字按宽度缩小到一行放得下
     */
    public void setContent(String html, int width, int height) {
        String text = html == null ? "" : html;
        // Html.fromHtml strips the markup, so only the visible characters count toward the width,
        // not the tags.
        adjustTextSize(contentView, width, Html.fromHtml(text).toString());
        contentView.setHtmlFromString(text, false);
    }

    /**
     * 设置后显示删除按钮, 点击时回调
     */
    public void setCanDelete(OnDeleteListener listener) {
        this.deleteListener = listener;
        deleteView.setVisibility(listener == null ? GONE : VISIBLE);
    }

    /**
     * 把文字大小调小到宽度放得下 (最小 10sp)
     */
    public static void adjustTextSize(HtmlTextView textView, int maxWidth, String text) {
        if (textView == null || TextUtils.isEmpty(text) || maxWidth <= 0) {
            return;
        }
        // Both bounds are converted from sp to pixels with the device metrics, so the loop below
        // works in pixels; at a scale of 3 they are 30px and 42px.
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, textView.getResources().getDisplayMetrics());
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, textView.getResources().getDisplayMetrics());
        int avail = maxWidth - textView.getPaddingLeft() - textView.getPaddingRight();
        // The loop measures with a copy of the view's paint, so trying smaller sizes never changes
        // what the view itself draws.
        Paint paint = new Paint(textView.getPaint());
        paint.setTextSize(size);
        // Shrinks by 1px per step until the text fits or the floor is reached; at the floor it
        // stops even if the text is still too wide. Example: text that is 600px wide at 42px, with
        // 500px available, comes down to about 35px.
        while (size > min && paint.measureText(text) > avail) {
            size -= 1;
            paint.setTextSize(size);
        }
        // The size is already in pixels, so it is set in pixel units; passing it as sp would scale
        // it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
