/*
 * Draws a round progress indicator: a filled centre circle, a background ring, and a progress
 * sweep that starts at the top (-90°) and covers mProgress/mTotalProgress of a full turn. Radius,
 * stroke width and colours are read from the TasksCompletedView attributes once in the
 * constructor, and initVariable bakes them into the paints, so they do not change afterwards. In
 * STROKE type the progress is an arc on the ring with centred text and optional bottom text. In
 * FILL type it is a pie wedge inside the ring. setProgress, setText, setType and hideOval store
 * their value and call postInvalidate, so they can be called from any thread.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

public class CompletedView extends View {
    public final static int type_FILL = 1;
    public final static int type_STROKE = 2;
    private int type = type_FILL;
    private int mCircleColor;
    private int mRingColor;
    private int mRingBgColor ;
    private float mStrokeWidth ;
    private float mRadius ;
    private float mRingRadius;

    /**
     * 总进度
     */
    private int mTotalProgress = 100;
    /**
     * 当前进度
     */
    private int mProgress ;

    private Paint mCirclePaint;
    private Paint mRingPaint;
    private Paint mRingPaintBg;
    private Paint mTextPaint;
    private Paint bTextPaint;

    private String text;
    private String bottomText;

    private float mTxtHeight,mTxtWidth;

    private int mXCenter;
    private int mYCenter;

    /**
     * When true, the centre circle, ring background and progress sweep are skipped, but the
     * STROKE-mode text is still drawn.
     */
    private boolean isHide;
    private Context context;


    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //获得自定义属性
        initAttrs(context, attrs);
        //初始化画笔
        initVariable();
    }
    /**
     * 获得自定义属性
     * @param context
     * @param attrs
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // getDimension returns pixels, so the defaults are 80 px for the radius and 10 px for the
        // stroke. The ring radius then subtracts half the stroke because a stroke is centred on
        // its path. With the defaults that gives 80 - 10/2 = 75, so the ring spans 70 to 80 px and
        // its outer edge meets mRadius.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TasksCompletedView, 0, 0);
        mRadius = typedArray.getDimension(R.styleable.TasksCompletedView_radius, 80);
        mStrokeWidth = typedArray.getDimension(R.styleable.TasksCompletedView_strokeWidth, 10);

        mCircleColor = typedArray.getColor(R.styleable.TasksCompletedView_circleColor, 0xFFFFFFFF);
        mRingColor = typedArray.getColor(R.styleable.TasksCompletedView_ringColor, 0xFFFFFFFF);
        mRingBgColor = typedArray.getColor(R.styleable.TasksCompletedView_ringBgColor, 0xFFFFFFFF);
        typedArray.recycle();


        // 圆环半径
        mRingRadius = mRadius - mStrokeWidth / 2;
    }
    /**
     * 初始化画笔
     */
    private void initVariable() {

        //圆心画笔
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        //圆环背景
        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        //画笔颜色
        mRingPaintBg.setColor(mRingBgColor);
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(mStrokeWidth);


        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.FILL);
        //画笔宽度
        mRingPaint.setStrokeWidth(mStrokeWidth);


        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mRingColor);
        //字体大小
        mTextPaint.setTextSize(StringUtils.isPad(context)? DisplayUtil.dip2px(context,16) :DisplayUtil.dip2px(context,12));

        bTextPaint = new Paint();
        bTextPaint.setAntiAlias(true);
        bTextPaint.setStyle(Paint.Style.FILL);
        bTextPaint.setColor(mRingBgColor);
        //字体大小
        bTextPaint.setTextSize(StringUtils.isPad(context)? DisplayUtil.dip2px(context,14) :DisplayUtil.dip2px(context,10));

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Full text height from ascent to descent; onDraw moves baselines down by a quarter of it
        // so the text sits roughly centred vertically.
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    public void hideOval(boolean isHide){
        this.isHide = isHide;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The centre is recomputed on every draw, so it follows size changes.
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;

        if(!isHide){
            //圆心
            canvas.drawCircle(mXCenter, mYCenter, mRadius, mCirclePaint);
        }

        //圆环
        ringOval.left = mXCenter - mRingRadius;
        // The ring bounds are a square of side 2 × mRingRadius around the centre.
        ringOval.top = mYCenter - mRingRadius;
        ringOval.right = mRingRadius * 2 + (mXCenter - mRingRadius);
        ringOval.bottom = mRingRadius * 2 + (mYCenter - mRingRadius);
        if(!isHide){
            canvas.drawArc(ringOval, 0, 360, true, mRingPaintBg);
        }

        // A negative progress skips the text and the sweep entirely.
        if (mProgress >= 0) {
            float radius = mRingRadius;
            if (type == type_STROKE) {
                mRingPaint.setStyle(Paint.Style.STROKE);
                // In STROKE mode text must already be set through setText, since its length is
                // measured here.
                mTxtWidth = mTextPaint.measureText(text, 0, text.length());

                if (!TextUtils.isEmpty(bottomText)) {
                    float bWidth = bTextPaint.measureText(bottomText, 0, bottomText.length());
                    canvas.drawText(text, mXCenter - mTxtWidth / 2, mYCenter, mTextPaint);
                    // With bottom text, the main baseline sits at the centre and the bottom text
                    // sits a quarter text height plus 16 px lower.
                    canvas.drawText(bottomText, mXCenter - bWidth / 2, mYCenter+mTxtHeight/4+16 , bTextPaint);
                }else{
                    canvas.drawText(text, mXCenter - mTxtWidth / 2, mYCenter +mTxtHeight/4, mTextPaint);
                }


            } else {
                mRingPaint.setStyle(Paint.Style.FILL);
                // The wedge shrinks by a full stroke width. With the defaults it reaches 75 - 10 =
                // 65 px, leaving a gap up to the ring's inner edge at 70 px.
                radius -= mStrokeWidth;
            }
            progressOval.left = mXCenter - radius;
            progressOval.top = mYCenter - radius;
            progressOval.right = radius * 2 + (mXCenter - radius);
            progressOval.bottom = radius * 2 + (mYCenter - radius);

                if (!isHide) {
                    // For example, progress 25 gives 25/100 = 0.25, a 90° clockwise sweep from the
                    // top. useCenter is true only for FILL, which closes the shape into a pie
                    // wedge.
                    float finalProgress = (float) mProgress / mTotalProgress;
                    float progress = finalProgress * 360;
                    canvas.drawArc(progressOval, -90, progress, type != type_STROKE, mRingPaint);
                }
        }
    }
    /**
     * Reused on each draw so onDraw allocates no rectangles.
     */
    RectF progressOval = new RectF();
    RectF ringOval = new RectF();

    /**
     * 设置进度
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     * @param progress
     */
    public void setProgress(int progress) {

        // The value is not clamped; 150 would give a 540° sweep.
        mProgress = progress;
        //刷新界面
        postInvalidate();
    }

    public void setText(String text,String bottomText) {
        this.text = text;
        this.bottomText = bottomText;
        postInvalidate();
    }

    public void setType(int type) {
        this.type = type;
        postInvalidate();
    }

}
