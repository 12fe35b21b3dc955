/*
 * Records into a new file under the external storage root using a RecordWaveTask, and serves bound
 * clients through LocalBinder. startRecord picks a free date-based file name, creates the empty
 * file and runs the task on it. stopRecord cancels that task and keeps or deletes the file. The
 * path field links these two calls. isRecording and the total time are values that clients set and
 * read through the controller.
 */
package com.project.sejong.expert.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.project.sejong.expert.util.MediaScanning;
import com.project.sejong.expert.util.RecordWaveTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordService extends Service {

    public RecordService() {
    }

    private final IBinder mBinder = new LocalBinder();
    private RecordWaveTask recordTask = null;
    private boolean isRecording = false;
    private int recording_total_time = 0;
    /**
     * path holds the full path of the file being written between startRecord and stopRecord.
     */
    private String path = "", fileName = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class LocalBinder extends Binder {
        public RecordService getService() {
            return RecordService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (recordTask == null) {
            recordTask = new RecordWaveTask(this);
        } else {
            recordTask.setContext(this);
        }
    }

    public void startRecord() {
        // An AsyncTask can execute only once, so a finished task, or a pending task that was
        // cancelled, is replaced. While a task is still running the call does nothing, so path
        // stays the file that task writes.
        switch (recordTask.getStatus()) {
            case FINISHED:
                recordTask = new RecordWaveTask(this);
                break;
            case PENDING:
                if (recordTask.isCancelled()) {
                    recordTask = new RecordWaveTask(this);
                }
                break;
            case RUNNING:
                return;
        }

        path = "";
        String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
        path = sd + "/DotMini/Record/";
        File myFile = new File(path);

        // 해당 경로의 디렉토리가 존재치 않으면 디렉토리부터 생성
        if (!myFile.exists()) {
            myFile.mkdirs();
        }

        Date today = new Date();
        // Names take the form YYMMDD_rec.mp3; a second file made on the same day becomes
        // YYMMDD_rec-1.mp3.
        SimpleDateFormat date = new SimpleDateFormat("yyMMdd");
        fileName = date.format(today) + "_rec";

        try {
            myFile = new File(path + fileName + ".mp3");

            // If the base name and -1 both exist, the loop tries -1 (fileCount becomes 2), then -2
            // (fileCount becomes 3), and stops at the free -2. fileCount - 1 then gives 2.
            int fileCount = 1;
            boolean isExisted = false;

            ///중복 파일 확인
            while (myFile.exists()) {
                if (!isExisted) {
                    isExisted = true;
                }
                myFile = new File(path + fileName + "-" + (fileCount++) + ".mp3");
            }

            if (isExisted) {
                path = path + fileName + "-" + (fileCount - 1) + ".mp3";
            } else {
                path = path + fileName + ".mp3";
            }

            myFile = new File(path);
            // The empty file exists before the task starts, so stopRecord always has a file to
            // delete or scan.
            myFile.createNewFile();

            recordTask.execute(myFile);
            // The service is marked as recording only when execute did not throw.
            setRecordStatus(true);
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage() + "");
        }
    }

    public void stopRecord(boolean isSave) {
        try {
            // Only a running task that is not yet cancelled is stopped, so a second stop call is
            // ignored. cancel(false) does not interrupt the worker; the task itself must notice
            // the cancellation.
            if (!recordTask.isCancelled() && recordTask.getStatus() == AsyncTask.Status.RUNNING) {
                recordTask.cancel(false);
                setRecordStatus(false);
                File saveFile = new File(path);

                // With isSave false the file is deleted before it is handed to MediaScanning.
                if(!isSave) {
                    saveFile.delete();
                }

                new MediaScanning(this, saveFile);
            }
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage() + "");
        }
    }

    public boolean togglePause() {
        return recordTask.onToggleHoldController();
    }

    public void setRecordStatus(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public boolean getRecordStatus() {
        return this.isRecording;
    }

    /**
     * This value is only stored here; the service never computes it.
     */
    public void setRecording_total_time(int recording_total_time) {
        this.recording_total_time = recording_total_time;
    }

    public int getRecording_total_time() {
        return this.recording_total_time;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (recordTask != null) {
            // Cancels without interrupting the worker, then drops the task.
            recordTask.cancel(false);
            recordTask = null;
        }
    }
}
