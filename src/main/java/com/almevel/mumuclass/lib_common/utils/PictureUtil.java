/*
 * Saves bitmaps to files, decodes images downscaled by a power of two, and produces a smaller,
 * rotated JPEG copy for upload. getSmallFile ties the others together. It decodes with getBitmap,
 * rotates by the degree BitmapUtils reports, then re-encodes at falling quality until the file is
 * at most SMALL_BYTES or the quality floor is reached.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的保存与压缩
 */
public class PictureUtil {

    /** 上传前压缩图片的最长边 */
    private static final int SMALL_SIZE = 1280;
    /** 压缩后不超过的字节数 */
    private static final long SMALL_BYTES = 300 * 1024;

    /**
     * 把图片存为文件: name 为文件名时存到缓存目录, 为路径时存到该路径; 按扩展名存 png 或 jpg
     */
    public static File getFile(Bitmap bitmap, String name) {
        // A name containing '/' is taken as a full path; otherwise the file goes into
        // FileUtil.CACHEPATH. Missing parent directories are created.
        File file = name.contains("/") ? new File(name) : new File(FileUtil.CACHEPATH, name);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Only a name ending in .png, in any case, is written as PNG; every other name is
            // written as JPEG. PNG ignores the quality value of 100.
            Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file;
    }

    /**
     * 按宽高缩小读取图片
     */
    public static Bitmap getBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight without allocating pixels; the second
        // decodes for real with the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // A zero or negative requested size disables downscaling.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return 1;
        }
        // Doubles the factor while the halved image still reaches both requested sides. Example:
        // 4000x3000 asked for 1280x1280. Factor 2 gives 2000x1500, both at least 1280, so it is
        // kept; factor 4 would give 1000x750, so the result is 2 and decoding yields about
        // 2000x1500.
        while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 上传用的小图: 最长边不超过 1280, jpg 质量逐步降低到 300K 以内, 存到 small 目录;
     * 原图本来就小或不是图片时返回原文件
     */
    public static File getSmallFile(File file) {
        // SMALL_BYTES is 300 * 1024 = 307200 bytes, and files at or under it are returned
        // unchanged, as are null and missing files.
        if (file == null || !file.exists() || file.length() <= SMALL_BYTES) {
            return file;
        }
        Bitmap bitmap = getBitmap(file.getAbsolutePath(), SMALL_SIZE, SMALL_SIZE);
        // Null when the file cannot be decoded as an image, in which case the original is
        // returned.
        if (bitmap == null) {
            return file;
        }
        int degree = BitmapUtils.getBitmapDegree(file.getAbsolutePath());
        bitmap = BitmapUtils.rotation(bitmap, degree);
        // The output goes to a directory named small beside the cache directory, not inside it.
        File dir = new File(new File(FileUtil.CACHEPATH).getParentFile(), "small");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only the last extension is dropped: photo.2.png becomes photo.2_small.jpg. A name whose
        // only dot is its first character, like .png, is kept whole.
        File small = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + "_small.jpg");
        int quality = 90;
        // Each pass overwrites the same file. Quality goes 90, 80, and so on down to 20; after the
        // pass at 20 it drops to 10 and the loop ends. That makes at most eight passes, and the
        // result can still exceed SMALL_BYTES.
        do {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(small);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return file;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            quality -= 10;
        } while (small.length() > SMALL_BYTES && quality > 10);
        // Recycled only after the last write, since every pass compresses the same bitmap.
        bitmap.recycle();
        return small;
    }
}
