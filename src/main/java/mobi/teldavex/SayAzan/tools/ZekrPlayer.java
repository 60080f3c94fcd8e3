/*
 * Plays the sounds for one tasbih count as a chain of MediaPlayers. playTasbih builds the list in
 * a fixed order (tick, spoken count, then zekr sound) and hands it to playSequence, which starts
 * one player. That player's AudioCompletionListener releases it and calls playSequence for the
 * next, and the final Runnable runs after the last. activePlayers holds the current chain so
 * stopAll can stop and release it, and playTasbih with a non-null tasbih calls stopAll first.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.azan.AppUtils;
import app.azan.helper.AzanHelper;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import app.ui2.NotificationHelper;

public final class ZekrPlayer {
    /**
     * Although the list is synchronized, compound steps such as check-then-add and copy-and-clear
     * still lock on it explicitly, as AudioCompletionListener does too.
     */
    public final List<MediaPlayer> activePlayers = Collections.synchronizedList(new ArrayList<>());

    /**
     * Starts player i and returns at once; list2 holds a stream type per player and is only passed
     * along. Past the end of the list it runs runnable, which may be null.
     */
    public final void playSequence(final Context context, final List list, final List list2, final int i, Runnable runnable) {
        if (i >= list.size()) {
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        final MediaPlayer mediaPlayer = (MediaPlayer) list.get(i);
        synchronized (this.activePlayers) {
            // playTasbih has already added these players, so this check keeps them from being
            // listed twice.
            if (!this.activePlayers.contains(mediaPlayer)) {
                this.activePlayers.add(mediaPlayer);
            }
        }
        mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this, context, list, list2, i, runnable));
        try {
            mediaPlayer.start();
        } catch (IllegalStateException unused) {
            try {
                mediaPlayer.release();
            } catch (Exception unused2) {
            }
            synchronized (this.activePlayers) {
                this.activePlayers.remove(mediaPlayer);
            }
            playSequence(context, list, list2, i + 1, runnable);
        }
    }

    /**
     * z forces the zekr's own sound even when ZEKR_SOUND is off. A null tasbih runs the runnable
     * at once without stopping what is playing.
     */
    public final void playTasbih(Context context, boolean z, Tasbih tasbih, TasbihActivityRunnable tasbihActivityRunnable) {
        if (tasbih == null) {
            tasbihActivityRunnable.run();
            return;
        }
        stopAll();
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        int currentCount = tasbih.getCurrentZekr().getCurrentCount();
        int[] intArray = context.getResources().getIntArray(R.array.PeriodTasbihStepValues);
        // The preferences store an index into PeriodTasbihStepValues, not the step itself.
        int tickStep = intArray[Alarmio.prefs.getInt("TASBIH_TICK_STEP", 0)];
        // A count of 0 also ticks, because 0 % step is 0, whereas the voice branch below excludes
        // 0 explicitly. Example: a step of 10 ticks at 10, 20 and 30.
        if (Alarmio.prefs.getBoolean("ZEKR_TICK", true) && currentCount % tickStep == 0) {
            final MediaPlayer createMediaPlayer = AzanHelper.createMediaPlayer("tick");
            if (createMediaPlayer != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    // Usage 5 with content type 4 is USAGE_NOTIFICATION with
                    // CONTENT_TYPE_SONIFICATION; stream 5 on older versions is
                    // STREAM_NOTIFICATION.
                    createMediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(5).setContentType(4).build());
                } else {
                    createMediaPlayer.setAudioStreamType(5);
                }
                createMediaPlayer.setOnCompletionListener(new ToneCompletionListener(1));
                arrayList.add(createMediaPlayer);
                arrayList2.add(5);
            }
        }
        int[] intArray2 = context.getResources().getIntArray(R.array.PeriodTasbihStepValues);
        int voiceStep = intArray2[Alarmio.prefs.getInt("TASBIH_VOICE_STEP", 5)];
        if (Alarmio.prefs.getBoolean("ZEKR_VOICE", true) && currentCount != 0 && currentCount % voiceStep == 0) {
            // Only the last three digits are spoken: a count of 1234 gives 234, passed as 2, 3 and
            // 4. Each ';'-separated part of the result becomes a clip name after the narrator path
            // and "r".
            int i2 = currentCount % 1000;
            String formatThreeDigits = AppUtils.formatThreeDigits(i2 / 100, (i2 / 10) % 10, i2 % 10);
            for (String str : formatThreeDigits.split(";")) {
                final MediaPlayer createMediaPlayer2 = AzanHelper.createMediaPlayer(NotificationHelper.getNarratorPath(Alarmio.prefs.getInt("NARRATOR_TASBIH", 0)) + "r" + str);
                if (createMediaPlayer2 != null) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        createMediaPlayer2.setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(1).build());
                    } else {
                        createMediaPlayer2.setAudioStreamType(3);
                    }
                    createMediaPlayer2.setOnCompletionListener(new ToneCompletionListener(2));
                    arrayList.add(createMediaPlayer2);
                    arrayList2.add(3);
                }
            }
        }
        if (z || Alarmio.prefs.getBoolean("ZEKR_SOUND", false)) {
            Zekr currentZekr = tasbih.getCurrentZekr();
            if (currentZekr != null && currentZekr.getSoundResourceUri() != null) {
                final MediaPlayer createMediaPlayer3 = AzanHelper.createMediaPlayer(currentZekr.getSoundResourceUri().toString());
                if (createMediaPlayer3 != null) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        createMediaPlayer3.setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(2).build());
                    } else {
                        createMediaPlayer3.setAudioStreamType(3);
                    }
                    createMediaPlayer3.setOnCompletionListener(new ToneCompletionListener(0));
                    arrayList.add(createMediaPlayer3);
                    arrayList2.add(3);
                }
            }
        }
        // Registering every player up front lets stopAll reach players that the chain has not
        // started yet.
        this.activePlayers.addAll(arrayList);
        playSequence(context, arrayList, arrayList2, 0, tasbihActivityRunnable);
    }

    /**
     * Stops each playing player and releases every one, ignoring per-player errors so one failure
     * does not skip the rest, then empties the list.
     */
    public final void stopAll() {
        synchronized (this.activePlayers) {
            for (MediaPlayer mediaPlayer : new ArrayList<>(this.activePlayers)) {
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                } catch (Exception unused) {
                }
            }
            this.activePlayers.clear();
        }
    }
}
