package com.almevel.mumu.res.uploadres;

import android.app.IntentService;
import android.content.Intent;

import com.almevel.mumuclass.lib_common.entity.UploadResInfo;

import java.util.List;

/**
 * 后台上传资源: extra "datas" (要上传的文件) 和 "chapterId" (目录), 交给 UploadResManager 排队上传
 */
public class UploadResService extends IntentService {

    public UploadResService() {
        super("UploadResService");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        List<UploadResInfo> datas = (List<UploadResInfo>) intent.getSerializableExtra("datas");
        String chapterId = intent.getStringExtra("chapterId");
        if (datas != null && !datas.isEmpty()) {
            UploadResManager.getInstance().uploadAll(datas, chapterId);
        }
    }
}
