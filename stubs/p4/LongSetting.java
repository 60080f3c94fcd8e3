package p4;

/**
 * Stand-in for an internal of Google's measurement (analytics) library, which is not served here:
 * a stored time; analytics keeps nothing, so it is held in memory only.
 */
public class LongSetting {
    public long value;

    public void set(long value) {
        this.value = value;
    }
}
