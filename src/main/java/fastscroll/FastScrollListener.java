package fastscroll;

/**
 * Told when the user starts and ends dragging the fast-scroll thumb of a NoTrackFastScrollListView
 * (the Quran screen shows its position bubble then, and hides it again).
 */
public interface FastScrollListener {
    void onFastScrollStart();

    void onFastScrollEnd();
}
