package com.bumptech.glide.manager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Glide's internal pre-API-24 connectivity monitor, which the served Glide 4.16 keeps
 * private. Only the Glide connectivity branch of app.async.SignalReceiver names it, and nothing
 * builds a receiver of that kind: Glide registers its own receiver.
 */
public final class w_2 {
    /** Background executor the connectivity check runs on. */
    public static final Executor g = Executors.newSingleThreadExecutor();
}
