/*
 * Dialog button handler for MainDayActivity in which the action code picks one of four outcomes:
 * closing the activity with a left-to-right transition, or opening a myket: URI for the comment
 * page, the developer page or the details page. Each URI is built from the package name; if
 * starting the activity throws, a Persian toast saying the market isn't installed is shown
 * instead.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import util.PrefsUtil;

import app.spinner.PersianTypefaceSpan;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;

public final class MainDayClickListener implements DialogInterface.OnClickListener{
    public final int action;
    public final MainDayActivity activity;

    public MainDayClickListener(MainDayActivity activity, int id) {
        action = id;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //noinspection all
        switch (action) {
            case 0: {
                activity.finish();
                // overridePendingTransition right after finish replaces the default closing
                // animation.
                activity.overridePendingTransition(R.anim.anim_ltr_in,
                        R.anim.anim_ltr_out);
                break;
            }
            case 1: {
                Uri uri = Uri.parse("myket://comment?id=" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    PersianTypefaceSpan.showLongToast("مارکت نصب نیست");
                }
                // RATED is saved as true even when starting the market failed and the toast was
                // shown.
                PrefsUtil.saveBoolean(Alarmio.prefs, "RATED", true);
                break;
            }
            case 2: {
                Uri uri = Uri.parse("myket://developer/" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    PersianTypefaceSpan.showLongToast("مارکت نصب نیست");
                }
                break;
            }
            default:
            // Code 3 and any unknown code open the details page.
            case 3: {
                Uri uri = Uri.parse("myket://details?id=" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    PersianTypefaceSpan.showLongToast("مارکت مورد نظر نصب نیست");
                }
                break;
            }
        }
    }
}
