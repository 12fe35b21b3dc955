/*
 * Tests TextViewElement, which wraps a TextView. One test checks the background colour it sets for
 * each status and for the hint. The other checks that its ptInRect hit test accepts only the
 * middle of the view, first on a bare view at the origin and then on a view placed 40 px down
 * inside a laid-out activity, using screen coordinates.
 */
package com.project.sejong.expert.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextViewElementTest {
    private final TextView view = new TextView(RuntimeEnvironment.getApplication());
    private final TextViewElement element = new TextViewElement();

    private int colour() {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void colorsEachStatusAndHint() {
        element.setTextView(view, 0, 0);
        // The statuses and the expected ARGB colours pair up by index.
        int[] statuses = {0, 999, 1, 2, 3, 4, 5};
        int[] colours = {0xFF9C8290, 0xFFFA541A, 0xFFE2A800, 0xFF8168E2, 0xFFF36A9D, 0xFF47C48B, 0xFF48C0C0};
        for (int i = 0; i < statuses.length; i++) {
            element.setStatus(statuses[i]);
            assertEquals(colours[i], colour());
        }
        // The hint colour replaces the status colour, and ResetHint brings back the colour of the
        // last status set, 5.
        element.SetHint();
        assertEquals(0xFFFA0000, colour());
        element.ResetHint();
        assertEquals(0xFF48C0C0, colour());
    }

    @Test
    public void hitsOnlyTheMiddleHalf() {
        element.setTextView(view, 0, 0);
        // In an 80 by 40 view the accepted band spans x 20 to 60 and y 10 to 30. The centre
        // (40,20) hits; (20,20), on the band's left edge, and (40,35), below it, are rejected.
        view.layout(0, 0, 80, 40);
        assertTrue(element.ptInRect(40, 20));
        assertFalse(element.ptInRect(20, 20));
        assertFalse(element.ptInRect(40, 35));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout grid = new FrameLayout(activity);
        TextView below = new TextView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(80, 40);
        // Placing the second view 40 px down checks that the hit test follows where the view
        // really is, not its index.
        params.topMargin = 40;
        grid.addView(below, params);
        activity.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        below.getLocationOnScreen(at);
        TextViewElement cell = new TextViewElement();
        cell.setTextView(below, 1, 0);
        // The points are given in screen coordinates from getLocationOnScreen, so the band is the
        // same middle half, offset to where the view sits on screen.
        assertTrue(cell.ptInRect(at[0] + 40, at[1] + 20));
        assertFalse(cell.ptInRect(at[0] + 40, at[1] + 35));
    }
}
