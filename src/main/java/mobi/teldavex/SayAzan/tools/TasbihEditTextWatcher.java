package mobi.teldavex.SayAzan.tools;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the tasbih editor as changed when one of its fields is edited, so leaving asks for a
 * confirm. field names the input: 0 title, 1 detail, 2 zekr text, 3 count, 4 translation.
 */
public final class TasbihEditTextWatcher implements TextWatcher {
    public final TasbihEditActivity activity;
    public final int field;

    public TasbihEditTextWatcher(TasbihEditActivity activity, int field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.changed = true;
    }
}
