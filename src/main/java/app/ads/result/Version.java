/*
 * Represents one fixed version, 1.7.10, packed into a single int and exposed as the shared CURRENT
 * instance. Comparison, equality and hashing all use the packed number, so any two instances
 * compare equal.
 */
package app.ads.result;

import kotlin.ranges.IntRange;

import kotlin.jvm.internal.Intrinsics;

public final class Version implements Comparable {
    public static final Version CURRENT = new Version();
    public final int packedVersion;

    public Version() {
        // Each component is checked against the 0..255 limit of one byte; with 1, 7 and 10 the
        // check holds and nothing is thrown.
        boolean inRange = 1 <= new IntRange(0, 255).getLast()
                && 7 <= new IntRange(0, 255).getLast()
                && 10 <= new IntRange(0, 255).getLast();
        if (!inRange) {
            throw new IllegalArgumentException("Version components are out of range: 1.7.10".toString());
        } else {
            // 1.7.10 packed as (major << 16) | (minor << 8) | patch
            this.packedVersion = 67338;
            return;
        }
    }

    @Override  // java.lang.Comparable
    public final int compareTo(Object obj) {
        Intrinsics.checkNotNullParameter(((Version) obj), "other");
        // The subtraction gives the sign, and packed values stay below 2^24, so it cannot
        // overflow. A non-Version argument fails the cast.
        return this.packedVersion - ((Version) obj).packedVersion;
    }

    @Override  // java.lang.Object
    public final boolean equals(Object obj) {
        Version version;
        if(this == obj) {
            return true;
        }
        if (!(obj instanceof Version)) {
            version = null;
        }
        else {
            version = ((Version)obj);
        }
        if(version == null) {
            return false;
        }
        return this.packedVersion == version.packedVersion;
    }

    @Override  // java.lang.Object
    public final int hashCode() {
        return this.packedVersion;
    }

    @Override  // java.lang.Object
    public final String toString() {
        return "1.7.10";
    }
}
