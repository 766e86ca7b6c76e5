/*
 * Hosts a drawing view and turns toolbar taps into calls on it and on the DrawableViewConfig it
 * shares. The taps cover clear, undo, redo, an erase toggle, save, lengthening the canvas, showing
 * or hiding the background image, and the move toggle. After any change to the canvas height, the
 * changed config is handed back to the view with setConfig before the view is extended, reset or
 * redrawn. Erase mode lives in two places, cachuButton's selected state and the config's setDelte
 * flag, and every path here changes both together. Saving and exiting go through onImageSaved and
 * onExit, which do nothing unless a subclass overrides them.
 */
package com.almevel.mumu.task.view.canvasview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.almevel.mumu.task.R;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.PictureUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

public class DrawableToolbar extends FrameLayout implements View.OnClickListener {
    public MyDrawableView drawableView;
    public Button saveButton;

    Context context;
    ImageButton backButton, undoButton, redoButton, penButton, moreButton, cachuButton;
    Button backgroundButton;

    private int minCanvasHeight;
    private DrawableViewConfig drawableConfig;
    private PopupWindow colorPopup;
    RelativeLayout canvasLayout;

    /**
     * Mode values that setDrawableMode copies into both drawableView.drawMode and its
     * canvasDrawer.
     */
    public static int MODE_DRAFT = 1;  //草稿
    public static int MODE_NORMAL = 2;
    public static int MODE_ANSWER = 3;

    public int drawableMode;

    protected DrawableToolbar() {
        super(null);
    }

