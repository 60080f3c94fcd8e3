package android.support.v4.media.session;

/**
 * Stand-in for an internal of Google's measurement (analytics) library that the shrinker merged
 * under this name: the event state that app.location.MultiTaskHandler's rule evaluation snapshots
 * (c) and rolls back. Analytics keeps nothing, so no rule ever runs on it.
 */
public class m_2 {
    public Object c;
}
