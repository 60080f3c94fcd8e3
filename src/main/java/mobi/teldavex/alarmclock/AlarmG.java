/*
 * Static helpers for the spoken clock: they format times, map stored spinner positions to step
 * values, and play sequences of raw audio resources through the shared Alarmio.mp player. sayClock
 * reads the current time, rounds the minute, turns it into resource names and hands the list to
 * playTrack. playTrack plays the head item, and its completion listener removes that item and
 * calls playTrack again for the rest. Each playTrack call starts with stopPlay, sets the target
 * music volume before an item and restores the saved level once the list is empty.
 */
package mobi.teldavex.alarmclock;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;

import mobi.teldavex.SayAzan.G;

import teldavex.myLog;
import teldavex.myToast;

import static mobi.teldavex.SayAzan.Alarmio.context;
import static mobi.teldavex.SayAzan.Alarmio.mp;
import static mobi.teldavex.SayAzan.Alarmio.preferences;

public class AlarmG {
    /**
     * Ten colors as #RRGGBB strings, picked by index.
     */
    public static String[] colors = new String[]{
            "#718093", "#8e44ad", "#2980b9", "#33b6e5", "#44bd32", "#99cc00", "#f1c40f", "#e67e22", "#c0392b" ,"#ff4081"};

    /**
     * Zero-pads values below 10, so (7, 5) gives 07:05 and (13, 45) gives 13:45.
     */
    public static String getClockText(int h, int m) {
        String min = m < 10 ? "0" + m : String.valueOf(m);
        String hour = h < 10 ? "0" + h : String.valueOf(h);
        return hour + ":" + min;
    }

    /**
     * Maps the stored ROUND_STEP position to a minute step, e.g. position 3 to 15; a value outside
     * 0..6 returns 10000, which makes sayClock round every minute to 0.
     */
    public static int getRoundStep() {
        int r = 10000;
        switch (preferences.getInt("ROUND_STEP", 0)) {
            case 0:
                r = 1;
                break;
            case 1:
                r = 5;
                break;
            case 2:
                r = 10;
                break;
            case 3:
                r = 15;
                break;
            case 4:
                r = 20;
                break;
            case 5:
                r = 30;
                break;
            case 6:
                r = 60;
                break;
        }
        return r;
    }

    /**
     * Stops only if playing, then releases; any exception is caught and logged, so callers always
     * go on.
     */
    public static void stopPlay() {
        myLog.appendLog("STOP PLAY");
        try {
            if (mp != null) {
                if (mp.isPlaying() == true) {
                    mp.stop();
                }
                mp.release();
            }
        } catch (Exception e) {
            myLog.appendLog("mp catch " + e.getMessage());
        }
    }

    public static void sayClock(int narrator, int roundStep) {
        String narratorText = G.getNarratorString(narrator);

        Calendar cal = Calendar.getInstance();

        int h = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // NOTIFICATION 0 means no chime; a positive n adds the resource ding<n> before the spoken
        // time.
        int notification = preferences.getInt("NOTIFICATION", 0);

        boolean say24 = preferences.getBoolean("SAY24", true);
        // In 12-hour mode 13..23 become 1..11 and 0 becomes 12, e.g. 00:40 is said as 12:40.
        if (say24 == false) {
            if (h > 12) h = h - 12;
            if (h == 0) h = 12;
        }
        // round the minute to the nearest step
        minute = Math.round((float) minute / roundStep) * roundStep;

        // Rounding can reach 60: with step 15 at 14:53, 53/15 = 3.53 rounds to 4, giving 15:00. In
        // 24-hour mode 23:58 wraps to hour 0; in 12-hour mode 12:55 with step 10 reaches 13 and is
        // set back to 1.
        if (minute == 60) {
            h = h + 1;
            minute = 0;
            if (h == 24) {
                h = 0;
            }
            if (say24 == false && h == 13) {
                h = 1;
            }
        }

        ArrayList<String> sayTrack = new ArrayList<String>();
        if (notification > 0) {
            sayTrack.add("ding" + String.valueOf(notification));
        }
        // Voice tracks are added only for narrator positions below withoutNarratorId; with prefix
        // p, 9:00 yields p9 and 9:30 yields p9_ then p30m.
        if (narrator < withoutNarratorId) {
            if (minute == 0) {
                sayTrack.add(narratorText + h);
            } else {
                sayTrack.add(narratorText + h + "_");
                sayTrack.add(narratorText + minute + "m");
            }
        }

        // Nothing plays when the narrator is the no-voice position and no chime is set.
        if (!(narrator == withoutNarratorId && notification == 0)) {
            AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // VOL_LEVEL defaults to the current music volume; with AUTO_VOL off the target becomes
            // -1, which playTrack treats as leaving the volume alone.
            int volTarget = preferences.getInt("VOL_LEVEL", amanager.getStreamVolume(AudioManager.STREAM_MUSIC));
            boolean vol_auto = preferences.getBoolean("AUTO_VOL", true);
            if (vol_auto == false)
                volTarget = -1;
            // Saved so playTrack can restore this level after the last track.
            int volCurrent = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
            myLog.appendLog(sayTrack.toString());
            // Plays when PLAY_IN_SILENT is on or the ring stream is above zero; otherwise only the
            // toast is shown.
            if (preferences.getBoolean("PLAY_IN_SILENT", true) == true
                    || amanager.getStreamVolume(AudioManager.STREAM_RING) > 0
            ) {
                playTrack(sayTrack, volCurrent, volTarget);
            } else
                myToast.showCustomToast("حالت سکوت فعال است، در صورت تمایل به اعلام گزینه پخش در حالت سکوت را فعال نمایید");

        }
    }

