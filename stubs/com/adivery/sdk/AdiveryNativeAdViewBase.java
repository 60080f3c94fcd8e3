package com.adivery.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.adivery.sdk.networks.adivery.AdiveryNativeAd;

/**
 * Stand-in for the Adivery SDK's native ad view base (the SDK is not served here): an empty frame.
 */
public class AdiveryNativeAdViewBase extends FrameLayout {
    public AdiveryNativeAdViewBase(Context context) {
        super(context);
    }

    public AdiveryNativeAdViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Internal click hooks of the SDK; the stand-in has no ad to open. */
    public static void a(AdiveryNativeAd ad, View clicked) {
    }

    public static void a(AdiveryNativeAdViewBase view, View clicked) {
    }
}
