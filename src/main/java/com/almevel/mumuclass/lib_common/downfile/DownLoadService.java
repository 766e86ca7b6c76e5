/*
 * Runs resource downloads on one background thread per resource id, driven by start, stop and
 * cancel intents. onStartCommand maps the intents to tasks kept in a map guarded by its own lock.
 * Each task writes to a file in the download directory, and it resumes from the file's length with
 * an HTTP Range request when a partial file and a known total length exist. A task saves its
 * record and broadcasts it at start, at most every 500ms while reading, and at the end, then
 * reports the outcome to the single global listener on the main thread. The service stops itself
 * when a task ends and the map is empty.
 */
package com.almevel.mumuclass.lib_common.downfile;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.almevel.mumuclass.lib_common.entity.FileInfo;
import com.almevel.mumuclass.lib_common.utils.FileUtil;

import org.litepal.crud.DataSupport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 下载资源文件到 DOWNLOAD_URL 目录. 每个资源一个线程, 可以暂停后断点续传.
 * 状态 finishedCode: 1 下载中, 2 已暂停, 3 已完成, 4 失败, 5 未开始; 每次变化都保存下载记录并发出
 * "file_download" 广播 (extra: code, fileInfo), 下载中的进度广播每 500ms 一次
 */
public class DownLoadService extends Service {

    /** 下载目录, 以 "/" 结尾 */
    public static String DOWNLOAD_URL = FileUtil.getDownLoadPath() + "/";

    public static final String ACTION_START = "com.almevel.download.START";
    public static final String ACTION_STOP = "com.almevel.download.STOP";
    public static final String ACTION_CANCEL = "com.almevel.download.CANCEL";
    public static final String EXTRA_FILE_INFO = "fileInfo";
    public static final String EXTRA_RES_ID = "resId";
    public static final String BROADCAST_ACTION = "file_download";

    public static final int CODE_LOADING = 1;
    public static final int CODE_PAUSED = 2;
    public static final int CODE_FINISHED = 3;
    public static final int CODE_FAILED = 4;
    public static final int CODE_NEW = 5;

    /**
     * Keyed by resource id, with one entry per id. Stop and cancel remove the entry at once, so a
     * new start for the same id can begin while the old thread is still winding down.
     */
    private final Map<String, DownloadTask> tasks = new HashMap<>();
    /**
     * A main-looper handler, so listener callbacks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY the system does not recreate the service after it is killed unless
        // intents are pending, so unfinished downloads are not resumed automatically.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        switch (intent.getAction()) {
            case ACTION_START:
                FileInfo info = (FileInfo) intent.getSerializableExtra(EXTRA_FILE_INFO);
                // Records without a resource id are ignored, because the id is both the map key
                // and the database key.
                if (info != null && !TextUtils.isEmpty(info.getResId())) {
                    start(info);
                }
                break;
            case ACTION_STOP:
            case ACTION_CANCEL:
                synchronized (tasks) {
                    DownloadTask task = tasks.remove(intent.getStringExtra(EXTRA_RES_ID));
                    if (task != null) {
                        // Stop only sets flags, and the thread notices them after its next read
                        // returns. With cancel set to true, the thread also skips saving and
                        // broadcasting its final state.
                        task.stop(ACTION_CANCEL.equals(intent.getAction()));
                    }
                }
                break;
            default:
                break;
        }
        return START_NOT_STICKY;
    }

    private void start(FileInfo info) {
        synchronized (tasks) {
            // A second start for an id that is already running is ignored, so no second stream
            // opens into the same file.
            if (tasks.containsKey(info.getResId())) {
                return;
            }
            DownloadTask task = new DownloadTask(info);
            tasks.put(info.getResId(), task);
            new Thread(task, "download-" + info.getResId()).start();
        }
    }

    private void finishTask(DownloadTask task) {
        synchronized (tasks) {
            // Removes the entry only while it still belongs to this task, because after a stop the
            // key may be gone or may point to a newer task for the same id.
            if (tasks.get(task.info.getResId()) == task) {
                tasks.remove(task.info.getResId());
            }
            // Stops the service when no task remains, including when an earlier stop intent
            // already emptied the map.
            if (tasks.isEmpty()) {
                stopSelf();
            }
        }
    }

    /** 保存下载记录: 每个资源只留一行 */
    private static void saveInfo(FileInfo info) {
        // Delete-then-save keeps one row per resource id. clearSavedState makes save() insert the
        // object as a new row instead of updating the row that was just deleted.
        DataSupport.deleteAll(FileInfo.class, "resId = ?", info.getResId());
        info.clearSavedState();
        info.save();
    }

