/*
 * Checks NumberClass against fixed examples: digits converted between Latin and Persian both ways,
 * Persian cardinal words, ordinals, and CalcNumber's split of a number into hundreds, tens and
 * units.
 */
package teldavex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Persian digits and number words that the date labels and the speaking clock use. */
public class NumberClassTest {

    @Test
    public void persianDigitsBothWays() {
        assertEquals("۱۴۰۳/۰۱/۲۹ - ۱۲:۴۵", NumberClass.persianNumber("1403/01/29 - 12:45"));
        assertEquals("1403/01/29", NumberClass.englishNumber("۱۴۰۳/۰۱/۲۹"));
        // The round trip over all ten digits shows that the two conversions undo each other.
        assertEquals("0123456789", NumberClass.englishNumber(NumberClass.persianNumber("0123456789")));
    }

    /** The words without the trailing space that callers use as a separator. */
    private static String words(int n) {
        return NumberClass.num2str(n).trim();
    }

    @Test
    public void numberWords() {
        assertEquals("صفر", words(0));
        assertEquals("هفت", words(7));
        assertEquals("پانزده", words(15));
        assertEquals("چهل و دو", words(42));
        assertEquals("صد و پنج", words(105));
        assertEquals("سیصد و دوازده", words(312));
        assertEquals("یک هزار و چهارصد و سه", words(1403));
        assertEquals("دو هزار", words(2000));
        assertEquals("یک میلیون و بیست", words(1000020));
    }

    @Test
    public void ordinalsAndSpokenParts() {
        assertEquals("اول", NumberClass.persianTh(1));
        assertEquals("بیست و یکم", NumberClass.persianTh(21));
        assertEquals("سی ام", NumberClass.persianTh(30));
        // 31 is not spelled out: the digits get the suffix directly.
        assertEquals("31ام", NumberClass.persianTh(31));
        assertEquals("800", NumberClass.CalcNumber(8, 0, 0));
        // Parts are joined by "_;", and a tens digit of 1 merges with the units, so 1 and 5 give
        // 15.
        assertEquals("300_;15", NumberClass.CalcNumber(3, 1, 5));
        assertEquals("200_;40_;7", NumberClass.CalcNumber(2, 4, 7));
        assertEquals("50", NumberClass.CalcNumber(0, 5, 0));
        // Zero parts are dropped, but all zeros still give "0".
        assertEquals("0", NumberClass.CalcNumber(0, 0, 0));
        // A tens value of 10, outside 0 to 9, yields an empty string.
        assertEquals("", NumberClass.CalcNumber(1, 10, 0));
    }
}
