package com.adivery.sdk;

import android.content.Context;
import android.util.AttributeSet;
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
}
