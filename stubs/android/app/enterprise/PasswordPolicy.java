// Plain stand-in for the Samsung Knox SDK: password policy; nothing is changed and the device is not rebooted.
package android.app.enterprise;

public class PasswordPolicy {

    public int getMaximumFailedPasswordsForDeviceDisable() {
        return 0;
    }

    public boolean setMaximumFailedPasswordsForDeviceDisable(int num) {
        return false;
    }

    public void reboot(String reason) {
    }
}
