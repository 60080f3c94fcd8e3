/*
 * Animates the compass dial and the qibla marker to a new heading, labels the heading with its
 * nearest named direction, and vibrates when the heading comes within 2 degrees of the qibla
 * bearing. The qibla bearing comes from Qibla.findDirection, using the saved LAT and LONG
 * preferences or 35.7 and 51.42 when they are missing. Shared state on CompassActivity ties
 * successive runs together. baseAngle and currentAngle hold the last rotations applied, so each
 * animation starts where the previous one ended. active stops the vibration from repeating while
 * the heading stays near the qibla.
 */
package mobi.teldavex.SayAzan.tools;

import android.os.Vibrator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import compass.DirectionTable;
import mobi.teldavex.SayAzan.Alarmio;
import qibla.Qibla;

public final class CompassRotationRunnable implements Runnable {
    public final CompassActivity activity;
    public final float angle;

    public CompassRotationRunnable(CompassActivity activity, float angle) {
        this.activity = activity;
        this.angle = angle;
    }

    @Override
    public final void run() {
        CompassActivity compassActivity = this.activity;
        float qibla = (float) Qibla.findDirection(Alarmio.prefs.getFloat("LAT", 35.7F), Alarmio.prefs.getFloat("LONG", 51.42F));
        float heading = this.angle;
        float fromAngle = -compassActivity.baseAngle;
        float toAngle = -heading;
        // The dial turns by the negative heading, so its north keeps pointing north. Type 1 is
        // RELATIVE_TO_SELF, and 0.5 pivots the image on its center. For example, with baseAngle 10
        // and heading 30 it turns from -10 to -30.
        Animation handsAnimation = new RotateAnimation(fromAngle, toAngle, 1, 0.5F, 1, 0.5F);
        compassActivity.baseAngle = heading;
        handsAnimation.setDuration(500L);
        handsAnimation.setRepeatCount(0);
        // Fill-after keeps the final rotation once the 500 ms animation ends; without it the image
        // snaps back to its start.
        handsAnimation.setFillAfter(true);
        // The marker ends at qibla minus heading. With heading 30 and qibla 200 it ends at 170.
        // Storing heading minus qibla as currentAngle makes -currentAngle the next start, which
        // equals this end.
        Animation qiblaAnimation = new RotateAnimation(-compassActivity.currentAngle, toAngle + qibla, 1, 0.5F, 1, 0.5F);
        compassActivity.currentAngle = heading - qibla;
        qiblaAnimation.setDuration(500L);
        qiblaAnimation.setRepeatCount(0);
        qiblaAnimation.setFillAfter(true);
        compassActivity.handsImage.startAnimation(handsAnimation);
        compassActivity.qiblaImage.startAnimation(qiblaAnimation);
        TextView label = compassActivity.sotwLabel;
        // The cast truncates, so 30.9 becomes 30 for both the label and the table lookup.
        int degrees = (int) heading;
        // Binary search for the direction whose degree value is nearest to the heading.
        int high = 9;
        int low = 0;
        int middle = 0;
        // The search covers indices 0 to 8 and relies on the table being ascending. A tie with the
        // lower neighbour keeps the higher entry, and a tie from above moves to the next one.
        // Below every entry the search ends at index 0, and above every entry it ends at index 8.
        while (low < high) {
            middle = (low + high) / 2;
            int[] directionDegrees = DirectionTable.degrees;
            int current = directionDegrees[middle];
            if (degrees < current) {
                if (middle > 0) {
                    int previous = directionDegrees[middle - 1];
                    if (degrees > previous) {
                        if (degrees - previous < current - degrees) {
                            middle -= 1;
                        }
                        break;
                    }
                }
                high = middle;
                continue;
            }
            if (middle < 8) {
                int next = directionDegrees[middle + 1];
                if (degrees < next) {
                    if (degrees - current >= next - degrees) {
                        middle += 1;
                    }
                    break;
                }
            }
            low = middle + 1;
        }
        StringBuilder text = new StringBuilder();
        text.append(degrees);
        text.append("° ");
        text.append(DirectionTable.names[middle]);
        label.setText(text.toString());
        double qiblaDirection = Qibla.findDirection(Alarmio.prefs.getFloat("LAT", 35.7F), Alarmio.prefs.getFloat("LONG", 51.42F));
        double difference = Math.abs((double) heading - qiblaDirection);
        // Vibrate once when the heading comes within 2 degrees of the qibla.
        if (difference < 2.0 && !compassActivity.active) {
            Vibrator vibrator = compassActivity.vibrator;
            // The vibrator field may be null, and some devices have no vibrator.
            if (vibrator != null && vibrator.hasVibrator()) {
                compassActivity.vibrator.vibrate(200L);
            }
            compassActivity.active = true;
        } else if (difference >= 2.0) {
            compassActivity.active = false;
        }

    }
}
