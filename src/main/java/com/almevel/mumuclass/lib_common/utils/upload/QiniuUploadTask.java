package com.almevel.mumuclass.lib_common.utils.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 开放任务附件 (语音、视频、图片) 的上传.
 * 本机的替代: 不连云存储, 把文件存进应用存储目录下的 upload 目录, 返回其 file:// 地址;
 * 已是网络地址的资源原样返回
 */
public class QiniuUploadTask {

    /** 应用存储目录下的 upload 目录 */
    private static final String STORE_DIR = new File(FileUtil.CACHEPATH).getParent() + "/upload/";

    /**
     * Bound to the main looper, so onSuccess always runs on the UI thread even though the copying
     * runs on a worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that a cancel() from the UI thread is seen by the worker loop and by the copy
     * loop in upload().
     */
    private volatile boolean cancelled;

    /**
     * 上传完成的回调 (主线程), paths 与传入的文件一一对应; 有文件失败时 paths 少于文件数
     */
    public interface UploadSuccessListener {
        void onSuccess(List<String> paths);
    }

    /**
     * 在子线程中依次上传, 取消后不再回调
     */
    public void uploadFiles(final List<UploadResInfo> files, final UploadSuccessListener listener) {
        // Cleared at every start, so a task instance can be reused after a cancel.
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Addresses are added in the order of the input. If files is null, an empty list
                // is still delivered.
                final List<String> paths = new ArrayList<>();
                if (files != null) {
                    for (UploadResInfo info : files) {
                        if (cancelled) {
                            return;
                        }
                        // Example: with three files where the second one is missing, paths holds
                        // only the first address and the third file is never tried.
                        String path = upload(info);
                        if (path == null) {
                            break;
                        }
                        paths.add(path);
                    }
                }
                // Covers a cancel that came in while the last file was being copied, so nothing is
                // posted.
                if (cancelled) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because cancel() can run after the post is queued but
                        // before it executes.
                        if (!cancelled && listener != null) {
                            listener.onSuccess(paths);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 取消正在进行的上传
     */
    public void cancel() {
        cancelled = true;
    }

    /** 存一个文件, 返回地址; 文件不存在或写入失败时为 null */
    private String upload(UploadResInfo info) {
        // A null entry is treated the same as an entry with no path, and ends the batch.
        String source = info == null ? null : info.getFilePath();
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        if (source.startsWith("http://") || source.startsWith("https://") || source.startsWith("file://")) {
            return source;
        }
        File src = new File(source);
        if (!src.exists()) {
            return null;
        }
        File dir = new File(STORE_DIR);
        // The result of mkdirs is not checked. If the folder can't be created, the
        // FileOutputStream below throws and upload returns null.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond prefix keeps sources with the same name apart, for example "12345_a.jpg"
        // and "12399_a.jpg".
        File dest = new File(dir, System.currentTimeMillis() + "_" + src.getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            // The source is copied in 8 KB chunks, and the cancel flag is checked before each
            // write so that a long video copy stops soon after a cancel.
            while ((len = in.read(buffer)) != -1) {
                if (cancelled) {
                    return null;
                }
                out.write(buffer, 0, len);
            }
            return "file://" + dest.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
