/*
 * Shows the Facebook LoginButton and ends the activity only through LoginResult.finish, which sets
 * RESULT_OK and the close, user_name and user_email extras. A successful sign-in callback passes
 * the name and email on, while a failed one only shows a toast and leaves the screen open. The
 * close button and the store link share one Butter Knife click handler.
 */
package com.project.sejong.expert.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.login.widget.LoginButton;
import com.project.sejong.expert.R;
import com.project.sejong.expert.common.CommonActivity;

/**
 * Facebook login screen; like SejongLogin it returns close "NO" with the user on a login and close
 * "OK" when closed.
 */
public class FaceBookLogin extends CommonActivity {

    @BindView(R.id.facebook_login)
    public LoginButton facebook_login;
    @BindView(R.id.loginClose)
    public Button loginClose;

    public FaceBookLogin() {
        super(R.layout.activity_facebook_login);
    }

    @Override
    public void onBodyContents() {
        facebook_login.registerCallback(new LoginButton.LoginCallback() {
            @Override
            public void onSignedIn(String name, String email) {
                // The name and email go unchanged into the result extras, where the caller's
                // onActivityResult (DefaultWebView's, for instance) reads them back under the same
                // keys.
                LoginResult.finish(FaceBookLogin.this, "NO", name, email);
            }

            @Override
            public void onNotSignedIn() {
                // The activity keeps running, so the user can try again or close.
                Toast.makeText(FaceBookLogin.this, "Facebook login failed.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick({R.id.loginClose, R.id.downloadFacebook})
    public void ButtonAction(View v) {
        switch (v.getId()) {
            case R.id.loginClose:
                // Closing also finishes with RESULT_OK, with empty name and email; only the close
                // value tells the caller that no one signed in.
                LoginResult.finish(this, "OK", "", "");
                break;
            case R.id.downloadFacebook:
                // 페이스북 앱 설치 페이지
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana")));
                break;
        }
    }
}
