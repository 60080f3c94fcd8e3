/*
 * Supplies drawables for a constant state in one of two modes set by the constructor. Kind 0 wraps
 * another ConstantState: each newDrawable variant creates a fresh ColorStateCollection around a
 * new drawable from the wrapped state. Kind 1 wraps a DrawableWrapper and hands back that same
 * instance.
 */
package app.drawable;

import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.ConstantState;

import app.graphics.DrawableWrapper;

public final class WrappedConstantState extends ConstantState {
    public int kind;
    
    public final Object wrapped;

    public WrappedConstantState(ConstantState constantState) {
        super();
        kind = 0;
        wrapped = constantState;
    }

    public WrappedConstantState(DrawableWrapper drawable) {
        super();
        kind = 1;
        wrapped = drawable;
    }

    /**
     * The marker argument is ignored; this behaves exactly like the DrawableWrapper constructor.
     */
    public WrappedConstantState(DrawableWrapper drawable, int marker) {
        this(drawable);
    }

    @Override
    public final Drawable newDrawable() {
    	switch (kind) {
		case 0:
            ColorStateCollection newDrawable = new ColorStateCollection(null);
	        newDrawable.drawable = ((ConstantState)wrapped).newDrawable();
	        // Gives the new inner drawable the new collection's callback, so copies never share a
	        // callback.
	        newDrawable.drawable.setCallback(newDrawable.callback);
	        return newDrawable;

		default:
			// Returns the wrapped object itself, not a copy, so every caller shares one drawable.
			return (Drawable)(DrawableWrapper)wrapped;
		}
    }

    @Override
    public final Drawable newDrawable(Resources res) {
    	switch (kind) {
		case 0:
            ColorStateCollection newDrawable = new ColorStateCollection(null);
	        newDrawable.drawable = ((ConstantState)wrapped).newDrawable(res);
	        newDrawable.drawable.setCallback(newDrawable.callback);
	        return newDrawable;
	        
		default:
			// ConstantState's default forwards to newDrawable(), so kind 1 still returns the
			// wrapped instance.
			return super.newDrawable(res);
		}
    }

    @Override
    public final Drawable newDrawable(Resources res,
                                Theme theme) {
    	switch (kind) {
		case 0:
            ColorStateCollection newDrawable = new ColorStateCollection(null);
	        newDrawable.drawable = ((ConstantState)wrapped).newDrawable(res, theme);
	        newDrawable.drawable.setCallback(newDrawable.callback);
	        return newDrawable;

		default:
			// Forwards through newDrawable(res) to the same shared instance.
			return super.newDrawable(res, theme);
		}
    }

    @Override
    public final boolean canApplyTheme() {
    	switch (kind) {
		case 0:
	        return ((ConstantState) wrapped).canApplyTheme();

		default:
			return super.canApplyTheme();
		}
    }

    @Override
    public final int getChangingConfigurations() {
    	switch (kind) {
		case 0:
	        // Kind 0 reports the wrapped state's configuration mask; kind 1 reports 0.
	        return ((ConstantState) wrapped).getChangingConfigurations();
	        
		case 1:
			return 0;

		default:
			break;
		}

    	return 0;
    }
}
