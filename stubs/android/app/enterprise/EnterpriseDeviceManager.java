// Plain stand-in for the Samsung Knox SDK: compile-time shape of the device policy manager. Off Samsung devices the system hands out none (getSystemService("enterprise_policy") is null); an instance made here applies nothing to the device and reports the newest SDK level listed here.
package android.app.enterprise;

import android.content.ComponentName;

public class EnterpriseDeviceManager {

    public enum EnterpriseSdkVersion {
        ENTERPRISE_SDK_VERSION_2,
        ENTERPRISE_SDK_VERSION_2_1,
        ENTERPRISE_SDK_VERSION_2_2,
        ENTERPRISE_SDK_VERSION_3,
        ENTERPRISE_SDK_VERSION_4,
        ENTERPRISE_SDK_VERSION_4_0_1,
        ENTERPRISE_SDK_VERSION_4_1,
        ENTERPRISE_SDK_VERSION_5,
        ENTERPRISE_SDK_VERSION_5_1,
        ENTERPRISE_SDK_VERSION_5_2,
        ENTERPRISE_SDK_VERSION_5_3
    }

    public EnterpriseSdkVersion getEnterpriseSdkVer() {
        return EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_5_3;
    }

    public ApplicationPolicy getApplicationPolicy() {
        return new ApplicationPolicy();
    }

    public RestrictionPolicy getRestrictionPolicy() {
        return new RestrictionPolicy();
    }

    public FirewallPolicy getFirewallPolicy() {
        return new FirewallPolicy();
    }

    public LocationPolicy getLocationPolicy() {
        return new LocationPolicy();
    }

    public PasswordPolicy getPasswordPolicy() {
        return new PasswordPolicy();
    }

    public SecurityPolicy getSecurityPolicy() {
        return new SecurityPolicy();
    }

    public WifiPolicy getWifiPolicy() {
        return new WifiPolicy();
    }

    public boolean isAdminActive(ComponentName admin) {
        return false;
    }

    public boolean getAdminRemovable(String packageName) {
        return true;
    }

    public boolean setAdminRemovable(boolean removable) {
        return false;
    }

    public boolean setAdminRemovable(boolean removable, String packageName) {
        return false;
    }
}
