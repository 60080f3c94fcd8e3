package events;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses: a measurement event listener.
 */
public interface PersianMonths {
}
