/*
 * Shows liveList in a ListView under a non-selectable header, with row clicks wired to
 * ItemClickListener code 5 and the back arrow to ClickDispatcher code 19. The list starts empty,
 * and LiveListLoader is started with this activity only after the adapter and the click listener
 * are in place.
 */
package mobi.teldavex.SayAzan.tools;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import adapter.ClickDispatcher;
import app.ui2.FontScaleBaseActivity;
import azan.ui.ItemClickListener;
import mobi.teldavex.SayAzan.R;

public class LiveListActivity extends FontScaleBaseActivity {
    public ListView listView;
    public LiveListAdapter adapter;
    /**
     * Final, so the list handed to the adapter stays the same instance this field names for the
     * whole life of the activity.
     */
    public final ArrayList liveList = new ArrayList();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_list);
        listView = findViewById(R.id.lstLive);
        TextView toolbarTitle = findViewById(R.id.txtToolbarTitle);
        ImageView imgToolbarBack = findViewById(R.id.imgToolbarBack);
        toolbarTitle.setText("زیارت آنلاین");
        imgToolbarBack.setVisibility(View.VISIBLE);
        imgToolbarBack.setOnClickListener(new ClickDispatcher(this, 19));
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.live_header, listView, false);
        listView.addHeaderView(header, null, false);
        adapter = new LiveListAdapter(this, liveList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this, 5));
        // Started last, after the header, the adapter and its list have been set up.
        new LiveListLoader(this).execute(new Void[0]);
    }
}
