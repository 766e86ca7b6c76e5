/*
 * Pages full-screen through a list of image paths with a ViewPager, showing one zoomable PhotoView
 * per page loaded through Glide. Each constructor turns its input into paths (ImageData, one path
 * or UploadResInfo) and then calls init, which wires the pager, the index label and the save
 * button. showPhotos picks the first page and shows the dialog. loadModel decides for each path
 * whether Glide gets a File or the string. Both page loading and savePhoto use it, and savePhoto
 * decodes the current image to a Bitmap and writes it as a JPEG into the public Pictures folder.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.template.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 全屏大图浏览对话框: 左右滑动切换, 双指缩放, 单击关闭
 */
public class PhotosDialog extends Dialog {

    /**
     * Type passed by single-picture callers: no "1/n" index is shown.
     */
    public static final int TYPE_SINGLE = 1;

    /**
     * Used by Glide and, inside the save callback, for the toasts and the media scan broadcast.
     */
    private Context context;
    /**
     * Local paths or urls, in display order.
     */
    private List<String> paths = new ArrayList<String>();
    private boolean canSave;
    /**
     * When true, loadModel turns every non-null path into a File and the save button stays hidden.
     */
    private boolean isLocal;
    /**
     * TYPE_SINGLE hides the index label; any other value shows "n/total" when there is more than
     * one path.
     */
    private int type;
    private ViewPager viewPager;
    private TextView indexText;

    /**
     * @param canSave 显示"保存"按钮, 把当前图片存到相册
     * @param isLocal 图片地址都是本机文件路径
     */
    public PhotosDialog(Context context, boolean canSave, boolean isLocal, List<ImageData> images, int type) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.canSave = canSave;
        this.isLocal = isLocal;
        this.type = type;
        if (images != null) {
            for (ImageData image : images) {
                // A local copy (bigUri) is preferred over the url.
                paths.add(!TextUtils.isEmpty(image.getBigUri()) ? image.getBigUri() : image.getUrl());
            }
        }
        init();
    }

    public PhotosDialog(Context context, boolean canSave, boolean isLocal, List<ImageData> images) {
        // Type 0 shows the index whenever there are several images.
        this(context, canSave, isLocal, images, 0);
    }

    public PhotosDialog(Context context, ArrayList<ImageData> images, int type) {
        // No save button, and paths are treated as urls unless they exist on disk.
        this(context, false, false, images, type);
    }

    public PhotosDialog(Context context, String path) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        // Always hides the index; canSave and isLocal keep their default false.
        this.type = TYPE_SINGLE;
        paths.add(path);
        init();
    }

    /**
     * Type stays 0 and saving stays off; existing local paths still load as files through
     * loadModel.
     */
    public PhotosDialog(Context context, List<UploadResInfo> infos) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        if (infos != null) {
            for (UploadResInfo info : infos) {
                paths.add(info.getFilePath());
            }
        }
        init();
    }

    private void init() {
        // Constructors fill paths before calling init, because the adapter's count is read once it
        // is set and paths is not changed afterwards.
        setContentView(R.layout.view_photos_dialog);
        viewPager = (ViewPager) findViewById(R.id.view_photos_dialog_pager);
        indexText = (TextView) findViewById(R.id.view_photos_dialog_index);
        TextView saveText = (TextView) findViewById(R.id.view_photos_dialog_save);
        saveText.setVisibility(canSave && !isLocal ? View.VISIBLE : View.GONE);
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whichever image is on the current page.
                savePhoto(paths.get(viewPager.getCurrentItem()));
            }
        });
        viewPager.setAdapter(new PhotoAdapter());
        // The label follows page changes; showPhotos sets it itself because moving to the page
        // already shown fires no page event.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
    }

    private void updateIndex(int position) {
        // Example: 3 paths at position 1 show "2/3".
        if (type == TYPE_SINGLE || paths.size() <= 1) {
            indexText.setVisibility(View.GONE);
        } else {
            indexText.setVisibility(View.VISIBLE);
            indexText.setText((position + 1) + "/" + paths.size());
        }
    }

    /**
     * 从第position张开始显示; 越界时显示第一张
     */
    public void showPhotos(int position) {
        // With no paths the dialog is never shown.
        if (paths.isEmpty()) {
            return;
        }
        if (position < 0 || position >= paths.size()) {
            position = 0;
        }
        // false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(position, false);
        updateIndex(position);
        show();
    }

    private Object loadModel(String path) {
        if (path == null) {
            return "";
        }
        // Example: an existing "/sdcard/a.jpg" becomes a File, while an "http" address stays a
        // string unless isLocal forces a File.
        if (isLocal || (!path.startsWith("http") && new File(path).exists())) {
            return new File(path);
        }
        return path;
    }

    private void savePhoto(String path) {
        // Loads through the same model and disk cache strategy as the pages, but as a Bitmap so it
        // can be compressed.
        Glide.with(context).load(loadModel(path)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Writes to the shared Pictures folder and creates it if it is missing.
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // A time-based name gives each save its own file.
                        File file = new File(dir, System.currentTimeMillis() + ".jpg");
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(file);
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            // The media scan broadcast lets gallery apps find the new file.
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            Toast.makeText(context, "图片已保存到" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                        } finally {
                            // The stream is closed in finally, whether compress succeeded or
                            // threw.
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Creates one PhotoView per page on demand and removes it when the pager drops the page.
     */
    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so the page key is the view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A single tap on any page closes the whole dialog.
                    dismiss();
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(context).load(loadModel(paths.get(position))).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter().into(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
