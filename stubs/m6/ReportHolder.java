package m6;

/**
 * Stand-in for an internal of Google's measurement (analytics) library, which is not served here,
 * under the name that app.location.MultiTaskHandler uses. Holds one payload.
 */
public class ReportHolder {
    public Object payload;
}
