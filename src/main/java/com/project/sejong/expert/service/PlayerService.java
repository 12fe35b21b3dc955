/*
 * Plays audio for bound clients through one MediaPlayer that is created in onCreate and released
 * in onDestroy. A caller gets the service from LocalBinder and calls play or assetPlay.
 * Asynchronous preparation ends in onPrepared, which starts playback. The end of playback resets
 * the player to idle. The isPrepared flag is the state shared by the listeners and by stop, pause
 * and reStart.
 */
package com.project.sejong.expert.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.project.sejong.expert.application.MyApplication;
import com.project.sejong.expert.common.Const;
import com.project.sejong.expert.service.controller.PlayerCallBackInterface;

import java.io.File;

public class PlayerService extends Service {

    private final IBinder mBinder = new LocalBinder();
    private MediaPlayer mMediaPlayer;
    /**
     * Set true on each successful prepare and set false on error and on each reset. stop, pause
     * and reStart do nothing while it is false.
     */
    private boolean isPrepared = false;

    public PlayerService() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Works only for clients in the same process, because they cast the IBinder back to this
     * class.
     */
    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mediaPlayerDef();
    }

    /**
     * Installs the default listeners; the completion listener set here is replaced by the first
     * call to play.
     */
    private void mediaPlayerDef() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                mp.start();
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.reset();
                isPrepared = false;
            }
        });

        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                Log.e("duration", mp.getCurrentPosition() + "");
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false tells MediaPlayer the error was not handled, so it goes on to
                // call the current completion listener, which resets the player and fires any play
                // callback.
                isPrepared = false;
                return false;
            }
        });
    }

    /**
     * Changes made directly on the returned player are not tracked by isPrepared.
     */
    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * A source can only be set while the player is idle, so call stop first or wait for the end of
     * playback; otherwise setDataSource throws and the error is only logged. A String source is
     * prepared asynchronously and started by onPrepared. An AssetFileDescriptor is read by offset
     * and length, closed, then prepared synchronously. Any other type sets no source but still
     * installs the completion listener.
     */
    public void play(Object data, @Nullable final PlayerCallBackInterface playerCallBackInterface) {
        try {
            if (data instanceof String) {
                mMediaPlayer.setDataSource((String) data);
                mMediaPlayer.prepareAsync();
            } else if (data instanceof AssetFileDescriptor) {
                AssetFileDescriptor assetData = (AssetFileDescriptor) data;
                mMediaPlayer.setDataSource(assetData.getFileDescriptor(), assetData.getStartOffset(), assetData.getLength());
                assetData.close();
                mMediaPlayer.prepare();
            }

            // This listener replaces the one before, so only this play's callback, if it has one,
            // is called when it ends.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.reset();
                    isPrepared = false;
                    if (playerCallBackInterface != null) {
                        playerCallBackInterface.callWhenPlayEnded();
                    }
                }
            });
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage() + "");
        }
    }

    /**
     * Plays the file at the external storage root plus Const.assetsslash plus fileName. It keeps
     * the completion listener last installed, so a callback passed to an earlier play runs again
     * when this file ends.
     */
    public void assetPlay(String fileName) {
        try {

            MyApplication.getInstance().getCommonLogger().logError("assetPlay ::: " + fileName);

            File extStore = Environment.getExternalStorageDirectory();
            String strPathName = extStore.getAbsolutePath() + Const.assetsslash + fileName;

            MyApplication.getInstance().getCommonLogger().logError("assetPlay2 ::: " + strPathName);

            mMediaPlayer.setDataSource(strPathName);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            MyApplication.getInstance().getCommonLogger().logError("ERROR ::: " + e.getMessage());
        }
    }

    public void stop() {
        if (isPrepared) {
            mMediaPlayer.stop();     //Stop playback
            // stop leaves the player in the stopped state; reset returns it to idle so the next
            // setDataSource is allowed.
            mMediaPlayer.reset();
            isPrepared = false;
        }
    }

    public void pause() {
        if (isPrepared) {
            mMediaPlayer.pause();
        }
    }

    public void reStart() {
        if (isPrepared) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mMediaPlayer != null) {
            // stop is called only while playing; after release the field is cleared so the freed
            // player is not used again.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
