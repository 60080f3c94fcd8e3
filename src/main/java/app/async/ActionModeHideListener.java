/*
 * Ends an action-bar animation for the owning delegate. Mode 0 finishes hiding the context bar: it
 * resets translations, hides the container, completes any deferred action mode and refreshes
 * insets. Any other mode only drops the animation and re-lays out the container. Both modes clear
 * the owner's currentAnimation, so the delegate no longer sees an animation running.
 */
package app.async;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import actionmode.ModeCallback;
import compat.ViewHelper;

public final class ActionModeHideListener extends com.bumptech.glide.e_2 {
    public final int mode;
    public final AppCompatDelegateImpl owner;

    public ActionModeHideListener(AppCompatDelegateImpl owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void a() {
        switch (mode) {
            case 0:
                AppCompatDelegateImpl appCompatDelegateImpl = owner;
                View view;
                // Translations are reset only when content animations are on and a content view
                // exists; otherwise the container keeps its translation.
                if (appCompatDelegateImpl.contentAnimationsEnabled && (view = appCompatDelegateImpl.contentView) != null) {
                    view.setTranslationY(0.0f);
                    appCompatDelegateImpl.containerView.setTranslationY(0.0f);
                }
                // 8 is View.GONE, so the hidden bar also gives up its layout space.
                appCompatDelegateImpl.containerView.setVisibility(8);
                appCompatDelegateImpl.containerView.setTransitioning(false);
                appCompatDelegateImpl.currentAnimation = null;
                // finish an action mode whose destruction was deferred until the bar was hidden
                ModeCallback deferredCallback = appCompatDelegateImpl.deferredCallback;
                if (deferredCallback != null) {
                    // The deferred pair was stored by ActionModeImpl.finish while deferDestroy was
                    // set; clearing both afterwards makes the callback fire only once.
                    deferredCallback.onDestroyMode(appCompatDelegateImpl.deferredMode);
                    appCompatDelegateImpl.deferredMode = null;
                    appCompatDelegateImpl.deferredCallback = null;
                }
                ActionBarOverlayLayout actionBarOverlayLayout = appCompatDelegateImpl.overlayLayout;
                if (actionBarOverlayLayout != null) {
                    // Asking for insets again lets the overlay lay out without the bar.
                    ViewHelper.requestApplyInsets(actionBarOverlayLayout);
                    return;
                }
                return;
             default:
                AppCompatDelegateImpl appCompatDelegateImpl1 = owner;
                appCompatDelegateImpl1.currentAnimation = null;
                appCompatDelegateImpl1.containerView.requestLayout();
        }

    }
}
