/*
 * Plays the audio for one tasbih count: an optional tick, the spoken count and the current zekr's
 * own sound, queued and played one after another. playSound stops whatever is still playing,
 * builds the queue and adds it to the shared activeMediaPlayers list. playMediaPlayersSequentially
 * then starts each player from the previous one's completion callback and runs onComplete at the
 * end. stop() and each new playSound release every tracked player, so a new count cuts off the old
 * one.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.G;
import mobi.teldavex.SayAzan.M;
import mobi.teldavex.SayAzan.R;

import teldavex.NumberClass;

public class TasbihAudioHelper {

    /**
     * Players created but not yet finished or released, shared by the playback chain, completion
     * callbacks and stop(); compound checks and edits on it take its lock explicitly.
     */
    private final List<MediaPlayer> activeMediaPlayers = Collections.synchronizedList(new ArrayList<>());

    public void stop() {
        stopActiveMediaPlayers();
    }

    public void playSound(Context context, boolean forceSound, Tasbih tasbih, Runnable onComplete) {
        // With no tasbih nothing is queued, but the callback still runs so a caller waiting on it
        // can continue.
        if (tasbih == null) {
            if (onComplete != null) onComplete.run();
            return;
        }
        // Stopping first means quick successive counts interrupt each other instead of
        // overlapping.
        stopActiveMediaPlayers();

        List<MediaPlayer> mediaPlayerList = new ArrayList<>();
        List<Integer> audioStreams = new ArrayList<>();

        int currentTasbihCount = tasbih.getCurrentZekr().getCurrentCount();
        // The preference is an index into PeriodTasbihStepValues, not the step itself; stored 0
        // selects the array's first value. The tick plays when the count is a multiple of that
        // value, which includes count 0.
        int tickStep = context.getResources().getIntArray(R.array.PeriodTasbihStepValues)[Alarmio.preferences.getInt("TASBIH_TICK_STEP", 0)];
        if (Alarmio.preferences.getBoolean("ZEKR_TICK", true) && currentTasbihCount % tickStep == 0) {
            MediaPlayer mp = M.createMediaPlayerFromResource("tick");
            if (mp != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mp.setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build());
                } else {
                    mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                }
                mp.setOnCompletionListener(MediaPlayer::release);
                mediaPlayerList.add(mp);
                audioStreams.add(AudioManager.STREAM_NOTIFICATION);
            }
        }

        int voiceStep = context.getResources().getIntArray(R.array.PeriodTasbihStepValues)[Alarmio.preferences.getInt("TASBIH_VOICE_STEP", 5)];
        // Unlike the tick, count 0 is never spoken.
        if (Alarmio.preferences.getBoolean("ZEKR_VOICE", true) && currentTasbihCount != 0 && currentTasbihCount % voiceStep == 0) {
            // Only the last three digits are voiced: 1234 gives triCount 234, so hundreds 2, tens
            // 3, ones 4. CalcNumber returns semicolon-separated names, each turned into one player
            // that is queued in order.
            int triCount = currentTasbihCount % 1000;
            int hundreds = triCount / 100;
            int tens = (triCount / 10) % 10;
            int ones = triCount % 10;
            for (String rawResourceName : NumberClass.CalcNumber(hundreds, tens, ones).split(";")) {
                int locQariId = Alarmio.preferences.getInt("NARRATOR_TASBIH", 0);
                MediaPlayer mp = M.createMediaPlayerFromResource(
                        G.getNarratorString(locQariId) + "r" + rawResourceName);
                if (mp != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mp.setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build());
                    } else {
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    }
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayerList.add(mp);
                    audioStreams.add(AudioManager.STREAM_MUSIC);
                }
            }
        }

        // forceSound plays the zekr's sound even when the ZEKR_SOUND preference is off, which it
        // is by default.
        if (forceSound || Alarmio.preferences.getBoolean("ZEKR_SOUND", false)) {
            Zekr zekr = tasbih.getCurrentZekr();
            if (zekr != null && zekr.getSoundResourceUri() != null) {
                MediaPlayer mp = M.createMediaPlayerFromResource(zekr.getSoundResourceUri().toString());
                if (mp != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mp.setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build());
                    } else {
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    }
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayerList.add(mp);
                    audioStreams.add(AudioManager.STREAM_MUSIC);
                }
            }
        }

        // Tracking the whole queue before playback lets stop() release players that have not
        // started yet.
        activeMediaPlayers.addAll(mediaPlayerList);
        playMediaPlayersSequentially(context, mediaPlayerList, audioStreams, 0, onComplete);
    }

    /**
     * Recursive: currentIndex walks the list, each player's completion or failure to start moves
     * to the next, and going past the end runs onComplete.
     */
    private void playMediaPlayersSequentially(Context context, final List<MediaPlayer> playerList, final List<Integer> audioStreamList, final int currentIndex, final Runnable onComplete) {
        if (currentIndex >= playerList.size()) {
            if (onComplete != null) onComplete.run();
            return;
        }
        final MediaPlayer mp = playerList.get(currentIndex);
        // A player is tracked until it completes, so stop() can release it.
        synchronized (activeMediaPlayers) {
            // playSound already added these players, so the check avoids tracking one twice.
            if (!activeMediaPlayers.contains(mp)) {
                activeMediaPlayers.add(mp);
            }
        }
        // Replaces any earlier listener; the finished player is untracked and released before the
        // chain advances.
        mp.setOnCompletionListener(mediaPlayer -> {
            synchronized (activeMediaPlayers) {
                activeMediaPlayers.remove(mediaPlayer);
            }
            try { mediaPlayer.release(); } catch (Exception ignored) {}
            playMediaPlayersSequentially(context, playerList, audioStreamList, currentIndex + 1, onComplete);
        });
        try {
            mp.start();
        } catch (IllegalStateException e) {
            try { mp.release(); } catch (Exception ignored) {}
            synchronized (activeMediaPlayers) {
                activeMediaPlayers.remove(mp);
            }
            playMediaPlayersSequentially(context, playerList, audioStreamList, currentIndex + 1, onComplete);
        }
    }

    private void stopActiveMediaPlayers() {
        synchronized (activeMediaPlayers) {
            // Iterates a copy and ignores each player's exceptions so that one failing release
            // does not stop the rest from being released.
            for (MediaPlayer mp : new ArrayList<>(activeMediaPlayers)) {
                try {
                    if (mp != null && mp.isPlaying()) mp.stop();
                    if (mp != null) mp.release();
                } catch (Exception ignored) {}
            }
            activeMediaPlayers.clear();
        }
    }
}
