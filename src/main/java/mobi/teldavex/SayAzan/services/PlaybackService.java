/*
 * Runs Azan and player/reminder audio as a foreground service. onStartCommand maps each action
 * intent to stopPlayback, pausePlayback, resumePlayback or cancelVolumeRamp; for START it decides
 * whether to replace the current MediaPlayer, builds the notification title and subtitle, enters
 * foreground mode and prepares a new player asynchronously. Azan playback (playbackType 1) uses
 * resolvedUri, azanAlarmIndex and notification id 1461; any other type uses currentUri,
 * playerAlarmIndex, callMode and id 2201. MediaSession callbacks reach the same pause, resume,
 * seek and stop methods, which keep prepared/released, audio focus, session state and the
 * notification in step. The stream volume is snapshotted into savedVolume when a session starts
 * and restored on stop, replacement and destroy; ramps are posted as FadeStepper steps on
 * volumeRampHandler.
 */
package mobi.teldavex.SayAzan.services;

import compat.ForegroundStarter;
import compat.ForegroundStopper;
import androidx.core.app.NotificationCompat;

import options.ReceiverCompat;

import ae.AzanRepository;
import app.async.SignalReceiver;
import app.azan.AppUtils;
import app.azan.helper.AzanFileResolver;
import app.azan.helper.AzanHelper;
import azan.ui.PlaylistCatalog;
import azan.ui.RecitationCatalog;
import azan.ui.Track;
import de.PrayerDay;
import de.QuranVerse;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import audio.AudioFocusHelper;

import androidx.media.app.NotificationCompat.MediaStyle;

import playback.AudioFocusHandler;
import playback.AzanPreparedListener;
import playback.PlaybackBinder;
import playback.PlaybackCompletionListener;
import playback.PlaybackErrorListener;
import playback.PlaybackProgressTicker;
import playback.PlaybackCallback;
import playback.PlaybackPreparedListener;
import playback.ProgressListener;
import playback.FadeStepper;

import java.util.ArrayList;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.AzanFullScreenActivity;
import mobi.teldavex.SayAzan.azan.PlayerFullScreenActivity;

/**
 * Foreground audio service for Azan and reminder playback.
 *
 * Lifecycle:
 * - ACTION_START: start or replace current playback with the provided type/URI.
 * - ACTION_STOP: stop and release the player, abandon audio focus, restore
 *   the stream volume that was active before playback, and stop foreground mode.
 */
public class PlaybackService extends Service {


    /**
     * Playback type for the player/reminder path. isAzanPlayback treats 1 as Azan, and
     * onStartCommand sends every other value down the player branch.
     */
    public static final int TYPE_NONE = 0;

    /**
     * Returned from onBind for every bind request; it is created with a reference to this service.
     */
    public final PlaybackBinder binder = new PlaybackBinder(this);

    /*
     * MediaPlayer runs on the main Looper.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Created in onCreate and released in onDestroy; updatePlaybackState and updateMetadata push
     * the current player's state and labels into it.
     */
    public MediaSessionCompat mediaSession;
    /**
     * Checked before calls that need a prepared MediaPlayer: start, seek, position and duration.
     * releasePlayer and both start paths reset it to false before a new prepareAsync.
     */
    public boolean prepared = false;
    /**
     * Set true by releasePlayer and false just before a new player is prepared. While true,
     * isPlaying, isPlayingType, seekTo and reportProgress treat the player as gone.
     */
    public boolean released = false;

    /**
     * 1 marks Azan playback. stopPlayback does not reset it, so the stop broadcast there is chosen
     * by the type of the last started playback.
     */
    public int playbackType = TYPE_NONE;
    /**
     * URI of the player path. onStartCommand compares it with the incoming URI to decide whether a
     * START replaces the running player or keeps it.
     */
    public String currentUri;
    /**
     * URI of the Azan path, resolved from azanAlarmIndex. updateMetadata reads artwork from it
     * while Azan is playing.
     */
    public String resolvedUri;

    // Notification metadata
    public String notificationTitle = "";
    /**
     * Used as notification content text and as the MediaSession artist and display subtitle; it is
     * reset to empty at the start of each player START.
     */
    public String notificationSubtitle = "";
    /**
     * Also suffixes the pref keys read by applyModeVolume and selects the prayer name in the
     * player title.
     */
    public int playerAlarmIndex = 0; // For notification content intent
    /**
     * Used as the subtitle in call modes 5 and 6 when non-empty; a missing extra becomes an empty
     * string.
     */
    public String reminderTitle = ""; // For notification info
    /**
     * Appended to the title in call mode 5.
     */
    public String contentTitle = ""; // For notification info
    /**
     * Selects the title prefix in onStartCommand and the pref keys and ramp setting in
     * applyModeVolume.
     */
    public int callMode = 0; // For notification info

    // Services/Handlers
    public AudioManager audioManager;
    /**
     * Registered for volume-change broadcasts in onCreate and unregistered in onDestroy.
     */
    public SignalReceiver volumeChangeReceiver;
    /**
     * Bound to the main looper; cancelPendingCallbacks removes delayedStopRunnable from this
     * handler.
     */
    public Handler mainHandler;
    /**
     * Kept separate for ramp steps, so cancelVolumeRamp can clear every pending step with
     * removeCallbacksAndMessages without touching the other handlers.
     */
    public Handler volumeRampHandler;
    /**
     * On versions before Android 8, this same listener is passed both to the request call and to
     * the abandon call.
     */
    public AudioFocusHandler audioFocusListener;
    /**
     * Built on the first request and then reused, so abandonAudioFocus hands back the same request
     * object.
     */
    public AudioFocusRequest audioFocusRequest;
    /**
     * abandonAudioFocus clears this flag, together with resumeAfterFocus, even when audioManager
     * is null.
     */
    public boolean audioFocusHeld = false;
    public boolean resumeAfterFocus = false;
    public boolean ducked = false;
    /**
     * Stream level read in onCreate and then updated by every applyStreamVolume call.
     */
    public int currentVolume = -1;
    /**
     * True from the start of a ramp until cancelVolumeRamp clears it.
     */
    public boolean rampingVolume;
    /**
     * Level most recently requested by applyStreamVolume, or -1 when that call asked for the level
     * already set.
     */
    public int volumeTarget = -1;
    /**
     * uptimeMillis of the last applyStreamVolume call.
     */
    public long lastVolumeChangeTime;
    /**
     * Reset to 0 by every applyStreamVolume call.
     */
    public long volumeRampOffset;
    /**
     * Also forms the Azan volume and ramp pref keys, and offsets the request codes of the Azan
     * notification's PendingIntents.
     */
    public int azanAlarmIndex = 0;
    /**
     * Stream-volume snapshot for the current session. -1 means no snapshot, so the next start
     * takes one; restoreSavedVolume applies it and sets it back to -1.
     */
    public int savedVolume = -1;
    /**
     * Read from the START extra. When true, both notification builders use the low-importance
     * channel and attach no full-screen intent.
     */
    public boolean suppressFullScreenIntent;


