// Stand-in for the proximity detector of a proximity-detection library that is not served: it
// listens to the proximity sensor and tells its callback when something comes near or goes away.
package sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class ProximityListener implements SensorEventListener {

    /** Told when the sensor reports something near, and when it is far again. */
    public interface Callback {
        void onNear();

        void onFar();
    }

    public final int[] sensorTypes = {Sensor.TYPE_PROXIMITY};
    public final Callback callback;
    private Boolean near;

    public ProximityListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_PROXIMITY) {
            return;
        }
        // A reading below the sensor's range means something covers it; only changes are passed on.
        boolean nowNear = event.values[0] < event.sensor.getMaximumRange();
        if (near != null && near == nowNear) {
            return;
        }
        near = nowNear;
        if (nowNear) {
            callback.onNear();
        } else {
            callback.onFar();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
