/*
 * Mutable name and url pair for one music track; both fields have setters and read back as null
 * until set.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 微课背景音乐.
 */
public class MusicBean {

    private String musicName;
    private String musicUrl;

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

}