    // Progress reporting
    public final Handler progressHandler = new Handler();
    /**
     * These two are PlaybackProgressTicker instances told apart only by their second argument.
     * resumePlayback posts progressRunnable on progressHandler, and cancelPendingCallbacks removes
     * both runnables.
     */
    public final PlaybackProgressTicker progressRunnable = new PlaybackProgressTicker(this, 0);
    public final PlaybackProgressTicker delayedStopRunnable = new PlaybackProgressTicker(this, 1);
    /**
     * Receives clamped position and duration from reportProgress; nothing is reported while it is
     * null.
     */
    public ProgressListener progressListener;
    /**
     * Told about playing/stopped changes through updateSessionState.
     */
    public PlaybackCallback stateListener;


    /**
     * Returns the file name of the URI's last path segment without its extension.
     */
    public static String fileKeyFromUri(String uri) {
        // Empty input, and a URI with no last segment, both give an empty key; the player path
        // turns an empty key into a generic title.
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        try {
            String lastPathSegment = Uri.parse(uri).getLastPathSegment();
            if (TextUtils.isEmpty(lastPathSegment)) {
                return "";
            }
            // Only the last dot counts, and a leading dot is kept. For example, .../track.v2.mp3
            // gives track.v2, .../.nomedia gives .nomedia and .../track gives track.
            int dotIndex = lastPathSegment.lastIndexOf(".");
            return dotIndex > 0 ? lastPathSegment.substring(0, dotIndex) : lastPathSegment;
        } catch (Exception e) {
            // Any parse failure is logged and returned as an empty key, so callers do not have to
            // handle an exception.
            Log.w("PlaybackService", "Could not extract file key from URI: " + uri, e);
            return "";
        }
    }

    /**
     * Every bind receives the same binder field; binding itself starts no playback.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Sets up the audio manager, main-looper handlers, volume receiver, focus listener and
     * MediaSession. cancelPendingCallbacks, the volume methods and the focus methods rely on these
     * fields having been set here.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Initial reading; applyStreamVolume keeps it current afterwards.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mainHandler = new Handler(Looper.getMainLooper());
        volumeRampHandler = new Handler(Looper.getMainLooper());


        volumeChangeReceiver = new SignalReceiver(this, 8);
        IntentFilter volumeFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        // On Android 13 and later registration goes through ReceiverCompat; older versions use
        // plain registerReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.register(this, volumeChangeReceiver, volumeFilter);
        } else {
            registerReceiver(volumeChangeReceiver, volumeFilter);
        }

        audioFocusListener = new AudioFocusHandler(this, 3);


        // Create MediaSession for media controls
        mediaSession = new MediaSessionCompat(this, "SayAzanMediaSession");
        // These flags let the session receive media buttons and transport controls. The callback
        // maps them to the same resume, pause, stop and seek methods that the action intents use.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                resumePlayback();
            }

            @Override
            public void onPause() {
                pausePlayback();
            }

            @Override
            public void onStop() {
                stopPlayback();
            }

            @Override
            public void onSeekTo(long pos) {
                // The long position is narrowed to int; seekTo then clamps it to the track
                // duration.
                seekTo((int) pos);
            }
        }, null);
        mediaSession.setActive(true);

        // Set initial state
        updatePlaybackState(false);

        // Channels must exist before the first notification is built; onStartCommand creates them
        // again before each start.
        createNotificationChannels();
    }

    /**
     * Pending ticks and ramp steps are removed first, so none of them runs against a released
     * player. The receiver, player, audio focus and saved volume are handled next, and the
     * MediaSession is released last.
     */
    @Override
    public final void onDestroy() {
        cancelPendingCallbacks();
        if (progressHandler != null) progressHandler.removeCallbacksAndMessages(null);
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
        if (volumeRampHandler != null) volumeRampHandler.removeCallbacksAndMessages(null);
        if (volumeChangeReceiver != null) {
            // Nulling the field after unregistering means a repeated teardown here skips the
            // unregister.
            unregisterReceiver(volumeChangeReceiver);
            volumeChangeReceiver = null;
        }
        releasePlayer();
        abandonAudioFocus();
        restoreSavedVolume();
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
        super.onDestroy();
    }

