/*
 * One photo to upload: its path on storage, its name and its size.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 拍照上传的一张图片.
 */
public class UploadPicBean {

    private String sdPath;
    private String picName;
    private String fileSize;

    public String getSdPath() {
        return sdPath;
    }

    public void setSdPath(String sdPath) {
        this.sdPath = sdPath;
    }

    public String getPicName() {
        return picName;
    }

    /**
     * Both CharSequence setters store toString() and keep null as null; fileSize has no getter.
     */
    public void setPicName(CharSequence picName) {
        this.picName = picName == null ? null : picName.toString();
    }

    public void setFileSize(CharSequence fileSize) {
        this.fileSize = fileSize == null ? null : fileSize.toString();
    }

}
