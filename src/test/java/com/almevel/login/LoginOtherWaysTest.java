/*
 * Covers the ways out of LoginActivity other than a password login: the WeChat button, the
 * account-binding link and the forgotten-password link. The last test walks the whole reset round
 * trip. It points the static PropertiesUtil.USERCENTER_HOST at the test server and replays the
 * started WebActivity to find the URL its WebView loaded. It then fetches that page, posts the
 * form's final step over plain HTTP and signs in with the new password. The host field is static
 * and outlives the test, so it is restored in a finally block even when an assertion fails.
 */
package com.almevel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.almevel.activity.AllyLoginActivity;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.view.WebActivity;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import com.almevel.support.Taps;

/** The other ways out of the login screen: WeChat, account binding, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginOtherWaysTest extends BackendTest {

    @Test
    public void weChatLoginSaysWeChatIsMissing() {
        LoginActivity activity = open(LoginActivity.class);
        assertTrue(Taps.tap(activity.findViewById(R.id.login_wx_submit)));
        // Robolectric's environment has no WeChat installed, so the tap must end with this toast
        // and start no screen; the empty wxBindings table shows that no binding reached the
        // server.
        assertEquals("还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(server.store().table("wxBindings").isEmpty());
    }

    @Test
    public void allyOpensAccountBinding() {
        LoginActivity activity = open(LoginActivity.class);
        assertTrue(Taps.tap(activity.findViewById(R.id.ally_login)));
        assertEquals(AllyLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordOpensTheUserCentrePage() throws Exception {
        // Kept so the finally block can put the static back; otherwise later tests would still
        // build user-centre URLs against this test server.
        String userCentre = PropertiesUtil.USERCENTER_HOST;
        PropertiesUtil.USERCENTER_HOST = server.url();
        LoginActivity activity = open(LoginActivity.class);
        assertTrue(Taps.tap(activity.findViewById(R.id.wjmm_tv)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent is replayed into a real WebActivity so its WebView can report the
        // URL it loaded; the controller is torn down in the finally block.
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, next).setup();
        try {
            WebView view = web.get().findViewById(R.id.view_web_activity_web);
            // The path is appended to the host with no separator, so this is only a valid URL when
            // server.url() ends with a slash.
            assertEquals(PropertiesUtil.USERCENTER_HOST + "forgetPassword/account/app/init",
                    shadowOf(view).getLastLoadedUrl());
            assertEquals("忘记密码", web.get().getTitle().toString());
            // what the web view shows there: the first step of the user centre's form
            String page = new Scanner(new URL(shadowOf(view).getLastLoadedUrl()).openStream(), "UTF-8")
                    .useDelimiter("\\A").next();
            assertTrue(page.contains("<title>找回密码</title>"));
            assertTrue(page.contains("name='account'"));
            // its last step, as the page posts it: the security answer and the new password twice
            HttpURLConnection reset = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
            reset.setDoOutput(true);
            reset.getOutputStream().write(("account=teacher1&type=1&answer=" + URLEncoder.encode("实验小学", "UTF-8")
                    + "&password=newpw789&password2=newpw789").getBytes(StandardCharsets.UTF_8));
            // Reading the input stream sends the request and reads the reply, which must contain
            // the reset confirmation.
            assertTrue(new Scanner(reset.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("密码已重置"));
        } finally {
            web.pause().stop().destroy();
            PropertiesUtil.USERCENTER_HOST = userCentre;
        }
        // the new password signs in
        ((EditText) activity.findViewById(R.id.user_phone)).setText("teacher1");
        ((EditText) activity.findViewById(R.id.user_pass)).setText("newpw789");
        assertTrue(Taps.tap(activity.findViewById(R.id.login_submit)));
        assertTrue(waitUntil(activity::isFinishing));
    }
}
