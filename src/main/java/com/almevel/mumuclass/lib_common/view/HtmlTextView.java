package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ImageData;

import java.util.ArrayList;

/**
 * 显示html内容(题干、选项、答案)的TextView, img标签的图片异步加载
 */
public class HtmlTextView extends TextView {

    /**
     * Set by LocalLinkMovementMethod when a touch lands on a link or a clickable image.
     */
    public boolean linkHit;

    /**
     * The html last passed to setHtmlFromString, so adapters can skip re-rendering the same
     * content.
     */
    public String text;

    /**
     * Image getter of the last rendering; its bitmap is the last image that arrived.
     */
    public UrlImageGetter imgGetter;

    private boolean imageClick;
    private boolean useLocalDrawables;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HtmlTextView(Context context, int minWidth, int minHeight) {
        super(context);
        setMinWidth(minWidth);
        setMinHeight(minHeight);
    }

    /**
     * 点击图片时打开大图浏览; 已显示的内容也随之生效
     */
    public void setImageClick() {
        if (imageClick) {
            return;
        }
        imageClick = true;
        if (text != null) {
            setHtmlFromString(text, useLocalDrawables);
        }
    }

    /**
     * @param html              html内容, null按空串处理
     * @param useLocalDrawables true时img的src为本地drawable资源名
     */
    public void setHtmlFromString(String html, boolean useLocalDrawables) {
        this.text = html;
        this.useLocalDrawables = useLocalDrawables;
        if (html == null) {
            html = "";
        }
        imgGetter = new UrlImageGetter(this, getContext(), useLocalDrawables);
        Spanned spanned = Html.fromHtml(html, imgGetter, null);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // Html.fromHtml ends a trailing <p> with line breaks, which would leave empty lines.
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
            builder.delete(builder.length() - 1, builder.length());
        }
        if (imageClick) {
            addImageClicks(builder);
            setMovementMethod(LocalLinkMovementMethod.getInstance());
            // not focusable, so list rows holding this view still get their item clicks
            setFocusable(false);
        }
        setText(builder);
    }

    /**
     * Every image becomes clickable and opens the viewer on all images of this text, starting at
     * the tapped one.
     */
    private void addImageClicks(SpannableStringBuilder builder) {
        ImageSpan[] images = builder.getSpans(0, builder.length(), ImageSpan.class);
        final ArrayList<ImageData> list = new ArrayList<ImageData>();
        for (int i = 0; i < images.length; i++) {
            ImageData imageData = new ImageData();
            imageData.setUrl(images[i].getSource());
            list.add(imageData);
            final int index = i;
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    new PhotosDialog(widget.getContext(), list, 1).showPhotos(index);
                }
            }, builder.getSpanStart(images[i]), builder.getSpanEnd(images[i]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkHit = false;
        boolean handled = super.onTouchEvent(event);
        if (imageClick) {
            // Touches off the images fall through to the parent (e.g. a list row).
            return linkHit;
        }
        return handled;
    }
}
