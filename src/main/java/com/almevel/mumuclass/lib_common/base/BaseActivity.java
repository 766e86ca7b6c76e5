/*
 * Adds showBack, which simply forwards to setBack in the title-bar base page.
 */
package com.almevel.mumuclass.lib_common.base;

/**
 * 无标题文字的页面基类, 只用到返回按钮
 */
public class BaseActivity extends BaseViewActivity {

    public void showBack(boolean show) {
        setBack(show);
    }
}
