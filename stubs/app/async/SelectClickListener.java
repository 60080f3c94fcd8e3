package app.async;

import android.content.Context;

/**
 * Stand-in for a library internal that app.async.ReceiverRegistration registers its receiver
 * with: the context.
 */
public class SelectClickListener {
    public Context context;
}
