/*
 * Gives one-call haptic feedback by sending fixed on and off timing patterns to the system
 * vibrator through the application context.
 */
package teldavex;

import android.content.Context;
import android.os.Vibrator;

import mobi.teldavex.SayAzan.Alarmio;

public class myVibrate {
    static   int dot = 200;      // Length of a "dot" vibration in milliseconds
    static   int dash = 500;     // Length of a "dash" vibration in milliseconds
    static   int short_gap = 200;    // Length of Gap Between dots/dashes
    static   int medium_gap = 500;
    static   int long_gap = 1000;

    public static void vibrate(){
        Vibrator myVib = (Vibrator) Alarmio.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        // In each pattern, the first entry is the delay before starting, and the entries then
        // alternate between on and off durations in milliseconds; -1 plays the pattern once
        // without repeating.
        myVib.vibrate(new long[]{0, dash}, -1);
    }

    public static void shortVibrate(){
        Vibrator myVib = (Vibrator) Alarmio.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        myVib.vibrate(new long[]{0, dot}, -1);
    }
    public static void vibrateShortPattern(){
        Vibrator myVib = (Vibrator) Alarmio.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        myVib.vibrate(new long[]{0, dot, short_gap, dot}, -1);
    }
    public static void vibratePattern(){
        Vibrator myVib = (Vibrator) Alarmio.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Three dashes separated by short gaps: 0 + 500 + 200 + 500 + 200 + 500 gives 1900 ms in
        // total.
        myVib.vibrate(new long[]{0, dash, short_gap, dash, short_gap, dash}, -1);
    }

}//end of class
