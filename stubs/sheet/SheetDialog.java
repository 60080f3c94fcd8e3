package sheet;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the bottom sheet dialog whose outside touches app.async.ClickDispatcher (mode 4)
 * handles: whether it may be cancelled, and the cached close-on-touch-outside setting.
 */
public class SheetDialog extends Dialog {
    public boolean cancelable = true;
    public boolean cancelOnTouchOutside = true;
    public boolean cancelOnTouchOutsideSet;

    public SheetDialog(Context context) {
        super(context);
    }
}
