package e3;

/**
 * Stand-in for a library's send job that app.concurrent.DispatchTask (kind 4) hands to the
 * uploader.
 */
public class j_2 {
    public final b3.c_2 priority;

    public j_2(b3.c_2 priority) {
        this.priority = priority;
    }
}
