/*
 * Stateless singleton comparator that orders Comparable values descending. It swaps the operands
 * of compareTo, and its reversed() returns the ascending singleton.
 */
package app.comparators;

import java.util.Comparator;

import checks.NullChecks;

public final class ReverseOrderComparator implements Comparator {
    public static final ReverseOrderComparator INSTANCE = new ReverseOrderComparator();

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        Comparable a = (Comparable) first;
        Comparable b = (Comparable) second;
        NullChecks.checkParameter(a, "a");
        NullChecks.checkParameter(b, "b");
        // Operands are swapped: compare(1, 2) evaluates 2.compareTo(1), which is positive, so
        // larger values sort first.
        return b.compareTo(a);
    }

    @Override // java.util.Comparator
    public final Comparator reversed() {
        return NaturalOrderComparator.INSTANCE;
    }
}
