// Plain stand-in for the Tencent X5 (TBS) web core SDK: download/install progress of the X5 core; no core is ever downloaded here.
package com.tencent.smtt.sdk;

public interface TbsListener {

    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
