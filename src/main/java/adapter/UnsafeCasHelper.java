package adapter;

import com.adivery.sdk.c3_2;

import sun.misc.Unsafe;

public abstract class UnsafeCasHelper {
    // Swaps the expected value for null, retrying while the field still holds it.
    public static boolean compareAndClear(Unsafe unsafe, Object target, long offset, c3_2 expected) {
        while (!unsafe.compareAndSwapObject(target, offset, expected, null)) {
            // Any other value, null included, means the field changed, so this gives up with false
            // instead of spinning.
            if (unsafe.getObject(target, offset) != expected) {
                return false;
            }
        }
        return true;
    }
}
