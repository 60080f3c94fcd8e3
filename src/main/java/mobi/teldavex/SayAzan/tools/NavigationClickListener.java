/*
 * Handles clicks on two CompassActivity controls, chosen by mode. Mode 0 opens HelpActivity with a
 * Persian compass-help text and a title, passed in the HELP_TEXT and HELP_TITLE extras. Any other
 * mode opens SettingLocationActivity for a result. Both paths then apply the right-to-left slide
 * transition.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.view.View;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.SettingLocationActivity;
import mobi.teldavex.SayAzan.support.HelpActivity;

public final class NavigationClickListener implements View.OnClickListener {
    public final CompassActivity activity;
    public final int mode;

    public NavigationClickListener(CompassActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int currentMode = this.mode;
        CompassActivity compassActivity = this.activity;
        switch(currentMode) {
            case 0:
                Intent helpIntent = new Intent(compassActivity, HelpActivity.class);
                // The help text explains how the Kaaba icon shows the qibla on devices with a
                // compass sensor. It also describes calibrating by tilting and rotating the phone
                // or moving it in a figure-eight, and it mentions the online map-based qibla tool.
                // Paragraphs are separated with <br /> tags.
                helpIntent.putExtra("HELP_TEXT", "برخی از دستگاه‌های اندرویدی مجهز به سنسور قطب‌نما نیز می‌باشند. با استفاده از این سنسور می‌توان با توجه به طول و عرض جغرافیایی شهر انتخاب شده برای اوقات شرعی؛ سمت قبله را نیز مشخص نمود. در صورتی که دستگاه شما مجهز به این سنسور باشد، علامت کعبه جهت قبله را نمایش خواهد داد. در غیر این صورت باید جهت شمال را به صورت دستی پیدا نموده و با چرخاندن دستگاه، بر جهت شمال قطب نمای تصویر منطبق نمایید. <br /><br />برای عملکرد صحیح قطب نما باید حتما سنسور سالم و همچنین کالیبره باشد. لذا جهت اطمینان از صحت قبله و ادای تکلیف شرعی، قبل از استفاده، صحت عملکرد قطب نمای دستگاه خود را در مناطقی که جهت شمال یا قبله برای شما قطعی است (مانند مساجد) بررسی نمایید.<br /><br />در صورتی که سنسور دستگاه کالیبره نیست می‌توانید با استفاده از روشهای زیر اقدام به کالیبره کردن سنسور نمایید.<br />دستگاه خود را به سمت هر محور مختصاتی  برای مدت کوتاه بچرخانید تا قطب نما را کالیبره کنید برای این کار گوشی خود را بطور عادی و نرمال نگه دارید، حالا همانطور که گوشی هنوز بصورت ایستاده در مقابل شما قرار دارد، شیب گوشی را به سمت جلو ( دور از شما) و به سمت عقب (به طرف خودتان) حرکت دهید.<br />اکنون گوشی را به صورت عادی و نرمال نگه دارید، به شکلی که صفحه نمایش گوشی به سمت شما باشد، حالا گوشی را به سمت چپ و راست چهره‌ی خودتان بچرخانید.<br />سپس گوشی را به صورتی که در مقابل چهره ی شما باشد نگه دارید. حالا بالای گوشی خود را از یک طرف به طرف دیگر بچرخانید . ( همانند زمانیکه می خواهید برای نمایش فیلم گوشی را بصورت افقی بچرخانید).<br />اگر اقدامات فوق موثر نبود و همچنان نقص قطب نما پابرجا بود، روش دیگر کالیبره کردن قطب نمای گوشی این است که گوشی خود را به شکل عدد هشت انگلیسی (∞) در فضایی با گستردگی حدود نیم متر بچرخانید.<br /><br />ابزار دیگری که در برنامه قرار گرفته قبله نمای آنلاین است، که نیاز به فعال بودن موقعیت یاب جغرافیایی و دسترسی به اینترنت دارید. در این ابزار بر روی نقشه از محل فعلی شما خط مستقیمی به سمت کعبه کشیده میشود و میتوانید با جهت یابی صحیح منطقه، جهت قبله را مشخص نمایید.");
                helpIntent.putExtra("HELP_TITLE", "راهنمای قبله نما");
                compassActivity.startActivity(helpIntent);
                // overridePendingTransition takes effect only when called right after
                // startActivity, so it must stay after that call.
                this.activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                break;
            default:
                Intent settingIntent = new Intent(compassActivity, SettingLocationActivity.class);
                // Request code 1000 lets the compass activity's result handling recognize the
                // return from location settings.
                compassActivity.startActivityForResult(settingIntent, 1000);
                this.activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
        }
    }
}
