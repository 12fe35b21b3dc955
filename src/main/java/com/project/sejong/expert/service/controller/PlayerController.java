/*
 * Gives a screen access to PlayerService by binding to it when constructed. Binding completes
 * asynchronously, so playerService stays null until onServiceConnected, and becomes null again
 * after a disconnect. While it is null, each method does nothing, and getMediaPlayer returns null.
 * Calls made right after construction are therefore dropped.
 */
package com.project.sejong.expert.service.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.project.sejong.expert.service.PlayerService;

public class PlayerController {

    private PlayerService playerService;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast to PlayerService.LocalBinder works only because the service runs in this
            // process.
            PlayerService.LocalBinder mLocalBinder = (PlayerService.LocalBinder) service;
            playerService = mLocalBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServiceConnection = null;
            playerService = null;
        }
    };

    public PlayerController(Context mContext) {
        // BIND_AUTO_CREATE starts the service if it is not running; setPackage limits the intent
        // to this app's own package.
        mContext.bindService(new Intent(mContext, PlayerService.class).setPackage(mContext.getPackageName()), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public MediaPlayer getMediaPlayer() {
        MediaPlayer result = null;

        if (playerService != null) {
            result =  playerService.getMediaPlayer();
        }

        return result;
    }

    public void play(Object path, PlayerCallBackInterface playerCallBackInterface) {
        if (playerService != null) {
            playerService.play(path, playerCallBackInterface);
        }
    }

    public void stop() {
        if (playerService != null) {
            playerService.stop();
        }
    }

    public void pause() {
        if (playerService != null) {
            playerService.pause();
        }
    }

    public void reStart() {
        if (playerService != null) {
            playerService.reStart();
        }
    }

    public void assetPlay(String path) {
        if (playerService != null) {
            playerService.assetPlay(path);
        }
    }
}