    /**
     * Every path returns START_NOT_STICKY, so the system does not restart the service with a null
     * intent after killing it.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or action does nothing.
        if (intent == null || intent.getAction() == null) return START_NOT_STICKY;

        String action = intent.getAction();
        // Control actions are checked before START. Each acts on the current player and returns
        // without changing the playback type or the URIs.
        if ("mobi.teldavex.SayAzan.playback.action.STOP_VOLUME_RAMP".equals(action)) {
            cancelVolumeRamp();
            return START_NOT_STICKY;
        }
        // The notifications' delete intent sends this action, so swiping a notification away stops
        // playback just as the stop button does.
        if ("mobi.teldavex.SayAzan.playback.action.NOTIFICATION_DISMISSED".equals(action)) {
            stopPlayback();
            return START_NOT_STICKY;
        }

        if ("mobi.teldavex.SayAzan.playback.action.STOP".equals(action)) {
            stopPlayback();
            return START_NOT_STICKY;
        }

        if ("mobi.teldavex.SayAzan.playback.action.PAUSE".equals(action)) {
            pausePlayback();
            return START_NOT_STICKY;
        }

        if ("mobi.teldavex.SayAzan.playback.action.RESUME".equals(action)) {
            resumePlayback();
            return START_NOT_STICKY;
        }

        // The Azan notification's play/pause button sends this action. The choice follows the
        // player's real state rather than a stored flag.
        if ("mobi.teldavex.SayAzan.playback.action.TOGGLE".equals(action)) {
            if (isPlaying()) pausePlayback();
            else resumePlayback();
            return START_NOT_STICKY;
        }

        if ("mobi.teldavex.SayAzan.playback.action.START".equals(action)) {
            // Read on every START, so a later START without the extra turns the full-screen intent
            // back on.
            suppressFullScreenIntent = intent.getBooleanExtra("extra_suppress_full_screen_intent", false);
            int type = intent.getIntExtra("PLAYBACK_TYPE", TYPE_NONE);
            boolean shouldReplace = false;

            // The replace decision only matters when a player exists. A different type always
            // replaces; the same type 0 replaces only for a new non-empty URI; the same type 1
            // always replaces; any other matching type keeps the player here.
            if (mediaPlayer != null) {
                if (playbackType != type) {
                    shouldReplace = true;
                } else {
                    // Playback type is the same, compare URI for player playback
                    if (type == TYPE_NONE) {
                        // The URI is resolved as in the player branch below, so the comparison
                        // uses the URI that would actually play. For example, a START with no URI
                        // for alarm 2, mode 0 compares AzanHelper.getSoundUri(this, 2, 0) with
                        // currentUri.
                        String newUri = intent.getStringExtra("URI");
                        if (TextUtils.isEmpty(newUri)) {
                            int alarmIndex = intent.getIntExtra("ALARM_INDEX", 0);
                            int mode = intent.getIntExtra("CALL_MODE", 0);
                            newUri = AzanHelper.getSoundUri(this, alarmIndex, mode);
                        }

                        if (!TextUtils.isEmpty(newUri) &&
                                !TextUtils.equals(currentUri, newUri)) {
                            shouldReplace = true;
                        }
                    } else if (type == 1) {
                        // Azan playback is always replaced
                        shouldReplace = true;
                    }
                }
            }

            if (shouldReplace) {
                // Clean up current state before starting new playback
                cancelPendingCallbacks();

                // The stop signal names the playback being replaced, not the new one. Previous
                // types other than 0 and 1 send no signal.
                int previousType = playbackType;
                if (previousType == TYPE_NONE) {
                    Intent stopIntent = new Intent("mobi.teldavex.SayAzan.player.action.PLAYER_STOPPED_SIGNAL");
                    stopIntent.setPackage(getPackageName());
                    sendBroadcast(stopIntent);
                } else if (previousType == 1) {
                    Intent stopIntent = new Intent("mobi.teldavex.SayAzan.action.AZAN_STOPPED_SIGNAL");
                    stopIntent.setPackage(getPackageName());
                    sendBroadcast(stopIntent);
                }

                // restoreSavedVolume also sets savedVolume back to -1, so the new session below
                // takes a fresh snapshot.
                releasePlayer();
                abandonAudioFocus();
                restoreSavedVolume();
            }

            // Set before the isAzanPlayback check, so every later call sees the new type.
            playbackType = type;

            if (isAzanPlayback()) {
                azanAlarmIndex = intent.getIntExtra("ALARM_INDEX", 0);
                resolvedUri = AzanHelper.getAzanUri(azanAlarmIndex, this);
                // Foreground mode is still entered with the Azan notification before stopPlayback,
                // so this start shows a notification even though there is nothing to play.
                if (TextUtils.isEmpty(resolvedUri)) {
                    Log.e("PlaybackService", "Azan URI is null or empty. Stopping Azan.");
                    // On Android 10 and later ForegroundStarter enters foreground mode; older
                    // versions call startForeground directly with the same id, 1461.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ForegroundStarter.startAzan(this, buildAzanNotification());
                    } else {
                        startForeground(1461, buildAzanNotification());
                    }
                    stopPlayback();
                    return START_NOT_STICKY;
                }

                String baseAlarmName = PrayerDay.getPrayerName(azanAlarmIndex);
                String scheduleInfo = "";
                // The city name is added only when Alarmio.prefs exists; otherwise the title is
                // the prayer name alone.
                if (Alarmio.prefs != null) {
                    scheduleInfo = PrayerDay.getCityName();
                }

                if (!TextUtils.isEmpty(scheduleInfo)) {
                    notificationTitle = baseAlarmName + " به افق " + scheduleInfo;
                } else {
                    notificationTitle = baseAlarmName;
                }

                // Determine subtitle based on file option
                String fileKey = fileKeyFromUri(resolvedUri);
                // The subtitle is the path of the matching AzanRepository track, or empty when the
                // key matches nothing.
                Track option = AzanFileResolver.findTrack(new AzanRepository(), fileKey);
                notificationSubtitle = (option != null && option.path != null) ? option.path : "";
                
                // Metadata is set before the player exists, so its duration is 0 and the artwork
                // comes from resolvedUri.
                updateMetadata();
                createNotificationChannels();
                Notification startNotification = buildAzanNotification();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ForegroundStarter.startAzan(this, startNotification);
                } else {
                    startForeground(1461, startNotification);
                }

                // This cleanup runs whatever the replace check decided, so no earlier player
                // remains when the new one is created.
                cancelPendingCallbacks();
                releasePlayer();

                if (audioManager == null) {
                    Log.e("PlaybackService", "AudioManager is null. Stopping Azan.");
                    stopPlayback();
                    return START_NOT_STICKY;
                }
                if (TextUtils.isEmpty(resolvedUri)) {
                    Log.e("PlaybackService", "Azan URI is null or empty. Stopping Azan.");
                    stopPlayback();
                    return START_NOT_STICKY;
                }

                // Flags for the new player: not yet prepared and no longer released.
                prepared = false;
                released = false;

                /*
                 * Snapshot the user's stream volume once per playback session so
                 * it can be restored when playback stops.
                 */
                if (savedVolume < 0) {
                    savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }

                // The default Azan volume is three quarters of the stream maximum, using integer
                // division: with a maximum of 15 it is 45 / 4 = 11. The value is handed to
                // AzanPreparedListener.
                int azanVolume = Alarmio.prefs.getInt("AZAN_VOLOUM_LEVEL_" + azanAlarmIndex, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3 / 4);

