package com.almevel.mumuclass.lib_common.signalr.event;

/**
 * 课堂端要求关闭拍照上传页.
 */
public class CloseUploadPicEvent {
}
