package com.almevel.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumuclass.lib_common.CameraActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;

import com.almevel.template.R;
import com.bumptech.glide.Glide;
import com.cjt2325.cameralibrary.JCameraView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Base of the job tests: one in-process backend stand-in per test class on a free port, the app's
 * server addresses pointed at it, and a bounded wait that runs the main looper while requests travel.
 */
public abstract class BackendTest {

    protected static BackendServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() throws ReflectiveOperationException {
        String base = "http://127.0.0.1:" + server.port() + "/";
        HttpClient.interfase = base + "interfase/";
        HttpClient.task = base + "task/";
        HttpClient.question = base + "question/";
        HttpClient.evaluate = base + "evaluate/";
        HttpClient.space = base + "space/";
        GlobalVariable.getInstance().setUser(null);
        SaveDate.getInstence(RuntimeEnvironment.getApplication()).setUser("");
        // Each test has an application of its own; ARouter, set up once per process, would keep
        // navigating from the first one.
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        // Glide, too, would keep the first test's application and its screen density, and
        // FileProvider the storage folders of the first test's application.
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Starts a screen as the system does (create, start, resume); it is destroyed after the test. */
    protected <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        // Lets ButterKnife re-enable clicks now: the looper's queue is dropped when the test ends.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * Signs in on the server as the app's login screen does and saves the user the way it does, so a
     * test can start on a screen behind the login.
     */
    protected static String signIn(String userKey, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/interfase/api/login").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String body = "userKey=" + URLEncoder.encode(userKey, "UTF-8") + "&userPassword="
                + URLEncoder.encode(StringUtils.base64("acmeedu" + password), "UTF-8");
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        String user = new JSONObject(scanner.next()).getString("data");
        SaveDate.getInstence(RuntimeEnvironment.getApplication()).setUser(user);
        GlobalVariable.getInstance().setUser(JsonUtils.objectFromJson(user, User.class));
        return user;
    }

    /** Runs the main looper until the condition holds, at most 20 s. */
    protected static boolean waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The camera app the screen asked for (ACTION_IMAGE_CAPTURE) writes the picture where it was told to and returns OK. */
    protected static void photograph(Activity screen, Bitmap picture) throws Exception {
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** The app's camera screen (camera stand-in) takes the picture put in its folder when the user taps it. */
    protected static void takePicture(Activity screen, Bitmap picture) throws Exception {
        File folder = JCameraView.inputFolder();
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, "picture.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        Taps.tap(camera.findViewById(R.id.jcameraview));
        shadowOf(screen).receiveResult(intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }
}
