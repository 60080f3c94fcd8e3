/*
 * Shows the sura list, each row labelled from its id and title, with an alarm marker when the sura
 * has a reading alarm and a menu button. The menu can add a home-screen shortcut, add to
 * favorites, create or edit the alarm, or share audio. quranAlarmMap links sura ids to alarm ids,
 * quranAlarms holds its keys for the row check, and updateAlarmMap refreshes both. Filtering
 * matches typed text against titles and decimal ids, starting each pass from the copy taken at
 * construction.
 */
package mobi.teldavex.SayAzan.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.G;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.cls.QuranTitle;
import mobi.teldavex.alarmclock.ActivityAlarmSetting;
import mobi.teldavex.alarmclock.cls.AlarmModel;
import mobi.teldavex.alarmclock.cls.DBHelper;

import teldavex.NumberClass;

public class QuranSureListAdapter extends ArrayAdapter<QuranTitle> {
    private final Activity activity;
    private final ArrayList<QuranTitle> quranItems;
    private final ArrayList<QuranTitle> quranItemsAll;
    /**
     * Copy of quranAlarmMap's keys that getView tests for membership.
     */
    private final HashSet<Integer> quranAlarms;
    /**
     * Maps a sura id to its alarm id. It is held by reference to the caller's map, which
     * updateAlarmMap clears and refills.
     */
    private final HashMap<Integer, Integer> quranAlarmMap;
    /**
     * Until this is set, the popup menu's listener returns false for every item.
     */
    private OnMenuItemClickListener onMenuItemClickListener;

    public QuranSureListAdapter(Activity activity, ArrayList<QuranTitle> items, HashMap<Integer, Integer> alarmMap) {
        super(activity, R.layout.quran_sure_list_row, items);
        this.activity = activity;
        this.quranItems = items;
        this.quranItemsAll = new ArrayList<>(items); // Keep a copy of all items
        this.quranAlarmMap = alarmMap;
        this.quranAlarms = new HashSet<>(alarmMap.keySet()); // Extract quran IDs
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.quran_sure_list_row, parent, false);

        TextView txtTitle = rowView.findViewById(R.id.txtMatn);
        ImageView imageView = rowView.findViewById(R.id.btnMenu);
        ImageView imgStat = rowView.findViewById(R.id.imgStat);
        // quranItems is the list currently shown, so position indexes the filtered entries, not
        // quranItemsAll.
        QuranTitle quran = quranItems.get(position);
        txtTitle.setText(quran.id + " \u0640 " + quran.title);
        txtTitle.setTypeface(Alarmio.vazirBoldTypeface);

        // Tapping the marker shows the stored alarm's details only when the sura has an alarm
        // mapped.
        imgStat.setOnClickListener((v) -> {
            if (quranAlarmMap.containsKey(quran.id)) {
                int id = quranAlarmMap.get(quran.id);
                showAlarmDetailsSimple(id);
            }
        });

        // Check if the item is in the alarm list
        if (quranAlarms.contains(quran.id)) {
            imgStat.setVisibility(View.VISIBLE);
        } else {
            imgStat.setVisibility(View.GONE);
        }

        imageView.setOnClickListener(v -> showPopupMenu(v, position));

        return rowView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<QuranTitle> items = new ArrayList<>(quranItemsAll); // Ensure a safe copy

                String filterPattern = constraint.toString();
                // Replaces the Persian forms of yeh and keheh with Arabic yeh and kaf, so these
                // letters are compared in their Arabic form.
                filterPattern = filterPattern.replace("ی", "ي");
                filterPattern = filterPattern.replace("ک", "ك");

                CharSequence pattern = NumberClass.englishNumber(filterPattern);

