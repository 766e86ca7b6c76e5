/*
 * Lets the user pick a comment icon from a grid of built-in drawables, or make a custom image
 * through a crop dialog, and returns the choice to the caller as an activity result. onCreate sets
 * the layout, then initViews and setupGrid wire the grid and commit button. Tapping a built-in
 * icon only marks it selected in IconGridAdapter; the commit button then returns its drawable id
 * under "pathId". Tapping the cell one past the last built-in icon opens SelectImgWithCropDialog,
 * whose cropped file path is returned under "path" at once, and onActivityResult forwards results
 * to that dialog.
 */
package com.almevel.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.almevel.comment.adapter.IconGridAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.TabToast;
import com.almevel.mumuclass.lib_common.view.SelectImgWithCropDialog;
import com.almevel.template.R;

import java.io.File;

public class TeacherClassCommentSelectHeadActivity extends BaseViewActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView gridView;
    private TextView commitButton;

    private IconGridAdapter iconAdapter;

    private SelectImgWithCropDialog cropDialog;

    /**
     * Grid order of the built-in icons; the adapter's selectedPosition indexes this array, so
     * position 0 maps to icon_comment_1, and its length of 18 marks where the custom cell sits.
     */
    @DrawableRes
    private int[] iconResIds = {R.drawable.icon_comment_1, R.drawable.icon_comment_2,
            R.drawable.icon_comment_3, R.drawable.icon_comment_4, R.drawable.icon_comment_5, R.drawable.icon_comment_6,
            R.drawable.icon_comment_7, R.drawable.icon_comment_8, R.drawable.icon_comment_9, R.drawable.icon_comment_10,
            R.drawable.icon_comment_11, R.drawable.icon_comment_12, R.drawable.icon_comment_13, R.drawable.icon_comment_14,
            R.drawable.icon_comment_15, R.drawable.icon_comment_16, R.drawable.icon_comment_17, R.drawable.icon_comment_18
    };

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gridview);
        commitButton = (TextView) findViewById(R.id.commit_tv);
        commitButton.setOnClickListener(this);
    }

    private void setupGrid() {
        iconAdapter = new IconGridAdapter(this, iconResIds);
        gridView.setAdapter(iconAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cropDialog != null) {
            cropDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == commitButton) {
            // A value of -1 means no built-in icon has been chosen yet, so the user is told to
            // pick one and the activity stays open.
            if (iconAdapter.selectedPosition == -1) {
                TabToast.showTopMsg(this, "请选择一个图标");
                return;
            }

            Intent intent = new Intent();
            // Returns the drawable resource id, not a file path.
            intent.putExtra("pathId", iconResIds[iconAdapter.selectedPosition]);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_comment_select_head);

        setTitle("选择图标");
        setBack(true);

        initViews();
        setupGrid();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the array length, 18 here, is treated as the custom-image cell
        // rather than an index into iconResIds.
        if (position == iconResIds.length) { //自定义
            cropDialog = new SelectImgWithCropDialog(this, null, true) {
                @Override
                public void getResult(File path) {
                    super.getResult(path);
                    // With no file the result is left unset and the activity stays open.
                    if (path == null) {
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("path", path.getAbsolutePath());
                    TeacherClassCommentSelectHeadActivity.this.setResult(RESULT_OK, intent);
                    TeacherClassCommentSelectHeadActivity.this.finish();
                }
            };

        } else {
            // Records the choice in the adapter and redraws the grid so the selection is shown.
            iconAdapter.selectedPosition = position;
            iconAdapter.notifyDataSetChanged();
        }
    }
}
