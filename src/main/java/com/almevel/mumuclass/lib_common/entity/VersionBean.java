package com.almevel.mumuclass.lib_common.entity;

/**
 * 版本更新信息 (getAppVersion 的 data)。
 * versionNo is the newest version code, versionMixno the lowest version code still allowed;
 * below it the update is forced.
 */
public class VersionBean {

    private int versionNo;
    private int versionMixno;
    private String apkUrl;
    private String content;

    public int getVersionNo() {
        return versionNo;
    }

    public int getVersionMixno() {
        return versionMixno;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getContent() {
        return content;
    }
}
