/*
 * Logs the milliseconds elapsed since a given timestamp and returns a fresh timestamp, so calls
 * can be chained to time successive steps.
 */
package teldavex;

import android.util.Log;

public class myLog {
    public static void appendLog(String s, String log) {
    }

    public static void appendLog(String log) {
    }

    public static long logTime(long now, String log, String append) {
        Log.i("WWWWWWWWWWWWWWWWWww", log + " " + ((System.currentTimeMillis() - now)) + " " + append);
        return System.currentTimeMillis();
    }

}
