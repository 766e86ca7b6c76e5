// Plain stand-in for the JiaoZi video player: helper that sets the screen orientation of the Activity behind a Context.
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class JZUtils {

    private JZUtils() {
    }

    public static void setRequestedOrientation(Context context, int orientation) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
