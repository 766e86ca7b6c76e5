package com.almevel.mumu.task;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.support.BackendTest;

import org.angmarch.views.NiceSpinner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import com.almevel.support.Taps;

/** Base of the teacher task tests: screens started with the extras their callers pass, and taps by visible text. */
public abstract class TaskTestSupport extends BackendTest {

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts a screen with the intent its caller builds; it is destroyed after the test. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Starts a screen as the launcher or the home page does, without extras. */
    protected <T extends Activity> T openPlain(Class<T> screen) {
        return open(screen, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen));
    }

    /** The screen goes behind another one (paused and stopped), as when a picker opens over it. */
    protected void cover(Activity activity) {
        controllerOf(activity).pause().stop();
    }

    /** The screen comes back to the front with the result the picker set, as the system does. */
    protected void uncover(Activity activity, Intent request, int resultCode, Intent data) {
        ActivityController<?> controller = controllerOf(activity);
        if (request != null) {
            org.robolectric.Shadows.shadowOf(activity).receiveResult(request, resultCode, data);
        }
        controller.restart().start().resume();
    }

    /** The tablet is turned: the system recreates the screen from its saved state; returns the new screen. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T turn(T activity) {
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        return (T) controllerOf(activity).recreate().get();
    }

    private ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError("not started by open(Class, Intent)");
    }

    @org.junit.After
    public void closeStarted() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** What the exercise-pack picker leaves behind when the teacher picks a pack: the pack, as the server lists it. */
    protected static void packPicked(String packId) {
        backend.Store.Row pack = server.store().find("packs", "packId", packId);
        double total = 0;
        for (Object id : pack.list("questionIds")) {
            total += server.store().find("questions", "questionId", id).d("score");
        }
        String json = "{\"packId\":\"" + packId + "\",\"packName\":\"" + pack.s("packName") + "\",\"questionSize\":"
                + pack.list("questionIds").size() + ",\"totalScore\":" + total + "}";
        com.almevel.mumu_view.answer.ExerciseDataCache.getInstance().setGroup(com.almevel.mumuclass.lib_common.utils.JsonUtils
                .objectFromJson(json, com.almevel.mumuclass.lib_common.entity.QuestionGroupBean.DataListBean.class));
    }

    /** Draws a ring chart and reads its colour on the ring, at a point this many degrees clockwise from its top. */
    protected static int ringColour(View ring, double degrees) {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        ring.draw(new android.graphics.Canvas(drawn));
        double radius = 0.92 * Math.min(ring.getWidth(), ring.getHeight()) / 2, angle = Math.toRadians(degrees);
        return drawn.getPixel((int) Math.round(ring.getWidth() / 2 + radius * Math.sin(angle)),
                (int) Math.round(ring.getHeight() / 2 - radius * Math.cos(angle)));
    }

    /** The first view under root whose text is exactly the given text. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with this text in the newest dialog still showing that has it. */
    protected static void tapInDialog(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            View view = dialog.isShowing() ? withText(dialog.getWindow().getDecorView(), text) : null;
            if (view != null) {
                assertTrue(Taps.tap(view));
                // an AlertDialog hands the click to its listener through the main looper
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog showing \"" + text + "\"");
    }

    protected static boolean toastShown(String text) {
        return ShadowToast.showedToast(text);
    }

    /** Opens the spinner's drop-down and taps entry i, as the user does. */
    protected static void pick(NiceSpinner spinner, int i) throws Exception {
        assertTrue(Taps.tap(spinner));
        java.lang.reflect.Field f = NiceSpinner.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        ListView drop = ((ListPopupWindow) f.get(spinner)).getListView();
        Taps.tapItem(drop, i);
    }

    /** The row a list shows on the screen for position, scrolled to as a person scrolls; taps go to it. */
    protected static View shownRow(ListView list, int position) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }


    /** Whether a request of the screens is still waiting for its answer (each shows a loading dialog). */
    protected static boolean loading() {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof com.zhaojin.myviews.Loading && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until no loading dialog has shown for half a second (at most 10 s). */
    protected static void settle() throws Exception {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 10000;
        while (System.currentTimeMillis() < deadline) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            if (loading()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 500) {
                return;
            }
            Thread.sleep(10);
        }
    }
}
