/*
 * Accepts an edit only if the text it would produce is an optional minus sign, at most three
 * digits, and optionally a dot followed by at most ten digits.
 */
package app.spinner;

import android.text.InputFilter;
import android.text.Spanned;

public final class DecimalInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(
            CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend
    ) {
        String existing = dest.subSequence(0, dstart).toString();
        String inserted = source.toString();
        String after    = dest.subSequence(dend, dest.length()).toString();
        String result   = existing + inserted + after;
        // Returning null keeps the edit and returning an empty string rejects it; for example
        // "-12.5" passes, while "1234" and "1.2.3" fail.
        return result.matches("-?\\d{0,3}(\\.\\d{0,10})?") ? null : "";
    }
}
