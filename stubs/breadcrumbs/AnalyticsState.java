package breadcrumbs;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class AnalyticsState {
    public final long startTime = System.currentTimeMillis();
    public final EventPipeline pipeline = new EventPipeline();
}
