package fastscroll;

/**
 * Told when the user starts dragging the fast-scroll thumb of a NoTrackFastScrollListView (the
 * Quran screen shows its position bubble then).
 */
public interface FastScrollListener {
    void onFastScrollStart();
}
