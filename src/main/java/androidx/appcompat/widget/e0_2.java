package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.RadioButton;

import androidx.appcompat.R;

import viewsupport.TintableCompoundButton;
import widgetsupport.TintableBackgroundView;
import widgetsupport.TintableCompoundDrawablesView;

/**
 * Radio button that adds support tinting for its background, button and compound drawables, plus
 * emoji text handling, by delegating to helper objects. The constructor creates the button,
 * background and text helpers and has each read the attributes under radioButtonStyle. The emoji
 * helper is created on first use. Each support setter stores the value in its helper and reapplies
 * the tint, and state changes reapply the background and compound drawable tints. Overrides that
 * the superclass constructor can invoke check their helper for null, because the fields are not
 * assigned yet at that point.
 */
public class e0_2 extends RadioButton implements TintableBackgroundView, TintableCompoundButton, TintableCompoundDrawablesView {
    /**
     * Emoji helper, null until getEmojiTextViewHelper first runs.
     */
    public y_2 d;
    public final u_2 a;
    public final s b;
    public final z0_2 c;

    public e0_2(Context context, AttributeSet attributeSet) {
        super(w3_2.a(context), attributeSet, R.attr.radioButtonStyle);
        v3_2.a(getContext(), this);
        // Each helper is created and then reads the attributes with the same default style, so all
        // three resolve the same theme values.
        this.a = new u_2(this, 1);
        this.a.c(attributeSet, R.attr.radioButtonStyle);
        this.b = new s(this);
        this.b.d(attributeSet, R.attr.radioButtonStyle);
        this.c = new z0_2(this);
        this.c.f(attributeSet, R.attr.radioButtonStyle);
        // Emoji attributes are read last, after the tint helpers are set up.
        getEmojiTextViewHelper().b(attributeSet, R.attr.radioButtonStyle);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        s backgroundTintHelper = this.b;
        // Null while the superclass constructor is still running; the tint is applied once
        // construction finishes.
        if (backgroundTintHelper != null) {
            backgroundTintHelper.a();
        }
        z0_2 compoundDrawableHelper = this.c;
        if (compoundDrawableHelper != null) {
            compoundDrawableHelper.b();
        }
    }

    private y_2 getEmojiTextViewHelper() {
        if (this.d == null) {
            this.d = new y_2(this);
        }
        return this.d;
    }

    @Override
    public int getCompoundPaddingLeft() {
        int compoundPaddingLeft = super.getCompoundPaddingLeft();
        // Returns the superclass value unchanged.
        return compoundPaddingLeft;
    }

    @Override
    public ColorStateList getSupportBackgroundTintList() {
        ColorStateList colorStateList;
        s backgroundTintHelper = this.b;
        // A missing helper reports no tint rather than failing.
        if (backgroundTintHelper != null) {
            colorStateList = backgroundTintHelper.b();
        } else {
            colorStateList = null;
        }
        return colorStateList;
    }

    @Override
    public PorterDuff.Mode getSupportBackgroundTintMode() {
        PorterDuff.Mode mode;
        s backgroundTintHelper = this.b;
        if (backgroundTintHelper != null) {
            mode = backgroundTintHelper.c();
        } else {
            mode = null;
        }
        return mode;
    }

    @Override
    public ColorStateList getSupportButtonTintList() {
        u_2 compoundButtonHelper = this.a;
        ColorStateList colorStateList = null;
        if (compoundButtonHelper != null) {
            colorStateList = compoundButtonHelper.b;
        }
        return colorStateList;
    }

    @Override
    public PorterDuff.Mode getSupportButtonTintMode() {
        u_2 compoundButtonHelper = this.a;
        PorterDuff.Mode mode = null;
        if (compoundButtonHelper != null) {
            mode = compoundButtonHelper.c;
        }
        return mode;
    }

    public ColorStateList getSupportCompoundDrawablesTintList() {
        // No null check: callers are expected to use this only after construction, once c is
        // assigned.
        return this.c.d();
    }

