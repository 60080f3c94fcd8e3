/*
 * Routes touch events for unrelated owners through one listener: the constructor stores an owner
 * and an integer mode, and onTouch casts the owner to the type that mode expects. Mode 0 schedules
 * a delayed runnable while a press inside a popup lasts, 1 drags a SwipeButton's thumb and
 * animates it on release, 2 consumes every event, 3 dismisses a dialog on an outside touch, 4
 * drops an input field's focus and keyboard, and other modes track an ExpandableToggle's pressed
 * flag. An owner that does not match its mode fails with a ClassCastException once onTouch casts
 * it.
 */
package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.ebanx.swipebtn.SwipeButton;

import callbacks.ClickEventListener;
import display.ActivityDialogHelper;
import display.SwipeDismissHolder;
import messaging.DismissHandler;
import messaging.DismissType;
import palette.ColorPalette;
import swipe.SwipeAnimationListener;
import swipe.SwipeAnimationUpdateListener;
import app.backup.ExpandableToggle;

// Touch listener shared by several owners; the mode in a selects how b is handled.
public final class j2_2 implements View.OnTouchListener {

    public final int a;
    /**
     * The owner is cast according to the mode: k2_2 for 0, SwipeButton for 1, SwipeDismissHolder
     * for 3, ColorPalette for 4, and ExpandableToggle for any other mode except 2, which never
     * reads it.
     */
    public final Object b;

    public j2_2(Object target, int type) {
        this.a = type;
        this.b = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int type = this.a;
        Object target = this.b;
        switch (type) {

            case 0:
                int action1 = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();
                k2_2 popupHost = (k2_2) target;
                PopupWindow popup = popupHost.Z;
                // A down inside the showing popup's bounds posts popupHost.r on popupHost.v after
                // 250 ms, and an up removes it, so it runs only if the press lasts that long; e.g.
                // a 300x200 popup accepts a press at (120, 80) but not one at (310, 80).
                if (action1 == MotionEvent.ACTION_DOWN && popup != null && popup.isShowing() && x >= 0 && x < popup.getWidth() && y >= 0 && y < popup.getHeight()) {
                    popupHost.v.postDelayed(popupHost.r, 250L);
                } else if (action1 == MotionEvent.ACTION_UP) {
                    popupHost.v.removeCallbacks(popupHost.r);
                }
                return false;

            case 1:
                int action = event.getAction();
                SwipeButton button = (SwipeButton) target;
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_MOVE) {
                        if (action == MotionEvent.ACTION_UP) {
                            // On release with button.c set, button.a's width animates to button.i,
                            // or to button.a's height when button.i is -2, while button.d fades
                            // back to opaque.
                            if (button.c) {
                                int param = button.i == -2 ? button.a.getHeight() : button.i;
                                ValueAnimator widthAnimator = ValueAnimator.ofInt(button.a.getWidth(), param);
                                widthAnimator.addUpdateListener(new SwipeAnimationUpdateListener(button, widthAnimator, 3));
                                widthAnimator.addListener(new SwipeAnimationListener(button, 2));
                                AnimatorSet animatorSet = new AnimatorSet();
                                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(button.d, "alpha", new float[]{1.0F});
                                animatorSet.playTogether(new Animator[]{alphaAnimator, widthAnimator});
                                animatorSet.start();
                            } else if (((double) (button.a.getX() + (float) button.a.getWidth())) > (double) (button.getWidth()) * .9d) {
                                // With button.m clear, a completed swipe starts no animation; with
                                // it set, the thumb slides to x 0 while widening to the full
                                // button width.
                                if (button.m) {
                                    ValueAnimator xAnimator = ValueAnimator.ofFloat(button.a.getX(), 0.0F);
                                    xAnimator.addUpdateListener(new SwipeAnimationUpdateListener(button, xAnimator, 0));
                                    ValueAnimator width = ValueAnimator.ofInt(button.a.getWidth(), button.getWidth());
                                    width.addUpdateListener(new SwipeAnimationUpdateListener(button, width, 1));
                                    AnimatorSet animatorSet5 = new AnimatorSet();
                                    animatorSet5.addListener(new SwipeAnimationListener(button, 0));
                                    animatorSet5.playTogether(new Animator[]{xAnimator, width});
                                    animatorSet5.start();
                                }
                            } else {
                                // Short of 90%, the thumb eases back to x 0 over 200 ms and
                                // button.d returns to alpha 1.
                                ValueAnimator xAnimator2 = ValueAnimator.ofFloat(button.a.getX(), 0.0F);
                                xAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
                                xAnimator2.addUpdateListener(new SwipeAnimationUpdateListener(button, xAnimator2, 2));
                                xAnimator2.addListener(new SwipeAnimationListener(button, 1));
                                AnimatorSet animatorSet2 = new AnimatorSet();
                                ObjectAnimator alpha = ObjectAnimator.ofFloat(button.d, "alpha", new float[]{1.0F});
                                xAnimator2.setDuration(200L);
                                animatorSet2.playTogether(new Animator[]{alpha, xAnimator2});
                                animatorSet2.start();
                            }
                            return true;
                        }
                        // Other actions, such as ACTION_CANCEL, start no animation and are not
                        // consumed.
                        return false;
                    } else {
                        if (button.b == 0.0F) {
                            button.b = button.a.getX();
                        }
                        // The thumb centres on the finger only while it fits inside the button,
                        // and button.d fades as the thumb's right edge advances, reaching alpha 0
                        // near 77% of the width because 1 - 1.3 * 0.77 is about 0.
                        if (event.getX() > (float) (button.a.getWidth() / 2) && event.getX() + (float) (button.a.getWidth() / 2) < (float) button.getWidth()) {
                            button.a.setX(event.getX() - (float) (button.a.getWidth() / 2));
                            button.d.setAlpha(1.0F - 1.3F * (button.a.getX() + (float) button.a.getWidth()) / (float) button.getWidth());
                            SwipeButton.a(button);
                        }
                        // Past the right limit the thumb snaps flush right, e.g. x 420 for a
                        // 500-wide button and an 80-wide thumb; past the left limit it snaps to 0.
                        if (event.getX() + (float) (button.a.getWidth() / 2) > (float) button.getWidth() && button.a.getX() + (float) (button.a.getWidth() / 2) < (float) button.getWidth()) {
                            button.a.setX((float) (button.getWidth() - button.a.getWidth()));
                        }
                        if (event.getX() < (float) (button.a.getWidth() / 2)) {
                            button.a.setX(0.0F);
                        }
                        return true;
                    }
                }
                // A press only counts when it starts on the thumb or to its left.
                View thumb = button.a;
                // Example: a thumb at x 0 and 80 wide accepts a press at x 60 and rejects one at x
                // 100.
                if (event.getX() > (float) thumb.getWidth() + thumb.getX()) {
                    return false;
                } else {
                    return true;
                }

