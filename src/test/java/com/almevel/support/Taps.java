package com.almevel.support;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Taps on views bound by ButterKnife's @OnClick. Its listener takes one tap per frame and reopens
 * on the next frame through a posted runnable; a person's taps are frames apart, but a test's
 * are not, and Robolectric drops the posted runnable when a test ends, so the guard would stay
 * shut for the next test. Each tap here starts from a new frame.
 */
public final class Taps {

    private Taps() {
    }

    public static boolean tap(View view) {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return view.performClick();
    }
}
