// Replacement for com.zhaojin.myviews.MyFragmentLayout_line, written from the callers: a tab strip (inflated from the
// caller's layout) over or under a ViewPager of support fragments, with a line or drawable marking the current tab.
package com.zhaojin.myviews;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentLayout_line extends LinearLayout {

    public ViewPager viewPager;

    private TabStrip tabStrip;
    private ViewGroup tabContainer;
    private final List<View> tabs = new ArrayList<>();

    private boolean scrollToNext = true;
    private boolean scroll = true;
    private int whereTab = 1;

    private int lineHeight;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean lineFullWidth = true;
    private int lineGravity = Gravity.BOTTOM;
    private Drawable tabDrawable;
    private int drawableHeight;
    private int drawableOffset;

    private ChangeFragmentListener changeFragmentListener;
    private int currentPosition;
    private int scrollPosition;
    private float scrollOffset;

    public interface ChangeFragmentListener {
        /** 从 oldPosition 切换到 position; oldTab、currentTab 是两个 tab 的 View */
        void change(int oldPosition, int position, View oldTab, View currentTab);
    }

    public MyFragmentLayout_line(Context context) {
        this(context, null);
    }

    public MyFragmentLayout_line(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** 点击 tab 时是否平滑滚动到该页 */
    public void setScorllToNext(boolean scrollToNext) {
        this.scrollToNext = scrollToNext;
    }

    /** 能否用手指左右滑动翻页 */
    public void setScorll(boolean scroll) {
        this.scroll = scroll;
    }

    /** 1: tab 在上面; 0: tab 在下面 */
    public void setWhereTab(int whereTab) {
        this.whereTab = whereTab;
    }

    /**
     * 当前 tab 下划线
     *
     * @param height    线高 (px)
     * @param color     线的颜色
     * @param fullWidth true: 与 tab 同宽; false: 与 tab 的文字同宽
     */
    public void setTabHeight(int height, int color, boolean fullWidth) {
        setTabHeight(height, color, fullWidth, Gravity.BOTTOM);
    }

    /**
     * @param gravity Gravity.TOP: 线在 tab 上边; 否则在下边
     */
    public void setTabHeight(int height, int color, boolean fullWidth, int gravity) {
        lineHeight = height;
        linePaint.setColor(color);
        lineFullWidth = fullWidth;
        lineGravity = gravity;
        tabDrawable = null;
        invalidateStrip();
    }

    /**
     * 用图片标记当前 tab, 画在 tab 底部居中
     *
     * @param drawableRes 图片
     * @param height      图片高度 (dp), 宽度按图片比例
     * @param offset      离底边的距离 (dp)
     */
    public void setTabDrawble(int drawableRes, int height, int offset) {
        tabDrawable = ContextCompat.getDrawable(getContext(), drawableRes);
        float density = getResources().getDisplayMetrics().density;
        drawableHeight = (int) (height * density + 0.5f);
        drawableOffset = (int) (offset * density + 0.5f);
        invalidateStrip();
    }

    public void setOnChangeFragmentListener(ChangeFragmentListener listener) {
        this.changeFragmentListener = listener;
    }

    /**
     * @param fragments    每页一个 Fragment
     * @param tabLayoutRes tab 栏布局: 根布局的子 View 依次是各个 tab; 若子 View 不够, 则每个 tab 用这个布局生成一个
     * @param viewPagerId  ViewPager 的 id
     */
    public void setAdapter(final List<Fragment> fragments, int tabLayoutRes, int viewPagerId) {
        if (tabStrip != null) {
            removeView(tabStrip);
        }
        if (viewPager != null) {
            removeView(viewPager);
        }
        tabs.clear();
        currentPosition = 0;
        scrollPosition = 0;
        scrollOffset = 0;

        tabStrip = new TabStrip(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(tabLayoutRes, tabStrip, false);
        if (root instanceof ViewGroup && ((ViewGroup) root).getChildCount() >= fragments.size()) {
            tabContainer = (ViewGroup) root;
            for (int i = 0; i < fragments.size(); i++) {
                tabs.add(tabContainer.getChildAt(i));
            }
        } else {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int i = 0; i < fragments.size(); i++) {
                View tab = i == 0 ? root : inflater.inflate(tabLayoutRes, row, false);
                row.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                tabs.add(tab);
            }
            tabContainer = row;
        }
        tabStrip.addView(tabContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            tabs.get(i).setClickable(true);
            tabs.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position, scrollToNext);
                }
            });
        }

        viewPager = new SwitchViewPager(getContext());
        viewPager.setId(viewPagerId);
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollPosition = position;
                scrollOffset = positionOffset;
                invalidateStrip();
            }

            @Override
            public void onPageSelected(int position) {
                int oldPosition = currentPosition;
                currentPosition = position;
                if (!scrollToNext) {
                    scrollPosition = position;
                    scrollOffset = 0;
                }
                invalidateStrip();
                if (changeFragmentListener != null && oldPosition != position
                        && oldPosition < tabs.size() && position < tabs.size()) {
                    changeFragmentListener.change(oldPosition, position, tabs.get(oldPosition), tabs.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        LayoutParams stripParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        if (whereTab == 0) {
            addView(viewPager, pagerParams);
            addView(tabStrip, stripParams);
        } else {
            addView(tabStrip, stripParams);
            addView(viewPager, pagerParams);
        }
    }

    public int getCurrentPosition() {
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    private FragmentManager fragmentManager() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return ((FragmentActivity) context).getSupportFragmentManager();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("MyFragmentLayout_line needs a FragmentActivity");
    }

    private void invalidateStrip() {
        if (tabStrip != null) {
            tabStrip.invalidate();
        }
    }

    /** tab 在 tabStrip 中的左右边界; 线不与 tab 同宽时取 tab 中第一个 TextView 的文字宽度 */
    private float[] tabBounds(int position) {
        View tab = tabs.get(position);
        float left = tabContainer.getLeft() + tab.getLeft();
        float right = left + tab.getWidth();
        if (!lineFullWidth && tabDrawable == null) {
            TextView text = firstTextView(tab);
            if (text != null) {
                float textWidth = text.getPaint().measureText(String.valueOf(text.getText()));
                float center = (left + right) / 2;
                left = center - textWidth / 2;
                right = center + textWidth / 2;
            }
        }
        return new float[]{left, right};
    }

    private static TextView firstTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private class TabStrip extends FrameLayout {

        TabStrip(Context context) {
            super(context);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (tabs.isEmpty() || scrollPosition >= tabs.size()) {
                return;
            }
            float[] bounds = tabBounds(scrollPosition);
            if (scrollOffset > 0 && scrollPosition + 1 < tabs.size()) {
                float[] next = tabBounds(scrollPosition + 1);
                bounds[0] += (next[0] - bounds[0]) * scrollOffset;
                bounds[1] += (next[1] - bounds[1]) * scrollOffset;
            }
            if (tabDrawable != null) {
                int height = drawableHeight;
                int width = tabDrawable.getIntrinsicHeight() > 0
                        ? height * tabDrawable.getIntrinsicWidth() / tabDrawable.getIntrinsicHeight() : height;
                int center = (int) ((bounds[0] + bounds[1]) / 2);
                int bottom = getHeight() - drawableOffset;
                tabDrawable.setBounds(center - width / 2, bottom - height, center + width / 2, bottom);
                tabDrawable.draw(canvas);
            } else if (lineHeight > 0) {
                if ((lineGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                    canvas.drawRect(bounds[0], 0, bounds[1], lineHeight, linePaint);
                } else {
                    canvas.drawRect(bounds[0], getHeight() - lineHeight, bounds[1], getHeight(), linePaint);
                }
            }
        }
    }

    /** setScorll(false) 时不响应手指滑动 */
    private class SwitchViewPager extends ViewPager {

        SwitchViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return scroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return scroll && super.onTouchEvent(ev);
        }
    }
}
