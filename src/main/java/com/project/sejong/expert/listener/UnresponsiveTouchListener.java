/*
 * A touch listener that swallows every event: returning true marks it consumed, so the view's own
 * touch handling never runs.
 */
package com.project.sejong.expert.listener;

import android.view.MotionEvent;
import android.view.View;

public class UnresponsiveTouchListener implements View.OnTouchListener {
    public UnresponsiveTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
