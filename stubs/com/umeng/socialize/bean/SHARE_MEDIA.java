// Plain stand-in for the Umeng share SDK: the share/sign-in platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("qq", "QQ"),
    QZONE("qzone", "QQ空间"),
    WEIXIN("wxsession", "微信"),
    WEIXIN_CIRCLE("wxtimeline", "微信朋友圈");

    private final String name;
    private final String showWord;

    SHARE_MEDIA(String name, String showWord) {
        this.name = name;
        this.showWord = showWord;
    }

    public String getName() {
        return name;
    }

    /**
     * 分享面板上显示的文字
     */
    public String getShowWord() {
        return showWord;
    }
}
