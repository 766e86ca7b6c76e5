// Plain stand-in for the Baidu face SDK: the tracker's thresholds are kept, but there is no detection engine here, so no face is ever found.
package com.baidu.idl.facesdk;

public class FaceTracker {

    private float blurThreshold;
    private float illumThreshold;
    private int cropFaceSize;
    private int yawThreshold;
    private int pitchThreshold;
    private int rollThreshold;
    private int minFaceSize;
    private float notFaceThreshold;
    private float occlusionThreshold;
    private boolean checkQuality;
    private boolean verifyLive;

    public void set_blur_thr(float thr) {
        blurThreshold = thr;
    }

    public void set_illum_thr(float thr) {
        illumThreshold = thr;
    }

    public void set_cropFaceSize(int size) {
        cropFaceSize = size;
    }

    public void set_eulur_angle_thr(int yaw, int pitch, int roll) {
        yawThreshold = yaw;
        pitchThreshold = pitch;
        rollThreshold = roll;
    }

    public void set_min_face_size(int size) {
        minFaceSize = size;
    }

    public void set_notFace_thr(float thr) {
        notFaceThreshold = thr;
    }

    public void set_occlu_thr(float thr) {
        occlusionThreshold = thr;
    }

    public void set_isCheckQuality(boolean check) {
        checkQuality = check;
    }

    public void set_isVerifyLive(boolean verify) {
        verifyLive = verify;
    }
}
