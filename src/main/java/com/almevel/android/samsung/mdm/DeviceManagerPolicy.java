/*
 * Wraps the Knox enterprise SDK, reached through the "enterprise_policy" system service, in static
 * helpers that apply device restrictions. Most helpers follow one pattern: take the
 * EnterpriseDeviceManager, pick a sub-policy, switch on its SDK version enum to skip versions that
 * lack the call, and catch SecurityException. Many of them also copy the requested state into
 * SharedPreferences through SPUtils, and many set the adbminIsActive flag to false when a call is
 * refused. Stored lists such as appinstallwhitelist and appstartblacklist let setKnoxPolicy remove
 * the previous run's entries before it adds new ones. setKnoxPolicy applies a KnoxPolicyVO as a
 * set of restrictions, and setDefaultKnoxPolicy reverses most of them.
 */
package com.almevel.android.samsung.mdm;

import android.app.enterprise.AppInfoLastUsage;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.FirewallPolicy;
import android.app.enterprise.LocationPolicy;
import android.app.enterprise.PasswordPolicy;
import android.app.enterprise.RestrictionPolicy;
import android.app.enterprise.SecurityPolicy;
import android.app.enterprise.WifiPolicy;
import android.app.enterprise.kioskmode.KioskMode;
import android.app.enterprise.knoxcustom.SystemManager;
import android.app.enterprise.license.EnterpriseLicenseManager;
import android.app.enterprise.multiuser.MultiUserManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;

import com.almevel.android.samsung.util.LogHelper;
import com.almevel.android.samsung.util.SPUtils;
import com.almevel.android.samsung.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * mdm 统一处理类
 *
 */

public class DeviceManagerPolicy {


    /**
     * Log tag used by most of the Log calls in this class.
     */
    private static final String TAG = "DeviceManagerPolicy";

    /**
     * Package half of the launcher ComponentName built in setDefaultLauncher(boolean), which is
     * made the default home app or removed as it.
     */
    public static final String PACKAGE_NAME_HOME = "com.almevel.android.home";
    /**
     * The package this class keeps in place. It is re-added to the install whitelist and
     * made the kiosk app in changeDeviceKioskMode. It is put on or taken off the
     * clear-cache blacklist, and setDefaultKnoxPolicy enables its uninstall again.
     */
    public static final String PACKAGE_NAME = "com.almevel.template";
    /**
     * Activity class paired with PACKAGE_NAME_HOME to form the launcher component handed to the
     * SDK by setDefaultLauncher(boolean).
     */
    public static final String PACKAGE_CLASS_NAME_HOME = "com.almevel.android.home.MainActivity";
    public static final String PACKAGE_CLASS_NAME = "com.almevel.android.home.MainActivity";

    public static final int RESULT_ENABLE = 0;
    /**
     * Key passed to EnterpriseLicenseManager.activateLicense in registerLicense; no other method
     * reads it.
     */
    private static final String DEV_LICNSEKEY = "YOUR_KNOX_LICENSE_KEY";

    /**
     * 限制设备WIFI访问到SSID列表
     *
     * @param context
     * @param value
     * @return
     */
    public static boolean activateWifiSsidRestriction(Context context, boolean value) {
        // This method has no isSystemSupportKnox gate and no try block, so an exception thrown by
        // the SDK call reaches the caller. bRet stays false for the two skipped versions.
        boolean bRet = false;
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        WifiPolicy myWP = edm.getWifiPolicy();
        EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
        // ENTERPRISE_SDK_VERSION_2 和 ENTERPRISE_SDK_VERSION_2_1 不调用这个方法
        switch (version) {
            case ENTERPRISE_SDK_VERSION_2:
            case ENTERPRISE_SDK_VERSION_2_1:
                break;
            default:
                // Every SDK version not listed above, later ones included, reaches this branch,
                // and the flag goes straight to WifiPolicy.
                bRet = myWP.activateWifiSsidRestriction(value);
                break;
        }
        return bRet;
    }

    /**
     * 添加指定应用到白名单
     *
     * @param context
     * @param AppList
     */
    public static void addAppListToWhiteList(Context context, List<String> AppList) {
        // When the device is rejected, nothing is written, either on the device or in the
        // preferences.
        if (!isSystemSupportKnox()) {
            return;
        }
       // A null argument becomes an empty list, so the own package is still whitelisted and
       // stored.
       if(AppList == null){
           AppList = new ArrayList<>();
       }
        // The own entry is PACKAGE_NAME, which setKnoxPolicy skips when it removes old whitelist
        // entries. A non-null caller list is changed in place, so an unmodifiable list makes this
        // line throw.
        if (!AppList.contains(PACKAGE_NAME)) {
            AppList.add(PACKAGE_NAME);
        }
        // Each package goes through addOrRemoveAppToWhiteList with setEnable and isAdd both true.
        // A failure is logged there and does not stop the loop, so later packages are still tried.
        for (String appName : AppList) {
            addOrRemoveAppToWhiteList(context, appName, true, true);
        }
        // Stores the whole list, own package included, so that the next custom setKnoxPolicy run
        // can read it back with getLocalAppInstallWhiteList and remove these entries first. The
        // flag records that an install whitelist is active.
        SPUtils.addSharedStringSetData(context, "appinstallwhitelist", new HashSet<>(AppList));
        SPUtils.setSharedBooleanData(context, "enableappinstallwhitelist", true);

    }

