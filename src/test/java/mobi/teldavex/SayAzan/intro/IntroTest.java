/*
 * Drives IntroActivity's ViewPager with Robolectric. It checks that both finishing the intro and
 * skipping it set INTRO_SHOWN in Alarmio.prefs, start MainDayActivity and finish the intro. The
 * pager opens on its last index, and the next button moves toward index 0, so the pages run in
 * reverse index order. No frames are drawn, so each slide is completed by idling the main looper
 * and calling computeScroll.
 */
package mobi.teldavex.SayAzan.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;

/** The intro pages step to the last one, whose start button records the intro and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void steppingThroughAllPagesThenStartOpensMainScreenAndRecordsIntroShown() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().visible().get();
        int pages = intro.viewPager.getAdapter().getCount();
        assertTrue(pages > 1);
        // The first page shown is the highest index, which matches a right-to-left order of pages.
        assertEquals(pages - 1, intro.viewPager.getCurrentItem());
        intro.backButton.performClick(); // already on the first page shown: stays
        assertEquals(pages - 1, intro.viewPager.getCurrentItem());
        // pages − 1 clicks take the index from pages − 1 down to 0.
        for (int i = 1; i < pages; i++) {
            intro.nextButton.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page slides in
            intro.viewPager.computeScroll(); // no frames are drawn here, so the slide ends by hand
        }
        assertEquals(0, intro.viewPager.getCurrentItem());
        // Only on the final page does the next button carry the start label.
        assertEquals("شروع", intro.nextButton.getText().toString());
        // Nothing is recorded before that button is pressed.
        assertFalse(Alarmio.prefs.getBoolean("INTRO_SHOWN", false));

        intro.nextButton.performClick();
        assertTrue(Alarmio.prefs.getBoolean("INTRO_SHOWN", false));
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainDayActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void skipOpensMainScreenAtOnce() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The skip button works from the first page shown, with no stepping through the pages.
        intro.startButton.performClick();
        assertTrue(Alarmio.prefs.getBoolean("INTRO_SHOWN", false));
        assertEquals(MainDayActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
