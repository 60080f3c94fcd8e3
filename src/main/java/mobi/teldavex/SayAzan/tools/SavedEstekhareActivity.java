/*
 * Shows the records from SavedEstekhare.loadAll in a list, with a back button in the toolbar, and
 * reloads them each time the screen resumes.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import adapter.ClickDispatcher;
import app.ui2.FontScaleBaseActivity;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import mobi.teldavex.SayAzan.R;

public class SavedEstekhareActivity extends FontScaleBaseActivity {

    public List savedList;
    public SavedEstekhareAdapter adapter;

    public static final int defaultIndex = 0;

    @Override
    public final void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump, so view inflation in this activity goes through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.saved_estekhare);
        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText("سوابق استخاره");
        View imgToolbarBack = findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setVisibility(View.VISIBLE);
        imgToolbarBack.setOnClickListener(new ClickDispatcher(this,25));
        // This list object is kept for the life of the activity; onResume refills it in place
        // rather than replacing it.
        savedList = SavedEstekhare.loadAll();
        adapter = new SavedEstekhareAdapter(this);
        ListView lstSavedEstekhare = findViewById(R.id.listSavedEstekhare);
        lstSavedEstekhare.setAdapter(adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first display loads the list twice.
        // Clearing and refilling the same list, then notifying the adapter, updates the display
        // without a new adapter and picks up any change stored since the last load.
        if (adapter != null) {
            savedList.clear();
            savedList.addAll(SavedEstekhare.loadAll());
            adapter.notifyDataSetChanged();
        }
    }

}
