/*
 * showSpinnerSearch builds the dialog in code around a SpinnerFilterAdapter that shares three
 * arrays with it: the index slots, the one-slot sort mode and the one-slot dialog holder, which is
 * filled only after the dialog is created. Typing, a sort-button tap and changes to the spinner's
 * own adapter each lead to applyFilter. Dismissing the dialog takes the observer off the spinner
 * again.
 */
package app.dialog;

import android.app.Activity;
import android.database.DataSetObserver;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import app.async.AlertDialog2;
import app.async.AlertDialogBuilder;
import app.concurrent.DispatchTask;
import app.spinner.FilterToggleListener;
import app.spinner.LabelProvider;
import app.spinner.RankProvider;
import app.spinner.SelectionPredicate;
import app.spinner.SpinnerFilterAdapter;
import app.spinner.UnregisterOnDismiss;

/**
 * The searchable list that replaces a spinner's drop-down: a search field, a sort button and the
 * spinner's items filtered by the typed text. Picking a row selects it in the spinner and closes
 * the dialog.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static void showSpinnerSearch(Activity activity, Spinner spinner, LabelProvider labels,
                                         RankProvider rank, SelectionPredicate selectable) {
        // One slot per spinner item, counted when the dialog opens; if the spinner gains items
        // later, this array does not grow.
        int[] indices = new int[spinner.getAdapter().getCount()];
        // One-element arrays let the adapter, the sort listener and the label task share and
        // change the same value after this method returns.
        int[] sortMode = {0};
        AlertDialog2[] dialogs = new AlertDialog2[1];
        SpinnerFilterAdapter filter = new SpinnerFilterAdapter(spinner, labels, indices, selectable, sortMode, rank, dialogs);

        // 12 dp turned into pixels, e.g. 12 × 2.0 = 24 px at density 2; the cast drops any
        // fraction.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, 0);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setHint("\u062c\u0633\u062a\u062c\u0648");
        // Width 0 with weight 1 gives the search field all the row width the sort button leaves.
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button sortButton = new Button(activity);
        bar.addView(sortButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(bar);

        ListView list = new ListView(activity);
        list.setAdapter(filter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        DispatchTask sortLabel = new DispatchTask(sortMode, 1, sortButton);
        // Run once now so the button shows the label for sort mode 0 before any tap.
        sortLabel.run();
        sortButton.setOnClickListener(new FilterToggleListener(sortMode, rank, sortLabel, filter, input));
        input.addTextChangedListener(new QueryWatcher(filter));
        // An empty query fills the list once before anything is typed.
        filter.applyFilter("");

        DataSetObserver observer = new RefilterObserver(filter, input);
        // The spinner's adapter outlives the dialog, so this observer is removed again by the
        // dismiss listener.
        spinner.getAdapter().registerDataSetObserver(observer);

        AlertDialog2 dialog = new AlertDialogBuilder(activity).setView(root).create();
        // The slot is filled before show, so the adapter can reach the dialog by the time a row
        // can be picked.
        dialogs[0] = dialog;
        dialog.setOnDismissListener(new UnregisterOnDismiss(spinner, observer));
        dialog.show();
    }

    /** Filters again on each change of the search text. */
    static final class QueryWatcher implements TextWatcher {
        final SpinnerFilterAdapter filter;

        QueryWatcher(SpinnerFilterAdapter filter) {
            this.filter = filter;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            filter.applyFilter(s.toString());
        }
    }

    /** Filters again when the spinner's own items change while the dialog is open. */
    static final class RefilterObserver extends DataSetObserver {
        final SpinnerFilterAdapter filter;
        final EditText input;

        RefilterObserver(SpinnerFilterAdapter filter, EditText input) {
            this.filter = filter;
            this.input = input;
        }

        @Override
        public void onChanged() {
            // Reapplies the current search text rather than clearing it, so the query survives the
            // refresh.
            filter.applyFilter(input.getText().toString());
        }
    }
}
