package adapter;

import com.adivery.sdk.y2_2;

import sun.misc.Unsafe;

public abstract class UnsafeExpectedCas {
    // Retries while the field still holds the expected value; fails once it has changed.
    public static boolean casExpected(Unsafe unsafe, Object target, long offset, y2_2.h_2 expected, Object update) {
        // The comparison is by reference, not equals, so an equal but distinct object counts as
        // changed.
        do {
            if (unsafe.compareAndSwapObject(target, offset, expected, update)) {
                return true;
            }
        } while (unsafe.getObject(target, offset) == expected);
        return false;
    }
}
