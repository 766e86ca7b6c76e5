package com.almevel.face.model;

// 人脸登录返回值结果实体类
public class FaceLoginSecccuss {

}
