// Plain stand-in for the Baidu OCR SDK: the error handed to OnResultListener.onError.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    public OCRError(String message) {
        super(message);
    }
}
