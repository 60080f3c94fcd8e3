/*
 * Stores the six constructor arguments unchanged and without checks.
 */
package abt;

import java.util.Date;

/**
 * Stand-in for a library's experiment record that app.concurrent.DispatchTask (kind 5) reports.
 */
public class ActiveExperiment {
    public final String experimentId;
    public final String variantId;
    public final String triggerEvent;
    public final Date startTime;
    public final long triggerTimeoutMillis;
    public final long timeToLiveMillis;

    public ActiveExperiment(String experimentId, String variantId, String triggerEvent, Date startTime,
                            long triggerTimeoutMillis, long timeToLiveMillis) {
        this.experimentId = experimentId;
        this.variantId = variantId;
        this.triggerEvent = triggerEvent;
        this.startTime = startTime;
        this.triggerTimeoutMillis = triggerTimeoutMillis;
        this.timeToLiveMillis = timeToLiveMillis;
    }
}
