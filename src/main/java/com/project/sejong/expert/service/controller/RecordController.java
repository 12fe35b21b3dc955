/*
 * Gives a screen access to RecordService by binding to it when constructed. Binding completes
 * asynchronously, so recordService stays null until onServiceConnected, and becomes null again
 * after a disconnect. While it is null, commands are dropped and getters return defaults.
 */
package com.project.sejong.expert.service.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.project.sejong.expert.service.RecordService;

public class RecordController {

    private RecordService recordService;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast to RecordService.LocalBinder works only because the service runs in this
            // process.
            RecordService.LocalBinder mLocalBinder = (RecordService.LocalBinder) service;
            recordService = mLocalBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServiceConnection = null;
            recordService = null;
        }
    };

    public RecordController(Context mContext) {
        // BIND_AUTO_CREATE starts the service if needed; setPackage keeps the intent inside this
        // app.
        mContext.bindService(new Intent(mContext, RecordService.class).setPackage(mContext.getPackageName()), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void startRecord() {
        if (recordService != null) {
            recordService.startRecord();
        }
    }

    public void stopRecord(boolean isSave) {
        if (recordService != null) {
            recordService.stopRecord(isSave);
        }
    }

    /**
     * Before the connection exists, togglePause and getRecordStatus return false and
     * getRecording_total_time returns 0, which a caller cannot tell apart from real values.
     */
    public boolean togglePause() {
        boolean result = false;
        if (recordService != null) {
            result = recordService.togglePause();
        }
        return result;
    }

    public boolean getRecordStatus() {
        boolean result = false;
        if (recordService != null) {
            result = recordService.getRecordStatus();
        }
        return result;
    }

    public void setRecording_total_time(int recording_total_time) {
        if (recordService != null) {
            recordService.setRecording_total_time(recording_total_time);
        }
    }

    public int getRecording_total_time() {
        int result = 0;
        if (recordService != null) {
            result = recordService.getRecording_total_time();
        }
        return result;
    }
}
