/*
 * Turns accelerometer readings into shake callbacks by comparing each reading's magnitude in g
 * against a configurable threshold, then debouncing and counting strong readings and passing the
 * running count to the registered listener.
 */
package mobi.teldavex.SayAzan;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

    private OnShakeListener mListener;
    /**
     * Time in milliseconds of the last counted shake; it changes only when a shake is counted, so
     * skipped readings don't extend the debounce window.
     */
    private long mShakeTimestamp;
    private int mShakeCount;

    public void setOnShakeListener(OnShakeListener listener) {
        mListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Without a listener, readings are dropped and neither the count nor the timestamp
        // changes.
        if (mListener != null) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            float gX = x / SensorManager.GRAVITY_EARTH;
            float gY = y / SensorManager.GRAVITY_EARTH;
            float gZ = z / SensorManager.GRAVITY_EARTH;

            // gForce will be close to 1 when there is no movement.
            float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);

            // The threshold setting is in tenths of g, e.g. 27 means a magnitude above 2.7.
            if (gForce > G.valShakeThreshold / 10.0f) {
                final long now = System.currentTimeMillis();
                // ignore shake events too close to each other
                if (mShakeTimestamp + G.valShakeSlopTime *100 > now) {
                    return;
                }

                // reset the shake count after a period of no shakes
                if (mShakeTimestamp + G.valShakeCountResetTime *100 < now) {
                    mShakeCount = 0;
                }

                mShakeTimestamp = now;
                mShakeCount++;

                // The count grows by one per accepted shake until a long enough pause resets it,
                // so the next shake reports 1.
                mListener.onShake(mShakeCount);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OnShakeListener {
        void onShake(int count);
    }
}