    private void broadcast(FileInfo info) {
        Intent intent = new Intent(BROADCAST_ACTION);
        // Limited to this app's package, so only its own receivers get the broadcast.
        intent.setPackage(getPackageName());
        intent.putExtra("code", info.getFinishedCode());
        intent.putExtra(EXTRA_FILE_INFO, info);
        sendBroadcast(intent);
    }

    private void notifyListener(final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownListener.DownloadListener listener = DownLoadUtil.downloadListener;
                if (listener == null) {
                    return;
                }
                if (code == CODE_FINISHED) {
                    listener.completed();
                } else if (code == CODE_PAUSED) {
                    listener.paused();
                } else if (code == CODE_FAILED) {
                    listener.error();
                }
            }
        });
    }

    private class DownloadTask implements Runnable {

        final FileInfo info;
        private volatile boolean stopped;
        private volatile boolean cancelled;

        DownloadTask(FileInfo info) {
            this.info = info;
        }

        void stop(boolean cancel) {
            cancelled = cancel;
            stopped = true;
        }

        @Override
        public void run() {
            // The record is saved and broadcast as loading before any network work, so the UI can
            // show the state right away.
            info.setFinishedCode(CODE_LOADING);
            info.setSpeed(0);
            saveInfo(info);
            broadcast(info);
            int code;
            try {
                code = download();
            } catch (IOException e) {
                e.printStackTrace();
                code = CODE_FAILED;
            }
            // A cancelled task ends without saving or broadcasting, since cancelDown deletes its
            // record.
            if (cancelled) {
                finishTask(this);
                return;
            }
            info.setFinishedCode(code);
            info.setSpeed(0);
            // Only a finished download gets a completion time, formatted to the minute in the
            // default locale.
            if (code == CODE_FINISHED) {
                info.setFinishedTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
            }
            saveInfo(info);
            broadcast(info);
            notifyListener(code);
            finishTask(this);
        }

        /** 下载, 返回结束时的状态 */
        private int download() throws IOException {
            if (TextUtils.isEmpty(info.getUrl())) {
                return CODE_FAILED;
            }
            File dir = new File(DOWNLOAD_URL);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(DOWNLOAD_URL + info.getRealName());
            long done = 0;
            // A download resumes only when a partial file is shorter than a known total. A file of
            // full or greater length, or one whose total is unknown, is deleted and fetched from
            // zero. Example: with a length of 1000 and a 400-byte file, done becomes 400 and the
            // request asks for bytes=400-.
            if (file.exists() && info.getLength() > 0 && file.length() < info.getLength()) {
                done = file.length();
            } else if (file.exists()) {
                file.delete();
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int status = conn.getResponseCode();
            // A plain 200 means the response is the whole file, so writing restarts at 0 and the
            // total comes from Content-Length, which is -1 when absent. A 206 keeps both done and
            // the saved length, and any other status fails.
            if (status == HttpURLConnection.HTTP_OK) {
                done = 0;
                info.setLength(conn.getContentLength());
            } else if (status != HttpURLConnection.HTTP_PARTIAL) {
                conn.disconnect();
                return CODE_FAILED;
            }
            InputStream in = null;
            RandomAccessFile out = null;
            try {
                in = conn.getInputStream();
                out = new RandomAccessFile(file, "rw");
                // Truncating to done drops any bytes past the resume point before writing
                // continues; when done is 0, this empties the file.
                out.setLength(done);
                out.seek(done);
                byte[] buffer = new byte[8192];
                long lastTime = System.currentTimeMillis();
                long lastDone = done;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // The flag is checked after a read, so the bytes just read are dropped and the
                    // progress counts only what was written.
                    if (stopped) {
                        info.setProgress((int) done);
                        return CODE_PAUSED;
                    }
                    out.write(buffer, 0, len);
                    done += len;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= 500) {
                        info.setProgress((int) done);
                        // Speed in KB/s over the last interval. Example: 1048576 bytes in 1000 ms
                        // gives 1048576*1000/1000/1024 = 1024.
                        info.setSpeed((int) ((done - lastDone) * 1000 / (now - lastTime) / 1024));
                        lastTime = now;
                        lastDone = done;
                        broadcast(info);
                    }
                }
                // When the total was unknown, the number of bytes read becomes the length, so the
                // check below passes.
                if (info.getLength() <= 0) {
                    info.setLength((int) done);
                }
                info.setProgress((int) done);
                // A stream that ends short of the expected length counts as failed. The partial
                // file stays and meets the resume condition on the next start.
                return done >= info.getLength() ? CODE_FINISHED : CODE_FAILED;
            } finally {
                // The streams and the connection are closed on every exit, including the paused
                // return and thrown exceptions.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                conn.disconnect();
            }
        }
    }
}
