/*
 * Grid view whose items can be long-pressed and dragged into a new order while the items wobble.
 * onInterceptTouchEvent records each ACTION_DOWN and installs a long-click listener holding a copy
 * of that event. On a long press the listener snapshots the item into a bitmap, shows it in a
 * floating window through WindowManager, hides the original and starts the wobble. While that
 * window exists, onTouchEvent moves it and calls reorderItems, which animates the items between
 * the drag and target positions and asks ModelGridAdapter to move the item when the tagged
 * animation ends. ACTION_UP or ACTION_CANCEL removes the floating view and onDropAt puts the
 * adapter back into wobbling, while stopDrag() ends edit mode; the adapter must be a
 * ModelGridAdapter.
 */
package com.almevel.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.activity.AppHelper;
import com.almevel.activity.WK_ImgSortActivity;
import com.almevel.adapter.ModelGridAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.template.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 可长按拖拽排序、带抖动效果的GridView
 */
public class DragGrid extends GridView {

    //当前是否在拖拽中
    public boolean isDragging = false;
    /**
     * Context from the constructor, used by isActivityOpen to resolve activity names and look up
     * the package manager.
     */
    private Context context;

    /**
     * 正常情况下被拖动Item的position
     **/
    public int dragPosition;
    /**
     * 开始拖拽时被拖动Item的position
     **/
    private int startPosition;
    /**
     * 标记被拖动Item最终经过的position
     **/
    private int targetPosition;
    /**
     * 被拖动ItemID
     **/
    private long dragItemId;
    /**
     * itemHeight and itemWidth are measured from the pressed item in onItemLongClick and turn
     * pixel spacing into animation fractions in reorderItems. They stay 0 until the first long
     * press.
     */
    private int itemHeight;
    private int itemWidth;
    private int rowCount;   //行
    /**
     * Starts at 3 but is replaced by getNumColumns() on each long press. reorderItems uses it to
     * detect when a moving item wraps to another row.
     */
    private int columnCount = 3;
    private int itemCount;  //ITEM数量
    private int remainderCount; //剩余的余数

    //是否正在播放交换动画
    private boolean isAnimating = false;
    /**
     * The floating copy is drawn 1.2 times the item size, so a 200x240 px snapshot gives a 240x288
     * window.
     */
    private double scaleFactor = 1.2;
    /**
     * 拖动ITEM移动步长
     **/
    private int shiftX = 15;
    private int shiftY = 15;

    int offsetX;
    int offsetY;

    //手指按在屏幕上的初始位置
    public int downX;
    public int downY;

    public int rawDownX;
    public int rawDownY;

    //点按dragChild左上角的坐标偏移值
    private int touchOffsetX;
    private int touchOffsetY;


    /**
     * Item hidden while it is dragged; onDetachedFromWindow makes it visible again.
     */
    private ViewGroup dragChild = null; //开始拖动的整个View


    private Vibrator vibrator;

