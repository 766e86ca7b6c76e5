package com.almevel.mumuclass.lib_common.utils;

import android.media.AudioRecord;

/**
 * 录音状态: 正在录音的 AudioRecord 与是否在录
 */
public class AudioRecorder2Mp3Util {

    /** 正在使用的录音器, 没有录音时为 null */
    public static AudioRecord mRecorder;
    /** 是否正在录音 */
    public static boolean isRecording = false;
}
