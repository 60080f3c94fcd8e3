package app.async;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;

/**
 * The dialog that AlertDialogBuilder creates. The builder fills {@link #controller}; when the
 * dialog is created the controller's title, icon, message, buttons, list and view are handed to
 * the AlertDialog it extends.
 */
public class AlertDialog2 extends AlertDialog implements DialogHandle {
    public final ActionModeController controller;

    public AlertDialog2(Context context, int themeResId) {
        super(context, resolveDialogTheme(themeResId, context));
        this.controller = new ActionModeController(this);
    }

    /** A theme id of 0x01000000 or above is used as is; otherwise the context's alertDialogTheme. */
    public static int resolveDialogTheme(int themeResId, Context context) {
        if (((themeResId >>> 24) & 255) >= 1) {
            return themeResId;
        }
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, outValue, true);
        return outValue.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        controller.apply();
        super.onCreate(savedInstanceState);
    }
}
