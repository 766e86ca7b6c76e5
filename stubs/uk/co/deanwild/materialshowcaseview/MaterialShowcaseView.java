// Replacement for the first-run guide library's overlay view and its builder (MaterialShowcaseView; no registry
// serves it), written from the caller: a mask over the activity with a hole around the target view and an
// explanatory text; a tap dismisses it.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {

    private View target;
    private String contentText = "";
    private boolean rectangle;
    private boolean dismissOnTouch = true;
    private int shapePadding;
    private Integer maskColor;
    private boolean targetTouchable;
    private boolean dismissButton;

    private final Paint maskPaint = new Paint();
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private final LinearLayout contentBox;
    private final TextView contentView;
    private Runnable onDismissed;
    private boolean dismissed;

    MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentBox.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(16);
        contentBox.setPadding(pad, pad, pad, pad);
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        contentView.setGravity(Gravity.CENTER);
        contentBox.addView(contentView);
        addView(contentBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static class Builder {

        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        /** 要突出的 View */
        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        /** 说明文字 */
        public Builder setContentText(String text) {
            view.contentText = text;
            return this;
        }

        /** true: 矩形高亮; false: 圆形高亮 */
        public Builder setRectangleShape(boolean rectangle) {
            view.rectangle = rectangle;
            return this;
        }

        /** 点击遮罩任意处关闭 */
        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        /** 高亮区域比目标大出的距离 (px) */
        public Builder setShapePadding(int padding) {
            view.shapePadding = padding;
            return this;
        }

        /** 遮罩颜色 (优先于序列配置) */
        public Builder setMaskColor(int color) {
            view.maskColor = color;
            return this;
        }

        /** 点击高亮区域时把点击交给目标 View 并关闭 */
        public Builder setTargetTouchable(boolean targetTouchable) {
            view.targetTouchable = targetTouchable;
            return this;
        }

        /** 显示 "知道了" 按钮 */
        public Builder setDismissButton(boolean dismissButton) {
            view.dismissButton = dismissButton;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }

    void show(final Activity activity, ShowcaseConfig config, Runnable onDismissed) {
        this.onDismissed = onDismissed;
        int textColor = config != null ? config.contentTextColor : Color.WHITE;
        maskPaint.setColor(maskColor != null ? maskColor : (config != null ? config.maskColor : 0xB3000000));
        contentView.setTextColor(textColor);
        contentView.setText(contentText);
        if (dismissButton) {
            Button button = new Button(getContext());
            button.setText("知道了");
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            contentBox.addView(button);
        }
        long delay = config != null ? config.delay : 0;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.getWindow() == null) {
                    return;
                }
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                // The overlay is attached at once with no fade, unlike the MaterialShowcaseView
                // library, which fades its showcase in by default.
                decor.addView(MaterialShowcaseView.this, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }, delay);
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        // Removal is immediate here, whereas the MaterialShowcaseView library by default fades the
        // showcase out before removing it.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (onDismissed != null) {
            onDismissed.run();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        updateHole();
        // 说明文字放在目标下方, 下方放不下时放上方
        int boxHeight = contentBox.getMeasuredHeight();
        int height = bottom - top;
        int boxTop;
        if (hole.isEmpty()) {
            boxTop = (height - boxHeight) / 2;
        } else if (hole.bottom + boxHeight <= height) {
            boxTop = (int) hole.bottom;
        } else {
            boxTop = Math.max(0, (int) hole.top - boxHeight);
        }
        contentBox.layout(0, boxTop, right - left, boxTop + boxHeight);
    }

    private void updateHole() {
        hole.setEmpty();
        if (target == null || target.getWidth() == 0 || !target.isShown()) {
            return;
        }
        int[] targetPos = new int[2];
        int[] selfPos = new int[2];
        target.getLocationInWindow(targetPos);
        getLocationInWindow(selfPos);
        Rect r = new Rect(targetPos[0] - selfPos[0], targetPos[1] - selfPos[1],
                targetPos[0] - selfPos[0] + target.getWidth(), targetPos[1] - selfPos[1] + target.getHeight());
        hole.set(r.left - shapePadding, r.top - shapePadding, r.right + shapePadding, r.bottom + shapePadding);
        if (!rectangle) {
            float radius = (float) Math.hypot(hole.width(), hole.height()) / 2;
            float cx = hole.centerX();
            float cy = hole.centerY();
            hole.set(cx - radius, cy - radius, cx + radius, cy + radius);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        if (!hole.isEmpty()) {
            if (rectangle) {
                canvas.drawRect(hole, holePaint);
            } else {
                canvas.drawOval(hole, holePaint);
            }
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            boolean onTarget = hole.contains(event.getX(), event.getY());
            if (onTarget && targetTouchable) {
                dismiss();
                target.performClick();
            } else if (dismissOnTouch || onTarget) {
                dismiss();
            }
        }
        // 遮罩下的界面不响应点击
        return true;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
