// Plain stand-in for the JPush SDK: the service the SDK binds to; it holds no connection and offers no binder.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
