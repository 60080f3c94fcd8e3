/*
 * Immutable pair of two values, either of which may be null, with equality, hash and text built
 * from both.
 */
package app.ads.result;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair2 implements Serializable {
    public final Object first;
    public final Object second;

    public Pair2(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override  // java.lang.Object
    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj instanceof Pair2) {
            if(Intrinsics.areEqual(this.first, ((Pair2)obj).first) && Intrinsics.areEqual(this.second, ((Pair2)obj).second)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override  // java.lang.Object
    public final int hashCode() {
        Object obj = this.first;
        // The hash is first*31 + second, with null counted as 0. Hashes 2 and 3 give 65, but
        // swapped they give 95, so order matters.
        int hash = (obj == null ? 0 : obj.hashCode()) * 0x1F;
        Object obj1 = this.second;
        return hash + (obj1 != null ? obj1.hashCode() : 0);
    }

    @Override  // java.lang.Object
    public final String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
