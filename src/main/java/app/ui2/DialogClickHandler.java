/*
 * Dialog button listener whose constructor index selects what happens. Indexes 1, 3, 5, 6, 7, 9,
 * 10 and 11 dismiss the dialog. Index 4 cancels it. Index 2 records the current time and then
 * dismisses. Indexes 0, 8, 12, 13 and any other value leave the dialog as it is.
 */
package app.ui2;

import android.content.DialogInterface;

import mobi.teldavex.SayAzan.Alarmio;

/** Dialog click handler whose action is chosen by an index. */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int action;

    public DialogClickHandler(int action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        switch (action) {
            case 0: return;
            case 1: d.dismiss(); return;
            case 2:
                // Stores epoch milliseconds. apply updates the in-memory preferences at once but
                // may write to disk later.
                Alarmio.prefs.edit().putLong("last_update_prompt_time", System.currentTimeMillis()).apply();
                d.dismiss();
                break;
            case 3:
                d.dismiss();
                break;
            case 4:
                // Unlike dismiss, cancel also runs the dialog's cancel listener, if one is set,
                // before the dialog closes.
                d.cancel();
                break;
            case 5:
                d.dismiss();
                break;
            case 6:
                d.dismiss();
                break;
            case 7:
                d.dismiss();
                break;
            case 8:
                break;
            case 9:
                d.dismiss();
                break;
            case 10:
                d.dismiss();
                break;
            case 11:
                d.dismiss();
                break;
            case 12: return;
            case 13: return;
            default: break;
        }
    }
}
