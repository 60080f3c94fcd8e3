/*
 * Builds a list screen of prayer-sound entries under a header of daily and after-prayer shortcut
 * cards. onCreate loads the list from AzanHelper for the DOA_TYPE extra and the current
 * Alarmio.calendar. It loads narrator data from AlarmDatabase and hands both to a DoaListAdapter,
 * which calls back into this activity through ItemCallback. Header cards are wired to numbered
 * DoaListClickListener codes and shown or hidden by the calendar's prayer index. When a result
 * with request code 400 comes back, onActivityResult reloads the narrator map into the same
 * adapter and redraws it.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import app.ui2.FontScaleBaseActivity;
import azan.ui.ItemClickListener;
import alarm.AlarmDatabase;
import app.azan.helper.AzanHelper;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public class DoaListActivity extends FontScaleBaseActivity implements ItemCallback {
    public ListView listView;
    public DoaListAdapter adapter;
    /**
     * Starts empty but is replaced in onCreate by the list AzanHelper returns; the adapter is
     * built from that replacement, so reassigning this field later does not change what the list
     * shows.
     */
    public ArrayList doaList = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doa_list);
        // Kept only when the intent carries no extras at all; if extras exist, the DOA_TYPE value
        // read below replaces it.
        String doaType = "LIST";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            doaType = extras.getString("DOA_TYPE");
        }

        doaList = AzanHelper.getAzanSounds(doaType, Alarmio.calendar);
        HashMap narrators = new AlarmDatabase(this).getDoaNarrators();
        adapter = new DoaListAdapter(this, doaList, narrators);
        // Set after construction; the adapter reports item events back to this activity through
        // this reference.
        adapter.listener = this;
        listView = findViewById(R.id.lstDoa);

        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.doa_header, listView, false);
        // Added before setAdapter and marked non-selectable, so taps on the header are not item
        // clicks; because of it, ListView positions given to the item click listener are one
        // higher than the matching doaList index.
        listView.addHeaderView(header, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this, 4));
        TextView dateView = findViewById(R.id.txtDatDoa);
        dateView.setText("دعای روز" + '\n' + Alarmio.calendar.getWeekdayName());
        dateView.setTypeface(Alarmio.vazirBoldTypeface);
        TextView ziyartDateView = findViewById(R.id.txtDayZiyart);
        ziyartDateView.setText("زیارت روز" + '\n' + Alarmio.calendar.getWeekdayName());
        ziyartDateView.setTypeface(Alarmio.vazirBoldTypeface);

        // Picks which after-prayer cards appear below. For example, 4 shows btnTaghib1 and
        // btnTaghib2 plus the common card, while 1 shows btnTaghib0, btnTaghib01 and btnTaghib02.
        // Any value other than 1, 3, 4, 6 or 7 leaves only the common card.
        int specialityID = Alarmio.calendar.getPrayerIndex(false);
        CardView btnTaghiba = findViewById(R.id.btnTaghib0);
        CardView btnTaghibb = findViewById(R.id.btnTaghib01);
        CardView btnTaghibc = findViewById(R.id.btnTaghib02);
        CardView btnTaghibd = findViewById(R.id.btnTaghib1);
        CardView btnTaghibe = findViewById(R.id.btnTaghib2);
        CardView btnTaghibf = findViewById(R.id.btnTaghib3);
        CardView btnTaghibg = findViewById(R.id.btnTaghib4);
        CardView btnTaghibCommon = findViewById(R.id.btnTaghibCommon);
        // Each card gets its own DoaListClickListener code (2 to 9 here, then 10, 0 and 1 below),
        // and the listener tells the cards apart only by that number.
        btnTaghibCommon.setOnClickListener(new DoaListClickListener(this, 2));
        btnTaghiba.setOnClickListener(new DoaListClickListener(this, 3));
        btnTaghibb.setOnClickListener(new DoaListClickListener(this, 4));
        btnTaghibc.setOnClickListener(new DoaListClickListener(this, 5));
        btnTaghibd.setOnClickListener(new DoaListClickListener(this, 6));
        btnTaghibe.setOnClickListener(new DoaListClickListener(this, 7));
        btnTaghibf.setOnClickListener(new DoaListClickListener(this, 8));
        btnTaghibg.setOnClickListener(new DoaListClickListener(this, 9));

        // Hides every prayer-specific card first, so that only the group matched by the checks
        // below ends up visible.
        btnTaghiba.setVisibility(View.GONE);
        btnTaghibb.setVisibility(View.GONE);
        btnTaghibc.setVisibility(View.GONE);
        btnTaghibd.setVisibility(View.GONE);
        btnTaghibe.setVisibility(View.GONE);
        btnTaghibf.setVisibility(View.GONE);
        btnTaghibg.setVisibility(View.GONE);
        btnTaghibCommon.setVisibility(View.VISIBLE);

        if (specialityID == 1) {
            btnTaghiba.setVisibility(View.VISIBLE);
            btnTaghibb.setVisibility(View.VISIBLE);
            btnTaghibc.setVisibility(View.VISIBLE);
            btnTaghibCommon.setVisibility(View.VISIBLE);
        }
        if (specialityID == 3 || specialityID == 4) {
            btnTaghibd.setVisibility(View.VISIBLE);
            btnTaghibe.setVisibility(View.VISIBLE);
            btnTaghibCommon.setVisibility(View.VISIBLE);
        }
        if (specialityID == 6 || specialityID == 7) {
            btnTaghibf.setVisibility(View.VISIBLE);
            btnTaghibg.setVisibility(View.VISIBLE);
            btnTaghibCommon.setVisibility(View.VISIBLE);
        }

        CardView btnDiaDoa = findViewById(R.id.btnDayDoa);
        btnDiaDoa.setOnClickListener(new DoaListClickListener(this, 10));
        CardView btnZiyartDoa = findViewById(R.id.btnDayZiyart);
        btnZiyartDoa.setOnClickListener(new DoaListClickListener(this, 0));
        TextView toolbarTitle = findViewById(R.id.txtToolbarTitle);

        // TAQIB hides the header button and switches the intro text and title; every other type
        // shows the button with the general text.
        if (doaType.equals("TAQIB")) {
            findViewById(R.id.headerButton).setVisibility(View.GONE);
            TextView matn = findViewById(R.id.txtMatn);
            matn.setText("تعقیبات مشترک تعقیباتی است که پس از هر نماز خوانده می‌شود و بسیار است و ما در اینجا به چند مورد از آن ها اکتفا می‌کنیم. اولین تعقیب هر نماز، تسبیح حضرت‌ فاطمه‌ زهرا (سلام‌الله‌علیها) است و احادیث در فضیلت آن بیش از حدّ و خارج از شماره است.");
            toolbarTitle.setText("تعقیبات مشترک نمازهای روزانه");
        } else {
            findViewById(R.id.headerButton).setVisibility(View.VISIBLE);
            TextView matn = findViewById(R.id.txtMatn);
            matn.setText("بعضی ادعیه هستن که بودنشون توی جانماز برای چند دقیقه مناجات بعد نماز لازمه؛ قدیمی‌ها توی جانمازشون دعاهایی را می‌گذاشتن که مرتب بخونن و حالا دیگه اذانگو می‌تونه جایگزین اون‌ها باشه؛ علی الخصوص که امکان پخش صوتش را هم داره!");
            toolbarTitle.setText("مناجات، زیارات و ادعیه جانمازی");
        }
        ImageView imgToolbarBack = findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setVisibility(View.VISIBLE);
        imgToolbarBack.setOnClickListener(new DoaListClickListener(this, 1));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 400 triggers a refresh; other results do nothing beyond the super
        // call.
        if (requestCode == 400) {
            HashMap narrators = new AlarmDatabase(this).getDoaNarrators();
            DoaListAdapter sADoaListAdapter = adapter;
            HashMap doaMap = sADoaListAdapter.doaMap;
            // Cleared and refilled in place because these are the adapter's own map and set;
            // afterwards favoriteIds holds exactly the keys of the reloaded narrator map.
            doaMap.clear();
            doaMap.putAll(narrators);
            HashSet narratorIDs = sADoaListAdapter.favoriteIds;
            narratorIDs.clear();
            narratorIDs.addAll(narrators.keySet());
            // Needed so the visible rows redraw with the new narrator data.
            sADoaListAdapter.notifyDataSetChanged();
        }
    }
}
