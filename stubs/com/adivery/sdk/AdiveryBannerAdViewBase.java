package com.adivery.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Adivery SDK's banner view base (the SDK is not served here): an empty frame.
 */
public class AdiveryBannerAdViewBase extends FrameLayout {
    public AdiveryBannerAdViewBase(Context context) {
        super(context);
    }

    public AdiveryBannerAdViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Internal click hook of the SDK; the stand-in has no ad to open. */
    public static void a(AdiveryBannerAdViewBase view, View clicked) {
    }
}
