package mobi.teldavex.SayAzan.tools;

/** Runnable for TasbihActivity. kind=0 → stop playback; other kinds → allow counting again and continue auto play */
public final class TasbihActivityRunnable implements Runnable {
    public final TasbihActivity activity;
    public final int kind;

    public TasbihActivityRunnable(TasbihActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.stopPlayback();
                break;
            default:
                // Re-enables manual counting. Auto play continues only if autoMode is still set,
                // so a stop that happened in between is respected.
                activity.canCount = true;
                if (activity.autoMode) {
                    activity.continueAutoPlay();
                }
                break;
        }
    }
}
