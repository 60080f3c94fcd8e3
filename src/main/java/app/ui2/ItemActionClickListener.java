/*
 * Dispatches a row or button click to one of five actions chosen by kind, casting the shared host
 * to the type that action needs. The actions are opening the prayer-time alarm editor, showing a
 * row popup menu for the supplication or surah lists, leaving the Quran reader for the surah list,
 * and deleting a saved estekhare entry. The index means something different per kind: an alarm
 * slot, a list position, or a fallback surah number. A host of the wrong type for the kind fails
 * with a ClassCastException at the cast.
 */
package app.ui2;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsAzanActivity;
import mobi.teldavex.SayAzan.azan.AzanSettingOwghatActivity;
import mobi.teldavex.SayAzan.tools.QuranActivity;
import mobi.teldavex.SayAzan.tools.QuranListActivity;
import mobi.teldavex.SayAzan.tools.SavedEstekhare;
import mobi.teldavex.SayAzan.tools.DoaListAdapter;
import mobi.teldavex.SayAzan.tools.SureListAdapter;
import mobi.teldavex.SayAzan.tools.SavedEstekhareAdapter;
import de.ScheduleEntry;
import de.SearchEntry;
import app.work.ToolMenuHandler;
import app.spinner.PersianTypefaceSpan;

public final class ItemActionClickListener implements View.OnClickListener {
   /**
    * Kinds 0 to 3 are handled explicitly; any other value, including negatives, takes the delete
    * branch.
    */
   public final int kind;
   public final Object host;
   public final int index;

   /**
    * The argument order (index, kind, host) differs from the field order, so callers must pass
    * index first.
    */
   public ItemActionClickListener(int index, int kind, Object host) {
      this.kind = kind;
      this.host = host;
      this.index = index;
   }

   @Override
   public final void onClick(View v) {
      switch (this.kind) {
         case 0:
            SettingsAzanActivity settingsAzanActivity = (SettingsAzanActivity) this.host;
            settingsAzanActivity.getClass();
            Intent intent = new Intent(settingsAzanActivity, AzanSettingOwghatActivity.class);
            intent.putExtra("ALARM_INDEX", this.index);
            // The editor's result comes back to the settings activity's onActivityResult under
            // request code 1000.
            settingsAzanActivity.startActivityForResult(intent, 1000);
            settingsAzanActivity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
            return;
         case 1:
            DoaListAdapter doaListAdapter = (DoaListAdapter) this.host;
            androidx.appcompat.widget.PopupMenu doaPopup = new androidx.appcompat.widget.PopupMenu(doaListAdapter.activity, v);
            doaPopup.getMenuInflater().inflate(R.menu.row_menu_doa, doaPopup.getMenu());
            // The index must be a valid position in the adapter's current items, or get throws
            // IndexOutOfBoundsException.
            ScheduleEntry scheduleEntry = (ScheduleEntry) doaListAdapter.items.get(this.index);
            int doaId = scheduleEntry.id;
            doaPopup.getMenu().findItem(R.id.menu_share_audio);
            MenuItem doaAlarmItem = doaPopup.getMenu().findItem(R.id.menu_add_alarm);
            String title;
            // An existing key in doaMap means a reminder is already stored for this id, so the
            // alarm item gets the edit label instead of the set label.
            if (doaListAdapter.doaMap.containsKey(Integer.valueOf(doaId))) {
                title = "ویرایش یادآور قرائت";
            } else {
                title = "تنظیم یادآور قرائت";
            }
            doaAlarmItem.setTitle(title);
            // Mode 3 tells the shared ToolMenuHandler that the entry is a supplication row; the
            // surah case below uses mode 4.
            doaPopup.setOnMenuItemClickListener(new ToolMenuHandler(doaListAdapter, scheduleEntry, doaId, 3));
            doaPopup.show();
            return;
         case 2:
            QuranActivity quranActivity = (QuranActivity) this.host;
            quranActivity.getClass();
            int surah = NotificationHelper.bookmarkSurah;
            // Only 1 to 114 counts as a bookmarked surah; for example, 0 falls back to this.index.
            if (surah < 1 || surah > 114) {
                surah = this.index;
            }
            Intent listIntent = new Intent(quranActivity, QuranListActivity.class);
            listIntent.putExtra("SCROLL_TO_SURE", surah);
            quranActivity.startActivity(listIntent);
            // The list is started before the reader stops playback and finishes, so the reader
            // leaves the back stack and its audio does not keep running behind the list.
            quranActivity.stopPlaybackService();
            quranActivity.finish();
            return;
         case 3:
            SureListAdapter sureListAdapter = (SureListAdapter) this.host;
            androidx.appcompat.widget.PopupMenu surePopup = new androidx.appcompat.widget.PopupMenu(sureListAdapter.activity, v);
            surePopup.getMenuInflater().inflate(R.menu.row_menu_quran, surePopup.getMenu());
            SearchEntry searchEntry = (SearchEntry) sureListAdapter.items.get(this.index);
            int sureNumber = searchEntry.number;
            surePopup.getMenu().findItem(R.id.menu_share_audio);
            MenuItem sureAlarmItem = surePopup.getMenu().findItem(R.id.menu_add_alarm);
            if (sureListAdapter.map.containsKey(sureNumber)) {
                sureAlarmItem.setTitle("ویرایش یادآور قرائت");
            } else {
                sureAlarmItem.setTitle("تنظیم یادآور قرائت");
            }
            surePopup.setOnMenuItemClickListener(new ToolMenuHandler(sureListAdapter, searchEntry, sureNumber, 4));
            surePopup.show();
            return;
         default:
            SavedEstekhareAdapter savedEstekhareAdapter = (SavedEstekhareAdapter) this.host;
            savedEstekhareAdapter.getClass();
            // The same index is used for stored data and the in-memory list, so both must keep the
            // same order; removing shifts every later position down by one.
            SavedEstekhare.delete(this.index);
            savedEstekhareAdapter.activity.savedList.remove(this.index);
            savedEstekhareAdapter.activity.adapter.notifyDataSetChanged();
            PersianTypefaceSpan.showShortToast("استخاره حذف شد");
            return;
      }
   }
}
