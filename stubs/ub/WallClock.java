package ub;

/**
 * Stand-in for an internal of Google's measurement (analytics) library, which is not served here:
 * the clock, read through System.currentTimeMillis by its callers.
 */
public final class WallClock {
}
