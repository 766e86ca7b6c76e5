package com.almevel.face;

/**
 * 人脸识别的配置: 授权文件和云端接口的 key 由应用发布时填写, 这里为空时人脸功能不可用
 */
public class Config {

    public static String licenseID = "";
    public static String licenseFileName = "";
    public static String groupID = "";
    public static String apiKey = "";
    public static String secretKey = "";
}
