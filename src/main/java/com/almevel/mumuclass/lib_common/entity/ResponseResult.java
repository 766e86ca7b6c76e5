package com.almevel.mumuclass.lib_common.entity;

/**
 * 接口返回的外层结构 {"code":2000,"msg":"...","data":...}。
 * Gson fills code and msg; a numeric JSON code is read into the String field as its digits, so
 * callers can both parseInt it and compare it with "2000". The listeners then store the raw
 * "data" text with setResult, because data may be an object, an array or a plain value.
 */
public class ResponseResult {

    private String code;
    private String msg;
    private String result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
