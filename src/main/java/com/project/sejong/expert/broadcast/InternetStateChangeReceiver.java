/*
 * Each connectivity broadcast makes the receiver ask CommonUtil.NetworkCheck for the current
 * state. Only a result of 0 shows a long toast with the localized nInternetConnMsg text; any other
 * result passes silently, so a regained connection is never announced.
 */
package com.project.sejong.expert.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.project.sejong.expert.application.MyApplication;
import com.project.sejong.expert.util.LanguageManager;

/**
 * Registered by every CommonActivity for CONNECTIVITY_ACTION: tells the user when the connection is
 * lost.
 */
public class InternetStateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MyApplication app = MyApplication.getInstance();
        if (app.getCommonUtil().NetworkCheck(context) == 0) {
            Toast.makeText(context, app.getLanguageManager().getString(LanguageManager.nInternetConnMsg), Toast.LENGTH_LONG).show();
        }
    }
}
