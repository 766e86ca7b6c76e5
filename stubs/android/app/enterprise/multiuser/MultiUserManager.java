// Plain stand-in for the Samsung Knox SDK: multi-user manager; the setting is not changed.
package android.app.enterprise.multiuser;

import android.content.Context;

public class MultiUserManager {

    private static MultiUserManager instance;

    private MultiUserManager() {
    }

    public static synchronized MultiUserManager getInstance(Context context) {
        if (instance == null) {
            instance = new MultiUserManager();
        }
        return instance;
    }

    public boolean allowMultipleUsers(boolean allow) {
        return false;
    }
}
