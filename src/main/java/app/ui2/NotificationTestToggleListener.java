/*
 * Forwards every checked-state change to NotificationTest.toggleTest and ignores the new state.
 */
package app.ui2;

import android.widget.CompoundButton;

import mobi.teldavex.SayAzan.NotificationTest;

public final class NotificationTestToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final NotificationTest testActivity;

    public NotificationTestToggleListener(NotificationTest notificationTest, int kind){
        this.kind = kind;
        this.testActivity = notificationTest;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Case 0 and the default both call toggleTest, so kind never changes the outcome; each
        // check or uncheck toggles once.
        switch (this.kind){
            default:
                this.testActivity.toggleTest();
                return;
            case 0:
                this.testActivity.toggleTest();
        }
    }
}
