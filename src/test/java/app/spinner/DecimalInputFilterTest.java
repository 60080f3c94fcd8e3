package app.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The latitude/longitude fields of the location screen accept only a signed decimal degree. */
@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

    /** Replaces field[from, to) with typed, as an EditText would ask the filter. */
    private static CharSequence edit(String field, int from, int to, String typed) {
        return new DecimalInputFilter().filter(typed, 0, typed.length(), new SpannedString(field), from, to);
    }

    @Test
    public void keepsSignedDecimalsAndRejectsTheRest() {
        assertNull(edit("", 0, 0, "-"));
        assertNull(edit("35.7", 4, 4, "0"));
        assertNull(edit("-51", 3, 3, ".4215"));
        assertNull(edit("35.70", 0, 2, "12"));          // replacing the selected "35"
        assertEquals("", edit("351", 3, 3, "2"));       // a fourth integer digit
        assertEquals("", edit("35.7", 2, 2, "."));      // a second point
        assertEquals("", edit("35", 2, 2, "N"));
        assertEquals("", edit("1.1234567890", 12, 12, "1")); // an eleventh decimal
    }
}