            case 2:
                // Consuming every event keeps the view's own onTouchEvent from running.
                return true;

            case 3:

                // On an outside touch the dismiss handler, if set, receives UNKNOWN_DISMISS_TYPE,
                // and the dialog at holder.position is dismissed either way.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    SwipeDismissHolder holder = (SwipeDismissHolder) target;
                    DismissHandler handler = holder.dialogHost.dismissHandler;
                    if (handler != null) {
                        ((ClickEventListener) handler).onDismiss(DismissType.UNKNOWN_DISMISS_TYPE);
                    }
                    ActivityDialogHelper.dismiss(holder.dialogHost, holder.position);
                    return true;
                }
                return false;

            case 4:

                ColorPalette dialogFragment = (ColorPalette) target;
                // A touch on another view while the input field has focus clears that focus, hides
                // the soft keyboard using the field's window token, and is consumed.
                if (v != dialogFragment.inputField && dialogFragment.inputField.hasFocus()) {
                    dialogFragment.inputField.clearFocus();
                    ((InputMethodManager) dialogFragment.getHostContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(dialogFragment.inputField.getWindowToken(), 0);
                    dialogFragment.inputField.clearFocus();
                    return true;
                }
                return false;

            default:
                // The masked action keeps pointer-index bits from hiding a down or an up, and
                // ACTION_CANCEL also clears pressed so the flag cannot stay set after an
                // interrupted gesture.
                int masked = event.getActionMasked();
                if (masked == MotionEvent.ACTION_DOWN) {
                    ((ExpandableToggle) target).pressed = true;
                } else if (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_CANCEL) {
                    ((ExpandableToggle) target).pressed = false;
                }
                return false;
        }
    }

}
