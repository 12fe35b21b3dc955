/*
 * Drives each login path end to end from DefaultWebView. Each path starts a screen through the
 * JavaScript interface registered as "HybridApp", or through BridgeUtil for Weibo. The test then
 * builds the activity that was started, clicks one button on it and feeds its result back to the
 * main activity. It then checks two things: the javascript URL loaded into the web view, and the
 * user_email that CommonUtil's login map now holds. The arrays launch, click and heard are read by
 * the same index, one entry per path.
 */
package com.project.sejong.expert.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.project.sejong.expert.R;
import com.project.sejong.expert.application.MyApplication;
import com.project.sejong.expert.webview.DefaultWebView;
import com.project.sejong.expert.webview.MyJavaScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class LoginResultTest {

    @Test
    public void eachResultReachesThePage() throws Exception {
        // Users are set before the page opens so the Facebook and Google screens succeed on their
        // first click.
        LoginButton.setSignedInUser("Fb", "fb@mail.example");
        SignInButton.setSignedInAccount("G", "g@mail.example");
        DefaultWebView main = Robolectric.setupActivity(DefaultWebView.class);
        MyJavaScriptInterface page = (MyJavaScriptInterface) shadowOf(main.webView).getJavascriptInterface("HybridApp");
        Runnable[] launch = {() -> page.runFacebookLogin("ENG"), () -> page.runGoogleLogin("ENG"),
                () -> page.runSejongLogin("ENG"), () -> MyApplication.getInstance().getBridgeUtil().doWeiboLogin(main)};
        int[] click = {R.id.facebook_login, R.id.loginSignin, R.id.exitBtn, R.id.loginClose};
        // Weibo (only BridgeUtil starts it) sets no result: the page hears nothing new
        String[] heard = {"\"NO\",\"Fb\",\"fb@mail.example\"", "\"NO\",\"G\",\"g@mail.example\"", "\"OK\",\"\",\"\"", "\"OK\",\"\",\"\""};
        for (int i = 0; i < 4; i++) {
            launch[i].run();
            IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            // Request codes must follow launch order: 30 for Facebook, 31 for Google, 32 for
            // Sejong and 33 for Weibo.
            assertEquals(30 + i, started.requestCode);
            // Builds whichever class the started intent names and passes it that intent, so the
            // screen gets the extras its launcher put there.
            Activity screen = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), started.intent).setup().get();
            screen.findViewById(click[i]).performClick();
            // Delivers the screen's result code and intent to the main activity as the reply to
            // the intent it started.
            shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            // Lets the main activity's queued work, such as loading the javascript URL, run before
            // the web view is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("javascript:androidCall_login(" + heard[i] + ");", shadowOf(main.webView).getLastLoadedUrl());
            assertEquals(heard[i].replaceAll(".*,\"|\"$", ""),
                    MyApplication.getInstance().getCommonUtil().getLoginReturnMap().get("user_email"));
        }
    }
}
