/*
 * Image helpers. compressImageFromFile downsamples a file while decoding it, getBitmapDegree reads
 * the Exif rotation that rotation() can then apply, and drawableToBitmap rasterises a Drawable.
 * createVideoThumbnail is the only instance method: it reads a video frame on a new thread and
 * hands it to getVideoBitmap on the UI thread. That method does nothing here, so callers subclass
 * this class to receive the frame.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * 图片的压缩、旋转、转换; 视频缩略图在子线程取出后回调 getVideoBitmap
 */
public class BitmapUtils {

    /**
     * 按目标宽高取整数倍缩小读取图片
     */
    public static Bitmap compressImageFromFile(String path, float width, float height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth;
        int h = options.outHeight;
        int sample = 1;
        // The sample comes from the longer side only: 4000x3000 against a width of 1000 gives 4.
        // Truncation turns 2500/1000 into 2, and the decoder rounds inSampleSize down to a power
        // of two, so the result can stay larger than the target.
        if (w > h && w > width) {
            sample = (int) (w / width);
        } else if (w <= h && h > height) {
            sample = (int) (h / height);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(1, sample);
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 照片 Exif 中记录的旋转角度
     */
    public static int getBitmapDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Any Exif value other than the three plain rotations, flipped orientations included,
            // counts as 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file is treated as unrotated.
            return 0;
        }
    }

    /**
     * 旋转图片, 返回新图 (角度为 0 时原样返回)
     */
    public static Bitmap rotation(Bitmap bitmap, int degree) {
        // Any multiple of 360, such as 0 or -360, returns the same object rather than a copy, so
        // callers must not recycle the input on the assumption that a new bitmap came back.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // filter true smooths the resampled pixels; width and height swap for 90 and 270.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Drawable 画成 Bitmap, 大小取其固有宽高 (没有时取屏幕宽高)
     */
    public static Bitmap drawableToBitmap(Drawable drawable, Activity activity) {
        // A BitmapDrawable hands back its own bitmap, which it keeps using, rather than a copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size, such as a ColorDrawable that reports -1, are drawn at
        // full screen size.
        if (width <= 0 || height <= 0) {
            width = DisplayUtil.getScreenWidth(activity);
            height = DisplayUtil.getScreenHeigth(activity);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, otherwise the drawable paints into an empty rectangle.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 在子线程中取视频 (本地路径或网络地址) 的第一帧, 在主线程回调 getVideoBitmap
     */
    public void createVideoThumbnail(final Activity activity, final String videoPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // http and https addresses use the overload that takes a header map. Anything
                    // else, an empty path included, goes to the plain path overload, and any
                    // failure is caught and leaves bitmap null.
                    if (!TextUtils.isEmpty(videoPath) && videoPath.startsWith("http")) {
                        retriever.setDataSource(videoPath, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(videoPath);
                    }
                    bitmap = retriever.getFrameAtTime();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // release sits in finally so the retriever is freed even when
                        // setDataSource throws; errors from release itself are ignored.
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                final Bitmap result = bitmap;
                // For a null or finishing activity the frame is dropped and getVideoBitmap is not
                // called; otherwise getVideoBitmap runs on the UI thread, even with a null frame.
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getVideoBitmap(result);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 视频缩略图取出后的回调 (取不到时为 null)
     */
    protected void getVideoBitmap(Bitmap bitmap) {
    }
}
