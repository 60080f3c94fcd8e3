package segment;

import manifest.SegmentRange;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public interface SourceListener {
    SegmentRange getSeekMap(long timeUs);

    boolean isSeekable();
}
