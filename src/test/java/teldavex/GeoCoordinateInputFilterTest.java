package teldavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeoCoordinateInputFilterTest {

    private static CharSequence type(String field, String typed) {
        return new GeoCoordinateInputFilter().filter(typed, 0, typed.length(), new SpannedString(field),
                field.length(), field.length());
    }

    @Test
    public void acceptsPartialAndSignedCoordinates() {
        assertNull(type("", "-"));
        assertNull(type("35", "."));
        assertNull(type("-51.4", "2"));
    }

    @Test
    public void rejectsAFourthIntegerDigitOrLetters() {
        assertEquals("", type("123", "4"));
        assertEquals("", type("35", "a"));
    }
}
