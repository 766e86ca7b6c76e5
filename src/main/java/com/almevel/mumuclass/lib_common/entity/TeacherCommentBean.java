/*
 * A teacher's comment on an open task, holding a score, text, an image and a voice clip with its
 * name and duration. All values are strings; only imageUrl can be set, and imagePath has a getter
 * but no setter, so it is read-only from outside.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;
/**
 * 教师对开放任务的评语: 分数、文字、图片和语音.
 */
public class TeacherCommentBean implements Serializable {

    private String score;
    private String desc;
    private String imageUrl;
    private String imagePath;
    private String voice;
    private String voiceName;
    private String voiceTime;

    public String getScore() {
        return score;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVoice() {
        return voice;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }
}
