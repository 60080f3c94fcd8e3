package accessibility;

import android.view.View;

/**
 * Stand-in for a library internal that app.support.ValueHolder uses: an accessibility action run on a view.
 */
public interface ViewCommand {
    boolean perform(View view);
}
