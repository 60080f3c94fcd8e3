package androidx.fragment.app;

import java.util.HashSet;

/**
 * Stand-in for a fragment-library internal that app.async.ReceiverRegistration uses: one pending
 * view operation with its final state (a), its owner (c, whose view state is e0_3), the signals
 * still running (e), and b(), which ends the operation once its last signal is gone.
 */
public class f1_2 {
    public int a;
    public Owner c = new Owner();
    public final HashSet<Object> e = new HashSet<>();
    public boolean completed;

    public void b() {
        completed = true;
    }

    /** The owner of the view that the operation changes. */
    public static class Owner {
        public Object e0_3;
    }
}
