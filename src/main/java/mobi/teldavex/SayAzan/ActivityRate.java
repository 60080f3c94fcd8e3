/*
 * Sends the user to this app's rating page and closes at once, since finish() runs before anything
 * else. When G.isBazarExisted() is false, nothing else happens. Otherwise "RATED" is written to
 * G.preferences with a synchronous commit() and also sent as a OneSignal tag.
 */
package mobi.teldavex.SayAzan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.onesignal.OneSignal;

public class ActivityRate extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

            finish();
            if(G.isBazarExisted()) {
                String AppURL = "bazaar://details?id=" + getPackageName();
                Intent goToMarket = new Intent(Intent.ACTION_EDIT, Uri.parse(AppURL));
                startActivity(goToMarket);
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("RATED", true);
                editor.commit();
                OneSignal.sendTag("RATED", "true");
            }
    }
}
