/*
 * Acts as a multi-purpose callback chosen by its kind field. As a Supplier it requeues a queued
 * item, and as a Consumer it binds screen arguments into an AlarmFragment. As a popup menu
 * listener it handles the item menu for DoaListAdapter rows (kind 3) or SureListAdapter rows (any
 * other kind). The target and argument fields are untyped and cast in each branch, so the kind
 * must match the objects given to the constructor or the casts throw ClassCastException. Menu
 * actions create home-screen shortcuts, open AlarmSettingActivity, add favorites, or copy an audio
 * file to the cache and share it.
 */
package app.work;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import de.ScheduleEntry;
import de.SearchEntry;

import events.Consumer;

import azan.ui.TitledIndex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import app.spinner.PersianTypefaceSpan;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.tools.DoaActivity;
import mobi.teldavex.SayAzan.tools.DoaListActivity;
import mobi.teldavex.SayAzan.tools.DoaListAdapter;
import mobi.teldavex.SayAzan.tools.ItemCallback;
import mobi.teldavex.SayAzan.tools.QuranActivity;
import mobi.teldavex.SayAzan.tools.QuranListActivity;
import mobi.teldavex.SayAzan.tools.SureListAdapter;
import mobi.teldavex.alarmclock.AlarmSettingActivity;

import queue.QueueItem;

import actions.AlarmFragment;
import actions.ScreenArgs;

import app.ui2.NotificationHelper;

import sync.Supplier;

import util.Failures;

public final class ToolMenuHandler implements Supplier, Consumer, PopupMenu.OnMenuItemClickListener {
  public final int kind;
  public final int index;
  public final Object target;
  public final Object argument;

  /**
   * Always sets kind 1, the Consumer branch that binds the two ScreenArgs.
   */
  public ToolMenuHandler(int index, ScreenArgs target, ScreenArgs argument) {
    this.kind = 1;
    this.index = index;
    this.target = target;
    this.argument = argument;
  }

