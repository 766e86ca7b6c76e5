/*
 * Holds app-wide configuration in public static fields and fills them from
 * assets/config.properties when readProperties runs. The same call also fills several HttpClient
 * static fields. Each field starts with a built-in default and keeps it when its key is missing.
 * readProperties should therefore run before other code reads these fields, for example before
 * MapUtils builds its URI from appName. Reading the file again overwrites the fields with the
 * file's values.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.content.Context;

import com.almevel.mumuclass.lib_common.utils.http.HttpClient;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 assets/config.properties 中的配置: 服务器地址、应用名、日志开关和各 SDK 的 key
 */
public class PropertiesUtil {

    /**
     * False until readProperties runs; a missing logshow key, or any value other than true in any
     * case, gives false.
     */
    public static boolean LOGSHOW;
    public static String appName = "";
    /**
     * Set to the package name by readProperties, not read from the file.
     */
    public static String PROCESS_NAME = "";
    public static String BUGLYKEY = "";
    public static String UMKEY = "";
    public static String WEIXINKEY = "";
    public static String WEIXINVALUE = "";
    public static String QQKEY = "";
    public static String QQVALUE = "";
    /** 教室 PC 的地址, 课堂连接只向它探测 */
    public static String CLASSROOM_HOST = "127.0.0.1";
    /** 代码里原先写死的外部服务地址, 现在都指向本机 */
    public static String OCR_HOST = "http://127.0.0.1:8080/";
    /** 人脸识别云接口的地址和 key (com.almevel.face.Config 读取) */
    public static String FACE_HOST = "http://127.0.0.1:8080/";
    public static String FACE_API_KEY = "";
    public static String FACE_SECRET_KEY = "";
    public static String FACE_GROUP_ID = "";
    public static String RECORDS_HOST = "http://127.0.0.1:8080/";
    public static String GROWTH_HOST = "http://127.0.0.1:8080/";
    public static String LATEX_HOST = "http://127.0.0.1:8080/";
    public static String MATH_RECOGNITION_HOST = "ws://127.0.0.1:8080/";
    public static String PORTAL_HOST = "http://127.0.0.1:8080/";
    public static String SCHOOL_HOST = "http://127.0.0.1:8080/";
    public static String USERCENTER_HOST = "http://127.0.0.1:8080/";
    public static String CHAT_IMAGE_HOST = "http://127.0.0.1:8080/";
    public static String WEB_SOCKET_HOST = "ws://127.0.0.1:8080/";

    /**
     * Changes global static state shared by every class that reads these fields or the HttpClient
     * fields.
     */
    public static void readProperties(Context context) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open("config.properties");
            try {
                // An explicit UTF-8 reader is used because Properties.load on a raw stream reads
                // ISO-8859-1, which would garble non-ASCII values such as a Chinese app name.
                properties.load(new java.io.InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Unlike the other keys, logshow falls back to false rather than to the field's current
        // value.
        LOGSHOW = Boolean.parseBoolean(properties.getProperty("logshow", "false"));
        appName = properties.getProperty("appName", appName);
        PROCESS_NAME = context.getPackageName();
        BUGLYKEY = properties.getProperty("buglyKey", BUGLYKEY);
        UMKEY = properties.getProperty("umKey", UMKEY);
        WEIXINKEY = properties.getProperty("weixinKey", WEIXINKEY);
        WEIXINVALUE = properties.getProperty("weixinValue", WEIXINVALUE);
        QQKEY = properties.getProperty("qqKey", QQKEY);
        QQVALUE = properties.getProperty("qqValue", QQVALUE);
        CLASSROOM_HOST = properties.getProperty("classroomHost", CLASSROOM_HOST);
        OCR_HOST = properties.getProperty("ocrHost", OCR_HOST);
        FACE_HOST = properties.getProperty("faceHost", FACE_HOST);
        FACE_API_KEY = properties.getProperty("faceApiKey", FACE_API_KEY);
        FACE_SECRET_KEY = properties.getProperty("faceSecretKey", FACE_SECRET_KEY);
        FACE_GROUP_ID = properties.getProperty("faceGroupId", FACE_GROUP_ID);
        RECORDS_HOST = properties.getProperty("recordsHost", RECORDS_HOST);
        GROWTH_HOST = properties.getProperty("growthHost", GROWTH_HOST);
        LATEX_HOST = properties.getProperty("latexHost", LATEX_HOST);
        MATH_RECOGNITION_HOST = properties.getProperty("mathRecognitionHost", MATH_RECOGNITION_HOST);
        PORTAL_HOST = properties.getProperty("portalHost", PORTAL_HOST);
        SCHOOL_HOST = properties.getProperty("schoolHost", SCHOOL_HOST);
        USERCENTER_HOST = properties.getProperty("usercenterHost", USERCENTER_HOST);
        CHAT_IMAGE_HOST = properties.getProperty("chatImageHost", CHAT_IMAGE_HOST);
        WEB_SOCKET_HOST = properties.getProperty("webSocketHost", WEB_SOCKET_HOST);
        // The HttpClient fields are overwritten here too, so their values depend on whether this
        // method ran and whether the file has these keys.
        HttpClient.interfase = properties.getProperty("interfase", HttpClient.interfase);
        HttpClient.task = properties.getProperty("task", HttpClient.task);
        HttpClient.question = properties.getProperty("question", HttpClient.question);
        HttpClient.evaluate = properties.getProperty("evaluate", HttpClient.evaluate);
        HttpClient.space = properties.getProperty("space", HttpClient.space);
    }
}
