package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the Facebook login button (sign-in services are not rebuilt here): a plain button
 * whose click answers "not signed in", unless a test's own call has set a signed-in user.
 */
public class LoginButton extends Button {
    private static String userName;
    private static String userEmail;

    public interface LoginCallback {
        void onSignedIn(String name, String email);

        void onNotSignedIn();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Facebook");
    }

    /** Only a test calls this; null signs out. */
    public static void setSignedInUser(String name, String email) {
        userName = name;
        userEmail = email;
    }

    public void registerCallback(final LoginCallback callback) {
        setOnClickListener(v -> {
            if (userEmail == null) {
                callback.onNotSignedIn();
            } else {
                callback.onSignedIn(userName, userEmail);
            }
        });
    }
}
