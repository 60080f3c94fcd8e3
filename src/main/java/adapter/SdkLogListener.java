/*
 * Drops every log message the SDK sends; the tag, text and level are all ignored.
 */
package adapter;

import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;

public final class SdkLogListener implements LogListener {
    @Override
    public final void onLog(IronSourceLogger.IronSourceTag tag, String message, int logLevel) {
    }
}
