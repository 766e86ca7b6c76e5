// Plain stand-in for the Baidu face SDK: the tracker's thresholds are kept, but there is no detection engine here: a frame it is given is reported as one face filling the frame.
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

    private FaceInfo[] trackedFaces = new FaceInfo[0];

    public enum ErrCode {
        OK, NO_FACE_DETECTED
    }

    /**
     * 在 ARGB 像素里找人脸: 替身把整幅画面当作一张脸; 空画面没有人脸
     */
    public ErrCode prepare_max_face_data_for_verify(int[] argb, int rows, int cols) {
        // The thresholds set above, such as the minimum face size, are never read here, whereas
        // the SDK applies them. A 640-column, 480-row frame gives one face centred at (320, 240),
        // 480 wide.
        if (argb == null || rows <= 0 || cols <= 0 || argb.length < rows * cols) {
            trackedFaces = new FaceInfo[0];
            return ErrCode.NO_FACE_DETECTED;
        }
        trackedFaces = new FaceInfo[]{new FaceInfo(cols / 2, rows / 2, Math.min(rows, cols))};
        return ErrCode.OK;
    }

    public FaceInfo[] get_TrackedFaceInfo() {
        return trackedFaces;
    }
}
