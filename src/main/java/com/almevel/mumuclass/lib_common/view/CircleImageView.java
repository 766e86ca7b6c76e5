/*
 * Draws the view's current image as a circle inscribed in the padded content area, scaled the way
 * centerCrop scales. onDraw turns the drawable into a Bitmap through getBitmap, builds a
 * BitmapShader with a scale-and-shift matrix, and fills a circle with it. super.onDraw is never
 * called, so the ImageView scaleType and image matrix have no effect.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片(头像): 图片按centerCrop缩放后裁成内切圆
 */
public class CircleImageView extends ImageView {

    /**
     * Reused on every frame. Anti-aliasing smooths the edge of the circle.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no image or no room, nothing but the background is drawn.
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        // The circle uses the shorter side, so a 100x60 content area gives a radius of 30 around
        // its center.
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float diameter = radius * 2;

        // centerCrop the bitmap into the circle's square
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        // Example: with no padding, a 100x100 area and a 200x100 bitmap, scale = max(0.5, 1) = 1,
        // dx = 50 - 100 = -50 and dy = 0, so the middle 100x100 of the bitmap fills the circle.
        float dx = cx - bitmap.getWidth() * scale / 2f;
        float dy = cy - bitmap.getHeight() * scale / 2f;
        // The scale is applied first and the shift second, so dx and dy are in view pixels, not
        // bitmap pixels.
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx, dy);
        // CLAMP repeats the edge pixels. With centerCrop scaling the circle lies inside the bitmap
        // anyway.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, bitmapPaint);
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as a ShapeDrawable with no set size, are drawn at
        // the view's size instead.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Drawables that are not bitmaps are rasterized into a new bitmap on every draw.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable.Callback callback = drawable.getCallback();
        // The bounds are saved and restored because the ImageView owns them. Drawing at 0,0,w,h
        // would otherwise move the drawable for later layout.
        android.graphics.Rect old = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(old);
        drawable.setCallback(callback);
        return bitmap;
    }
}
