// Plain stand-in for the Samsung Knox SDK: licence manager. There is no licence server, so activation never succeeds and no result broadcast is sent.
package android.app.enterprise.license;

import android.content.Context;

public class EnterpriseLicenseManager {

    private static EnterpriseLicenseManager instance;

    private EnterpriseLicenseManager() {
    }

    public static synchronized EnterpriseLicenseManager getInstance(Context context) {
        if (instance == null) {
            instance = new EnterpriseLicenseManager();
        }
        return instance;
    }

    public void activateLicense(String licenseKey) {
    }
}
