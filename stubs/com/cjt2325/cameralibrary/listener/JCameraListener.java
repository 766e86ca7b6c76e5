// Plain stand-in for the CJT camera view library: results of the camera view (a picture or a video handed on by the stand-in JCameraView).
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {

    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
