package receivers;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses: time offsets of a media track.
 */
public interface TrackRenderer {
    long getAdjustedPositionUs(long timeUs);

    long getClippedDurationUs(long timeUs, long durationUs);

    long getReadOffsetUs(long timeUs);

    long getDiscontinuityUs(long timeUs, long durationUs);

    long getSyncPositionUs(long timeUs, long durationUs);

    long getSeekOffsetUs(long timeUs, long durationUs);

    long getMaxSeekUs(long timeUs, long durationUs);
}
