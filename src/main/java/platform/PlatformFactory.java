package platform;

import app.random.DefaultRandom;
import random.RandomSource;

import app.exception2.SuppressAwareStrategy;

public class PlatformFactory extends SuppressAwareStrategy {
    /**
     * Returns a new random source on every call, chosen by SDK version.
     */
    @Override
    public final RandomSource createDelegate() {
        Integer sdkVersion = SdkVersion.version;
        // An unknown SDK version or API 24 and up gets the platform implementation.
        boolean usePlatformRandom = true;
        if (sdkVersion != null && sdkVersion.intValue() < 24) {
            usePlatformRandom = false;
        }
        return usePlatformRandom ? new platformrandom.RandomSource() : new DefaultRandom();
    }
}
