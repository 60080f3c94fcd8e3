package app.work;

import queue.QueueItem;

/**
 * Stand-in for a library's upload host that app.work.ToolMenuHandler asks to queue an item again:
 * requeued items wait in order with their retry count.
 */
public class DayInfo {
    public final Channel channel = new Channel();

    public static class Channel {
        public final java.util.ArrayList<Object[]> pending = new java.util.ArrayList<>();

        public void requeue(QueueItem item, int retryCount) {
            pending.add(new Object[]{item, retryCount});
        }
    }
}
