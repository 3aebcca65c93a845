/*
 * Checks that FirstPage's slideshow advances index in real time, with the current picture being
 * Pics[index - 1]. It also checks that the Next menu item starts Welcome, and that no picture is
 * shown after the screen is destroyed.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {

    @Test
    public void slideshowShowsTheNextPictureEachSecondAndNextOpensWelcomeUntilTheScreenIsDestroyed() throws Exception {
        ActivityController<FirstPage> screen = Robolectric.buildActivity(FirstPage.class).setup();
        FirstPage page = screen.get();
        // The timer runs in real time: after 2.5 s (and the rest of the start) two to four pictures
        // have been shown, in order.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("pictures shown: " + page.index, page.index >= 2 && page.index <= 4);
        // index counts the pictures shown so far, so the current picture is the one before it.
        assertEquals(page.Pics[page.index - 1], shadowOf(page.image.getDrawable()).getCreatedFromResId());

        // PopupMenu supplies a real Menu to inflate the options into, without an action bar.
        Menu menu = new PopupMenu(page, null).getMenu();
        page.onCreateOptionsMenu(menu);
        page.onOptionsItemSelected(menu.findItem(R.id.next));
        assertEquals(Welcome.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The test expects index to stay fixed for 1.5 s after destruction, so the timer must stop
        // in the lifecycle.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = page.index;
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, page.index);
    }
}
