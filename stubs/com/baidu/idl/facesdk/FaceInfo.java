// Plain stand-in for the Baidu face SDK: one face the tracker found (centre and width in pixels).
package com.baidu.idl.facesdk;

public class FaceInfo {

    public final int mCenter_x;
    public final int mCenter_y;
    public final int mWidth;

    public FaceInfo(int centerX, int centerY, int width) {
        mCenter_x = centerX;
        mCenter_y = centerY;
        mWidth = width;
    }
}
