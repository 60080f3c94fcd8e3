package uriloader;

import android.content.Context;

import loader.Loader;

/**
 * Stand-in for a library internal that app.async.ReceiverRegistration uses: loads a Uri by way of a file or uri loader.
 */
public class FileUriLoader implements Loader {
    public final Context context;
    public final Loader fileLoader;
    public final Loader uriLoader;
    public final Class<?> dataClass;

    public FileUriLoader(Context context, Loader fileLoader, Loader uriLoader, Class<?> dataClass) {
        this.context = context;
        this.fileLoader = fileLoader;
        this.uriLoader = uriLoader;
        this.dataClass = dataClass;
    }
}
