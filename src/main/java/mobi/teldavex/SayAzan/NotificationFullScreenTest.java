/*
 * Builds a test activity meant to appear over the lock screen, with a vertical, centred layout
 * created in code: a large title, a padded description and a close button. onCreate first asks for
 * the window to show when locked and turn the screen on, then builds the views and calls
 * setContentView once with the finished root. Spacing is given in dp and converted through dpToPx
 * using the display density. Clicks on the close button go to a ClickDispatcher built with this
 * activity and the code 6.
 */
package mobi.teldavex.SayAzan;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.ClickDispatcher;

import androidx.appcompat.app.AppCompatActivity;

import display.LockScreenCompat;

public class NotificationFullScreenTest extends AppCompatActivity {

    public static final int DEFAULT_VALUE = (int) 0L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // API 27 and later request lock-screen display through LockScreenCompat; older releases
        // set the two window flags directly instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            LockScreenCompat.setShowWhenLocked(this);
            LockScreenCompat.setTurnScreenOn(this);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        setTitle("Full Screen Notification Test");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(android.view.Gravity.CENTER);
        // With density 2.0, 24 dp becomes 48 pixels, applied on all four sides.
        int pad = dpToPx(24);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Full Screen Intent فعال شد");
        title.setTextSize(24f);
        title.setGravity(android.view.Gravity.CENTER);

        TextView desc = new TextView(this);
        desc.setText("این صفحه مقصد setFullScreenIntent است و باید روی صفحهٔ قفل نمایش داده شود.");
        desc.setGravity(android.view.Gravity.CENTER);
        // Zero side padding with 16 dp above and below separates the description from the title
        // and the button.
        desc.setPadding(DEFAULT_VALUE, dpToPx(16), DEFAULT_VALUE, dpToPx(16));

        Button close = new Button(this);
        close.setText("بستن صفحه و اعلان");
        close.setOnClickListener(new ClickDispatcher(this, 6));

        root.addView(title, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(desc, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(close, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public final int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5 pixels.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
