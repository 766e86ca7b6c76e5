// Plain stand-in for the Umeng share SDK: the picture attached to a share (a resource, a URL or a local file).
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    private int resId;
    private String url;
    private File file;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, File file) {
        this.file = file;
    }
}
