/*
 * Shows a round avatar in one of two forms: a picture that Glide loads into head, or a short label
 * on a coloured background in nameTv. Both children fill the frame, and show() switches which one
 * is visible. setUserHead and setGroupHead only trim the name and cut it to two characters, then
 * hand off to show(), which picks the colour and the mode. The label's text size is either fixed
 * by setTextSize or, while textSize is 0, recomputed in onSizeChanged from the view's size.
 */
package com.almevel.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almevel.mumuclass.lib_common.view.CircleImageView;

/**
 * 头像控件: 有头像地址时用 Glide 加载到 {@link #head}, 没有时在彩色圆上显示姓名的后两个字
 * (群头像显示群名的前两个字, 底色为圆角方块).
 */
public class HeadView extends FrameLayout {

    /**
     * Six background colours; show() picks one from the hash of the user or group number, so the
     * same number always gets the same colour.
     */
    private static final int[] COLORS = {0xFF2E9BF0, 0xFFFF8A00, 0xFF4CAF50, 0xFFE57373, 0xFF9575CD, 0xFF26A69A};

    /**
     * 显示头像图片的 ImageView, 调用方用它做选图/裁剪后的回显
     */
    public ImageView head;
    private TextView nameTv;
    /**
     * 调用方设置的文字大小(sp), 0 表示按控件大小自动计算
     */
    private int textSize;

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        head = new CircleImageView(context);
        head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        nameTv = new TextView(context);
        nameTv.setGravity(Gravity.CENTER);
        nameTv.setTextColor(Color.WHITE);
        nameTv.setSingleLine(true);
        addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(nameTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 个人头像
     *
     * @param userNo  用户编号, 决定文字头像的底色
     * @param name    姓名, 没有头像时显示后两个字
     * @param headUrl 头像地址, 可为空
     */
    public void setUserHead(String userNo, String name, String headUrl) {
        // Null becomes an empty label; a name of three or more characters keeps only its last two,
        // e.g. "abcd" shows "cd".
        String text = name == null ? "" : name.trim();
        if (text.length() > 2) {
            text = text.substring(text.length() - 2);
        }
        show(userNo, text, headUrl, false);
    }

    /**
     * 群头像
     *
     * @param groupNo 群编号, 决定文字头像的底色
     * @param name    群名, 没有头像时显示前两个字
     * @param headUrl 群头像地址, 可为空
     */
    public void setGroupHead(String groupNo, String name, String headUrl) {
        // Unlike the personal avatar, the group label keeps the first two characters, e.g. "abcd"
        // shows "ab".
        String text = name == null ? "" : name.trim();
        if (text.length() > 2) {
            text = text.substring(0, 2);
        }
        show(groupNo, text, headUrl, true);
    }

    private void show(String no, String text, String headUrl, boolean group) {
        // Cancels any Glide request still pending on head, so an earlier, slower load cannot
        // replace the avatar being set now when this view is reused.
        Glide.clear(head);
        // With no number, the label text picks the colour; when both are empty the key is "",
        // whose hash is 0, giving COLORS[0].
        String key = !TextUtils.isEmpty(no) ? no : text;
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(group ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
        if (group) {
            bg.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
        }
        // Masking the sign bit keeps the index non-negative for negative hashes; e.g. key "ab"
        // hashes to 3105, and 3105 % 6 = 3 picks the fourth colour.
        bg.setColor(COLORS[(key.hashCode() & 0x7fffffff) % COLORS.length]);
        nameTv.setBackgroundDrawable(bg);
        nameTv.setText(text);
        // Text mode drops the old drawable and hides head, so only the coloured label shows.
        if (TextUtils.isEmpty(headUrl)) {
            head.setImageDrawable(null);
            head.setVisibility(GONE);
            nameTv.setVisibility(VISIBLE);
        } else {
            head.setVisibility(VISIBLE);
            nameTv.setVisibility(GONE);
            // Loading with the application context ties the request to the application instead of
            // the hosting activity's lifecycle.
            Glide.with(getContext().getApplicationContext()).load(headUrl).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(head);
        }
    }

    /**
     * 显示本地图片(如通知类会话的固定图标)
     */
    public void setImageResource(int resId) {
        // Does the same cancel as show(), so a pending URL load cannot overwrite the local icon.
        Glide.clear(head);
        nameTv.setVisibility(GONE);
        head.setVisibility(VISIBLE);
        head.setImageResource(resId);
    }

    /**
     * 文字头像的文字大小(sp)
     */
    public void setTextSize(int size) {
        // Any non-zero size also switches off the automatic sizing in onSizeChanged.
        textSize = size;
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only when no size was set: the text becomes a third of the shorter side, e.g.
        // 144x120 px gives 40 px text.
        if (textSize == 0 && w > 0 && h > 0) {
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(w, h) / 3f);
        }
    }
}
