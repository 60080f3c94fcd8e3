package app.ui2;

// Sets the shared flag when run; every mode does the same.
public final class BooleanFlagTask implements Runnable {
    public final int mode;
    public final boolean[] flags;

    public BooleanFlagTask(boolean[] flags, int mode) {
        this.mode = mode;
        this.flags = flags;
    }

    @Override
    public final void run() {
        // Only index 0 is ever written, so the array needs at least one element or run throws.
        switch (mode) {
            case 0:
                flags[0] = true;
                return;
            case 1:
                flags[0] = true;
                return;
            default:
                flags[0] = true;
        }
    }
}
