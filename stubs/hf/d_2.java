// Stand-in for the sequence of a first-run tutorial library (a showcase sequence) that is not
// served: each added item explains one view in a dialog, one after the other, and a finished
// sequence is remembered under its id so that it is not shown again.
package hf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;

public final class d_2 {

    /** The stored state of the sequence: a() is -1 once it has been shown to the end. */
    public static final class Status {
        public final SharedPreferences prefs;
        public final String key;

        Status(Context context, String id) {
            this.prefs = context.getSharedPreferences("showcase_sequences", Context.MODE_PRIVATE);
            this.key = "status_" + id;
        }

        public int a() {
            return prefs.getInt(key, 0);
        }
    }

    public final Activity activity;
    public final Status a;
    public g_2 e;
    public final ArrayList<String[]> items = new ArrayList<>();

    public d_2(Activity activity, String id) {
        this.activity = activity;
        this.a = new Status(activity, id);
    }

    /** Adds an item: the view it explains, its title, its text and the dismiss button's label. */
    public void a(View target, String title, String content, String dismissText) {
        items.add(new String[]{title, content, dismissText});
    }

    /** Shows the items in order and marks the sequence finished after the last one. */
    public void c() {
        show(0);
    }

    private void show(final int index) {
        if (index >= items.size()) {
            a.prefs.edit().putInt(a.key, -1).apply();
            return;
        }
        String[] item = items.get(index);
        new AlertDialog.Builder(activity)
                .setTitle(item[0])
                .setMessage(item[1])
                .setPositiveButton(item[2], (dialog, which) -> show(index + 1))
                .setCancelable(false)
                .show();
    }
}
