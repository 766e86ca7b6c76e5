/*
 * Makes a GridView whose items can be reordered by long-press and drag, wobbling the items while
 * in edit mode. An ACTION_DOWN in onInterceptTouchEvent records the touch and installs a
 * long-click listener holding a copy of that event. A long press marks dragPosition and
 * emptyPosition, snapshots the cell into a floating window and hides the cell. onTouchEvent then
 * moves the floating image, and updateDragTarget slides neighbouring cells with
 * TranslateAnimations; when the animation of the cell landing on targetPosition ends,
 * CoursewareAdapter.moveItem commits the move. Adapter work runs only when
 * PrepareLessonsDetailsNewActivity is in the global activity list.
 */
package com.almevel.mumu.task.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

import com.almevel.mumu.task.adapter.CoursewareAdapter;
import com.almevel.mumu.task.prepare_lessons.PrepareLessonsDetailsNewActivity;
import com.almevel.mumuclass.lib_common.ConstInterface.PrepareLessonsDetailsNewConstant;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.utils.DataTools;

import java.util.LinkedList;
import java.util.List;
import com.almevel.template.R;

public class TwoBtnDragGrid extends GridView {

	private boolean hasPendingDrop = false;
	/**
	 * Adapter position of the hidden slot under the finger; while it is -1, onTouchEvent skips
	 * drag handling.
	 */
	public int emptyPosition;
	/**
	 * Current adapter position of the dragged item, updated after each committed move.
	 */
	private int dragPosition;

	private int itemWidth;
	private int itemHeight;
	public int touchStartX;
	public int touchStartY;
	int touchOffsetX;
	int touchOffsetY;

	/**
	 * Given in dp and turned into pixels once in init; updateDragTarget uses it to compute the
	 * shift step.
	 */
	private int spacingX = 15;
	private int spacingY = 15;
	/**
	 * Fixed at three; the row and column arithmetic in updateDragTarget and in the long-press
	 * handler depends on it.
	 */
	private int columnCount = 3;
	private int scrollState = 0;

	private long dragItemId;
	private ViewGroup dragItemView = null;
	public boolean dragStarted = false;
	private boolean animating = false;
	private Context context;
	private Vibrator vibrator;
	/**
	 * While true, every scroll callback starts wobble animations on any visible child not yet
	 * tagged.
	 */
	public boolean wobbleEnabled = false;
	public boolean dragActive = false;
	public int downX;
	public int downY;

	// 屏幕浮动的View
	private View floatingView = null;

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;

	/**
	 * The floating copy is drawn 1.2 times larger: a 200x150 snapshot becomes a 240x180 window.
	 */
	private double scaleFactor = 1.2;

	/**
	 * Holds each wobble animator that has been started, so isWobbling can look one up and
	 * stopWobble can cancel them all.
	 */
	private List<ObjectAnimator> runningAnimators = new LinkedList<ObjectAnimator>();
	/**
	 * Holds the toString() of the shift animation for the cell moving into targetPosition; only
	 * that animation's end commits the move.
	 */
	private String pendingAnimationTag;

	/**
	 * Holds the caller's scroll listener, which the internal listener forwards every callback to.
	 */
	private AbsListView.OnScrollListener userScrollListener;

	// 总的item数量
	private int itemCount;
	// 行数
	private int rowCount;
	// 最后一行的数量
	private int lastRowRemainder;
	/**
	 * Where the finger sits inside the dragged cell at long-press time, subtracted from raw screen
	 * coordinates so the floating copy keeps that grab point.
	 */
	private int itemOffsetX;
	private int itemOffsetY;

	private int shiftIndex;

	private int targetPosition;

