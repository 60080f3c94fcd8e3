package sync;

/**
 * Stand-in for a library's supplier interface that app.work.ToolMenuHandler implements.
 */
public interface Supplier {
    Object get();
}
