/*
 * Presents a filtered and sorted view of the spinner's own adapter. applyFilter writes the
 * original index of each item whose label contains the query, ignoring case, into the front of
 * indices. It then sorts those indices, putting non-selectable items first and ordering each group
 * as sortMode[0] selects. Each row is the base adapter's drop-down view for the mapped index, with
 * an ActionClickListener attached.
 */
package app.spinner;

import azan.ui.ActionClickListener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;

import java.util.Locale;

public final class SpinnerFilterAdapter extends BaseAdapter {
    public static final int SORT_NONE = 0;

    public int filteredCount;

    public final Spinner spinner;

    public final LabelProvider labels;

    /**
     * Must have room for every item of the spinner's adapter, since each match is written here;
     * only the first filteredCount entries mean anything after applyFilter.
     */
    public final int[] indices;

    public final SelectionPredicate selectable;

    /**
     * Read at every comparison: 0 orders by index, 2 orders by rank and then by label, and any
     * other value orders by label alone.
     */
    public final int[] sortMode;

    public final RankProvider rank;

    public final app.async.AlertDialog2[] listeners;

    public SpinnerFilterAdapter(Spinner spinner, LabelProvider labels,
                                int[] indices, SelectionPredicate selectable,
                                int[] sortMode, RankProvider rank,
                                app.async.AlertDialog2[] listeners) {

        this.spinner = spinner;
        this.labels = labels;
        this.indices = indices;
        this.selectable = selectable;
        this.sortMode = sortMode;
        this.rank = rank;
        this.listeners = listeners;
    }

    /**
     * Rebuilds the filtered list in two passes: first it collects matching indices, then it
     * insertion-sorts them in place, and finally it notifies observers.
     */
    public final void applyFilter(String query) {
        int matchCount = 0;

        // Locale.ROOT keeps lowercasing independent of the device locale. An empty query matches
        // every label that is not null.
        String lowercaseCheckString = query.toLowerCase(Locale.ROOT);

        // The count comes from the spinner's adapter, so labels must answer for every index below
        // it.
        int totalItems = this.spinner.getAdapter().getCount();
        for (int i = 0; i < totalItems; ++i) {
            String label = this.labels.labelAt(i);
            String lowercaseItemLabel = null;
            if (label != null) {
                lowercaseItemLabel = label.toLowerCase(Locale.ROOT);
            }

            String lowercaseString = lowercaseCheckString;
            if (lowercaseItemLabel != null) {
                if (lowercaseItemLabel.contains(lowercaseString)) {
                    // Matches are stored in ascending index order before the sort runs.
                    this.indices[matchCount++] = i;
                }
            }
        }

        // getCount reports this value, so rows beyond it are never requested.
        this.filteredCount = matchCount;

        int count = matchCount;

        // Insertion sort of the matching indices.
        for (int i = 1; i < count; ++i) {
            int x = this.indices[i];
            int j;
            for (j = i - 1; j >= 0; --j) {
                int comparison;
                int ra = this.indices[j];

                int rx = x;
                boolean ay = this.selectable.isSelectable(ra);
                boolean ax = this.selectable.isSelectable(rx);
                // Example: if indices[j] is selectable and x is not, the comparison is 1, so
                // indices[j] shifts right and x lands before it. Non-selectable items therefore
                // come first.
                if (ay != ax) {
                    comparison = ay ? 1 : -1;
                } else {
                    int sort = this.sortMode[0];
                    if (sort == SORT_NONE) {
                        comparison = ra < rx ? -1 :
                                (ra == rx ? 0 : 1);
                    } else {
                        compare: {
                            if (sort == 2) {

                                RankProvider rank = this.rank;
                                int ca = rank.rankOf(ra);

                                int cx = rank.rankOf(rx);
                                // Negative ranks become Integer.MAX_VALUE, so they sort after
                                // every real rank; for example, ranks 3 and -1 put the item with
                                // rank 3 first.
                                if (ca < 0) ca = Integer.MAX_VALUE;
                                if (cx < 0) cx = Integer.MAX_VALUE;
                                comparison = ca < cx ? -1 :
                                        (ca == cx ? 0 : 1);
                                if (comparison != 0) break compare;
                                // fall through to collator tiebreaker
                            }
                            // order by label using Persian collation
                            java.util.Locale locale = new java.util.Locale("fa");
                            // A new Collator is created for each comparison that reaches this
                            // point.
                            java.text.Collator collator = java.text.Collator.getInstance(locale);
                            LabelProvider labels = this.labels;
                            comparison = collator.compare(labels.labelAt(ra), labels.labelAt(rx));
                        }
                    }
                }

                int step = comparison;

                // Only a strictly positive result shifts an element, so equal items keep their
                // collected order and the sort is stable.
                if (step > 0) {
                    this.indices[j + 1] = this.indices[j];
                } else {
                    break;
                }
            }
            // j stops at -1 or at the first element not greater than x, so x goes just after it.
            this.indices[j + 1] = x;
        }

        // Observers are told, so the list redraws with the new count and order.
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.filteredCount;
    }

    @Override
    public final Object getItem(int position) {
        Adapter base = this.spinner.getAdapter();
        // The position is mapped through indices before the base adapter is asked.
        return base.getItem(this.indices[position]);
    }

    @Override
    public final long getItemId(int position) {
        return (long) this.indices[position];
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        int originalIndex = this.indices[position];

        View row = this.spinner.getAdapter().getDropDownView(
                originalIndex,
                view,
                parent
        );

        // The row's click goes to an ActionClickListener built from the spinner, the original
        // index, the listeners array and 3.
        row.setOnClickListener(new ActionClickListener(this.spinner, originalIndex, this.listeners, 3));

        return row;
    }
}