	private AbsListView.OnScrollListener internalScrollListener = new AbsListView.OnScrollListener() {
		// Looks at visible children from index 0 up to visibleCount minus 3. An untagged child
		// starts wobbling, alternating direction so neighbours swing opposite ways. A tagged child
		// that is tilted but has no running animator is straightened and untagged, so the next
		// scroll starts it again.
		private void wobbleChildren(int visibleCount) {
			for (int position = 0; position < visibleCount - 2; position++) {
				
				View itemView = getChildAt(position);
				if(itemView==null) continue;
				
				if (Boolean.TRUE != itemView.getTag(R.id.dgv_wobble_tag)) {
					if (position % 2 == 0) {
						startWobbleRight(itemView);
					} else {
						startWobbleLeft(itemView);
					}
					itemView.setTag(R.id.dgv_wobble_tag, Boolean.TRUE);
				} else if (itemView.getRotation() != 0 && !isWobbling(itemView)) {
					itemView.setRotation(0);
					itemView.setTag(R.id.dgv_wobble_tag, Boolean.FALSE);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
			if (wobbleEnabled) {
				wobbleChildren(visibleCount);
			}
			if (userScrollListener != null) {
				userScrollListener.onScroll(view, firstVisible, visibleCount, totalCount);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Stored before forwarding, so the grid's copy is current when the caller's listener
			// runs.
			TwoBtnDragGrid.this.scrollState = scrollState;
			if (userScrollListener != null) {
				userScrollListener.onScrollStateChanged(view, scrollState);
			}
		}
	};

	public TwoBtnDragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void updateFloatingViewPosition(int baseX, int baseY, int rawX, int rawY) {
		if (floatingView != null) {
			// The floating copy is 60% opaque while it moves.
			layoutParams.alpha = 0.6f;
			// For example, rawX 500 with a grab offset of 40 puts the window's left edge at 460.
			layoutParams.x = rawX - itemOffsetX;
			layoutParams.y = rawY - itemOffsetY;
			windowManager.updateViewLayout(floatingView, layoutParams);
		}

	}

	private void startWobbleRight(View view) {
		ObjectAnimator animator = createWobbleAnimator(view);
		animator.setFloatValues(new float[] { -2.0F, 2.0F });
		animator.start();
		runningAnimators.add(animator);
	}

	/**
	 * Cancels and forgets all wobble animators. The tag is cleared on every child either way, so
	 * wobble can start again; only a true argument also sets rotation back to 0.
	 */
	private void stopWobble(boolean resetAnimatedChildren) {
		for (ObjectAnimator runningAnimator : runningAnimators) {
			runningAnimator.cancel();
		}
		runningAnimators.clear();

		for (int j = 0; j < getChildCount(); j++) {
			View itemView = getChildAt(j);
			if (itemView != null) {
				if (resetAnimatedChildren) {
					itemView.setRotation(0);
				}
				itemView.setTag(R.id.dgv_wobble_tag, false);
			}
		}
	}

	private boolean isWobbling(View view) {
		for (ObjectAnimator runningAnimator : runningAnimators) {
			if (runningAnimator.getTarget() == view) {
				return true;
			}
		}
		return false;
	}

	public static boolean isPreJellyBean() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * Resolves the component for the class and compares it with each activity in GlobalVariable's
	 * activitiyList; the adapter casts in this class are made only when this returns true.
	 */
	private boolean isActivityRunning(Class<? extends BaseViewActivity> activityClass) {
		ComponentName componentName = new Intent(this.context, activityClass).resolveActivity(this.context
				.getPackageManager());
		List<Activity> activityList = GlobalVariable.getInstance().activitiyList;
		boolean contains = false;

		for (Activity activity : activityList) {
			if (activity.getComponentName().equals(componentName)) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	/**
	 * While a shift animation runs, targetPosition keeps the value that the pending animation will
	 * commit. Otherwise it is taken from the drop point, or -1 if no cell is under it.
	 */
	private void handleDrop(int x, int y) {

		// 获取落下的位置
		if (!animating) {
			targetPosition = pointToPosition(x, y);
		}
		if (isActivityRunning(PrepareLessonsDetailsNewActivity.class)) {
			CoursewareAdapter adapter = (CoursewareAdapter) getAdapter();
			adapter.setKeepSelected(true);
			adapter.notifyDataSetChanged();
		}

	}

	private void startWobbleLeft(View view) {
		ObjectAnimator animator = createWobbleAnimator(view);
		animator.setFloatValues(new float[] { 2.0F, -2.0F });
		animator.start();
		this.runningAnimators.add(animator);
	}

	/**
	 * Rotates the view back and forth every 180 ms, reversing with no end, until stopWobble
	 * cancels it. The view draws on a software layer while it moves, and the end listener puts it
	 * back on no layer.
	 */
	private ObjectAnimator createWobbleAnimator(final View view) {
		if (!isPreJellyBean())
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ObjectAnimator animator = new ObjectAnimator();
		animator.setDuration(180L);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setPropertyName("rotation");
		animator.setTarget(view);
		animator.addListener(new AnimatorListenerAdapter() {
			public void onAnimationEnd(Animator animatorSrc) {
				view.setLayerType(View.LAYER_TYPE_NONE, null);
			}
		});
		return animator;
	}

	/**
	 * Does nothing when no floating copy is showing, so a drop can call it whatever state the drag
	 * is in.
	 */
	private void removeFloatingView() {
		if (floatingView != null) {
			windowManager.removeView(floatingView);
			floatingView = null;
		}
	}

	private void endAdapterDrag() {
		if (isActivityRunning(PrepareLessonsDetailsNewActivity.class)) {
			CoursewareAdapter adapter = (CoursewareAdapter) getAdapter();
			adapter.setKeepSelected(false);
		}
	}

	/**
	 * 创建平移的动画，并设定动画时间
	 * 
	 * @param toX
	 *            水平方向移动的距离（相对自身宽度）
	 * @param toY
	 *            垂直方向移动的距离（相对自身高度）
	 * @return
	 */
	public Animation createShiftAnimation(float toX, float toY) {
		// 平移动画
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				toX, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, toY);
		// fillAfter keeps the cell at its shifted place once the 300 ms have passed.
		anim.setFillAfter(true);
		anim.setDuration(300);
		return anim;
	}

	/**
	 * Ignores a point that is on no cell, on the hidden slot, or at or beyond
	 * CoursewareAdapter.lastContentIndex. Otherwise it slides every cell between the hidden slot
	 * and the target one step toward the slot. i is the signed distance from the slot to the
	 * target.
	 */
	public void updateDragTarget(int x, int y) {

		int position = pointToPosition(x, y);
		if (position >= CoursewareAdapter.lastContentIndex || position == -1 || position == this.emptyPosition)
			return;
		this.targetPosition = position;

		if (emptyPosition != dragPosition)
			emptyPosition = dragPosition;

		int i;
		if (emptyPosition == dragPosition || emptyPosition != targetPosition) {
			i = (targetPosition - emptyPosition);
		} else {
			i = 0;
		}

		if (i == 0) {
			return;
		}
		int j = Math.abs(i);

		if (position != emptyPosition) {
			// 隐藏
			View itemView = getChildAt(this.emptyPosition);
			((ViewGroup) itemView).setVisibility(View.INVISIBLE);
		}

		// TranslateAnimation here is relative to the cell's own size, so one step is cell width
		// plus spacing, in cell widths: 30 px spacing and 300 px width give 1.1.
		float stepX = (float) (this.spacingX) / (float) itemWidth + 1;
		float stepY = (float) (this.spacingY) / (float) itemHeight + 1;
		int index = 0;
		while (index < j) {
			float offsetX = 0, offsetY = 0;
			if (i > 0) {
				// Example with three columns, slot 2 and target 4: cell 3 goes up a row to column
				// 2 (x +2 steps, y -1), and cell 4 goes one cell left.
				this.shiftIndex = (this.emptyPosition + index + 1);
				// An item crossing into the previous row moves up one row to its last column;
				// any other moves one cell left.
				if ((this.emptyPosition / this.columnCount != this.shiftIndex / this.columnCount)
						&& ((this.emptyPosition + index + 1) % this.columnCount == 0)) {
					offsetX = (this.columnCount - 1) * stepX;
					offsetY = -stepY;
				} else {
					offsetX = -stepX;
					offsetY = 0;
				}
			} else {
				// Example with slot 4 and target 2: cell 3 stays in its row and goes one cell
				// right, and cell 2 goes down a row to column 0 (x -2 steps, y +1).
				this.shiftIndex = (this.emptyPosition - index - 1);
				// Going backward, an item crossing into the next row moves down one row to its
				// first column; any other moves one cell right.
				if (this.emptyPosition / this.columnCount != this.shiftIndex / this.columnCount) {
					if ((this.shiftIndex + 1) % this.columnCount == 0) {
						offsetX = -(this.columnCount - 1) * stepX;
						offsetY = stepY;
					} else {
						offsetX = stepX;
						offsetY = 0;
					}
				} else {
					offsetX = stepX;
					offsetY = 0;
				}
			}
			// 找到要操作的view
			ViewGroup itemView = (ViewGroup) getChildAt(shiftIndex);
			// 创建平移的动画效果
			Animation shiftAnimation = createShiftAnimation(offsetX, offsetY);

			itemView.startAnimation(shiftAnimation);
			// All shifts start together with the same duration, so only the cell landing on the
			// target is tagged to commit the move.
			if (shiftIndex == targetPosition) {
				pendingAnimationTag = shiftAnimation.toString();
			}
			shiftAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					// Set as soon as a shift starts, so moves during it only move the floating
					// copy and a drop keeps the current target.
					TwoBtnDragGrid.this.animating = true;
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					// Moves the item in the adapter, then points both the dragged item and the
					// empty slot at the target. Clearing animating lets the next move be computed
					// from there.
					if (animation.toString().equalsIgnoreCase(pendingAnimationTag)) {

						// 移动item
						((CoursewareAdapter) getAdapter()).moveItem(dragPosition, targetPosition);

						// 更新拖动的item的当前位置
						dragPosition = targetPosition;

						// 更新空白view的当前位置
						emptyPosition = targetPosition;

						animating = false;
					}
				}
			});

			++index;
		}
	}

	public void init(Context context) {
		// Uses super because this class's own setOnScrollListener only stores the caller's
		// listener.
		super.setOnScrollListener(internalScrollListener);
		this.context = context;
		vibrator = ((Vibrator) context.getSystemService("vibrator"));
		spacingX = DataTools.dip2px(context, spacingX);
		spacingY = DataTools.dip2px(context, spacingY);

	}

	/**
	 * Removes any earlier copy first, so at most one floating window exists. Top-left gravity
	 * makes x and y screen coordinates, matching the raw touch positions passed in.
	 */
	public void showFloatingView(Bitmap bitmap, int rawX, int rawY) {

		// 移除已有的floatingView
		removeFloatingView();

		layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = (Gravity.LEFT | Gravity.TOP);
		layoutParams.x = (rawX - itemOffsetX);
		layoutParams.y = (rawY - itemOffsetY);
		layoutParams.width = (int)(scaleFactor * bitmap.getWidth());
		layoutParams.height = (int)(scaleFactor * bitmap.getHeight());
		layoutParams.flags = 408;
		layoutParams.format = -3;
		layoutParams.windowAnimations = 0;

		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(bitmap);

		windowManager = (WindowManager) getContext().getSystemService("window");
		windowManager.addView(imageView, layoutParams);
		floatingView = imageView;

	}

	/**
	 * Empty hook, called from the long-press handler before the cell is snapshotted.
	 */
	public void onDragStart() {
	}

	/**
	 * Lets parents intercept touches again. If wobble is on, it leaves edit mode when the context
	 * is that activity, then stops every wobble and straightens the cells.
	 */
	public void stopDrag() {
		this.dragActive = false;
		this.requestDisallowInterceptTouchEvent(false);
		if (this.wobbleEnabled) {
			if (context instanceof PrepareLessonsDetailsNewActivity) {
				((CoursewareAdapter) this.getAdapter()).setEditMode(false);
				((CoursewareAdapter) this.getAdapter()).notifyDataSetChanged();
				((CoursewareAdapter) this.getAdapter()).setKeepSelected(false);
			}
			this.stopWobble(true);
		}
	}

	/**
	 * Draws cell separator lines after the children. The column count is the grid width over the
	 * first child's width, so 900 over 300 gives 3. The last cell of a row gets a bottom line,
	 * other cells in full rows get right and bottom lines, and cells in a partial last row get
	 * only a right line.
	 */
	protected void dispatchDraw(Canvas canvas) {

		super.dispatchDraw(canvas);

		View cell = getChildAt(0);
		if (cell == null) {
			return;
		}
		int numColumns = getWidth() / cell.getWidth();
		int childCount = getChildCount();
		Paint linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.TRANSPARENT);
		for (int i = 0; i < childCount; i++) {

			View cellView = getChildAt(i);
			if ((i + 1) % numColumns == 0) {
				canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(),
						linePaint);

			} else if ((i + 1) <= (childCount - (childCount % numColumns))) {
				canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(),
						linePaint);
				canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(),
						linePaint);
			} else {
				canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(),
						linePaint);
			}
		}

		if (childCount % numColumns != 0) {
			for (int j = 0; j < (numColumns - childCount % numColumns); j++) {
				View lastView = getChildAt(childCount - 1);
				canvas.drawLine(0 + lastView.getRight(), lastView.getTop(), 0 + lastView.getRight(),
						lastView.getBottom(), linePaint);
			}
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.downX = (int) event.getX();
			this.downY = (int) event.getY();

			touchStartX = (int) event.getX();
			touchStartY = (int) event.getY();

			// MotionEvent.obtain makes a copy, because the framework recycles the original event
			// after dispatch, while the long-press handler reads it later.
			setOnItemClickListener(MotionEvent.obtain(event));
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height this large makes the grid measure all of its rows instead of being
		// limited by its parent's height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (floatingView == null || emptyPosition == -1) {
			return super.onTouchEvent(event);
		}

		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			this.downX = (int) event.getX();
			touchStartX = (int) event.getX();
			this.downY = (int) event.getY();
			touchStartY = (int) event.getY();

			break;
		case MotionEvent.ACTION_CANCEL:
		// Release and cancel both end the drag: the floating copy goes away, the drop is handled
		// and parents may intercept again.
		case MotionEvent.ACTION_UP:
			removeFloatingView();
			handleDrop(x, y);
			requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			updateFloatingViewPosition(x, y, (int) event.getRawX(), (int) event.getRawY());
			// Skipped while cells are still sliding, so a new target is computed only from a
			// settled layout.
			if (!animating) {
				if (isActivityRunning(PrepareLessonsDetailsNewActivity.class)) {
					updateDragTarget(x, y);
				}

			}

			pointToPosition(x, y);

			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Despite the name, this installs a long-click listener that uses the stored down event for
	 * its touch coordinates.
	 */
	public void setOnItemClickListener(final MotionEvent event) {
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// In that activity, dragging starts only while
				// PrepareLessonsDetailsNewConstant.isShow is set.
				if (isActivityRunning(PrepareLessonsDetailsNewActivity.class)
						&& !PrepareLessonsDetailsNewConstant.isShow) {
					return false;
				}

				// 长按事件触发
				int intTouchX = (int) event.getX();
				int intTouchY = (int) event.getY();

				// 设置为移动的Item
				dragPosition = position;
				emptyPosition = position;
				// 最后两项不能移动
				if (dragPosition >= getAdapter().getCount() - 2) {
					return false;
				}

				if (isActivityRunning(PrepareLessonsDetailsNewActivity.class)) {
					PrepareLessonsDetailsNewConstant.isItemShake = true;
				}

				requestDisallowInterceptTouchEvent(true);
				onDragStart();

				dragActive = true;
				wobbleEnabled = true;

				// Child indexes count from the first visible row, so the adapter position is
				// shifted by getFirstVisiblePosition().
				ViewGroup itemView = (ViewGroup) getChildAt(emptyPosition - getFirstVisiblePosition());
				dragItemId = getAdapter().getItemId(position);
				dragStarted = true;

				TextView textView = (TextView) itemView.findViewById(R.id.tvAppsName);
				textView.setSelected(true);
				textView.setEnabled(false);

				if (isActivityRunning(PrepareLessonsDetailsNewActivity.class)) {
					CoursewareAdapter adapter = (CoursewareAdapter) getAdapter();

					adapter.setEditMode(true);
					adapter.notifyDataSetChanged();
				}

				ImageView ivCancel = (ImageView) itemView.findViewById(R.id.ivCancel);
				ivCancel.setVisibility(INVISIBLE);

				// Cell size is read here and used later by updateDragTarget's step computation.
				itemHeight = itemView.getHeight();
				itemWidth = itemView.getWidth();

				// 得到项目总的数量
				itemCount = getCount();

				// 得到行数
				rowCount = itemCount / columnCount;
				// 最后一行的数量
				lastRowRemainder = itemCount % columnCount;
				// For example, 8 items in 3 columns give 2 full rows plus a remainder of 2, so 3
				// rows.
				if (lastRowRemainder != 0) {
					rowCount++;
				}

				if (emptyPosition == -1) {
					return false;
				}

				// touchStart is in grid coordinates, so subtracting the cell's left and top gives
				// the grab point inside the cell.
				itemOffsetX = touchStartX - itemView.getLeft();
				itemOffsetY = touchStartY - itemView.getTop();

				touchOffsetX = ((int) (event.getRawX() - intTouchX));
				touchOffsetY = ((int) (event.getRawY() - intTouchY));

				dragItemView = itemView;

				// The snapshot is taken after the label is selected and disabled and the cancel
				// icon is hidden, so the floating copy shows that state.
				itemView.destroyDrawingCache();
				itemView.setDrawingCacheEnabled(true);
				Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache());

				showFloatingView(bitmap, (int) event.getRawX(), (int) event.getRawY());

				endAdapterDrag();
				// The real cell is hidden so that only the floating copy appears to move.
				itemView.setVisibility(View.INVISIBLE);
				animating = false;
				requestDisallowInterceptTouchEvent(true);

				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// Only stores the listener; the internal listener stays installed and passes each callback
		// on to it.
		userScrollListener = listener;
	}

	public void setWobbleInEditMode(boolean enabled) {
		this.wobbleEnabled = enabled;
	}

}
