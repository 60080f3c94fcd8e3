/*
 * Turns proximity-sensor readings into a count of quick hand waves and reports that count to a
 * listener once the waving stops. A wave is counted when a far reading follows the previous
 * reading within a short delay, and only if enough time has passed since the last counted wave.
 * Each counted wave can vibrate, play a numbered sound and restart a countdown. When the countdown
 * ends, onProximity receives the count and the count resets. All G.valProximity* settings are in
 * units of 100 ms.
 */
package mobi.teldavex.SayAzan;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;

import teldavex.myLog;
import teldavex.myVibrate;

public class ProximityDetector  implements SensorEventListener {
    public interface OnProximityListener {
        void onProximity(int ProximityCount);
    }

    private OnProximityListener mListener;
    Handler handler = new Handler();

    private MediaPlayer Snd1;

    private long mStateChangeTimeStamp;
    private long mProximityTimestamp;
    private int mProximityCount;
    private boolean tempIsFar;
    private boolean stateChange = false;
    private CountDownTimer proximityTimer;

    public void setOnProximityListener(OnProximityListener listener) {
        mListener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        SensorManager mSensorManager = (SensorManager) G.context.getSystemService(Context.SENSOR_SERVICE);
        Sensor myProximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Readings are ignored until a listener is set, because the count is only ever delivered
        // to it.
        if (mListener != null && sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            long now = System.currentTimeMillis();
            // Proximity sensor reports any change in state
            // to ensure we are detecting accurate changes we evaluate the time-delay between changes
            // tempIsFar - the current state being reported by the proximity sensor


            tempIsFar = sensorEvent.values[0] == myProximitySensor.getMaximumRange();

            stateChange=false;
            if (tempIsFar) {
                myLog.appendLog("Far detected");
                // For example, a delay setting of 5 gives a 500 ms window: a near reading at 0 ms
                // followed by a far reading at 300 ms counts as a change. On the very first
                // reading the stored timestamp is 0, so no change is counted.
                stateChange = (now - mStateChangeTimeStamp) < G.valProximityDelay * 100;
            } else {
                myLog.appendLog("Near detected");
            }

            mStateChangeTimeStamp = now;

            // count only quick near/far changes that are not too close to the previous counted one
            if (stateChange && (mProximityTimestamp + G.valProximitySlopTime * 100) <= now) {

                // After a long enough pause since the last counted wave, counting starts again
                // from zero.
                if ((mProximityTimestamp + G.valProximityCountResetTime * 100) < now) {
                    mProximityCount = 0;
                }
                // Vibration is skipped during a call, as tracked by IncomingCallReciver.
                if ((G.isProximityEnable || G.isProximityActivity) && G.preferences.getBoolean("PROXIMITY_VIBRATE", true) == true) {
                    if (AlarmReceiver.CallRecived == false)
                        myVibrate.veryShortVibrate();
                }
                mProximityTimestamp = now;

                mProximityCount++;

                // A sound is played only while the count is at most the largest of the four
                // configured counts. The sound is the raw resource named r_ followed by the count,
                // for example r_2 for the second wave.
                if (mProximityCount <= Math.max(Math.max(Math.max(G.valProximityShamsiCount , G.valProximityMiladiCount), G.valProximityGhamariCount), G.valProximityZekrCount)) {
                    if (G.isProximityActivity) {
                        Snd1 = MediaPlayer.create(G.context, G.context.getResources().getIdentifier("r_" + mProximityCount, "raw", G.context.getPackageName()));
                        Snd1.setOnCompletionListener(
                                new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // Each player is released after it finishes playing.
                                        mp.release();
                                        Snd1 = null;
                                    }
                                }
                        );
                        Snd1.start();
                    }
                }

                // Every counted wave restarts the countdown, so the listener fires only after a
                // gap of G.valProximityWait × 100 ms with no counted wave. For example, with wait
                // 10, waves counted at 300 ms and 800 ms deliver 2 at 1800 ms.
                if (proximityTimer != null) proximityTimer.cancel();
                proximityTimer = new CountDownTimer(G.valProximityWait * 100, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        mListener.onProximity(mProximityCount);
                        mProximityCount = 0;
                    }
                };
                proximityTimer.start();
            }
        }
    }//end of onSensor changed
}
