package com.almevel.mineapp;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

/**
 * 系统下载(空间页里网页发起的下载)完成: 成功时提示已保存到下载目录
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadId == -1) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    Toast.makeText(context, (title == null ? "文件" : title) + " 已下载到下载目录", Toast.LENGTH_SHORT).show();
                } else if (status == DownloadManager.STATUS_FAILED) {
                    Toast.makeText(context, (title == null ? "文件" : title) + " 下载失败", Toast.LENGTH_SHORT).show();
                }
            }
        } finally {
            cursor.close();
        }
    }
}
