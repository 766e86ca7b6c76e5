// Plain stand-in for the Samsung Knox SDK: Wi-Fi policy; no SSID restriction is applied.
package android.app.enterprise;

public class WifiPolicy {

    public boolean activateWifiSsidRestriction(boolean activate) {
        return false;
    }
}
