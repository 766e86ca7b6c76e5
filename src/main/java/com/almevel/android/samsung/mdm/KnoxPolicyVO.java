/*
 * A data holder with getters only, so its values come from Gson deserialization in
 * KnoxPolicyIntentService. A key absent from the JSON keeps the Java default: 0 for every int
 * field and null for every list.
 */
package com.almevel.android.samsung.mdm;

import java.util.List;

/**
 * Knox 管控策略(securityPolicyInfo 的 JSON). 开关类字段只有 1 表示开启;
 * enableAppInstallList / enableBrowserList 取 0 不管控, 1 白名单, 2 黑名单
 */
public class KnoxPolicyVO extends BaseVO {

    private int defaultRestrictPolicy;
    private int enableAppInstallList;
    /**
     * App start has only a black list, appStartBlackList, unlike install and browser, which each
     * have both a white list and a black list.
     */
    private int enableAppStartList;
    private int enableBrowserList;
    private int enableDefaultLauncher;
    /**
     * Because only 1 turns a switch on, 0, an absent key and any other number such as 2 all leave
     * it off.
     */
    private int allowBlueTooth;
    private int allowUsbTransferFile;
    private int allowUsbDebug;
    private int allowFactoryReset;
    private int allowFirmwareRecovery;
    private int allowOTAUpgrade;
    private int allowRestart;
    private int allowPowerOff;
    /**
     * A list stays null rather than empty when the JSON omits it, so callers must check for null
     * before iterating.
     */
    private List<String> appInstallWhiteList;
    private List<String> appInstallBlackList;
    private List<String> appStartBlackList;
    private List<String> browserWhiteList;
    private List<String> browserBlackList;

    public int getDefaultRestrictPolicy() {
        return defaultRestrictPolicy;
    }

    public int getEnableAppInstallList() {
        return enableAppInstallList;
    }

    public int getEnableAppStartList() {
        return enableAppStartList;
    }

    public int getEnableBrowserList() {
        return enableBrowserList;
    }

    public int getEnableDefaultLauncher() {
        return enableDefaultLauncher;
    }

    public int getAllowBlueTooth() {
        return allowBlueTooth;
    }

    public int getAllowUsbTransferFile() {
        return allowUsbTransferFile;
    }

    public int getAllowUsbDebug() {
        return allowUsbDebug;
    }

    public int getAllowFactoryReset() {
        return allowFactoryReset;
    }

    public int getAllowFirmwareRecovery() {
        return allowFirmwareRecovery;
    }

    public int getAllowOTAUpgrade() {
        return allowOTAUpgrade;
    }

    public int getAllowRestart() {
        return allowRestart;
    }

    public int getAllowPowerOff() {
        return allowPowerOff;
    }

    public List<String> getAppInstallWhiteList() {
        return appInstallWhiteList;
    }

    public List<String> getAppInstallBlackList() {
        return appInstallBlackList;
    }

    public List<String> getAppStartBlackList() {
        return appStartBlackList;
    }

    public List<String> getBrowserWhiteList() {
        return browserWhiteList;
    }

    public List<String> getBrowserBlackList() {
        return browserBlackList;
    }
}
