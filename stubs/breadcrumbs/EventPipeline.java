package breadcrumbs;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class EventPipeline {
    public final Queue queue = new Queue();

    public static class Queue {
        public final List<EventRecord> records = new ArrayList<>();

        public void enqueue(EventRecord record) {
            records.add(record);
        }
    }
}
