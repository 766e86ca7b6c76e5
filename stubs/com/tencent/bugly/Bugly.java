// Plain stand-in for the Tencent Bugly crash-report SDK: init installs no handler and reports nothing; crashes go to the system as usual.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    private Bugly() {
    }

    public static void init(Context context, String appId, boolean isDebug) {
    }
}
