package com.almevel.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Base of the job tests: one in-process backend stand-in per test class on a free port, the app's
 * server addresses pointed at it, and a bounded wait that runs the main looper while requests travel.
 */
public abstract class BackendTest {

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        String base = "http://127.0.0.1:" + server.port() + "/";
        HttpClient.interfase = base + "interfase/";
        HttpClient.task = base + "task/";
        HttpClient.question = base + "question/";
        HttpClient.evaluate = base + "evaluate/";
        HttpClient.space = base + "space/";
        GlobalVariable.getInstance().setUser(null);
        SaveDate.getInstence(RuntimeEnvironment.getApplication()).setUser("");
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    protected static boolean waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
