package security;

/**
 * Stand-in for a library's log-tag helper that app.concurrent.DispatchTask (kind 4) calls.
 */
public final class CertificateChainCleaner {
    private CertificateChainCleaner() {
    }

    public static String tag(String name) {
        return "TRuntime." + name;
    }
}
