/*
 * Runnable that does one of two jobs on a SelectClickListener, chosen by classId. With id 0 it
 * flushes the listener's batched invalidation bits: it calls invalidatePanel(0) for the lowest bit
 * and invalidatePanel(108) for bit 0x1000, then clears the bits and the posted flag so a new batch
 * can be posted. Any other id shows the action-mode popup and brings its view in: the alpha fades
 * from 0 to 1 when the sub-decor is installed and laid out, and otherwise the view is made opaque
 * and visible at once.
 */
package app.async;

import android.view.ViewGroup;

import java.util.WeakHashMap;

import viewcompat.ViewAnimation;
import viewcompat.ViewHelper;
import viewcompat.ViewState;

public final class PopupShowRunnable
implements Runnable {
    public final int classId;
    public final SelectClickListener owner;

    public PopupShowRunnable(SelectClickListener selectClickListener, int classId) {
        this.classId = classId;
        this.owner = selectClickListener;
    }

    @Override
    public final void run() {
        switch (classId) {
            case 0:
                if ((1 & owner.pendingInvalidations) != 0) {
                    owner.invalidatePanel(0);
                }
                if ((owner.pendingInvalidations & 0x1000) != 0) {
                    owner.invalidatePanel(108);
                }
                owner.invalidationPosted = false;
                owner.pendingInvalidations = 0;
                return;
            default: {
                owner.actionModePopup.showAtLocation(owner.actionModeView, 55, 0, 0);
                // An earlier fade is cancelled first, so two animations never drive the view's
                // alpha at the same time.
                ViewAnimation running = owner.fadeAnimation;
                if (running != null) {
                    running.cancel();
                }
                boolean fadeIn = false;
                if (owner.subDecorInstalled) {
                    ViewGroup subDecor = owner.subDecor;
                    if (subDecor != null) {
                        // Static read kept for class initialization.
                        WeakHashMap unused = ViewHelper.animatorMap;
                        fadeIn = ViewState.isLaidOut(subDecor);
                    }
                }
                if (fadeIn) {
                    owner.actionModeView.setAlpha(0.0F);
                    ViewAnimation fade = ViewHelper.animate(owner.actionModeView);
                    fade.alpha(1.0F);
                    owner.fadeAnimation = fade;
                    // The animation is stored in fadeAnimation so that the next show can cancel
                    // it, and its end is handled by an EmojiRadioHelper built with this runnable.
                    fade.setListener(new EmojiRadioHelper(this, 0));
                } else {
                    owner.actionModeView.setAlpha(1.0F);
                    owner.actionModeView.setVisibility(0);
                }
                return;
            }
        }
    }
}
