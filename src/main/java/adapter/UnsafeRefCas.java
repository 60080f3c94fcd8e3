package adapter;

import com.adivery.sdk.y2_2;

import sun.misc.Unsafe;

public abstract class UnsafeRefCas {
    // Retries while the field is still null; fails once another value has been stored.
    public static boolean casRef(Unsafe unsafe, Object target, long offset, y2_2.a_2 update) {
        // Returns false only after the field is seen holding a non-null value; offset must be a
        // field of target.
        do {
            if (unsafe.compareAndSwapObject(target, offset, null, update)) {
                return true;
            }
        } while (unsafe.getObject(target, offset) == null);
        return false;
    }
}
