/*
 * Shows a fixed list of fourteen virtual-tour entries under a non-selectable header, and hands
 * item taps to an ItemClickListener bound to this activity with code 6. Each entry is built in
 * onCreate before the adapter is made, so the list's first layout already holds every entry. The
 * toolbar gets a fixed title and a visible back arrow that finishes the activity.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.ui2.FontScaleBaseActivity;
import azan.ui.ItemClickListener;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import mobi.teldavex.SayAzan.R;
import de.PanoramaItem;

public class PanoramaListActivity extends FontScaleBaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Raw list of PanoramaItem entries; the order they are added in is the order they appear on
     * screen.
     */
    public final ArrayList panoramaItems = new ArrayList<>();
    public PanoramaListAdapter panoramaAdapter;
    public ListView listView;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panorama_list);
        // Each PanoramaItem takes a place name, a site name and the web address of its tour, in
        // that order.
        panoramaItems.add(new PanoramaItem("مکه مکرمه", "مسجد الحرام", "https://irpano.ir/ap/masjed/Mecca/"));
        panoramaItems.add(new PanoramaItem("مدینه منوره", "مسجد النبی و قبرستان بقیع", "https://www.panoman.ir/projects/rasolallah/1.html"));
        panoramaItems.add(new PanoramaItem("مدینه منوره", "مسجد و روضه نبوی", "https://vr.qurancomplex.gov.sa/msq/"));

        panoramaItems.add(new PanoramaItem("نجف اشرف", "حرم مطهر امیرالمومنین", "https://www.imamali.net/vtour/"));
        panoramaItems.add(new PanoramaItem("کربلای معلی", "حرم مطهر اباعبدالله الحسین", "https://app.imamhussain.org/tour/"));
        panoramaItems.add(new PanoramaItem("کربلای معلی", "حرم مطهر ابوالفضل العباس", "https://alkafeel.net/panorama/?lang=fa"));
        panoramaItems.add(new PanoramaItem("کربلای معلی", "خیمه گاه", "https://app.imamhussain.org/tours/al-mukhayam/"));
        panoramaItems.add(new PanoramaItem("کربلای معلی", "اربعین", "https://app.imamhussain.org/tours/arbaeen/"));
        panoramaItems.add(new PanoramaItem("نجف تا کربلا (عمودها، موکبها و ...)", "پیاده روی اربعین", "https://heyatonline.ir/arbaeen/"));

        panoramaItems.add(new PanoramaItem("مشهد مقدس", "حرم رضوی", "https://irpano.ir/VR/2/"));

        panoramaItems.add(new PanoramaItem("قم", "حرم حضرت معصومه", "https://vtour.amfm.ir/"));

        panoramaItems.add(new PanoramaItem("قم", "مسجد مقدس جمکران", "https://jamkaran.ir/files/1/vtour/vtour/index.html"));

        panoramaItems.add(new PanoramaItem("شیراز", "حرم حضرت شاهچراغ", "https://www.panoman.ir/vt/shiraz/shahe-cheragh/"));

        panoramaItems.add(new PanoramaItem("شهر ری", "حرم حضرت عبدالعظیم حسنی", "https://www.abdulazim.com/tour"));
        panoramaItems.add(new PanoramaItem("شهر ری", "حرم حضرت عبدالعظیم حسنی(2)", "https://360.abdulazim.com"));

        // The adapter is built from the list only after every entry has been added above.
        panoramaAdapter = new PanoramaListAdapter(this, panoramaItems);

        listView = findViewById(R.id.lstPanorama);
        // Inflating with the ListView as parent but without attaching lets the header take its
        // layout parameters from the list, which then adds it itself.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.panorama_header, listView, false);
        // The header takes list position 0, so the entry at index k of panoramaItems is reported
        // to the click listener at position k + 1; passing false keeps the header itself from
        // being selectable.
        listView.addHeaderView(header, null, false);


        // The header is added before setAdapter, the order older Android versions require for
        // header views.
        listView.setAdapter(panoramaAdapter);
        listView.setOnItemClickListener(new ItemClickListener(this, 6));

        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        String toolbarTitle = "تور مجازی (سه بعدی)";
        txtToolbarTitle.setText(toolbarTitle);
        ImageView btnBack = findViewById(R.id.imgToolbarBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(view -> finish());

    }
}
