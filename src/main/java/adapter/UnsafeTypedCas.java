package adapter;

import com.adivery.sdk.a3_2;

import sun.misc.Unsafe;

public abstract class UnsafeTypedCas {
    // Swaps the expected value for null, retrying while the field still holds it.
    public static boolean compareAndClear(Unsafe unsafe, Object target, long offset, a3_2 expected) {
        while (!unsafe.compareAndSwapObject(target, offset, expected, null)) {
            // The loop retries only while the field still holds the expected value. Any other
            // value ends it with false.
            if (unsafe.getObject(target, offset) != expected) {
                return false;
            }
        }
        return true;
    }
}
