// Plain stand-in for the Samsung Knox SDK: application policy. Nothing is applied: every change reports false and every list is empty.
package android.app.enterprise;

import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ApplicationPolicy {

    public static final Intent LAUNCHER_TASK = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);

    public boolean addAppPackageNameToBlackList(String packageName) {
        return false;
    }

    public boolean removeAppPackageNameFromBlackList(String packageName) {
        return false;
    }

    public boolean addAppPackageNameToWhiteList(String packageName) {
        return false;
    }

    public boolean addAppPackageNameToWhiteList(String packageName, boolean defaultBlackList) {
        return false;
    }

    public boolean removeAppPackageNameFromWhiteList(String packageName) {
        return false;
    }

    public boolean clearAppPackageNameFromList() {
        return false;
    }

    public boolean addPackagesToNotificationWhiteList(List<String> packages, boolean defaultBlackList) {
        return false;
    }

    public boolean removePackagesFromNotificationWhiteList(List<String> packages) {
        return false;
    }

    public boolean clearPackagesFromNotificationList() {
        return false;
    }

    /**
     * 返回实际加入的包名：这里一个也没有加入
     */
    public List<String> addPackagesToPreventStartBlackList(List<String> packages) {
        return new ArrayList<>();
    }

    public boolean removePackagesFromPreventStartBlackList(List<String> packages) {
        return false;
    }

    public boolean clearPreventStartBlackList() {
        return false;
    }

    public boolean addPackagesToClearCacheBlackList(List<String> packages) {
        return false;
    }

    public boolean removePackagesFromClearCacheBlackList(List<String> packages) {
        return false;
    }

    public String[] getApplicationStateList(boolean enabled) {
        return new String[0];
    }

    public String[] setApplicationStateList(String[] packageNames, boolean enabled) {
        return new String[0];
    }

    public boolean setApplicationComponentState(ComponentName component, boolean enabled) {
        return false;
    }

    public void setApplicationUninstallationDisabled(String packageName) {
    }

    public void setApplicationUninstallationEnabled(String packageName) {
    }

    public boolean setDefaultApplication(Intent task, ComponentName component) {
        return false;
    }

    public boolean removeDefaultApplication(Intent task, ComponentName component) {
        return false;
    }

    public boolean uninstallApplication(String packageName, boolean keepDataAndCache) {
        return false;
    }

    public boolean stopApp(String packageName) {
        return false;
    }

    public AppInfoLastUsage[] getAvgNoAppUsagePerMonth() {
        return new AppInfoLastUsage[0];
    }
}
