/*
 * Checks that the FaceBookLogin and GoogleLogin screens show a failure toast and stay open when no
 * user is signed in. Once the static setters on LoginButton or SignInButton supply a user, the
 * same click returns RESULT_OK with close "NO" plus that name and email. The third test covers the
 * download button's store intent and both close buttons, which return close "OK" with empty name
 * and email. All result checks go through assertResult, which reads what each screen passed to
 * setResult.
 */
package com.project.sejong.expert.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.project.sejong.expert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaceBookGoogleLoginTest {

    /**
     * Reads the code and intent that the activity set through its shadow. A screen that never
     * called setResult leaves no intent, so reading the extras would throw instead of failing the
     * assertion.
     */
    private static void assertResult(Activity a, String close, String name, String email) {
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals(close, data.getStringExtra("close"));
        assertEquals(name, data.getStringExtra("user_name"));
        assertEquals(email, data.getStringExtra("user_email"));
    }

    @Test
    public void facebookSignInWithoutThenWithUser() {
        FaceBookLogin f = Robolectric.setupActivity(FaceBookLogin.class);
        // The first click comes before any user is set, so it must only toast and leave the
        // activity running.
        f.facebook_login.performClick();
        assertFalse(f.isFinishing());
        assertEquals("Facebook login failed.", ShadowToast.getTextOfLatestToast());
        LoginButton.setSignedInUser("Kim", "kim@mail.example");
        f.facebook_login.performClick();
        assertResult(f, "NO", "Kim", "kim@mail.example");
    }

    @Test
    public void googleSignInWithoutThenWithAccount() {
        GoogleLogin g = Robolectric.setupActivity(GoogleLogin.class);
        View signIn = g.findViewById(R.id.loginSignin);
        signIn.performClick();
        assertFalse(g.isFinishing());
        assertEquals("Google login failed.", ShadowToast.getTextOfLatestToast());
        SignInButton.setSignedInAccount("Kim", "kim@mail.example");
        // Runs the main-looper tasks queued by the first click or by setting the account, so the
        // second click starts from a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        signIn.performClick();
        assertResult(g, "NO", "Kim", "kim@mail.example");
    }

    @Test
    public void storePageAndCloses() {
        FaceBookLogin f = Robolectric.setupActivity(FaceBookLogin.class);
        f.findViewById(R.id.downloadFacebook).performClick();
        // The download button must start a view intent whose data is the store details URI for
        // that package, found as the next started activity.
        assertEquals("market://details?id=com.facebook.katana", shadowOf(f).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        f.loginClose.performClick();
        // A close without a login gives empty strings, not null, for name and email.
        assertResult(f, "OK", "", "");
        GoogleLogin g = Robolectric.setupActivity(GoogleLogin.class);
        g.loginClose.performClick();
        assertResult(g, "OK", "", "");
    }
}
