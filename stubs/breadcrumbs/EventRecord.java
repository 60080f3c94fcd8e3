package breadcrumbs;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class EventRecord {
    public final EventPipeline pipeline;
    public final long timestamp;
    public final String message;

    public EventRecord(EventPipeline pipeline, long timestamp, String message) {
        this.pipeline = pipeline;
        this.timestamp = timestamp;
        this.message = message;
    }
}
