/*
 * Tests the Knox settings screens under Robolectric alone, without the backend. Before each test
 * the device reports a Samsung SM-P550, and the KnoxTablet shadow makes the context return an
 * EnterpriseDeviceManager for the "enterprise_policy" service, so the screens come up on the Knox
 * path. Only what the app stores and shows is checked: switches saved through SPUtils and read
 * back by a freshly built screen, the toasts of the title tap gesture, and the checks the install
 * and browser white list editors apply before adding an entry.
 */
package com.almevel.android.samsung.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.enterprise.EnterpriseDeviceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.almevel.android.samsung.util.SPUtils;
import com.almevel.template.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;
import com.almevel.support.Taps;

/**
 * Knox device settings on a supported Samsung tablet whose Knox service is the plain
 * stand-in: only what the app itself keeps and shows is checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KnoxActivityTest.KnoxTablet.class)
public class KnoxActivityTest {

    /** The device hands out the Knox policy service, as a Knox tablet does. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class KnoxTablet extends ShadowContextImpl {
        /**
         * Only the name "enterprise_policy" is intercepted, with a new manager on each call; every
         * other service lookup goes through the usual shadow unchanged.
         */
        @Implementation
        @Override
        protected Object getSystemService(String name) {
            return "enterprise_policy".equals(name) ? new EnterpriseDeviceManager() : super.getSystemService(name);
        }
    }

    /**
     * Runs before each test, so KnoxActivity sees this manufacturer and model from the moment it
     * is created.
     */
    @Before
    public void samsungTablet() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-P550");
    }

    /**
     * Builds a new screen on each call, so its switches show whatever is stored now; this is how
     * the tests check that a change was kept.
     */
    private static KnoxActivity open() {
        return Robolectric.buildActivity(KnoxActivity.class).setup().get();
    }

    @Test
    public void aPolicySwitchIsKeptAndAListSwitchOpensItsEditor() {
        KnoxActivity activity = open();
        ToggleButton bluetooth = (ToggleButton) activity.findViewById(R.id.toggle_bluetooth);
        // Bluetooth starts allowed.
        assertTrue(bluetooth.isChecked());
        Taps.tap(bluetooth);
        // One tap turns it off and stores false under "allowBluetooth"; a screen built afterwards
        // shows it unchecked, and developer mode behaves the same way.
        assertFalse(SPUtils.getSharedBooleanData(activity, "allowBluetooth"));
        assertFalse(((ToggleButton) open().findViewById(R.id.toggle_bluetooth)).isChecked());
        Taps.tap(activity.findViewById(R.id.toggle_allowdevelopermode));
        assertFalse(((ToggleButton) open().findViewById(R.id.toggle_allowdevelopermode)).isChecked());

        View editor = activity.findViewById(R.id.set_browser_whitelsit_btn);
        // The browser white list button stays hidden until the URL list switch is turned on.
        assertEquals(View.GONE, editor.getVisibility());
        Taps.tap(activity.findViewById(R.id.toggle_urllist));
        assertEquals(View.VISIBLE, editor.getVisibility());
        Taps.tap(editor);
        assertEquals(SetBrowserWhiteListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sixTapsOnTheTitleAllowRemovingTheDeviceAdmin() {
        KnoxActivity activity = open();
        View title = activity.findViewById(R.id.knox_title_tv);
        for (int i = 0; i < 5; i++) {
            Taps.tap(title);
        }
        // No toast has been shown yet, so the latest toast text is null.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        Taps.tap(title);
        assertEquals("allow disable admin", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 6; i++) {
            Taps.tap(title);
        }
        assertEquals("Unallow disable admin", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInstallWhiteListTakesOnlyNewWellFormedPackageNames() {
        SetInstallWhiteListActivity activity = Robolectric.buildActivity(SetInstallWhiteListActivity.class).setup().get();
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.install_white_listview);
        EditText name = (EditText) activity.findViewById(R.id.install_white_edite);
        View add = activity.findViewById(R.id.install_withList_add_btn);
        // The launcher, the home app and this app are always on it.
        assertEquals(3, list.getAdapter().getCount());

        // A new valid name is appended after the three fixed entries, at position 3.
        name.setText("org.school.reader");
        Taps.tap(add);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("org.school.reader", list.getAdapter().getItem(3));

        // A name already on the list is refused, while one that differs in a single segment is
        // accepted at position 4.
        name.setText("org.school.reader");
        Taps.tap(add);
        assertEquals("The package already add", ShadowToast.getTextOfLatestToast());
        name.setText("org.school2.reader");
        Taps.tap(add);
        assertEquals("org.school2.reader", list.getAdapter().getItem(4));
        // A hyphen makes the name malformed, and a lone space counts as empty; neither is added,
        // so the list ends at 5, three fixed plus two accepted.
        name.setText("org.school-reader");
        Taps.tap(add);
        assertEquals("The is wrong package name", ShadowToast.getTextOfLatestToast());
        name.setText(" ");
        Taps.tap(add);
        assertEquals("The package name cannot be empty ", ShadowToast.getTextOfLatestToast());
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void anAddedDomainIsListedUntilRemovedAndAnEmptyOneIsRefused() {
        SetBrowserWhiteListActivity activity = Robolectric.buildActivity(SetBrowserWhiteListActivity.class).setup().get();
        EditText domain = (EditText) activity.findViewById(R.id.install_withbrower_edite);
        // Blank input is refused before anything is stored.
        domain.setText("  ");
        Taps.tap(activity.findViewById(R.id.install_withbrower_add_btn));
        assertEquals("The domain cannot be empty ", ShadowToast.getTextOfLatestToast());

        domain.setText("school.cn");
        Taps.tap(activity.findViewById(R.id.install_withbrower_add_btn));
        // A screen built afresh lists the domain, so it was stored and not only shown; it comes
        // back with the ":*;*" suffix attached.
        ListView list = (ListView) Robolectric.buildActivity(SetBrowserWhiteListActivity.class).setup().get()
                .findViewById(R.id.install_withbrower_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("school.cn:*;*", list.getAdapter().getItem(0));
        // The row's remove button drops the entry, and this list's adapter becomes empty.
        Taps.tap(list.getChildAt(0).findViewById(R.id.whiteList_btn));
        assertEquals(0, list.getAdapter().getCount());
    }
}
