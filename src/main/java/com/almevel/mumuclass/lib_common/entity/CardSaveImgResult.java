/*
 * Carries the result of uploading an answer-card image as an original value and a url, both
 * read-only.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 题卡答案图片上传的结果.
 */
public class CardSaveImgResult {

    private String original;
    private String url;

    public String getOriginal() {
        return original;
    }

    public String getUrl() {
        return url;
    }

}
