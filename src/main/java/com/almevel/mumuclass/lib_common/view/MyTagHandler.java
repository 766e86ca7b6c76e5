/*
 * Turns an img tag met during Html parsing into a tappable image. handleTag finds the ImageSpan on
 * the last character of the output and lays a ClickableImage span over that same character. A tap
 * builds a one-item ImageData list from the image's source URL and shows it in a PhotosDialog.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.almevel.mumuclass.lib_common.entity.ImageData;

import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.XMLReader;

public class MyTagHandler implements Html.TagHandler {

    private Context mContext;

    public MyTagHandler(Context context) {
        // Only the application context is kept; the dialog is opened with the tapped widget's own
        // context instead.
        mContext = context.getApplicationContext();
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // 处理标签<img>
        if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
            // 获取长度
            int len = output.length();
            // The image is expected to be the last character written, so only the range [len-1,
            // len) is searched; if no ImageSpan sits there, images[0] throws
            // ArrayIndexOutOfBoundsException.
            int start = len - 1;
            int end = len;
            // 获取图片地址
            ImageSpan[] images = output.getSpans(start, end, ImageSpan.class);
            String imgURL = images[0].getSource();
            // 使图片可点击并监听点击事件
            output.setSpan(new ClickableImage(mContext, imgURL), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private class ClickableImage extends ClickableSpan {

        private String url;
        private Context context;

        public ClickableImage(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            ArrayList<ImageData> list = new ArrayList<ImageData>();
            ImageData imageData = new ImageData();
            imageData.setUrl(url);
            list.add(imageData);
            new PhotosDialog(widget.getContext(), false, false, list, 1).showPhotos(0);
        }
    }
}
