/*
 * Handles taps on a clock card: mode 0 opens the periodic settings screen for the card at index,
 * and any other mode shows the card's popup menu. Both paths use the same activity and index, so
 * each listener instance serves one card and one action.
 */
package clock.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.clock.SayClockActivity;
import mobi.teldavex.SayAzan.clock.SayClockSettingPeriodicActivity;

import actions.ActionHandler;

import androidx.appcompat.widget.PopupMenu;

public final class ClockCardClickListener implements View.OnClickListener {

  public final int mode;
  public final int index;
  public final SayClockActivity activity;

  public ClockCardClickListener(SayClockActivity activity, int index, int mode) {
    this.mode = mode;
    this.activity = activity;
    this.index = index;
  }

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0:
        // The card's index travels as the "Periodic" extra, and request code 1000 is the code the
        // activity's result handling receives when that screen closes.
        Intent intent = new Intent(activity, SayClockSettingPeriodicActivity.class);
        intent.putExtra("Periodic", index);
        activity.startActivityForResult(intent, 1000);
        activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
        break;
      default:
        // Show the card's "more" menu anchored to its button
        ImageView anchor = SayClockActivity.moreIcons[index];
        // The anchor comes from the static moreIcons array, so index must be within its bounds and
        // the array must already be filled when the click arrives.
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        popupMenu.getMenuInflater().inflate(R.menu.more_sayclock, popupMenu.getMenu());
        popupMenu.show();
        // Menu item clicks go to ActionHandler with this card's index and the fixed value 3.
        popupMenu.setOnMenuItemClickListener(new ActionHandler(index, 3, activity));
        break;
    }
  }
}
