/*
 * Estimates whether the soft keyboard is shown, and how tall it is, from changes in the height of
 * the activity's content view. The constructor looks up android.R.id.content, attach registers the
 * object as a global layout listener, and detach removes it. The first nonzero height seen becomes
 * the baseline. After that, each height change is turned into a show or hide event for the
 * callback. Set the callback before attach so that no change is missed.
 */
package com.almevel.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private View contentView;//activity的内容界面
    private int baseSize;//最初始的尺寸
    /**
     * Height from the previous layout pass; 0 means no baseline has been taken yet.
     */
    private int lastHeight;
    private OnKeyboardChangeListener callback;


    /**
     * A null activity leaves contentView null, so attach and detach then do nothing.
     */
    public KeyboardHeightListener(Activity activity) {
        if (activity == null) {
            Log.i("ListenerHandler", "contextObj is null");
            return;
        }
        contentView = findContentView(activity);
    }


    private View findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public void attach() {
        if (contentView != null) {
            ViewTreeObserver t = contentView.getViewTreeObserver();
            t.addOnGlobalLayoutListener(this);
        }
    }

    /**
     * Replaces the baseline that onGlobalLayout subtracts heights from, using the content view's
     * current width.
     */
    public void updateBaseSize(Configuration newConfig) {
        baseSize = contentView.getWidth();
    }

    public void setCallback(OnKeyboardChangeListener callback) {
        this.callback = callback;
    }

    public void detach() {
        // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN), so on older devices
        // the listener stays registered.
        if (contentView != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            ViewTreeObserver t = contentView.getViewTreeObserver();
            t.removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        int currHeight = contentView.getHeight();

        // A zero height means the view has not been laid out yet, so no baseline or event is
        // recorded.
        if (currHeight == 0) {
            Log.i("ListenerHandler", "currHeight is 0");
            return;
        }

        boolean hasChange = false;
        // The first real layout sets both the last height and the baseline, and fires no callback.
        if (lastHeight == 0) {
            lastHeight = currHeight;
            baseSize = lastHeight;
        } else {
            if (lastHeight != currHeight) {
                hasChange = true;
                lastHeight = currHeight;
            }
        }

        if (hasChange) {
            boolean isShowKeyboard;
            int keyboardHeight = 0;
            int heightDiff = baseSize - currHeight;
            // Differences under 150 pixels count as no keyboard. Example: baseline 1800 and
            // current 1000 give 800, reported as shown with height 800; current 1700 gives 100,
            // reported as hidden with height 0.
            if (heightDiff < 150) {
                isShowKeyboard = false;
            } else {
                isShowKeyboard = true;
                keyboardHeight = heightDiff;
            }
            if (callback != null) {
                callback.onKeyboardChanged(isShowKeyboard, keyboardHeight);
            }
        }

    }

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean showKeyboard, int keyboardHeight);
    }
}
