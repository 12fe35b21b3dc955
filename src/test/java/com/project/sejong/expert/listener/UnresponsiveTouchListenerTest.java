/*
 * Checks that a View given an UnresponsiveTouchListener reports a touch-down as handled, by
 * asserting that dispatchTouchEvent returns true.
 */
package com.project.sejong.expert.listener;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnresponsiveTouchListenerTest {
    @Test
    public void consumesTouches() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnTouchListener(new UnresponsiveTouchListener());
        // A plain View has no click listener and is not clickable, so a true result here can only
        // come from the listener's onTouch.
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }
}
