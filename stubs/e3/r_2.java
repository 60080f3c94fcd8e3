package e3;

/**
 * Stand-in for a library's transport that app.concurrent.DispatchTask (kind 4) asks for a send
 * job (a.c(priority)).
 */
public class r_2 {
    public final Context a = new Context();

    public static class Context {
        public j_2 c(b3.c_2 priority) {
            return new j_2(priority);
        }
    }
}
