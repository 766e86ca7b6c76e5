/*
 * Turns each img source from Html.fromHtml into a drawable sized for the text view. Empty sources
 * give an empty placeholder. With useLocalDrawables set, the source is looked up as a drawable
 * resource name. data:image urls are decoded at once. Any other source goes to Glide, as a File
 * when the path names an existing file that doesn't start with http, otherwise as a string.
 * Asynchronous loads fill the same UrlDrawable the caller already holds, store the bitmap in the
 * public field and re-set the text so the new bounds take effect.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * Html.ImageGetter that loads each img src (http url, local file or base64 data url) in the
 * background and draws it into the text view once it arrives.
 */
public class UrlImageGetter implements Html.ImageGetter {

    /**
     * Its content width limits image width, and its text is re-set after each asynchronous load.
     */
    private TextView textView;
    private Context context;
    /**
     * true: src is the name of a drawable resource of the app.
     */
    private boolean useLocalDrawables;

    /**
     * The last image that finished loading, or null before the first one arrives.
     */
    public Bitmap bitmap;

    public UrlImageGetter(TextView textView, Context context) {
        this(textView, context, false);
    }

    public UrlImageGetter(TextView textView, Context context, boolean useLocalDrawables) {
        this.textView = textView;
        this.context = context;
        this.useLocalDrawables = useLocalDrawables;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Returned in every case except a found resource; its bounds stay empty until setBitmap
        // runs.
        final UrlDrawable urlDrawable = new UrlDrawable();
        if (TextUtils.isEmpty(source)) {
            return urlDrawable;
        }
        if (useLocalDrawables) {
            // getIdentifier returns 0 when no resource of that name exists, and that case falls
            // back to the empty placeholder.
            int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
            if (id != 0) {
                Drawable d = context.getResources().getDrawable(id);
                // Uses the intrinsic size with no density scaling or width limit, unlike loaded
                // images.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
            return urlDrawable;
        }
        // Everything after the first comma is the payload; a source with no comma, or with the
        // comma at index 0, is left as an empty placeholder.
        if (source.startsWith("data:image")) {
            // 内嵌的base64图片直接解码
            int comma = source.indexOf(',');
            if (comma > 0) {
                try {
                    // Base64.decode throws IllegalArgumentException on malformed input, which is
                    // caught below. decodeByteArray returns null for bytes that aren't an image,
                    // leaving the placeholder empty. This path runs synchronously, so the bounds
                    // are set before the drawable is returned and no refresh is needed.
                    byte[] bytes = Base64.decode(source.substring(comma + 1), Base64.DEFAULT);
                    Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (b != null) {
                        bitmap = b;
                        urlDrawable.setBitmap(context, b, getMaxWidth());
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            return urlDrawable;
        }
        Object model = source;
        if (!source.startsWith("http") && new File(source).exists()) {
            model = new File(source);
        }
        // The application context keeps the load from being tied to the caller's lifecycle;
        // DiskCacheStrategy.ALL caches the result on disk.
        Glide.with(context.getApplicationContext()).load(model).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Runs after getDrawable has already returned, so the bounds only change
                        // now and the text must be re-set for the span to take the new size.
                        bitmap = resource;
                        urlDrawable.setBitmap(context, resource, getMaxWidth());
                        refresh();
                    }
                });
        return urlDrawable;
    }

    /**
     * Content width of the text view. Before the first layout the view width is 0, so the screen
     * width is used instead. Example: width 1080 with 16px padding on each side gives 1048.
     */
    private int getMaxWidth() {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (width <= 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }

    /**
     * 图片到达后重新排版文字, 输入框保留光标位置
     */
    private void refresh() {
        // Re-setting the text moves an EditText's selection, so it is saved first and restored
        // only if both ends still fall within the new length.
        if (textView instanceof EditText) {
            EditText editText = (EditText) textView;
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            editText.setText(editText.getText());
            int length = editText.getText().length();
            if (start >= 0 && start <= length && end >= 0 && end <= length) {
                editText.setSelection(start, end);
            }
        } else {
            textView.setText(textView.getText());
        }
        textView.invalidate();
    }

    /**
     * Placeholder that is empty until its bitmap arrives, then draws it at the density-scaled
     * size, narrowed to maxWidth when wider.
     */
    static class UrlDrawable extends BitmapDrawable {
        private Drawable drawable;

        /**
         * Scales the bitmap's pixels by display density, then shrinks proportionally when the
         * result is wider than maxWidth. Example: a 300x200 bitmap at density 3 gives 900x600;
         * with maxWidth 720, h becomes 600*720/900 = 480 and w becomes 720. The w > 0 check keeps
         * the division from dividing by zero.
         */
        void setBitmap(Context context, Bitmap b, int maxWidth) {
            float density = context.getResources().getDisplayMetrics().density;
            int w = (int) (b.getWidth() * density);
            int h = (int) (b.getHeight() * density);
            if (w > maxWidth && w > 0) {
                h = h * maxWidth / w;
                w = maxWidth;
            }
            drawable = new BitmapDrawable(context.getResources(), b);
            drawable.setBounds(0, 0, w, h);
            // The wrapper's bounds give the span its size, and the inner drawable's bounds decide
            // where the bitmap is drawn, so both get the same rectangle.
            setBounds(0, 0, w, h);
        }

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing until setBitmap has run.
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
