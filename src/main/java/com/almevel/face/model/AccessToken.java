/*
 * Token from the face service's token response; APIService caches one and stores its expires_in
 * value alongside it.
 */
package com.almevel.face.model;

/**
 * 人脸云接口的访问令牌
 */
public class AccessToken {

    private String accessToken;
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
