/*
 * Exception carrying a face request failure and a numeric code: the service's error_code, 110 or
 * -1.
 */
package com.almevel.face.exception;

/**
 * 人脸接口的错误
 */
public class FaceError extends Exception {

    private final int errorCode;

    public FaceError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "FaceError " + errorCode + ": " + getMessage();
    }
}
