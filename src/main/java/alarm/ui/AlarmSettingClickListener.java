/*
 * Routes clicks from the alarm settings screen using an action code fixed at construction, so one
 * class serves every button. Each case reads or changes state held on AlarmSettingActivity: the
 * alarm being edited (alm), the recording player and its tick handler, the time text and the
 * repeat-type spinner. Codes 0 and 10 both save, 3 and 11 both ask to delete, and 9 and any
 * unlisted code open the same date picker chosen by repeat type.
 */
package alarm.ui;

import azan.ui.DialogActionListener;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import app.spinner.PersianTypefaceSpan;

import alarm.Alarm;
import app.azan.helper.AzanHelper;
import app.ui2.DialogClickHandler;
import app.ui2.NotificationHelper;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.alarmclock.AlarmSettingActivity;
import mobi.teldavex.alarmclock.RecordActivity;

public final class AlarmSettingClickListener implements View.OnClickListener {
    public final AlarmSettingActivity activity;
    public final int action;

    public AlarmSettingClickListener(AlarmSettingActivity alarmSettingActivity, int action) {
        this.action = action;
        this.activity = alarmSettingActivity;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        AlarmSettingActivity alarmSettingActivity = this.activity;
        switch (i) {
            case 0:
                alarmSettingActivity.saveAlarm();
                break;
            case 1:
                NotificationHelper.showRingtoneDialog(alarmSettingActivity, 4, 1, 2);
                break;
            case 2:
                // Builds a throwaway Alarm from the current form with the edited alarm's
                // createdAt, so the preview plays what would be saved; a null result means the
                // form was rejected, and the toast asks for at least one day under daily or weekly
                // repeat.
                Alarm alarm = alarmSettingActivity.fillAlarmFromForm(new Alarm(alarmSettingActivity.alm.createdAt));
                if (alarm == null) {
                    PersianTypefaceSpan.showLongToast("در حالت تکرار روزانه/هفتگی حداقل یک روز را انتخاب نمایید");
                } else {
                    AzanHelper.showAlarm(alarmSettingActivity, alarm, true);
                }
                break;
            case 3:
                alarmSettingActivity.confirmDelete(alarmSettingActivity.alarmId);
                break;
            case 4:
                Intent intent = new Intent(alarmSettingActivity, RecordActivity.class);
                // The recording name comes from createdAt, e.g. createdAt 1700 gives "Rec1700", so
                // each alarm keeps its own recording; the result returns to the activity under
                // request code 700.
                intent.putExtra("RecFile", "Rec" + alarmSettingActivity.alm.createdAt);
                alarmSettingActivity.startActivityForResult(intent, 700);
                break;
            case 5:
                MediaPlayer mediaPlayer = alarmSettingActivity.player;
                if (mediaPlayer != null) {
                    // stop is called only while playing; the pending tick callback is removed
                    // before release so it cannot run against a released player, and the field is
                    // nulled so later checks see no player.
                    if (mediaPlayer.isPlaying()) {
                        alarmSettingActivity.player.stop();
                    }
                    alarmSettingActivity.handler.removeCallbacks(alarmSettingActivity.tickListener);
                    alarmSettingActivity.player.release();
                    alarmSettingActivity.player = null;
                }
                alarmSettingActivity.playRecImage.setVisibility(View.VISIBLE);
                alarmSettingActivity.stopPlayRecImage.setVisibility(View.GONE);
                break;
            case 6:
                // initRecordControls must leave player non-null, because start is called on it
                // directly; the first tick runs 100 ms after playback starts.
                alarmSettingActivity.initRecordControls();
                alarmSettingActivity.playRecImage.setVisibility(View.GONE);
                alarmSettingActivity.stopPlayRecImage.setVisibility(View.VISIBLE);
                alarmSettingActivity.player.start();
                alarmSettingActivity.handler.postDelayed(alarmSettingActivity.tickListener, 100L);
                break;
            case 7:
                AlertDialog create = new AlertDialog.Builder(alarmSettingActivity).create();
                create.setMessage("آیا برای حذف مطمئن هستید؟");
                create.setTitle("حذف یادآور صوتی");
                create.setCancelable(true);
                // -2 and -1 are AlertDialog's negative and positive button ids: cancel goes to
                // DialogClickHandler code 14, confirm to DialogActionListener code 6.
                create.setButton(-2, "انصراف", new DialogClickHandler(14));
                create.setButton(-1, "تایید", new DialogActionListener(alarmSettingActivity, 6));
                create.show();
                ((TextView) create.findViewById(android.R.id.message)).setTypeface(Alarmio.vazirTypeface);
                break;
            case 8:
                // timeText must read as two integers around a colon, e.g. "06:30" gives hour 6 and
                // minute 30; these seed a 24-hour picker whose result TimeSetListener writes back.
                String[] split = alarmSettingActivity.timeText.getText().toString().split(":");
                int parseInt = Integer.parseInt(split[0]);
                int parseInt2 = Integer.parseInt(split[1]);
                TimePickerDialog timePickerDialog = new TimePickerDialog(alarmSettingActivity, new TimeSetListener(alarmSettingActivity), parseInt, parseInt2, true);
                timePickerDialog.setTitle("انتخاب زمان");
                timePickerDialog.show();
                break;
            case 9:
                // Spinner position 3 passes (false, false), 4 passes (false, true), and 1 or any
                // other position passes (true, true); the default case and
                // AlarmSettingSelectListener repeat this mapping.
                int selectedItemPosition = alarmSettingActivity.repeatTypeSpin.getSelectedItemPosition();
                if (selectedItemPosition == 1) {
                    alarmSettingActivity.showDatePicker(true, true);
                    break;
                } else if (selectedItemPosition != 3) {
                    if (selectedItemPosition != 4) {
                        alarmSettingActivity.showDatePicker(true, true);
                        break;
                    } else {
                        alarmSettingActivity.showDatePicker(false, true);
                        break;
                    }
                } else {
                    alarmSettingActivity.showDatePicker(false, false);
                    break;
                }
            case 10:
                alarmSettingActivity.saveAlarm();
                break;
            case 11:
                alarmSettingActivity.confirmDelete(alarmSettingActivity.alarmId);
                // Unlike code 3, this also applies the left-to-right animation pair to the next
                // activity transition.
                alarmSettingActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                break;
            case 12:
                alarmSettingActivity.finish();
                break;
            default:
                int selectedItemPosition2 = alarmSettingActivity.repeatTypeSpin.getSelectedItemPosition();
                if (selectedItemPosition2 == 1) {
                    alarmSettingActivity.showDatePicker(true, true);
                    break;
                } else if (selectedItemPosition2 != 3) {
                    if (selectedItemPosition2 != 4) {
                        alarmSettingActivity.showDatePicker(true, true);
                        break;
                    } else {
                        alarmSettingActivity.showDatePicker(false, true);
                        break;
                    }
                } else {
                    alarmSettingActivity.showDatePicker(false, false);
                    break;
                }
        }
    }
}
