/*
 * Checks that NotificationTestMediaReceiver shows the action of the intent it receives as a toast.
 */
package mobi.teldavex.SayAzan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationTestReceiversTest {

    @Test
    public void mediaReceiverShowsTheActionItWasSent() {
        // The intent's action string, here PLAY, is what appears after the fixed prefix in the
        // toast.
        new NotificationTestMediaReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("PLAY"));
        assertEquals("MediaSession action: PLAY", ShadowToast.getTextOfLatestToast());
    }
}
