/*
 * Ignores the mediation SDK's notice that initialization has completed.
 */
package adapter;

import com.ironsource.mediationsdk.sdk.InitializationListener;

public final class SdkInitListener implements InitializationListener {
    @Override
    public final void onInitializationComplete() {
    }
}
