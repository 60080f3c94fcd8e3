/*
 * Opens a store's review page for this package through a custom URI scheme, closes itself at once,
 * then writes a RATED flag into the shared preferences. If no app handles the URI, a toast says
 * so.
 */
package mobi.teldavex.SayAzan.support;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import app.spinner.PersianTypefaceSpan;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

import app.ui2.FontScaleBaseActivity;

public class RateActivity extends FontScaleBaseActivity {

    /**
     * Override to wrap base context and apply custom resources.
     *
     * @param newBase New base context of application
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support);

        // finish only schedules the close, so the code below still runs inside this onCreate.
        finish();
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("myket://comment?id=" + this.getPackageName()));
            startActivity(i);
        } catch (Exception e) {
            try {
                PersianTypefaceSpan.showLongToast("مارکت نصب نیست");
            } catch (Exception e2) {
                // Returning here is the only path that skips writing RATED. When the store page
                // opens, or the toast shows, the flag is still set.
                return;
            }
        }


        try {
            SharedPreferences.Editor modEditor = Alarmio.prefs.edit();
            modEditor.putBoolean("RATED",true);
            modEditor.apply();
        } catch (Exception e) {

        }
    }
}
