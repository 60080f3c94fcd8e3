/*
 * Chains a text change to an animation: when the animation it listens to ends, it puts the stored
 * text into the Azan text view of the target activity and starts the stored animation on that
 * view. The action code decides how target is cast, so the target passed to the constructor must
 * match the action. Only the end event does any work.
 */
package azan.ui;

import android.view.animation.Animation;

import app.ui2.ShomarClickListener;
import mobi.teldavex.SayAzan.azan.AzanActivity;
import mobi.teldavex.SayAzan.azan.AzanFullScreenActivity;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final int action;
    public final Object target;
    public final String text;
    public final Animation animation;
    public AnimationEndListener(Object target, String text, Animation animation, int action) {
        this.action = action;
        this.target = target;
        this.text = text;
        this.animation = animation;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        int i = this.action;
        Object obj = this.target;
        String str = this.text;
        // The stored animation is the one started, not the one passed to this callback, so the
        // view moves on to whatever animation this listener was built with.
        Animation anim = this.animation;
        switch (i) {
            // For action 0, target is an ShomarClickListener wrapping an AzanActivity. For
            // any other action, target is the AzanFullScreenActivity itself.
            case 0: {

                AzanActivity activity = (AzanActivity) ((ShomarClickListener) obj).activity;
                activity.azanTextView.setText(str);
                activity.azanTextView.startAnimation(anim);
                break;
            }
            default: {

                AzanFullScreenActivity fullScreenActivity = (AzanFullScreenActivity) obj;
                fullScreenActivity.azanTextView.setText(str);
                fullScreenActivity.azanTextView.startAnimation(anim);
                break;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
