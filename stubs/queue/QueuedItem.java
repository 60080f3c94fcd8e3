package queue;

/**
 * Stand-in for a library internal that app.support.ValueHolder uses: an item of a queue it iterates.
 */
public class QueuedItem {
}
