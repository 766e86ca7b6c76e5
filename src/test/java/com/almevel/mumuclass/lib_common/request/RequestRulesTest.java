/*
 * Checks two request rules: how CustomPostRequest fills and signs a form, and how PostListenner
 * routes each reply envelope. The signature is rebuilt independently: parameters sorted by key
 * without sign, appended as key then value after the secret, hashed with MD5 and upper-cased. A
 * listener subclass writes every code2000 and codeOther call into calls, and this instance also
 * subscribes to the logout event, so one list shows the order of effects. The global user is
 * cleared after each test.
 */
package com.almevel.mumuclass.lib_common.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.event.ClassCancelLoginEvent;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** How every form request is signed, and how the envelope of every answer reaches the screens. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    /**
     * Robolectric's application, passed to every PostListenner built here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Effects seen in a test, as "code text" strings from the callbacks or "logged out" from the
     * event.
     */
    private final List<String> calls = new ArrayList<>();

    @After
    public void forgetUser() {
        GlobalVariable.getInstance().setUser(null);
    }

    /**
     * Formatting with %032x pads the hex with leading zeros, which BigInteger drops, so the digest
     * is always 32 characters.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void aFormPostDropsEmptyValuesAndSignsTheRest() throws Exception {
        // The user's token is what the request must send as accessToken.
        GlobalVariable.getInstance().setUser(JsonUtils.objectFromJson("{\"uid\":\"t1\",\"token\":\"tok1\"}", User.class));
        Map<String, String> map = new HashMap<>();
        map.put("uid", "t1");
        map.put("note", "");
        CustomPostRequest request = new CustomPostRequest("api/getUserDetails", map, new PostListenner(app));
        Map<String, String> params = request.getParams();
        // The empty note is dropped before signing, so it takes no part in the signature.
        assertFalse(params.containsKey("note"));
        assertEquals("tok1", params.get("accessToken"));
        assertEquals("YOUR_APP_KEY", params.get("appKey"));
        // The timestamp is expected to be 17 characters long.
        assertEquals(17, params.get("timestamp").length());
        // TreeMap orders keys alphabetically; e.g. {uid: t1, appKey: K} with the secret S signs
        // "SappKeyKuidt1".
        TreeMap<String, String> signed = new TreeMap<>(params);
        String sign = signed.remove("sign");
        StringBuilder text = new StringBuilder("YOUR_APP_SECRET");
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            text.append(entry.getKey()).append(entry.getValue());
        }
        assertEquals(md5(text.toString()).toUpperCase(), sign);
    }

    /**
     * Each callback is recorded rather than acted on, so the tests can see which callback each
     * reply chose.
     */
    private PostListenner recordingListener() {
        return new PostListenner(app) {
            @Override
            protected void code2000(ResponseResult result) {
                calls.add("2000 " + result.getResult());
            }

            @Override
            protected void codeOther(ResponseResult result) {
                calls.add(result.getCode() + " " + result.getMsg());
            }
        };
    }

    /**
     * Only two of the four replies reach a callback: code 2000 with data gives code2000 with the
     * data as JSON text, and the code "3003", sent as a string, gives codeOther plus a toast of
     * its msg. A 2000 reply without data and a reply that is not JSON call neither.
     */
    @Test
    public void theEnvelopeCodeChoosesTheCallback() {
        PostListenner listener = recordingListener();
        listener.getListener().onSuccess("{\"code\":2000,\"msg\":\"成功\",\"data\":{\"uid\":\"t1\"}}");
        listener.getListener().onSuccess("{\"code\":\"3003\",\"msg\":\"用户名或密码错误\",\"data\":null}");
        listener.getListener().onSuccess("{\"code\":2000,\"msg\":\"成功\"}");
        listener.getListener().onSuccess("not json");
        assertEquals(2, calls.size());
        assertEquals("2000 {\"uid\":\"t1\"}", calls.get(0));
        assertEquals("3003 用户名或密码错误", calls.get(1));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Registered only during anInvalidTokenForgetsTheUserOnce.
     */
    @Subscribe
    public void onLoggedOut(ClassCancelLoginEvent event) {
        calls.add("logged out");
    }

    @Test
    public void anInvalidTokenForgetsTheUserOnce() {
        GlobalVariable.getInstance().setUser(JsonUtils.objectFromJson("{\"uid\":\"t1\",\"token\":\"old\"}", User.class));
        // The finally unregisters this instance, so later events never reach it.
        EventBus.getDefault().register(this);
        try {
            PostListenner listener = recordingListener();
            // Code 1007 clears the user, posts the logout event and still calls codeOther, but
            // shows no toast.
            listener.getListener().onSuccess("{\"code\":1007,\"msg\":\"令牌无效，请重新登录\",\"data\":null}");
            assertNull(GlobalVariable.getInstance().getUser(true));
            assertTrue(calls.contains("logged out"));
            assertTrue(calls.contains("1007 令牌无效，请重新登录"));
            assertNull(ShadowToast.getTextOfLatestToast());
            calls.clear();
            // A second token error, code 1008, arrives with the user already gone and posts no
            // further logout event.
            listener.getListener().onSuccess("{\"code\":1008,\"msg\":\"令牌过期\",\"data\":null}");
            assertFalse(calls.contains("logged out"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
