/*
 * Lets the user pick up to nine .jpg or .png images from device storage in a grid and returns
 * them. onCreate builds the views and starts a background scan. The scan's results are filtered,
 * appended to imgList on the UI thread, and then matched by file path against the selection list
 * to pre-tick them. The selection list is either the "datas" list from the intent or the static
 * TaskCreateOpenActivity.photoList, and ticks change that list in place. Confirming puts the list
 * in the result under "imgs"; the back button does the same only when no "datas" was given.
 */
package com.almevel.mumu.task;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumu.task.adapter.ImageSelectAdapter;
import com.almevel.mumu.task.open.teacher.TaskCreateOpenActivity;
import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.PhotosDialog;
import com.zhaojin.myviews.Loading;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 开放任务的图片最多9个
 */
public class SelectImgActivity extends BaseViewActivity implements View.OnClickListener {


    public GridView gridView;
    public RelativeLayout bottomBar;
    public TextView countText;
    private ImageSelectAdapter imageAdapter;
    private RelativeLayout emptyView;
    /**
     * Images found by the scan, backing the adapter; the list is filled only on the UI thread.
     */
    private List<UploadResInfo> imgList = new ArrayList<UploadResInfo>();
    /**
     * The same object as its source, not a copy, so additions and removals are visible to whoever
     * holds that list.
     */
    private List<UploadResInfo> selectedImgs;
    /**
     * True when the caller passed "datas"; it decides whether the back button returns the
     * selection.
     */
    private boolean hasInitialData;
    private Loading loadingDialog;
    /**
     * Set by loadImages when images are already present; the scan thread and its UI callback both
     * check it and stop early.
     */
    private boolean loadCancelled;
    /**
     * Empty path handed to FileUtil.findAllImg as the search location.
     */
    private String searchPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_img);
        setTitle("选择图片");
        initViews();
        loadImages();
    }

    /**
     * Picks the column count by orientation and device type: in portrait, 6 on tablets and 4 on
     * phones; in landscape, 9 on tablets and 4 on phones. It is called once from initViews with
     * the current configuration.
     */
    private void updateColumns(Configuration config) {
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (StringUtils.isPad(this)) {
                gridView.setNumColumns(6);
            } else {
                gridView.setNumColumns(4);
            }
        } else {
            if (StringUtils.isPad(this)) {
                gridView.setNumColumns(9);
            } else {
                gridView.setNumColumns(4);
            }
        }
    }

    /**
     * Runs on the loader thread. Keeps only .jpg or .png suffixes in any case, and only files that
     * still exist. The caller adds them to imgList on the UI thread.
     */
    private List<UploadResInfo> filterImages(List<UploadResInfo> imgs) {
        List<UploadResInfo> found = new ArrayList<UploadResInfo>();
        for (UploadResInfo info : imgs) {
            String suffix = info.getSuffix();
            // The comparison includes the dot, so ".JPG" passes but a bare "jpg" does not.
            if (suffix.equalsIgnoreCase(".jpg") || suffix.equalsIgnoreCase(".png")) {
                if (FileUtil.isFileExists(info.getFilePath())) {
                    found.add(info);
                }
            }
        }
        return found;
    }

    private void initViews() {
        gridView = (GridView) findView(R.id.select_img_list);
        bottomBar = (RelativeLayout) findView(R.id.select_img_layout);
        countText = (TextView) findView(R.id.select_img_count_tv);

        findView(R.id.menu_back).setOnClickListener(this);

        // Unchecked cast; a missing extra gives null, which selects the static list instead.
        List<UploadResInfo> initData = (List<UploadResInfo>) getIntent().getSerializableExtra("datas");
        if (initData != null) {
            hasInitialData = true;
            selectedImgs = initData;
        } else {
            hasInitialData = false;
            selectedImgs = TaskCreateOpenActivity.photoList;
        }

        // Added to the grid's parent straight away, but attached as the grid's empty view only
        // after a scan finds nothing.
        emptyView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);

        // Built over imgList itself, so notifyDataSetChanged after changing the list is enough to
        // refresh the grid.
        imageAdapter = new ImageSelectAdapter(context, imgList, true, 33);
        gridView.setAdapter(imageAdapter);

        ((ViewGroup) gridView.getParent()).addView(emptyView);                                      //设置没有图片时显示的布局

        bindListeners();

        // Reflects a preloaded selection before the scan ends.
        updateConfirmBar();                                                                         //更新选中数的显示

        updateColumns(getResources().getConfiguration());                                           //根据设备设置每行的图片数量
    }

    private void bindListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {                     //绑定点击图片监听
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Previews the tapped image in a photo dialog.
                UploadResInfo info = imgList.get(position);
                List<UploadResInfo> infos = new ArrayList<UploadResInfo>();
                infos.add(info);
                PhotosDialog dialog = new PhotosDialog(SelectImgActivity.this, infos);            //显示点击的图片
                dialog.showPhotos(position);
            }
        });

        imageAdapter.setOnImageSelectListener(new ImageSelectAdapter.ImageSelectListener() {        //绑定选中图片中的监听
            @Override
            public void onItemSelect(int position) {
                UploadResInfo info = imgList.get(position);                                         //获取选中的图片
                toggleSelect(info);                                                                 //添加或去除选中的图片 并且从新计算选中的图片
            }
        });
    }

    private void toggleSelect(UploadResInfo info) {                                                 //添加或去除选中的图片 并且从新计算选中的图片
        boolean canSelectMore;
        // Unticking always frees a slot, so more picks are allowed again.
        if (info.isSelected()) {
            info.setSelected(false);
            removeSelected(info);
            canSelectMore = true;
        } else {
            // Adds only below the cap of 9, then rechecks the size. Example: with 8 selected, a
            // tick makes 9 and disables further picks; with 9 selected, a tick changes nothing and
            // picks stay disabled.
            if (selectedImgs.size() < 9) {
                info.setSelected(true);
                addSelected(info);
            }
            if (selectedImgs.size() < 9) {
                canSelectMore = true;
            } else {
                canSelectMore = false;
            }
        }
        imageAdapter.setCanSelectMore(canSelectMore);
        updateConfirmBar();
    }

    private void loadImages() {                                                                     //加载图片
        // A non-empty list means images are already loaded, so set the cancel flag, close any
        // dialog and skip rescanning.
        if (!StringUtils.isEmpty(imgList)) {                                                        //判断图片列表中是否有图片
            loadCancelled = true;
            dismissLoading();
            return;
        }
        scanImages();
    }

    private void scanImages() {                                                                     //给图片列表加载图片
        loadCancelled = false;                                                                      //设置不取消加载资源
        // Clearing before the scan keeps a rescan from duplicating entries.
        if (imgList != null) {
            imgList.clear();
        }

        loadingDialog = Loading.show(null, this, "");
        new Thread() {                                                                              //启动线程加载图片
            @Override
            public void run() {
                super.run();
                // Lets a cancel that was set before the thread started stop it before the file
                // search.
                if (loadCancelled) {                                                                //已取消加载时关闭对话框
                    dismissLoading();
                    return;
                }
                // The file search and filtering run off the UI thread; only the list update and
                // adapter refresh are posted back, since Android views must be touched on the UI
                // thread.
                List<UploadResInfo> imgs = FileUtil.findAllImg(context, searchPath);
                final List<UploadResInfo> found = filterImages(imgs);
                if (context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imgList.addAll(found);
                            imageAdapter.notifyDataSetChanged();
                            dismissLoading();
                            // Results are already shown at this point; a cancel here only skips
                            // marking selections and the empty view.
                            if (loadCancelled) {
                                return;
                            }
                            if (imgList != null && imgList.size() > 0) {
                                markSelected();                                                     //标记选中的图片
                            } else {
                                // The empty view is attached only after a scan found nothing, so
                                // it does not appear during loading.
                                gridView.setEmptyView(emptyView);                                   //没有图片时显示空布局
                            }
                        }
                    });
                }
            }
        }.start();
    }

    private void markSelected() {                                                                   //标记选中的图片
        // Compares by file path, since the selection list may hold different objects from those
        // the scan produced; the cost is the selected count times the image count.
        if (selectedImgs != null && selectedImgs.size() > 0) {                                      //已选列表不为空时逐个标记
            for (int i = 0; i < selectedImgs.size(); i++) {
                UploadResInfo info = selectedImgs.get(i);
                for (int j = 0; j < imgList.size(); j++) {
                    UploadResInfo tmp = imgList.get(j);
                    if (tmp.getFilePath().equals(info.getFilePath())) {
                        tmp.setSelected(true);
                    }
                }
            }
        }
        imageAdapter.notifyDataSetChanged();                                                        //刷新布局
    }

    private void updateConfirmBar() {                                                               //更新选中数的显示
        if (hasSelected()) {
            countText.setVisibility(View.VISIBLE);
            // Shows the count against the cap; for example, three picks give "(3/9)" followed by
            // the label suffix.
            String text = "(" + selectedImgs.size() + "/9)张";
            countText.setText(text);

            // The bar is clickable and wired to confirm only while something is selected;
            // otherwise its listener is removed.
            bottomBar.setBackgroundResource(R.color.app_list_item_btn_open_color);
            bottomBar.setClickable(true);
            bottomBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmSelection();
                }
            });
        } else {
            countText.setVisibility(View.GONE);
            countText.setText("");
            bottomBar.setBackgroundResource(R.color.can_not_click);
            bottomBar.setClickable(false);
            bottomBar.setOnClickListener(null);
        }
    }

    private void confirmSelection() {                                                               //选中图片后返回resule
        Intent intent = new Intent();
        // The list is put as Serializable, so its runtime class must implement that interface for
        // the intent to carry it.
        intent.putExtra("imgs", (Serializable) selectedImgs);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void dismissLoading() {
        // Skips dialog work once the activity is finishing.
        if (this.isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void addSelected(UploadResInfo img) {                                                    // 选中的图片
        if (selectedImgs != null) {
            // Stamps the id and file id with the current time in milliseconds before appending;
            // does nothing when there is no selection list.
            img.setId(System.currentTimeMillis());
            img.setFileId(System.currentTimeMillis() + "");
            selectedImgs.add(img);
        }
    }

    public boolean hasSelected() {                                                                  //判断是否有图片是选中的
        if (!StringUtils.isEmpty(selectedImgs)) {
            return true;
        }
        return false;
    }

    public void removeSelected(UploadResInfo img) {                                                 //图片是不选中的
        if (StringUtils.isEmpty(selectedImgs)) {
            return;
        }
        // Matches by file path and removes only the first match.
        for (int i = 0; i < selectedImgs.size(); i++) {
            UploadResInfo imgItem = selectedImgs.get(i);
            if (imgItem.getFilePath().equals(img.getFilePath())) {
                selectedImgs.remove(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_back) {
            // With caller data, back finishes without setting a result; without it, back returns
            // the current selection just as the confirm bar does.
            if (hasInitialData) {
                finish();
            } else {
                confirmSelection();
            }
        }
    }
}
