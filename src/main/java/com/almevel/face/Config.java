package com.almevel.face;

import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;

/**
 * 人脸识别的配置: 授权文件由应用发布时填写; 云端接口的 key 和人脸库分组读自 assets/config.properties
 * (faceApiKey, faceSecretKey, faceGroupId), key 为空时人脸功能不可用
 */
public class Config {

    public static String licenseID = "";
    public static String licenseFileName = "";
    public static String groupID = PropertiesUtil.FACE_GROUP_ID;
    public static String apiKey = PropertiesUtil.FACE_API_KEY;
    public static String secretKey = PropertiesUtil.FACE_SECRET_KEY;
}
