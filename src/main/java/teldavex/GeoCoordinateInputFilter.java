package teldavex;

import android.text.InputFilter;
import android.text.Spanned;

public class GeoCoordinateInputFilter implements InputFilter {


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rebuild the field text as it would read after this edit, so the pattern is checked
        // against the whole value and not just the typed piece.
        String newText = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());

        if(!newText.matches("-?\\d{0,3}(\\.\\d{0,10})?")) {           // optional minus, up to 3 integer digits and up to 10 optional decimal places
            // An empty result rejects the edit.
            return "";
        }
        // Null accepts the edit unchanged. Partial entries such as "", "-" or "12." pass, and no
        // numeric range is checked.
        return null;
    }

}
