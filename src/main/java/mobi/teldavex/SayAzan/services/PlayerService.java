/*
 * Plays one audio stream from audioUrl through a single MediaPlayer. Start intents carry one of
 * three actions: toggle play or pause, stop, or forward a body click to ui. Playback begins in
 * onPrepared after preparePlayer's asynchronous preparation. Audio focus callbacks pause, duck or
 * resume the player, guided by resumeOnFocus. Progress is sampled through a Handler that posts
 * TaskRunnable, and notification 1010 is cancelled on stop or when the task is removed.
 */
package mobi.teldavex.SayAzan.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.ImageView;


import app.callback.ActionCallback;

import playback.PlayerBinder;
import playback.PlayerListener;
import playback.PlayerUi;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.AzanActivity;
import mobi.teldavex.SayAzan.azan.PlayerActivity;

import app.ui2.ShomarClickListener;

import ads.TaskRunnable;

public class PlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, AudioManager.OnAudioFocusChangeListener {

    public static final String ACTION_PLAY = "mobi.teldavex.SayAzan.action.play";
    public static final String ACTION_STOP = "mobi.teldavex.SayAzan.action.stop";
    public static final String ACTION_BODY_CLICK = "mobi.teldavex.SayAzan.action.bodyclick";

    /**
     * Returned by onBind to bound clients.
     */
    public final PlayerBinder binder = new PlayerBinder(this);
    public AudioManager audioManager;
    public MediaPlayer mediaPlayer;
    public String audioUrl;
    /**
     * Decides whether regaining audio focus restarts playback; stopPlayback and onTaskRemoved
     * clear it.
     */
    public boolean resumeOnFocus = true;
    public PlayerUi ui;
    public PlayerListener listener;
    /**
     * Percentage from 0 to 100 of the current position within the duration.
     */
    public int songProgress = 0;
    public Handler handler;
    public boolean foregroundActive = false;
    public boolean playRequested = false;
    /**
     * Set in onPrepared and cleared by stopPlayback and onError. ACTION_PLAY prepares the player
     * again only while it is false.
     */
    public boolean prepared = false;

    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // A partial wake lock keeps the CPU running during playback; this needs the WAKE_LOCK
        // permission.
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    @Override
    public void onDestroy() {
        // handler stays null until playback has started once.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        audioManager.abandonAudioFocus(this);
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // handle Intent
        if (intent == null)
            return START_STICKY_COMPATIBILITY;
        intent.getAction();
        switch (intent.getAction()) {
            // Toggles playback. The ui hears of the change only once the player is prepared;
            // otherwise preparation starts and onPrepared begins playback.
            case ACTION_PLAY:
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    startPlayback();
                }
                if (foregroundActive && playRequested)
                    playRequested = true;
                if (prepared) {
                    if (ui != null) {
                        ui.onPlayingChanged(mediaPlayer.isPlaying());
                    }
                } else
                    preparePlayer();
                break;
            case ACTION_STOP:
                stopPlayback();
                cancelNotification();
                if (ui != null)
                    ui.onStopped();
                break;
            case ACTION_BODY_CLICK:
                if (ui != null) {
                    ui.onBodyClick();
                }
                break;
        }
        // START_STICKY asks the system to recreate the service after it is killed, which later
        // delivers the null intent handled above.
        return START_STICKY;
    }

    public void onTaskRemoved(Intent rootIntent) {

        NotificationManager notMan = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Same id as cancelNotification. Clearing resumeOnFocus keeps a later focus gain from
        // restarting audio.
        notMan.cancel(1010);
        resumeOnFocus = false;
        super.onTaskRemoved(rootIntent);
    }

    public void startPlayback() {
        mediaPlayer.start();
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        try {
            // A failure while scheduling progress resets the player to its idle state.
            startProgressUpdates();
        } catch (Exception e) {
            mediaPlayer.reset();
        }
        if (foregroundActive && playRequested)
            playRequested = true;
    }

    public void stopPlayback() {
        mediaPlayer.stop();
        // A stopped player must be prepared again before it can start, so the next ACTION_PLAY
        // goes through preparePlayer.
        prepared = false;
        audioManager.abandonAudioFocus(this);
        resumeOnFocus = false;
        // ui must be non-null whenever both flags are set.
        if (foregroundActive && playRequested) {
            cancelNotification();
            ui.onStopped();
        }
    }

    public void pausePlayback() {
        mediaPlayer.pause();
        if (foregroundActive && playRequested) {
            playRequested = true;
        }

    }

    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback
                mediaPlayer.setVolume(1.0f, 1.0f);
                // Restores full volume after ducking.
                if (!mediaPlayer.isPlaying() && resumeOnFocus) startPlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: pause playback and give up focus
                pausePlayback();
                audioManager.abandonAudioFocus(this);
                // pausePlayback has already run, so isPlaying is false here and a permanent loss
                // never resumes on its own.
                resumeOnFocus = mediaPlayer.isPlaying();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time, but we have to stop
                // playback. We don't release the media player because playback
                // is likely to resume
                resumeOnFocus = mediaPlayer.isPlaying();
                pausePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                mediaPlayer.setVolume(0.1f, 0.1f);
                break;
        }
    }

    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // The reset returns the player to idle. Returning true marks the error as handled, so
        // onCompletion is not invoked.
        this.mediaPlayer.reset();
        prepared = false;
        try {
            // handler may still be null here; the exception is swallowed.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception ignore) {
        }
        return true;
    }


    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        startPlayback();
    }

    /**
     * Clears pending progress tasks and reports 0 through listener as an ActionCallback; a failed
     * cast or a null handler is ignored.
     */
    public void preparePlayer() {
        // reset the progress update
        try {
            handler.removeCallbacksAndMessages(null);
            if (listener != null)
                ((ActionCallback) listener).onProgress(0);
        } catch (Exception ignore) {
        }
        mediaPlayer.reset();
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception ignore) {
        }

        try {
            // A null or unparsable audioUrl is swallowed silently.
            Uri riiUri = Uri.parse(audioUrl);
            // set the data source for the mediaPlayer
            mediaPlayer.setDataSource(getApplicationContext(), riiUri);
        } catch (Exception ignore) {
        }
        try {
            // async preparing the mediaPlayer will give an Error callback if the url don't exist
            mediaPlayer.prepareAsync();
        } catch (Exception ignore) {
        }
    }

    public void startProgressUpdates() {
        // A fresh Handler is bound to the calling thread's looper. For example, position 30000 ms
        // of 120000 ms gives 25.
        handler = new Handler();
        songProgress = 0;
        try {
            songProgress = (int) ((float) (mediaPlayer.getCurrentPosition()) / (float) (mediaPlayer.getDuration()) * 100);
            TaskRunnable runnable = new TaskRunnable(this, 3);
            handler.postDelayed(runnable, 1000);
        } catch (Exception ignore) {
        }
    }

    public void cancelNotification() {
        // Same id 1010 that onTaskRemoved cancels.
        NotificationManager notMan = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notMan.cancel(1010);
    }
}
