/*
 * Tests the one-to-one chat settings screen for the chat with T1002. The test follows the links to
 * the chat's images, its files and the other user's card. It then mutes and pins the chat,
 * destroys the screen, and checks that a freshly built screen shows both switches on. The pin map
 * is cleared first, so the pin has to be saved and read back without the messages tab ever having
 * loaded it.
 */
package com.almevel.activity;

import static com.almevel.support.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import com.almevel.acfragment.MainFragment1;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** One-to-one chat settings: the chat's images and files, the other user's card, muting and pinning the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatConfigForSingleActivityTest extends BackendTest {

    @Test
    public void settingsLeadToTheChatImagesFilesAndCard() throws Exception {
        signIn("teacher1", "123456");
        // A fresh start: the 消息 tab, which reads the saved pins, has not been shown.
        MainFragment1.makeTopMap = null;
        // The other user's id travels in the "userName" extra, and the same intent is reused to
        // open the screen again later.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatConfigForSingleActivity.class)
                .putExtra("userName", "T1002");
        ActivityController<ChatConfigForSingleActivity> controller =
                Robolectric.buildActivity(ChatConfigForSingleActivity.class, intent).setup();
        try {
            ChatConfigForSingleActivity activity = controller.get();
            tap(activity.findViewById(R.id.text_images));
            // getNextStartedActivity removes the intent from the queue, so each check sees only
            // the screen started by the tap just before it.
            assertEquals(ChatImageListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            tap(activity.findViewById(R.id.text_files));
            assertEquals(ChatFileListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            tap(activity.findViewById(R.id.img_header));
            Intent card = shadowOf(activity).getNextStartedActivity();
            assertEquals(PersonalCardActivity.class.getName(), card.getComponent().getClassName());
            // The card screen is told whose card to show through the "userId" extra.
            assertEquals("T1002", card.getStringExtra("userId"));
            tap(activity.findViewById(R.id.switch_notice));
            // Muting writes one TableNoticeFilter row for T1002 to the LitePal database. The count
            // of 1 shows the row was saved once.
            assertEquals(1, org.litepal.crud.DataSupport.where("userId = ?", "T1002")
                    .count(com.almevel.mumuclass.lib_common.entity.TableNoticeFilter.class));
            tap(activity.findViewById(R.id.switch_maketop));
        } finally {
            // The first screen is destroyed before the second is built, so the second can only
            // learn the muted and pinned state from storage.
            controller.pause().stop().destroy();
        }
        // Opened again, the screen shows the chat muted and pinned.
        ActivityController<ChatConfigForSingleActivity> again =
                Robolectric.buildActivity(ChatConfigForSingleActivity.class, intent).setup();
        try {
            assertTrue(((SwitchCompat) again.get().findViewById(R.id.switch_notice)).isChecked());
            assertTrue(((SwitchCompat) again.get().findViewById(R.id.switch_maketop)).isChecked());
        } finally {
            again.pause().stop().destroy();
        }
    }
}
