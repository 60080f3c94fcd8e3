/*
 * Long-press handler for several screens, with the action code choosing how target is cast. It
 * toggles the seek panel on the Azan screens, offers to delete a Doa audio file, opens the Quran
 * stop options, and asks for confirmation before deleting an alarm. The boolean it returns tells
 * Android whether the long press was consumed. A false return lets the view's normal click
 * handling run as well.
 */
package azan.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import app.async.ActionModeController;
import app.async.AlertDialog2;
import app.async.AlertDialogBuilder;
import app.ui2.DialogClickHandler;
import app.ui2.DialogClickHandler2;
import alarm.ui.AlarmDeleteListener;
import alarm.ui.AlarmListAdapter;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.AzanActivity;
import mobi.teldavex.SayAzan.azan.AzanFullScreenActivity;
import mobi.teldavex.SayAzan.tools.DoaActivity;
import mobi.teldavex.SayAzan.tools.QuranActivity;
import mobi.teldavex.alarmclock.AlarmListActivity;

public final class LongClickListener implements View.OnLongClickListener {
    public final int action;
    public final Object target;
    public LongClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }
    @Override
    public final boolean onLongClick(View view) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0: {
                AzanActivity activity = (AzanActivity) target;
                View seekPanel = activity.findViewById(R.id.panSeek);
                // This toggles the seek panel.
                if (seekPanel.getVisibility() == View.VISIBLE) {
                    seekPanel.setVisibility(View.GONE);
                } else {
                    seekPanel.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the press unconsumed, unlike the full-screen variant
                // below, which returns true.
                return false;
            }
            case 1: {
                AzanFullScreenActivity activity = (AzanFullScreenActivity) target;
                View seekPanel = activity.findViewById(R.id.panSeek);
                seekPanel.setVisibility(seekPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return true;
            }
            case 2: {
                DoaActivity activity = (DoaActivity) target;
                // A delete is offered only when audioStatus is 1. Otherwise nothing happens.
                if (activity.audioStatus == 1) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(activity.getApplicationInfo().dataDir);
                    sb.append(File.separatorChar);
                    String audioPath = android.support.v4.media.session.g_2.b(sb, activity.tone, ".mp3");
                    File file = new File(audioPath);
                    // The confirmation appears only if the audio file exists. Its negative button
                    // (-2) goes to DialogClickHandler, and its positive button (-1) goes to
                    // DialogClickHandler2 with the activity and the file.
                    if (file.exists()) {
                        AlertDialog dialog = new AlertDialog.Builder(activity).create();
                        dialog.setMessage("آیا برای حذف فایل صوتی مطمئن هستید؟");
                        dialog.setButton(-2, "انصراف", new DialogClickHandler(5));
                        dialog.setButton(-1, "حذف", new DialogClickHandler2(activity, file, 3));
                        dialog.show();

                    }
                }
                return false;
            }
            case 3: {
                QuranActivity activity = (QuranActivity) target;
                // Without fileReady 1, the press is not consumed and no dialog opens.
                if (activity.fileReady != 1) {
                    return false;
                }
                activity.showStopOptionsDialog();
                return true;
            }
            default: {
                AlarmListActivity activity = (AlarmListActivity) ((AlarmListAdapter) target).activity;
                // The row view's tag must hold the alarm id as a Long. AlarmDeleteListener
                // receives that id when the user confirms.
                long alarmId = ((Long) view.getTag()).longValue();
                AlertDialog2 dialog = new AlertDialogBuilder(activity).create();
                ActionModeController alertController = dialog.controller;
                alertController.message = "آیا برای حذف مطمئن هستید؟";
                // The message is stored on the controller and is also pushed to its message view
                // when that view already exists.
                if (alertController.messageView != null) {
                    alertController.messageView.setText("آیا برای حذف مطمئن هستید؟");
                }
                dialog.setTitle("حذف هشدار");
                dialog.setCancelable(true);
                dialog.setButton(-2, "انصراف", new DialogClickHandler(12));
                dialog.setButton(-1, "تایید", new AlarmDeleteListener(activity, alarmId, 0));
                dialog.show();
                ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(Alarmio.vazirTypeface);
                return true;
            }
        }
    }
}