    /**
     * Reads the view's drawMode rather than the drawableMode field, and the two agree only after
     * setDrawableMode has run.
     */
    public int getDrawbleMode() {
        return drawableView.drawMode;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_back) {
            onExit();
        } else if (id == R.id.btn_clear) {
            drawableView.clear();
            // Clearing also leaves erase mode, so the next stroke after a clear draws instead of
            // erasing.
            if (cachuButton.isSelected()) {
                cachuButton.setSelected(false);
                drawableConfig.setDelte(false);
            }
            updateButtonStates();
        } else if (id == R.id.btn_undo) {
            drawableView.undo();
            updateButtonStates();
        } else if (id == R.id.btn_redo) {
            drawableView.redo();
            updateButtonStates();
        } else if (id == R.id.btn_more) {
            showColorPopup();
        } else if (id == R.id.btn_cachu) {
            // Flips erase mode, keeping the button's selection and the config flag in step.
            if (cachuButton.isSelected()) {
                cachuButton.setSelected(false);
                drawableConfig.setDelte(false);
            } else {
                cachuButton.setSelected(true);
                drawableConfig.setDelte(true);
            }
        } else if (id == R.id.btn_save) {
            // Writes the current bitmap to a PNG named after the current milliseconds (a time of
            // 1234 gives "1234.png"), passes its absolute path to the hook, and then exits.
            onImageSaved(PictureUtil.getFile(drawableView.getBitmap(), System.currentTimeMillis() + ".png").getAbsolutePath());
            onExit();
        } else if (id == R.id.btn_Lengthen) {
            // The test is strictly greater than, so a height of 4400 still grows to 4600 and is
            // refused only on the next tap.
            if (drawableConfig.getCanvasHeight() > 4400) {
                Toast.makeText(context, "已经达到最大长度啦", Toast.LENGTH_SHORT).show();
                return;
            }
            drawableConfig.setCanvasHeight(drawableConfig.getCanvasHeight() + 200);
            // The view gets the updated config before extendCanvas so that it extends to the new
            // height.
            drawableView.setConfig(drawableConfig);
            drawableView.extendCanvas();
            drawableView.invalidate();
        } else if (id == R.id.btn_clearbg) {
            // Hiding the background shrinks the canvas back to the screen height, but only when
            // there are no paths. Showing it raises the height to at least minCanvasHeight,
            // without calling extendCanvas or resetCanvas.
            if (drawableView.isShowBitmap()) {
                drawableView.setShowBitmap(false);
                backgroundButton.setText("显示背景");
                if (StringUtils.isEmpty(drawableView.getPaths())) {
                    drawableConfig.setCanvasHeight(BaseViewActivity.getScreenHeigth((Activity) context));
                    drawableView.setConfig(drawableConfig);
                    drawableView.resetCanvas();
                    drawableView.invalidate();
                }
            } else {
                drawableView.setShowBitmap(true);
                backgroundButton.setText("清除背景");
                if (drawableConfig.getCanvasHeight() < minCanvasHeight) {
                    drawableConfig.setCanvasHeight(minCanvasHeight);
                    drawableView.setConfig(drawableConfig);
                    drawableView.invalidate();
                }
            }
            drawableView.invalidate();
        } else if (id == R.id.btn_pen) {
            // The pen button toggles the view's moving mode rather than choosing a pen.
            drawableView.setMoving(!drawableView.isMoving());
        }

    }

    /**
     * Empty hooks meant to be overridden; the save button calls onImageSaved and then onExit.
     */
    public void onImageSaved(String path) {
    }

    /**
     * 退出画板
     */
    protected void onExit() {
    }


    /**
     * With no paths, undo, save and cachuButton are disabled, redo is enabled only while undone
     * paths remain, and both the cachuButton selection and the setDelte flag are cleared.
     * penButton is enabled only when movableItems is not empty.
     */
    private void updateButtonStates() {
        if (StringUtils.isEmpty(drawableView.getPaths())) {
            undoButton.setEnabled(false);
            redoButton.setEnabled(!StringUtils.isEmpty(drawableView.deletePaths));
            saveButton.setEnabled(false);
            cachuButton.setEnabled(false);
            cachuButton.setSelected(false);
            drawableConfig.setDelte(false);
            // The grey text goes with the disabled save button, and white text on the other branch
            // goes with the enabled one.
            saveButton.setTextColor(getResources().getColor(R.color.black_12));
        } else {
            undoButton.setEnabled(true);
            redoButton.setEnabled(true);
            saveButton.setEnabled(true);
            cachuButton.setEnabled(true);
            saveButton.setTextColor(getResources().getColor(R.color.white));
        }
        if (StringUtils.isEmpty(drawableView.movableItems)) {
            penButton.setEnabled(false);
        } else {
            penButton.setEnabled(true);
        }
    }


    /**
     * 颜色选择器
     */
    public void showColorPopup() {
        // Choosing a colour applies it, leaves erase mode and closes the popup. Changing the
        // stroke width also leaves erase mode but keeps the popup open.
        ColorPicker colorPicker = new ColorPicker(context) {
            @Override
            public void onColorSelected(int strokeColor) {
                super.onColorSelected(strokeColor);
                DrawableToolbar.this.setPaintColor(strokeColor);
                DrawableToolbar.this.colorPopup.dismiss();
            }

            @Override
            public void onStrokeWidthChanged(int strokeWidth) {
                super.onStrokeWidthChanged(strokeWidth);
                DrawableToolbar.this.drawableConfig.setStrokeWidth(strokeWidth);
                DrawableToolbar.this.cachuButton.setSelected(false);
                DrawableToolbar.this.drawableConfig.setDelte(false);
            }
        };
        // The float stroke width is cast to int, so 4.7 is shown as 4.
        colorPicker.setCurrent((int) drawableConfig.getStrokeWidth(), drawableConfig.getStrokeColor());
        colorPopup = new PopupWindow(colorPicker, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The popup gets a background drawable so that, together with outside-touchable, a tap
        // outside can dismiss it.
        colorPopup.setBackgroundDrawable(new ColorDrawable());
        colorPopup.setTouchable(true);
        colorPopup.setFocusable(true);
        colorPopup.setOutsideTouchable(true);
        // A new popup is built on every call, and colorPopup always points at the most recent one,
        // which is the one onColorSelected dismisses.
        colorPopup.showAsDropDown(moreButton);
    }


    public void setBtnBack(int visibility) {
        backButton.setVisibility(visibility);
    }


    private RelativeLayout answerLayout;


    public void setDrawableMode(int drawableMode) {
        this.drawableMode = drawableMode;
        drawableView.drawMode = drawableMode;
        drawableView.canvasDrawer.setMode(drawableMode);
        // Draft mode hides both the answer layout and save and dims the canvas. Every other mode
        // shows save, and shows the answer layout only in MODE_ANSWER.
        if (drawableMode == MODE_DRAFT) {
            Toast.makeText(context, "草稿内容不用于答案提交", Toast.LENGTH_LONG).show();
            answerLayout.setVisibility(GONE);
            saveButton.setVisibility(GONE);
            canvasLayout.setBackgroundColor(getResources().getColor(R.color.white_54));
        } else {
            if (drawableMode == MODE_ANSWER) {
                answerLayout.setVisibility(VISIBLE);
            } else {
                answerLayout.setVisibility(GONE);

            }
            canvasLayout.setBackgroundColor(getResources().getColor(R.color.white));
            saveButton.setVisibility(VISIBLE);
        }
        drawableView.invalidate();
    }

    public void setImgBitmap(Bitmap img) {
        drawableView.canvasDrawer.setBitmap(img);
        drawableView.invalidate();
    }

    public void setPaintColor(int color) {
        // Picking a colour always leaves erase mode.
        drawableConfig.setStrokeColor(color);
        cachuButton.setSelected(false);
        drawableConfig.setDelte(false);
    }

    public void setSaveVisible(int visible) {
        // This has an effect only in MODE_ANSWER; in other modes save keeps the visibility that
        // setDrawableMode gave it.
        if (drawableView.drawMode == DrawableToolbar.MODE_ANSWER) {
            saveButton.setVisibility(visible);
        }
    }

}
