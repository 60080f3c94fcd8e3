/*
 * Compares two objects by one of many orderings, chosen by the kind fixed at construction. Each
 * kind casts both arguments to the type it expects and compares a different field or pair of
 * fields, so passing objects of another type throws ClassCastException. The orderings cover byte
 * arrays, ordered or scored entries, tracks, timestamps, versions, metrics, files, named items and
 * list entries. Some kinds sort descending by swapping the two arguments. Kind 1 and every kind
 * not listed fall through to the list-entry ordering.
 */
package app.support;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

import actions.Score;

import defaults.Defaults;

import items.ItemRef;
import items.KeyOrder;

import listing.ListEntry;

import metrics.Metric;

import named.NamedItem;
import named.NamedValue;

import ordering.OrderedEntry;

import scoring.ScoredEntry;

import tables.Tables;

import tracks.TimedEntry;
import tracks.TrackEntry;

import versions.Version;

public final class FontKeyComparator implements Comparator {
    public final int kind;

    public FontKeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(java.lang.Object a, java.lang.Object b) {
        switch (this.kind) {
            case 0:
                // Shorter arrays sort first; equal lengths are decided by the first differing byte
                // as a signed value, so {1,2} against {1,5} gives 2-5 = -3, and a byte of 0x80
                // (-128) sorts before 0.
                byte[] aarr = (byte[]) a;
                byte[] barr = (byte[]) b;
                if (aarr.length != barr.length) {
                    return aarr.length - barr.length;
                }
                for (int index = 0; index < aarr.length; index++) {
                    if (aarr[index] != barr[index]) {
                        return aarr[index] - barr[index];
                    }
                }
                return 0;
            case 2:
                OrderedEntry first = (OrderedEntry) a;
                OrderedEntry second = (OrderedEntry) b;

                // Ascending order value, with ties broken by the key's natural ordering.
                int result = Integer.compare(first.order, second.order);
                return result != 0 ? result : first.key.compareTo(second.key);
            case 3:
                ItemRef ref1 = (ItemRef) a;
                ItemRef ref2 = (ItemRef) b;
                return KeyOrder.compare(ref1.item.key, ref2.item.key);
            case 4:
                ScoredEntry scored1 = (ScoredEntry) a;
                ScoredEntry scored2 = (ScoredEntry) b;
                // The arguments are swapped, so higher scores come first.
                return Integer.compare(scored2.score, scored1.score);
            case 5:
                TrackEntry track1 = (TrackEntry) a;
                TrackEntry track2 = (TrackEntry) b;
                return Integer.compare(track1.track.index, track2.track.index);
            case 6:
                long time1 = ((TimedEntry) a).time;
                long time2 = ((TimedEntry) b).time;
                return Long.compare(time1, time2);
            case 7:
                int value1 = ((Score) a).value;
                int value2 = ((Score) b).value;
                // Subtracting the first from the second puts larger values first: 9 against 4
                // gives -5.
                return value2 - value1;
            case 8:
                int thisTo = ((Integer) a).intValue();
                int otherTo = ((Integer) b).intValue();
                int[] t = Tables.values;
                // A value of -1 sorts before every other value; two -1s are equal. Otherwise the
                // plain difference is used, so 3 against 7 gives -4.
                if (thisTo == -1) {
                    if (otherTo == -1) {
                        result = 0;
                    } else {
                        result = -1;
                    }
                } else if (otherTo == -1) {
                    result = 1;
                } else {
                    result = thisTo - otherTo;
                }
                return result;
            case 9:
                Integer result0 = (Integer) a;
                Integer result2 = (Integer) b;
                int[] t2 = Tables.values;
                // Every pair compares equal, so a stable sort keeps the input order.
                return 0;
            case 10:
                Version version = (Version) a;
                Version version2 = (Version) b;
                // Higher secondaryRank comes first, then names ascending, then labels ascending.
                int result3 = Integer.compare(version2.secondaryRank, version.secondaryRank);
                if (result3 == 0) {
                    result3 = version.name.compareTo(version2.name);
                    if (result3 == 0) {
                        result3 = version.label.compareTo(version2.label);
                    }
                }
                return result3;
            case 11:
                Version version0 = (Version) a;
                Version version1 = (Version) b;
                // Each of the three steps is swapped, so primaryRank, name and label are all
                // descending.
                int result4 = Integer.compare(version1.primaryRank, version0.primaryRank);
                if (result4 == 0) {
                    result4 = version1.name.compareTo(version0.name);
                    if (result4 == 0) {
                        result4 = version1.label.compareTo(version0.label);
                    }
                }
                return result4;
            case 12:
                Metric metric = (Metric) a;
                Metric metric2 = (Metric) b;
                return metric.rank - metric2.rank;
            case 13:
                Metric metric0 = (Metric) a;
                Metric metric3 = (Metric) b;
                // Float.compare orders -0.0 before 0.0 and NaN after every other weight.
                return Float.compare(metric0.weight, metric3.weight);
            case 14:
                // Newest modification time first; File.lastModified returns 0 for a missing file,
                // so such files sort last.
                return Long.compare(((File) b).lastModified(), ((File) a).lastModified());
            case 15:
                NamedItem item1 = (NamedItem) a;
                NamedItem item2 = (NamedItem) b;
                return ((NamedValue) item1).name.compareTo(((NamedValue) item2).name);
            case 16:
                Charset charset = Defaults.charset;
                String fileName1 = ((File) a).getName();
                int length = Defaults.prefixLength;
                // Only the first prefixLength characters of each name are compared; a name shorter
                // than that makes substring throw StringIndexOutOfBoundsException.
                String substring1 = fileName1.substring(0, length);
                String substring2 = ((File) b).getName().substring(0, length);
                return substring1.compareTo(substring2);
            case 17:
                Charset charset0 = Defaults.charset;
                // File names in reverse lexicographic order.
                return ((File) b).getName().compareTo(((File) a).getName());
            // Reached by kind 1 and by any kind without its own case.
            default:
                ListEntry entry1 = (ListEntry) a;
                ListEntry entry2 = (ListEntry) b;
                // preferred entries come first, the rest by their order value
                boolean preferred1 = entry1.isPreferred();
                boolean preferred2 = entry2.isPreferred();
                if (preferred1 && !preferred2) {
                    return -1;
                } else if (preferred2 && !preferred1) {
                    return 1;
                }
                // Reached when both entries are preferred or neither is.
                return Integer.compare(entry1.getDetails().getOrder(), entry2.getDetails().getOrder());
        }
    }
}
