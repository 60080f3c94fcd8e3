package qibla;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Qibla bearing that the compass screen points at, in degrees clockwise from true north. */
public class QiblaTest {

    @Test
    public void bearingToTheKaaba() {
        assertEquals(218.5, Qibla.findDirection(35.70, 51.42), 0.5);   // Tehran, great circle
        assertEquals(118.9, Qibla.findDirection(51.5074, -0.1278), 0.5); // London
        assertEquals(58.5, Qibla.findDirection(40.7128, -74.0060), 0.5); // New York
        assertEquals(295.1, Qibla.findDirection(-6.2088, 106.8456), 0.5); // Jakarta
        assertEquals(180.0, Qibla.findDirection(40.0, 39.8262), 0.01);   // due north of Mecca
        assertEquals(0.0, Qibla.findDirection(0.0, 39.8262), 0.01);      // due south of Mecca
    }
}
