package com.almevel.face.model;

/**
 * 人脸识别接口返回结果的基类
 */
public class ResponseResult {
}