    //region wobble
    public static boolean isLegacyDevice() {
        // True below API 16. createWobbleAnimator skips switching the view to a software layer on
        // such devices.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Resolves the class to a ComponentName through the package manager, then compares it with
     * each activity in AppHelper's list and returns true on the first match.
     */
    private boolean isActivityOpen(Class<? extends BaseViewActivity> activityClass) {
        ComponentName activityName = new Intent(context, activityClass).resolveActivity(context.getPackageManager());
        Iterator iter= AppHelper.getInstance().activities.iterator();
        while (iter.hasNext()) {
            Activity activity= (Activity) iter.next();
            ComponentName name= activity.getComponentName();
            if(name.equals(activityName)){
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels every running wobble animator and forgets it; cancelling also fires onAnimationEnd,
     * which resets each view's layer type. Every attached child is then marked as not wobbling so
     * a later start restarts it, and rotation is zeroed only when resetRotation is true.
     */
    private void stopWobble(boolean resetRotation) {
        for (Animator a : wobbleAnimators) {
            a.cancel();
        }
        wobbleAnimators.clear();

        for (int i = 0; i < getChildCount(); ++i) {
            View v = getChildAt(i);
            if (v == null)
                continue;
            if (resetRotation)
                v.setRotation(0);
            v.setTag(R.id.dgv_wobble_tag, false);
        }
    }

    /**
     * 开启抖动
     */
    private void startWobbleLeft(View v) {
        ObjectAnimator oa = createWobbleAnimator(v);
        // Swings from 2 to -2 degrees and back, the opposite phase of startWobbleRight, so
        // neighbouring items rock against each other.
        oa.setFloatValues(2f, -2f);
        oa.start();
        wobbleAnimators.add(oa);
    }

    /**
     * 开启抖动
     */
    private void startWobbleRight(View v) {
        ObjectAnimator oa = createWobbleAnimator(v);
        oa.setFloatValues(-2f, 2f);
        oa.start();
        wobbleAnimators.add(oa);
    }

    /**
     * 抖动动画
     */
    private ObjectAnimator createWobbleAnimator(final View v) {
        // The view renders on a software layer while it animates, and the end listener below puts
        // it back to no layer.
        if (!isLegacyDevice())
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        ObjectAnimator animator = new ObjectAnimator();
        // 180 ms each way with REVERSE and INFINITE repeat, so a full swing takes 360 ms and the
        // wobble runs until it is cancelled.
        animator.setDuration(180);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setPropertyName("rotation");
        animator.setTarget(v);
        animator.addListener(new AnimatorListenerAdapter() {
            @SuppressWarnings("deprecation")
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });

        return animator;
    }
    //endregion

    //用于显示拖拽View的WindowManager
    private WindowManager windowManager = null;
    /**
     * 被拖动的Item的视图拷贝
     **/
    private View dragView = null;
    private WindowManager.LayoutParams dragLayoutParams = null;

    //是否处于编辑模式中，默认为FALSE
    public boolean wobbleInEditMode = false;
    //是否正在拖走模式中
    public boolean touchingDrag = false;
    //交换动画中正在移动的item位置
    private int shiftPosition;
    /**
     * Holds every animator started by startWobbleLeft and startWobbleRight so that stopWobble can
     * cancel them all.
     */
    private List<ObjectAnimator> wobbleAnimators = new LinkedList<ObjectAnimator>();
    /**
     * Holds the toString() of the animation on the item that lands on targetPosition.
     * onAnimationEnd compares against it so only that animation commits the move.
     */
    private String lastAnimationTag;

    /**
     * Caller's listener. The internal listener forwards both callbacks to it, because
     * setOnScrollListener is overridden to store the listener rather than register it.
     */
    private OnScrollListener userScrollListener;
    private boolean unusedFlag = false;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrag(context);
    }


    /**
     * DragGridView移动
     */
    private void moveDragView(int x, int y, int rawx, int rawy) {
        // Does nothing outside a drag, when no floating view exists.
        if (dragView == null) {
            return;
        }

        dragLayoutParams.alpha = 0.6f;
        // Keeps the finger at the same spot inside the copy as when it was pressed. For example,
        // raw (500,800) with a touch offset of (40,60) puts the copy's top-left at (460,740).
        dragLayoutParams.x = rawx - touchOffsetX;
        dragLayoutParams.y = rawy - touchOffsetY;
        windowManager.updateViewLayout(dragView, dragLayoutParams);
    }

    /**
     * @param piece 新建一个拖拽View并且绘制
     */
    public void showDragView(Bitmap piece, int x, int y) {

        //先移除dragView
        removeDragView();

        // New params each time. removeDragView() above ensures only one floating view is attached.
        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragLayoutParams.x = x - touchOffsetX;
        dragLayoutParams.y = y - touchOffsetY;
        dragLayoutParams.width = (int) (scaleFactor * piece.getWidth());
        dragLayoutParams.height = (int) (scaleFactor * piece.getHeight());
        // These flags stop the floating copy from taking focus or touches, so move and up events
        // keep reaching the grid.
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        // No window animation, so the copy appears under the finger at once.
        dragLayoutParams.windowAnimations = 0;

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(piece);
        // Stored for removeDragView and moveDragView, which only use it while dragView is set, and
        // dragView is only set here.
        windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(iv, dragLayoutParams);
        //先记住正在拖动的dragView对象
        dragView = iv;

    }

    /**
     * 移除拖拽View
     */
    private void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;

        }
    }

    /**
     * 通知拖拽ITEM和开始拖拽
     */
    private void notifyAdapterDragStart() {
        // The cast fails unless the adapter is a ModelGridAdapter. Wobbling is turned off in the
        // adapter as the drag starts.
        ModelGridAdapter adapter = (ModelGridAdapter) getAdapter();
        adapter.setWobbling(false);
    }

    /**
     * Last state passed to onScrollStateChanged.
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    //region 滚动监听器设置
    private OnScrollListener internalScrollListener = new OnScrollListener() {
        // Starts a wobble on children not yet tagged as wobbling, alternating direction by index.
        // A tagged child that is rotated gets its rotation zeroed and its tag cleared, so a later
        // pass restarts it.
        private void updateWobble(int visibleItemCount) {
            for (int i = 0; i < visibleItemCount - 1; ++i) {
                final View v = getChildAt(i);
                if (v == null)
                    continue;
                // The check compares references, and setTag(…, true) autoboxes to Boolean.TRUE. A
                // null or false tag therefore starts a wobble.
                if (Boolean.TRUE != v.getTag(R.id.dgv_wobble_tag)) {
                    if (i % 2 == 0)
                        startWobbleRight(v);
                    else
                        startWobbleLeft(v);
                    v.setTag(R.id.dgv_wobble_tag, true);
                } else {
                    if (v.getRotation() != 0.0f) {
                        v.setRotation(0.0f);
                        v.setTag(R.id.dgv_wobble_tag, false);
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (wobbleInEditMode)
                updateWobble(visibleItemCount);
            if (userScrollListener != null)
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int newState) {
            // The state is recorded before being passed on to the caller's listener.
            scrollState = newState;
            if (userScrollListener != null)
                userScrollListener.onScrollStateChanged(view, newState);
        }
    };

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener instead of registering it, so the internal listener set in
        // initDrag stays in place.
        userScrollListener = l;
    }
    //endregion

    public void setWobbleInEditMode(boolean wobble) {
        wobbleInEditMode = wobble;
    }


    /**
     * 开始摇晃
     */
    public void startWobbleAll() {
        //开启所有的Item摇动
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v == null)
                continue;
            // Children not already wobbling get an animator. Even indices swing -2 to 2 and odd
            // ones the other way, so in 3 columns children 0, 2 and 4 move against 1, 3 and 5.
            if (Boolean.TRUE != v.getTag(R.id.dgv_wobble_tag)) {
                if (i % 2 == 0)
                    startWobbleRight(v);
                else
                    startWobbleLeft(v);
                v.setTag(R.id.dgv_wobble_tag, true);
            }
        }
    }

    /**
     * 停止拖拽
     */
    public void stopDrag() {
        // Lets the parent intercept touches again.
        touchingDrag = false;
        requestDisallowInterceptTouchEvent(false);
        // Adapter updates and stopping the wobble happen only in edit mode, and stopWobble(true)
        // also zeroes every child's rotation.
        if (wobbleInEditMode) {
            ModelGridAdapter adapter = (ModelGridAdapter) getAdapter();
            adapter.setDragging(false);
            adapter.notifyDataSetChanged();
            //stopWobble
            stopWobble(true);
        }
    }

    //region onTouchEvent && DragGridView

    //填充动画
    public Animation createTranslateAnimation(float toXD, float toYD) {
        // The deltas are fractions of the view's own size, so 1.0 moves it one item width or
        // height.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, toXD,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                toYD);
        // Fill-after keeps the item at its end position until the adapter redraws after moveItem.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        return translateAnimation;
    }


    /**
     * 控制排序
     */
    public void reorderItems(int x, int y) {
        //目标位置
        int position = pointToPosition(x, y);
        // Acts only when the finger is over a valid position that is below
        // ModelGridAdapter.maxCount and differs from dragPosition.
        if (position < ModelGridAdapter.maxCount && position != AdapterView.INVALID_POSITION && position != dragPosition) {
            targetPosition = position;
            //判断目标位置不等于正在被拖动ITEM最开始的位置
            if (dragPosition != startPosition) {
                // After this reset the condition below always holds, so moveCount is
                // targetPosition - startPosition. For example, start 1 with target 4 gives 3, and
                // target 0 gives -1.
                dragPosition = startPosition;
            }
            //这里判断 限定startPosition和targetPositon范围内，被拖动ITEM的position和targetPosition不相等的情况。
            int moveCount = dragPosition == startPosition || dragPosition != targetPosition ?
                    targetPosition - dragPosition
                    : 0;
            //无需移动
            if (moveCount == 0) {
                return;
            }
            //实际移动移动的item数量
            int movecnt = Math.abs(moveCount);
            //初始化操作区域
            ViewGroup moveView = (ViewGroup) getChildAt(dragPosition);
            if (position != dragPosition) {
                //开始拖动时ITEM隐藏
                moveView.setVisibility(View.INVISIBLE);

                //startAnimation
                float toXDelta = shiftX / (float) itemWidth + 1;
                // toXDelta above and toYDelta here are one cell plus the spacing, as a fraction of
                // the item size. With shiftX 30 px and itemWidth 200, toXDelta is 30/200 + 1 =
                // 1.15.
                float toYDelta = shiftY / (float) itemHeight + 1;

                //item之间交换动画，采用补间动画
                for (int i = 0; i < movecnt; i++) {
                    //获取开始位置 --> 目标位置
                    float toXD, toYD;
                    //moveCount > 0 往后移动，一个一个往前调
                    if (moveCount > 0) {
                        // When dragging forward, each item after dragPosition shifts one cell
                        // back. An item in column 0 of a later row instead jumps to the last
                        // column of the row above: with 3 columns and a drag from 1, item 3 gets
                        // toXD = 2*toXDelta and toYD = -toYDelta.
                        shiftPosition = dragPosition + i + 1;
                        if (dragPosition / columnCount != shiftPosition / columnCount && shiftPosition % columnCount == 0) {
                            toXD = toXDelta * (columnCount - 1);
                            toYD = -toYDelta;
                        } else {
                            toXD = -toXDelta;
                            toYD = 0;
                        }
                    } else {
                        // Dragging backward mirrors this. With 3 columns and a drag from 4, item 3
                        // moves right by toXDelta, while item 2, in the last column of the row
                        // above, gets toXD = -2*toXDelta and toYD = toYDelta.
                        shiftPosition = dragPosition - i - 1;
                        if (dragPosition / columnCount != shiftPosition / columnCount && (shiftPosition + 1) % columnCount == 0) {
                            toXD = -toXDelta * (columnCount - 1);
                            toYD = toYDelta;
                        } else {
                            toXD = toXDelta;
                            toYD = 0;
                        }
                    }

                    //获取moveViewGroup
                    ViewGroup moveGroup = (ViewGroup) getChildAt(shiftPosition);
                    //获取动画对象
                    Animation translateAnimation = createTranslateAnimation(toXD, toYD);
                    moveGroup.startAnimation(translateAnimation);
                    // Only the animation of the item at targetPosition is tagged, and each reorder
                    // overwrites the tag.
                    if (shiftPosition == targetPosition) {
                        lastAnimationTag = translateAnimation.toString();
                    }
                    //设置动画监听器
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // While isAnimating is true, onTouchEvent skips reorderItems until the
                            // tagged animation ends.
                            isAnimating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Only the tagged animation commits. After the adapter move,
                            // targetPosition becomes the start of the next reorder.
                            if (animation.toString().equalsIgnoreCase(lastAnimationTag)) {
                                ModelGridAdapter adapter = (ModelGridAdapter) getAdapter();
                                adapter.moveItem(startPosition, targetPosition);//交换Item
                                startPosition = targetPosition;
                                dragPosition = targetPosition;
                                isAnimating = false;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            }
        }


    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each ACTION_DOWN stores the touch point and installs a long-click listener.
        // MotionEvent.obtain gives it a copy of this event, because the system recycles the
        // original.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 记住按住屏幕的位置
            //用于点击事件控制
            downX = (int)ev.getX();
            downY = (int)ev.getY();
            //用于拖拽定位
            rawDownX = (int) ev.getX();
            // rawDownX and rawDownY hold grid-local coordinates here. Combined with item.getLeft()
            // and getTop(), they give the touch offset inside the pressed item.
            rawDownY = (int) ev.getY();
            //添加点击事件
            setOnItemClickListener(MotionEvent.obtain(ev));
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec. With AT_MOST, the grid measures the height of all its rows instead of a
        // limited height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    /**
     * 在用户按下时记下ITEM位置，
     * 用户在滑动时改变位置并且产生动画效果
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag handling runs only while the floating copy exists, which means after a long press
        // started a drag; otherwise plain GridView handling applies.
        if (dragView != null && dragPosition != AdapterView.INVALID_POSITION) {
            // The grid's own handling still sees every event, and its result is what this method
            // returns.
            boolean handled = super.onTouchEvent(ev);
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                //按下
                case MotionEvent.ACTION_DOWN:
                    //添加点击事件
                    downX = (int) ev.getX();
                    rawDownX = (int) ev.getX();
                    downY = (int) ev.getY();
                    rawDownY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    //移动DragView
                    moveDragView(x, y, (int) ev.getRawX(),
                            (int) ev.getRawY());
                        //交换位置产生动画
                        if (!isAnimating) {
                            // Reordering waits while the previous swap animations are still
                            // running.
                            reorderItems(x, y);
                        }

                    pointToPosition(x, y);

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Removing the copy first also sets dragView to null, so later events fall
                    // back to normal handling.
                    removeDragView();
                    onDropAt(x, y);
                    //拖拽完成后
                    requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return handled;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Window-level views aren't removed together with the grid, so the floating copy is
        // removed here and the hidden item is shown again.
        removeDragView();
        if (dragChild != null) {
            dragChild.setVisibility(View.VISIBLE);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 拖拽结束时
     *
     * @param x 最终点击位置x
     * @param y 最终点击位置y
     */
    private void onDropAt(int x, int y) {
        // While an animation runs, targetPosition keeps the value that reorderItems set.
        if (!isAnimating) {
            targetPosition = pointToPosition(x, y);
        }

        ModelGridAdapter adapter = (ModelGridAdapter)getAdapter();
        // The adapter returns to wobbling and redraws, while touchingDrag and wobbleInEditMode are
        // left for stopDrag() to reset.
        adapter.setWobbling(true);//wobbleMode
        adapter.notifyDataSetChanged();
    }


    /**
     * 设置点击事件
     *
     * @param ev 获取位置和当前Position
     */
    public void setOnItemClickListener(final MotionEvent ev) {
        //长按点击
        OnItemLongClickListener onItemLongClickListener = new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                /**
                 * 记录最开始的点击坐标 用于控制拖拽
                 **/
                final int x = (int) ev.getX();
                // x and y come from the copied ACTION_DOWN event and are in grid coordinates.
                final int y = (int) ev.getY();
                //首先记录下当前的startPosition
                startPosition = position;
                dragPosition = startPosition;
                //判定点击的是最后一个按钮的话直接跳过
                if (!(startPosition < getAdapter().getCount() - 1)) {
                    return false;
                }
                //判断点击时开启摇动功能

                if(isActivityOpen(WK_ImgSortActivity.class)){
                    WK_ImgSortActivity.isWobbleMode = true;
                    WK_ImgSortActivity.isEditMode = true;
                }


                //开启摇动动画
                requestDisallowInterceptTouchEvent(true);
                startWobbleAll();
                touchingDrag = true;
                wobbleInEditMode = true;

                //计算被点击ITEM在可见子View中的位置
                int viewGroupPosition = (dragPosition - getFirstVisiblePosition());
                // Children are only the visible items, so the adapter position is offset by
                // getFirstVisiblePosition(). Position 7 with first visible 3 is child 4.
                ViewGroup item = (ViewGroup) getChildAt(viewGroupPosition);
                dragItemId = getAdapter().getItemId(position);
                isDragging = true;

                // The item layout must contain tvAppsName and ivCancel, or the calls below fail on
                // null.
                TextView tvName = (TextView) item.findViewById(R.id.tvAppsName);
                tvName.setSelected(true);
                tvName.setEnabled(false);


                ModelGridAdapter adapter = (ModelGridAdapter) getAdapter();
                //通知adapter开始拖拽ITEM
                adapter.setDragging(true);
                adapter.notifyDataSetChanged();

                //设置ITEM不必显示
                ImageView iv = (ImageView) item.findViewById(R.id.ivCancel);

                iv.setVisibility(INVISIBLE);

                //计算ItemView的尺寸
                itemHeight = item.getHeight();
                itemWidth = item.getWidth();
                itemCount = getCount();
                columnCount = getNumColumns();
                // Rows are rounded up: 10 items in 3 columns give 3 full rows plus 1 for the
                // remainder, so 4.
                rowCount = itemCount / columnCount;
                remainderCount = itemCount % columnCount;
                if (remainderCount != 0) {
                    rowCount++;
                }
                //判断被选中ITEM所在位置是否有效
                if (dragPosition != AdapterView.INVALID_POSITION) {
                    // Touch offset inside the item: a press at x 260 on an item whose left edge is
                    // at 200 gives 60.
                    touchOffsetX = rawDownX - item.getLeft();
                    touchOffsetY = rawDownY - item.getTop();
                    offsetX = (int) (ev.getRawX() - x);
                    offsetY = (int) (ev.getRawY() - y);
                    //改变位置产生动画
                    dragChild = item;
                    //清缓存
                    item.destroyDrawingCache();
                    // The drawing cache is rebuilt before the snapshot so the floating copy shows
                    // the item as it is now.
                    item.setDrawingCacheEnabled(true);
                    Bitmap bm = Bitmap.createBitmap(item
                            .getDrawingCache());
                    //震动50ms
                    vibrator.vibrate(50);
                    //通知拖拽 并且启动拖拽View
                    showDragView(bm, (int) ev.getRawX(),
                            (int) ev.getRawY());
                    //拖拽了则通知拖拽ITEM
                    notifyAdapterDragStart();
                    //最后item隐藏
                    item.setVisibility(View.INVISIBLE);
                    //初始化动画状态
                    isAnimating = false;
                } else {
                    return false;
                }
                requestDisallowInterceptTouchEvent(true);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        };
        this.setOnItemLongClickListener(onItemLongClickListener);

    }
    // endregion

    //region 初始化配置
    public void initDrag(Context context) {
        // The internal listener is registered through super, because this class's
        // setOnScrollListener only stores the caller's listener.
        super.setOnScrollListener(internalScrollListener);
        this.context = context;
        //设定震动器
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        //为了像素相同设定dpi
        shiftX = DisplayUtil.dip2px(context, shiftX);
        shiftY = DisplayUtil.dip2px(context, shiftY);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Needs at least one child, whose width gives the column count.
        View child = getChildAt(0);
        if (child == null) {
            return;
        }

        // The column count comes from a width division: a 720 px grid with 240 px children gives
        // 3.
        int col = getWidth() / child.getWidth();
        int childCount = getChildCount();

        // 对每个子View绘制边线
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.TRANSPARENT);

        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);

            // (i + 1) % col == 0 marks right-edge children, which in 3 columns are 2, 5 and 8.
            // Children in a short last row get only a right edge, and all others get right and
            // bottom edges.
            if ((i + 1) % col == 0) {
                // 右边缘的View只绘制底部
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            } else if ((i + 1) > (childCount - childCount % col)) {
                // 最后一行未满时只绘制右边
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
            } else {
                // 其他的View绘制右边及底边
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            }
        }

        // For a short last row, a right-edge line is drawn at the last child once for each empty
        // cell. 7 children in 3 columns leave 2.
        if (childCount % col != 0) {
            for (int i = 0; i < col - childCount % col; i++) {
                child = getChildAt(childCount - 1);
                canvas.drawLine(child.getRight(), child.getTop(), child
                        .getRight(), child.getBottom(), paint);
            }
        }
    }

    //endregion
}
