/*
 * Reapplies the owner's tint to an animated drawable at animation start and end, reading
 * owner.state each time so later tint changes are seen.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

import app.widget.DrawableHolder;

import com.bumptech.glide.d_2;

public final class DrawableAnimationCallback extends Animatable2.AnimationCallback {
    public final DrawableHolder owner;

    public DrawableAnimationCallback(DrawableHolder target) {
        super();
        owner = target;
    }

    @Override
    public final void onAnimationStart(Drawable drawable) {
        ColorStateList tint = owner.state.tint;
        if (tint != null) {
            // At start only the single color for owner.state.stateSet is passed, falling back to
            // the tint's default color.
            d_2.L(drawable, tint.getColorForState(owner.state.stateSet,tint.getDefaultColor()));
        }
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        ColorStateList tint = owner.state.tint;
        if (tint != null) {
            d_2.M(drawable,tint);
        }
    }
}
