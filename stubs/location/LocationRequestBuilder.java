package location;

/**
 * Stand-in for a library's task holder that app.concurrent.DispatchTask (kind 3) fills: the
 * future for the result, and the exception when the call fails.
 */
public class LocationRequestBuilder {
    public Object future;
    public Exception exception;

    public void setException(Exception e) {
        this.exception = e;
    }
}
