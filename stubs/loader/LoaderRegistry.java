package loader;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a library internal that app.async.ReceiverRegistration uses: loaders by model and data class.
 */
public class LoaderRegistry {
    public final Map<String, Loader> loaders = new HashMap<>();

    public Loader build(Class<?> model, Class<?> data) {
        return loaders.get(model.getName() + "/" + data.getName());
    }
}
