/*
 * Runnable wrapping a step change on a Tasbih: mode 0 calls Tasbih.runPreviousStepAction and any
 * other mode calls runNextStepAction, each with the stored tasbih and activity.
 */
package mobi.teldavex.SayAzan.tools;

public final class TasbihRunnable implements Runnable {
    public final int         mode;
    public final Tasbih      tasbih;
    public final TasbihActivity activity;

    public TasbihRunnable(Tasbih tasbih, TasbihActivity a, int mode) {
        this.mode   = mode;
        this.tasbih = tasbih;
        this.activity = a;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: Tasbih.runPreviousStepAction(tasbih, activity); break;
            default: Tasbih.runNextStepAction(tasbih, activity); break;
        }
    }
}
