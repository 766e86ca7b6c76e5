// Plain stand-in for the Baidu face SDK: no licence file is checked and no engine loaded; the tracker it hands out reports a frame it is given as one face.
package com.baidu.aip;

import android.content.Context;

import com.baidu.idl.facesdk.FaceTracker;

public class FaceSDKManager {

    private static FaceSDKManager instance;

    private FaceTracker faceTracker;

    private FaceSDKManager() {
    }

    public static synchronized FaceSDKManager getInstance() {
        if (instance == null) {
            instance = new FaceSDKManager();
        }
        return instance;
    }

    /**
     * 没有授权文件可校验，所以什么也不初始化。
     */
    public void init(Context context, String licenseId, String licenseFileName) {
    }

    public FaceTracker getFaceTracker(Context context) {
        if (faceTracker == null) {
            faceTracker = new FaceTracker();
        }
        return faceTracker;
    }
}
