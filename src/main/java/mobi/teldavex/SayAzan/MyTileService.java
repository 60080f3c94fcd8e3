/*
 * Quick settings tile that toggles a one-hour silence. Switching it off stores SILENT_TIME as the
 * same minute of the next hour, and switching it on clears it. Each change shows a toast. The
 * tile's icon and label come from Alarmio.calendar's persianDay and weekday name.
 */
package mobi.teldavex.SayAzan;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import app.azan.AppUtils;

import app.spinner.PersianTypefaceSpan;

import app.ui2.NotificationHelper;
import app.ui2.NotificationHelper2;

import java.util.Calendar;


public class MyTileService extends TileService {
  @Override
  public void onStartListening() {
    super.onStartListening();
    Tile tile = getQsTile();
    if (tile == null) return;
    // An inactive tile keeps its last icon and label, and only its state is redrawn.
    if(tile.getState() == Tile.STATE_ACTIVE) {
      refreshTile(tile);
    }
    tile.updateTile();
  }

  @Override
  public void onStopListening() {
    super.onStopListening();
  }

  @Override
  public void onClick() {
    super.onClick();
    Tile tile = this.getQsTile();
    if (tile == null) return;

    if (tile.getState() == Tile.STATE_ACTIVE) {

      tile.setState(Tile.STATE_INACTIVE);

      // Silence for the next hour
      Calendar cal = Calendar.getInstance();
      int min = cal.get(Calendar.MINUTE);
      int hour = cal.get(Calendar.HOUR_OF_DAY);
      // Hour 23 wraps to 0 and the minute is kept, so 23:40 gives 00:40. Only the time is stored,
      // without a date.
      hour = hour < 23 ? hour + 1 : 0;
      String time = NotificationHelper.formatTime(hour, min);
      SharedPreferences.Editor editor = Alarmio.prefs.edit();
      editor.putString("SILENT_TIME", time);
      editor.apply();
      PersianTypefaceSpan.showLongToast("\u0641\u0639\u0627\u0644\u06cc\u062a \u0627\u0630\u0627\u0646\u06af\u0648 \u0628\u0647 \u0635\u0648\u0631\u062a \u0645\u0648\u0642\u062a \u062a\u0627 \u0633\u0627\u0639\u062a "
              + AppUtils.toPersianDigits(time) + " \u063a\u06cc\u0631\u0641\u0639\u0627\u0644 \u0634\u062f.");
    } else {
      tile.setState(Tile.STATE_ACTIVE);
      // The toast appears only when a silence time had been saved.
      if (!Alarmio.prefs.getString("SILENT_TIME", "").equals("")) {
        PersianTypefaceSpan.showLongToast("\u0641\u0639\u0627\u0644\u06cc\u062a \u0627\u0630\u0627\u0646\u06af\u0648 \u0628\u0647 \u062d\u0627\u0644\u062a \u0639\u0627\u062f\u06cc \u0628\u0627\u0632\u06af\u0634\u062a");
      }
      SharedPreferences.Editor editor = Alarmio.prefs.edit();
      editor.putString("SILENT_TIME", "");
      editor.apply();
    }
    refreshTile(tile);
    tile.updateTile();
  }

  @Override
  public void onTileAdded() {
    super.onTileAdded();

    Tile tile = this.getQsTile();
    if (tile == null) return;

    // A newly added tile always starts active and drawn for today.
    tile.setState(Tile.STATE_ACTIVE);
    refreshTile(tile);
    tile.updateTile();
  }

  @Override
  public void onTileRemoved() {
    super.onTileRemoved();
  }

  public final void refreshTile(Tile tile) {
    Resources r = getResources();
    // The icon is the drawable named d0_ plus persianDay, so persianDay 5 looks up d0_5.
    // getIdentifier returns 0 when no drawable has that name.
    int icon = r.getIdentifier("d0_" + Alarmio.calendar.persianDay, "drawable", getPackageName());
    tile.setIcon(NotificationHelper2.createIconFromResource(icon, this));
    tile.setLabel(Alarmio.calendar.getWeekdayName());
  }
}
