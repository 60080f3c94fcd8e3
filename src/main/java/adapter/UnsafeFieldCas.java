package adapter;

import sun.misc.Unsafe;

public abstract class UnsafeFieldCas {
    // Retries while the field is still null; fails once another value has been stored.
    public static boolean casField(Unsafe unsafe, Object target, long offset, Object update) {
        // Returns false only after the field is seen holding a non-null value; offset must belong
        // to target.
        do {
            if (unsafe.compareAndSwapObject(target, offset, null, update)) {
                return true;
            }
        } while (unsafe.getObject(target, offset) == null);
        return false;
    }
}
