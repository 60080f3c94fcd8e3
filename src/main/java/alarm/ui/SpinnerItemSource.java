/*
 * Backs a spinner with one list, supplying a label and a rank for each position from the element
 * at that index.
 */
package alarm.ui;

import java.util.ArrayList;

import app.spinner.LabelProvider;
import app.spinner.RankProvider;
import de.ScheduleEntry;

public final class SpinnerItemSource implements LabelProvider, RankProvider {
    public final ArrayList values;

    public SpinnerItemSource(ArrayList arrayList) {
        this.values = arrayList;
    }

    /**
     * The rank is the first value of that entry's times array.
     */
    @Override // app.spinner.RankProvider
    public final int rankOf(int i) {
        return ((ScheduleEntry) this.values.get(i)).times[0];
    }

    @Override // app.spinner.LabelProvider
    public final String labelAt(int i) {
        return (String) this.values.get(i);
    }
}
