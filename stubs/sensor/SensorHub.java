// Stand-in for the entry point of a proximity-detection library that is not served: it holds the
// one shared registry.
package sensor;

import util.SensorRegistry;

public final class SensorHub {
    public static final SensorRegistry registry = new SensorRegistry();
}
