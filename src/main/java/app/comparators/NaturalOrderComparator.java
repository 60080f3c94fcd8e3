/*
 * Stateless singleton comparator that orders Comparable values ascending by their own compareTo.
 * Its reversed() returns the matching descending singleton rather than a wrapper.
 */
package app.comparators;

import java.util.Comparator;

import checks.NullChecks;

public final class NaturalOrderComparator implements Comparator {
    public static final NaturalOrderComparator INSTANCE = new NaturalOrderComparator();

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Both casts fail with ClassCastException for arguments that do not implement Comparable.
        Comparable a = (Comparable) first;
        Comparable b = (Comparable) second;
        NullChecks.checkParameter(a, "a");
        NullChecks.checkParameter(b, "b");
        return a.compareTo(b);
    }

    /**
     * Returning the shared descending instance means natural.reversed().reversed() comes back to
     * this same singleton.
     */
    @Override // java.util.Comparator
    public final Comparator reversed() {
        return ReverseOrderComparator.INSTANCE;
    }
}