  public ToolMenuHandler(Object target, Object argument, int index, int kind) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
    this.index = index;
  }

  /**
   * Ignores kind: target must be a DayInfo and argument a QueueItem. Index serves as the current
   * retry count, so index 2 requeues with 3, and the method always returns null.
   */
  @Override
  public final Object get() {
    DayInfo owner = (DayInfo) this.target;
    QueueItem queued = (QueueItem) this.argument;
    int next = index + 1;
    owner.channel.requeue(queued, next);
    return null;
  }

  @Override
  public final void invoke(Object value) {
    switch (this.kind) {
      case 1: {
        ScreenArgs first = (ScreenArgs) this.target;
        ScreenArgs second = (ScreenArgs) this.argument;
        AlarmFragment fragment = (AlarmFragment) value;
        fragment.prepare();
        fragment.bindArgs(index, first, second);
        return;
      }
      // Any kind other than 1 passes the value to Failures.fail; the throw null that follows
      // raises a NullPointerException if fail returns, so this branch never completes normally.
      default:
        Failures.fail(value);
        throw null;
    }
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    // Copied to a local so the surah alarm branch can decrement it without changing the field.
    int index = this.index;
    switch (this.kind) {
      case 3: {
        DoaListAdapter adapter = (DoaListAdapter) this.target;
        ScheduleEntry list = (ScheduleEntry) this.argument;

        int id = item.getItemId();
        if (id == R.id.menu_add_to_home) {
          String prefId = "doa://doa" + list.id;
          NotificationHelper.createAlarmShortcut(adapter.activity, list.title, list.description, prefId, R.mipmap.tool_doa, DoaActivity.class);
        } else if (id == R.id.menu_add_alarm) {
          // The adapter's map is keyed by row index: a hit gives an existing alarm to edit and a
          // miss gives -1. For example, an absent index 3 sends ALARM_ID -1 and DOA_ID 3 to create
          // a new alarm.
          Integer key4 = index;
          HashMap map = adapter.doaMap;
          long doa = map.containsKey(key4) ? (long) ((Integer) map.get(index)).intValue() : -1L;
          Activity a = adapter.activity;

          Intent i = new Intent(a, AlarmSettingActivity.class);
          if (doa == -1L) {
            i.putExtra("DOA_ID", index);
          }

          i.putExtra("ALARM_ID", doa);
          // Request code 400 identifies the alarm-setting result when it returns to the activity.
          a.startActivityForResult(i, 400);
          a.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
        } else {
          // Returning false leaves unhandled menu items to other listeners; every handled item
          // returns true.
          if (id != R.id.menu_share_audio) {
            return false;
          }

          ItemCallback cb2 = adapter.listener;
          // With no listener the share item is silently consumed: nothing happens and the method
          // still returns true.
          if (cb2 != null) {
            DoaListActivity activity2 = (DoaListActivity) cb2;
            // Audio counts as available either as a downloaded file named after the description in
            // the app data directory or as a raw resource of that name. The data-directory file is
            // used when both exist.
            boolean exists = new File(activity2.getApplicationInfo().dataDir, list.description + ".mp3").exists();
            String fileId2 = list.description;
            if (!(exists ||
                activity2.getResources().getIdentifier(fileId2, "raw", activity2.getPackageName()) != 0)) {
              PersianTypefaceSpan.showShortToast("صوت دانلود نشده است");
            } else {
              String title = list.title;
              // The copy is written to the cache directory under the title's name, overwriting any
              // earlier copy with that name.
              File outputFile = new File(activity2.getCacheDir(), title + ".mp3");

              try {
                InputStream bf = null;
                File dataFile = new File(activity2.getApplicationInfo().dataDir, fileId2 + ".mp3");
                if (dataFile.exists()) {
                  bf = new FileInputStream(dataFile);
                } else {
                  int f = activity2.getResources().getIdentifier(fileId2, "raw", activity2.getPackageName());
                  // Only reachable if the data file disappeared after the earlier check and no raw
                  // resource exists; the method still returns true.
                  if (f == 0) {
                    Toast.makeText(activity2, "فایل صوتی یافت نشد", Toast.LENGTH_SHORT).show();
                    return true;
                  }

                  bf = activity2.getResources().openRawResource(f);
                }

                try {
                  FileOutputStream fos = new FileOutputStream(outputFile);
                  try {
                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    // read returns -1 at end of stream, which ends the loop; the 8 KB buffer is
                    // reused for each chunk.
                    while ((bytesRead = bf.read(buffer)) > 0) {
                      fos.write(buffer, 0, bytesRead);
                    }
                    fos.flush();
                  } finally {
                    fos.close();
                  }
                } finally {
                  bf.close();
                }

                // The authority is the package name plus .provider and must match the FileProvider
                // declared for the app; otherwise getUriForFile throws and the catch shows an
                // error toast.
                Uri fileUri = FileProvider.getUriForFile(activity2, activity2.getPackageName() + ".provider", outputFile);
                String customCaption = title + "\n\nاذانگو، همراه لحظه‌های معنوی شما\nhttps://app.example/channel";
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("audio/mpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, customCaption);
                // Grants the receiving app temporary read access to the content URI; without it
                // the target could not open the shared file.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooser = Intent.createChooser(shareIntent, "اشتراک‌گذاری صوت دعا " + title);
                // Request code 500 marks the share chooser's result.
                activity2.startActivityForResult(chooser, 500);
              } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity2, "خطا در اشتراک‌گذاری صوت", Toast.LENGTH_SHORT).show();
              }
            }
          }
        }

        return true;
      }
      default: {
        SureListAdapter adapter = (SureListAdapter) this.target;
        SearchEntry list = (SearchEntry) this.argument;

        // In this branch a null listener makes every item, shortcuts included, return false as
        // unhandled.
        if (adapter.listener != null) {
          int id = item.getItemId();
          if (id == R.id.menu_add_to_home) {
            String shortcutUri = "quran://quran" + list.number;
            NotificationHelper.createAlarmShortcut(adapter.activity, list.name, list.tone, shortcutUri, R.mipmap.tool_quran, QuranActivity.class);
          } else if (id == R.id.menu_add_to_favorites) {
            QuranListActivity activity = (QuranListActivity) adapter.listener;
            // A fixed prefix is removed from the name so that the favorite label and the duplicate
            // check use the bare surah name.
            String surahName = list.name.replace("سوره ", "");
            Iterator iterator = activity.favorites.iterator();
            boolean alreadyAdded = false;
            // A linear scan by label; the first match stops the search and prevents a duplicate
            // entry.
            while (iterator.hasNext()) {
              if (((TitledIndex) iterator.next()).label.equals(surahName)) {
                alreadyAdded = true;
                break;
              }
            }
            if (!alreadyAdded) {
              TitledIndex favorite = new TitledIndex(surahName, list.number);
              activity.favorites.add(favorite);
              // The list is saved right after adding, then the adapter is refreshed and the view
              // scrolls to the new last item.
              activity.saveFavorites(activity.favorites);
              PersianTypefaceSpan.showLongToast("سوره " + surahName
                  + " به فهرست سوره های برگزیده اضافه شد. برای حذف دکمه آن را لمس طولانی نمایید.");
              activity.favoritesAdapter.notifyDataSetChanged();
              activity.recyclerView.smoothScrollToPosition(activity.favoritesAdapter.getItemCount() - 1);
              return true;
            }
            PersianTypefaceSpan.showShortToast("این سوره در فهرست برگزیده موجود است!");
            return true;
          } else if (id == R.id.menu_add_alarm) {
            Integer v = index;
            HashMap map = adapter.map;
            // Looked up with the original index before any decrement; an absent key gives -1,
            // which means a new alarm.
            long aid = map.containsKey(v) ? (long) ((Integer) map.get(index)).intValue() : -1L;
            Activity a = adapter.activity;
            Intent i = new Intent(a, AlarmSettingActivity.class);
            i.putExtra("ALARM_ID", aid);
            if (aid == -1L) {
              // For a new alarm, QURAN_ID is one less than the row index, so row 5 sends QURAN_ID
              // 4; only the local copy changes.
              index--;
              i.putExtra("QURAN_ID", index);
            }
            a.startActivityForResult(i, 400);
            a.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
          } else {
            if (id != R.id.menu_share_audio) {
              return false;
            }

            QuranListActivity activity = (QuranListActivity) adapter.listener;
            // Same availability rule as the doa branch, but the file id comes from the tone field
            // and the title from name.
            boolean exists = new File(activity.getApplicationInfo().dataDir, list.tone + ".mp3").exists();
            String fileId = list.tone;
            if (!(exists ||
                activity.getResources().getIdentifier(fileId, "raw", activity.getPackageName()) != 0)) {
              PersianTypefaceSpan.showShortToast("صوت دانلود نشده است");
            } else {
              String title = list.name;
              File outputFile = new File(activity.getCacheDir(), title + ".mp3");

              try {
                InputStream sf = null;
                File dataFile = new File(activity.getApplicationInfo().dataDir, fileId + ".mp3");
                if (dataFile.exists()) {
                  sf = new FileInputStream(dataFile);
                } else {
                  int resId = activity.getResources().getIdentifier(fileId, "raw", activity.getPackageName());
                  if (resId == 0) {
                    Toast.makeText(activity, "فایل صوتی یافت نشد", Toast.LENGTH_SHORT).show();
                    return true;
                  }
                  sf = activity.getResources().openRawResource(resId);
                }
                try {
                  FileOutputStream fos = new FileOutputStream(outputFile);
                  try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = sf.read(buffer)) > 0) {
                      fos.write(buffer, 0, read);
                    }
                    fos.flush();
                  } finally {
                    fos.close();
                  }
                } finally {
                  sf.close();
                }

                Uri fileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", outputFile);
                String customCaption = title + "\n\nاذانگو، همراه لحظه‌های معنوی شما\nhttps://app.example/channel";

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("audio/mpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, customCaption);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooser = Intent.createChooser(shareIntent, "اشتراک‌گذاری صوت سوره " + title);
                activity.startActivityForResult(chooser, 500);
                // On an exception, control falls through to the return true below, after the error
                // toast.
                return true;
              } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "خطا در اشتراک‌گذاری صوت", Toast.LENGTH_SHORT).show();
              }
            }
          }
          return true;
        }
        return false;
      }
    }
  }
}
