/*
 * Shows a picture only after making sure it is a local file. A path that already exists is used
 * directly; otherwise the URL is downloaded once into cache/screenshot and the file is reused on
 * later calls. A new background thread downloads and decodes the picture, then posts to the UI
 * thread to set the bitmap and hand the file to the listener. The volatile released flag, set by
 * release, stops a pending load from touching the view or the listener once the page is gone.
 */
package com.almevel.mumu_view.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yanzhenjie.nohttp.tools.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 课堂截屏题目的图片: 把图片下载到本地缓存文件再显示, 下载完成后回调 (作答页要用本地文件做手写背景).
 */
public class ClassScreenPictuerView extends ImageView {

    private OnDownloadSuccessListener listener;
    private Thread downloadThread;
    /**
     * Read by the download thread and written on the UI thread, hence volatile.
     */
    private volatile boolean released;
    /**
     * Kept so release can recycle the bitmap this view decoded.
     */
    private Bitmap shownBitmap;

    public interface OnDownloadSuccessListener {
        void onDownloadSuccess(File file);
    }

    public ClassScreenPictuerView(Context context) {
        this(context, null);
    }

    public ClassScreenPictuerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setDownloadSeccuessListener(OnDownloadSuccessListener listener) {
        this.listener = listener;
    }

    /**
     * 下载并显示图片; 本地路径直接显示
     */
    public void loadPicture(final String url, final Activity activity) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Cleared so a load started after an earlier release can deliver its result.
        released = false;
        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = download(url, activity);
                // Stops before decoding when the download failed or the view was released in the
                // meantime.
                if (file == null || released) {
                    return;
                }
                // Decoding happens on the background thread. A null bitmap, from an undecodable
                // file, still lets the listener receive the file.
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, because release or finishing can happen
                        // between posting and running.
                        if (released || activity.isFinishing()) {
                            return;
                        }
                        shownBitmap = bitmap;
                        if (bitmap != null) {
                            setImageBitmap(bitmap);
                        }
                        if (listener != null) {
                            listener.onDownloadSuccess(file);
                        }
                    }
                });
            }
        });
        downloadThread.start();
    }

    private static File download(String url, Context context) {
        File local = new File(url);
        // A URL that names an existing local file is returned without copying.
        if (local.exists()) {
            return local;
        }
        File dir = new File(context.getCacheDir(), "screenshot");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The cache name comes from the URL's hash, so the same URL maps to the same file on every
        // call. A cached file that is not empty skips the network.
        File file = new File(dir, Math.abs(url.hashCode()) + ".png");
        if (file.exists() && file.length() > 0) {
            return file;
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 s to connect and 30 s between reads; past that, the attempt fails into the
            // catch block.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(in);
            // The partial file is deleted so the non-empty check above never serves a truncated
            // picture later.
            file.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 页面销毁时调用: 不再回调, 释放图片
     */
    public void release() {
        released = true;
        listener = null;
        // The drawable is detached before recycling, so the view never draws a recycled bitmap.
        setImageDrawable(null);
        if (shownBitmap != null && !shownBitmap.isRecycled()) {
            shownBitmap.recycle();
        }
        shownBitmap = null;
    }
}
