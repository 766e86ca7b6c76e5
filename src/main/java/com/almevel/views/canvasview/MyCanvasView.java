/*
 * A drawing surface wrapped in a toolbar, with undo, redo, clear, an eraser toggle, a pen-settings
 * popup, save, canvas lengthening, a background toggle and a move/draw switch, all routed through
 * one onClick. MyDrawableView does the drawing. Its paths and deleted paths decide which buttons
 * are enabled, while a shared DrawableViewConfig holds stroke width, color, the eraser flag and
 * canvas height. setDrawableMode decides which controls show. onBackAction and onImageSaved are
 * empty hooks for subclasses; saving writes the canvas bitmap to a PNG, reports its path, then
 * calls onBackAction.
 */
package com.almevel.views.canvasview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.PictureUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.canvasview.DrawableViewConfig;
import com.almevel.mumuclass.lib_common.view.canvasview.MyDrawableView;
import com.almevel.template.R;

import java.io.File;

/**
 * 加了保存、清理背景等按钮以及相应事件
 */
public class MyCanvasView extends FrameLayout {


    @BindView(R.id.paintView)
    public MyDrawableView paintView;

    @BindView(R.id.btn_clearbg)
    Button btnClearbg;
    @BindView(R.id.canvas_background)
    RelativeLayout canvasBackground;
    @BindView(R.id.btn_save)
    public Button btnSave;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_undo)
    ImageButton btnUndo;
    @BindView(R.id.btn_redo)
    ImageButton btnRedo;
    @BindView(R.id.btn_more)
    ImageButton btnMore;
    @BindView(R.id.btn_cachu)
    ImageButton btnCachu;
    @BindView(R.id.btn_clear)
    ImageButton btnClear;

    @BindView(R.id.frame_btn)
    RelativeLayout frameBtn;

    private PopupWindow popupWindow;
    Context context;
    public int drawableMode;
    /**
     * Mode values compared against paintView.mode. Draft hides saving and the frame buttons, and
     * frame mode shows the frame buttons.
     */
    public static int MODE_DRAFT = 1;
    public static int MODE_BASIC = 2;//基础绘图模式
    public static int MODE_FRAME = 3;
    /**
     * Lower bound that the canvas height is raised to when the background is shown again.
     */
    private int minCanvasHeight;


    /**
     * Empty hook run by the back button and after each save.
     */
    protected void onBackAction() {

    }



    /**
     * Enables clear, undo, save and eraser only when paintView has paths, and redo only when
     * deletePaths is non-empty. With no paths the eraser is also switched off, so an empty canvas
     * never stays in erase mode. The save text color switches between black_12 and blue_choice to
     * match its enabled state.
     */
    private void updateButtonStates() {
        if (StringUtils.isEmpty(paintView.getPaths())) {
            //没有绘制过，清除按钮和撤销按钮等需要置灰
            btnClear.setEnabled(false);
            btnUndo.setEnabled(false);
            btnSave.setEnabled(false);
            btnCachu.setEnabled(false);
            btnCachu.setSelected(false);
            viewConfig.setDelte(false);
            btnSave.setTextColor(getResources().getColor(R.color.black_12));
        } else {
            btnClear.setEnabled(true);
            btnUndo.setEnabled(true);
            btnSave.setEnabled(true);
            btnCachu.setEnabled(true);
            btnSave.setTextColor(getResources().getColor(R.color.blue_choice));
        }
        if (StringUtils.isEmpty(paintView.deletePaths)) {
            btnRedo.setEnabled(false);
        } else {
            btnRedo.setEnabled(true);
        }
    }

    //恢复橡皮不选中
    public void resetEraserState() {
        // The null guard lets callers invoke this before the toolbar views or the config are set.
        if (btnCachu == null || viewConfig == null)
            return;
        btnCachu.setSelected(false);
        viewConfig.setDelte(false);
    }

    private void showStrokeSettings() {
        // A new control and popup are created on every tap, and the overrides write color and
        // width back into viewConfig.
        CanvasPaintControl paintControl = new CanvasPaintControl(context) {
            @Override
            public void onColorSelected(int color) {
                super.onColorSelected(color);
                setPaintColor(color);
                // Picking a color closes the popup, while width changes leave it open.
                popupWindow.dismiss();
            }

            @Override
            public void onStrokeWidthChanged(int strokeWidth) {
                super.onStrokeWidthChanged(strokeWidth);
                // Repeats of the current width are skipped. This also means setPaintStyle below,
                // which sets the same width, does not switch the eraser off.
                if (strokeWidth == (int) viewConfig.getStrokeWidth())
                    return;
                viewConfig.setStrokeWidth(strokeWidth);
                // Any real width change leaves eraser mode, as picking a color does in
                // setPaintColor.
                btnCachu.setSelected(false);
                viewConfig.setDelte(false);
            }
        };
        paintControl.setPaintStyle((int) viewConfig.getStrokeWidth(), viewConfig.getStrokeColor());
        popupWindow = new PopupWindow(paintControl, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so the focusable popup can be dismissed by touches outside
        // it; it opens below btnMore.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(btnMore);
    }


    /**
     * Only subclasses can create this view, and this constructor stores the context without
     * binding any views itself.
     */
    protected MyCanvasView(Context context) {
        super(context);
        this.context = context;
    }

    private DrawableViewConfig viewConfig;

    /**
     * One handler serves every toolbar button. Clear, undo and redo recompute the enabled states
     * afterwards.
     */
    @OnClick({R.id.btn_back, R.id.btn_clear, R.id.btn_undo, R.id.btn_redo, R.id.btn_more,
            R.id.btn_cachu, R.id.btn_save,
            R.id.btn_Lengthen, R.id.btn_clearbg, R.id.btn_pen})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackAction();
                break;
            case R.id.btn_clear:
                paintView.clear();
                // Clearing also turns eraser mode off if it was on.
                if (btnCachu.isSelected()) {
                    btnCachu.setSelected(false);
                    viewConfig.setDelte(false);
                }
                updateButtonStates();
                break;
            case R.id.btn_undo:
                paintView.undo();
                updateButtonStates();
                break;
            case R.id.btn_redo:
                paintView.redo();
                updateButtonStates();
                break;
            case R.id.btn_more:
                showStrokeSettings();
                break;
            case R.id.btn_cachu:
                if (btnCachu.isSelected()) {
                    btnCachu.setSelected(false);
                    viewConfig.setDelte(false);
                } else {
                    btnCachu.setSelected(true);
                    viewConfig.setDelte(true);
                }
                break;
            case R.id.btn_save:
                // The millisecond timestamp gives each save a distinct name unless two saves land
                // in the same millisecond.
                String fileName = System.currentTimeMillis() + ".png";
                File file = PictureUtil.getFile(paintView.obtainBitmap(), fileName);

                // The absolute path reaches onImageSaved before onBackAction runs.
                onImageSaved(file.getAbsolutePath());
                onBackAction();

                break;
            case R.id.btn_Lengthen:
                // The canvas grows by 200 per tap while its height is at most 4400, so a 4400
                // canvas still grows to 4600. The next tap then shows a toast and returns before
                // the break.
                if (viewConfig.getCanvasHeight() > 4400) {
                    Toast.makeText(context, "已经达到最大长度啦", Toast.LENGTH_SHORT).show();
                    return;
                }
                viewConfig.setCanvasHeight(viewConfig.getCanvasHeight() + 200);
                paintView.setConfig(viewConfig);
                paintView.moveToBottom();
                paintView.invalidate();
                break;
            case R.id.btn_clearbg:
                // Hiding the background on a canvas with no paths resets it to screen height and
                // moves to the top; if paths exist, the height is left unchanged. The cast
                // requires an Activity context.
                if (paintView.isShowBitmap()) {
                    paintView.setShowBitmap(false);
                    btnClearbg.setText("显示背景");
                    if (StringUtils.isEmpty(paintView.getPaths())) {
                        viewConfig.setCanvasHeight(BaseViewActivity.getScreenHeigth((Activity) context));
                        paintView.setConfig(viewConfig);
                        paintView.moveToTop();
                        paintView.invalidate();
                    }
                } else {
                    paintView.setShowBitmap(true);
                    btnClearbg.setText("清除背景");
                    // Showing the background again only raises the height to minCanvasHeight and
                    // never lowers it.
                    if (viewConfig.getCanvasHeight() < minCanvasHeight) {
                        viewConfig.setCanvasHeight(minCanvasHeight);
                        paintView.setConfig(viewConfig);
                        paintView.invalidate();
                    }
                }
                paintView.invalidate();
                break;
            case R.id.btn_pen:
                // Flips paintView's moving flag on each tap.
                paintView.setMoving(!paintView.isMoving());
                break;

        }
    }


    public void onImageSaved(String imgPath) {

    }

    public void setBtnBack(int visibility) {
        btnBack.setVisibility(visibility);
    }

    /**
     * The mode is stored here, on paintView and on its drawer, so all three agree. Draft mode
     * shows a toast, hides the frame buttons and save, and uses the white_54 background. Other
     * modes use white and show save, and only MODE_FRAME shows the frame buttons.
     */
    public void setDrawableMode(int mode) {
        drawableMode = mode;
        paintView.mode = mode;
        paintView.canvasDrawer.setMode(mode);
        if (mode == MODE_DRAFT) {
            Toast.makeText(context, "草稿内容不用于答案提交", Toast.LENGTH_LONG).show();
            frameBtn.setVisibility(GONE);
            btnSave.setVisibility(GONE);
            canvasBackground.setBackgroundColor(getResources().getColor(R.color.white_54));
        } else {
            if (mode == MODE_FRAME) {
                frameBtn.setVisibility(VISIBLE);
            } else {
                frameBtn.setVisibility(GONE);
            }
            canvasBackground.setBackgroundColor(getResources().getColor(R.color.white));
            btnSave.setVisibility(VISIBLE);
        }
        paintView.invalidate();
    }

    public void setImgBitmap(Bitmap mBitmap) {
        paintView.canvasDrawer.setBitmap(mBitmap);
        paintView.invalidate();
    }

    public void setPaintColor(int color) {
        viewConfig.setStrokeColor(color);
        btnCachu.setSelected(false);
        viewConfig.setDelte(false);
    }

    /**
     * Takes effect only in MODE_FRAME; in other modes the save button keeps the visibility
     * setDrawableMode gave it.
     */
    public void setSaveVisible(int visibility) {
        if (paintView.mode == MODE_FRAME)
            btnSave.setVisibility(visibility);
    }

    /**
     * Reads paintView.mode rather than drawableMode; setDrawableMode keeps the two equal.
     */
    public int getDrawbleMode() {
        return paintView.mode;
    }

    /**
     * Repeats the clear button's steps for callers outside the toolbar, including dropping eraser
     * mode and refreshing the button states.
     */
    public void clearCanvas() {
        paintView.clear();
        if (btnCachu.isSelected()) {
            btnCachu.setSelected(false);
            viewConfig.setDelte(false);
        }
        updateButtonStates();
    }
}
