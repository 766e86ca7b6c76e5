// Plain stand-in for the Samsung Knox SDK: usage record of one app (never filled here).
package android.app.enterprise;

public class AppInfoLastUsage {

    public String mPackageName;
    public int mLaunchCountPerMonth;
}
