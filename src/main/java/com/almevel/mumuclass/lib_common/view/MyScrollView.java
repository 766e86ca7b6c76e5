/*
 * A ScrollView whose interception of child touches can be switched off with setEnable(false). It
 * starts enabled and then behaves like a plain ScrollView. When disabled it never steals a gesture
 * from a child.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{
    private boolean enable = true;
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(true == enable){
            return super.onInterceptTouchEvent(ev);
        }else{
            // Returning false leaves every event with the child under the finger, so this view
            // cannot take over a drag that began on a child.
            return false;
        }

    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
