/*
 * Turns accelerometer and magnetometer events into a compass heading in degrees and posts it to
 * the UI thread of the activity that owns the callback. Each event smooths one of two shared
 * vectors with a low-pass filter. Both vectors then feed SensorManager's rotation matrix and
 * orientation calls to get the azimuth. The synchronized block keeps filter updates and the matrix
 * calculation of different events from interleaving.
 */
package compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import actions.ActionCallback;

import mobi.teldavex.SayAzan.tools.CompassActivity;
import mobi.teldavex.SayAzan.tools.CompassRotationRunnable;

public final class CompassSensorListener implements SensorEventListener {
    public final SensorManager sensorManager;
    public final Sensor accelerometer;
    public final Sensor magnetometer;
    /**
     * The filtered vectors start at zero, so getRotationMatrix fails and nothing is posted until
     * readings have built up.
     */
    public final float[] gravity = new float[3];
    public final float[] geomagnetic = new float[3];
    public final float[] rotationMatrix = new float[9];
    public final float[] inclinationMatrix = new float[9];
    public ActionCallback callback;

    public CompassSensorListener(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService("sensor");
        // Sensor type 1 is the accelerometer and type 2 the magnetic field sensor; onSensorChanged
        // tests the same numbers.
        this.accelerometer = this.sensorManager.getDefaultSensor(1);
        this.magnetometer = this.sensorManager.getDefaultSensor(2);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            // Low-pass filter the raw readings to smooth the heading.
            if (event.sensor.getType() == 1) {
                // Each axis keeps 97% of its old value and takes about 3% of the new reading; for
                // example, an old value of 0 and a reading of 9.81 give about 0.294.
                this.gravity[0] = (this.gravity[0] * 0.97f) + (event.values[0] * 0.029999971f);
                this.gravity[1] = (this.gravity[1] * 0.97f) + (event.values[1] * 0.029999971f);
                this.gravity[2] = (this.gravity[2] * 0.97f) + (event.values[2] * 0.029999971f);
            }
            if (event.sensor.getType() == 2) {
                this.geomagnetic[0] = (this.geomagnetic[0] * 0.97f) + (event.values[0] * 0.029999971f);
                this.geomagnetic[1] = (this.geomagnetic[1] * 0.97f) + (event.values[1] * 0.029999971f);
                this.geomagnetic[2] = (this.geomagnetic[2] * 0.97f) + (event.values[2] * 0.029999971f);
            }
            if (SensorManager.getRotationMatrix(this.rotationMatrix, this.inclinationMatrix, this.gravity, this.geomagnetic)) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(this.rotationMatrix, orientation);
                // Orientation's azimuth is in radians from -π to π; adding 360 and taking the
                // remainder maps the degrees into 0 to 360, so -90 becomes 270.
                float azimuth = ((float) Math.toDegrees(orientation[0]) + 0.0f + 360.0f) % 360.0f;
                // Reading the field once means the null check and the later use act on the same
                // reference.
                ActionCallback currentCallback = this.callback;
                if (currentCallback != null) {
                    CompassActivity compassActivity = (CompassActivity) currentCallback.owner;
                    compassActivity.runOnUiThread(new CompassRotationRunnable(compassActivity, azimuth));
                }
            }
        }
    }
}
