/*
 * Runs a started Android service that plays one Quran or prayer audio item at a time through a
 * MediaPlayer, with a media session, a foreground media notification, audio focus handling and
 * segment skipping. Callers send action intents through the static helpers, and notification
 * buttons send the same intents; both are handled in onStartCommand, while session transport
 * controls call the same player methods directly. A LOAD builds and prepares a new player and
 * stores the title, type, speed and segment timestamps in shared fields. Play, pause, seek, speed
 * and skip then act on that player, and each change refreshes the session state and the
 * notification and broadcasts a state intent inside the app. The static instance field lets other
 * code query playback without binding.
 */
package mobi.teldavex.SayAzan.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.tools.DoaActivity;
import mobi.teldavex.SayAzan.tools.QuranActivity;

public class QuranDoaPlaybackService extends Service {
    private static final String TAG = "QuranPlaybackService";

    /**
     * Intent actions understood by onStartCommand; the static helpers and the notification buttons
     * both send these.
     */
    private static final String ACTION_LOAD = "mobi.teldavex.SayAzan.playback.LOAD";
    private static final String ACTION_PLAY = "mobi.teldavex.SayAzan.playback.PLAY";
    private static final String ACTION_PAUSE = "mobi.teldavex.SayAzan.playback.PAUSE";
    private static final String ACTION_STOP = "mobi.teldavex.SayAzan.playback.STOP";
    private static final String ACTION_SEEK = "mobi.teldavex.SayAzan.playback.SEEK";
    private static final String ACTION_SPEED = "mobi.teldavex.SayAzan.playback.SPEED";
    private static final String ACTION_PREVIOUS = "mobi.teldavex.SayAzan.playback.PREVIOUS";
    private static final String ACTION_NEXT = "mobi.teldavex.SayAzan.playback.NEXT";
    private static final String ACTION_UPDATE_METADATA = "mobi.teldavex.SayAzan.playback.UPDATE_METADATA";

    /**
     * Action of the state broadcast that broadcastState sends, limited to this app's package.
     */
    private static final String STATE_ACTION = "mobi.teldavex.SayAzan.playback.STATE";

    private static final String CHANNEL_ID = "playback_v2";

    /**
     * Set in onCreate and cleared in onDestroy; every static query reads through it and treats
     * null as no service.
     */
    public static QuranDoaPlaybackService instance;

    /**
     * Handler on the main looper, used to run the post-load metadata refresh on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MediaPlayer mediaPlayer;
    public MediaSessionCompat mediaSession;
    
    /**
     * Segment start positions in milliseconds; skipTrack jumps between them, and the skip actions
     * are offered only when the list is non-empty.
     */
    public ArrayList<Integer> timestamps = new ArrayList<>();
    public Bitmap albumArt;
    /**
     * True only between onPrepared and the next releasePlayer; most player calls are guarded by
     * it, since a MediaPlayer throws IllegalStateException when it is used in the wrong state.
     */
    public boolean prepared;
    /**
     * Tracks whether startForeground has been called, so the notification is posted once and then
     * updated through notify.
     */
    public boolean isForeground;

    /**
     * URI of the current item; the post-load refresh compares against it, and startPlayer reuses
     * it to reload a finished item.
     */
    public String mediaUri = "";

    public android.media.AudioManager audioManager;
    public android.media.AudioFocusRequest focusRequest;
    /**
     * Set from the result of each focus request in startPlayer; abandonAudioFocus does nothing
     * while it is false.
     */
    public boolean hasAudioFocus;
    /**
     * Set on a transient focus loss while playing, so that a later focus gain restarts playback.
     */
    public boolean resumeAfterFocusLoss;
    /**
     * True while the volume is lowered to 0.2 for a duck; playing again or regaining focus
     * restores full volume first.
     */
    public boolean ducked;
    // One listener instance, so abandoning focus matches the earlier request
    private final android.media.AudioManager.OnAudioFocusChangeListener focusChangeListener = this::onAudioFocusChange;
    
