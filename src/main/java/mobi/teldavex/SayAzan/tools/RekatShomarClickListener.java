package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.support.HelpActivity;

/**
 * Toolbar buttons of the rakat counter: 1 steps the screen darkness through its five levels, 2
 * opens the help screen, any other action opens the counter settings.
 */
public final class RekatShomarClickListener implements View.OnClickListener {
    public final RekatShomarActivity activity;
    public final int action;

    public RekatShomarClickListener(RekatShomarActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 1: {
                // Levels 0 to 4 are the ones getDarknessColor knows; after 4 it starts again at 0.
                activity.darknessLevel = (activity.darknessLevel + 1) % 5;
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putInt("DARKNESS", activity.darknessLevel);
                editor.apply();
                activity.darknessPanel.setBackgroundColor(Color.parseColor(RekatShomarActivity.getDarknessColor(activity.darknessLevel)));
                break;
            }
            case 2: {
                Intent intent = new Intent(activity, HelpActivity.class);
                intent.putExtra("HELP_TEXT", "پس از انتخاب نماز، گوشی را جلوی محل سجده بگذارید. با هر سجده، سنسور مجاورت یا لمس صفحه "
                        + "سجده و رکعت را می‌شمارد و در صورت فعال بودن مکبر، شماره رکعت گفته می‌شود.<br />"
                        + "با دکمه تاریکی، روشنایی صفحه را کم کنید و از تنظیمات، نوع شمارش و صدا را انتخاب کنید.");
                intent.putExtra("HELP_TITLE", "راهنمای رکعت شمار");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                break;
            }
            default:
                // Request 500 makes the counter rebuild its views with the new settings.
                activity.startActivityForResult(new Intent(activity, RekatSettingActivity.class), 500);
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                break;
        }
    }
}
