// Plain stand-in for the CJT camera view library: errors of the camera view.
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {

    void onError();

    void AudioPermissionError();
}
