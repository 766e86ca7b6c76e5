/*
 * Builds the pager page for one answer file named by url. A full-size PhotoView is always added;
 * for an image URL it is loaded with Glide, and any other URL gets a centered file name that opens
 * the file in another app through an ACTION_VIEW intent. isImage picks the branch. Both branches
 * first treat url as a local file path and fall back to a remote address when no such file exists.
 */
package com.almevel.mumu.task.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片或文档作答: 图片用可缩放的 PhotoView (id 1001) 显示, 其他文件显示文件名, 点击用系统应用打开
 */
public class DocumentFileView extends AnswerView {

    public DocumentFileView(Context context, String url) {
        super(context, url);
    }

    /**
     * Decides by the URL's ending only and never fetches anything. The query string is cut off,
     * then known picture endings count as images, and so does any URL with no 2 to 5 character
     * letter-or-digit extension. For example, "x/a.PDF?v=1" becomes "x/a.pdf" and is not an image,
     * while "x/photo?id=7" becomes "x/photo" and is.
     */
    private boolean isImage() {
        String lower = url.toLowerCase(Locale.getDefault());
        int query = lower.indexOf('?');
        if (query >= 0) {
            lower = lower.substring(0, query);
        }
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".bmp") || lower.endsWith(".webp")
                || !lower.matches(".*\\.[a-z0-9]{2,5}$");
    }

    @Override
    public View getPagerView() {
        FrameLayout layout = new FrameLayout(context);
        layout.setTag(Integer.valueOf(0));
        // The PhotoView is added even for non-images, where it stays empty beneath the file name.
        PhotoView photoView = new PhotoView(context);
        photoView.setId(IMAGE_ID);
        layout.addView(photoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isImage()) {
            // A path that exists on the device is loaded as a File; otherwise the string goes to
            // Glide as a URL.
            if (new File(url).exists()) {
                Glide.with(context).load(new File(url)).into(photoView);
            } else {
                Glide.with(context).load(url).into(photoView);
            }
            return layout;
        }
        TextView fileView = new TextView(context);
        // With no '/' the whole url is shown as the name, because lastIndexOf returns -1.
        String name = url.substring(url.lastIndexOf('/') + 1);
        fileView.setText(name + "\n点击打开");
        fileView.setGravity(Gravity.CENTER);
        fileView.setTextColor(Color.parseColor("#02C7AF"));
        fileView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        fileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = new File(url).exists() ? Uri.fromFile(new File(url)) : Uri.parse(url);
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "没有可打开该文件的应用", Toast.LENGTH_SHORT).show();
                }
            }
        });
        layout.addView(fileView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }
}
