/*
 * Each listener holds one action code, and onClick switches on it: in-app screens open through
 * open, outside apps start through start, and donate, the call-permission dialog and back act
 * directly. start catches ActivityNotFoundException, so an intent no installed app can handle ends
 * in a long toast.
 */
package app.click;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.spinner.PersianTypefaceSpan;
import app.ui2.NotificationHelper;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.PermissionActivity;
import mobi.teldavex.SayAzan.PermissionHelper;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsActivity;
import mobi.teldavex.SayAzan.support.HelpAutoStartActivity;
import mobi.teldavex.SayAzan.support.HelpAzanActivity;
import mobi.teldavex.SayAzan.support.HelpCityActivity;
import mobi.teldavex.SayAzan.support.HelpDrawTopOnActivity;
import mobi.teldavex.SayAzan.support.HelpNotificationActivity;
import mobi.teldavex.SayAzan.support.HelpSettingActivity;
import mobi.teldavex.SayAzan.support.HelpWidgetActivity;
import mobi.teldavex.SayAzan.support.SupportActivity;
import util.PrefsUtil;

/**
 * The support screen's buttons; the action picks what a tap does: 0 the settings, 1 e-mail, 2 SMS,
 * 3 WhatsApp, 4 donate, 5 the Eitaa channel, 6 rating in the market, 7 back, 8 to 16 the help
 * screens (draw on top, autostart, notification, city, settings, the call permission, azan, the
 * permissions, the widget).
 */
public final class SupportClickListener implements View.OnClickListener {
    public final SupportActivity activity;
    public final int action;

    public SupportClickListener(SupportActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: open(SettingsActivity.class); break;
            case 1: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // message/rfc822 aims the send at apps that handle mail; EXTRA_EMAIL takes a
                // String array, even for one address.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                // The subject joins a fixed prefix, the app name and NotificationHelper's version
                // suffix.
                intent.putExtra(Intent.EXTRA_SUBJECT, "درباره برنامه " + activity.getString(R.string.app_name)
                        + NotificationHelper.getAppVersionSuffix(activity));
                start(Intent.createChooser(intent, "ارسال ایمیل"));
                break;
            }
            case 2: {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:00000000000"));
                // sms_body prefills the message with the same prefix and version suffix as the
                // e-mail subject.
                intent.putExtra("sms_body", "درباره برنامه " + activity.getString(R.string.app_name)
                        + NotificationHelper.getAppVersionSuffix(activity) + " ...\n");
                start(intent);
                break;
            }
            case 3: start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/00000000000"))); break;
            // Unlike the other outside links, this goes through NotificationHelper.openUrl rather
            // than start, so start's toast does not cover it.
            case 4: NotificationHelper.openUrl(activity, "https://donate.example/app"); break;
            case 5: start(new Intent(Intent.ACTION_VIEW, Uri.parse("et://resolve?domain=sample_team"))); break;
            case 6:
                start(new Intent(Intent.ACTION_VIEW, Uri.parse("myket://comment?id=" + activity.getPackageName())));
                // RATED is saved as soon as the market intent is tried, even when start only
                // showed the toast because nothing could open it.
                PrefsUtil.saveBoolean(Alarmio.prefs, "RATED", true);
                break;
            case 7:
                activity.finish();
                activity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                break;
            case 8: open(HelpDrawTopOnActivity.class); break;
            case 9: open(HelpAutoStartActivity.class); break;
            case 10: open(HelpNotificationActivity.class); break;
            case 11: open(HelpCityActivity.class); break;
            case 12: open(HelpSettingActivity.class); break;
            case 13: PermissionHelper.showCallPermitionDialog(activity); break;
            case 14: open(HelpAzanActivity.class); break;
            case 15: open(PermissionActivity.class); break;
            // default takes 16 and any unlisted code, all opening the widget help.
            default: open(HelpWidgetActivity.class); break;
        }
    }

    /**
     * Opens an in-app screen with the right-to-left slide; back (code 7) uses the left-to-right
     * pair.
     */
    private void open(Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
        activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
    }

    private void start(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            PersianTypefaceSpan.showLongToast("برنامه\u200cای برای این کار نصب نیست");
        }
    }
}
