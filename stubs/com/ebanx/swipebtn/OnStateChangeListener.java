package com.ebanx.swipebtn;

/**
 * Part of the replacement for the ebanx swipe button (not served here): told when the button is
 * swiped (active true).
 */
public interface OnStateChangeListener {
    void onStateChange(boolean active);
}
