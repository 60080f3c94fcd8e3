package teldavex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.teldavex.SayAzan.Alarmio;

/**
 * Gives every text view under a view the app's regular font.
 */
public class myFontUtils {

    public static void overrideFonts(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                overrideFonts(group.getChildAt(i));
            }
        } else if (view instanceof TextView && Alarmio.vazirTypeface != null) {
            ((TextView) view).setTypeface(Alarmio.vazirTypeface);
        }
    }
}
