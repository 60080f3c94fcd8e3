package sheet;

import android.app.Dialog;
import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses: a bottom sheet dialog and its insets callback.
 */
public class ActionCallback extends Dialog {
    public final Context context;
    public InsetsCallback insetsCallback;
    public BottomSheetBehavior sheetBehavior;

    public ActionCallback(Context context) {
        super(context);
        this.context = context;
    }
}
