package mobi.teldavex.SayAzan.tools;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import app.azan.helper.AzanHelper;
import app.ui2.NotificationHelper;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.support.HelpActivity;

/**
 * Buttons of the zekr reminder settings: 0 plays the chosen zekr, 1 and 2 pick the start and stop
 * times, any other action opens the help screen.
 */
public final class SalavatSettingClickListener implements View.OnClickListener {
    public final SalavatSettingActivity activity;
    public final int action;

    public SalavatSettingClickListener(SalavatSettingActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                // The stored choice is resolved as the reminder resolves it: "auto" is the day's
                // zekr and "auto2" the main narrator's.
                String rawPrefix = "android.resource://" + activity.getPackageName() + "/raw/";
                String uri = Alarmio.prefs.getString("ZEKRGOO_URI", rawPrefix + "auto");
                String name = uri.startsWith(rawPrefix) ? uri.substring(rawPrefix.length()) : uri;
                int weekday = Alarmio.calendar != null ? Alarmio.calendar.weekday : 0;
                if (name.equals("auto")) {
                    name = "z" + weekday;
                } else if (name.equals("auto2")) {
                    name = NotificationHelper.getNarratorPath(Alarmio.prefs.getInt("NARRATOR_MAIN", 0)) + "zr" + weekday;
                } else if (!uri.startsWith(rawPrefix) && !uri.startsWith("/")) {
                    // The user's own file: its name is stored and its copy is custom_zekr.mp3.
                    name = activity.getApplicationInfo().dataDir + "/custom_zekr.mp3";
                }
                MediaPlayer player = AzanHelper.createMediaPlayer(name);
                if (player != null) {
                    player.setOnCompletionListener(new ToneCompletionListener(0));
                    player.start();
                }
                break;
            }
            case 1:
            case 2: {
                // The field holds "HH:mm", as TimeSetPrefListener writes it.
                String[] time = (action == 1 ? activity.startTimeEdit : activity.stopTimeEdit).getText().toString().trim().split(":");
                TimePickerDialog picker = new TimePickerDialog(activity, new TimeSetPrefListener(activity, action - 1),
                        Integer.parseInt(time[0]), Integer.parseInt(time[1]), true);
                picker.setTitle(action == 1 ? "زمان شروع" : "زمان پایان");
                picker.show();
                break;
            }
            default: {
                Intent intent = new Intent(activity, HelpActivity.class);
                intent.putExtra("HELP_TEXT", "ذکرگو در ساعت‌های انتخاب‌شده و در فاصله‌های تعیین‌شده، ذکر انتخابی را پخش می‌کند.<br />"
                        + "با انتخاب «ذکر ایام هفته (خودکار)» هر روز ذکر همان روز پخش می‌شود. روزهای هفته، بلندی صدا و فاصله پخش را می‌توانید در همین صفحه تنظیم کنید.");
                intent.putExtra("HELP_TITLE", "راهنمای ذکرگو");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                break;
            }
        }
    }
}
