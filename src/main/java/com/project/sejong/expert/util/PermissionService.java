package com.project.sejong.expert.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.project.sejong.expert.common.Const;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the runtime permissions the app uses and asks for the missing ones with
 * Const.PERMISSION_CODE; the activity's onRequestPermissionsResult gets the answer.
 */
public class PermissionService {
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    private Activity mActivity;
    private Context mContext;
    private String mPackageName;

    public PermissionService(Activity activity, Context context, String packageName) {
        mActivity = activity;
        mContext = context;
        mPackageName = packageName;
    }

    /**
     * @param permissions 확인할 권한 (null 이면 앱이 쓰는 모든 권한)
     * @return true when all are granted; false when they were asked for
     */
    public boolean permissionCheck(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions == null ? PERMISSIONS : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), Const.PERMISSION_CODE);
        return false;
    }
}
