package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the Google sign-in button (sign-in services are not rebuilt here). signIn answers
 * "not signed in" (null), unless a test's own call has set a signed-in account.
 */
public class SignInButton extends Button {
    private static String[] account;

    public interface SignInListener {
        /** name and email, or nulls when not signed in */
        void onResult(String name, String email);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Google");
    }

    /** Only a test calls this; a null email signs out. */
    public static void setSignedInAccount(String name, String email) {
        account = email == null ? null : new String[]{name, email};
    }

    public void signIn(SignInListener listener) {
        listener.onResult(account == null ? null : account[0], account == null ? null : account[1]);
    }
}
