package e3;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a library's transport runtime that app.concurrent.DispatchTask (kind 4) queues a
 * send job on (a().d.a(job, attempt)); the jobs wait in the queue.
 */
public class t_2 {
    private static final t_2 INSTANCE = new t_2();
    public final Uploader d = new Uploader();

    public static t_2 a() {
        return INSTANCE;
    }

    public static class Uploader {
        public final List<j_2> queued = new ArrayList<>();

        public void a(j_2 job, int attempt) {
            queued.add(job);
        }
    }
}
