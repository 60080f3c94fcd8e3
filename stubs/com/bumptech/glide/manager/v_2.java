package com.bumptech.glide.manager;

/**
 * Stand-in for Glide's internal connectivity re-check task (see w_2). The served Glide runs its
 * own check on its own receiver, so this task has nothing to update.
 */
public final class v_2 implements Runnable {
    public final w_2 monitor;
    public final int kind;

    public v_2(w_2 monitor, int kind) {
        this.monitor = monitor;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
