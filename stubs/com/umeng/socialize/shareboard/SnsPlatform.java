// Plain stand-in for the Umeng share SDK: one entry of the share board (a platform or an added button).
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public final String mShowWord;
    public final String mKeyword;
    public final SHARE_MEDIA mPlatform;

    public SnsPlatform(String showWord, String keyword, SHARE_MEDIA platform) {
        this.mShowWord = showWord;
        this.mKeyword = keyword;
        this.mPlatform = platform;
    }
}
