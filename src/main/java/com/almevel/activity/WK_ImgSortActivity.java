/*
 * Shows the chosen images in a draggable grid so the user can view them, add to them and confirm
 * them. modelList keeps a placeholder entry named "自定义" as its last item. Tapping it opens
 * WK_ImageSelectActivity1, and the entries that come back are put just before it. Tapping any
 * other entry opens a photo viewer at that position. Confirming drops the placeholder, copies the
 * rest into the shared WK_MainActivity.models and opens WK_MainActivity. The static flags
 * isWobbleMode and isEditMode decide whether taps and back presses act normally or only leave edit
 * mode.
 */
package com.almevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.adapter.ModelGridAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.mumuclass.lib_common.entity.WK_MainModel;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.view.PhotosDialog;
import com.almevel.template.R;
import com.almevel.views.DragGrid;

import java.util.ArrayList;
import java.util.List;

public class WK_ImgSortActivity extends BaseViewActivity {


    @BindView(R.id.wk_img_sort_dg)
    DragGrid mDragGrid;
    @BindView(R.id.textbtn)
    TextView mTextView;
    /**
     * 是否是抖动模式
     */
    public static boolean isWobbleMode;
    /**
     * 是否在编辑模式
     */
    public static boolean isEditMode;

    private ModelGridAdapter dragAdapter;

    private PhotosDialog photosDialog;

    private List<WK_MainModel> modelList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wk_img_sort);
        ButterKnife.bind(this);
        setTitle("编辑");
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText("确定");
        loadModels();
        setupSpacing();
        setupItemClick();
    }

    /**
     * 获取要编辑的图片组
     */
    private void loadModels() {
        modelList.clear();
        // The "datas" extra can arrive through start, which copies every extra of the intent it is
        // given.
        List<WK_MainModel> list = (ArrayList<WK_MainModel>) getIntent().getSerializableExtra("datas");
        // Null or empty input still yields a one-item list that holds just the placeholder, so the
        // grid shows the add tile.
        if (list == null || list.size() == 0) {
            modelList.add(new WK_MainModel("自定义"));
        } else {
            modelList.addAll(list);
            modelList.add(new WK_MainModel("自定义"));
        }

        dragAdapter = new ModelGridAdapter(this, modelList);
        mDragGrid.setAdapter(dragAdapter);
    }

    /**
     * 查看图片
     */
    private void showPhotos(int pos) {
        ArrayList<ImageData> datas = new ArrayList<>();
        ImageData imageData;
        for (WK_MainModel dataBean : modelList) {
            // The loop stops at the first entry with neither a URL nor a file path. Entries before
            // it keep their grid positions, so pos points to the same image in the viewer.
            if (!TextUtils.isEmpty(dataBean.getHttpUrl()) || !TextUtils.isEmpty(dataBean.getFilePath())) {
                imageData = new ImageData();
                imageData.setUrl(dataBean.getHttpUrl());
                imageData.setBigUri(dataBean.getFilePath());
                datas.add(imageData);
            } else {
                break;
            }
        }
        photosDialog = new PhotosDialog(this, false, false, datas);
        photosDialog.showPhotos(pos);
    }

    public static void start(Context context, Intent data) {
        Intent starter = new Intent(context, WK_ImgSortActivity.class);
        if (data != null) {
            starter.putExtras(data);
        }
        context.startActivity(starter);
    }

    /**
     * 设置间距等
     */
    private void setupSpacing() {
        // Converts 5 dp to pixels for the device density and truncates the result. At density 2.0
        // this gives 10 px for both gaps.
        int mColumnSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        mDragGrid.setHorizontalSpacing(mColumnSpace);
        mDragGrid.setVerticalSpacing(mColumnSpace);

    }

    /**
     * 条目点击
     */
    private void setupItemClick() {
        mDragGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside wobble mode, a tap opens either the picker (on the placeholder) or the
                // viewer. In wobble mode, only a tap on the last cell, the placeholder, does
                // anything, and it leaves edit mode.
                if (!isWobbleMode) {
                    //图片查看模式
                    if ("自定义".equals(modelList.get(position).getName())) {
                        Intent intent = new Intent(WK_ImgSortActivity.this, WK_ImageSelectActivity1.class);
                        // No type extra is sent, so the picker runs in mode 0 and returns its
                        // picks as a result under this request code.
                        startActivityForResult(intent, 258);
                    } else {
                        showPhotos(position);
                    }

                } else if (position == modelList.size() - 1) {
                    //编辑模式结束，界面恢复原状
                    exitEditMode();

                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 258 && resultCode == RESULT_OK) {
            ArrayList<WK_MainModel> list = (ArrayList<WK_MainModel>) data.getSerializableExtra("datas");
            if (list == null || list.size() == 0) {
                LogUtil.e("没有选图");
                return;
            }
            // Inserting at size minus one keeps the placeholder last. For example, with 2 images
            // plus the placeholder, 3 new entries land at indexes 2 to 4 and the placeholder moves
            // to index 5.
            modelList.addAll(modelList.size() - 1, list);

            // A new adapter is built over the same list and set again so the grid redraws.
            dragAdapter = new ModelGridAdapter(this, modelList);
            mDragGrid.setAdapter(dragAdapter);
        }
    }

    @OnClick({R.id.menu_back, R.id.textbtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_back:
                // While editing, back and confirm only leave edit mode; a second press then does
                // the normal action.
                if (isEditMode) {
                    exitEditMode();
                    break;
                }
                finish();
                break;
            case R.id.textbtn:
                if (isEditMode) {
                    exitEditMode();
                    break;
                }
                // Removes the placeholder so it is not passed on as an image.
                modelList.remove(modelList.size() - 1);
                // Replaces the contents of the shared static list in place rather than assigning a
                // new list.
                WK_MainActivity.models.clear();
                WK_MainActivity.models.addAll(modelList);
                startActivity(new Intent(WK_ImgSortActivity.this, WK_MainActivity.class));
                finish();

                break;
        }
    }

    @Override
    public void onBackPressed() {

        if (isEditMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    /** Leaves edit mode: stops the drag and the wobble and clears both static flags. */
    private void exitEditMode() {
        mDragGrid.stopDrag();
        mDragGrid.setWobbleInEditMode(false);
        isWobbleMode = false;
        isEditMode = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the static flags so a later instance does not start in edit mode.
        exitEditMode();
    }
}
