/*
 * Abstract Service base that declares no members of its own.
 */
package playback;

import android.app.Service;

public abstract class BaseService extends Service {
}
