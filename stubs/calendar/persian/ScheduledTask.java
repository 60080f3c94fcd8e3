package calendar.persian;

/**
 * Stand-in for a gRPC internal (not on the class path) that the shrinker renamed into this
 * package: a scheduled task that can be marked cancelled before it runs.
 */
public class ScheduledTask {
    public volatile boolean cancelled;
}
