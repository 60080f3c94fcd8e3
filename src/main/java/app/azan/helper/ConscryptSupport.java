/*
 * Reports whether the bundled Conscrypt is at least version 2.1.0 by checking its major, minor and
 * patch numbers in turn, and passes on a support flag read from ConscryptSocketPlatform.
 */
package app.azan.helper;

import org.conscrypt.Conscrypt;

public abstract class ConscryptSupport {
    // True when the bundled Conscrypt is version 2.1.0 or newer.
    public static boolean isConscryptAtLeastMinimum() {
        Conscrypt.Version version = Conscrypt.version();
        boolean atLeast = false;
        if (version.major() == 2) {
            if (version.minor() == 1) {
                if (version.patch() >= 0) {
                    atLeast = true;
                }
            }
            // Any minor above 1 under major 2 returns at once; 2.0.x leaves atLeast false.
            if (version.minor() > 1) {
                return true;
            }
        } else if (version.major() > 2) {
            return true;
        }
        return atLeast;
    }

    public static boolean isPlatformSupported() {
        return ConscryptSocketPlatform.isSupported;
    }
}
