package com.adivery.sdk.networks.adivery;

import android.app.Activity;
import android.content.Context;

import com.adivery.sdk.o1;

/**
 * Stand-in for the Adivery SDK's full-screen ad screen (the SDK is not served here). No ad is ever
 * shown, so nothing starts it.
 */
public class AdActivity extends Activity {
    /** Stand-in for the SDK's internal launcher of this screen: with no ad, it opens nothing. */
    public static final class a_2 {
        private a_2() {
        }

        public static void a(o1 ad, Context context) {
        }
    }
}
