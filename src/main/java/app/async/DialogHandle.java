package app.async;

import android.content.DialogInterface;

/** A dialog that can be dismissed or cancelled; AlertDialog2 is one. */
public interface DialogHandle extends DialogInterface {
}
