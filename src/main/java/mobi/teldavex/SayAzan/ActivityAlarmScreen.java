/*
 * Runs the alarm screen for one alarm index: it shows a label and a random text pair, raises the
 * music stream to a saved level, and plays the chosen tone. Depending on the MAJOR_ALARM flag, a
 * narrator clip may play first. Playback runs from onCreate, through an optional pre-clip
 * completion callback, into playAzan, whose completion calls stopPlayAndFinish. The Dismiss button
 * and Back lead to the same teardown. stopPlayAndFinish clears the window flags added in onResume,
 * releases the wake lock, restores the volume saved in mInitVol and releases both players. The
 * players are static so the static stopPlay can reach them without an instance.
 */
package mobi.teldavex.SayAzan;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.util.Random;

import teldavex.myFontUtils;
import teldavex.myLog;

/**
 * Lifecycle order matters: onCreate starts sound, onResume adds wake flags and takes the wake
 * lock, and onPause drops the lock. Teardown runs only through stopPlayAndFinish.
 */
public class ActivityAlarmScreen extends Activity {
    /**
     * Static so stopPlay works without an activity reference; each onCreate replaces both players
     * with new instances.
     */
    private static MediaPlayer mPlayer;
    private static MediaPlayer mPrePlayer;
    /**
     * Not assigned in this class; stopPlay clears every pending callback and message on it
     * whenever it is non-null.
     */
    public static Handler handler;
    /**
     * Created once per activity instance in onResume, then acquired in onResume and released in
     * onPause or stopPlayAndFinish, each step guarded by isHeld.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Holds -1 when there is no volume change to undo. Otherwise it stores the music volume from
     * before the alarm, and stopPlayAndFinish restores it and resets the field to -1 so the
     * restore happens once.
     */
    private int mInitVol = -1;
    /**
     * Eight pairs of strings; onCreate picks one pair at random, showing element 0 in txtHadith
     * and element 1 in txtTarjome, so every row must keep exactly two entries.
     */
    private String[][] texts = new String[][]{
            {
                    "\u0642\u0627\u0644 \u0627\u0644\u0635\u0627\u062f\u0642 \u0639\u0644\u064a\u0647 \u200c\u0627\u0644\u0633\u0644\u0627\u0645: \u064a\u064f\u0639\u0631\u064e\u0641\u064f \u0645\u064e\u0646 \u064a\u064e\u0635\u0650\u0641\u064f \u0627\u0644\u062d\u064e\u0642\u0651\u064e \u0628\u0650\u062b\u064e\u0644\u0627\u062b\u0650 \u062e\u0650\u0635\u0627\u0644\u064d: \u064a\u064f\u0646\u0638\u064e\u0631\u064f \u0627\u0650\u0644\u0649 \u0627\u064e\u0635\u062d\u0627\u0628\u0650\u0647\u0650 \u0645\u064e\u0646 \u0647\u064f\u0645\u061f \u0648 \u064e\u0627\u0650\u0644\u0649 \u0635\u064e\u0644\u0627\u062a\u0650\u0647\u0650 \u0643\u064e\u064a\u0641\u064e \u0647\u0649\u064e\u061f \u0648 \u064e\u0641\u0649 \u0627\u064e\u0649\u0651\u0650 \u0648\u064e\u0642\u062a\u064d \u064a\u064f\u0635\u064e\u0644\u0651\u064a\u0647\u0627\u061f",
                    "\u0643\u0633\u0649 \u0643\u0647 \u0627\u0632 \u062d\u0642 \u062f\u064e\u0645 \u0645\u0649 \u0632\u0646\u062f \u0628\u0627 \u0633\u0647 \u0648\u064a\u0698\u06af\u0649 \u0634\u0646\u0627\u062e\u062a\u0647 \u0645\u0649 \u0634\u0648\u062f: \u0628\u0628\u064a\u0646\u064a\u062f \u062f\u0648\u0633\u062a\u0627\u0646\u0634 \u0686\u0647 \u0643\u0633\u0627\u0646\u0649 \u0647\u0633\u062a\u0646\u062f\u061f \u0646\u0645\u0627\u0632\u0634 \u0686\u06af\u0648\u0646\u0647 \u0627\u0633\u062a\u061f \u0648 \u062f\u0631 \u0686\u0647 \u0648\u0642\u062a \u0622\u0646 \u0631\u0627 \u0645\u0649 \u062e\u0648\u0627\u0646\u062f\u061f"
            },
            {
                    "\u0642\u0627\u0644 \u0627\u0644\u0635\u0651\u0627\u062f\u0642\u064f \u0639\u0644\u064a\u0647 \u0627\u0644\u0633\u0644\u0627\u0645: \u0641\u064e\u0636\u0644\u064f \u0627\u0644\u0648\u064e\u0642\u062a\u0650 \u0627\u0644\u0623\u0648\u0651\u064e\u0644\u0650 \u0639\u0644\u0649 \u0627\u0644\u0622\u062e\u0650\u0631\u0650 \u0643\u064e\u0641\u064e\u0636\u0644\u0650 \u0627\u0644\u0622\u062e\u0650\u0631\u064e\u0629\u0650 \u0639\u0644\u0649 \u0627\u0644\u062f\u0651\u064f\u0646\u064a\u0627",
                    "\u0627\u0645\u0627\u0645 \u0635\u0627\u062f\u0642 \u0639\u0644\u06cc\u0647 \u0627\u0644\u0633\u0644\u0627\u0645: \u0641\u0636\u064a\u0644\u062a \u0627\u0648\u0651\u0644 \u0648\u0642\u062a [\u0646\u0645\u0627\u0632] \u0628\u0631 \u0622\u062e\u0631 \u0648\u0642\u062a \u0647\u0645\u0686\u0648\u0646 \u0641\u0636\u064a\u0644\u062a \u0622\u062e\u0631\u062a \u0628\u0631 \u062f\u0646\u064a\u0627\u0633\u062a"
            },
            {
                    "\u0642\u0627\u0644 \u0631\u0633\u0648\u0644\u064f \u0627\u0644\u0644\u0651\u0647 \u0635\u0644\u0649\u200c \u0627\u0644\u0644\u0647 \u200c\u0639\u0644\u064a\u0647 \u0648 \u200c\u0622\u0644\u0647: \u062d\u064e\u0633\u0628\u064f \u0627\u0644\u0631\u0651\u064e\u062c\u064f\u0644\u0650 \u0645\u0650\u0646 \u062f\u0650\u064a\u0646\u0650\u0647\u0650 \u060c\u0643\u064e\u062b\u0631\u064e\u0629\u064f \u0645\u064f\u062d\u0627\u0641\u064e\u0638\u064e\u062a\u0650\u0647\u0650 \u0639\u0644\u0649 \u0625\u0642\u0627\u0645\u064e\u0629\u0650 \u0627\u0644\u0635\u0651\u064e\u0644\u064e\u0648\u0627\u062a\u0650",
                    "\u067e\u06cc\u0627\u0645\u0628\u0631 \u062e\u062f\u0627 \u0635\u0644\u06cc \u0627\u0644\u0644\u0647 \u0639\u0644\u06cc\u0647 \u0648 \u0622\u0644\u0647: \u062f\u0631 \u062f\u064a\u0646\u062f\u0627\u0631\u0649 \u0645\u0631\u062f \u0647\u0645\u064a\u0646 \u0628\u0633\u060c \u0643\u0647 \u0628\u0631 \u06af\u0632\u0627\u0631\u062f\u0646 \u0646\u0645\u0627\u0632\u0647\u0627 \u0628\u0633\u064a\u0627\u0631 \u0645\u0648\u0627\u0638\u0628\u062a \u0643\u0646\u062f"
            },
            {
                    "\u0642\u0627\u0644 \u0639\u0644\u064a\u0651\u064c \u0639\u0644\u064a\u0647 \u200c\u0627\u0644\u0633\u0644\u0627\u0645: \u0627\u0650\u0631\u062a\u064e\u0642\u0650\u0628\u0652 \u0648\u0642\u062a\u064e \u0627\u0644\u0635\u0651\u064e\u0644\u0627\u0629\u0650 \u0641\u064e\u0635\u064e\u0644\u0651\u0650\u0647\u0627 \u0644\u0650\u0648\u064e\u0642\u062a\u0650\u0647\u0627\u060c \u0648\u0644\u0627 \u062a\u064e\u0639\u064e\u062c\u0651\u064e\u0644\u0652 \u0628\u0647\u0627 \u0642\u064e\u0628\u0644\u064e\u0647\u064f \u0644\u0650\u0641\u064e\u0631\u064e\u0627\u063a\u064d\u060c \u0648\u0644\u0627 \u062a\u064f\u0624\u062e\u0651\u0650\u0631\u0652\u0647\u0627 \u0639\u064e\u0646\u0647\u064f \u0644\u0650\u0634\u064f\u063a\u0644\u064d.",
                    "\u0645\u0631\u0627\u0642\u0628 \u0648\u0642\u062a \u0646\u0645\u0627\u0632 \u0628\u0627\u0634 \u0648 \u0622\u0646 \u0631\u0627 \u0628\u0647 \u0647\u0646\u06af\u0627\u0645 \u0628\u062e\u0648\u0627\u0646\u060c \u0646\u0647 \u0628\u0647 \u062f\u0644\u064a\u0644 \u0628\u064a\u0643\u0627\u0631\u0649 \u0622\u0646 \u0631\u0627 \u067e\u064a\u0634 \u0627\u0632 \u0645\u0648\u0642\u0639 \u0628\u062e\u0648\u0627\u0646 \u0648 \u0646\u0647 \u0628\u0647 \u0633\u0628\u0628 \u0643\u0627\u0631\u0649 \u0622\u0646 \u0631\u0627 \u0627\u0632 \u0648\u0642\u062a\u0634 \u0628\u0647 \u062a\u0623\u062e\u064a\u0631 \u0627\u0646\u062f\u0627\u0632"
            },
            {
                    "\u0642\u0627\u0644 \u0627\u0644\u0628\u0627\u0642\u0631\u064f \u0639\u0644\u064a\u0647 \u200c\u0627\u0644\u0633\u0644\u0627\u0645: \u0623\u064a\u0651\u0645\u0627 \u0645\u064f\u0624\u0645\u0650\u0646\u064d \u062d\u0627\u0641\u064e\u0638\u064e \u0639\u0644\u064e\u0649 \u0627\u0644\u0635\u0651\u064e\u0644\u0648\u0627\u062a\u0650 \u0627\u0644\u0645\u064e\u0641\u0631\u0648\u0636\u064e\u0629\u0650 \u0641\u064e\u0635\u064e\u0644\u0627\u0651\u0647\u0627 \u0644\u0650\u0648\u064e\u0642\u062a\u0650\u0647\u0627 \u0641\u064e\u0644\u064e\u064a\u0633\u064e \u0647\u0630\u0627 \u0645\u0650\u0646 \u0627\u0644\u063a\u0627\u0641\u0650\u0644\u064a\u0646\u064e",
                    "\u0627\u0645\u0627\u0645 \u0628\u0627\u0642\u0631 \u0639\u0644\u06cc\u0647 \u0627\u0644\u0633\u0644\u0627\u0645: \u0647\u0631 \u0645\u0624\u0645\u0646\u0649 \u0643\u0647 \u0628\u0647 \u0646\u0645\u0627\u0632\u0647\u0627\u0649 \u0648\u0627\u062c\u0628 \u0627\u0647\u0645\u064a\u062a \u062f\u0647\u062f \u0648 \u0622\u0646\u0647\u0627 \u0631\u0627 \u0628\u0647 \u0648\u0642\u062a\u0634 \u0628\u062e\u0648\u0627\u0646\u062f\u060c \u0627\u0632 \u063a\u0627\u0641\u0644\u0627\u0646 \u0646\u064a\u0633\u062a"
            },
            {
                    "\u0642\u0627\u0644 \u0627\u0644\u0628\u0627\u0642\u0631\u064f \u0639\u0644\u064a\u0647 \u200c\u0627\u0644\u0633\u0644\u0627\u0645: \u0627\u0650\u0639\u0644\u064e\u0645\u0652 \u0623\u0646\u0651\u064e \u0623\u0648\u0651\u064e\u0644\u064e \u0627\u0644\u0648\u064e\u0642\u062a\u0650 \u0623\u0628\u064e\u062f\u0627 \u0623\u0641\u0636\u064e\u0644\u064f\u060c \u0641\u064e\u0639\u064e\u062c\u0651\u0650\u0644\u0652 \u0628\u0650\u0627\u0644\u062e\u064e\u064a\u0631\u0650 \u0645\u0627 \u0627\u0633\u062a\u064e\u0637\u064e\u0639\u062a\u064e\u060c \u0648\u0623\u062d\u064e\u0628\u0651\u064f \u0627\u0644\u0623\u0639\u0645\u0627\u0644\u0650 \u0625\u0644\u0649 \u0627\u0644\u0644\u0651\u0647 \u0639\u0632 \u0648 \u062c\u0644 \u0645\u0627 \u062f\u0627\u0648\u064e\u0645\u064e \u0627\u0644\u0639\u064e\u0628\u062f\u064f \u0639\u0644\u064e\u064a\u0647\u0650 \u0648\u0625\u0646 \u0642\u064e\u0644\u0651\u064e",
                    "\u0628\u062f\u0627\u0646 \u0643\u0647 \u0627\u0648\u0651\u0644 \u0648\u0642\u062a\u060c \u0647\u0645\u064a\u0634\u0647 \u0628\u0647\u062a\u0631 \u0627\u0633\u062a\u061b \u067e\u0633 \u062a\u0627 \u062c\u0627\u064a\u0649 \u0643\u0647 \u0645\u0649\u200c\u062a\u0648\u0627\u0646\u0649 \u0628\u0647 \u0643\u0627\u0631 \u062e\u064a\u0631 \u0628\u0634\u062a\u0627\u0628\u060c \u0645\u062d\u0628\u0648\u0628\u062a\u0631\u064a\u0646 \u0643\u0627\u0631\u0647\u0627 \u0646\u0632\u062f \u062e\u062f\u0627\u0648\u0646\u062f \u0639\u0632 \u0648 \u062c\u0644 \u0643\u0627\u0631\u0649 \u0627\u0633\u062a \u0643\u0647 \u0622\u062f\u0645\u0649 \u0628\u0631 \u0622\u0646 \u0645\u062f\u0627\u0648\u0645\u062a \u0648\u0631\u0632\u062f\u060c \u06af\u0631\u0686\u0647 \u0627\u0646\u062f\u0643 \u0628\u0627\u0634\u062f"
            },
            {
                    "\u0642\u0627\u0644 \u0639\u0644\u06cc \u0639\u0644\u06cc\u0647\u200c\u0627\u0644\u0633\u0644\u0627\u0645: \u0625\u0650\u062c\u064e\u0627\u0628\u064e\u0629\u064f \u0627\u0644\u0652\u0645\u064f\u0624\u064e\u0630\u0651\u0650\u0646\u0650 \u064a\u064e\u0632\u0650\u064a\u062f\u064f \u0641\u0650\u064a \u0627\u0644\u0631\u0651\u0650\u0632\u0652\u0642",
                    "\u0627\u0645\u0627\u0645 \u0639\u0644\u06cc \u0639\u0644\u06cc\u0647 \u0627\u0644\u0633\u0644\u0627\u0645: \u0627\u062c\u0627\u0628\u062a \u062f\u0639\u0648\u062a \u0627\u0630\u0627\u0646 \u06af\u0648\u060c \u0633\u0628\u0628 \u0627\u0641\u0632\u0627\u06cc\u0634 \u0631\u0648\u0632\u0649 \u0645\u0649 \u0634\u0648\u062f."
            },
            {
                    "\u0642\u0627\u0644 \u0627\u0644\u0628\u0627\u0642\u0631 \u0639\u0644\u06cc\u0647\u200c\u0627\u0644\u0633\u0644\u0627\u0645:  \u0643\u064e\u0627\u0646\u064e \u0631\u064e\u0633\u064f\u0648\u0644\u064f \u0627\u0644\u0644\u0651\u064e\u0647\u0650 \u0635\u0644\u06cc \u0627\u0644\u0644\u0647 \u0639\u0644\u06cc\u0647 \u0648 \u0622\u0644\u0647 \u0648 \u0633\u0644\u0645  \u0625\u0650\u0630\u064e\u0627 \u0633\u064e\u0645\u0650\u0639\u064e \u0627\u0644\u0652\u0645\u064f\u0624\u064e\u0630\u0651\u0650\u0646\u064e \u064a\u064f\u0624\u064e\u0630\u0651\u0650\u0646\u064f \u0642\u064e\u0627\u0644\u064e \u0645\u0650\u062b\u0652\u0644\u064e \u0645\u064e\u0627 \u064a\u064e\u0642\u064f\u0648\u0644\u064f\u0647\u064f \u0641\u0650\u064a \u0643\u064f\u0644\u0651\u0650 \u0634\u064e\u064a\u0652\u0621\u064d.",
                    "\u0627\u0645\u0627\u0645 \u0628\u0627\u0642\u0631 \u0639\u0644\u06cc\u0647 \u0627\u0644\u0633\u0644\u0627\u0645: \u0631\u0633\u0648\u0644 \u062e\u062f\u0627 (\u0635 ) \u0648\u0642\u062a\u0649 \u0635\u062f\u0627\u0649 \u0627\u0630\u0627\u0646 \u0645\u0624 \u0630\u0646 \u0631\u0627 \u0645\u0649 \u0634\u0646\u06cc\u062f \u0622\u0646 \u062c\u0645\u0644\u0627\u062a \u0631\u0627 \u062a\u06a9\u0631\u0627\u0631 \u0645\u0649 \u06a9\u0631\u062f."
            }
    };
    /**
     * Simple class name, used as the wake lock tag.
     */
    public final String TAG = this.getClass().getSimpleName();

