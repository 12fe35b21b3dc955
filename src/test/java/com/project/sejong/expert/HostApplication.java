package com.project.sejong.expert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.project.sejong.expert.application.MyApplication;
import com.project.sejong.expert.service.PlayerService;
import com.project.sejong.expert.service.RecordService;

import org.robolectric.Robolectric;

/**
 * MyApplication as Robolectric hosts it (robolectric.properties): Robolectric binds no real service,
 * so the two services the controllers bind are created here, as Android would on bindService.
 */
public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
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
