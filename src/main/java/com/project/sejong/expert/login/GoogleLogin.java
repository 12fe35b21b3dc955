/*
 * The Google screen's SignInButton does not start sign-in by itself. The separate loginSignin view
 * calls signIn, and the listener's result decides the outcome. The activity either finishes
 * through LoginResult with the user's name and email, or stays open with a failure toast.
 */
package com.project.sejong.expert.login;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.SignInButton;
import com.project.sejong.expert.R;
import com.project.sejong.expert.common.CommonActivity;

/**
 * Google login screen; like SejongLogin it returns close "NO" with the user on a login and close
 * "OK" when closed.
 */
public class GoogleLogin extends CommonActivity {

    @BindView(R.id.google_btn)
    public SignInButton google_btn;
    @BindView(R.id.loginClose)
    public Button loginClose;

    public GoogleLogin() {
        super(R.layout.activity_google_login);
    }

    /**
     * Nothing is prepared here; all work starts from clicks.
     */
    @Override
    public void onBodyContents() {
    }

    @OnClick({R.id.loginClose, R.id.loginSignin})
    public void ButtonAction(View v) {
        switch (v.getId()) {
            case R.id.loginClose:
                // The result is RESULT_OK with empty strings, so the caller can tell this case
                // apart only by the close value.
                LoginResult.finish(this, "OK", "", "");
                break;
            case R.id.loginSignin:
                google_btn.signIn(new SignInButton.SignInListener() {
                    @Override
                    public void onResult(String name, String email) {
                        // Only a null email counts as a failure; a null name with an email still
                        // finishes as signed in.
                        if (email == null) {
                            Toast.makeText(GoogleLogin.this, "Google login failed.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        LoginResult.finish(GoogleLogin.this, "NO", name, email);
                    }
                });
                break;
        }
    }
}
