/*
 * Routes every broadcast to the branch chosen by kind, with target holding the object that branch
 * acts on. kind and target come from the constructor or the public fields, and onReceive casts
 * target to the type its kind expects, so a mismatched pair fails with ClassCastException when a
 * broadcast arrives. Some branches only forward to a ReceiverRegistration, a network tracker or a
 * host's handler. The rest read the intent's action and extras to drive a connectivity-triggered
 * sync, volume-key handling in PlaybackService, and playback state in DoaActivity and
 * QuranActivity. register() is the only registration done here and fits only the Firebase sync
 * kind.
 */
package app.async;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;

import actions.ReceiverHost;
import app.azan.AppUtils;
import app.spinner.PersianTypefaceSpan;
import app.support.ValueHolder;
import app.ui2.NotificationHelper;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.AzanFullScreenActivity;
import mobi.teldavex.SayAzan.azan.PlayerFullScreenActivity;
import mobi.teldavex.SayAzan.services.PlaybackService;
import mobi.teldavex.SayAzan.services.QuranDoaPlaybackService;
import mobi.teldavex.SayAzan.tools.DoaActivity;
import mobi.teldavex.SayAzan.tools.QuranActivity;
import mobi.teldavex.SayAzan.tools.BackgroundTintHelper;
import mobi.teldavex.alarmclock.AlarmFullScreenActivity;
import network.NetworkStateTracker;
import network.NetworkTypeListener;
import de.QuranVerse;
import sync.SyncTask;

public final class SignalReceiver extends BroadcastReceiver {

    public static final int KIND_NONE = 0;
    private static final int KIND_INTENT_SENDER = 1;
    private static final int KIND_GLIDE_CONNECTIVITY = 2;
    private static final int KIND_HANDLER_POST = 3;
    private static final int KIND_NETWORK = 4;
    private static final int KIND_FIREBASE_SYNC = 5;
    private static final int KIND_AZAN_STOP = 6;
    private static final int KIND_PLAYER_STOP = 7;
    private static final int KIND_VOLUME = 8;
    private static final int KIND_DOA_STATE = 9;
    private static final int KIND_QURAN_STATE = 10;
    /**
     * Must stay consistent with target's runtime type; any value outside 0 to 10 reaches the
     * default branch, which expects an AlarmFullScreenActivity.
     */
    public int kind;
    /**
     * The Firebase sync branch sets this to null once it has run, after which that branch ignores
     * further broadcasts.
     */
    public Object target;

    public SignalReceiver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public SignalReceiver(ReceiverHost host) {
        this(host, KIND_HANDLER_POST);
    }

    public SignalReceiver(NetworkStateTracker tracker) {
        this(tracker, KIND_NETWORK);
    }

    public SignalReceiver(SyncTask syncTask) {
        this.kind = KIND_FIREBASE_SYNC;
        this.target = syncTask;
    }

