/*
 * Lets each request type expose its file, JSON and string parameters separately.
 */
package com.almevel.face.model;

import java.io.File;
import java.util.Map;

/**
 *请求参数接口,所有请求参数类型实现此接口
 */
public interface RequestParams {
    Map<String, File> getFileParams();
    String getJsonParams();
    Map<String,String> getStringParams();
}
