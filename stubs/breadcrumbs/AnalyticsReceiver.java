package breadcrumbs;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses: receives analytics events as breadcrumbs (analytics keeps nothing here).
 */
public class AnalyticsReceiver {
    public final AnalyticsState state = new AnalyticsState();
}
