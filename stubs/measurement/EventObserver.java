package measurement;

import android.os.Bundle;

import breadcrumbs.AnalyticsReceiver;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public interface EventObserver {
    void registerAnalyticsReceiver(AnalyticsReceiver receiver);

    void recordAnalyticsEvent(Bundle bundle, String name);

    void onEventsReceived(int id, Bundle extras);
}
