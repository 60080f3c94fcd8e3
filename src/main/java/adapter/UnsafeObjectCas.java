package adapter;

import sun.misc.Unsafe;

public abstract class UnsafeObjectCas {
    // Swaps the expected value for null, retrying while the field still holds it.
    public static boolean compareAndClear(Unsafe unsafe, Object target, long offset, Object expected) {
        while (!unsafe.compareAndSwapObject(target, offset, expected, null)) {
            // The check is by identity, so an equal but distinct object counts as changed and
            // false is returned.
            if (unsafe.getObject(target, offset) != expected) {
                return false;
            }
        }
        return true;
    }
}
