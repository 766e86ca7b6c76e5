/*
 * Base page that registers itself in a global activity stack on create and removes itself on
 * destroy, and offers helpers for a shared title bar. The bar helpers look up views by id and do
 * nothing when the current layout lacks them, so they must run after setContentView. Static
 * helpers read the default display's metrics for screen size and density.
 */
package com.almevel.mumuclass.lib_common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.R;

/**
 * 带标题栏的页面基类. 布局中的标题栏: title(标题), menu_back(返回), btn1..btn3(图标按钮), textbtn(文字按钮)
 */
public class BaseViewActivity extends AppCompatActivity {

    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Pushed here and popped in onDestroy before super, so each subclass page stays in the
        // stack from creation until destruction.
        GlobalVariable.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        GlobalVariable.getInstance().popActivity(this);
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * 显示或隐藏返回按钮, 点击返回按钮关闭页面
     */
    public void setBack(boolean show) {
        View back = findViewById(R.id.menu_back);
        if (back == null) {
            return;
        }
        back.setVisibility(show ? View.VISIBLE : View.GONE);
        // The listener is set even when hiding, but a GONE view receives no clicks.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 代码建的页面: 在竖直的 root 顶部加上标题栏(标题, 返回)再显示
     */
    public void setContentViewWithTitleBar(LinearLayout root) {
        // Inserted at index 0 so the bar sits above any children already in root. It must be in
        // place before setTitle and setBack, which find its views by id.
        root.addView(getLayoutInflater().inflate(R.layout.layout_title_bar, root, false), 0);
        setContentView(root);
        // Re-applies the current activity title so the overridden setTitle copies it into the
        // bar's title view.
        setTitle(getTitle());
        setBack(true);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        View view = findViewById(R.id.title);
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }

    /**
     * 标题栏右侧的图标按钮
     */
    public void setBtn(int id, int drawable, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // An ImageView gets the drawable as its image, and any other view type gets it as its
        // background.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(drawable);
        } else {
            view.setBackgroundResource(drawable);
        }
        view.setOnClickListener(listener);
    }

    /**
     * 全屏, 隐藏状态栏
     */
    public static void fullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static int getScreenWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public static int getScreenHeigth(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    /**
     * 屏幕密度, 设计尺寸(dp)乘以它得到像素
     */
    public static float getScreenScale(Activity activity) {
        // Example: with density 2.0, a 48dp design size becomes 96 pixels.
        return getMetrics(activity).density;
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
