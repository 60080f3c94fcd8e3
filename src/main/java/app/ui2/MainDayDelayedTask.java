/*
 * Runs a deferred action on the main day activity, chosen by kind. Kind 0 resets the activity's
 * counter to zero. Kind 1 opens settings for a result under request code 1000, using a
 * right-to-left transition. Any other kind clears exitPending.
 */
package app.ui2;

import android.content.Intent;

import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsActivity;

public final class MainDayDelayedTask implements Runnable {
   public final int kind;
   public final MainDayActivity activity;

   public MainDayDelayedTask(MainDayActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            this.activity.counter = 0;
            return;
         case 1:
            this.activity.getClass();
            this.activity.startActivityForResult(new Intent(this.activity, SettingsActivity.class), 1000);
            this.activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
            return;
         default:
            this.activity.exitPending = false;
            return;
      }
   }
}