                try {
                    // Focus is requested before the player is built. Any exception while building
                    // or preparing falls into the catch, which stops the service.
                    requestAudioFocus();

                    mediaPlayer = new MediaPlayer();
                    // A partial wake lock keeps the CPU running while the Azan plays with the
                    // screen off; the player branch sets no wake mode.
                    mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                    // Android 5 and later describe the stream with media/music AudioAttributes;
                    // older versions select STREAM_MUSIC, the stream whose volume this service
                    // adjusts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        AudioAttributes aa = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build();
                        mediaPlayer.setAudioAttributes(aa);
                    } else {
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    }
                    mediaPlayer.setDataSource(this, Uri.parse(resolvedUri));
                    mediaPlayer.setOnPreparedListener(new AzanPreparedListener(this, azanVolume));
                    mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, 1));
                    mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this, 1));
                    // prepareAsync returns at once; the listeners continue from there. They
                    // receive 1 here and 0 in the player branch, the same values playbackType uses
                    // for the two paths.
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    Log.e("PlaybackService", "Exception during Azan initialization: " + e.getMessage(), e);
                    prepared = false;
                    stopPlayback();
                }
            } else {
                // The player path reads its own extras; a missing URI falls back to
                // AzanHelper.getSoundUri for the alarm index and call mode.
                String newUri = intent.getStringExtra("URI");
                playerAlarmIndex = intent.getIntExtra("ALARM_INDEX", 0);
                callMode = intent.getIntExtra("CALL_MODE", 0);
                reminderTitle = intent.getStringExtra("REMINDER_TITLE");
                if (reminderTitle == null) reminderTitle = "";
                contentTitle = intent.getStringExtra("CONTENT_TITLE");
                if (contentTitle == null) contentTitle = "";

                if (TextUtils.isEmpty(newUri)) {
                    newUri = AzanHelper.getSoundUri(this, playerAlarmIndex, callMode);
                }

                // As in the Azan branch, foreground mode is entered with the player notification
                // (id 2201) before stopping.
                if (TextUtils.isEmpty(newUri)) {
                    Log.e("PlaybackService", "Player URI is null or empty. Stopping service.");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ForegroundStarter.startPlayer(this, buildPlayerNotification(false));
                    } else {
                        startForeground(2201, buildPlayerNotification(false));
                    }
                    stopPlayback();
                    return START_NOT_STICKY;
                }

                // Both values are computed before currentUri is overwritten. A START for the URI
                // already loaded in an existing player only refreshes the metadata and
                // notification below, and playback carries on.
                boolean isPlayerSameUri = !TextUtils.isEmpty(currentUri) && currentUri.equals(newUri);
                // This only checks that a player exists, so a paused player with the same URI is
                // also kept as it is.
                boolean wasPlayerPlaying = mediaPlayer != null;
                currentUri = newUri;

                Log.i("PlaybackService", "MEDIA_INFO input: mode=" + callMode + ", alarmIndex=" + playerAlarmIndex + ", uri=" + currentUri);

                // Reset notification metadata
                notificationTitle = "";
                notificationSubtitle = "";

                // An empty key gives the generic title below and no subtitle.
                String fileKey = fileKeyFromUri(currentUri);
                Log.i("PlaybackService", "MEDIA_INFO fileKey=" + fileKey);

                if (TextUtils.isEmpty(fileKey)) {
                    notificationTitle = "پخش صوت";
                    Log.i("PlaybackService", "MEDIA_INFO result: empty fileKey, title=" + notificationTitle);
                } else {
                    Track option = null;
                    // Only keys starting with majlesi or sound are looked up, in RecitationCatalog
                    // and PlaylistCatalog respectively; any other key leaves option null.
                    if (fileKey.startsWith("majlesi")) {
                        option = AzanFileResolver.findTrack(new RecitationCatalog(), fileKey);
                    } else if (fileKey.startsWith("sound")) {
                        option = AzanFileResolver.findTrack(new PlaylistCatalog(), fileKey);
                    }

                    Log.i("PlaybackService", "MEDIA_INFO option=" + (option == null ? "null" : option.artist));

                    // Title rules are checked in this order: mode 0 with alarm index 8, then modes
                    // 7, 6 and 5, and finally a per-mode prefix followed by the prayer name.
                    if (callMode == 0 && playerAlarmIndex == 8) {
                        notificationTitle = "یادآور نماز شب";
                    } else if (callMode == 7) {
                        notificationTitle = "قرار هشت";
                    } else if (callMode == 6) {
                        String surahName = "";
                        // QuranVerse.surahNames is read with a 1-based index, so only 1 to 114 map to a
                        // name; 0 or out-of-range values leave the title without a surah name.
                        if (playerAlarmIndex > 0 && playerAlarmIndex <= 114) {
                            surahName = QuranVerse.surahNames[playerAlarmIndex - 1];
                        }
                        notificationTitle = "یادآور تلاوت سوره" + (TextUtils.isEmpty(surahName) ? "" : " " + surahName);
                    } else if (callMode == 5) {
                        notificationTitle = "یادآور پخش" + (TextUtils.isEmpty(contentTitle) ? "" : " " + contentTitle);
                    } else {
                        // Modes 0 to 4 pick a prefix. Any other mode leaves it empty, so the title
                        // becomes a space followed by the prayer name.
                        String prefix = "";
                        switch (callMode) {
                            case 0: prefix = "یادآور قبل از"; break;
                            case 1: prefix = "مناجات بعد از پایان"; break;
                            case 2: prefix = "یادآور"; break;
                            case 3: prefix = "قرآن قبل از"; break;
                            case 4: prefix = "یادآور بعد از"; break;
                        }
                        // This branch only runs when playbackType is not 1, so the index used here
                        // is playerAlarmIndex.
                        int currentAlarmIndex = isAzanPlayback() ? azanAlarmIndex : playerAlarmIndex;
                        String alarmName = PrayerDay.getPrayerName(currentAlarmIndex);
                        notificationTitle = prefix + " " + alarmName;
                    }

                    // With no catalog match, only modes 5 and 6 get a subtitle, and only from a
                    // non-empty reminderTitle.
                    if (option == null) {
                        if ((callMode == 5 || callMode == 6) && !TextUtils.isEmpty(reminderTitle)) {
                            notificationSubtitle = reminderTitle;
                        } else {
                            notificationSubtitle = "";
                        }
                        Log.i("PlaybackService", "MEDIA_INFO result: title=" + notificationTitle + ", subtitle=" + notificationSubtitle);
                    } else {
                        // For example, artist "X" with path "Y" gives the subtitle "X (Y)" after
                        // formatting; an empty path drops the parentheses.
                        String fileTitleSuffix = TextUtils.isEmpty(option.path) ? "" : " (" + AppUtils.toPersianDigits(option.path) + ")";
                        String displayLabel = AppUtils.toPersianDigits(option.artist);
                        // Modes 5 and 6 show the reminder title even when a track matched; other
                        // modes show the formatted track label.
                        if (callMode == 5 || callMode == 6) {
                            notificationSubtitle = (!TextUtils.isEmpty(reminderTitle)) ? reminderTitle : "";
                        } else {
                            notificationSubtitle = displayLabel + fileTitleSuffix;
                        }
                        Log.i("PlaybackService", "MEDIA_INFO result: title=" + notificationTitle + ", subtitle=" + notificationSubtitle);
                    }
                }

                createNotificationChannels();
                Notification startNotification = buildPlayerNotification(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ForegroundStarter.startPlayer(this, startNotification);
                } else {
                    startForeground(2201, startNotification);
                }

                // For example, a second START with the same URI while the player exists keeps the
                // current position and only redraws the notification with the real playing state.
                if (isPlayerSameUri && wasPlayerPlaying) {
                    updateMetadata();
                    showNotification(isPlaying());
                } else {
                    String uriToPlay = currentUri;

                    cancelPendingCallbacks();
                    releasePlayer();

                    prepared = false;
                    released = false;

                    // A snapshot is taken only if none is held, so a new player started without a
                    // stop in between keeps the original snapshot.
                    if (audioManager != null && savedVolume < 0) {
                        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    }

                    // Created before the try, so if setup fails, stopPlayback in the catch still
                    // finds this player and releases it.
                    mediaPlayer = new MediaPlayer();

                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            AudioAttributes aa = new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .build();
                            mediaPlayer.setAudioAttributes(aa);
                        } else {
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        }
                        mediaPlayer.setDataSource(this, Uri.parse(uriToPlay));
                        mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(this));
                        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, 0));
                        mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this, 0));
                        // Unlike AzanPreparedListener, the prepared listener here receives no
                        // volume.
                        mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        Log.e("PlaybackService", "Exception during Player initialization: " + e.getMessage(), e);
                        prepared = false;
                        stopPlayback();
                    }
                }
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Returns true if current playback is Azan.
     */
    public final boolean isAzanPlayback() {
        // Only type 1 counts; TYPE_NONE and any other value are player playback.
        return playbackType == 1;
    }

    /**
     * Returns true if the given playback type has an active, unreleased player.
     */
    public final boolean isPlayingType(int type) {
        // Unlike isPlaying, this ignores prepared and the player's own state, so a preparing or
        // paused player of that type counts.
        return playbackType == type && mediaPlayer != null && !released;
    }

    /**
     * Returns true if current playback is playing.
     */
    public final boolean isPlaying() {
        // MediaPlayer.isPlaying throws IllegalStateException in some player states. The flags are
        // checked first, and any exception reads as not playing.
        try {
            return mediaPlayer != null && prepared && !released && mediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Full teardown for both paths. Callbacks, the player, audio focus and the saved volume are
     * handled first. Then the session and stateListener learn that playback stopped, a stop
     * broadcast for the current type goes out, and the service leaves the foreground and stops
     * itself. Because releasePlayer has already run, updatePlaybackState reports STATE_NONE.
     */
    public final void stopPlayback() {
        cancelPendingCallbacks();
        releasePlayer();
        abandonAudioFocus();

        /*
         * Restore the stream volume saved when the current playback session started.
         */
        restoreSavedVolume();

        updateSessionState(false);
        updatePlaybackState(false);

        // playbackType still holds the stopped playback's type here, and it selects the broadcast.
        if (isAzanPlayback()) {
            Intent intent = new Intent("mobi.teldavex.SayAzan.action.AZAN_STOPPED_SIGNAL");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        } else {
            Intent intent = new Intent("mobi.teldavex.SayAzan.player.action.PLAYER_STOPPED_SIGNAL");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }

        // Android 7 and later leave foreground through ForegroundStopper; older versions call
        // stopForeground(true), which also removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ForegroundStopper.stop(this);
        } else {
            stopForeground(true);
        }

        stopSelf();
    }

    /**
     * Does nothing unless the prepared player is actually playing, so repeated pause requests have
     * no effect. Cancelling callbacks stops the progress ticks and the delayed stop, and one final
     * progress report gives listeners the paused position.
     */
    public final void pausePlayback() {
        try {
            if (mediaPlayer != null && prepared && !released && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                cancelPendingCallbacks();
                updateSessionState(false);
                reportProgress();
                updatePlaybackState(false);
                
                // The Azan notification is rebuilt under id 1461 and reads isPlaying itself. The
                // player notification is told it is paused, which makes it dismissible.
                if (isAzanPlayback()) {
                    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    if (nm != null) nm.notify(1461, buildAzanNotification());
                } else {
                    showNotification(false);
                }
            }
        } catch (Exception e) {
            Log.e("PlaybackService", "Error pausing playback", e);
        }
    }

    /**
     * Releases the current player instance.
     */
    public final void releasePlayer() {
        // Listeners are detached first so that stop and reset cannot call back into the service.
        // Each step has its own try, so a failure in stop or reset does not skip release.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
            } catch (Exception ignored) {
            }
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
            mediaPlayer = null;
        }

        // The flags are set even when there was no player, so after any release every check treats
        // the player as gone.
        prepared = false;
        released = true;
    }

    /**
     * Requests transient audio focus for playback.
     */
    public final void requestAudioFocus() {
        // Requests AUDIOFOCUS_GAIN_TRANSIENT with the shared listener. The grant result is not
        // read here, and audioFocusHeld is not changed by this method.
        if (audioManager == null) return;

        // Android 8 and later use an AudioFocusRequest, built on the first call and reused
        // afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest == null) {
                audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setOnAudioFocusChangeListener(audioFocusListener)
                        .build();
            }
            audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Abandons audio focus acquired for playback.
     */
    public final void abandonAudioFocus() {
        // The flags are cleared before the null check, so they are reset even when audioManager is
        // null.
        audioFocusHeld = false;
        resumeAfterFocus = false;
        if (audioManager == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later, if focus was never requested there is no request object, and
            // nothing is abandoned.
            if (audioFocusRequest != null) {
                AudioFocusHelper.abandon(audioManager, audioFocusRequest);
            }
        } else {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Reports the current position and duration to the progress listener.
     */
    public final void reportProgress() {
        // Reports nothing without a listener or a prepared, unreleased player. Negative values,
        // such as a duration MediaPlayer cannot determine, are clamped to 0, so a stream of
        // unknown length reports (position, 0).
        if (progressListener == null || mediaPlayer == null || !prepared || released) return;
        try {
            int pos = mediaPlayer.getCurrentPosition();
            int dur = mediaPlayer.getDuration();
            if (dur < 0) dur = 0;
            if (pos < 0) pos = 0;
            progressListener.onProgress(pos, dur);
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels the progress and delayed-stop callbacks.
     */
    public final void cancelPendingCallbacks() {
        // Each runnable is removed from the handler it is posted on. mainHandler is assigned in
        // onCreate, so this call needs onCreate to have run.
        progressHandler.removeCallbacks(progressRunnable);
        mainHandler.removeCallbacks(delayedStopRunnable);
    }

    /**
     * Resumes the current playback.
     */
    public final void resumePlayback() {
        // Acts only on a prepared, unreleased player that is not already playing. Focus is
        // requested and the player gain set back to full before start. The ticker is removed
        // before it is posted, so at most one queued copy remains.
        try {
            if (mediaPlayer != null && prepared && !released && !mediaPlayer.isPlaying()) {
                requestAudioFocus();
                restorePlaybackVolume();
                mediaPlayer.start();
                progressHandler.removeCallbacks(progressRunnable);
                progressHandler.post(progressRunnable);
                updateSessionState(true);
                reportProgress();
                updatePlaybackState(true);
                
                // As in pausePlayback, the Azan notification is reposted under id 1461, and the
                // player notification goes through showNotification.
                if (isAzanPlayback()) {
                    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    if (nm != null) nm.notify(1461, buildAzanNotification());
                } else {
                    showNotification(true);
                }
            }
        } catch (Exception e) {
            Log.e("PlaybackService", "Error resuming playback", e);
        }
    }

    /**
     * Seeks the current playback to the given position.
     */
    public final void seekTo(int position) {
        // Clamped to [0, duration] when the duration is known: with a duration of 60000 ms, 75000
        // becomes 60000 and -500 becomes 0. When the duration is unknown, only the lower bound
        // applies.
        try {
            if (mediaPlayer != null && prepared && !released) {
                int duration = mediaPlayer.getDuration();
                int safePosition;
                if (duration > 0) {
                    safePosition = Math.max(0, Math.min(position, duration));
                } else {
                    safePosition = Math.max(0, position);
                }
                mediaPlayer.seekTo(safePosition);
                reportProgress();
                // The state is rebuilt from the real playing state, so the session's position
                // matches the seek.
                updatePlaybackState(isPlaying());
            }
        } catch (Exception e) {
            Log.e("PlaybackService", "Error seeking to " + position, e);
        }
    }


    /**
     * Sets the player's own gain to full on both channels; this is separate from the stream volume
     * handled by applyStreamVolume.
     */
    public final void restorePlaybackVolume() {
        try {
            if (mediaPlayer != null && !released) mediaPlayer.setVolume(1.0f, 1.0f);
        } catch (Exception e) {
            Log.e("PlaybackService", "Error restoring playback volume", e);
        }
    }


    /**
     * Stops any running ramp and clamps the target to the stream range; a target of 20 with a
     * maximum of 15 becomes 15. It then applies the target at once, or ramps up from 0 when the
     * pref INC_VOL plus azanAlarmIndex is true.
     */
    public final void setVolumeWithRamp(int targetVolume) {
        if (audioManager == null) return;
        cancelVolumeRamp();
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        targetVolume = Math.max(0, Math.min(targetVolume, max));
        boolean shouldRamp = Alarmio.prefs.getBoolean("INC_VOL" + azanAlarmIndex, false);
        if (!shouldRamp) {
            applyStreamVolume(targetVolume);
            return;
        }
        rampingVolume = true;
        // A ramp always starts from silence; FadeStepper then steps the volume up toward
        // targetVolume on the main looper.
        applyStreamVolume(0);
        final int[] steps = {0};
        // The one-element array is a mutable step counter shared with FadeStepper. The last
        // argument is 0 here and 1 in applyModeVolume.
        volumeRampHandler.post(new FadeStepper(this, steps, targetVolume, 0));
    }

    /**
     * Flag 0 changes STREAM_MUSIC without showing the system volume UI. Each call also records the
     * time and target, mirrors the level into currentVolume and resets volumeRampOffset.
     */
    public final void applyStreamVolume(int newVol) {
        if (audioManager == null) return;
        int currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // volumeTarget is -1 when the volume does not actually change, which presumably lets
        // SignalReceiver tell the service's own changes from the user's.
        volumeTarget = currentVol == newVol ? -1 : newVol;
        lastVolumeChangeTime = SystemClock.uptimeMillis();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVol, 0);
        currentVolume = newVol;
        volumeRampOffset = 0;
    }

    /**
     * Reads the target and the ramp setting from per-mode pref keys suffixed with
     * playerAlarmIndex, defaulting to three quarters of the maximum. Only mode 0 ramps by default,
     * and only for alarm index 5. Modes 1 and 7 do not ramp, and modes without a case, such as 5
     * and 6, fall back to savedVolume.
     */
    public final void applyModeVolume() {
        if (audioManager == null) return;
        cancelVolumeRamp();
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int targetVolume;
        boolean shouldRamp;
        switch (callMode) {
            case 0:
                targetVolume = Alarmio.prefs.getInt("PLAYER_VOLOUM_LEVEL_" + playerAlarmIndex, max * 3 / 4);
                shouldRamp = Alarmio.prefs.getBoolean("INC_VOL_PLAYER" + playerAlarmIndex, playerAlarmIndex == 5);
                break;
            case 1:
                targetVolume = Alarmio.prefs.getInt("PLAYER_AFTER_VOLOUM_LEVEL_" + playerAlarmIndex, max * 3 / 4);
                shouldRamp = false;
                break;
            case 2:
                targetVolume = Alarmio.prefs.getInt("PLAYER_SIMUL_VOLOUM_LEVEL_" + playerAlarmIndex, max * 3 / 4);
                shouldRamp = Alarmio.prefs.getBoolean("INC_VOL_SIMUL" + playerAlarmIndex, false);
                break;
            case 3:
                targetVolume = Alarmio.prefs.getInt("MAJLESI_VOLOUM_LEVEL_" + playerAlarmIndex, max * 3 / 4);
                shouldRamp = Alarmio.prefs.getBoolean("INC_VOL_MAJLESI" + playerAlarmIndex, false);
                break;
            case 4:
                targetVolume = Alarmio.prefs.getInt("PLAYER_AFTER2_VOLOUM_LEVEL_" + playerAlarmIndex, max * 3 / 4);
                shouldRamp = Alarmio.prefs.getBoolean("INC_VOL_PLAYER_AFTER2" + playerAlarmIndex, false);
                break;
            case 7:
                shouldRamp = false;
                // Mode 7 uses its own level while AUTO_VOL_SALAVAT_KHAS is true, which is the
                // default, and otherwise keeps the volume saved at start.
                targetVolume = Alarmio.prefs.getBoolean("AUTO_VOL_SALAVAT_KHAS", true)
                        ? Alarmio.prefs.getInt("VOL_LEVEL_SALAVAT_KHAS", max * 3 / 4)
                        : savedVolume;
                break;
            default:
                targetVolume = savedVolume;
                shouldRamp = false;
                break;
        }
        // The clamp applies to every mode, values read from prefs included.
        targetVolume = Math.max(0, Math.min(targetVolume, max));
        if (!shouldRamp) {
            applyStreamVolume(targetVolume);
            return;
        }
        rampingVolume = true;
        // As in setVolumeWithRamp, a ramp starts from silence and FadeStepper raises the volume
        // toward the target on volumeRampHandler.
        applyStreamVolume(0);
        final int[] steps = {0};
        volumeRampHandler.post(new FadeStepper(this, steps, targetVolume, 1));
    }

    /**
     * Restores and clears the snapshot taken when playback started.
     */
    public final void restoreSavedVolume() {
        // Restores only when a snapshot exists, then sets it to -1 so a second call changes
        // nothing. The ramp is cancelled afterwards in every case, so a pending ramp step cannot
        // raise the volume again after the restore.
        if (audioManager != null && savedVolume >= 0) {
            try {
                applyStreamVolume(savedVolume);
            } catch (Exception e) {
                Log.e("PlaybackService", "Error restoring volume: " + e.getMessage());
            }
            savedVolume = -1;
        }
        cancelVolumeRamp();
    }

    /**
     * Removes every pending message on volumeRampHandler, which in this service only carries ramp
     * steps.
     */
    public final void cancelVolumeRamp() {
        if (volumeRampHandler != null) volumeRampHandler.removeCallbacksAndMessages(null);
        rampingVolume = false;
    }

    /**
     * Updates the MediaSession metadata, including embedded artwork.
     */
    public final void updateMetadata() {
        // Builds title, subtitle, duration and artwork from the current fields; the duration stays
        // 0 until the player is prepared.
        if (mediaSession == null) return;

        long duration = 0;
        try {
            if (mediaPlayer != null && prepared && !released) {
                duration = mediaPlayer.getDuration();
            }
        } catch (Exception ignored) {
        }

        // Artwork is read from the URI of the active path; an empty URI goes straight to the app
        // icon.
        String artUri = isAzanPlayback() ? resolvedUri : currentUri;
        Bitmap artwork = null;

        if (TextUtils.isEmpty(artUri)) {
            artwork = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
        } else {
            android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
            try {
                retriever.setDataSource(this, Uri.parse(artUri));
                byte[] embeddedPicture = retriever.getEmbeddedPicture();
                if (embeddedPicture != null && embeddedPicture.length > 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A first decode with inJustDecodeBounds only fills outWidth and outHeight, so
                    // the sample size can be chosen before any pixels are allocated.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length, options);
                    
                    // Calculate inSampleSize
                    int reqWidth = 512;
                    int reqHeight = 512;
                    // Doubles until both sides fit within 512. For a 2000x1500 picture, 2 gives
                    // 1000x750, which is still too large, and 4 gives 500x375, so inSampleSize
                    // becomes 4.
                    int inSampleSize = 1;
                    if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
                        while ((options.outHeight / inSampleSize) > reqHeight || (options.outWidth / inSampleSize) > reqWidth) {
                            inSampleSize *= 2;
                        }
                    }
                    options.inSampleSize = inSampleSize;
                    options.inJustDecodeBounds = false;
                    
                    artwork = BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length, options);
                }
            } catch (Exception e) {
                // Any failure to read the source leaves artwork null, and the app icon is used
                // below.
                Log.w("PlaybackService", "Artwork not found: " + artUri, e);
            } finally {
                try {
                    // The retriever is released in finally, whether or not a picture was found.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            
            if (artwork == null) {
                artwork = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
            }
        }

        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, notificationTitle);
        builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, notificationTitle);
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, notificationSubtitle);
        builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, notificationSubtitle);
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
        
        if (artwork != null) {
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, artwork);
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artwork);
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, artwork);
        }

        mediaSession.setMetadata(builder.build());
    }

    /**
     * Maps the player to a session state: no player or a released player gives STATE_NONE, an
     * unprepared player STATE_BUFFERING, and otherwise PLAYING or PAUSED according to the
     * isPlaying argument.
     */
    public final void updatePlaybackState(boolean isPlaying) {
        if (mediaSession == null) return;

        // Seeking is only offered for prepared, non-Azan playback.
        long actions = (isAzanPlayback() ||
                !prepared || released) ? 519L : 775L;

        int state;
        if (mediaPlayer == null || released) {
            state = PlaybackStateCompat.STATE_NONE;
        } else if (!prepared) {
            state = PlaybackStateCompat.STATE_BUFFERING;
        } else if (isPlaying) {
            state = PlaybackStateCompat.STATE_PLAYING;
        } else {
            state = PlaybackStateCompat.STATE_PAUSED;
        }

        // The position, a rate of 1.0 and the elapsedRealtime timestamp let controllers advance
        // the position on their own while playing; a paused state reports rate 0.
        long position = 0;
        try {
            if (mediaPlayer != null && prepared && !released) {
                position = mediaPlayer.getCurrentPosition();
            }
        } catch (Exception ignored) {
        }

        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder().setActions(actions)
                .setState(state, position, isPlaying ? 1.0f : 0.0f, SystemClock.elapsedRealtime()).build();

        mediaSession.setPlaybackState(playbackState);
    }

    public final void updateSessionState(boolean active) {
        // Forwards the playing flag to stateListener, if one is set.
        if (stateListener != null) stateListener.onPlayingChanged(active);
    }

    /**
     * Reposts the player notification under id 2201, the id used for its foreground start, so it
     * replaces the foreground notification in place.
     */
    public final void showNotification(boolean isPlaying) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(2201, buildPlayerNotification(isPlaying));
        }
    }

    /**
     * Channels exist only on Android 8 and later. Both are silent, with no vibration or badge. The
     * high-importance channel is the default, and the low-importance one is used when full-screen
     * intents are suppressed. Creating a channel again with an existing id does not change the
     * importance the user set.
     */
    public final void createNotificationChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        NotificationChannel channel = new NotificationChannel(
                "azan_playback_v7",
                "اعلان اذان و یادآور",
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("اعلان پخش اذان و یادآور اوقات شرعی");
        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.setShowBadge(false);

        // The quiet channel is created only when the NotificationManager is available.
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (nm != null) {
            nm.createNotificationChannel(channel);

            NotificationChannel quietChannel = new NotificationChannel(
                    "azan_playback_quiet_v1",
                    "نمایش اذان و یادآور",
                    NotificationManager.IMPORTANCE_LOW);
            quietChannel.setDescription("نمایش اعلان اذان و یادآور اوقات شرعی");
            quietChannel.setSound(null, null);
            quietChannel.enableVibration(false);
            quietChannel.setShowBadge(false);
            nm.createNotificationChannel(quietChannel);
        }
    }

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, and on Android 6 and
     * later FLAG_IMMUTABLE keeps the intent from being changed by whoever fires it.
     */
    public static int pendingIntentFlags() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    /**
     * The content intent opens PlayerFullScreenActivity with the alarm index and call mode, and
     * request codes 3001 to 3004 keep the four PendingIntents apart. The first action switches
     * between PAUSE and RESUME according to the isPlaying argument, and it is the one shown in
     * compact view.
     */
    public final Notification buildPlayerNotification(boolean isPlaying) {
        Intent contentIntent = new Intent(this, PlayerFullScreenActivity.class);
        contentIntent.putExtra("ALARM_INDEX", playerAlarmIndex);
        contentIntent.putExtra("CALL_MODE", callMode);
        contentIntent.putExtra("extra_open_from_notification", true);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentPendingIntent = PendingIntent.getActivity(this, 3001, contentIntent, pendingIntentFlags());

        Intent stopIntent = new Intent(this, PlaybackService.class).setAction("mobi.teldavex.SayAzan.playback.action.STOP");
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 3002, stopIntent, pendingIntentFlags());

        Intent pauseIntent = new Intent(this, PlaybackService.class)
                .setAction(isPlaying ? "mobi.teldavex.SayAzan.playback.action.PAUSE" : "mobi.teldavex.SayAzan.playback.action.RESUME");
        PendingIntent pausePendingIntent = PendingIntent.getService(this, 3003, pauseIntent, pendingIntentFlags());

        int playResId = isPlaying ? R.drawable.icons_pause : R.drawable.icons_play;
        String playTitle = isPlaying ? "مکث" : "پخش";

        Intent dismissIntent = new Intent(this, PlaybackService.class).setAction("mobi.teldavex.SayAzan.playback.action.NOTIFICATION_DISMISSED");
        PendingIntent dismissPendingIntent = PendingIntent.getService(this, 3004, dismissIntent, pendingIntentFlags());

        MediaStyle style = new MediaStyle();
        style.setShowActionsInCompactView(0);

        // The channel follows suppressFullScreenIntent, so a quiet start stays low importance.
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this,
                suppressFullScreenIntent ? "azan_playback_quiet_v1" : "azan_playback_v7");
        nb.setSmallIcon(R.drawable.ic_notification);
        nb.setContentTitle(notificationTitle);
        nb.setContentText(notificationSubtitle);
        nb.setShowWhen(false);
        nb.setCategory("alarm");
        nb.setPriority(2);
        nb.setVisibility(1);
        // Ongoing only while playing, so a paused notification can be swiped away, which fires the
        // delete intent and stops playback.
        nb.setOngoing(isPlaying);
        nb.setOnlyAlertOnce(true);
        nb.setSound(null);
        nb.setVibrate(null);
        nb.setContentIntent(contentPendingIntent); // Regular tap
        nb.setFullScreenIntent(suppressFullScreenIntent ? null : contentPendingIntent, true); // and FLAG_HIGH_PRIORITY
        nb.setDeleteIntent(dismissPendingIntent);
        nb.setStyle(style);
        nb.addAction(playResId, playTitle, pausePendingIntent);
        nb.addAction(R.drawable.icons_stop, "توقف", stopPendingIntent);

        return nb.build();
    }

    /**
     * Request codes come from azanAlarmIndex, offset by 10000, 20000 and 30000 for stop, toggle
     * and dismiss, so different prayers keep separate PendingIntents; alarm 3 uses 3, 10003, 20003
     * and 30003. The button label and icon follow the live isPlaying state.
     */
    public final Notification buildAzanNotification() {
        Intent contentIntent = new Intent(this, AzanFullScreenActivity.class);
        contentIntent.putExtra("ALARM_INDEX", azanAlarmIndex);
        contentIntent.putExtra("extra_open_from_notification", true);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentPendingIntent = PendingIntent.getActivity(this, azanAlarmIndex, contentIntent, pendingIntentFlags());

        Intent stopIntent = new Intent(this, PlaybackService.class).setAction("mobi.teldavex.SayAzan.playback.action.STOP");
        PendingIntent stopPendingIntent = PendingIntent.getService(this, azanAlarmIndex + 10000, stopIntent, pendingIntentFlags());

        Intent pauseIntent = new Intent(this, PlaybackService.class).setAction("mobi.teldavex.SayAzan.playback.action.TOGGLE");
        PendingIntent togglePendingIntent = PendingIntent.getService(this, azanAlarmIndex + 20000, pauseIntent, pendingIntentFlags());

        Intent dismissIntent = new Intent(this, PlaybackService.class).setAction("mobi.teldavex.SayAzan.playback.action.NOTIFICATION_DISMISSED");
        PendingIntent dismissPendingIntent = PendingIntent.getService(this, azanAlarmIndex + 30000, dismissIntent, pendingIntentFlags());

        boolean isPlaying = isPlaying();
        int playResId = isPlaying ? R.drawable.icons_pause : R.drawable.icons_play;
        String playTitle = isPlaying ? "مکث" : "ادامه";

        NotificationCompat.Builder nb = new NotificationCompat.Builder(this,
                suppressFullScreenIntent ? "azan_playback_quiet_v1" : "azan_playback_v7");
        nb.setSmallIcon(R.drawable.ic_notification);
        nb.setContentTitle(notificationTitle);
        nb.setContentText(notificationSubtitle);
        nb.setShowWhen(false);

        MediaStyle style = new MediaStyle();
        // Action 0, the toggle button, is the one shown in compact view.
        style.setShowActionsInCompactView(0);

        nb.setCategory("alarm");
        nb.setPriority(2);
        nb.setVisibility(1);
        // As with the player notification, a paused Azan notification can be dismissed, which
        // stops playback through the delete intent.
        nb.setOngoing(isPlaying);
        nb.setOnlyAlertOnce(true);
        nb.setSound(null);
        nb.setVibrate(null);
        nb.setContentIntent(contentPendingIntent);
        nb.setFullScreenIntent(suppressFullScreenIntent ? null : contentPendingIntent, true); // and FLAG_HIGH_PRIORITY
        nb.setDeleteIntent(dismissPendingIntent);
        nb.setStyle(style);
        nb.addAction(playResId, playTitle, togglePendingIntent);
        nb.addAction(R.drawable.icons_stop, "توقف", stopPendingIntent);

        return nb.build();
    }
}
