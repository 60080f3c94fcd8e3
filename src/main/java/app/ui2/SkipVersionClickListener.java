/*
 * Dialog button that saves the given version number under skipped_version and then dismisses the
 * dialog.
 */
package app.ui2;

import android.content.DialogInterface;

import mobi.teldavex.SayAzan.Alarmio;

public final class SkipVersionClickListener implements DialogInterface.OnClickListener{
    public final long version;

    public SkipVersionClickListener(long version) {
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Alarmio.prefs.edit()
                .putLong("skipped_version", version)
                .apply();
        dialog.dismiss();
    }
}
