package sinks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class JsonEventSink {
    public final List<String> records = new ArrayList<>();

    public void record(String events) {
        records.add(events);
    }
}
