/*
 * Replaces the one-character image placeholder at the end of the output with the literal text <img
 * src="URL" >, and moves the original ImageSpan onto that text. The picture still draws, while the
 * underlying characters hold the tag's source. The replacement is appended at the end of the
 * output, which after the delete is exactly where the placeholder stood.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.almevel.mumuclass.lib_common.entity.ImageData;

import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.XMLReader;

public class MyTagHandler2 implements Html.TagHandler {

    private Context context;

    public MyTagHandler2(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
            // 获取长度
            int len = output.length();
            // As in the clickable variant, only the last character is searched, and images[0]
            // throws when no ImageSpan is found there.
            int start = len - 1;
            int end = len;
            // 查找并保存所有的ImageSpan
            ImageSpan[] images = output.getSpans(start, end, ImageSpan.class);
            // 获取ImageSpan的源地址
            String imgURL = images[0].getSource();

            // 删除旧的图片占位字符
            output.delete(start, end);

            // 获取当前文本长度
            int imgStart = output.length();
            // HTML标签
            String html = String.format("<img src=\"%s\" >", imgURL);
            SpannableString ss = new SpannableString(html);
            // The span covers the whole inserted string, so it renders as one image: for src a.png
            // the text is 18 characters long and the span runs from 0 to 18.
            ss.setSpan(images[0], 0, html.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            output.append(ss);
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
        }
    }
}
