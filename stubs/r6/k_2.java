package r6;

/**
 * Stand-in for a library's task completion that app.concurrent.DispatchTask (kind 9) completes:
 * b(result) on success, a(error) on failure.
 */
public class k_2 {
    public Object result;
    public Exception error;

    public void b(Object result) {
        this.result = result;
    }

    public void a(Exception error) {
        this.error = error;
    }
}
