package com.project.sejong.expert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.project.sejong.expert.application.MyApplication;
import com.project.sejong.expert.service.PlayerService;
import com.project.sejong.expert.service.RecordService;
import com.project.sejong.expert.util.CommonUtil;
import com.project.sejong.expert.util.LanguageManager;

import org.robolectric.Robolectric;

/**
 * MyApplication as Robolectric hosts it (robolectric.properties): Robolectric binds no real service,
 * so the two services the controllers bind are created here, as Android would on bindService. Each
 * test gets a new application, as a new process would: the app's and the sign-in stand-ins' static state starts over, and Butter
 * Knife's click debouncing, whose re-enabling runnable dies with the previous test's looper, starts
 * enabled again.
 */
public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // FileProvider keeps the storage folder of the first test; each test has its own.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        CommonUtil.searchCheck = false;
        LoginButton.setSignedInUser(null, null);
        SignInButton.setSignedInAccount(null, null);
        new LanguageManager().setLanguage("KOR");
        bind(PlayerService.class);
        bind(RecordService.class);
        super.onCreate();
    }

    private void bind(Class<? extends Service> type) {
        Service service = Robolectric.setupService(type);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(this, type).setPackage(getPackageName()), new ComponentName(this, type), service.onBind(null));
    }
}