                FilterResults results = new FilterResults();
                if (pattern.length() > 0) {
                    ArrayList<QuranTitle> filteredList = new ArrayList<>();
                    for (QuranTitle item : items) {
                        // A match on either the title or the id's decimal string keeps the item,
                        // so "2" keeps ids 2, 12 and 20 along with any title containing it.
                        if (item.title.contains(pattern) || String.valueOf(item.id).contains(pattern)) {
                            filteredList.add(item);
                        }
                    }
                    results.values = filteredList;
                    results.count = filteredList.size();
                } else {
                    results.values = quranItemsAll;
                    results.count = quranItemsAll.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Clearing empties the list shared with quranItems and the superclass, which is
                // why quranItemsAll feeds each filter pass.
                clear();
                for (QuranTitle item : (ArrayList<QuranTitle>) results.values) {
                    add(item);
                }
                notifyDataSetChanged();
            }
        };
    }

    private void showPopupMenu(View view, int position) {
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.row_menu_quran, popupMenu.getMenu());

        QuranTitle quran = quranItems.get(position);
        int id = quran.id;

        popupMenu.getMenu().findItem(R.id.menu_share_audio);
        MenuItem addAlarmMenuItem = popupMenu.getMenu().findItem(R.id.menu_add_alarm);

        // Set different title for the add alarm menu item based on whether the item is in the alarm list
        if (quranAlarmMap.containsKey(id)) {
            addAlarmMenuItem.setTitle("ویرایش یادآور قرائت");
        } else {
            addAlarmMenuItem.setTitle("تنظیم یادآور قرائت");
        }

        popupMenu.setOnMenuItemClickListener(item -> {
            // Every action, including those that never call the listener, runs only when a
            // listener has been set.
            if (onMenuItemClickListener != null) {
                int itemId = item.getItemId();
                if (itemId == R.id.menu_add_to_home) {
                    String data = "quran://quran" + quran.id;

                    int icon = R.mipmap.tool_quran;

                    G.instalIcon(activity, quran.title, quran.sound, data, icon, QuranActivity.class);
                    return true;
                } else if (itemId == R.id.menu_add_to_favorites) {
                    onMenuItemClickListener.onAddToFavoritesClick(quran);
                    return true;
                } else if (itemId == R.id.menu_add_alarm) {
                    // -1 means no alarm exists yet. A mapped Integer alarm id is widened to long,
                    // so the extra is always sent as a long.
                    long alarmId = -1;
                    if (quranAlarmMap.containsKey(id)) {
                        alarmId = quranAlarmMap.get(id);
                    }

                    Intent intent = new Intent(activity, ActivityAlarmSetting.class);
                    intent.putExtra("ALARM_ID", alarmId);

                    if (alarmId == -1) {
                        // Only new alarms get QURAN_ID, which is the sura id minus one, so sura 1
                        // is sent as 0.
                        intent.putExtra("QURAN_ID", id - 1);
                    }

                    // Request code 400 identifies this result for the activity. The transition
                    // override comes after the start so that it applies to this launch.
                    activity.startActivityForResult(intent, 400);
                    activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                    return true;
                } else if (itemId == R.id.menu_share_audio) {
                    onMenuItemClickListener.onShareAudioClick(quran);
                    return true;
                }
            }
            return false;
        });

        popupMenu.show();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    /**
     * Refills both the map and its key set, then redraws the rows so the markers and menu labels
     * reflect the new alarms.
     */
    public void updateAlarmMap(HashMap<Integer, Integer> newAlarmMap) {
        quranAlarmMap.clear();
        quranAlarmMap.putAll(newAlarmMap);
        quranAlarms.clear();
        quranAlarms.addAll(newAlarmMap.keySet());
        notifyDataSetChanged();
    }

    /**
     * Loads the alarm through DBHelper and shows its info text in a dialog whose single button
     * only closes it. An id with no stored alarm shows nothing.
     */
    private void showAlarmDetailsSimple(long alarmid) {
        DBHelper helper = new DBHelper(activity);
        AlarmModel model = helper.getAlarm(alarmid);
        if (model == null)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("\u062c\u0632\u0626\u06cc\u0627\u062a \u06cc\u0627\u062f\u0622\u0648\u0631 \u0642\u0631\u0627\u0626\u062a")
                .setMessage(model.getDialogInfoText())
                .setPositiveButton("\u0628\u0627\u0634\u0647", null);
        builder.show();
    }

    /**
     * Host callbacks for the favorites and share-audio menu actions. The shortcut and alarm
     * actions are handled inside the adapter.
     */
    public interface OnMenuItemClickListener {
        void onAddToFavoritesClick(QuranTitle quran);
        void onShareAudioClick(QuranTitle quran);
    }
}
