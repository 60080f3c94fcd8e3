/*
 * Base activity that caps the system font scale at 1.3 and then wraps the context with ViewPump
 * before AppCompat attaches it, so every subclass gets the capped scale.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class FontScaleBaseActivity extends AppCompatActivity {
    private static final float MAX_FONT_SCALE = 1.3f;

    @Override
    public void attachBaseContext(Context context) {
        Configuration modified = applyFontScale(context);
        context = context.createConfigurationContext(modified);
        context = ViewPumpContextWrapper.wrap(context);
        super.attachBaseContext(context);
    }


    private static Configuration applyFontScale(Context context) {
        // The configuration is copied before editing, leaving the resources' own configuration
        // object untouched.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // Smaller scales pass through: a user scale of 1.5 becomes 1.3, while 1.0 stays 1.0.
        config.fontScale = Math.min(config.fontScale, MAX_FONT_SCALE);
        return config;
    }
}
