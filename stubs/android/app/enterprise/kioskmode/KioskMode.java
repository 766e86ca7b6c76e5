// Plain stand-in for the Samsung Knox SDK: kiosk mode. Kiosk mode is never entered and no key, bar or window mode is changed.
package android.app.enterprise.kioskmode;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class KioskMode {

    private static KioskMode instance;

    private KioskMode() {
    }

    public static synchronized KioskMode getInstance(Context context) {
        if (instance == null) {
            instance = new KioskMode();
        }
        return instance;
    }

    /**
     * The body is empty, so no result broadcast follows. Knox reports the outcome of enabling
     * kiosk mode with a broadcast intent.
     */
    public void enableKioskMode(String packageName) {
    }

    public void disableKioskMode() {
    }

    public boolean isKioskModeEnabled() {
        return false;
    }

    public List<Integer> allowHardwareKeys(List<Integer> keys, boolean allow) {
        return new ArrayList<>();
    }

    public List<Integer> getHardwareKeyList() {
        return new ArrayList<>();
    }

    public boolean hideNavigationBar(boolean hide) {
        return false;
    }

    public boolean hideStatusBar(boolean hide) {
        return false;
    }

    public boolean allowAirCommandMode(boolean allow) {
        return false;
    }

    public boolean allowAirViewMode(boolean allow) {
        return false;
    }

    public boolean allowMultiWindowMode(boolean allow) {
        return false;
    }
}