    /**
     * Consumes the list: each completion removes the head, so the caller's list is empty when the
     * sequence ends. A volume of -1 means no volume changes; otherwise it is applied before each
     * item, and volCurrent is restored at the end or on a null or empty list.
     */
    public static void playTrack(ArrayList<String> track, int volCurrent, int volume) {
        stopPlay();
        AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (track == null) {
            if (volume != -1)
                amanager.setStreamVolume(AudioManager.STREAM_MUSIC, volCurrent, 0);
        } else if (track.size() == 0) {
            if (volume != -1)
                amanager.setStreamVolume(AudioManager.STREAM_MUSIC, volCurrent, 0);
        } else {
            if (volume != -1)
                amanager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            // The head is looked up by name among this package's raw resources.
            mp = MediaPlayer.create(context, context.getResources().getIdentifier(track.get(0), "raw", context.getPackageName()));

            // Chaining through the completion listener plays the items strictly one after another.
            mp.setOnCompletionListener(mediaPlayer -> {
                mediaPlayer.release();
                track.remove(0);
                if (track.size() == 0) {
                    if (volume != -1)
                        amanager.setStreamVolume(AudioManager.STREAM_MUSIC, volCurrent, 0);
                } else playTrack(track, volCurrent, volume);
            });
            myLog.appendLog("playing" + track.get(0));
            mp.start();

        }
    }

    /**
     * Maps a delay position to a value: position 3 gives 10000, and 0 or anything outside 1..8
     * gives 1000.
     */
    public static int getDelayStep(int d) {
        int i = 1000;
        switch (d) {
            case 1:
                i = 2000;
                break;
            case 2:
                i = 5000;
                break;
            case 3:
                i = 10000;
                break;
            case 4:
                i = 15000;
                break;
            case 5:
                i = 30000;
                break;
            case 6:
                i = 60000;
                break;
            case 7:
                i = 120000;
                break;
            case 8:
                i = 300000;
                break;
        }
        return i;
    }

    /**
     * Maps a repeat position to a count: 0 or unknown positions give 1, 5 gives 10, 7 gives 10000.
     */
    public static int getRepeatStep(int d) {
        int i = 1;
        switch (d) {
            case 1:
                i = 2;
                break;
            case 2:
                i = 3;
                break;
            case 3:
                i = 4;
                break;
            case 4:
                i = 5;
                break;
            case 5:
                i = 10;
                break;
            case 6:
                i = 20;
                break;
            case 7:
                i = 10000;
                break;
        }
        return i;
    }

    /**
     * Narrator position for no voice: sayClock adds spoken tracks only below it, and at it skips
     * playback when no chime is set.
     */
    public static int withoutNarratorId = 4;
    /**
     * Returns 0 for 7 and the input unchanged otherwise, so 1..7 become 1..6 and 0.
     */
    public static int myDayofWeek(int a) {
        if (a == 7) {
            return 0;
        } else return a;
    }
}
