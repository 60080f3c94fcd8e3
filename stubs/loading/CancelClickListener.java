package loading;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses: a loader that is advanced in rounds.
 */
public interface CancelClickListener {
    long getNextEventTimeUs();

    boolean continueLoading(long positionUs);

    void seekToUs(long positionUs);

    boolean isAnyReady();

    long getBufferedPositionUs();

    long getNextLoadPositionUs();
}
