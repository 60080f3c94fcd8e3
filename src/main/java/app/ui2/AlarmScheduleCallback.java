/*
 * Decides which audio to start when a scheduled alarm for one prayer index and day reaches onDone.
 * Every switch and offset comes from Alarmio.prefs, with NotificationHelper's default tables as
 * fallbacks. When the start offset is 0 it may first play the azan itself. It then walks a chain
 * of player, night-prayer, majlesi and previous-index after-player checks, and only the first
 * match in that chain starts playback. Each per-day key defaults to true, so a day is excluded
 * only when its flag was stored as false.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;

import app.azan.helper.AzanHelper;
import app.spinner.DismissCallback;
import mobi.teldavex.SayAzan.Alarmio;
import util.ErrorThrower;

public final class AlarmScheduleCallback implements DismissCallback{

    public final Context context;
    public final Intent intent;
    /**
     * Row index into NotificationHelper.defaultDayFlags and defaultOffsets, so it must be in range
     * for both; onDone also reads row azanIndex - 1 when it is above 0.
     */
    public final int azanIndex, dayIndex;
    /**
     * Both offsets are compared, after an int cast, with stored start settings; afterStartTime is
     * used only by the previous index's after-player check.
     */
    public final long startTime, afterStartTime;

    public AlarmScheduleCallback(Context context, Intent intent, int azanIndex, long start, int dayIndex, long afterStart){
        this.context = context;
        this.intent = intent;
        this.azanIndex = azanIndex;
        this.startTime = start;
        this.dayIndex = dayIndex;
        this.afterStartTime = afterStart;
    }

    @Override
    public final void onDone(int labl) {
        var prefs = Alarmio.prefs;
        var context = this.context;
        var intent = this.intent;
        var azanIndex = this.azanIndex;
        var startTime = this.startTime;
        var dayIndex = this.dayIndex;

        // Only a zero offset can play the azan itself, but the player chain below still runs, so
        // with startTime 0 and a PLAYER_START_ value of 0 both playAzan and startPlayback run.
        if (startTime == 0) {
            var azanKey = ErrorThrower.buildKey("AZAN_", azanIndex, "_DAY_", dayIndex);
            var simulKey = ErrorThrower.buildKey("PLAYER_SIMUL_", azanIndex, "_DAY_", dayIndex);
            var defaultAzanEnabled = NotificationHelper.defaultDayFlags[azanIndex][0];

            // Indices 0, 2, 3, 5 and 6 use the PLAY_AZAN_ switch (default column 0), and 1, 4 and
            // 7 use PLAY_SIMUL_ (default column 6); any other index plays nothing here.
            var shouldPlayBefore = (azanIndex == 0 || azanIndex == 2 || azanIndex == 3 || azanIndex == 5 || azanIndex == 6)
                    && prefs.getBoolean(android.support.v4.media.session.f_2.a("PLAY_AZAN_", azanIndex), defaultAzanEnabled)
                    && prefs.getBoolean(azanKey, true);

            var shouldPlayBeforeWithSimul = (azanIndex == 1 || azanIndex == 4 || azanIndex == 7)
                    && prefs.getBoolean(android.support.v4.media.session.f_2.a("PLAY_SIMUL_", azanIndex), NotificationHelper.defaultDayFlags[azanIndex][6])
                    && prefs.getBoolean(simulKey, true);

            if (shouldPlayBefore || shouldPlayBeforeWithSimul) {
                AzanHelper.playAzan(context, intent, azanIndex, false);
            }
        }

        // Read before the chain because the night-prayer branch compares with row 8's start offset
        // whatever azanIndex is.
        var playerStartDefault8 = prefs.getInt("PLAYER_START_8", NotificationHelper.defaultOffsets[8][5]);
        var playerKey = ErrorThrower.buildKey("PLAYER_", azanIndex, "_DAY_", dayIndex);
        var enablePlayerAzan = prefs.getBoolean(android.support.v4.media.session.f_2.a("ENABLE_PLAYER_", azanIndex), NotificationHelper.defaultDayFlags[azanIndex][4]);
        var playerStartTime = prefs.getInt(android.support.v4.media.session.f_2.a("PLAYER_START_", azanIndex), NotificationHelper.defaultOffsets[azanIndex][5]);

        // Playback type 0 for this index; e.g. PLAYER_START_ 10 with startTime 10 wins here, and
        // none of the later checks run.
        if (enablePlayerAzan && (int) startTime == playerStartTime && prefs.getBoolean(playerKey, true)) {
            AzanHelper.startPlayback(context, intent, azanIndex, 0, false);
        } else {
            var nightKey = ErrorThrower.buildKey("NIGHT_PRAY_", azanIndex, "_DAY_", dayIndex);
            var enableNightPlayerKey = "ENABLE_NIGHT_PRAY_" + 8;
            var enableNightPlayer = prefs.getBoolean(enableNightPlayerKey, NotificationHelper.defaultDayFlags[8][4]);
            var isNightPrayTime = (int) startTime == playerStartDefault8;

            // Only index 0 can start the night-prayer player, which plays under index 8 and uses
            // row 8's enable flag instead of this index's.
            if (azanIndex == 0 && enableNightPlayer && isNightPrayTime && prefs.getBoolean(nightKey, true)) {
                AzanHelper.startPlayback(context, intent, 8, 0, false);
            } else {
                var majlesiKey = ErrorThrower.buildKey("MAJLESI_", azanIndex, "_DAY_", dayIndex);
                var enableMajlesiKey = android.support.v4.media.session.f_2.a("ENABLE_MAJLESI_", azanIndex);
                var enableMajlesi = prefs.getBoolean(enableMajlesiKey, NotificationHelper.defaultDayFlags[azanIndex][7]);
                var majlesiStartTimeKey = android.support.v4.media.session.f_2.a("MAJLESI_START_", azanIndex);
                var majlesiStartTime = prefs.getInt(majlesiStartTimeKey, NotificationHelper.defaultOffsets[azanIndex][10]);

                if (enableMajlesi && (int) startTime == majlesiStartTime && prefs.getBoolean(majlesiKey, true)) {
                    AzanHelper.startPlayback(context, intent, azanIndex, 3, false);
                } else if (azanIndex > 0) {
                    var afterGonePlayerKey = "PLAYER_AFTER2_START_" + (azanIndex - 1);
                    var afterGonePlayerStartTime = prefs.getInt(afterGonePlayerKey, NotificationHelper.defaultOffsets[azanIndex - 1][12]);

                    var afterPlayerKey = ErrorThrower.buildKey("PLAYER_AFTER2_", azanIndex - 1, "_DAY_", dayIndex);
                    var enableAfterPlayerKey = android.support.v4.media.session.f_2.a("ENABLE_PLAYER_AFTER2_", azanIndex - 1);
                    var enableAfterPlayer = prefs.getBoolean(enableAfterPlayerKey, NotificationHelper.defaultDayFlags[azanIndex - 1][8]);

                    // Compares afterStartTime, not startTime; e.g. azanIndex 3 checks row 2's
                    // PLAYER_AFTER2_ settings and plays type 4 under index 2.
                    if (enableAfterPlayer && (int) afterStartTime == afterGonePlayerStartTime && prefs.getBoolean(afterPlayerKey, true)) {
                        AzanHelper.startPlayback(context, intent, azanIndex - 1, 4, false);
                    }
                }
            }
        }
    }
}
