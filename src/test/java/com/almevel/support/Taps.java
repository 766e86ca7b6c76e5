package com.almevel.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.almevel.mumuclass.lib_common.utils.Utils;
import com.zhaojin.myviews.Loading;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Taps as a person does: only a view that is shown and has a size on the screen can be tapped, so a
 * test fails when its control becomes unreachable. Views bound by ButterKnife's @OnClick take one
 * tap per frame and reopen on the next frame through a posted runnable; a person's taps are frames
 * apart, but a test's are not, and Robolectric drops the posted runnable when a test ends, so the
 * guard would stay shut for the next test. Each tap here starts from a new frame. A person cannot tap
 * through the modal loading dialog of a screen, so a tap waits until the screen's loading is gone.
 */
public final class Taps {

    private Taps() {
    }

    public static boolean tap(View view) {
        requireTappable(view);
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return view.performClick();
    }

    /** Scrolls a list to a row as a person does and taps it; the row must then be on the screen. */
    public static boolean tapItem(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
            row = list.getChildAt(position - list.getFirstVisiblePosition());
        }
        if (row == null) {
            throw new AssertionError("row " + position + " of " + name(list) + " is not on the screen");
        }
        requireTappable(row);
        return list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static void requireTappable(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        if (view == null) {
            throw new AssertionError("no view to tap");
        }
        Activity screen = Utils.getActivity(view);
        if (screen != null) {
            try {
                BackendTest.waitUntil(() -> !loadingShownOver(screen));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name(view) + " cannot be tapped: shown=" + view.isShown()
                    + ", " + view.getWidth() + "x" + view.getHeight() + " px");
        }
    }

    private static boolean loadingShownOver(Activity screen) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof Loading && dialog.isShowing() && !screen.isFinishing()
                    && Utils.getActivity(dialog.getWindow().getDecorView()) == screen) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }
}
