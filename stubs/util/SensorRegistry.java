// Stand-in for the shared sensor registry of a proximity-detection library that is not served:
// the sensor manager, the sampling rate and the registered listeners by their key.
package util;

import java.util.HashMap;

public final class SensorRegistry {
    public Object sensorManager;
    public int samplingRate;
    public final Object listeners = new HashMap<Object, Object>();
}
