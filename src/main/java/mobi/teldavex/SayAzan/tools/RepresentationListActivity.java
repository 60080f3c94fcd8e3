/*
 * Builds a fixed list of eight entries, each holding two text labels and a web address, and shows
 * them in a list under a header, with a toolbar title and a visible back button. The entries are
 * all added before the adapter is created, so the adapter receives a list that is already filled.
 * Item taps go to one shared ItemClickListener and the back icon goes to a ClickDispatcher, and
 * both are handed this activity.
 */
package mobi.teldavex.SayAzan.tools;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.ui2.FontScaleBaseActivity;
import adapter.ClickDispatcher;
import azan.ui.ItemClickListener;
import de.RepresentationEntry;
import mobi.teldavex.SayAzan.R;

public class RepresentationListActivity extends FontScaleBaseActivity {

    public final ArrayList<RepresentationEntry> representations = new ArrayList<RepresentationEntry>();
    public ListView listView;

    public static final int defaultIndex = 0;
    public RepresentationListAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.representation_list);
        representations.add(new RepresentationEntry("العتبة العلوية المقدسة", "آستان مقدس علوی ", "https://www.imamali.net/#Rec_Zyara"));
        representations.add(new RepresentationEntry(" العتبة الحسينية المقدسة", "آستان مقدس حسینی", "https://imamhussain.org/persian/message"));
        representations.add(new RepresentationEntry("العتبة العباسية المقدسة", "آستان مقدس عباسی", "https://alkafeel.net/zyara/?lang=pr"));
        representations.add(new RepresentationEntry("\u0627\u0644\u0639\u062a\u0628\u0629 \u0627\u0644\u06a9\u0627\u0638\u0645\u06cc\u0629 \u0627\u0644\u0645\u0642\u062f\u0633\u0629", "آستان مقدس کاظمین", "https://www.aljawadain.org/visits/visit"));
        representations.add(new RepresentationEntry("امام رضا علیه السلام", "آستان قدس رضوی", "https://haram.razavi.ir/ziyarat"));
        representations.add(new RepresentationEntry("", "ستاد بازسازی عتبات عالیات", "https://atabat.org/fa/forms/4"));
        representations.add(new RepresentationEntry("", "کمیته مرکزی اربعین", "https://alarbaeen.ir/fa/forms/7"));

        representations.add(new RepresentationEntry("", "آستان مقدس حضرت معصومه", "https://amfm.ir/ziarat-niabati/"));


        adapter = new RepresentationListAdapter(RepresentationListActivity.this, representations);
        listView = findViewById(R.id.lstRepresentation);
        // Inflating with the ListView as parent but attachToRoot false gives the header list-style
        // layout params without adding it to the list directly.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.representation_header, listView, false);
        // The header is registered with isSelectable false, so it cannot be clicked. It still
        // occupies position 0, so each position the item listener reports is one higher than the
        // matching index into representations. It is added before setAdapter, which older platform
        // versions require.
        listView.addHeaderView(header, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this, 8));



        TextView txtToolbarTitle = this.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText("درخواست زیارت نیابتی");
        ImageView imgToolbarBack = this.findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setVisibility(View.VISIBLE);
        imgToolbarBack.setOnClickListener(new ClickDispatcher(this, 23));
    }
}
