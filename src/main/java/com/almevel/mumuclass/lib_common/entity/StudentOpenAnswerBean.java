/*
 * Holds a student's answer to an open task: a text description plus picture, video and voice
 * attachment lists. getVideosList and getVoiceList reduce the media lists to their URL strings for
 * callers that only need addresses.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudentOpenAnswerBean implements Serializable {
    private String desc;
    private List<ImgUrlBean> pictures;
    private List<OpenTaskResUrlBean> videos;
    private List<OpenTaskResUrlBean> voices;

    public String getDesc() {
        return desc;
    }

    public List<ImgUrlBean> getPictures() {
        return pictures;
    }

    public List<OpenTaskResUrlBean> getVideos() {
        return videos;
    }

    /**
     * Builds a new list on every call, with URLs in the same order as videos. Null videos give
     * null, while an empty list gives an empty list, so callers must handle both.
     */
    public List<String> getVideosList(){
        if (videos == null) {
            return null;
        }
        List<String> videoUrls = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            videoUrls.add(videos.get(i).getUrl());
        }

        return videoUrls;
    }

    /**
     * Same mapping as getVideosList, applied to voices.
     */
    public List<String> getVoiceList(){
        if (voices == null) {
            return null;
        }
        List<String> voiceUrls = new ArrayList<>();
        for (int i = 0; i < voices.size(); i++) {
            voiceUrls.add(voices.get(i).getUrl());
        }

        return voiceUrls;
    }

    public List<OpenTaskResUrlBean> getVoices() {
        return voices;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPictures(List<ImgUrlBean> pictures) {
        this.pictures = pictures;
    }

    public void setVideos(List<OpenTaskResUrlBean> videos) {
        this.videos = videos;
    }

    public void setVoices(List<OpenTaskResUrlBean> voices) {
        this.voices = voices;
    }
}