    /**
     * Stops and releases whichever players exist, pre-clip first, then the main player. One catch
     * wraps both, so an exception from the pre-clip skips the main player and is only logged.
     */
    public static void stopPlay() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        // isPlaying guards stop(), since stopping is only valid in the started or paused states.
        try {
            if (mPrePlayer != null) {
                if (mPrePlayer.isPlaying())
                    mPrePlayer.stop();
                mPrePlayer.release();
            }

            if (mPlayer != null) {
                if (mPlayer.isPlaying())
                    mPlayer.stop();
                mPlayer.release();
            }
        } catch (Exception e) {
            myLog.appendLog("catch mPlayer.stop()");
        }
    }

    /**
     * Undoes onCreate and onResume in reverse: window flags, wake lock, volume, then players, and
     * finally finishes the activity. The button, Back and azan completion all end up here.
     */
    public void stopPlayAndFinish() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // isHeld is checked because releasing an unheld reference-counted wake lock throws.
        if (mWakeLock != null && mWakeLock.isHeld())
            mWakeLock.release();

        // Skipped when no tone was set up, so the user's volume is never overwritten with a stale
        // value.
        if (mInitVol != -1) {
            ((AudioManager) G.context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, mInitVol, 0);
            mInitVol = -1;
        }

        // Players are released before finish so sound stops at once rather than when the activity
        // is destroyed.
        stopPlay();
        finish();
    }

    /**
     * Builds the screen and starts playback from the ALARM_INDEX extra. Every later preference key
     * and default is chosen by that index, e.g. index 2 reads AZAN_VOLOUM_LEVEL_2, AZAN_ID2 and
     * MAJOR_ALARM_2.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_screen);
        myFontUtils.overrideFonts(findViewById(R.id.pAlarmScreen));

        // initVol is captured before any change so it can be restored later.
        final AudioManager am = (AudioManager) G.context.getSystemService(Context.AUDIO_SERVICE);
        final int initVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // getInt returns 0 if the extra is missing, so a missing index behaves as index 0.
        int alarmIndex = this.getIntent().getExtras().getInt("ALARM_INDEX");
        // The default is half the stream maximum, using integer division: a maximum of 15 gives 7.
        final int playVol = G.preferences.getInt("AZAN_VOLOUM_LEVEL_" + alarmIndex, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2);

        // With no stored tone, the default is a raw resource URI in this package, named "azan"
        // followed by column 4 of the default table for this index.
        String tone = G.preferences.getString("AZAN_ID" + alarmIndex, "android.resource://" + getPackageName() +
                "/raw/azan" + G.DEFAULT_VALUES[alarmIndex][4]);

        TextView tvName = (TextView) findViewById(R.id.txtAlarmNeme);
        // Joins the name returned for this index with the city name, using a fixed phrase between
        // them.
        tvName.setText(G.myDate.getPrayTimeName(alarmIndex) + " به افق " + G.myDate.getCityName());

        // nextInt(texts.length) yields 0 to 7 for the eight pairs, so the index is always in
        // range.
        int rnd = new Random().nextInt(texts.length);

        TextView txtHadith = (TextView) findViewById(R.id.txtHadith);
        txtHadith.setText(texts[rnd][0]);

        TextView txtTarjome = (TextView) findViewById(R.id.txtTarjome);
        txtTarjome.setText(texts[rnd][1]);

        Button dismissButton = (Button) findViewById(R.id.btnDismiss);
        // The listener is attached before playback starts, so the alarm can be dismissed even if
        // tone setup fails below.
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayAndFinish();
            }
        });

        // Both players start fresh here. mPrePlayer is only used as is on the non-major path,
        // where teardown releases it.
        mPlayer = new MediaPlayer();
        mPrePlayer = new MediaPlayer();

        // All tone setup sits inside this try. If anything throws, the screen stays open without
        // sound, and because mInitVol may already be set, dismissing still restores the volume.
        if (tone != null && !tone.equals("")) try {
            final Uri toneUri = Uri.parse(tone);
            if (toneUri != null) {
                // The stream volume is changed before anything plays. It is put back to initVol
                // when the alarm is dismissed or the azan completes.
                mInitVol = initVol;
                am.setStreamVolume(AudioManager.STREAM_MUSIC, playVol, 0);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPrePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);


                // Reads the narrator setting, defaulting to 0, and turns it into the prefix for
                // the clip resource name; with a prefix p and index 3, the clip name is p + "e3".
                String narator = G.getNarratorString(G.preferences.getInt("NARRATOR", 0));
                boolean major = G.preferences.getBoolean("MAJOR_ALARM_" + alarmIndex, G.DEFAULT_ENABLES[alarmIndex][1]);
                // When the major flag is set, the prePlayer built above is replaced by a clip
                // named from the narrator prefix, "e" and the alarm index, and the azan starts
                // only from its completion callback. If getIdentifier finds no such resource,
                // no clip is made and the azan is played directly.
                if (major) {
                    // announcement clip first, then the azan itself
                    mPrePlayer.release();
                    // Nulled before create, so if create throws, the check below sees null instead
                    // of the released player.
                    mPrePlayer = null;
                    try {
                        mPrePlayer = MediaPlayer.create(G.context,
                                G.context.getResources().getIdentifier(narator + "e" + alarmIndex,
                                        "raw", G.context.getPackageName()));
                    } catch (Resources.NotFoundException e) {
                    }
                    // No clip was found, so the azan plays right away and onCreate returns early;
                    // the try still covers that call.
                    if (mPrePlayer == null) {
                        playAzan(am, initVol, playVol, toneUri);
                        return;
                    }

                    // The azan waits for the pre-clip, so only one sound plays at a time on the
                    // music stream.
                    mPrePlayer.start();
                    mPrePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            try {
                                // Runs on clip completion outside onCreate's try, so an
                                // IOException here is only printed, and the screen stays up until
                                // dismissed.
                                playAzan(am, initVol, playVol, toneUri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else
                    playAzan(am, initVol, playVol, toneUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run at most once per main player: setDataSource is valid only in the idle state, and
     * the player comes straight from onCreate. prepare() is synchronous, so the call blocks until
     * the tone is ready, then starts it without looping.
     */
    private void playAzan(final AudioManager am, final int initVol, final int playVol, Uri toneUri) throws IOException {
        // The activity is the Context used to resolve the URI, which covers both the
        // android.resource default and a stored tone.
        mPlayer.setDataSource(ActivityAlarmScreen.this, toneUri);
        mPlayer.setLooping(false);
        // When the tone ends on its own, the screen closes as if dismissed.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopPlayAndFinish();

                // playVol is never -1 on this path, so initVol is written again after
                // stopPlayAndFinish has already restored it.
                if (playVol != -1) {
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, initVol, 0);
                    Log.d("SET_VOL", "after alarm screen " + initVol);
                }
            }
        });

        // Any IOException from prepare goes back to the caller, not through this listener.
        mPlayer.prepare();
        mPlayer.start();
    }


    /**
     * The flags let the screen turn on and show over the lock screen each time the activity
     * returns to the front. stopPlayAndFinish clears the same four flags.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // Created only once so repeated resumes reuse a single lock. ACQUIRE_CAUSES_WAKEUP makes
        // acquiring it turn the screen on.
        if (mWakeLock == null)
            mWakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP), TAG);

        // Acquired without a timeout, so it stays held until onPause or stopPlayAndFinish releases
        // it.
        if (!mWakeLock.isHeld())
            mWakeLock.acquire();
    }

    /**
     * Back tears down sound, volume and wake state before the default handling finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        stopPlayAndFinish();
        super.onBackPressed();
    }

    /**
     * The lock is dropped whenever the screen leaves the foreground; onResume takes it again on
     * return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock != null && mWakeLock.isHeld())
            mWakeLock.release();
    }
}
