/*
 * Routes taps on the counter screen to one of three behaviours chosen by the fixed action code
 * given at construction. Code 0 opens the activity's edit dialog and code 1 adds one to the
 * counter. Any other value starts HelpActivity with a built-in help text and title, then plays a
 * right-to-left slide animation.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.view.View;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.support.HelpActivity;

// OnClickListener برای دکمه‌های کلیک عادی
public final class SalavatCounterClickListener implements View.OnClickListener {
    /**
     * Selects the behaviour in onClick. It is set once per listener, so each button gets its own
     * instance.
     */
    public final int action;
    public final SalavatCounterActivity activity;

    public SalavatCounterClickListener(SalavatCounterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 and 1 are matched explicitly. Every other value, negative ones included, falls
        // through to the help screen.
        switch (action) {
            case 0:
                activity.showEditDialog();
                break;
            case 1:
                activity.incrementCounter();
                break;
            default:
                Intent intent = new Intent(activity, HelpActivity.class);
                // The text carries HTML-style <br /> and <b> tags, so the receiver must render it
                // as markup for the line breaks and bold headings to show.
                String defaultHelpText =
                        "طراحی ظاهری این ابزار سعی شده کاملا شبیه صلوات شمارهای موجود در بازار باشد زیرا عملکرد آنها بسیار ساده و روان و البته کاربردی است.<br />در این صلوات شمار با زدن دکمه بزرگ یک عدد به شماره ذکر شمار اضافه می‌شود و با نگه داشتن طولانی دکمه کوچک ذکرشمار صفر می‌شود. علاوه بر این امکانات که در ذکرشمارهای دستی به راحتی قابل استفاده است؛ این قابلیت در برنامه قرار داده شده که با نگه داشتن طولانی دکمه بزرگ عدد ذکر با سرعت بیشتری افزایش یابد. همچنین برای سهولت استفاده در افزایش شمارنده می‌توانید از دکمه افزایش صدای دستگاه (Volume Up) نیز استفاده نمایید.<br />برای تغییر متن ذکر پیش فرض صلوات به ذکر دلخواه، ذکر بالای صفحه را به صورت طولانی لمس کنید و در پنجره نمایش داده شده ذکر مورد نظر را وارد نمایید.<br /><br /><b>حالت لرزش:</b> در صورت فعال بودن این امکان، همزمان لرزش کوچکی به منظور اطمینان از اضافه شدن ذکر علی الخصوص در مواردی که قصد نگاه کردن به صفحه شمارنده ندارید ایجاد می‌شود. در صورتی که این لرزش آزاردهنده است می‌توانید آن را غیرفعال نمایید.<br /><br /><b>شمارنده صوتی:</b> از ویژگی‌های منحصر به فرد این ذکرشمار شمار این است که این امکان وجود دارد که هنگام اضافه شدن شماره، تعداد ذکرها به صورت صوتی نیز بیان شود. این امکان در شرایطی که نمی‌خواهیم هنگام بیان ذکر به صفحه نگاه کنیم بسیار مفید می باشد. جهت طولانی نشدن عبارت بیان شده، گوینده صرفا سه رقم سمت راست را اعلام می‌کند. به عنوان مثال به جای عبارت «هزار و یک» صرفا عبارت «یک» بیان می‌شود.";
                intent.putExtra("HELP_TEXT", defaultHelpText);
                intent.putExtra("HELP_TITLE", "راهنمای ذکرشمار صوتی");
                activity.startActivity(intent);
                // Called right after startActivity so that these enter and exit animations replace
                // the default transition for this launch.
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                break;
        }
    }
}
