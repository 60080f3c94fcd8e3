package com.adivery.sdk;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.location.LocationManager;

/**
 * Stand-in for the Adivery SDK's location job (the SDK is not served here): it collects nothing
 * and finishes every job at once.
 */
public class LocationJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    /** Internal location hook of the SDK; the stand-in reads no location. */
    public static void a(LocationManager manager, LocationJobService service) {
    }
}
