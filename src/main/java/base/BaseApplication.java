package base;

import android.app.Application;

/**
 * The application's parent; the app's own Application class does all of its set-up.
 */
public class BaseApplication extends Application {
}