    /**
     * Set in onPrepared and cleared by a new load or a stop, but not by releasePlayer, so it can
     * stay true after a completion or an error.
     */
    public boolean ready = false;
    /** Set when the item played to its end; the player is then released until the next play or load. */
    public boolean completed;
    public String mediaId = "";
    public String mediaType = "";
    public String title = "";
    public String artist = "";
    /**
     * Always positive: LOAD and setPlaybackSpeed replace zero or negative values with 1.
     */
    public float playbackSpeed = 1.0f;

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; all control goes through intents and the
        // media session.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Publishing the instance first lets the static queries see this service before any
        // command arrives.
        instance = this;
        audioManager = (android.media.AudioManager) getSystemService(Context.AUDIO_SERVICE);
        createNotificationChannel();

        mediaSession = new MediaSessionCompat(this, "SayAzanPlayback");
        mediaSession.setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                        MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
        );

        // Session controls from headsets, the lock screen or other controllers go to the same
        // methods that the intent actions use, so both paths behave the same.
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                startPlayer();
            }

            @Override
            public void onPause() {
                pausePlayer(true);
            }

            @Override
            public void onStop() {
                stopPlayer();
            }

            @Override
            public void onSkipToPrevious() {
                skipTrack(false);
            }

            @Override
            public void onSkipToNext() {
                skipTrack(true);
            }

            @Override
            public void onSeekTo(long pos) {
                // The long position is cast to int, matching the millisecond ints that MediaPlayer
                // uses.
                seekPlayer((int) pos);
            }
        }, null);

        mediaSession.setActive(true);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService must call startForeground soon after, so
        // this runs before the intent is even read; a failure is only logged and the command is
        // still handled.
        if (!isForeground) {
            try {
                startForegroundIfNeeded();
            } catch (Exception e) {
                Log.e(TAG, "Unable to start foreground service", e);
            }
        }

        // A sticky restart can deliver a null intent; there is nothing to do then except keep the
        // service alive.
        if (intent == null) {
            return START_STICKY;
        }

        String action = intent.getAction();
        if (ACTION_LOAD.equals(action)) {
            String safeMediaId = intent.getStringExtra("MEDIA_ID");
            String safeUri = intent.getStringExtra("URI");
            String safeTitle = intent.getStringExtra("TITLE");
            String safeArtist = intent.getStringExtra("ARTIST");
            String safeType = intent.getStringExtra("TYPE");
            int safeStartPosition = intent.getIntExtra("START_POSITION", 0);
            float safeSpeed = intent.getFloatExtra("SPEED", 1f);
            boolean autoPlay = intent.getBooleanExtra("AUTOPLAY", false);
            ArrayList<Integer> extraTimestamps = intent.getIntegerArrayListExtra("EXTRA_TIMESTAMPS");
            // A missing extra becomes an empty list, so skipTrack and updatePlaybackState never
            // see null from a load.
            timestamps = (extraTimestamps != null) ? extraTimestamps : new ArrayList<>();
            updatePlaybackState();
            ready = false;
            completed = false;

            // The previous player is released before any new field is set, so no old player
            // survives a new load.
            releasePlayer();

            mediaId = safeMediaId != null ? safeMediaId : "";
            mediaType = safeType != null ? safeType : "";
            title = safeTitle != null ? safeTitle : "";
            artist = safeArtist != null ? safeArtist : "";
            // Example: a SPEED extra of 0 or -1.5 is stored as 1.0.
            playbackSpeed = safeSpeed > 0f ? safeSpeed : 1f;

            // The parsed number is not used
            try {
                Integer.parseInt(mediaId.replaceAll("[^0-9]", ""));
            } catch (Exception ignored) {}
            
            prepared = false;

            // With no URI the player stays released, so the broadcast reports position 0, duration
            // 0 and not playing; mediaUri keeps its earlier value.
            if (safeUri == null || safeUri.isEmpty()) {
                broadcastState();
                return START_STICKY;
            }
            
            mediaUri = safeUri;
            albumArt = null;

            try {
                mediaPlayer = new MediaPlayer();
                // Audio attributes mark the stream as spoken media; the builder exists only from
                // Lollipop on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mediaPlayer.setAudioAttributes(new android.media.AudioAttributes.Builder()
                            .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                            .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build());
                }
                mediaPlayer.setDataSource(this, android.net.Uri.parse(safeUri));
                // Completion releases the player and hands on a COMPLETED broadcast.
                mediaPlayer.setOnCompletionListener(new adapter.PlaybackCompletionListener(this, 3));
                // On a player error the player is freed and listeners are told; returning true
                // marks the error as handled, so MediaPlayer does not also call the completion
                // listener.
                mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    releasePlayer();
                    updatePlaybackState();
                    broadcastState();
                    return true;
                });
                mediaPlayer.setOnPreparedListener(mp -> {
                    prepared = true;
                    ready = true;
                    // The start position is clamped to the duration, e.g. 90000 with a 60000 ms
                    // item seeks to 60000; 0 or less skips the seek.
                    if (safeStartPosition > 0) {
                        try {
                            mp.seekTo(Math.max(0, Math.min(safeStartPosition, mp.getDuration())));
                        } catch (IllegalStateException ignored) {}
                    }
                    // Speed is applied only after preparation because setPlaybackSpeed does
                    // nothing to an unprepared player.
                    setPlaybackSpeed(playbackSpeed);
                    updateMetadata();
                    updatePlaybackState();
                    broadcastState();
                    // Only startLoad sets AUTOPLAY, and it always sets it to true; a LOAD intent
                    // without the extra only prepares the item.
                    if (autoPlay) {
                        startPlayer();
                    }
                });
                // Synchronous prepare on the calling thread; any failure lands in the catch below,
                // which releases the player and reports the empty state.
                mediaPlayer.prepare();
                
                // Refresh metadata on the main thread while this item is still the current one
                new Thread(() -> mainHandler.post(() -> {
                    // If another LOAD has set a different URI by the time this runs, the refresh
                    // is skipped so it cannot report on a replaced item.
                    if (safeUri.equals(mediaUri)) {
                        updateMetadata();
                        updatePlaybackState();
                        broadcastState();
                    }
                })).start();
            } catch (Exception e) {
                releasePlayer();
                updatePlaybackState();
                broadcastState();
            }
        } else if (ACTION_PLAY.equals(action)) {
            startPlayer();
        } else if (ACTION_PAUSE.equals(action)) {
            pausePlayer(true);
        } else if (ACTION_STOP.equals(action)) {
            stopPlayer();
        } else if (ACTION_SEEK.equals(action)) {
            seekPlayer(intent.getIntExtra("POSITION", 0));
        } else if (ACTION_SPEED.equals(action)) {
            setPlaybackSpeed(intent.getFloatExtra("SPEED", 1f));
        } else if (ACTION_UPDATE_METADATA.equals(action)) {
            // Missing title or artist extras become empty strings, so the display fallbacks in
            // updateMetadata and buildNotification apply.
            title = intent.getStringExtra("TITLE");
            artist = intent.getStringExtra("ARTIST");
            if (title == null) title = "";
            if (artist == null || artist.isEmpty()) artist = "";
            updateMetadata();
            broadcastState();
        } else if (ACTION_PREVIOUS.equals(action)) {
            skipTrack(false);
        } else if (ACTION_NEXT.equals(action)) {
            skipTrack(true);
        }

        return START_STICKY;
    }

    /**
     * Moves one segment back or forward from the segment that holds the playback position; without
     * a prepared player or timestamps it does nothing.
     */
    public final void skipTrack(boolean forward) {
        if (mediaPlayer == null || !prepared) return;
        if (timestamps == null || timestamps.isEmpty()) return;

        int currentPos = mediaPlayer.getCurrentPosition();
        int currentAyahIndex = 0;

        // The scan from the end picks the highest index whose start is at or before the position,
        // which is the current segment when the list is in ascending order; a position before the
        // first start leaves index 0.
        for (int i = timestamps.size() - 1; i >= 0; i--) {
            if (timestamps.get(i) <= currentPos) {
                currentAyahIndex = i;
                break;
            }
        }

        int targetAyahIndex;
        // Example with timestamps [0, 5000, 12000] and position 7000: the current index is 1, so
        // forward seeks to 12000 and back seeks to 0; forward from the last segment seeks to its
        // own start.
        if (forward) {
            targetAyahIndex = Math.min(currentAyahIndex + 1, timestamps.size() - 1);
        } else {
            targetAyahIndex = Math.max(currentAyahIndex - 1, 0);
        }

        int targetPos = timestamps.get(targetAyahIndex);
        seekPlayer(targetPos);
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // Only the base class runs here, so removing the task does not stop playback.
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public final void onDestroy() {
        // Teardown order: player first, then focus, then the session, and the instance last so
        // static queries report stopped only after cleanup.
        releasePlayer();
        abandonAudioFocus();
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
        instance = null;
        super.onDestroy();
    }

    public static boolean isRunning() {
        return instance != null;
    }

    /**
     * Ready means a load reached onPrepared; it does not mean a player still exists.
     */
    public static boolean isReady() {
        return instance != null && instance.ready;
    }

    /** Loaded but not playing. */
    public static boolean isPaused() {
        return isReady() && !isPlaying();
    }

    public static boolean isPlaying() {
        try {
            // All three guards are needed: no service, no player or a player not yet prepared each
            // count as not playing, and a player in a bad state throws, which also counts as not
            // playing.
            return instance != null && instance.mediaPlayer != null && instance.prepared && instance.mediaPlayer.isPlaying();
        } catch (IllegalStateException ignored) {
            return false;
        }
    }

    /**
     * Returns milliseconds, or 0 whenever there is no prepared player.
     */
    public static int getCurrentPosition() {
        try {
            return instance != null && instance.mediaPlayer != null && instance.prepared ? instance.mediaPlayer.getCurrentPosition() : 0;
        } catch (IllegalStateException ignored) {
            return 0;
        }
    }

    public static int getDuration() {
        try {
            return instance != null && instance.mediaPlayer != null && instance.prepared ? instance.mediaPlayer.getDuration() : 0;
        } catch (IllegalStateException ignored) {
            return 0;
        }
    }


    /**
     * Always asks for autoplay; null title and artist are sent as empty strings, while a null ID,
     * URI or type is sent as is and handled by the LOAD branch.
     */
    public static void startLoad(Context context, String mediaId, String uri, String title, String artist, String type, int startPosition, float speed, ArrayList<Integer> times) {
        Intent intent = new Intent(context, QuranDoaPlaybackService.class)
                .setAction(ACTION_LOAD)
                .putExtra("MEDIA_ID", mediaId)
                .putExtra("URI", uri)
                .putExtra("TITLE", title != null ? title : "")
                .putExtra("ARTIST", artist != null ? artist : "")
                .putExtra("TYPE", type)
                .putExtra("START_POSITION", startPosition)
                .putExtra("SPEED", speed)
                .putExtra("AUTOPLAY", true)
                .putIntegerArrayListExtra("EXTRA_TIMESTAMPS", times);
        // Each helper goes through this method, so a command also starts the service if it is not
        // running.
        startServiceSafely(context, intent);
    }

    public static void sendPlay(Context context) {
        startServiceSafely(context, new Intent(context, QuranDoaPlaybackService.class).setAction(ACTION_PLAY));
    }

    public static void sendPause(Context context) {
        startServiceSafely(context, new Intent(context, QuranDoaPlaybackService.class).setAction(ACTION_PAUSE));
    }

    public static void sendStop(Context context) {
        startServiceSafely(context, new Intent(context, QuranDoaPlaybackService.class).setAction(ACTION_STOP));
    }

    public static void sendSeek(int position, Context context) {
        startServiceSafely(context, new Intent(context, QuranDoaPlaybackService.class)
                .setAction(ACTION_SEEK)
                .putExtra("POSITION", position));
    }

    public static void sendSpeed(float speed, Context context) {
        startServiceSafely(context, new Intent(context, QuranDoaPlaybackService.class)
                .setAction(ACTION_SPEED)
                .putExtra("SPEED", speed));
    }

    /**
     * The application context keeps the start independent of the caller's lifetime; from Oreo the
     * foreground start is needed to start the service from the background, and onStartCommand then
     * calls startForeground.
     */
    public static void startServiceSafely(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(appContext, intent);
        } else {
            appContext.startService(intent);
        }
    }

    /**
     * The same notification ID is passed to later notify calls, so those replace this notification
     * rather than adding new ones.
     */
    public final void startForegroundIfNeeded() {
        if (isForeground) return;
        Notification notification = buildNotification();
        // From Android Q the media playback foreground type is passed; older versions take only
        // the ID and notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(4711, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(4711, notification);
        }
        isForeground = true;
    }

    private void createNotificationChannel() {
        // Notification channels exist only from Oreo; older versions post without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        // Low importance together with no sound, no vibration and no badge keeps the playback
        // notification silent.
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "پخش قرآن و دعا",
                NotificationManager.IMPORTANCE_LOW
        );
        channel.setDescription("کنترل پخش صوت قرآن و دعا");
        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.setShowBadge(false);
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    public final void updateMetadata() {
        if (mediaSession == null) return;
        // An empty title shows the fixed fallback title; the same fallback is used in
        // buildNotification.
        String displayTitle = title != null && !title.isEmpty() ? title : "Sample Audio©";
        String displayArtist = artist != null && !artist.isEmpty() ? artist : "";

        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, displayTitle)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, displayTitle)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, displayArtist)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, displayArtist)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, "Sample Audio©")
                .putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, "Sample Audio©")
                .putString(MediaMetadataCompat.METADATA_KEY_WRITER, "Sample Audio©")
                .putString(MediaMetadataCompat.METADATA_KEY_COMPOSER, "Sample Audio©")
                .putString(MediaMetadataCompat.METADATA_KEY_GENRE, "Sample Audio©")
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDuration())
                .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, 1)
                .putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, 1);

        if (albumArt != null && !albumArt.isRecycled()) {
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, albumArt);
        }

        mediaSession.setMetadata(builder.build());
        // While in the foreground the notification is rebuilt so it shows the new title, artist
        // and art.
        if (isForeground) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.notify(4711, buildNotification());
            }
        }
    }

    public final void updatePlaybackState() {
        if (mediaSession == null) return;

        int state;
        // State mapping: a playing player is PLAYING, a prepared but stopped player is PAUSED, and
        // anything else, including a released player after completion, is NONE.
        if (isPlaying()) state = PlaybackStateCompat.STATE_PLAYING;
        else if (prepared) state = PlaybackStateCompat.STATE_PAUSED;
        else state = PlaybackStateCompat.STATE_NONE;

        long actions = PlaybackStateCompat.ACTION_PLAY |
                PlaybackStateCompat.ACTION_PAUSE |
                PlaybackStateCompat.ACTION_PLAY_PAUSE |
                PlaybackStateCompat.ACTION_STOP |
                PlaybackStateCompat.ACTION_SEEK_TO;
                
        // Skip buttons are only advertised when there are segment timestamps for skipTrack to use.
        if (timestamps != null && !timestamps.isEmpty()) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        }

        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                .setState(state, getCurrentPosition(), playbackSpeed, SystemClock.elapsedRealtime())
                .setActions(actions)
                .build();

        mediaSession.setPlaybackState(playbackState);
        if (isForeground) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.notify(4711, buildNotification());
            }
        }
    }

    public final void startPlayer() {
        // The finished item's player was released, so play loads it again from the start.
        if (completed) {
            startLoad(this, mediaId, mediaUri, title, artist, mediaType, 0, playbackSpeed, timestamps);
            return;
        }
        if (mediaPlayer == null || !prepared) return;
        // Playing always makes sure the service is in the foreground, since an earlier stop may
        // have left it.
        startForegroundIfNeeded();

        boolean granted = true;
        if (audioManager != null) {
            int r = -1;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // The focus request is built once and kept, because abandoning focus on Oreo and
                // later needs the same request object.
                if (focusRequest == null) {
                    focusRequest = new android.media.AudioFocusRequest.Builder(android.media.AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(new android.media.AudioAttributes.Builder()
                                    .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                                    .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SPEECH)
                                    .build())
                            .setAcceptsDelayedFocusGain(false)
                            .setWillPauseWhenDucked(false)
                            .setOnAudioFocusChangeListener(this::onAudioFocusChange)
                            .build();
                }
                r = audioManager.requestAudioFocus(focusRequest);
            } else {
                r = audioManager.requestAudioFocus(focusChangeListener, android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.AUDIOFOCUS_GAIN);
            }
            granted = r == android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            hasAudioFocus = granted;
        }
        // If focus is refused, playback does not start and no state is broadcast.
        if (!granted) return;

        try {
            // Leaving a duck restores full volume before starting, so playback never resumes at
            // the lowered 0.2 level.
            if (ducked) {
                mediaPlayer.setVolume(1.0f, 1.0f);
                ducked = false;
            }
            mediaPlayer.start();
            updatePlaybackState();
            broadcastState();
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Permanent loss pauses and gives up focus; a transient loss pauses but keeps focus registered
     * and remembers whether it was playing; a duckable loss lowers the volume; a gain restores
     * volume and resumes if a transient loss paused it.
     */
    public final void onAudioFocusChange(int change) {
        if (change == android.media.AudioManager.AUDIOFOCUS_GAIN) {
            hasAudioFocus = true;
            if (ducked && mediaPlayer != null) {
                try { mediaPlayer.setVolume(1.0f, 1.0f); } catch (Exception ignored) {}
                ducked = false;
            }
            if (resumeAfterFocusLoss) {
                resumeAfterFocusLoss = false;
                startPlayer();
            }
        } else if (change == android.media.AudioManager.AUDIOFOCUS_LOSS) {
            resumeAfterFocusLoss = false;
            pausePlayer(true);
        } else if (change == android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // Read before pausing, because after the pause isPlaying is false.
            resumeAfterFocusLoss = isPlaying();
            // Focus is kept here so the later focus gain callback still arrives and can resume
            // playback.
            pausePlayer(false);
        } else if (change == android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            if (mediaPlayer != null && prepared) {
                try { mediaPlayer.setVolume(0.2f, 0.2f); ducked = true; } catch (Exception ignored) {}
            }
        }
    }

    public final void abandonAudioFocus() {
        if (audioManager == null || !hasAudioFocus) return;
        // From Oreo focus is abandoned with the stored request; older versions and a missing
        // request use the shared listener.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        } else {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
        hasAudioFocus = false;
    }

    /**
     * The flag only decides whether audio focus is given up; state updates and the broadcast
     * happen in both cases.
     */
    public final void pausePlayer(boolean shouldBroadcast) {
        try {
            // Pausing an already paused or unprepared player is skipped, so repeated pause
            // commands are harmless.
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException ignored) {
        }
        if (shouldBroadcast) {
            abandonAudioFocus();
        }
        updatePlaybackState();
        broadcastState();
    }

    /**
     * Stop frees the player and focus, deactivates the session and removes the notification before
     * stopSelf; the session itself is released later in onDestroy.
     */
    public final void stopPlayer() {
        releasePlayer();
        abandonAudioFocus();
        ready = false;
        if (mediaSession != null) {
            mediaSession.setActive(false);
        }
        if (isForeground) {
            // From Nougat the flag constant is used; older versions take the boolean that also
            // removes the notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE);
            } else {
                stopForeground(true);
            }
            isForeground = false;
        }
        broadcastState();
        stopSelf();
    }

    /**
     * Each step has its own try, so a failing stop, for example on a player that was never
     * prepared, does not skip reset and release.
     */
    public final void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            try {
                mediaPlayer.reset();
            } catch (Exception ignored) {
            }
            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
        }
        // The field and the prepared flag are cleared even when there was no player, leaving a
        // state every guard treats as empty.
        mediaPlayer = null;
        prepared = false;
    }

    public final void seekPlayer(int positionMs) {
        try {
            if (mediaPlayer != null && prepared) {
                // Example: with a 60000 ms duration, 90000 seeks to 60000 and -5 seeks to 0.
                int safePosition = Math.max(0, Math.min(positionMs, mediaPlayer.getDuration()));
                mediaPlayer.seekTo(safePosition);
                updatePlaybackState();
                broadcastState();
            }
        } catch (IllegalStateException ignored) {
        }
    }

    public final void setPlaybackSpeed(float speed) {
        // The stored speed changes even without a prepared player, so a later onPrepared applies
        // it.
        playbackSpeed = speed > 0f ? speed : 1f;
        try {
            // Playback parameters exist only from Marshmallow; on older versions only the stored
            // and reported speed changes.
            if (mediaPlayer != null && prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(playbackSpeed));
            }
        } catch (Exception ignored) {
        }
        updatePlaybackState();
        broadcastState();
    }

    public final Notification buildNotification() {
        boolean playing = isPlaying();

        Intent openIntent;
        // Only the type QURAN opens the Quran screen; any other type, including an empty one,
        // opens the prayer screen.
        if ("QURAN".equals(mediaType)) {
            openIntent = new Intent(this, QuranActivity.class);
        } else {
            openIntent = new Intent(this, DoaActivity.class);
        }
        
        // The media ID is passed under the TONE extra, and the clear-top and single-top flags
        // reuse an open screen instead of stacking a new one.
        openIntent.putExtra("TONE", mediaId);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        PendingIntent contentIntent = PendingIntent.getActivity(
                this,
                9001,
                openIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT
        );

        PendingIntent prevAction = createActionIntent(101, ACTION_PREVIOUS);
        // The middle button sends pause while playing and play otherwise, so it matches the state
        // at build time; each rebuild through notify refreshes it.
        PendingIntent playPauseAction = createActionIntent(9002, playing ? ACTION_PAUSE : ACTION_PLAY);
        PendingIntent nextAction = createActionIntent(102, ACTION_NEXT);
        PendingIntent stopAction = createActionIntent(9003, ACTION_STOP);

        String t = title != null && !title.isEmpty() ? title : "Sample Audio©";
        String a = artist != null && !artist.isEmpty() ? artist : "";

        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle()
        .setMediaSession(mediaSession.getSessionToken())
        .setShowActionsInCompactView(0, 1, 2);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(t)
                .setContentText(a)
                .setSubText("Sample Audio©")
                .setContentIntent(contentIntent)
                .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
                .setShowWhen(false)
                .setLargeIcon(albumArt)
                .setOngoing(playing)
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(R.drawable.ic_skip_previous, "بند قبلی", prevAction)
                .addAction(playing ? R.drawable.icons_pause_white : R.drawable.icons_play_white , playing ? "توقف" : "پخش", playPauseAction)
                .addAction(R.drawable.ic_skip_next, "بند بعدی", nextAction)
                .addAction(R.drawable.ic_close, "بستن", stopAction)
                .setStyle(style);

        return builder.build();
    }

    /**
     * Builds a pending intent that delivers the action to this service's onStartCommand, where it
     * is handled like any other command.
     */
    public final PendingIntent createActionIntent(int requestCode, String action) {
        Intent intent = new Intent(this, QuranDoaPlaybackService.class).setAction(action);
        return PendingIntent.getService(
                this,
                requestCode,
                intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT
        );
    }


    /**
     * Sent after each state change; position and duration are 0 and playing is false whenever no
     * prepared player exists.
     */
    public final void broadcastState() {
        Intent intent = new Intent(STATE_ACTION)
                .setPackage(getPackageName())
                .putExtra("MEDIA_ID", mediaId)
                .putExtra("TYPE", mediaType)
                .putExtra("TITLE", title)
                .putExtra("ARTIST", artist)
                .putExtra("POSITION", getCurrentPosition())
                .putExtra("DURATION", getDuration())
                .putExtra("PLAYING", isPlaying());
        sendBroadcast(intent);
    }
}
