package com.google.android.gms.internal.measurement;

import android.content.Intent;

/**
 * Stand-in for an internal class of Google's measurement (analytics) library, which is not served
 * here, under the name that the app's shared handlers use. It records nothing from the intent.
 */
public class h1_2 {
    public static void a(Intent intent) {
    }
}
