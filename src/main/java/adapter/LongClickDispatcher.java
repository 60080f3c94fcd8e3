/*
 * Long-click listener whose behavior is fixed by an integer given at construction; it holds no
 * target and acts only on the pressed view.
 */
package adapter;

import android.view.View;

import com.adivery.sdk.b2_2;

import app.spinner.PersianTypefaceSpan;

public final class LongClickDispatcher implements View.OnLongClickListener {
    public final int action;

    public LongClickDispatcher(int i) {
        this.action = i;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.action) {
            case 0:
                // Returning the helper's result passes on whether the long press counts as
                // consumed.
                return b2_2.a(view);
            default:
                // Any action other than 0 shows a fixed long toast and returns false, which leaves
                // the press unconsumed.
                PersianTypefaceSpan.showLongToast("نمونه");
                return false;
        }
    }
}
