// Plain stand-in for the Samsung Knox SDK: custom system manager; the lock screen is not removed (-1 = failed).
package android.app.enterprise.knoxcustom;

public class SystemManager {

    private static SystemManager instance;

    private SystemManager() {
    }

    public static synchronized SystemManager getInstance() {
        if (instance == null) {
            instance = new SystemManager();
        }
        return instance;
    }

    public int removeLockScreen() {
        return -1;
    }
}