    /**
     * Registers for connectivity changes on the SyncTask's context, so it only works when target
     * is a SyncTask; the line is logged only when the FirebaseMessaging tag is loggable at debug
     * level (3).
     */
    public final void register() {
        if (Log.isLoggable("FirebaseMessaging", 3) || ((Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", 3)) ? true : false)) {
            Log.d("FirebaseMessaging", "Connectivity change received registered");
        }
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        ((SyncTask) target).getContext().registerReceiver(this, intentFilter);
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            // Kind 0 is the receiver that ReceiverRegistration.start() creates; every broadcast it
            // gets is passed on without looking at the intent.
            case KIND_NONE:
                ((ReceiverRegistration) target).onStateChanged();
                return;
            case KIND_INTENT_SENDER:
                // Fires the sender with result code 0 and no extras; a SendIntentException is
                // swallowed.
                try {
                    ((IntentSender) target).sendIntent(context, 0, null, null, null);
                    return;
                } catch (IntentSender.SendIntentException unused) {
                    return;
                }
            case KIND_GLIDE_CONNECTIVITY: {
                com.bumptech.glide.manager.w_2 monitor = (com.bumptech.glide.manager.w_2) target;
                com.bumptech.glide.manager.v_2 task = new com.bumptech.glide.manager.v_2(monitor, 2);
                com.bumptech.glide.manager.w_2.g.execute(task);
                return;
            }
            case KIND_HANDLER_POST: {
                ReceiverHost host = (ReceiverHost) target;
                // Only posts to host.handler, so the work runs later on that handler's thread
                // rather than inside onReceive.
                host.handler.post(new androidx.activity.b_2(host, 12));
                return;
            }
            case KIND_NETWORK: {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                // Map the active network to a network type code; 0 when it can't be read
                int networkType;
                detect:
                {
                    networkType = 0;
                    if (connectivityManager == null) {
                        break detect;
                    }
                    NetworkInfo networkInfo;
                    try {
                        networkInfo = connectivityManager.getActiveNetworkInfo();
                    } catch (SecurityException e) {
                        break detect;
                    }
                    // No active network, or one that is not connected, gives 1, which is kept
                    // apart from 0, the code for a state that could not be read at all.
                    if (networkInfo == null || !networkInfo.isConnected()) {
                        networkType = 1;
                        break detect;
                    }
                    // Non-mobile types map straight to a code: 1 gives 2, 6 gives 5, 9 gives 7,
                    // and any type other than 0, 4 or 5 gives 8; only types 0, 4 and 5 reach the
                    // subtype table.
                    int type = networkInfo.getType();
                    if (type == 1) {
                        networkType = 2;
                        break detect;
                    }
                    if (type == 6) {
                        networkType = 5;
                        break detect;
                    }
                    if (type == 9) {
                        networkType = 7;
                        break detect;
                    }
                    if (type != 0 && type != 4 && type != 5) {
                        networkType = 8;
                        break detect;
                    }
                    // The subtype refines those types; for example, subtype 13 gives 5, 18 gives
                    // 2, 20 gives 9 from API 29 and 0 below it, and an unlisted subtype such as 16
                    // gives 6.
                    switch (networkInfo.getSubtype()) {
                        case 1:
                        case 2:
                            networkType = 3;
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 14:
                        case 15:
                        case 17:
                            networkType = 4;
                            break;
                        case 13:
                            networkType = 5;
                            break;
                        case 18:
                            networkType = 2;
                            break;
                        case 20:
                            networkType = Build.VERSION.SDK_INT >= 29 ? 9 : 0;
                            break;
                        default:
                            networkType = 6;
                            break;
                    }
                }
                int sdkInt = Build.VERSION.SDK_INT;
                // From API 29, a code of 5 is not reported directly. A NetworkTypeListener is
                // registered with the telephony service using mask 1 below API 31 or 1048576 from
                // 31, then removed with mask 0, and the branch returns without calling
                // updateNetworkType. Any RuntimeException on this path, including one from a null
                // telephony service, falls through to the plain update.
                if (sdkInt >= 29 && networkType == 5) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        NetworkTypeListener listener = new NetworkTypeListener((NetworkStateTracker) target);
                        if (sdkInt < 31) {
                            telephonyManager.listen(listener, 1);
                        } else {
                            telephonyManager.listen(listener, 1048576);
                        }
                        telephonyManager.listen(listener, 0);
                        return;
                    } catch (RuntimeException e) {
                    }
                }
                // Every other outcome, including 0 and 1, is passed straight to the tracker.
                NetworkStateTracker.updateNetworkType(networkType, (NetworkStateTracker) target);
                return;
            }
            case KIND_FIREBASE_SYNC:
                SyncTask syncTask = (SyncTask) target;
                // Waits until the task reports a connection; a null target means the sync has
                // already run, so the broadcast is ignored.
                if (syncTask != null && syncTask.isDeviceConnected()) {
                    if (Log.isLoggable("FirebaseMessaging", 3) || (Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", 3))) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
                    }
                    // Passes the task to FirebaseMessaging.b with 0L, then unregisters and drops
                    // target, so the sync starts at most once per registration.
                    FirebaseMessaging.b((SyncTask) target, 0L);
                    ((SyncTask) target).getContext().unregisterReceiver(this);
                    target = null;
                    return;
                }
                return;
            case KIND_AZAN_STOP:
                // Finishes the azan screen only for its stop action; any other action reaching
                // this receiver is ignored.
                String azanAction = intent.getAction();
                intent.getAction();
                if ("mobi.teldavex.SayAzan.action.AZAN_STOPPED_SIGNAL".equals(azanAction)) {
                    ((AzanFullScreenActivity) target).finish();
                    return;
                }
                return;
            case KIND_PLAYER_STOP:
                if ("mobi.teldavex.SayAzan.player.action.PLAYER_STOPPED_SIGNAL".equals(intent.getAction())) {
                    intent.getAction();
                    ((PlayerFullScreenActivity) target).finishPlayer();
                    return;
                }
                return;
            case KIND_VOLUME:
                // Reacts only to volume changes on stream type 3; a null intent, another action or
                // another stream is ignored.
                if (intent != null && "android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == 3) {
                    // Missing extras fall back to the service's last recorded volume for the
                    // previous value and to the live stream volume for the new one.
                    int previousVolume = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", ((PlaybackService) target).currentVolume);
                    int newVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", ((PlaybackService) target).audioManager.getStreamVolume(3));
                    PlaybackService playbackService = (PlaybackService) target;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // A change to the volume the service set itself within 3 s is not a user action.
                    // The match is cleared so one broadcast consumes it only once.
                    boolean programmatic = playbackService.volumeTarget == newVolume
                            && uptimeMillis - playbackService.lastVolumeChangeTime <= 3000;
                    if (programmatic) {
                        playbackService.volumeTarget = -1;
                    }
                    ((PlaybackService) target).currentVolume = newVolume;
                    // currentVolume was updated just above even for programmatic changes, so the
                    // fallback previous value stays current whichever way this returns.
                    if (programmatic) {
                        Log.i("PlaybackService", "Ignoring delayed programmatic volume broadcast: volume=".concat(String.valueOf(newVolume)));
                        return;
                    }
                    // Only a change that was not programmatic gets here, and it cancels any ramp
                    // in progress.
                    if (((PlaybackService) target).rampingVolume) {
                        ((PlaybackService) target).cancelVolumeRamp();
                    }
                    // Volume-up or unchanged volume clears volumeRampOffset, which here holds the
                    // time of the last volume-down press, so an up press between two downs breaks
                    // the pair.
                    if (newVolume >= previousVolume) {
                        ((PlaybackService) target).volumeRampOffset = 0L;
                        return;
                    }
                    // Two volume-down presses within 500 ms
                    long lastPressTime = ((PlaybackService) target).volumeRampOffset;
                    // For example, downs at uptime 10000 and 10400 ms are 400 ms apart, so
                    // playback stops; a second down at 10600 would be 600 ms apart and would just
                    // record 10600 as the new first press.
                    if (lastPressTime > 0 && uptimeMillis - lastPressTime <= 500) {
                        ((PlaybackService) target).stopPlayback();
                        return;
                    } else {
                        ((PlaybackService) target).volumeRampOffset = uptimeMillis;
                        return;
                    }
                }
                return;
            case KIND_DOA_STATE:
                if (intent == null) {
                    return;
                }
                String doaAction = intent.getAction();
                // COMPLETED counts only when its MEDIA_ID equals the activity's tone; tone must be
                // non-null, since equals is called on it.
                boolean doaCompleted = "mobi.teldavex.SayAzan.playback.COMPLETED".equals(doaAction);
                Object doaActivity = this.target;
                if (doaCompleted) {
                    if (((DoaActivity) doaActivity).tone.equals(intent.getStringExtra("MEDIA_ID"))) {
                        ((DoaActivity) this.target).showPaused();
                        return;
                    }
                    return;
                }
                if ("mobi.teldavex.SayAzan.playback.STATE".equals(doaAction)) {
                    String mediaId = intent.getStringExtra("MEDIA_ID");
                    // A STATE broadcast without MEDIA_ID is treated as addressed to this activity,
                    // and one for another media id is ignored.
                    if (mediaId == null || mediaId.equals(((DoaActivity) this.target).tone)) {
                        boolean playing = intent.getBooleanExtra("PLAYING", false);
                        int position = intent.getIntExtra("POSITION", 0);
                        int duration = intent.getIntExtra("DURATION", 0);
                        if (playing) {
                            ((DoaActivity) doaActivity).showPlaying();
                        } else if (QuranDoaPlaybackService.isPaused()) {
                            ((DoaActivity) this.target).showPaused();
                        } else {
                            ((DoaActivity) this.target).showStopped();
                        }
                        // Progress is left alone while paused or when duration is 0 or less. Both
                        // values are cut to whole seconds before dividing: position 90500 ms and
                        // duration 180000 ms give 90 / 180 * 100 = 50.
                        if (duration <= 0 || QuranDoaPlaybackService.isPaused()) {
                            return;
                        }
                        ((DoaActivity) this.target).seekBar.setProgress(duration > 0 ? (int) ((double) (position / 1000) / (double) (duration / 1000) * 100.0d) : 0);
                        DoaActivity.updateProgress((DoaActivity) this.target);
                        return;
                    }
                    return;
                }
                return;
            case KIND_QURAN_STATE:
                if (intent == null) {
                    return;
                }
                String quranAction = intent.getAction();
                boolean quranCompleted = "mobi.teldavex.SayAzan.playback.COMPLETED".equals(quranAction);
                Object quranActivity = this.target;
                // As in the Doa branch, COMPLETED is acted on only for the current toneName; a
                // null toneName or a different id is ignored.
                if (quranCompleted) {
                    String mediaId = intent.getStringExtra("MEDIA_ID");
                    String currentTone = ((QuranActivity) quranActivity).toneName;
                    if (currentTone != null && currentTone.equals(mediaId)) {
                        QuranActivity activity = (QuranActivity) this.target;
                        // Checked before fileReady, so stop-after-section with repeatMode 1 ends
                        // playback even when the file was not marked ready.
                        if (activity.stopAfterSection && activity.repeatMode == 1) {
                            activity.stopPlayback();
                            return;
                        }
                        // Advancing needs fileReady 1; any other value leaves the activity as it
                        // is.
                        if (activity.fileReady == 1) {
                            // Move on to the next surah
                            activity.handler.removeCallbacksAndMessages(null);
                            // The bookmark lives in static NotificationHelper fields, so the
                            // change is visible outside this activity. Surah 114 is the last one:
                            // for example, finishing 5 moves to 6 with aye 1, but finishing 114
                            // calls stopPlayback.
                            int surah = NotificationHelper.bookmarkSurah;
                            if (surah < 114) {
                                int nextSurah = surah + 1;
                                NotificationHelper.bookmarkSurah = nextSurah;
                                NotificationHelper.bookmarkAye = 1;
                                String nextTone = android.support.v4.media.session.f_2.a("forooghi", nextSurah);
                                String nextPath = activity.getApplicationInfo().dataDir + File.separatorChar + nextTone + ".mp3";
                                // If the next surah's .mp3 already exists in the app data
                                // directory, openSurah takes over the whole switch and nothing
                                // below runs.
                                if (new File(nextPath).exists()) {
                                    activity.openSurah(nextSurah, true);
                                    return;
                                }
                                // Otherwise the state is reset here. This covers the play index,
                                // toneName, an audioPath built from the DOWNLOAD_URL preference
                                // (falling back to Alarmio.DOWNLOAD_URL), bookmark index 0, and
                                // the verse list reloaded through AppUtils.loadSurah, whose return
                                // value becomes surahTitle.
                                activity.lastPlayedIndex = -1;
                                activity.toneName = android.support.v4.media.session.f_2.a("forooghi", nextSurah);
                                activity.audioPath = android.support.v4.media.session.g_2.b(new StringBuilder().append(Alarmio.prefs.getString("DOWNLOAD_URL", Alarmio.DOWNLOAD_URL)), activity.toneName, ".mp3");
                                NotificationHelper.bookmarkSurah = nextSurah;
                                NotificationHelper.bookmarkAye = 1;
                                NotificationHelper.savedIndex = 0;
                                activity.verses.clear();
                                activity.surahTitle = AppUtils.loadSurah(activity.toneName, activity.verses);
                                activity.adapter.notifyDataSetChanged();
                                activity.listView.post(new BackgroundTintHelper(activity, 0));
                                ((TextView) activity.findViewById(R.id.txtToolbarTitle)).setText(activity.surahTitle + " (" + nextSurah + ")");
                                activity.setPanelVisible(R.id.panSeek, false);
                                String tonePath = android.support.v4.media.session.g_2.b(new StringBuilder(activity.getApplicationInfo().dataDir).append(File.separatorChar), activity.toneName, ".mp3");
                                // The local file is checked again under the new toneName, and the
                                // audio is prepared directly when it is there.
                                if (new File(tonePath).exists()) {
                                    activity.prepareAudio(activity.toneName, true);
                                    return;
                                }
                                // With no local copy, fileReady drops to 0 and the play button and
                                // panels switch to download mode before downloadQuran runs, with a
                                // ValueHolder carrying the activity and nextSurah. surahNames is
                                // indexed from zero, so surah 6 reads index 5.
                                activity.fileReady = 0;
                                activity.playFab.setImageResource(R.drawable.ic_file_download);
                                activity.playFab.setContentDescription("دانلود");
                                activity.setPanelVisible(R.id.panDownload, true);
                                PersianTypefaceSpan.showShortToast("در حال دانلود سوره " + QuranVerse.surahNames[nextSurah - 1]);
                                activity.downloadQuran(activity.audioPath, android.support.v4.media.session.g_2.b(new StringBuilder(), activity.toneName, ".mp3"), new ValueHolder(activity, nextSurah));
                                return;
                            }
                            activity.stopPlayback();
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Uses the same MEDIA_ID filtering and button logic as the Doa branch, with
                // toneName as the current id.
                if ("mobi.teldavex.SayAzan.playback.STATE".equals(quranAction)) {
                    String mediaId = intent.getStringExtra("MEDIA_ID");
                    if (mediaId == null || mediaId.equals(((QuranActivity) this.target).toneName)) {
                        boolean playing = intent.getBooleanExtra("PLAYING", false);
                        int position = intent.getIntExtra("POSITION", 0);
                        int duration = intent.getIntExtra("DURATION", 0);
                        if (playing) {
                            ((QuranActivity) quranActivity).showPauseButton();
                        } else if (QuranDoaPlaybackService.isPaused()) {
                            ((QuranActivity) this.target).showPlayButton();
                        } else {
                            ((QuranActivity) this.target).resetPlayButton();
                        }
                        if (duration <= 0 || QuranDoaPlaybackService.isPaused()) {
                            return;
                        }
                        // Whole seconds again: 65999 ms and 130000 ms give 65 / 130 * 100 = 50.
                        long positionSeconds = position / 1000L;
                        long durationSeconds = duration / 1000L;
                        ((QuranActivity) this.target).seekBar.setProgress(Double.valueOf((double) positionSeconds / (double) durationSeconds * 100.0d).intValue());
                        ((QuranActivity) this.target).updatePlaybackPosition();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Any kind not matched above lands here, and the alarm is dismissed only for the
                // reliable-alarm dismiss action.
                if (intent != null && "mobi.example.SayAzan.action.RELIABLE_ALARM_DISMISS".equals(intent.getAction())) {
                    ((AlarmFullScreenActivity) target).dismissAlarm();
                    return;
                }
                return;
        }
    }
}
