/*
 * Checks BackPressHandler's two-press exit. The first press returns false, shows a toast and keeps
 * the activity open. A second press right after returns true and finishes the activity.
 */
package com.project.sejong.expert.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackPressHandlerTest {
    @Test
    public void secondPressWithinTwoSecondsFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same activity is passed as both constructor arguments.
        BackPressHandler handler = new BackPressHandler(activity, activity);
        assertFalse(handler.onBackPressed());
        assertEquals("'뒤로'버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The second press comes right after the first, well within any waiting window.
        assertTrue(handler.onBackPressed());
        assertTrue(activity.isFinishing());
    }
}
