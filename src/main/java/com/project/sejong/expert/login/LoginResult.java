package com.project.sejong.expert.login;

import android.app.Activity;
import android.content.Intent;

/**
 * The result that the Facebook and Google login screens hand back, in SejongLogin's extras.
 */
final class LoginResult {

    private LoginResult() {
    }

    static void finish(Activity activity, String close, String name, String email) {
        Intent i = new Intent();
        i.putExtra("close", close);
        i.putExtra("user_name", name);
        i.putExtra("user_email", email);
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
