/*
 * Shows a user's head image by stacking a CircleImageView under a centered TextView. setHead first
 * draws a colored circle with the last two chars of the name, then loads the head address as a
 * bitmap through Glide. When the bitmap arrives and its address is still the current one, the
 * bitmap replaces the circle and the name is hidden. No failure callback is overridden, so after a
 * failed load the name circle stays.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 用户头像: 有头像地址时显示圆形头像, 没有(或加载失败)时在彩色圆上显示姓名的后两个字
 */
public class HeadView extends FrameLayout {

    /**
     * The name circle's color comes from this palette, picked by a hash of the user number or the
     * name.
     */
    private static final int[] COLORS = {0xFF2E9BF0, 0xFFFF8A00, 0xFF4CAF50, 0xFFE57373, 0xFF9575CD, 0xFF26A69A};

    private CircleImageView imageView;
    private TextView nameView;
    /**
     * Url of the current head; a late image for an older url is ignored.
     */
    private String currentUrl;

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new CircleImageView(context);
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextColor(Color.WHITE);
        nameView.setSingleLine(true);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param userNo  用户编号, 决定文字头像的底色
     * @param name    姓名
     * @param headUrl 头像地址, 可为空
     */
    public void setHead(String userNo, CharSequence name, String headUrl) {
        showName(userNo, name);
        // Set before the empty check, so clearing the head also makes any pending load for an
        // earlier address mismatch and be ignored.
        currentUrl = headUrl;
        if (TextUtils.isEmpty(headUrl)) {
            return;
        }
        final String url = headUrl;
        // The application context ties the request to the app's lifecycle rather than an
        // activity's.
        Glide.with(getContext().getApplicationContext()).load(url).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Rejects images from an earlier setHead call, for example when a recycled
                        // list row has since been given another user.
                        if (url.equals(currentUrl)) {
                            imageView.setImageBitmap(resource);
                            nameView.setVisibility(GONE);
                        }
                    }
                });
    }

    private void showName(String userNo, CharSequence name) {
        String text = name == null ? "" : name.toString().trim();
        // Only the last two chars are shown, so "欧阳明" shows "阳明".
        if (text.length() > 2) {
            text = text.substring(text.length() - 2);
        }
        // The user number is preferred, so a user keeps the same color even if the name changes.
        // If both are empty the key is "", which hashes to 0 and picks COLORS[0].
        String key = !TextUtils.isEmpty(userNo) ? userNo : text;
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        // Clearing the sign bit keeps the index non-negative. Example: a hash of -7 masks to
        // 2147483641, and 2147483641 % 6 = 1, so COLORS[1] is used.
        circle.getPaint().setColor(COLORS[(key.hashCode() & 0x7fffffff) % COLORS.length]);
        imageView.setImageDrawable(circle);
        nameView.setText(text);
        nameView.setVisibility(VISIBLE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: a 90x120 head gives min(90, 120) / 3 = 30 px text.
        super.onSizeChanged(w, h, oldw, oldh);
        // name text at about a third of the head size
        nameView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, Math.min(w, h) / 3f);
    }
}
