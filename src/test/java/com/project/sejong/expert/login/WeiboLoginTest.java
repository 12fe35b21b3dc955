/*
 * Checks that the sign-in button on WeiboLogin only opens a notice dialog and leaves the screen
 * open, while the close button finishes it. The dialog text is read with SejongLoginTest.message.
 */
package com.project.sejong.expert.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.project.sejong.expert.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeiboLoginTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noticeThenClose() {
        WeiboLogin w = Robolectric.setupActivity(WeiboLogin.class);
        w.findViewById(R.id.loginSignin).performClick();
        assertEquals("준비중입니다.", SejongLoginTest.message());
        assertFalse(w.isFinishing());
        // Runs the work queued by the first click before the close button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        w.findViewById(R.id.loginClose).performClick();
        assertTrue(w.isFinishing());
    }
}
