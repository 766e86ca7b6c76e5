/*
 * Entry points for resource downloads: builds a not-started record from a resource bean, looks
 * records up in the LitePal database by resource id, and sends start, stop and cancel intents to
 * DownLoadService. The service runs the actual work and saves progress, while cancel also deletes
 * the record here immediately.
 */
package com.almevel.mumuclass.lib_common.downfile;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.FileInfo;
import com.almevel.mumuclass.lib_common.utils.FileUtil;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 资源下载的入口: 建立下载记录, 开始、暂停、取消下载 (由 DownLoadService 执行)
 */
public class DownLoadUtil {

    /** 当前页面的下载回调, 只有一个, 后设置的替换先设置的 */
    public static DownListener.DownloadListener downloadListener;

    /**
     * 本地保存的下载记录, 没有时为 null
     */
    public static FileInfo findSQLFileInfo(String resId) {
        if (TextUtils.isEmpty(resId)) {
            return null;
        }
        // Takes the first match; the service keeps one row per id through its delete-then-save
        // step.
        List<FileInfo> list = DataSupport.where("resId = ?", resId).find(FileInfo.class);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * 由资源新建下载记录 (未开始, 尚未保存)
     *
     * @param subjectName 学科名
     * @param dirName     章节名
     */
    public static FileInfo setNewFileInfo(Context context, DataBean bean, String subjectName, String dirName) {
        String url = null;
        // The first of the bean's location URLs is used, and fileLocation is the fallback when the
        // list is missing or empty or its first entry is empty.
        if (bean.getLocationUrl() != null && !bean.getLocationUrl().isEmpty()) {
            url = bean.getLocationUrl().get(0);
        }
        if (TextUtils.isEmpty(url)) {
            url = bean.getFileLocation();
        }
        String realName = bean.getFileName();
        // When the bean has no file name, the local name is taken from the URL, and it is also the
        // name the service writes under.
        if (TextUtils.isEmpty(realName)) {
            realName = FileUtil.getFileName(url);
        }
        FileInfo info = new FileInfo();
        info.setResId(bean.getUid());
        info.setUrl(url);
        info.setFileName(bean.getName());
        info.setRealName(realName);
        info.setFileType(bean.getFileType());
        info.setSubjectName(subjectName);
        info.setDirName(dirName);
        // A length of 0 tells the service the total is unknown, so the first download starts from
        // byte 0 and takes its length from the response.
        info.setLength(0);
        info.setProgress(0);
        info.setSpeed(0);
        info.setFinishedCode(DownLoadService.CODE_NEW);
        return info;
    }

    /**
     * 开始 (或继续) 下载
     */
    public static void startDown(Context context, FileInfo info) {
        Intent intent = new Intent(context, DownLoadService.class);
        intent.setAction(DownLoadService.ACTION_START);
        intent.putExtra(DownLoadService.EXTRA_FILE_INFO, info);
        // startService delivers the intent to onStartCommand, where a start for an id that is
        // already running is ignored.
        context.startService(intent);
    }

    /**
     * 暂停下载
     */
    public static void stopDown(Context context, String resId) {
        Intent intent = new Intent(context, DownLoadService.class);
        intent.setAction(DownLoadService.ACTION_STOP);
        intent.putExtra(DownLoadService.EXTRA_RES_ID, resId);
        context.startService(intent);
    }

    /**
     * 取消下载并删除下载记录 (文件由调用者删除)
     */
    public static void cancelDown(Context context, FileInfo info) {
        Intent intent = new Intent(context, DownLoadService.class);
        intent.setAction(DownLoadService.ACTION_CANCEL);
        intent.putExtra(DownLoadService.EXTRA_RES_ID, info.getResId());
        context.startService(intent);
        // The row is deleted right away rather than after the thread ends, and the cancelled
        // thread then skips its final save.
        DataSupport.deleteAll(FileInfo.class, "resId = ?", info.getResId());
    }
}
