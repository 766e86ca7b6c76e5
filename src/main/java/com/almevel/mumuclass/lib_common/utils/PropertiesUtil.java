package com.almevel.mumuclass.lib_common.utils;

import android.content.Context;

import com.almevel.mumuclass.lib_common.utils.http.HttpClient;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 assets/config.properties 中的配置: 服务器地址、应用名、日志开关和各 SDK 的 key
 */
public class PropertiesUtil {

    public static boolean LOGSHOW;
    public static String appName = "";
    public static String PROCESS_NAME = "";
    public static String BUGLYKEY = "";
    public static String UMKEY = "";
    public static String WEIXINKEY = "";
    public static String WEIXINVALUE = "";
    public static String QQKEY = "";
    public static String QQVALUE = "";

    public static void readProperties(Context context) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open("config.properties");
            try {
                properties.load(new java.io.InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        LOGSHOW = Boolean.parseBoolean(properties.getProperty("logshow", "false"));
        appName = properties.getProperty("appName", appName);
        PROCESS_NAME = context.getPackageName();
        BUGLYKEY = properties.getProperty("buglyKey", BUGLYKEY);
        UMKEY = properties.getProperty("umKey", UMKEY);
        WEIXINKEY = properties.getProperty("weixinKey", WEIXINKEY);
        WEIXINVALUE = properties.getProperty("weixinValue", WEIXINVALUE);
        QQKEY = properties.getProperty("qqKey", QQKEY);
        QQVALUE = properties.getProperty("qqValue", QQVALUE);
        HttpClient.interfase = properties.getProperty("interfase", HttpClient.interfase);
        HttpClient.task = properties.getProperty("task", HttpClient.task);
        HttpClient.question = properties.getProperty("question", HttpClient.question);
        HttpClient.evaluate = properties.getProperty("evaluate", HttpClient.evaluate);
        HttpClient.space = properties.getProperty("space", HttpClient.space);
    }
}