    public PorterDuff.Mode getSupportCompoundDrawablesTintMode() {
        return this.c.e();
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        // The emoji helper is told about the caps change too.
        getEmojiTextViewHelper().c(allCaps);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        s backgroundTintHelper = this.b;
        if (backgroundTintHelper != null) {
            // A new background drawable needs the stored background tint applied to it again.
            backgroundTintHelper.e();
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        s backgroundTintHelper = this.b;
        if (backgroundTintHelper != null) {
            backgroundTintHelper.f(resId);
        }
    }

    @Override
    public void setButtonDrawable(int resId) {
        // The resource goes through the Drawable overload, so the button-tint handling there runs
        // as well.
        setButtonDrawable(com.bumptech.glide.e_2.s(getContext(), resId));
    }

    public void setEmojiCompatEnabled(boolean enabled) {
        getEmojiTextViewHelper().d(enabled);
    }

    @Override
    public void setFilters(InputFilter[] inputFilterArr) {
        // Filters pass through the emoji helper's a() before they are installed.
        super.setFilters(getEmojiTextViewHelper().a(inputFilterArr));
    }

    @Override
    public void setSupportBackgroundTintList(ColorStateList colorStateList) {
        s backgroundTintHelper = this.b;
        if (backgroundTintHelper != null) {
            backgroundTintHelper.h(colorStateList);
        }
    }

    @Override
    public void setSupportBackgroundTintMode(PorterDuff.Mode mode) {
        s backgroundTintHelper = this.b;
        if (backgroundTintHelper != null) {
            backgroundTintHelper.i(mode);
        }
    }

    @Override
    public void setSupportButtonTintList(ColorStateList colorStateList) {
        u_2 compoundButtonHelper = this.a;
        if (compoundButtonHelper != null) {
            compoundButtonHelper.b = colorStateList;
            // The flag marks the tint as set explicitly before a() reapplies it; the mode setter
            // does the same with e_3.
            compoundButtonHelper.d = true;
            compoundButtonHelper.a();
        }
    }

    @Override
    public void setSupportButtonTintMode(PorterDuff.Mode mode) {
        u_2 compoundButtonHelper = this.a;
        if (compoundButtonHelper != null) {
            compoundButtonHelper.c = mode;
            compoundButtonHelper.e_3 = true;
            compoundButtonHelper.a();
        }
    }

    @Override
    public void setSupportCompoundDrawablesTintList(ColorStateList colorStateList) {
        this.c.l(colorStateList);
        // The new tint list is stored first and then applied by b().
        this.c.b();
    }

    @Override
    public void setSupportCompoundDrawablesTintMode(PorterDuff.Mode mode) {
        this.c.m(mode);
        this.c.b();
    }

    @Override
    public void setButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        u_2 compoundButtonHelper = this.a;
        if (compoundButtonHelper != null) {
            // When f is set, this call only clears it and skips reapplying. Otherwise f is set
            // before a() runs, so a call that arrives while f is set ends the cycle instead of
            // reapplying again.
            if (compoundButtonHelper.f) {
                compoundButtonHelper.f = false;
            } else {
                compoundButtonHelper.f = true;
                compoundButtonHelper.a();
            }
        }
    }

    @Override
    public final void setCompoundDrawables(Drawable drawable, Drawable drawable2, Drawable drawable3, Drawable drawable4) {
        // Replacing compound drawables reapplies the compound tint to the new ones; the helper is
        // null during superclass construction.
        super.setCompoundDrawables(drawable, drawable2, drawable3, drawable4);
        z0_2 compoundDrawableHelper = this.c;
        if (compoundDrawableHelper != null) {
            compoundDrawableHelper.b();
        }
    }

    @Override
    public final void setCompoundDrawablesRelative(Drawable drawable, Drawable drawable2, Drawable drawable3, Drawable drawable4) {
        super.setCompoundDrawablesRelative(drawable, drawable2, drawable3, drawable4);
        z0_2 compoundDrawableHelper = this.c;
        if (compoundDrawableHelper != null) {
            compoundDrawableHelper.b();
        }
    }
}
