/*
 * Receives either a result or a FaceError for one face request.
 */
package com.almevel.face.utils;

import com.almevel.face.exception.FaceError;

/**
 * 人脸接口的异步结果
 */
public interface OnResultListener<T> {

    void onResult(T result);

    void onError(FaceError error);
}
