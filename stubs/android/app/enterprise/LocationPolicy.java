// Plain stand-in for the Samsung Knox SDK: location policy; GPS is not switched.
package android.app.enterprise;

public class LocationPolicy {

    public boolean startGPS(boolean start) {
        return false;
    }
}
