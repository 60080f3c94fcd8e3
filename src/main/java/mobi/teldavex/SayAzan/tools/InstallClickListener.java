/*
 * Click handler for QuestionActivity whose action code picks one of four outcomes. Code 0 opens a
 * web page through NotificationHelper.openUrl, 1 opens an SMS compose screen to a fixed number
 * after a long toast, 2 opens the dialer with a fixed number, and any other code closes the
 * activity.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import mobi.teldavex.SayAzan.R;
import app.spinner.PersianTypefaceSpan;
import app.ui2.NotificationHelper;

public final class InstallClickListener implements View.OnClickListener {
    public final int action;
    public final QuestionActivity activity;

    public InstallClickListener(QuestionActivity questionActivity, int i) {
        this.action = i;
        this.activity = questionActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        QuestionActivity questionActivity = this.activity;
        switch (i) {
            case 0:
                questionActivity.getClass();
                NotificationHelper.openUrl(questionActivity, "https://my.pasokhgoo.ir/");
                return;
            case 1:
                questionActivity.getClass();
                // SENDTO with an smsto: URI only opens a compose screen; nothing is sent without
                // the user.
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:30009640"));
                PersianTypefaceSpan.showLongToast("\u0633\u0648\u0627\u0644\u0627\u062a \u0634\u0631\u0639\u06cc \u0648 \u0627\u062d\u06a9\u0627\u0645 \u062e\u0648\u062f \u0631\u0627 \u0628\u0627 \u0630\u06a9\u0631 \u0645\u0631\u062c\u0639 \u062a\u0642\u0644\u06cc\u062f \u0627\u0631\u0633\u0627\u0644 \u06a9\u0646\u06cc\u062f");
                questionActivity.startActivity(intent);
                return;
            case 2:
                questionActivity.getClass();
                // ACTION_DIAL only fills in the number, so no call starts and no call permission
                // is needed.
                questionActivity.startActivity(new Intent("android.intent.action.DIAL", Uri.fromParts("tel", "096400", null)));
                return;
            default:
                questionActivity.finish();
                // Called right after finish, this replaces the default exit transition with the
                // left-to-right slide.
                questionActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
        }
    }
}
