package app.image;

import a2.Initializable;
import a2.Resource;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.DrawableCompat;

public abstract class DrawableResource implements Resource, Initializable {
    public final Drawable drawable;

    public DrawableResource(Drawable drawable) {
        DrawableCompat.checkNotNull(drawable);
        this.drawable = drawable;
    }

    @Override
    public final Object get() {
        Drawable drawable = this.drawable;
        // Hand out a fresh copy when the drawable can be duplicated through its constant state
        Drawable.ConstantState constantState = drawable.getConstantState();
        // A drawable without constant state cannot be copied, so every caller gets this one shared
        // instance and shares its state.
        if (constantState == null) {
            return drawable;
        }
        return constantState.newDrawable();
    }
}
