/*
 * Application object that, at process start, builds one instance of each controller and helper,
 * publishes itself through a static field and applies the saved UI language. Activities reach the
 * helpers through getInstance() and the getters. It also owns a single shared progress dialog and
 * converts dp to pixels. Within onCreate the preference helper is created and initialised before
 * languageSet() runs, because languageSet() reads the stored language from it.
 */
package com.project.sejong.expert.application;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.project.sejong.expert.R;
import com.project.sejong.expert.common.Const;
import com.project.sejong.expert.service.controller.PlayerController;
import com.project.sejong.expert.service.controller.RecordController;
import com.project.sejong.expert.util.BridgeUtil;
import com.project.sejong.expert.util.CommonLogger;
import com.project.sejong.expert.util.CommonUtil;
import com.project.sejong.expert.util.FileUtil;
import com.project.sejong.expert.util.LanguageManager;
import com.project.sejong.expert.util.PrefServiceUtil;
import com.project.sejong.expert.util.dialog.AlertDialogUtil;

import java.util.Locale;

public class MyApplication extends Application {

    private PlayerController playerController;
    private RecordController recordController;
    private FileUtil fileUtil;
    private BridgeUtil bridgeUtil;
    private AlertDialogUtil alertDialogUtil;
    private CommonLogger commonLogger;
    private LanguageManager languageManager;
    private CommonUtil commonUtil;

    private PrefServiceUtil mPrefServiceUtil;

    /**
     * Null until onCreate runs, so getInstance() returns null to any caller before that point.
     */
    private static MyApplication mInstance;
    /**
     * Holds only the most recently shown dialog; showProgress() overwrites it.
     */
    private ProgressDialog loading;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any helper is built, so code that runs after this line can already reach
        // the instance.
        mInstance = this;
        playerController = new PlayerController(this);
        recordController = new RecordController(this);
        fileUtil = new FileUtil();

        mPrefServiceUtil = new PrefServiceUtil(this);
        mPrefServiceUtil.initSet();

        bridgeUtil = new BridgeUtil();
        commonLogger = new CommonLogger();
        alertDialogUtil = new AlertDialogUtil();

        languageManager = new LanguageManager();
        commonUtil = new CommonUtil();

        // Runs last, once mPrefServiceUtil exists and initSet() has run.
        languageSet();
    }

    public static MyApplication getInstance() {
        return mInstance;
    }
    public PlayerController getPlayerController() {
        return playerController;
    }
    public RecordController getRecordController() {
        return recordController;
    }
    public FileUtil getFileUtil() {
        return fileUtil;
    }
    public BridgeUtil getBridgeUtil() {
        return bridgeUtil;
    }
    public CommonLogger getCommonLogger() {
        return commonLogger;
    }
    public AlertDialogUtil getAlertDialogUtil() {
        return alertDialogUtil;
    }
    public LanguageManager getLanguageManager() {
        return languageManager;
    }
    public CommonUtil getCommonUtil(){return commonUtil;}

    public PrefServiceUtil getPrefServiceUtil() {
        return mPrefServiceUtil;
    }

    /**
     * Each call first dismisses a dialog still showing, so one dismissProgress() closes what is up.
     */
    public void showProgress(Context context) {
        dismissProgress();
        // The dialog uses the caller's context, while the ProgressBar inside it is built from the
        // application context.
        loading = new ProgressDialog(context, R.style.MyTheme);
        loading.addContentView(new ProgressBar(this),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Not cancelable, so the back key leaves it up; only dismissProgress() closes it.
        loading.setCancelable(false);
        loading.setMessage("잠시만 기다려 주십시오.");
        loading.show();
    }

    public void dismissProgress() {
        // Null before the first showProgress(); the isShowing check skips a dialog that is already
        // closed.
        if(loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * applyDimension multiplies dp by the display density, and the cast drops the fraction: 15 dp
     * at density 1.5 gives 22.5, returned as 22. If the lookup throws, 0 is returned.
     */
    public int getDpToPixel(int dp){
        float px = 0;
        float dpValue = dp;

        try {
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, this.getResources().getDisplayMetrics());
        }catch (Exception e){
            Log.e("dp method ERROR",e.getMessage());
        }
        return (int)px;
    }

    public void languageSet(){
        String valueLang = mPrefServiceUtil.getValue(Const.PREF_LANGUAGE);
        // An empty stored value falls back to English.
        if(valueLang.equals("")){
            valueLang = Const.LANGUAGE_EN;
        }
        final Locale locale = new Locale(valueLang);
        Locale.setDefault(locale);
        final Configuration config = new Configuration();
        config.locale = locale;
        // Sets the language on both the process default locale and the base context's resources,
        // so later resource lookups use it.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
}
