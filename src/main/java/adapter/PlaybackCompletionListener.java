/*
 * One MediaPlayer completion listener that runs one of five cleanups chosen by kind, each for a
 * different owner. Case 0 forwards to a z1_2 call. Cases 1 and 2 give up audio focus through a
 * PlayerService and then close the azan screen or the player screen. Case 3 marks a
 * QuranDoaPlaybackService as finished and publishes that. The default resets a recording preview's
 * progress bar. Each branch casts owner without checking, so it must match the kind.
 */
package adapter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;


import com.adivery.sdk.z1_2;

import java.util.ArrayList;

import app.ui2.ShomarClickListener;
import app.ui2.NotificationHelper;
import androidx.core.app.ServiceCompat;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.azan.AzanActivity;
import mobi.teldavex.SayAzan.azan.PlayerActivity;
import mobi.teldavex.SayAzan.services.PlayerService;
import mobi.teldavex.SayAzan.services.QuranDoaPlaybackService;
import mobi.teldavex.alarmclock.AlarmSettingActivity;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final Object owner;

    /**
     * owner is kept as Object; the kind passed here decides which type onCompletion casts it to,
     * and a mismatch throws ClassCastException there.
     */
    public PlaybackCompletionListener(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0:
                z1_2.a((z1_2) this.owner, mediaPlayer);
                return;
            case 1:
                ShomarClickListener activityServiceConnection = (ShomarClickListener) this.owner;
                AzanActivity azanActivity = (AzanActivity) activityServiceConnection.activity;
                PlayerService playerService2 = azanActivity.playerService;
                // Audio focus is given up with the service as listener, and resumeOnFocus is
                // cleared with it.
                playerService2.audioManager.abandonAudioFocus(playerService2);
                playerService2.resumeOnFocus = false;
                // The notification is cancelled and the UI told of the stop only when the service
                // is in the foreground and play was requested; otherwise both steps are skipped.
                if (playerService2.foregroundActive && playerService2.playRequested) {
                    playerService2.cancelNotification();
                    playerService2.ui.onStopped();
                }
                // The azan screen closes first. The check below reads ENABLE_PLAYER_AFTER_<index>,
                // which defaults to defaultDayFlags[index][5], and
                // PLAYER_AFTER_<index>_DAY_<weekday>, which defaults to true. Example: alarm 2 on
                // weekday 3 reads ENABLE_PLAYER_AFTER_2 and PLAYER_AFTER_2_DAY_3.
                azanActivity.stopAzanAndFinish();
                // Open the player afterwards only when it is enabled for this alarm and for today.
                if (Alarmio.prefs.getBoolean("ENABLE_PLAYER_AFTER_" + azanActivity.alarmIndex,
                        NotificationHelper.defaultDayFlags[azanActivity.alarmIndex][5])
                        && Alarmio.prefs.getBoolean("PLAYER_AFTER_" + azanActivity.alarmIndex + "_DAY_"
                        + Alarmio.calendar.weekday, true)) {
                    Intent intent = new Intent(azanActivity, PlayerActivity.class);
                    intent.putExtra("ALARM_INDEX", azanActivity.alarmIndex);
                    intent.putExtra("CALL_MODE", 1);
                    azanActivity.startActivity(intent);
                }
                return;
            case 2:
                ShomarClickListener activityServiceConnection2 = (ShomarClickListener) this.owner;
                // This branch takes the service from the static PlayerActivity.playerService;
                // owner only supplies the activity to finish. The same focus, flag and conditional
                // stop steps as case 1 follow.
                PlayerService playerService3 = PlayerActivity.playerService;
                playerService3.audioManager.abandonAudioFocus(playerService3);
                playerService3.resumeOnFocus = false;
                if (playerService3.foregroundActive && playerService3.playRequested) {
                    playerService3.cancelNotification();
                    playerService3.ui.onStopped();
                }
                ((PlayerActivity) activityServiceConnection2.activity).restoreAndFinish();
                return;
            case 3:
                QuranDoaPlaybackService quranDoaPlaybackService = (QuranDoaPlaybackService) this.owner;
                // The id and type are read before releasePlayer and are sent at the end as the
                // MEDIA_ID and TYPE extras.
                String str = quranDoaPlaybackService.mediaId;
                String str2 = quranDoaPlaybackService.mediaType;
                // The live service runs no progress ticker to stop.
                quranDoaPlaybackService.completed = true;
                quranDoaPlaybackService.releasePlayer();
                if (quranDoaPlaybackService.isForeground) {
                    // From API 24 ServiceCompat.stopForeground is used. Older releases call
                    // stopForeground(true), which also removes the notification.
                    if (Build.VERSION.SDK_INT >= 24) {
                        ServiceCompat.stopForeground(quranDoaPlaybackService, ServiceCompat.STOP_FOREGROUND_REMOVE);
                    } else {
                        quranDoaPlaybackService.stopForeground(true);
                    }
                    // isForeground is cleared only inside this branch, after the stop, so the stop
                    // runs only while the flag is set.
                    quranDoaPlaybackService.isForeground = false;
                }
                MediaSessionCompat mVar = quranDoaPlaybackService.mediaSession;
                // With no session, no playback state is published; when present, the state is
                // stamped with elapsedRealtime at position 0.
                if (mVar != null) {
                    mVar.setPlaybackState(new PlaybackStateCompat.Builder().setActions(5L).setState(1, 0L, 1.0f, SystemClock.elapsedRealtime()).build());
                }
                quranDoaPlaybackService.broadcastState();
                // setPackage limits the completion broadcast to this app's own package.
                quranDoaPlaybackService.sendBroadcast(new Intent("mobi.teldavex.SayAzan.playback.COMPLETED").setPackage(quranDoaPlaybackService.getPackageName()).putExtra("MEDIA_ID", str).putExtra("TYPE", str2));
                return;
            default:
                AlarmSettingActivity alarmSettingActivity = (AlarmSettingActivity) this.owner;
                // Progress ticks are stopped before the bar is reset to 0, so a pending tick
                // cannot move it again.
                alarmSettingActivity.handler.removeCallbacks(alarmSettingActivity.tickListener);
                alarmSettingActivity.recordProgressBar.setProgress(0);
                // The play icon is shown again and the stop icon hidden.
                alarmSettingActivity.playRecImage.setVisibility(View.VISIBLE);
                alarmSettingActivity.stopPlayRecImage.setVisibility(View.GONE);
                return;
        }
    }
}
