/*
 * Plays audio from a path or URL with one lazily created MediaPlayer and, when a Handler is given,
 * reports the playback position. Preparation is asynchronous: onPrepared starts playback and the
 * progress loop, and release frees the player.
 */
package com.lanrazo.mp3;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

/**
 * 语音播放; 带 Handler 时每 200ms 发送 what=1, obj=当前播放位置(ms)
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener {
    private MediaPlayer mPlayer;
    private Handler mHandler;
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            // Stops posting once the player has been released.
            if (mPlayer == null) return;
            mHandler.obtainMessage(1, mPlayer.getCurrentPosition()).sendToTarget();
            // After playback stops or pauses, one last message is sent and the loop ends until the
            // next onPrepared.
            if (mPlayer.isPlaying()) mHandler.postDelayed(this, 200);
        }
    };

    public AudioPlayer(Context context) {
        this(context, null);
    }

    public AudioPlayer(Context context, Handler handler) {
        mHandler = handler;
    }

    //播放网络语音
    public void play(String url) {
        playUrl(url);
    }

    //播放本地文件或网络地址, 准备好后开始
    public void playUrl(String path) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnPreparedListener(this);
        }
        try {
            // reset returns a reused player to the idle state, which setDataSource requires.
            mPlayer.reset();
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // Failures are only logged: nothing plays and no callback fires.
            Log.e("AudioPlayer", "play " + path, e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        if (mHandler != null) {
            // Removing pending callbacks first keeps a single loop running when playback is
            // prepared again.
            mHandler.removeCallbacks(mProgress);
            mHandler.post(mProgress);
        }
    }

    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) mPlayer.pause();
    }

    public boolean isPause() {
        return mPlayer == null || !mPlayer.isPlaying();
    }

    public void release() {
        if (mHandler != null) mHandler.removeCallbacks(mProgress);
        if (mPlayer != null) {
            mPlayer.release();
            // Cleared so the next playUrl creates a new player.
            mPlayer = null;
        }
    }
}
