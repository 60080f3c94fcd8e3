package queue;

/**
 * Stand-in for a library's queued work item, passed through app.work.ToolMenuHandler unchanged.
 */
public class QueueItem {
}
