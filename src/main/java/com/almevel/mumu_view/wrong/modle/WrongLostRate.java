/*
 * Holds one loss-rate filter option as two strings: content is the text to show and code the value
 * that goes with it.
 */
package com.almevel.mumu_view.wrong.modle;

import java.io.Serializable;

/**
 * 错题筛选: 失分率区间, content 为显示文字, code 为提交给服务端的值
 */
public class WrongLostRate implements Serializable {

    private String code;
    private String content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
