package events;

/**
 * Stand-in for a library's single-value callback that app.work.ToolMenuHandler implements.
 */
public interface Consumer {
    void invoke(Object value);
}
