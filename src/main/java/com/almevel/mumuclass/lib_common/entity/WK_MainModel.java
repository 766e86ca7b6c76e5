/*
 * Serializable description of one media item: its category, type, local and remote locations,
 * size, a list of TextModel entries and an optional voice recording path. Besides the plain
 * accessors, getSavaFileName and getVoiceName derive a bare file name by taking everything after
 * the last "/" of the stored path.
 */
package com.almevel.mumuclass.lib_common.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WK_MainModel implements Serializable {

    private String category;
    private String filePath;
    private String fileType;
    private String httpUrl;
    private int height;
    private String name;
    /**
     * Starts as "", so getSavaFileName yields "" when no path has been set.
     */
    private String savaFilePath="";
    /**
     * Starts as an empty list, so getMlist is non-null until setMlist replaces it; setMlist stores
     * the caller's list itself.
     */
    private List<TextModel> mlist=new ArrayList<>();
    private String voicePath="";
    private int width;

    public WK_MainModel() {
    }

    public WK_MainModel(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public String getFilePath() { return filePath; }

    public String getFileType() { return fileType; }

    public int getHeight() { return height; }

    public String getHttpUrl() { return httpUrl; }

    public List<TextModel> getMlist() { return mlist; }

    public String getName() { return name; }

    public String getSavaFileName() {
        // Example: "/data/clip/a.mp4" gives "a.mp4". A path with no slash makes lastIndexOf return
        // -1, so the start becomes 0 and the whole string comes back. There is no empty check
        // here, so the field must be non-null.
        return savaFilePath.substring(savaFilePath.lastIndexOf("/") + 1, savaFilePath.length());
    }

    public String getSavaFilePath() { return savaFilePath; }

    public String getVoiceName() {
        // A null or "" path returns "" before substring is reached; otherwise the same last-slash
        // rule as getSavaFileName applies.
        if(TextUtils.isEmpty(voicePath))return "";
        return voicePath.substring(voicePath.lastIndexOf("/") + 1, voicePath.length());
    }

    public String getVoicePath() { return voicePath; }

    public int getWidthAndHeight() { return width; }

    public void setCategory(String category) { this.category = category; }

    public void setFilePath(String filePath) { this.filePath = filePath; }

    public void setFileType(String fileType) { this.fileType = fileType; }

    public void setHeight(int height) { this.height = height; }

    public void setHttpUrl(String httpUrl) { this.httpUrl = httpUrl; }

    public void setMlist(List<TextModel> mlist) { this.mlist = mlist; }

    public void setName(String name) { this.name = name; }

    public void setSavaFilePath(String savaFilePath) { this.savaFilePath = savaFilePath; }

    public void setVoicePath(String voicePath) { this.voicePath = voicePath; }


}
