/*
 * Turns the back key into a two-press exit. A first press, or a press more than 2000 ms after the
 * last one, only shows a guide toast and returns false; a press within 2000 ms of it finishes the
 * activity's task and returns true.
 */
package com.project.sejong.expert.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

public class BackPressHandler {
  private long backKeyPressedTime = 0;
  private Toast toast;

  private Context mContext;
  private Activity activity;

  public BackPressHandler(Activity context, Context mContext) {
    this.mContext = mContext;
    this.activity = context;
  }

  public boolean onBackPressed() {
    // backKeyPressedTime starts at 0, so the first call always lands here and sets toast before
    // the second branch can cancel it.
    if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
      backKeyPressedTime = System.currentTimeMillis();
      showGuide();
      return false;
    }

    if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
      ActivityCompat.finishAffinity(activity);
      toast.cancel();
      return true;
    }

    return false;
  }

  private void showGuide() {
    toast = Toast.makeText(activity, "'뒤로'버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT);
    toast.show();
  }
}
