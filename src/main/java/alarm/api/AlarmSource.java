/*
 * Combines ActivityBase and ResultCallback into one type that declares no members of its own.
 */
package alarm.api;

import app.ads.result.ResultCallback;

public interface AlarmSource extends ActivityBase, ResultCallback {

}