    /**
     * 添加URL到浏览器黑名单（第三方应用）
     *
     * @param context
     * @param AppList
     */
    public static void addBrowserBlackList(Context context, List<String> AppList) {
        // Knox gate. A rejected device keeps its firewall rules as they are.
        if (!isSystemSupportKnox()) {
            return;
        }

        // A null list is a no-op, so setKnoxPolicy can pass the VO getter unchecked.
        if (AppList == null) {
            return;
        }
        List<String> allowList = new ArrayList<>();
        for (String url : AppList) {
            if (Util.isIP(url) || url.startsWith("www")) {
                allowList.add(url + ":*;*");
            } else {
                allowList.add("*:*;*;" + url + ";*");
            }
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        FirewallPolicy firewallPolicy = edm.getFirewallPolicy();

        try {
            // The rules go to addIptablesDenyRules, and the iptables option is switched on only
            // after they are added. The boolean result is only written to the log, once for each
            // rule.
            boolean addDenyRules = firewallPolicy.addIptablesDenyRules(allowList);
            firewallPolicy.setIptablesOption(true);
            for (String allowurl:allowList){
                LogHelper.write("addDenyRules  " + addDenyRules + " allowList " + allowurl);
            }
        } catch (SecurityException se) {
            // SecurityException is only logged here; unlike many methods in this class, the
            // adbminIsActive flag is left alone.
            Log.w(TAG, "SecurityException: " + se);
        }
    }

    /**
     * 添加URL到浏览器白名单（第三方应用）
     *
     * @param context
     * @param AppList
     */
    public static void addBrowserWhiteList(Context context, List<String> AppList) {
        // Knox gate. AppList is not null-checked in this overload, so a null list throws
        // NullPointerException at the loop further down.
        if (!isSystemSupportKnox()) {
            return;
        }
        // 添加黑名单
        List<String> denyList = new ArrayList<>();
        if (Util.isInstall("com.sec.android.app.sbrowser", context)) {
            denyList.add("*:*;*;com.sec.android.app.sbrowser;wifi");
        }
        if (Util.isInstall("com.android.chrome", context)) {
            denyList.add("*:*;*;com.android.chrome;wifi");
        }
        if (Util.isInstall("com.android.browser", context)) {
            denyList.add("*:*;*;com.android.browser;wifi");
        }

        if (Util.isInstall("cn.wps.moffice_eng", context)) {
            denyList.add("*:*;*;cn.wps.moffice_eng;wifi");
        }
        if (Util.isInstall("com.samsung.android.spdfnote", context)) {
            denyList.add("*:*;*;com.samsung.android.spdfnote;wifi");
        }
        // 添加白名单

        List<String> allowList = new ArrayList<>();
        // Each entry becomes entry + ":*;*"; for example, "a.b" gives the allow rule "a.b:*;*".
        for (String url : AppList) {
            if (allowList.contains(url)) {
                continue;
            }
             allowList.add(url + ":*;*");
        }

        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        FirewallPolicy firewallPolicy = edm.getFirewallPolicy();
        try {
            // Deny rules are added before allow rules, and then the iptables option is switched
            // on. The getenablebrowserwhitelist flag is set only when none of these calls threw.
            boolean isDeny = firewallPolicy.addIptablesDenyRules(denyList);
            boolean addAllowRules = firewallPolicy.addIptablesAllowRules(allowList);
            firewallPolicy.setIptablesOption(true);
            SPUtils.setSharedBooleanData(context, "getenablebrowserwhitelist", true);
            Log.d("TAG", "allowRules " + addAllowRules +"isDeny "+isDeny);
            for (String allowurl:allowList){
                LogHelper.write("allowRules " + addAllowRules + " allowList " + allowurl);
            }
        } catch (SecurityException se) {
            // SecurityException is logged only; no preference is changed.
            Log.w(TAG, "SecurityException: " + se);
        }
    }

    /**
     * 添加URL到浏览器白黑名单（第三方应用）
     *
     * @param context
     * @param denyList
     * @param allowList
     */
    public static void addBrowserWhiteList(Context context, List<String> denyList, List<String> allowList) {
        // Knox gate. Either list may be null, and each null list skips its half of the work.
        if (!isSystemSupportKnox()) {
            return;
        }
        // 添加白名单
        List<String> allowListRule = new ArrayList<>();
        if (allowList != null) {
            for (String url:allowList){
                allowListRule.add(url + ":*;*");
            }
        }

        // 添加黑名单
        List<String> denyListRule = new ArrayList<>();
        // Any non-null denyList, even an empty one, switches on the fixed deny rules for four
        // installed packages. Its own entries are not turned into rules; they are only saved under
        // browserblacklist.
        if (denyList != null) {

            if (Util.isInstall("com.sec.android.app.sbrowser", context)) {
                denyListRule.add("*:*;*;com.sec.android.app.sbrowser;wifi");
            }
            if (Util.isInstall("com.android.chrome", context)) {
                denyListRule.add("*:*;*;com.android.chrome;wifi");
            }
            if (Util.isInstall("com.android.browser", context)) {
                denyListRule.add("*:*;*;com.android.browser;wifi");
            }
            if (Util.isInstall("cn.wps.moffice_eng", context)) {
                denyListRule.add("*:*;*;cn.wps.moffice_eng;wifi");
            }
            //保存本地名单
            SPUtils.addSharedStringSetData(context, "browserblacklist", new HashSet<>(denyList));

        }



        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        FirewallPolicy firewallPolicy = edm.getFirewallPolicy();
        try {
            boolean isDeny = false;
            boolean isAllow = false;
            // Allow rules are added before deny rules here, which is the reverse of the order in
            // the one-list overload. Each call runs only when its list was non-null.
            if (allowList != null) {
                isAllow = firewallPolicy.addIptablesAllowRules(allowListRule);
            }


            if (denyList != null) {
                isDeny = firewallPolicy.addIptablesDenyRules(denyListRule);
            }

            // After the option is switched on, it is read back and logged together with both add
            // results, so the log shows the SDK's view and not just the request.
            firewallPolicy.setIptablesOption(true);
            boolean state = firewallPolicy.getIptablesOption();
            SPUtils.setSharedBooleanData(context, "getenablebrowserwhitelist", true);
            LogHelper.write("isDeny: " + isDeny + "  isAllow :  " + isAllow + " state \uff1a" + state);
            // Writes every allow and deny rule that the SDK now reports to the LogHelper file, one
            // line per rule.
            for (String allowurl : firewallPolicy.getIptablesAllowRules()) {
                LogHelper.write("allowList " + allowurl);
            }
            for (String denyurl : firewallPolicy.getIptablesDenyRules()) {
                LogHelper.write("denyList " + denyurl);
            }
        } catch (SecurityException se) {
            // Any SecurityException in this method also marks adbminIsActive false, as many
            // methods here do. No code in this class sets that flag back to true.
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
    }

    /**
     * 添加或者删除指定应用到黑名单
     *
     * @param context
     * @param appName
     * @param isAdd
     * @return
     */
    public static boolean addOrRemoveAppToBlackList(Context context, String appName, boolean isAdd) {
        // Returns false when Knox is unsupported, on SDK version 2, or after a caught
        // SecurityException. Otherwise it returns the SDK's boolean for the add or remove.
        boolean bRet = false;
        if (!isSystemSupportKnox()) {
            return bRet;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        try {
            EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
            // Only version 2 is skipped here; 2_1 and later reach the SDK.
            switch (version) {
                case ENTERPRISE_SDK_VERSION_2:
                    break;
                default:
                    if (isAdd) {
                        bRet = appPolicy.addAppPackageNameToBlackList(appName);
                        if (bRet) {
                            Log.d(TAG, "  add a application  package name to the application" +
                                    "Package name has been added to blacklist successfully!");
                        } else {
                            Log.w(TAG, " add a application  package name to the application" +
                                    "Addition of package name to blacklist failed.");
                        }
                    } else {
                        // Neither path writes to SPUtils, so this blacklist has no local copy for
                        // later runs to read back.
                        bRet = appPolicy.removeAppPackageNameFromBlackList(appName);
                    }

                    break;
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        return bRet;
    }

    /**
     * 添加或者删除指定应用到黑名单
     *
     * @param context
     * @param AppList
     * @param isAdd
     * @return
     */
    public static boolean addOrRemoveAppToBlackList(Context context, List<String> AppList, boolean isAdd) {
        // Same gates and failure result as the single-name overload; the list overload logs
        // through LogHelper rather than Log.
        boolean bRet = false;
        if (!isSystemSupportKnox()) {
            return bRet;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        try {
            EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
            switch (version) {
                case ENTERPRISE_SDK_VERSION_2:
                    break;
                default:
                    // bRet is overwritten on each pass, so the value returned reflects only the
                    // last package, and an empty list returns false. A null list throws
                    // NullPointerException at the loop.
                    if (isAdd) {
                        for (String packageName : AppList) {
                            bRet = appPolicy.addAppPackageNameToBlackList(packageName);
                            LogHelper.write("addAppPackageNameToBlackList " + packageName + ":" + bRet);
                        }
                    } else {
                        for (String packageName : AppList) {
                            bRet = appPolicy.removeAppPackageNameFromBlackList(packageName);
                            LogHelper.write("removeAppPackageNameFromBlackList " + packageName + ":" + bRet);
                        }
                    }

                    break;
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        return bRet;
    }

    /**
     * 添加或者删除指定应用到白名单，AndroidL版本需要自己测试
     *
     * @param context
     * @param packageName
     * @param setEnable
     * @param isAdd
     * @return
     */
    public static boolean addOrRemoveAppToWhiteList(Context context, String packageName, boolean setEnable, boolean isAdd) {
        // Returns false when Knox is unsupported or a SecurityException is caught. Otherwise it
        // returns the SDK result of the add or remove that was chosen.
        boolean bRet = false;
        if (!isSystemSupportKnox()) {
            return bRet;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();

        try {

            // Adding picks one of two SDK overloads by version. Versions 2 through 4_1 use the
            // one-argument addAppPackageNameToWhiteList and ignore setEnable; later versions also
            // pass setEnable.
            if (isAdd) {
                EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
                switch (version) {
                    case ENTERPRISE_SDK_VERSION_2:
                    case ENTERPRISE_SDK_VERSION_2_1:
                    case ENTERPRISE_SDK_VERSION_2_2:
                    case ENTERPRISE_SDK_VERSION_3:
                    case ENTERPRISE_SDK_VERSION_4:
                    case ENTERPRISE_SDK_VERSION_4_0_1:
                    case ENTERPRISE_SDK_VERSION_4_1:
                        // This older path writes no preferences, so getLocalAppInstallWhiteList
                        // learns of the package only if addAppListToWhiteList stores the list
                        // afterwards.
                        bRet = appPolicy.addAppPackageNameToWhiteList(packageName);
                        break;
                    default:
                        bRet = appPolicy.addAppPackageNameToWhiteList(packageName, setEnable);
                        LogHelper.write("addAppPackageNameToWhiteList " + packageName + ":" + bRet);
                        // The newer path records the active flag and the package in preferences
                        // right away, whether or not the SDK reported success.
                        SPUtils.setSharedBooleanData(context, "enableappinstallwhitelist", true);
                        SPUtils.addSharedStringSetData(context, "appinstallwhitelist", packageName);
                        break;
                }

            } else {
                // Removal is skipped only on version 2. On later versions the package also leaves
                // the stored appinstallwhitelist set, even when the SDK returns false.
                EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
                switch (version) {
                    case ENTERPRISE_SDK_VERSION_2:
                        break;
                    default:
                        bRet = appPolicy.removeAppPackageNameFromWhiteList(packageName);
                        SPUtils.removeSharedStringSetData(context, "appinstallwhitelist", packageName);
                        LogHelper.write("removeAppPackageNameFromWhiteList " + packageName + ":" + bRet);

                        break;
                }
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        return bRet;
    }

    /**
     * 将指定应用禁止或者允许发送通知，除了AppList中的应用
     *
     * @param context
     * @param AppList
     * @param allPkg  是否是所有App允许发送通知
     * @param isAdd
     * @return
     */
    public static boolean addOrRemovePackagesToNotificationWhiteList(Context context, List<String> AppList, boolean allPkg, boolean isAdd) {
        // Returns false when Knox is unsupported, on versions up to 4_1, or after a
        // SecurityException. Otherwise it returns the add result.
        boolean bRet = false;
        if (!isSystemSupportKnox()) {
            return bRet;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        try {
            EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
            // Versions 2 through 4_1 return false at once, before any SDK call.
            switch (version) {
                case ENTERPRISE_SDK_VERSION_2:
                case ENTERPRISE_SDK_VERSION_2_1:
                case ENTERPRISE_SDK_VERSION_2_2:
                case ENTERPRISE_SDK_VERSION_3:
                case ENTERPRISE_SDK_VERSION_4:
                case ENTERPRISE_SDK_VERSION_4_0_1:
                case ENTERPRISE_SDK_VERSION_4_1:
                    return false;
                default:
                    // Only the add path stores its result. The remove path discards the SDK's
                    // return value, so removal reports false.
                    if (isAdd) {
                        bRet = appPolicy.addPackagesToNotificationWhiteList(AppList, allPkg);
                    } else {
                        appPolicy.removePackagesFromNotificationWhiteList(AppList);
                    }
                    // After either the add or the remove, clearPackagesFromNotificationList is
                    // called and its result is ignored.
                    appPolicy.clearPackagesFromNotificationList();
                    break;
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        return bRet;
    }

    /**
     * 将指定应用禁止或者允许启动
     * 但是只能禁止启动当前不在运行中的应用
     *
     * @param context
     * @param AppList
     * @param isAdd
     */
    public static void addOrRemovePackagesToPreventStartBlackList(Context context, List<String> AppList, boolean isAdd) {
        if (!isSystemSupportKnox()) {
            return;
        }
        // A null list is a no-op, which setKnoxPolicy relies on when it passes
        // getAppStartBlackList unchecked.
        if (AppList == null) {
            return;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
        // Versions 2 through 4_1 have no prevent-start call here and fall back to
        // setApplicationStateList instead. That method passes the inverse of isAdd to the SDK and
        // updates the same preference keys.
        switch (version) {
            case ENTERPRISE_SDK_VERSION_2:
            case ENTERPRISE_SDK_VERSION_2_1:
            case ENTERPRISE_SDK_VERSION_2_2:
            case ENTERPRISE_SDK_VERSION_3:
            case ENTERPRISE_SDK_VERSION_4:
            case ENTERPRISE_SDK_VERSION_4_0_1:
            case ENTERPRISE_SDK_VERSION_4_1:
                // Copies the list into an array in the same order; for example, [a, b] becomes {a,
                // b}.
                String packageNames[] = new String[AppList.size()];
                for (int i = 0; i < AppList.size(); i++) {
                    packageNames[i] = AppList.get(i);
                }
                setApplicationStateList(context, packageNames, isAdd);
                break;
            default:
                try {
                    if (isAdd) {
                        // The SDK returns a list, and only a non-empty one is logged. The
                        // preference flag and the stored set are updated whatever that list holds.
                        if (!appPolicy.addPackagesToPreventStartBlackList(AppList).isEmpty()) {
                            Log.d(TAG, "addPackagesToPreventStartBlackList " + AppList.toString());
                            LogHelper.write("addPackagesToPreventStartBlackList  " + AppList.toString());
                        }

                        SPUtils.setSharedBooleanData(context, "isenableappstartblacklist", true);
                        SPUtils.addSharedStringSetData(context, "appstartblacklist", new HashSet<>(AppList));
                    } else {
                        // Removal sets the isenableappstartblacklist flag to false and takes
                        // exactly these packages out of the stored appstartblacklist set.
                        boolean bRet = appPolicy.removePackagesFromPreventStartBlackList(AppList);
                        SPUtils.setSharedBooleanData(context, "isenableappstartblacklist", false);
                        SPUtils.removeSharedStringSetData(context, "appstartblacklist", new HashSet<>(AppList));
                        LogHelper.write("cancel app start blacklist success" + bRet);
                    }
                } catch (SecurityException se) {
                    // A SecurityException skips the preference updates above, because they follow
                    // the SDK call inside the same try block.
                    Log.w(TAG, "SecurityException: " + se);
                    SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
                }
                break;
        }
    }

    /**
     * 将指定应用添加到缓存黑名单
     *
     * @param context
     * @param AppList
     */
    public static boolean addPackagesToClearCacheBlackList(Context context, List<String> AppList) {
        // No Knox gate. Versions 2 through 2_2 return false, and a SecurityException is only
        // logged. setKnoxPolicy calls this with a one-entry list holding PACKAGE_NAME.
        boolean bRet = false;
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        try {
            EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
            switch (version) {
                case ENTERPRISE_SDK_VERSION_2:
                case ENTERPRISE_SDK_VERSION_2_1:
                case ENTERPRISE_SDK_VERSION_2_2:
                    break;
                default:
                    bRet = appPolicy.addPackagesToClearCacheBlackList(AppList);
                    Log.d(TAG, "addPackagesToClearCacheBlackList " + bRet);
                    break;
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
        }
        return bRet;
    }

    /**
     * 将指定应用加入或移除黑名单
     *
     * @param context
     * @param AppList
     * @param isAdd
     */
    public static void addorRemoveAppListToBlacckList(Context context, List<String> AppList, boolean isAdd) {
        if (!isSystemSupportKnox()) {
            return;
        }
        // Delegates each package to the single-name overload and discards the results; every call
        // repeats the Knox check. A null list throws NullPointerException here.
        for (String appName : AppList) {
            addOrRemoveAppToBlackList(context, appName, isAdd);
        }
    }

    /**
     * 此方法可以禁用AirCommand功能在一个移动设备上。禁用AirCommand时，两个载式AirCommand和外部手写笔AirCommand和相关设置活动将被禁用布局和中转表设置活动
     * 启动程序、 外部手写笔命令面板将被禁用在启动应用程序
     *
     * @param context
     * @param setEnable
     * @return
     */
    public static boolean allowAirCommandMode(Context context, boolean setEnable) {
        // No Knox gate. Returns false on versions up to 5_1 and after a SecurityException; later
        // versions return KioskMode's result.
        boolean bRet = false;
        KioskMode mKioskMode = KioskMode.getInstance(context);
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        try {
            EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
            switch (version) {
                case ENTERPRISE_SDK_VERSION_2:
                case ENTERPRISE_SDK_VERSION_2_1:
                case ENTERPRISE_SDK_VERSION_2_2:
                case ENTERPRISE_SDK_VERSION_3:
                case ENTERPRISE_SDK_VERSION_4:
                case ENTERPRISE_SDK_VERSION_4_0_1:
                case ENTERPRISE_SDK_VERSION_4_1:
                case ENTERPRISE_SDK_VERSION_5:
                case ENTERPRISE_SDK_VERSION_5_1:
                    break;
                default:
                    bRet = mKioskMode.allowAirCommandMode(setEnable);
                    Log.d(TAG, "allowAirCommandMode " + bRet);
                    break;
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
        }
        return bRet;
    }

    /**
     * 此方法可以禁用AirViewMode功能在一个移动设备上。禁用AirViewMode、touchsidekey（handSelectionPanel& touchsidekeypanel）应用启动UI被禁用和当双击HoverKey时，不起作用
     *
     * @param context
     * @param setEnable
     * @return
     */
    public static boolean allowAirViewMode(Context context, boolean setEnable) {
        // Same version cutoff and failure result as allowAirCommandMode, but this method toggles
        // air view through KioskMode.
        boolean bRet = false;
        KioskMode mKioskMode = KioskMode.getInstance(context);
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        try {
            EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
            switch (version) {
                case ENTERPRISE_SDK_VERSION_2:
                case ENTERPRISE_SDK_VERSION_2_1:
                case ENTERPRISE_SDK_VERSION_2_2:
                case ENTERPRISE_SDK_VERSION_3:
                case ENTERPRISE_SDK_VERSION_4:
                case ENTERPRISE_SDK_VERSION_4_0_1:
                case ENTERPRISE_SDK_VERSION_4_1:
                case ENTERPRISE_SDK_VERSION_5:
                case ENTERPRISE_SDK_VERSION_5_1:
                    break;
                default:
                    bRet = mKioskMode.allowAirViewMode(setEnable);
                    Log.d(TAG, "allowAirViewMode " + bRet);
                    break;
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
        }

        return bRet;
    }

    /**
     * 允许或禁止AppSwitchKey
     *
     * @param context
     * @param setEnable
     */
    public static void allowAppSwitchKey(Context context, boolean setEnable) {
        // Knox gate. There is no return value, so failures show only in the log.
        if (!isSystemSupportKnox()) {
            return;
        }

        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        try {
            EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
            switch (version) {
                case ENTERPRISE_SDK_VERSION_2:
                case ENTERPRISE_SDK_VERSION_2_1:
                case ENTERPRISE_SDK_VERSION_2_2:
                    break;
                default:
                    //允许或禁止使用硬件键
                    KioskMode mKioskMode = KioskMode.getInstance(context);
                    // Only KEYCODE_APP_SWITCH goes into the one-entry list. setEnable false blocks
                    // that key and true allows it again, on versions after 2_2.
                    List<Integer> hardwareKeyList = new ArrayList<>();
                    hardwareKeyList.add(KeyEvent.KEYCODE_APP_SWITCH);
                    mKioskMode.allowHardwareKeys(hardwareKeyList, setEnable);
                    break;
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
        }

    }

    /**
     * 允许或禁止卸载应用
     *
     * @param context
     * @param packageName
     * @param allowUninstall
     */
    public static void allowAppUninstall(Context context, String packageName, boolean allowUninstall) {
        // There is no isSystemSupportKnox gate. allowUninstall false blocks uninstalling the package,
        // and true allows it again.
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        // setDefaultKnoxPolicy calls this with PACKAGE_NAME and true. A SecurityException is only
        // logged.
        ApplicationPolicy applicationPolicy = edm.getApplicationPolicy();
        try {

            if (!allowUninstall) {
                applicationPolicy.setApplicationUninstallationDisabled(packageName);
            } else {
                applicationPolicy.setApplicationUninstallationEnabled(packageName);
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
        }
    }

    /**
     * 允许或禁止蓝牙使用
     *
     * @param context
     * @param isEnabled
     * @return
     */
    public static boolean allowBluetooth(Context context, boolean isEnabled) {
        // Returns false when Knox is unsupported or the call throws; otherwise it returns the SDK
        // result.
        if (!isSystemSupportKnox()) {
            return false;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        RestrictionPolicy restrictionPolicy = edm.getRestrictionPolicy();
        boolean bRet = false;
        try {
            bRet = restrictionPolicy.allowBluetooth(isEnabled);
            // The preference stores the requested value, not the SDK result, and only when the
            // call did not throw. The LogHelper line further down is written in both cases.
            SPUtils.setSharedBooleanData(context, "allowBluetooth", isEnabled);
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        LogHelper.write("allowBluetooth:" + bRet);
        return bRet;
    }

    /**
     * 允许或禁止使用开发者模式
     *
     * @param context
     * @param isEnabled
     * @return
     */
    public static boolean allowDeveloperMode(Context context, boolean isEnabled) {
        // Knox gate first, then a version cutoff: versions 2 through 4_1 return false without any
        // SDK call.
        if (!isSystemSupportKnox()) {
            return false;
        }
        boolean bRet = false;
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        RestrictionPolicy restrictionPolicy = edm.getRestrictionPolicy();
        EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
        switch (version) {
            case ENTERPRISE_SDK_VERSION_2:
            case ENTERPRISE_SDK_VERSION_2_1:
            case ENTERPRISE_SDK_VERSION_2_2:
            case ENTERPRISE_SDK_VERSION_3:
            case ENTERPRISE_SDK_VERSION_4:
            case ENTERPRISE_SDK_VERSION_4_0_1:
            case ENTERPRISE_SDK_VERSION_4_1:
                break;
            default:
                try {
                    bRet = restrictionPolicy.allowDeveloperMode(isEnabled);
                    SPUtils.setSharedBooleanData(context, "allowdevelopermode", isEnabled);
                } catch (SecurityException se) {
                    // Unlike allowBluetooth, a SecurityException here leaves adbminIsActive
                    // untouched.
                    Log.w(TAG, "SecurityException: " + se);
                }
                break;
        }
        return bRet;
    }

    /**
     * 允许或禁止恢复出厂设置
     *
     * @param context
     * @param isEnabled
     * @return
     */
    public static boolean allowFactoryReset(Context context, boolean isEnabled) {
        if (!isSystemSupportKnox()) {
            return false;
        }
        // Same pattern as allowBluetooth: the preference key allowFactoryReset stores the
        // requested value after a call that did not throw, and the result is logged either way.
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        RestrictionPolicy myRp = edm.getRestrictionPolicy();
        boolean bRet = false;
        try {
            bRet = myRp.allowFactoryReset(isEnabled);
            SPUtils.setSharedBooleanData(context, "allowFactoryReset", isEnabled);
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        LogHelper.write("allowFactoryReset:" + bRet);
        return bRet;
    }

    /**
     * 允许或禁止固件恢复
     *
     * @param context
     * @param isEnable
     * @return
     */
    public static boolean allowFirmwareRecovery(Context context, boolean isEnable) {

        if (!isSystemSupportKnox()) {
            return false;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        RestrictionPolicy myRp = edm.getRestrictionPolicy();
        boolean bRet = false;
        EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
        // Versions 2 through 4_1 return false before any preference or log write. Later versions
        // follow the allowBluetooth pattern with the key allowFirmwareRecovery.
        switch (version) {
            case ENTERPRISE_SDK_VERSION_2:
            case ENTERPRISE_SDK_VERSION_2_1:
            case ENTERPRISE_SDK_VERSION_2_2:
            case ENTERPRISE_SDK_VERSION_3:
            case ENTERPRISE_SDK_VERSION_4:
            case ENTERPRISE_SDK_VERSION_4_0_1:
            case ENTERPRISE_SDK_VERSION_4_1:
                return false;
            default:
                try {
                    bRet = myRp.allowFirmwareRecovery(isEnable);
                    SPUtils.setSharedBooleanData(context, "allowFirmwareRecovery", isEnable);
                } catch (SecurityException se) {
                    Log.w(TAG, "SecurityException: " + se);
                    SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
                }
                LogHelper.write("allowFirmwareRecovery:" + bRet);
                return bRet;
        }
    }

    /**
     * 允许或禁止锁屏
     *
     * @param context
     * @param setEnable
     */
    public static void allowLockScreenView(Context context, boolean setEnable) {
        // No Knox gate or version check. The constant 2 is passed to the SDK unchanged, and the
        // result is only logged.
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        RestrictionPolicy restrictionPolicy = edm.getRestrictionPolicy();
        boolean bRet = false;
        try {
            bRet = restrictionPolicy.allowLockScreenView(2, setEnable);
            Log.w(TAG, bRet ? "Success." : "Failed.");
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
        }
    }

    /**
     * 允许或禁止多用户管理
     *
     * @param context
     * @param setEnable
     * @return
     */
    public static boolean allowMultipleUsers(Context context, boolean setEnable) {
        // No Knox gate; versions up to 3 return false. Every Exception is caught, so a system
        // without multi-user support gives false. The preference is written only after the SDK
        // call returned.
        boolean bRet = false;
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        EnterpriseDeviceManager.EnterpriseSdkVersion v = edm.getEnterpriseSdkVer();
        switch (v) {
            case ENTERPRISE_SDK_VERSION_2:
            case ENTERPRISE_SDK_VERSION_2_1:
            case ENTERPRISE_SDK_VERSION_2_2:
            case ENTERPRISE_SDK_VERSION_3:
                break;
            default:
                try {
                    bRet = MultiUserManager.getInstance(context).allowMultipleUsers(setEnable);
                    SPUtils.setSharedBooleanData(context, "allowmultipleusers", setEnable);
                } catch (Exception e) {
                    Log.d(TAG, "该系统不支持多用户管控");
                }
                break;
        }
        return bRet;
    }

    /**
     * 允许或禁止OTA升级
     *
     * @param context
     * @param isEnables
     * @return
     */
    public static boolean allowOTAUpgrade(Context context, boolean isEnables) {
        if (!isSystemSupportKnox()) {
            return false;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        RestrictionPolicy myRp = edm.getRestrictionPolicy();
        boolean bRet = false;
        // Knox gate, then versions 2 through 2_2 return false inside the try block, before the log
        // line further down.
        try {
            EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
            switch (version) {
                case ENTERPRISE_SDK_VERSION_2:
                case ENTERPRISE_SDK_VERSION_2_1:
                case ENTERPRISE_SDK_VERSION_2_2:
                    return false;
                default:
                    bRet = myRp.allowOTAUpgrade(isEnables);
                    SPUtils.setSharedBooleanData(context, "allowOTAUpgrade", isEnables);
                    break;
            }
        } catch (SecurityException se) {
            // The stack trace is printed instead of going through Log.w, and adbminIsActive is
            // cleared.
            se.printStackTrace();
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        LogHelper.write("allowOTAUpgrade:" + bRet);
        return bRet;
    }

    /**
     * 允许或禁止安全模式
     *
     * @param context
     * @param isEnables
     */
    public static void allowSafeMode(Context context, boolean isEnables) {
        // No Knox gate; versions 2 through 2_2 do nothing, and there is no return value.
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        RestrictionPolicy myRp = edm.getRestrictionPolicy();
        try {
            EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
            switch (version) {
                case ENTERPRISE_SDK_VERSION_2:
                case ENTERPRISE_SDK_VERSION_2_1:
                case ENTERPRISE_SDK_VERSION_2_2:
                    break;
                default:
                    myRp.allowSafeMode(isEnables);
                    break;
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
        }
    }

    /**
     * 允许或禁止SD卡使用
     *
     * @param context
     * @param isEnables
     */
    public static void allowSdCard(Context context, boolean isEnables) {
        // No Knox gate or version check. The flag goes to setSdCardState, and a SecurityException
        // is only logged.
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        RestrictionPolicy myRp = edm.getRestrictionPolicy();
        try {
            myRp.setSdCardState(isEnables);
            myRp.setSdCardState(isEnables);
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
        }
    }

    /**
     * 允许或禁止设置更改
     *
     * @param context
     * @param isEnabled
     * @return
     */
    public static boolean allowSettingsChanges(Context context, boolean isEnabled) {
        if (!isSystemSupportKnox()) {
            return false;
        }
        // Returns the SDK result, or false when Knox is unsupported or the call throws. No
        // preference records the state.
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        RestrictionPolicy myRp = edm.getRestrictionPolicy();
        boolean bRet = false;
        try {
            bRet = myRp.allowSettingsChanges(isEnabled);
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        return bRet;
    }

    /**
     * 此方法可以禁用ShareList功能的外部手写笔航空指挥部。
     * 如果ShareList禁用，那么用户不能使用handselectionpanel在他们的移动设备。但一些残留物handselectionpanel可能存在在多地方，
     * 因为当前ShareList只限制在动作和空白。
     * 例如，当ShareList被禁用，之前的查看动作用户可以找到复制选项与ShareList，但用户将不能与ShareList共享此选择。
     *
     * @param context
     * @param setEnabled
     * @return
     */
    public static boolean allowShareList(Context context, boolean setEnabled) {
        // No Knox gate; versions up to 3 return false, and a SecurityException is only logged.
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        RestrictionPolicy restrictionPolicy = edm.getRestrictionPolicy();
        boolean bRet = false;
        try {
            EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
            switch (version) {
                case ENTERPRISE_SDK_VERSION_2:
                case ENTERPRISE_SDK_VERSION_2_1:
                case ENTERPRISE_SDK_VERSION_2_2:
                case ENTERPRISE_SDK_VERSION_3:
                    break;
                default:
                    bRet = restrictionPolicy.allowShareList(setEnabled);
                    Log.d(TAG, "allowShareList " + bRet);
                    break;
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
        }

        return bRet;
    }

    /**
     * 允许或禁止状态栏扩展
     *
     * @param context
     * @param isEnabled
     * @return
     */
    public static boolean allowStatusBarExpansion(Context context, boolean isEnabled) {
        if (!isSystemSupportKnox()) {
            return false;
        }
        // Returns the SDK result, or false when Knox is unsupported or the call throws. No
        // preference or LogHelper line is written.
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        RestrictionPolicy myRp = edm.getRestrictionPolicy();
        boolean bRet = false;
        try {
            bRet = myRp.allowStatusBarExpansion(isEnabled);
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        return bRet;
    }

    /**
     * 允许或禁用USB调试
     *
     * @param context
     * @param isEnabled
     */
    public static boolean allowUsbDebug(Context context, boolean isEnabled) {
        if (!isSystemSupportKnox()) {
            return false;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        RestrictionPolicy myRp = edm.getRestrictionPolicy();
        boolean bRet = false;
        try {
            // USB debugging is toggled through setUsbDebuggingEnabled. The preference
            // allowUsbDebug stores the request only when the call did not throw.
            bRet = myRp.setUsbDebuggingEnabled(isEnabled);
            SPUtils.setSharedBooleanData(context, "allowUsbDebug", isEnabled);
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        LogHelper.write("allowUsbDebug:" + bRet);
        return bRet;
    }

    /**
     * 允许或禁用USBhost设备
     *
     * @param context
     * @param isEnbale
     * @return
     */
    public static boolean allowUsbHostStorage(Context context, boolean isEnbale) {
        if (!isSystemSupportKnox()) {
            return false;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        RestrictionPolicy myRp = edm.getRestrictionPolicy();
        boolean bRet = false;
        try {
            // No preference or log line is written.
            bRet = myRp.allowUsbHostStorage(isEnbale);
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        return bRet;
    }

    /**
     * 允许或禁止USB传输文件功能
     *
     * @param context
     * @param isEnabled
     */
    public static boolean allowUsbTransferFile(Context context, boolean isEnabled) {
        if (!isSystemSupportKnox()) {
            return false;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        RestrictionPolicy myRp = edm.getRestrictionPolicy();
        boolean bRet = false;
        try {
            // USB file transfer is mapped onto setUsbMediaPlayerAvailability, and the request is
            // stored under allowUsbTransferFile.
            bRet = myRp.setUsbMediaPlayerAvailability(isEnabled);
            SPUtils.setSharedBooleanData(context, "allowUsbTransferFile", isEnabled);
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        LogHelper.write("allowUsbTransferFile:" + bRet);
        return bRet;
    }

    /**
     * 启用或禁用启动器模式
     *
     * @param context
     */
    public static void changeDeviceKioskMode(Context context, boolean isEnable) {

        // Knox gate. One flag drives several KioskMode and restriction calls, so a single change
        // of isEnable updates all of them.
        if (!isSystemSupportKnox()) {
            return;
        }
        try {
            KioskMode mKioskMode = KioskMode.getInstance(context);
            mKioskMode.allowMultiWindowMode(isEnable);
            // Whatever isEnable is, both bars are set to shown and air command mode is disallowed.
            mKioskMode.hideNavigationBar(false);
            mKioskMode.hideStatusBar(false);
            mKioskMode.allowAirCommandMode(false);
            // isEnable false starts kiosk mode on PACKAGE_NAME, and true stops it. The same flag
            // then goes to multi-window, the app switch key, settings changes and multiple users,
            // so false restricts all of them together.
            if (!isEnable) {
                mKioskMode.enableKioskMode(PACKAGE_NAME);
            } else {
                mKioskMode.disableKioskMode();
            }
            mKioskMode.getHardwareKeyList();
            Log.d("tag", "kioskMode");
            //允许或禁止使用硬件键

            List<Integer> hardwareKeyList = new ArrayList<>();
            hardwareKeyList.add(KeyEvent.KEYCODE_APP_SWITCH);
            mKioskMode.allowHardwareKeys(hardwareKeyList, isEnable);

            //允许或禁止设置更改
            allowSettingsChanges(context, isEnable);

            //允许或禁止多用户管理
            allowMultipleUsers(context, isEnable);

        } catch (SecurityException se) {

            // Only SecurityException from the KioskMode calls is caught here; allowSettingsChanges
            // and allowMultipleUsers handle their own failures.
            Log.w(TAG, "SecurityException: " + se);
        }
    }

    /**
     * 清空浏览器黑白名单
     *
     * @param context
     */
    public static void cleanBrowserList(Context context) {
        if (!isSystemSupportKnox()) {
            return;
        }

        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        FirewallPolicy firewallPolicy = edm.getFirewallPolicy();
        try {
            // Both the allow and the deny rule sets are cleared. The whitelist flag is set to
            // false and the browserwhitelist set is set to null only when neither clean call
            // threw.
            firewallPolicy.cleanIptablesAllowRules();
            firewallPolicy.cleanIptablesDenyRules();
            SPUtils.setSharedBooleanData(context, "getenablebrowserwhitelist", false);
            SPUtils.setSharedStringSetData(context, "browserwhitelist", null);
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
    }

    /**
     * Clean白名单
     *
     * @param context
     * @return
     */
    public static boolean clearAppPackageNameFromList(Context context) {
        if (!isSystemSupportKnox()) {
            return false;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
        // Versions 2 through 4_1 delegate to removeAppPackageNameFromBlackList, which clears the
        // stored install whitelist keys, and report true whatever it returns.
        switch (version) {
            case ENTERPRISE_SDK_VERSION_2:
            case ENTERPRISE_SDK_VERSION_2_1:
            case ENTERPRISE_SDK_VERSION_2_2:
            case ENTERPRISE_SDK_VERSION_3:
            case ENTERPRISE_SDK_VERSION_4:
            case ENTERPRISE_SDK_VERSION_4_0_1:
            case ENTERPRISE_SDK_VERSION_4_1:
                removeAppPackageNameFromBlackList(context);
                return true;
            default:
                boolean bRet = false;
                try {
                    // Later versions clear the SDK list. The preference flag and the stored set
                    // are reset afterwards, even when the call returned false or threw.
                    bRet = appPolicy.clearAppPackageNameFromList();
                } catch (SecurityException se) {
                    Log.w(TAG, "SecurityException: " + se);
                    SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
                }
                LogHelper.write("clearAppPackageNameFromList:" + bRet);
                SPUtils.setSharedBooleanData(context, "enableappinstallwhitelist", false);
                SPUtils.setSharedStringSetData(context, "appinstallwhitelist", null);
                return bRet;
        }
    }


    /**
     * 此方法可以防止来自指定应用程序发送的通知并允许所有其他应用程序被通知不允许通知选项。
     * 例如，系统会发送一个通知为“android”一直在删除系统"not allow notification packages"。
     * 例如，重要的系统应用程序，如SecPhone, SecSetting, Android.process.acore，等这些类型的包可以被适当授予发送通知。
     * 可以清除这个列表的所有通知功能的包名在此之前阻止通知,发送通知移动设备内的所有应用程序被允许
     *
     * @param context
     * @return
     */
    public static boolean clearPackagesFromNotificationList(Context context) {
        if (!isSystemSupportKnox()) {
            return false;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        boolean bRet = false;
        try {
            EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
            // Versions 2 through 4_1 return false without calling the SDK; later ones return its
            // result, or false after a SecurityException.
            switch (version) {
                case ENTERPRISE_SDK_VERSION_2:
                case ENTERPRISE_SDK_VERSION_2_1:
                case ENTERPRISE_SDK_VERSION_2_2:
                case ENTERPRISE_SDK_VERSION_3:
                case ENTERPRISE_SDK_VERSION_4:
                case ENTERPRISE_SDK_VERSION_4_0_1:
                case ENTERPRISE_SDK_VERSION_4_1:
                    return false;
                default:
                    bRet = appPolicy.clearPackagesFromNotificationList();
                    break;
            }

        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        return bRet;
    }

    /**
     * Clean启动黑名单
     *
     * @param context
     * @return
     */
    public static boolean clearPreventStartBlackList(Context context) {
        if (!isSystemSupportKnox()) {
            return false;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        try {
            EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
            switch (version) {
                case ENTERPRISE_SDK_VERSION_2:
                case ENTERPRISE_SDK_VERSION_2_1:
                case ENTERPRISE_SDK_VERSION_2_2:
                case ENTERPRISE_SDK_VERSION_3:
                case ENTERPRISE_SDK_VERSION_4:
                case ENTERPRISE_SDK_VERSION_4_0_1:
                case ENTERPRISE_SDK_VERSION_4_1:
                    return false;
                default:
                    // The preferences are reset before the SDK call, so they are cleared even if
                    // that call then returns false or throws.
                    SPUtils.setSharedBooleanData(context, "isenableappstartblacklist", false);
                    SPUtils.setSharedStringSetData(context, "appstartblacklist", null);
                    return appPolicy.clearPreventStartBlackList();
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        // This line is reached only after a SecurityException was caught.
        return false;
    }

    /**
     * 此方法是用来获取列表的启用或禁用的应用程序。取决于Boolean值，允许或阻塞应用程序列表也将以Array格式返回
     *
     * @param context
     * @param isEnablebl
     * @return
     */
    public static String[] getApplicationStateList(Context context, boolean isEnablebl) {
        // Returns null when Knox is unsupported or the call throws; otherwise it returns the SDK's
        // array. isEnablebl is passed through unchanged.
        if (!isSystemSupportKnox()) {
            return null;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy applicationPolicy = edm.getApplicationPolicy();
        String[] lists = null;
        try {
            lists = applicationPolicy.getApplicationStateList(isEnablebl);
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }

        return lists;
    }

    /**
     * 返回上个月平均应用程序的使用次数
     *
     * @param context
     * @return
     */
    public static AppInfoLastUsage[] getAvgNoAppUsagePerMonth(Context context) {
        if (!isSystemSupportKnox()) {
            return null;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy applicationPolicy = edm.getApplicationPolicy();
        AppInfoLastUsage[] lists = null;
        try {
            lists = applicationPolicy.getAvgNoAppUsagePerMonth();
            // The array is null-checked before each entry's package name and monthly launch count
            // are logged.
            if (lists != null) {
                for (AppInfoLastUsage usage : lists) {
                    Log.d(TAG, "package :" + usage.mPackageName + "usage per month :" + usage.mLaunchCountPerMonth);
                }
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }

        return lists;
    }

    /**
     * 返回浏览器黑名单
     *
     * @param context
     * @return
     */
    public static List<String> getBrowserBlackList(Context context) {
        // No Knox gate. If the call throws, the empty list created here is returned.
        List<String> denyList = new ArrayList<>();
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        FirewallPolicy firewallPolicy = edm.getFirewallPolicy();
        try {
            denyList = firewallPolicy.getIptablesDenyRules();
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
        }
        return denyList;
    }

    /**
     * 返回浏览器白名单
     *
     * @param context
     * @return
     */
    public static List<String> getBrowserWhiteList(Context context) {
        // Same as getBrowserBlackList, but for the allow rules.
        List<String> allowList = new ArrayList<>();
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        FirewallPolicy firewallPolicy = edm.getFirewallPolicy();
        try {
            allowList = firewallPolicy.getIptablesAllowRules();
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
        }
        return allowList;
    }

    /**
     * 返回设备本地应用启动黑名单列表
     *
     * @param context
     * @return
     */
    public static List<String> getLocalAppBlackList(Context context) {
        // Reads only the preferences, never the device. It returns a new list, which is empty when
        // no set is stored, so callers may change it without touching the stored set.
        List<String> blackList = new ArrayList<>();
        // 获取设备本地的应用启动黑名单列表
        Set<String> storedSet = SPUtils.getSharedStringSetData(context, "appstartblacklist");
        if (storedSet != null) {
            for (String pkgname : storedSet) {
                blackList.add(pkgname);
            }
        }

        return blackList;
    }


    /**
     * 返回设备本地安装包白名单列表
     *
     * @param context
     * @return
     */
    public static List<String> getLocalAppInstallWhiteList(Context context) {
        List<String> allowList = new ArrayList<>();
        // 获取设备本地的应用白名单列表
        Set<String> storedSet = SPUtils.getSharedStringSetData(context, "appinstallwhitelist");
        // Unlike getLocalAppBlackList, this returns null when no set is stored; setKnoxPolicy
        // checks for that before its removal loop.
        if (storedSet == null) return null;
        for (String pkgname : storedSet) {
            allowList.add(pkgname);
        }
        return allowList;
    }

    /**
     * 判断管理员是否激活
     *
     * @param context
     * @return
     */
    public static boolean isAdminActive(Context context) {
        if (!isSystemSupportKnox()) {
            return false;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        // The admin component is SundataAdmin in this package; the check asks the manager whether
        // that component is an active admin.
        ComponentName adminName = new ComponentName(context, SundataAdmin.class);
        // 判断设备是否激活
        return edm.isAdminActive(adminName);
    }


    /**
     * checks whether kioske mode is enabled
     *
     * @param context
     * @return
     */
    public static boolean isKioskModeEnabled(Context context) {
        // No Knox gate. Versions 2 through 2_2 report false without asking KioskMode.
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
        switch (version) {
            case ENTERPRISE_SDK_VERSION_2:
            case ENTERPRISE_SDK_VERSION_2_1:
            case ENTERPRISE_SDK_VERSION_2_2:
                return false;
            default:
                return KioskMode.getInstance(context).isKioskModeEnabled();
        }

    }

    /**
     * 检查是否允许更改设置
     *
     * @param context
     * @param showMsg
     */
    public static boolean isSettingsChangesAllowed(Context context, boolean showMsg) {
        // Knox gate. An unsupported device reports false, as if changes were not allowed.
        if (!isSystemSupportKnox()) {
            return false;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        RestrictionPolicy mRPolicy = edm.getRestrictionPolicy();
        boolean settingsChangesAllowed = false;
        try {
            // showMsg is passed straight to the SDK. false is returned when the call throws.
            settingsChangesAllowed = mRPolicy.isSettingsChangesAllowed(showMsg);
        } catch (SecurityException e) {
            Log.w(TAG, "SecurityException: " + e);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        return settingsChangesAllowed;

    }

    /**
     * 方法来检查系统是否支持Knox
     *
     * @return
     */
    public static boolean isSystemSupportKnox() {
        // 判断是否为三星手机
        if (!"samsung".equals(Build.MANUFACTURER) || Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            // Rejects unless Build.MANUFACTURER equals "samsung" exactly (case-sensitive) and
            // SDK_INT is above JELLY_BEAN (16). For example, SDK_INT 16 is rejected and 17 passes
            // this test.
            return false;
        }
        boolean supported = false;
        String model = android.os.Build.MODEL;
        String device = android.os.Build.DEVICE;
        // The model is upper-cased before the comparison, so "sm-p550" matches as well. Only these
        // two model strings make the method return true.
        if (("SM-P550").equals(model.toUpperCase()) || ("SM-P583").equals(model.toUpperCase())) {
            supported = true;
        }
        if (!supported) {
            // Each rejected call writes one LogHelper line. Since most methods here call this
            // check first, a rejected device logs once per policy call.
            LogHelper.write("shit! This device does not support knox!");
        }
        return supported;
    }

    /**
     * 关闭设备
     *
     * @param context
     */
    public static void powerOffDevice(Context context) {
        if (!isSystemSupportKnox()) {
            return;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        SecurityPolicy securityPolicy = edm.getSecurityPolicy();
        // The log line is written before the SDK call, so it appears even when power-off is
        // refused.
        try {
            LogHelper.write("powerOffDevice!");
            securityPolicy.powerOffDevice();
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
    }

    /**
     * 重启设备
     *
     * @param context
     */
    public static void rebootDevice(Context context) {
        if (!isSystemSupportKnox()) {
            return;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        PasswordPolicy passwordPolicy = edm.getPasswordPolicy();
        try {
            LogHelper.write("rebootDevice!");
            // Reboot is requested through PasswordPolicy with a null argument, after the log line.
            passwordPolicy.reboot(null);
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
    }


    /**
     * 注册SDKLicense 激活KnoxService
     *
     * @param context
     */
    public static void registerLicense(Context context) {
        if (!isSystemSupportKnox()) {
            return;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
        // Versions 2 through 3 skip activation; later ones pass DEV_LICNSEKEY to the license
        // manager. The result is not checked here.
        switch (version) {
            case ENTERPRISE_SDK_VERSION_2:
            case ENTERPRISE_SDK_VERSION_2_1:
            case ENTERPRISE_SDK_VERSION_2_2:
            case ENTERPRISE_SDK_VERSION_3:

                break;
            default:
                EnterpriseLicenseManager.getInstance(context).activateLicense(DEV_LICNSEKEY);
                break;
        }

    }


    /**
     * clearAppPackageNameFromList calls this on versions 2 through 4_1. It removes the literal
     * name "com.test.app" from the SDK blacklist, logs the outcome, and then clears the stored
     * install whitelist flag and set. Its return value is false on every path.
     */
    public static boolean removeAppPackageNameFromBlackList(Context context) {
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        try {
            EnterpriseDeviceManager.EnterpriseSdkVersion sver = edm.getEnterpriseSdkVer();
            switch (sver) {
                case ENTERPRISE_SDK_VERSION_2:
                    break;
                default:
                    if (appPolicy.removeAppPackageNameFromBlackList("com.test.app")) {
                        Log.d(TAG, " removing application package name from application " +
                                "packagename removed from blacklist successfully!");

                    } else {
                        Log.w(TAG, "removing application package name from application " +
                                "packagename removal from blacklist failed.");
                    }
                    SPUtils.setSharedBooleanData(context, "enableappinstallwhitelist", false);
                    SPUtils.setSharedStringSetData(context, "appinstallwhitelist", null);
                    break;
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        return false;

    }


    /**
     * 指定应用从白名单清除
     *
     * @param packageName
     * @return
     */
    public static boolean removeAppPackageNameFromWhiteList(Context context, String packageName) {
        // No Knox gate. The SDK result is only logged, false is returned on every path, and no
        // preference changes, unlike the remove path of addOrRemoveAppToWhiteList.
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();

        try {
            EnterpriseDeviceManager.EnterpriseSdkVersion sver = edm.getEnterpriseSdkVer();
            switch (sver) {
                case ENTERPRISE_SDK_VERSION_2:
                    break;
                default:
                    if (appPolicy.removeAppPackageNameFromWhiteList(packageName)) {
                        Log.d(TAG, " remove application package name from application " +
                                " package name whitelist has been successful!");
                    } else {
                        Log.w(TAG, "remove application package name from application " +
                                "package name whitelist has failed.");
                    }
                    break;
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        return false;
    }

    /**
     * 从浏览器白名单清除指定URL
     *
     * @param context
     * @param AppList
     */
    public static void removeBrowserWhiteList(Context context, List<String> AppList) {
        if (AppList == null) {
            return;
        }
        // Adds the ":*;*" suffix only where it is missing, so raw and already formatted entries
        // both match the rules built by addBrowserWhiteList. For example, "a.b" gives "a.b:*;*"
        // and "a.b:*;*" stays as it is.
        List<String> allowListRule = new ArrayList<>();
        for (String url : AppList) {
            if (!url.endsWith(":*;*")) {
                allowListRule.add(url + ":*;*");
            } else {
                allowListRule.add(url);
            }
        }

        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        FirewallPolicy firewallPolicy = edm.getFirewallPolicy();
        try {
            // No Knox gate. The SDK result is discarded, and a SecurityException is only logged.
            firewallPolicy.removeIptablesAllowRules(allowListRule);
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
        }
    }


    /**
     * 删除默认应用程序
     *
     * @param context
     * @param typeOfTask
     * @param component
     * @return
     */
    public static boolean removeDefaultApplication(Context context, Intent typeOfTask, ComponentName component) {
        if (!isSystemSupportKnox()) {
            return false;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();

        try {
            EnterpriseDeviceManager.EnterpriseSdkVersion sver = edm.getEnterpriseSdkVer();
            // The blank lines between the case labels do not break the fall-through, so every
            // version from 2 through 5_3 returns false. Only later versions reach the SDK.
            switch (sver) {
                case ENTERPRISE_SDK_VERSION_2:

                case ENTERPRISE_SDK_VERSION_2_1:

                case ENTERPRISE_SDK_VERSION_2_2:

                case ENTERPRISE_SDK_VERSION_3:

                case ENTERPRISE_SDK_VERSION_4:

                case ENTERPRISE_SDK_VERSION_4_0_1:

                case ENTERPRISE_SDK_VERSION_4_1:

                case ENTERPRISE_SDK_VERSION_5:

                case ENTERPRISE_SDK_VERSION_5_1:

                case ENTERPRISE_SDK_VERSION_5_2:

                case ENTERPRISE_SDK_VERSION_5_3:

                    return false;
                default:
                    return appPolicy.removeDefaultApplication(typeOfTask, component);
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        return false;
    }

    /**
     * 移除默认启动器
     *
     * @param context
     * @param component
     * @return
     */
    public static boolean removeDefaultLauncher(Context context, ComponentName component) {

        if (!isSystemSupportKnox()) {
            return false;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        EnterpriseDeviceManager.EnterpriseSdkVersion sver = edm.getEnterpriseSdkVer();
        // Applies the same version cutoff as removeDefaultApplication, so versions that pass here
        // also pass the check inside it. Those versions call it with LAUNCHER_TASK.
        switch (sver) {
            case ENTERPRISE_SDK_VERSION_2:

            case ENTERPRISE_SDK_VERSION_2_1:

            case ENTERPRISE_SDK_VERSION_2_2:

            case ENTERPRISE_SDK_VERSION_3:

            case ENTERPRISE_SDK_VERSION_4:

            case ENTERPRISE_SDK_VERSION_4_0_1:

            case ENTERPRISE_SDK_VERSION_4_1:

            case ENTERPRISE_SDK_VERSION_5:

            case ENTERPRISE_SDK_VERSION_5_1:

            case ENTERPRISE_SDK_VERSION_5_2:

            case ENTERPRISE_SDK_VERSION_5_3:

                return false;
            default:
                return removeDefaultApplication(context, ApplicationPolicy.LAUNCHER_TASK, component);
        }
    }

    /**
     * 移除锁屏
     *
     * @param context
     * @return
     */
    public static int removeLockScreen(Context context) {
        // No Knox gate or version check. The result is -1 if SystemManager throws
        // SecurityException; otherwise it is whatever removeLockScreen returns.
        int result = -1;
        try {
            SystemManager systemManager = SystemManager.getInstance();
            result = systemManager.removeLockScreen();
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException:" + se);
        }
        return result;
    }

    /**
     * 从指定缓存清除黑名单
     *
     * @param context
     * @param AppList
     */
    public static boolean removePackagesFromClearCacheBlackList(Context context, List<String> AppList) {
        // Mirror of addPackagesToClearCacheBlackList, with the same version cutoff.
        // setDefaultKnoxPolicy uses it to take PACKAGE_NAME back off the list.
        boolean bRet = false;
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        try {
            EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
            switch (version) {
                case ENTERPRISE_SDK_VERSION_2:
                case ENTERPRISE_SDK_VERSION_2_1:
                case ENTERPRISE_SDK_VERSION_2_2:
                    break;
                default:
                    bRet = appPolicy.removePackagesFromClearCacheBlackList(AppList);
                    Log.d(TAG, "removePackagesFromClearCacheBlackList " + bRet);
                    break;
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
        }
        return bRet;
    }

    /**
     * 允许或禁止管理员激活
     *
     * @param context
     * @param setAdminRemovable
     * @return
     */
    public static boolean setAdminRemovable(Context context, boolean setAdminRemovable) {
        if (!isSystemSupportKnox()) {
            return false;
        }
        // The preference setadminremovable stores the requested flag only when setAdminRemovable
        // did not throw. A SecurityException leaves bRet false.
        boolean bRet = false;
        try {
            EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
            bRet = edm.setAdminRemovable(setAdminRemovable);
            SPUtils.setSharedBooleanData(context, "setadminremovable", setAdminRemovable);
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
        }
        return bRet;
    }

    /**
     * 允许或禁止管理员激活
     *
     * @param context
     * @param bEnble
     * @param packageName
     * @return
     */
    public static boolean setAdminRemovable(Context context, boolean bEnble, String packageName) {
        // This overload has no Knox gate. Every Exception from the setter is caught and logged,
        // leaving bRet false. The getAdminRemovable reads do not affect the returned value.
        boolean bRet = false;
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        boolean b = edm.getAdminRemovable(packageName);
        try {
            bRet = edm.setAdminRemovable(bEnble, packageName);
        } catch (Exception e) {
            Log.d(TAG, packageName + "已被删除");
        }
        b = edm.getAdminRemovable(packageName);
        Log.d(TAG, "setAdminRemovable: " + bRet);
        return bRet;
    }

    /**
     * 允许或禁止应用程序组件启用或禁用锁屏等。
     *
     * @param context
     * @param componentName 应用程序组件
     * @param setEnabled    禁用或启用
     */
    public static void setApplicationComponentState(Context context, ComponentName componentName, boolean setEnabled) {
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        try {
            EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
            // Versions 2 through 4_1 leave the component as it is. Later versions set its enabled
            // state, and any SecurityException is logged with its stack trace.
            switch (version) {
                case ENTERPRISE_SDK_VERSION_2:
                case ENTERPRISE_SDK_VERSION_2_1:
                case ENTERPRISE_SDK_VERSION_2_2:
                case ENTERPRISE_SDK_VERSION_3:
                case ENTERPRISE_SDK_VERSION_4:
                case ENTERPRISE_SDK_VERSION_4_0_1:
                case ENTERPRISE_SDK_VERSION_4_1:

                    break;
                default:
                    appPolicy.setApplicationComponentState(componentName, setEnabled);
            }

        } catch (SecurityException se) {
            Log.w(TAG, "Failed talking with application policy", se);
        }
    }

    /**
     * 此方法是用来启用或禁用应用程序所需要的应用程序的名称作为字符串和布尔价值(允许或阻塞)
     *
     * @param context
     * @param packageNames
     * @param isEnablebl
     * @return
     */
    public static String[] setApplicationStateList(Context context, String packageNames[], boolean isEnablebl) {
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy applicationPolicy = edm.getApplicationPolicy();

        try {
            // return an array of application that is enabled/disabled.
            String[] states = applicationPolicy.setApplicationStateList(packageNames, !isEnablebl);
            Set<String> list = new HashSet<>();
            for (String pkgname : packageNames) {
                list.add(pkgname);
            }
            // The preferences are updated right after the SDK call, before its result is checked.
            // So true adds the packages to appstartblacklist and false removes them, even when
            // states is null.
            if (isEnablebl) {
                SPUtils.setSharedBooleanData(context, "isenableappstartblacklist", true);
                SPUtils.addSharedStringSetData(context, "appstartblacklist", list);
            } else {
                SPUtils.setSharedBooleanData(context, "isenableappstartblacklist", false);
                SPUtils.removeSharedStringSetData(context, "appstartblacklist", list);
            }
            // A null result from the SDK is passed on as null, as is a SecurityException further
            // down.
            if (null == states) {
                return null;
            }
            for (String state : states) {
                Log.d(TAG, "allow app start:" + state);
            }
            return states;
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        return null;
    }

    /**
     * 设置应用程序作为默认的应用程序,前使用
     *
     * @param context
     * @param typeOfTask
     * @param component
     * @return
     */
    public static boolean setDefaultApplication(Context context, Intent typeOfTask, ComponentName component) {
        if (!isSystemSupportKnox()) {
            return false;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        boolean bRet = false;
        try {
            EnterpriseDeviceManager.EnterpriseSdkVersion sver = edm.getEnterpriseSdkVer();

            // Versions 2 through 5_3 fall through to return false. Later versions return the SDK
            // result, or false after a SecurityException.
            switch (sver) {
                case ENTERPRISE_SDK_VERSION_2:

                case ENTERPRISE_SDK_VERSION_2_1:

                case ENTERPRISE_SDK_VERSION_2_2:

                case ENTERPRISE_SDK_VERSION_3:

                case ENTERPRISE_SDK_VERSION_4:

                case ENTERPRISE_SDK_VERSION_4_0_1:

                case ENTERPRISE_SDK_VERSION_4_1:

                case ENTERPRISE_SDK_VERSION_5:

                case ENTERPRISE_SDK_VERSION_5_1:

                case ENTERPRISE_SDK_VERSION_5_2:

                case ENTERPRISE_SDK_VERSION_5_3:

                    return false;

                default:
                    bRet = appPolicy.setDefaultApplication(typeOfTask, component);
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
            SPUtils.setSharedBooleanData(context, "adbminIsActive", false);
        }
        return bRet;
    }

    /**
     * 设置默认KNOX策略(客户端一激活默认KNOX策略开启、禁用)
     *
     * @param context
     */
    public static void setDefaultKnoxPolicy(Context context) {
        if (!isSystemSupportKnox()) {
            return;
        }
        // Clears device lists first: the install list, then the start blacklist read back from the
        // preferences, then the browser rules, notifications and the default launcher. After that,
        // each restriction is allowed again with true.
        LogHelper.write("==========Set Default KnoxPolicy start.==========");
        clearAppPackageNameFromList(context);
        // Only the packages stored by an earlier run are removed; packages blocked without being
        // stored stay blocked.
        addOrRemovePackagesToPreventStartBlackList(context, DeviceManagerPolicy.getLocalAppBlackList(context), false);
        cleanBrowserList(context);
        clearPackagesFromNotificationList(context);
        setDefaultLauncher(context, false);
        allowBluetooth(context, true);
        allowUsbTransferFile(context, true);
        allowUsbDebug(context, true);
        allowFactoryReset(context, true);
        allowFirmwareRecovery(context, true);
        allowOTAUpgrade(context, true);
        allowSdCard(context, true);
        allowDeveloperMode(context, true);
        allowMultipleUsers(context, true);
        // setAdminRemovable(true) lets the admin be removed again, undoing the false set by
        // setKnoxPolicy.
        setAdminRemovable(context, true);
        allowAppSwitchKey(context, true);
        allowSafeMode(context, true);
        allowLockScreenView(context, true);
        setLockScreenState(context, true);
        allowAirCommandMode(context, true);
        allowAirViewMode(context, true);
        allowShareList(context, true);
        DeviceManagerPolicy.setApplicationComponentState(context, new ComponentName("android", "com.android.internal.app.PlatLogoActivity"), true);
        // The component is package com.samsung.android.service.aircommand, class
        // com.samsung.android.service.aircommand.settings.SettingsActivity. It is enabled here and
        // disabled by setKnoxPolicy.
        DeviceManagerPolicy.setApplicationComponentState(context, new ComponentName("com.samsung.android.service.aircommand", "com.samsung.android.service.aircommand.settings.SettingsActivity"), true);
        List<String> componentlist = new ArrayList<>();
        componentlist.add(PACKAGE_NAME);
        // Takes PACKAGE_NAME off the clear-cache blacklist, reversing setKnoxPolicy's
        // addPackagesToClearCacheBlackList call.
        DeviceManagerPolicy.removePackagesFromClearCacheBlackList(context, componentlist);

        allowAppUninstall(context, PACKAGE_NAME, true);
        // The isDefaultRestrictPolicy flag records that the default policy is in force;
        // setKnoxPolicy resets it to false when it applies a custom one.
        SPUtils.setSharedBooleanData(context, "isDefaultRestrictPolicy", true);
        allowAirCommandMode(context, true);
        allowAirViewMode(context, true);
        allowShareList(context, true);
        LogHelper.write("==========Set Default KnoxPolicy Success.==========");
    }

    /**
     * 设置KNOX启动器
     *
     * @param context
     * @param component
     * @return
     */
    public static boolean setDefaultLauncher(Context context, ComponentName component) {

        if (!isSystemSupportKnox()) {
            return false;
        }
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        EnterpriseDeviceManager.EnterpriseSdkVersion sver = edm.getEnterpriseSdkVer();
        // This cutoff matches the one in setDefaultApplication, so versions that reach the default
        // branch always pass the check there.
        switch (sver) {
            case ENTERPRISE_SDK_VERSION_2:
            case ENTERPRISE_SDK_VERSION_2_1:
            case ENTERPRISE_SDK_VERSION_2_2:
            case ENTERPRISE_SDK_VERSION_3:
            case ENTERPRISE_SDK_VERSION_4:
            case ENTERPRISE_SDK_VERSION_4_0_1:
            case ENTERPRISE_SDK_VERSION_4_1:
            case ENTERPRISE_SDK_VERSION_5:
            case ENTERPRISE_SDK_VERSION_5_1:
            case ENTERPRISE_SDK_VERSION_5_2:
            case ENTERPRISE_SDK_VERSION_5_3:
                return false;
            default:
                Log.d(TAG, "setDefaultLauncher:" + component);
                // 将指定应用程序设置默认使用。
                return setDefaultApplication(context, ApplicationPolicy.LAUNCHER_TASK, component);
        }
    }

    /**
     * 设置或移除默认启动器
     *
     * @param context
     * @param isEnabel
     * @return
     */
    public static boolean setDefaultLauncher(Context context, boolean isEnabel) {
        if (!isSystemSupportKnox()) {
            return false;
        }
        //  创建CompomentName对象
        ComponentName boxlauncher = new ComponentName(PACKAGE_NAME_HOME, PACKAGE_CLASS_NAME_HOME);

        boolean isAllow = false;
        if (isEnabel) {
            //设置应用程序作为默认的应用程序
            isAllow = setDefaultLauncher(context, boxlauncher);


        } else {
            //移除默认启动器
            isAllow = removeDefaultLauncher(context, boxlauncher);

        }
        // Stores the requested flag, not isAllow, so the preference can say a launcher is set even
        // when the SDK call failed.
        SPUtils.setSharedBooleanData(context, "defaultLauncher", isEnabel);

        return isAllow;

    }

    /**
     * 设置KNOX策略
     *
     * @param context
     * @param knoxPolicyVO
     */
    public static void setKnoxPolicy(Context context, KnoxPolicyVO knoxPolicyVO) {
        if (!isSystemSupportKnox()) {
            return;
        }
        Log.d(TAG, "start setKnoxPolicy!");
        // A VO whose default-policy value is 1 gets setDefaultKnoxPolicy and nothing else; every
        // other value continues with the custom policy below.
        if (knoxPolicyVO.getDefaultRestrictPolicy() == 1) {
            setDefaultKnoxPolicy(context);
            return;
        } else {
            SPUtils.setSharedBooleanData(context, "isDefaultRestrictPolicy", false);
        }
        LogHelper.write("==========Set Custom KnoxPolicy start.==========");
        //安装白名单设置
        switch (knoxPolicyVO.getEnableAppInstallList()) {
            // Install list mode: 0 clears the SDK list and the stored copy, 1 replaces the
            // whitelist, and 2 adds a blacklist. Any other value leaves installs as they are.
            case 0:

                clearAppPackageNameFromList(context);
                break;
            // Mode 1 first removes the previous run's stored whitelist entries, then adds the new
            // list, which puts the own package back and stores the result.
            case 1:
                //移除设备本地的应用白名单
                List<String> lastInstalllist = getLocalAppInstallWhiteList(context);
                if (lastInstalllist != null) {
                    for (String whitelistApp : lastInstalllist) {
                        // Skips the own package, stored by
                        // addAppListToWhiteList. This keeps it on the device whitelist while the
                        // old entries are removed.
                        if (whitelistApp.equals(PACKAGE_NAME)) {
                            continue;
                        }
                        addOrRemoveAppToWhiteList(context, whitelistApp, false, false);
                    }
                }
                //添加白名单
                addAppListToWhiteList(context, knoxPolicyVO.getAppInstallWhiteList());
                break;
            // Mode 2 adds to the blacklist without removing earlier entries, and no local copy is
            // kept.
            case 2:
                //添加黑名单
                addOrRemoveAppToBlackList(context, knoxPolicyVO.getAppInstallBlackList(), true);
                break;
        }
        //应用启动黑名单设置
        if (knoxPolicyVO.getEnableAppStartList() == 1) {
            //移除
            List<String> lastlist = getLocalAppBlackList(context);
            // Mode 1 removes the packages stored by the last run and then adds the new list. Any
            // other value removes the VO's list, and a null list is a no-op.
            if (lastlist != null) {
                addOrRemovePackagesToPreventStartBlackList(context, lastlist, false);
            }
            //添加
            addOrRemovePackagesToPreventStartBlackList(context, knoxPolicyVO.getAppStartBlackList(), true);
        } else {
            addOrRemovePackagesToPreventStartBlackList(context, knoxPolicyVO.getAppStartBlackList(), false);
        }
        //浏览器设置
        switch (knoxPolicyVO.getEnableBrowserList()) {
            // Each browser mode starts by clearing both rule sets, so value 1 or 2 replaces old
            // rules instead of adding to them. Any other value leaves the rules as they are.
            case 0:
                cleanBrowserList(context);
                break;
            case 1:
                cleanBrowserList(context);
                addBrowserWhiteList(context, knoxPolicyVO.getBrowserWhiteList());
                break;
            case 2:
                cleanBrowserList(context);
                addBrowserBlackList(context, knoxPolicyVO.getBrowserBlackList());
                break;
        }

        // The VO flags map to booleans by comparison with 1. For example, 1 allows Bluetooth, and
        // 0 or any other value blocks it.
        setDefaultLauncher(context, knoxPolicyVO.getEnableDefaultLauncher() == 1);
        allowBluetooth(context, knoxPolicyVO.getAllowBlueTooth() == 1);
        allowUsbTransferFile(context, knoxPolicyVO.getAllowUsbTransferFile() == 1);
        allowUsbDebug(context, knoxPolicyVO.getAllowUsbDebug() == 1);
        allowFactoryReset(context, knoxPolicyVO.getAllowFactoryReset() == 1);
        allowFirmwareRecovery(context, knoxPolicyVO.getAllowFirmwareRecovery() == 1);
        allowOTAUpgrade(context, knoxPolicyVO.getAllowOTAUpgrade() == 1);
        // These restrictions do not come from the VO; the custom policy always sets them to these
        // fixed values.
        allowMultipleUsers(context, false);
        allowDeveloperMode(context, false);
        setAdminRemovable(context, false);
        allowAppSwitchKey(context, false);
        allowSafeMode(context, false);
        setLockScreenState(context, false);
        allowLockScreenView(context, false);
        allowSdCard(context, false);
        setApplicationComponentState(context, new ComponentName("android", "com.android.internal.app.PlatLogoActivity"), false);
        DeviceManagerPolicy.setApplicationComponentState(context, new ComponentName("com.samsung.android.service.aircommand", "com.samsung.android.service.aircommand.settings.SettingsActivity"), false);
        List<String> componentlist = new ArrayList<>();
        componentlist.add(PACKAGE_NAME);
        // The own package is put on the clear-cache blacklist; setDefaultKnoxPolicy removes it
        // again.
        DeviceManagerPolicy.addPackagesToClearCacheBlackList(context, componentlist);
        allowAirCommandMode(context, false);
        allowAirViewMode(context, false);
        allowShareList(context, true);
        LogHelper.write("==========Set Custom KnoxPolicy Success.==========");
        // If both flags are 1, reboot is requested before power-off, and the defaultPolicyDone
        // flag is written only after these calls return.
        if (knoxPolicyVO.getAllowRestart() == 1) {
            rebootDevice(context);
        }

        if (knoxPolicyVO.getAllowPowerOff() == 1) {
            powerOffDevice(context);
        }
        SPUtils.setSharedBooleanData(context, "defaultPolicyDone", true);
    }

    /**
     * 设置锁屏方法
     *
     * @param context
     * @param isEnable
     * @return
     */
    public static boolean setLockScreenState(Context context, boolean isEnable) {
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        RestrictionPolicy restrictionPolicy = edm.getRestrictionPolicy();
        SecurityPolicy mSecurityPolicy = edm.getSecurityPolicy();
        boolean bRet = false;
        EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
        // No Knox gate. Versions 2 through 5 return false, and later ones call the SDK. Every
        // Exception is caught, so unsupported systems also return false.
        switch (version) {
            case ENTERPRISE_SDK_VERSION_2:
            case ENTERPRISE_SDK_VERSION_2_1:
            case ENTERPRISE_SDK_VERSION_2_2:
            case ENTERPRISE_SDK_VERSION_3:
            case ENTERPRISE_SDK_VERSION_4:
            case ENTERPRISE_SDK_VERSION_4_0_1:
            case ENTERPRISE_SDK_VERSION_4_1:
            case ENTERPRISE_SDK_VERSION_5:
                break;
            default:
                try {
                    bRet = restrictionPolicy.setLockScreenState(isEnable);
                    // The preference stores the requested state only when the SDK call returned
                    // without throwing.
                    SPUtils.setSharedBooleanData(context, "setLockScreenState", isEnable);
                } catch (Exception e) {
                    Log.d(TAG, "该系统不支锁屏密码开关");
                }
                break;

        }
        return bRet;
    }

    /**
     * 建议CLient要改变的最大允许的密码重试次数值
     *
     * @param context
     * @param changeInPasswordRetries
     * @return
     */
    public static boolean setMaximumFailedPasswordsForDeviceDisable(Context context, int changeInPasswordRetries) {
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        PasswordPolicy passwordPolicy = edm.getPasswordPolicy();
        boolean bRet = false;
        try {
            // The limit is read before and after the change only so that both values can be logged
            // on success; they do not affect the result.
            int before = passwordPolicy.getMaximumFailedPasswordsForDeviceDisable();
            bRet = passwordPolicy.setMaximumFailedPasswordsForDeviceDisable(changeInPasswordRetries);
            int after = passwordPolicy.getMaximumFailedPasswordsForDeviceDisable();

            if (bRet) {
                Log.w(TAG, "setMaximumFailedPasswordsForDeviceDisable: " + before + "    " + after);
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
        }
        return bRet;
    }

    /**
     * 启动和停止GPS
     *
     * @param context
     * @param startStop
     */
    public static void startGPS(Context context, boolean startStop)

    {
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        LocationPolicy location = edm.getLocationPolicy();

        try {
            // No Knox gate; versions 2 through 2_2 do nothing. startStop is passed to
            // LocationPolicy.startGPS unchanged.
            EnterpriseDeviceManager.EnterpriseSdkVersion version = edm.getEnterpriseSdkVer();
            switch (version) {
                case ENTERPRISE_SDK_VERSION_2:
                case ENTERPRISE_SDK_VERSION_2_1:
                case ENTERPRISE_SDK_VERSION_2_2:
                    break;
                default:
                    boolean retStartGPS = location.startGPS(startStop);
                    Log.d(TAG, retStartGPS ? "Start GPS success !!!" : "Start GPS success fail !!!");
                    break;
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
        }
    }

    /**
     * 停止APP
     *
     * @param context
     * @param appName
     * @return
     */
    public static boolean stopApp(Context context, String appName) {
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy applicationPolicy = edm.getApplicationPolicy();
        // No Knox gate or version check. Returns the SDK's stop result, or false after a
        // SecurityException.
        boolean isStopped = false;
        try {
            // 停止指定应用程序。
            isStopped = applicationPolicy.stopApp(appName);
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
        }
        return isStopped;
    }

    /**
     * 卸载应用
     *
     * @param context
     * @param packageName
     * @param keepDataAndCache
     */
    public static void uninstallApplication(Context context, String packageName, boolean keepDataAndCache) {
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        try {
            // No Knox gate. keepDataAndCache is passed through unchanged; the outcome is only
            // logged, and a SecurityException is logged as well.
            if (appPolicy.uninstallApplication(packageName, keepDataAndCache)) {
                Log.d(TAG, "Uninstallation of an application package has been successful!");
            } else {
                Log.w(TAG, "Uninstallation of an application package has failed.");
            }
        } catch (SecurityException se) {
            Log.w(TAG, "SecurityException: " + se);
        }
    }

}
