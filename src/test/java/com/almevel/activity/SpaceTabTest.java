/*
 * Checks the signed-in space tab: the user's name, a portal page loaded with the user's token, and
 * the buttons that open the article editor and the photo screen. openSpace is called first by each
 * test; it signs in, opens the main screen, taps the space tab and keeps the tab's view in fields
 * that the tests then read. Starts of other screens are checked by taking the next started intent
 * from the activity's shadow. Link handling is tested by calling the page's WebViewClient
 * directly, on both the tab and the editor screen.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.almevel.mineapp.SpaceWebActivity;
import com.almevel.mineapp.sendpic.SendPicActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.almevel.support.Taps;

/** The space tab (我的空间): the signed-in portal page and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class SpaceTabTest extends BackendTest {

    private MainActivity activity;
    private View space;

    /**
     * Signs in before opening MainActivity, so the main screen starts with a user; the tap must
     * succeed, or the test stops here.
     */
    private void openSpace() throws Exception {
        signIn("teacher1", "123456");
        activity = open(MainActivity.class);
        assertTrue(Taps.tap(activity.findViewById(R.id.main_tab_space)));
        // The tab's fragment is found by its tag "tab3" right after the tap; its view is what the
        // tests search, not the activity's own views.
        space = activity.getSupportFragmentManager().findFragmentByTag("tab3").getView();
    }

    @Test
    public void theSpaceShowsTheUsersPortalAndItsButtonsOpenTheEditorAndPhotos() throws Exception {
        openSpace();
        assertEquals("王老师", ((TextView) space.findViewById(R.id.user_name_tv)).getText().toString());
        WebView web = space.findViewById(R.id.space_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(HttpClient.space + "app/index?accessToken="));
        // Takes everything after the first '=': for a URL ending in "accessToken=abc" this gives
        // "abc", as long as the prefix holds no earlier '='.
        String token = url.substring(url.indexOf('=') + 1);
        assertEquals(GlobalVariable.getInstance().getUser().getToken(), token);
        // The server's store maps the token back to its user, so the page is opened for teacher1
        // (uid t1).
        assertEquals("t1", server.store().userByToken(token).s("uid"));

        assertTrue(Taps.tap(space.findViewById(R.id.user_write_img)));
        // getNextStartedActivity removes the intent it returns, so each tap's intent is read
        // before the next tap.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpaceWebActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(HttpClient.space + "app/articleEditor", editor.getStringExtra("url"));

        assertTrue(Taps.tap(space.findViewById(R.id.user_img_img)));
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendPicActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("", photos.getStringExtra("args"));
    }

    @Test
    public void linksOutsideTheSpaceGoToTheBrowser() throws Exception {
        openSpace();
        WebView web = space.findViewById(R.id.space_webview);
        // A false result lets the WebView load the URL itself; a true result means the client
        // handled it, here by starting a browser intent.
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, HttpClient.space + "app/user/album"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/news"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/news", browser.getDataString());

        // the article editor (写文章) keeps its page's scripts on the space too
        assertTrue(Taps.tap(space.findViewById(R.id.user_write_img)));
        // The editor is built from the intent the tap started, so it gets that intent's "url"
        // extra.
        SpaceWebActivity editor = Robolectric.buildActivity(SpaceWebActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView page = editor.findViewById(R.id.space_content_webview);
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.getSettings().getMixedContentMode());
        WebViewClient pageClient = shadowOf(page).getWebViewClient();
        assertFalse(pageClient.shouldOverrideUrlLoading(page, HttpClient.space + "app/user/album"));
        assertTrue(pageClient.shouldOverrideUrlLoading(page, "https://example.org/news"));
        // The browser intent is started from the editor, so it is read from the editor's shadow,
        // not the main activity's.
        assertEquals("https://example.org/news", shadowOf(editor).getNextStartedActivity().getDataString());
    }
}
