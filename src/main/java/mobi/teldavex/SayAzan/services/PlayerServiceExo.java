/*
 * Plays one audio URI through ExoPlayer inside an Android service and keeps a MediaSession and a
 * media-style notification in step with playback and audio focus. A client binds through
 * MusicBinder, sets the URI with setpreInfo, may register progress and notification listeners,
 * then calls playSong. The player listener calls start once STATE_READY arrives and calls stop at
 * STATE_ENDED, which also stops the service. Notification buttons come back as intents to
 * onStartCommand, which routes them to playPause, playSong or stop and tells the
 * notificationAction listener. While playing, SeekProgress reschedules itself every second to
 * publish a 0 to 100 percentage.
 */
package mobi.teldavex.SayAzan.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

import teldavex.myLog;

/**
 * Implements the focus listener so the service can pass itself to every requestAudioFocus and
 * abandonAudioFocus call.
 */
public class PlayerServiceExo extends Service implements AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = "PlayerServiceExo";

    /**
     * Each notification button's PendingIntent carries one of these actions, and onStartCommand
     * switches on it to tell the buttons apart.
     */
    private static final String ACTION_PLAY_BTN = "mobi.teldavex.SayAzan.action.play";
    private static final String ACTION_BODY_CLICK = "mobi.teldavex.SayAzan.action.bodyclick";
    private static final String ACTION_STOP_BTN = "mobi.teldavex.SayAzan.action.stop";

    /**
     * Starts true and records whether audio was playing when focus was lost, so AUDIOFOCUS_GAIN
     * resumes only in that case; stop, abandon and onTaskRemoved clear it.
     */
    boolean wasPlaying = true;
    /**
     * Last computed position as a whole percentage of the duration, recomputed by each
     * SeekProgress call.
     */
    int cur_progress = 0;
    /**
     * Holds -1 while not ducked; otherwise it holds the music stream volume saved before ducking.
     */
    private int duckedVolume = -1;

    private SimpleExoPlayer exoPlayer = null;
    private final IBinder musicBind = new MusicBinder();

    //songs
    private String songUri;
    private AudioManager mAudioManager;
    private progressUpdaing progressUpdaing;
    private Handler handler;


    //notification
    private notificationAction notificationAction;
    /**
     * Both flags must be true for play, pause and stop to refresh or remove the notification;
     * notificationActive turns true only after showNotification has posted once.
     */
    private boolean enableNotification = false;
    private boolean notificationActive = false;
    private MediaSessionCompat mediaSession;
    /**
     * The same ID is used by notify and by both cancel calls, so they all act on one notification.
     */
    public static final int PLAYER_NOTIFICATION_ID = 1010;
    private String ntf_title;
    private String ntf_artist;
    private Bitmap ntf_cover;
    /**
     * Set only when the player reports STATE_READY, and cleared by stop() and playSong(). The play button reads
     * it to decide between toggling and loading the song afresh.
     */
    private boolean isPlayerPrepared = false;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing to handle without an intent.
        if (intent == null)
            return 0;
        myLog.appendLog("Player Service onStartCommand" + flags);

        switch (intent.getAction()) {
            // playPause toggles whatever player exists first; if the song is already prepared the
            // listener learns the new state, otherwise the song is loaded anew and starts itself
            // when ready.
            case ACTION_PLAY_BTN:
                playPause();

                if (isPlayerPrepared) {
                    if (notificationAction != null)
                        notificationAction.notificationPlayPaused(isPlaying());
                } else {
                    playSong();
                }
                break;
            case ACTION_BODY_CLICK:
                if (notificationAction != null)
                    notificationAction.notificationClicked();
                break;
            // Stops playback and removes the notification before telling the listener.
            case ACTION_STOP_BTN:
                stop();
                hideNotification();
                if (notificationAction != null)
                    notificationAction.notificationStop();
                break;
            default:
                break;

        }
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }


    @Override
    public void onCreate() {
        myLog.appendLog("Player Service create");
        super.onCreate();
        // A player is built here so methods such as isPlaying work before the first playSong,
        // which replaces it with one that has the state listener attached.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        //Instantiate Exo player
        exoPlayer = new SimpleExoPlayer.Builder(getApplicationContext()).build();
        initMusicPlayer();
        //Manage buttons
        ComponentName mediaButtonReceiver = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);
        //init media session
        mediaSession = new MediaSessionCompat(getApplicationContext(), "tag", mediaButtonReceiver, null);
        // Routes media buttons and transport controls to start, pause, stop and seekTo on this
        // service.
        mediaSession.setCallback(new MediaSessionCallback());

        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

    }

    @Override
    public IBinder onBind(Intent intent) {
        myLog.appendLog("Player Service bind");
        return musicBind;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        myLog.appendLog("Player Service focus change to " + focusChange);
        switch (focusChange) {
            // Restores the volume saved while ducking, then resumes only if playback was active
            // when focus was lost.
            case AudioManager.AUDIOFOCUS_GAIN:
                if (duckedVolume >= 0) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, duckedVolume, 0);
                    duckedVolume = -1;
                }
                if (!exoPlayer.isPlaying() && wasPlaying)
                    start();
                break;
            // wasPlaying is read after pause(), so it records false and a later gain does not
            // resume; the transient case reads it before pausing, so playback that was running
            // resumes on gain.
            case AudioManager.AUDIOFOCUS_LOSS:
                pause();
                mAudioManager.abandonAudioFocus(this);
                wasPlaying = isPlaying();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                wasPlaying = isPlaying();
                pause();
                break;

            // Saving only when duckedVolume is negative keeps the first saved level if ducking is
            // requested twice in a row.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Sets the music stream to the absolute volume index 2 rather than a ratio; the
                // earlier level is saved and restored on AUDIOFOCUS_GAIN.
                if (duckedVolume < 0)
                    duckedVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
                break;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        myLog.appendLog("Player Service Task remover");
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(PLAYER_NOTIFICATION_ID);
        wasPlaying = false;
        super.onTaskRemoved(rootIntent);
    }

    private void initMusicPlayer() {
        myLog.appendLog("Player Service Init");
        // WAKE_MODE_LOCAL keeps the CPU awake during playback, which needs the WAKE_LOCK
        // permission.
        exoPlayer.setWakeMode(C.WAKE_MODE_LOCAL);
    }

    @Override
    public void onDestroy() {
        myLog.appendLog("Player Service Destroy");
        super.onDestroy();
        releasePlayer();
        mediaSession.release();
    }

    /**
     * Setting the field to null lets the null checks in SeekProgress and its runnable skip a
     * released player.
     */
    private void releasePlayer() {
        myLog.appendLog("Player Service release player");
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    //playback
    public void start() {
        // Publishes STATE_PLAYING with the current position and speed 1 so media controls show the
        // right state, starts the progress loop and refreshes the notification when enabled.
        myLog.appendLog("Player Service start");
        exoPlayer.play();
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mediaSession.setActive(true);
        mediaSession.setPlaybackState(
                new PlaybackStateCompat.Builder()
                        .setState(PlaybackStateCompat.STATE_PLAYING,
                                exoPlayer.getCurrentPosition(), 1)
                        .build());
        SeekProgress();
        exoPlayer.setPlayWhenReady(true);
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (enableNotification && notificationActive)
            showNotification();
    }

    /**
     * Clearing isPlayerPrepared makes the next notification play press go through playSong, and
     * stopSelf ends the started service, though bound clients keep it alive.
     */
    public void stop() {
        myLog.appendLog("Player Service stop");
        // handler is assigned only in SeekProgress(), so it is still null before any playback.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        exoPlayer.stop();
        mAudioManager.abandonAudioFocus(this);
        wasPlaying = false;
        isPlayerPrepared = false;
        mediaSession.setActive(false);

        mediaSession.setPlaybackState(
                new PlaybackStateCompat.Builder()
                        .setState(PlaybackStateCompat.STATE_STOPPED,
                                exoPlayer.getCurrentPosition(), 1)
                        .build());
        if (enableNotification && notificationActive) {
            hideNotification();
            notificationAction.notificationStop();
        }
        stopSelf();
    }

    /**
     * Releases focus and removes the notification without stopping or releasing the player.
     */
    public void abandon() {
        myLog.appendLog("Player Service abandon");
        mAudioManager.abandonAudioFocus(this);
        wasPlaying = false;
        if (enableNotification && notificationActive) {
            hideNotification();
            notificationAction.notificationStop();
        }
    }

    public void pause() {
        myLog.appendLog("Player Service pause");
        exoPlayer.pause();
        mediaSession.setPlaybackState(
                new PlaybackStateCompat.Builder()
                        .setState(PlaybackStateCompat.STATE_PAUSED,
                                exoPlayer.getCurrentPosition(), 1)
                        .build());

        if (enableNotification && notificationActive)
            showNotification();
    }

    /**
     * Frees the player's resources but leaves the field pointing at it.
     */
    public void release() {
        myLog.appendLog("Player Service release");
        exoPlayer.release();
    }

    /**
     * The catch absorbs the exception thrown when handler is still null because no playback has
     * run yet.
     */
    public void reset() {
        myLog.appendLog("Player Service reset");
        exoPlayer.release();
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception ex) {
        }
    }


    public ExoPlayer getMediaPlayer() {
        return exoPlayer;
    }

    /**
     * setpreInfo must have set songUri before this is called. Publishes progress 0, releases the
     * old player, builds a new one with playerEventListener, loads songUri as a progressive source
     * and prepares it; playback begins from the listener, not here.
     */
    public void playSong() {
        myLog.appendLog("Player Service playSong");
        try {
            handler.removeCallbacksAndMessages(null);
            if (progressUpdaing != null)
                progressUpdaing.publishUpdate(true, 0);
        } catch (Exception ex) {

        }
        reset();
        isPlayerPrepared = false;
        exoPlayer = new SimpleExoPlayer.Builder(getApplicationContext()).build();
        exoPlayer.addListener(playerEventListener);
        initMusicPlayer();


        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(Alarmio.context, Util.getUserAgent(Alarmio.context, "Azangoo"));
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(songUri));
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
        exoPlayer.setMediaSource(mediaSource);

        exoPlayer.prepare();


    }

    /**
     * Attached only by playSong, so the player built in onCreate never reaches this code.
     */
    private final Player.Listener playerEventListener = new Player.Listener() {

        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                case Player.STATE_READY:
                    myLog.appendLog("Player Service STATE_READY");
                    // The guard makes start run once per preparation; later READY states, such as
                    // after rebuffering from a seek, do not call it again.
                    if (!isPlayerPrepared) {
                        isPlayerPrepared = true;
                        start();
                    }
                    break;
                // Reaching the end of the media runs stop, which also calls stopSelf.
                case Player.STATE_ENDED:
                    myLog.appendLog("Player Service STATE_ENDED");
                    stop();
                    break;
            }
        }
    };

    public void setpreInfo(String musicfile) {
        songUri = musicfile;
    }

    public String getUri() {
        return songUri;
    }

    public boolean isPlaying() {

        return exoPlayer.isPlaying();
    }

    /**
     * On resume it requests focus and restarts the progress loop, and if SeekProgress throws the
     * player is released; the notification is then rebuilt to show the new button.
     */
    public void playPause() {
        if (exoPlayer.isPlaying()) {
            exoPlayer.pause();
        } else {
            exoPlayer.play();
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            try {
                SeekProgress();
            } catch (Exception ex) {
                exoPlayer.release();
            }
        }

        if (enableNotification && notificationActive) {
            showNotification();
        }
    }

    /**
     * Maps a 0 to 100 percentage to milliseconds with long division; a 200000 ms track at 25 seeks
     * to 200000 / 100 * 25 = 50000, and the division truncates, so 1999 ms at 50 gives 19 * 50 =
     * 950.
     */
    public void setProgress(int progress) {
        int seekTo = (int) (exoPlayer.getDuration() / 100 * progress);
        exoPlayer.seekTo(seekTo);
    }

    /**
     * Each call makes a new Handler on the calling thread's looper and replaces the field, so stop
     * and reset cancel through the handler that holds the one pending runnable.
     */
    public void SeekProgress() {
        handler = new Handler();
        cur_progress = 0;
        if (exoPlayer != null) {
            // Float division avoids integer truncation; position 30000 of 120000 gives 0.25 * 100
            // = 25.
            cur_progress = (int) (((float) exoPlayer.getCurrentPosition() / (float) exoPlayer.getDuration()) * 100);
            Runnable runnable = () -> {
                // The loop ends by itself once playback stops, and only start or playPause begins
                // it again; each pass recomputes cur_progress before publishing it.
                if (exoPlayer != null && exoPlayer.isPlaying()) {
                    SeekProgress();


                    if (progressUpdaing != null)
                        progressUpdaing.publishUpdate(true, cur_progress);
                }
            };
            handler.postDelayed(runnable, 1000);
        }


    }

    public void setUpdateListner(progressUpdaing progressUpdaing) {
        this.progressUpdaing = progressUpdaing;
    }

    /////////////Notificatin//////////////////////////////
    public void prepateAsync() {

    }

    public void setNotificationBackground(int i) {

    }

    public void setNotificationIcon(int i) {

    }

    public void setNotificationAction(notificationAction notificationAction) {
        this.notificationAction = notificationAction;
    }


    /**
     * Stored for the next showNotification call, so set these first.
     */
    public void setupNotificationInfo(String title, String artist, Bitmap cover) {
        ntf_title = title;
        ntf_artist = artist;
        ntf_cover = cover;
    }

    /**
     * Cancels by ID only; notificationActive stays true, so later play and pause calls post the
     * notification again.
     */
    public void hideNotification() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(PLAYER_NOTIFICATION_ID);
    }

    /**
     * The notification is rebuilt on every call so the play button's icon and label follow the
     * current isPlaying state.
     */
    public void showNotification() {
        String NOTIFICATION_CHANNEL_ID = "azan_channel";
        String channelName = "اذان و مناجات";

        // The PendingIntent sent to this service when the user taps the notification body
        Intent showServiceIntent = new Intent(this, PlayerServiceExo.class);
        showServiceIntent.setAction(ACTION_BODY_CLICK);
        showServiceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // All three PendingIntents use request code 0 but differ by action, so they stay distinct;
        // FLAG_UPDATE_CURRENT refreshes an existing one and FLAG_IMMUTABLE is required from
        // Android 12.
        PendingIntent contentPendingIntent = PendingIntent.getService(this, 0, showServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Service Pause
        Intent playServiceIntent = new Intent(this, PlayerServiceExo.class);
        playServiceIntent.setAction(ACTION_PLAY_BTN);
        PendingIntent playPendingIntent = PendingIntent.getService(this, 0, playServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Service Kill
        Intent stopServiceIntent = new Intent(this, PlayerServiceExo.class);
        stopServiceIntent.setAction(ACTION_STOP_BTN);
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Shows the pause icon while playing and the play icon otherwise; the press always lands
        // in onStartCommand as ACTION_PLAY_BTN.
        int playBtnResId = isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play;
        String playBtnText = isPlaying() ? "مکث" : "پش";

        ComponentName mediaButtonReceiver = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);
        // The MediaStyle token comes from mediaSession created in onCreate, so media buttons
        // reach its callback.
        MediaSessionCompat ms = mediaSession;
        // The session is activated whenever the notification is shown, including after pause.
        ms.setActive(true);
        // The delete intent reuses the stop intent, so swiping the notification away stops
        // playback.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setLargeIcon(ntf_cover)
                .setSmallIcon(R.drawable.icon_black4)
                .setContentTitle(ntf_title)
                .setContentText(ntf_artist)
                .setContentIntent(contentPendingIntent)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(ms.getSessionToken()))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

                //actions
                .addAction(playBtnResId, playBtnText, playPendingIntent)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "توقف", stopPendingIntent)
                .setDeleteIntent(stopPendingIntent);

        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Channels exist only from Android O; creating the same ID again on each call leaves the
        // existing channel in place, and IMPORTANCE_LOW with no sound keeps updates silent there,
        // while PRIORITY_HIGH applies only below O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("نمایش نوتیفیکشن هنگام اذان و مناجات");
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Reusing PLAYER_NOTIFICATION_ID replaces the previous notification instead of adding one.
        notificationManager.notify(PLAYER_NOTIFICATION_ID, notification);
        notificationActive = true;
    }


    /**
     * Must be turned on before playback for play, pause and stop to manage the notification.
     */
    public void enableNotification(boolean b) {
        enableNotification = b;
    }

    /**
     * Callbacks from notification presses, invoked from onStartCommand and from stop and abandon.
     */
    public interface notificationAction {
        void notificationClicked();

        void notificationPlayPaused(boolean isPlay);

        void notificationStop();
    }


//////////////////////////Interfaces/////////////////////////

    public class MusicBinder extends Binder {
        /**
         * Returns the running instance so a client bound in the same process can call it directly.
         */
        public PlayerServiceExo getService() {
            return PlayerServiceExo.this;
        }
    }

    /**
     * Receives the playing flag and a 0 to 100 percentage from playSong and the SeekProgress loop.
     */
    public interface progressUpdaing {
        void publishUpdate(boolean isPlaying, int progress);
    }


    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            start();
        }

        @Override
        public void onPause() {
            pause();
        }

        @Override
        public void onStop() {
            stop();
        }

        @Override
        public void onSeekTo(long pos) {
            // Session seek requests arrive in milliseconds and are passed straight to the current
            // player.
            exoPlayer.seekTo((int) pos);
        }
    }


}
