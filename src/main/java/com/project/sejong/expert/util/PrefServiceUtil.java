package com.project.sejong.expert.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.project.sejong.expert.common.Const;

/**
 * The app's settings, in the SharedPreferences named Const.PREF_NAME. A key never set reads as "",
 * so callers can call equals on any value.
 */
public class PrefServiceUtil {
    private SharedPreferences mPref;

    public PrefServiceUtil(Context context) {
        mPref = context.getSharedPreferences(Const.PREF_NAME, Context.MODE_PRIVATE);
    }

    // 최초 실행시 기본 언어(한국어) 설정
    public void initSet() {
        if (!mPref.contains("MEMORY_LANGUAGE")) {
            setPrefStrValue("MEMORY_LANGUAGE", "KOR");
        }
    }

    public String getValue(String key) {
        return mPref.getString(key, "");
    }

    public void setPrefStrValue(String key, String value) {
        mPref.edit().putString(key, value).commit();
    }
}
