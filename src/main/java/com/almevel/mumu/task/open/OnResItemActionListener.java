package com.almevel.mumu.task.open;

import com.almevel.mumuclass.lib_common.entity.UploadResInfo;

/**
 * 开放作业里上传的资源 (图片/语音) 条目的操作回调: 适配器调用 onDelete, 实现方覆盖 onItemDelete
 */
public abstract class OnResItemActionListener {

    public abstract void onItemDelete(UploadResInfo data);

    public void onDelete(UploadResInfo data) {
        onItemDelete(data);
    }
}
