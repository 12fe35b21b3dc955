/*
 * Tests the SejongLogin screen as launched by BridgeUtil.doSejongLogin. It covers local validation
 * messages, StubServer's answers for an unknown user, a wrong password and a good login, and the
 * code NetManager reports when the server is down. It also covers the close button, the back key
 * and the home-page button. Answers are read as the message text of the latest dialog, or as the
 * finish result when login succeeds.
 */
package com.project.sejong.expert.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.project.sejong.expert.R;
import com.project.sejong.expert.StubServer;
import com.project.sejong.expert.application.MyApplication;
import com.project.sejong.expert.util.NetManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SejongLoginTest {

    /**
     * Starts the screen the way the app does: doSejongLogin launches from a host activity, and
     * SejongLogin is built from the intent it started so it gets the same extras.
     */
    private SejongLogin open() {
        Activity page = Robolectric.setupActivity(Activity.class);
        MyApplication.getInstance().getBridgeUtil().doSejongLogin(page, "ENG");
        return Robolectric.buildActivity(SejongLogin.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    /**
     * Records the current message before submitting, then waits until the screen finishes or shows
     * a message different from that one. Two identical messages in a row therefore cannot end the
     * wait by message alone.
     */
    private static String login(SejongLogin s, String id, String pw) throws Exception {
        String before = message();
        s.loginId.setText(id);
        s.loginPw.setText(pw);
        s.loginDo.performClick();
        StubServer.await(() -> s.isFinishing() || !message().equals(before));
        return message();
    }

    /**
     * Package-visible so WeiboLoginTest can reuse it. It gives "" when no dialog has been shown
     * yet, otherwise the text of the dialog's standard message view.
     */
    static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Runs work still queued on the main looper after each test finishes.
     */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void missingIdThenPasswordMessages() throws Exception {
        SejongLogin s = open();
        // An empty ID is reported before the password is looked at, and a filled ID with an empty
        // password gives the password message.
        assertEquals("Please enter your ID.", login(s, "", ""));
        assertEquals("Please enter a password.", login(s, "student", ""));
    }

    @Test
    public void memberLoginAnswers() throws Exception {
        // The server must be up before any login goes out; the unknown user and the wrong password
        // get different messages.
        StubServer.start();
        SejongLogin s = open();
        assertEquals("Can not sign in.", login(s, "nobody", "sejong123"));
        assertEquals("Username or password is incorrect.", login(s, "student", "wrong"));
        // A good login finishes the screen, which is what ends this wait.
        login(s, "student", "sejong123");
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        Intent data = shadowOf(s).getResultIntent();
        assertEquals("NO", data.getStringExtra("close"));
        // user_email carries the login ID that was typed, here "student".
        assertEquals("student", data.getStringExtra("user_email"));
    }

    @Test
    public void serverDownStillAnswersLogin() throws Exception {
        List<Integer> codes = new ArrayList<>();
        // The server is restarted in finally, so later tests have it even if postData throws.
        StubServer.stop();
        try {
            new NetManager((id, code, json) -> codes.add(code)).postData("student", "sejong123");
        } finally {
            StubServer.start();
        }
        // codes is read right after postData returns, with no wait. So the callback must already
        // have run once with code 1000 for an unreachable server.
        assertEquals(Arrays.asList(1000), codes);
    }

    @Test
    public void closeBackAndHomePage() {
        SejongLogin s = open();
        s.findViewById(R.id.exitBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("OK", shadowOf(s).getResultIntent().getStringExtra("close"));
        s = open();
        // The back key finishes with RESULT_CANCELED and no intent, unlike the close button, which
        // returns RESULT_OK with close "OK".
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
        s = open();
        // The home-page button opens a browser view intent and also finishes the screen.
        s.goHomePage.performClick();
        Intent home = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, home.getAction());
        assertEquals("http://www.sejonghakdang.org/", home.getDataString());
        assertTrue(s.isFinishing());
    }
}
