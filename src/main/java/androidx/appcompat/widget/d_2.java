/*
 * Animator listener whose cancel, end and start handling is chosen by a, with b as the owner cast
 * per kind. Several kinds clear the owner's stored animator reference when an animation ends.
 * Other kinds push tint colors to a collection, restart a progress animation, or start a follow-up
 * collapse animation. Kinds without a branch fall back to AnimatorListenerAdapter, whose methods
 * do nothing.
 */
package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import java.util.ArrayList;

import display.DisplayHelper;
import errors.ErrorThrower;
import expand.ExpandAnimationState;
import expand.ExpandAnimatorListener;
import loader.AdapterItemsLoader;
import progress.AnimatedProgress;
import app.drawable.ColorStateCollection;
import tint.DrawableHolder;
import tint.DrawableState;
import updates.ExpandUpdateListener;

// Animator listener shared by several owners; the field a selects the action.
public final class d_2 extends AnimatorListenerAdapter {
    public final int a;
    public final Object b;

    public d_2(Object obj, int kind) {
        this.a = kind;
        this.b = obj;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (this.a) {
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) this.b;
                // Cancel and end reset the same two fields, so an interrupted animation leaves the
                // layout in the same state as a finished one.
                actionBarOverlayLayout.d0 = null;
                actionBarOverlayLayout.k = false;
                break;
            default:
                super.onAnimationCancel(animator);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int kind = this.a;
        int index = 0;
        Object target = this.b;
        switch (kind) {
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) target;
                actionBarOverlayLayout.d0 = null;
                actionBarOverlayLayout.k = false;
                break;
            case 1:
                ((DisplayHelper) target).refresh();
                // The listener removes itself, so refresh runs once per registration.
                animator.removeListener(this);
                break;
            case 2:
                ColorStateCollection colorStateCollection = (ColorStateCollection) target;
                // The callbacks are copied first, so callbacks that change the collection's list
                // do not disturb this loop.
                ArrayList arrayList = new ArrayList(colorStateCollection.callbacks);
                int size = arrayList.size();
                while (index < size) {
                    ColorStateList colorStateList = ((DrawableHolder) arrayList.get(index)).state.tintList;
                    if (colorStateList != null) {
                        // At the end each holder's whole tint list is applied, whereas the start
                        // handler applies only the color for the current state.
                        com.bumptech.glide.d_2.M(colorStateCollection, colorStateList);
                    }
                    index++;
                }
                break;
            case 3:
                ((HideBottomViewOnScrollBehavior) target).h = null;
                break;
            case 5:
                ErrorThrower.fail(target);
                throw null;
            case 6:
                AdapterItemsLoader adapterItemsLoader = (AdapterItemsLoader) target;
                ValueAnimator runningAnimator = (ValueAnimator) adapterItemsLoader.animator;
                // The reference is cleared only if the ending animator is still the stored one, so
                // an older animation ending cannot drop a newer one.
                if (runningAnimator == animator) {
                    adapterItemsLoader.animator = null;
                    break;
                }
                break;
            case 7:
                AnimatedProgress animatedProgress = (AnimatedProgress) target;
                // The state is reset before the animator starts again, so each end begins a fresh
                // cycle.
                animatedProgress.reset();
                animatedProgress.animator.start();
                break;
            case 8:
                ((ExpandableTransformationBehavior) target).b = null;
                break;
            case 9:
                // Collapse the view from its current height down to 1px.
                int[] values = new int[2];
                ExpandAnimationState expandState = (ExpandAnimationState) target;
                View view = expandState.view;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // The current height is the start value, and it is also passed to the end
                // listener, for example 240 px animating down to 1.
                int height = values[0] = view.getHeight();
                values[1] = 1;
                ValueAnimator valueAnimator = ValueAnimator.ofInt(values).setDuration(expandState.duration);
                // The end listener and the update listener share the same layout params object.
                valueAnimator.addListener(new ExpandAnimatorListener(expandState, layoutParams, height));
                valueAnimator.addUpdateListener(new ExpandUpdateListener(expandState, layoutParams));
                valueAnimator.start();
                break;
            default:
                super.onAnimationEnd(animator);
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        int kind = this.a;
        Object target = this.b;
        switch (kind) {
            case 2:
                ColorStateCollection colorStateCollection = (ColorStateCollection) target;
                ArrayList arrayList = new ArrayList(colorStateCollection.callbacks);
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    DrawableState drawableState = ((DrawableHolder) arrayList.get(i)).state;
                    ColorStateList colorStateList = drawableState.tintList;
                    if (colorStateList != null) {
                        // Falls back to the list's default color when the state set has no match.
                        com.bumptech.glide.d_2.L(colorStateCollection, colorStateList.getColorForState(drawableState.stateSet, colorStateList.getDefaultColor()));
                    }
                }
                return;
            default:
                super.onAnimationStart(animator);
                return;
            case 4:
                ErrorThrower.fail(target);
                throw null;
            case 5:
                ErrorThrower.fail(target);
                throw null;
        }
    }
}
