/*
 * Holds one MediaPlayer at a time behind the bound binder. Each new URL releases the old player
 * and prepares a fresh one asynchronously, and a play request made before preparation ends takes
 * effect when it does. The binder calls and the prepared listener share mPrepared and
 * mPlayWhenReady; release clears the player and stops the progress loop.
 */
package com.prirerex.xiaoyi.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.hwangjr.rxbus.RxBus;
import com.prirerex.xiaoyi.event.SitEvent;

import java.io.IOException;

/**
 * Plays one audio URL for the radio page. The binder is the page's Iservice; while playing, the
 * progress is posted on RxBus as a SitEvent once a second.
 */
public class MusicSevice extends Service {
    private MediaPlayer mPlayer;
    private String mUrl;
    /**
     * True only after the current player finishes preparing; start, pause and seek are skipped
     * until then, because MediaPlayer rejects them while it prepares.
     */
    private boolean mPrepared;
    /**
     * Holds the latest play or pause request, so the prepared listener knows whether to start.
     */
    private boolean mPlayWhenReady;
    /**
     * Runs on the main looper, so the progress posts and the player calls happen on the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
                RxBus.get().post(new SitEvent(mPlayer.getDuration(), mPlayer.getCurrentPosition()));
            }
            // Reposts itself even while paused, so the ticks go on until release removes the
            // callback.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new MusicBinder();
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private class MusicBinder extends Binder implements Iservice {
        /** The same URL resumes where it was paused unless restart is true; another URL starts over. */
        @Override
        public void callPlayMusic(String url, Boolean restart) {
            mPlayWhenReady = true;
            // Same URL, player present and no restart: this resumes; e.g. "a" paused, then play
            // "a" with false, and start() continues. If the player is still preparing, only
            // mPlayWhenReady is set and the listener starts it.
            if (mPlayer != null && url != null && url.equals(mUrl) && !Boolean.TRUE.equals(restart)) {
                if (mPrepared) mPlayer.start();
                return;
            }
            // Drops the old player and any pending progress ticks before the new one is built, so
            // only one loop runs afterwards.
            release();
            mUrl = url;
            mPlayer = new MediaPlayer();
            mPlayer.setOnPreparedListener(mp -> {
                mPrepared = true;
                if (mPlayWhenReady) mp.start();
            });
            try {
                mPlayer.setDataSource(url);
                mPlayer.prepareAsync();
            } catch (IOException | RuntimeException e) {
                // On failure the player is released and mPlayer is null, so a later call with the
                // same URL builds a new player instead of resuming.
                release();
                return;
            }
            // Posted only after setup succeeds; the earlier release removed any previous loop, so
            // two plays in a row still leave a single loop.
            mHandler.post(mProgress);
        }

        @Override
        public void callPauseMusic() {
            // Clearing the flag also stops a player that is still preparing from starting when it
            // becomes ready.
            mPlayWhenReady = false;
            if (mPlayer != null && mPrepared && mPlayer.isPlaying()) mPlayer.pause();
        }

        @Override
        public void callStopMusic() {
            release();
        }

        @Override
        public void callSeekTo(int position) {
            if (mPlayer != null && mPrepared) mPlayer.seekTo(position);
        }
    }

    private void release() {
        mHandler.removeCallbacks(mProgress);
        // mUrl and mPlayWhenReady are left as they are; the null player alone forces the next play
        // to rebuild.
        if (mPlayer != null) mPlayer.release();
        mPlayer = null;
        mPrepared = false;
    }
}
