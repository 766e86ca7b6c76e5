// Plain stand-in for the Samsung Knox SDK: security policy; the device is not powered off.
package android.app.enterprise;

public class SecurityPolicy {

    public void powerOffDevice() {
    }
}
