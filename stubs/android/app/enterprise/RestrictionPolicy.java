// Plain stand-in for the Samsung Knox SDK: restriction policy. Nothing is applied: every change reports false.
package android.app.enterprise;

public class RestrictionPolicy {

    public boolean allowBluetooth(boolean allow) {
        return false;
    }

    public boolean allowDeveloperMode(boolean allow) {
        return false;
    }

    public boolean allowFactoryReset(boolean allow) {
        return false;
    }

    public boolean allowFirmwareRecovery(boolean allow) {
        return false;
    }

    public boolean allowLockScreenView(int view, boolean allow) {
        return false;
    }

    public boolean allowOTAUpgrade(boolean allow) {
        return false;
    }

    public boolean allowSafeMode(boolean allow) {
        return false;
    }

    public boolean allowSettingsChanges(boolean allow) {
        return false;
    }

    /**
     * 没有任何限制，所以设置总是可以修改
     */
    public boolean isSettingsChangesAllowed(boolean showMsg) {
        // This stays true even after allowSettingsChanges(false), and showMsg is ignored. Knox
        // answers from the stored restriction and may show a message.
        return true;
    }

    public boolean allowShareList(boolean allow) {
        return false;
    }

    public boolean allowStatusBarExpansion(boolean allow) {
        return false;
    }

    public boolean setLockScreenState(boolean enable) {
        return false;
    }

    public boolean setSdCardState(boolean enable) {
        return false;
    }

    public boolean setUsbDebuggingEnabled(boolean enable) {
        return false;
    }

    public boolean setUsbMediaPlayerAvailability(boolean enable) {
        return false;
    }

    public boolean allowUsbHostStorage(boolean allow) {
        return false;
    }
}
