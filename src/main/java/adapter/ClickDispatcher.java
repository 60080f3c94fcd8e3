/*
 * Routes clicks from many screens through one listener type. Each instance pairs an action index
 * with a target object, and onClick casts the target to the type that index expects before running
 * its handler. The handlers cover ad views and the ad dialog, text field helpers, closing screens
 * with a left-to-right animation, leaving the intro, a salavat counter overlay and alarm
 * dismissal. The index and target must be chosen together when the listener is built, because a
 * mismatch shows up only at click time as a ClassCastException. Cases 12 and 24 also write to the
 * shared Alarmio.prefs preferences.
 */
package adapter;


import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.adivery.sdk.AdiveryNativeAdViewBase;
import com.adivery.sdk.networks.adivery.AdiveryNativeAd;
import com.adivery.sdk.v1;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.NotificationFullScreenTest;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsAzanActivity;
import mobi.teldavex.SayAzan.SettingsNarratorActivity;
import mobi.teldavex.SayAzan.azan.SettingLocationActivity;
import mobi.teldavex.SayAzan.intro.IntroActivity;
import mobi.teldavex.SayAzan.support.ChangeLogActivity;
import mobi.teldavex.SayAzan.support.HelpActivity;
import mobi.teldavex.SayAzan.support.HelpSettingActivity;
import mobi.teldavex.SayAzan.support.HelpWidgetActivity;
import mobi.teldavex.SayAzan.tools.EstekhareAboutActivity;
import mobi.teldavex.SayAzan.tools.ForgetActivity;
import mobi.teldavex.SayAzan.tools.LiveListActivity;
import mobi.teldavex.SayAzan.tools.LiveWebActivity;
import mobi.teldavex.SayAzan.tools.PanoramaListActivity;
import mobi.teldavex.SayAzan.tools.RekatSettingActivity;
import mobi.teldavex.SayAzan.tools.RepresentationListActivity;
import mobi.teldavex.SayAzan.tools.SalavatCounterOverlayService;
import mobi.teldavex.SayAzan.tools.SavedEstekhareActivity;
import mobi.teldavex.SayAzan.tools.TasbihSettingActivity;
import mobi.teldavex.SayAzan.tools.ToolsMainActivity;
import mobi.teldavex.alarmclock.AlarmActivity;
import mobi.teldavex.alarmclock.AlarmFullScreenActivity;

import ads.AdDialogFragment;
import ads.AdiveryListener;
import azan.ui.AddButtonViewHolder;
import util.ConnectionChecker;
import textfield.AnimatedProgress;
import textfield.ClearTextDelegate;
import textfield.PasswordToggleDelegate;

// Shared click listener; the action index selects what a click does on the target.
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 29, every higher value and any negative value fall to the
     * default alarm-dismiss branch.
     */
    public final int action;
    /**
     * Typed as Object because each action expects a different class, and only the branch for the
     * current action casts it.
     */
    public final Object target;

    /**
     * Stores the pair without checking that the target suits the action; note that the action is
     * the second argument.
     */
    public ClickDispatcher(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object target = this.target;
        switch (this.action) {
            // Cases 0 to 2 pass the target and the clicked view to static helpers on those types;
            // the two AdiveryNativeAdViewBase.a calls are separate overloads picked by the cast.
            case 0:
                AdiveryNativeAdViewBase.a((AdiveryNativeAd) target, view);
                return;
            case 1:
                AdiveryNativeAdViewBase.a((AdiveryNativeAdViewBase) target, view);
                return;
            case 2:
                v1.a((v1) target, view);
                return;
            case 3:
                // Clears the field's contents in place and then refreshes the delegate; if the
                // delegate has no EditText yet, the click does nothing and refresh is skipped.
                ClearTextDelegate clearTextDelegate = (ClearTextDelegate) target;
                EditText editText = clearTextDelegate.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearTextDelegate.refresh();
                    return;
                }
                return;
            case 4:
                ((AnimatedProgress) target).handleClick();
                return;
            case 5:
                PasswordToggleDelegate passwordToggleDelegate = (PasswordToggleDelegate) target;
                TextView passwordField = passwordToggleDelegate.editText;
                if (passwordField != null) {
                    // The caret offset is read before the transformation changes and restored
                    // afterwards, so the cursor stays put; getSelectionEnd returns -1 when there
                    // is no selection, and the restore step skips that case.
                    int selectionEnd = passwordField.getSelectionEnd();
                    TextView checkedView = passwordToggleDelegate.editText;
                    // The field counts as masked only when its transformation is a
                    // PasswordTransformationMethod, so with any other transformation or none a
                    // click masks it.
                    boolean isMasked = checkedView != null && (checkedView.getTransformationMethod() instanceof PasswordTransformationMethod);
                    TextView toggledView = passwordToggleDelegate.editText;
                    if (isMasked) {
                        toggledView.setTransformationMethod(null);
                    } else {
                        toggledView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordToggleDelegate.editText.setSelection(selectionEnd);
                    }
                    passwordToggleDelegate.refresh();
                    return;
                }
                return;
            case 6:
                NotificationFullScreenTest notificationFullScreenTest = (NotificationFullScreenTest) target;
                ((NotificationManager) notificationFullScreenTest.getSystemService("notification")).cancel(9001);
                notificationFullScreenTest.finish();
                return;
            case 7:
                SettingsAzanActivity settingsAzanActivity = (SettingsAzanActivity) target;
                // Here and in the matching cases below, overridePendingTransition follows finish
                // at once, so the closing screen uses the anim_ltr_in and anim_ltr_out pair
                // instead of the default animation.
                settingsAzanActivity.finish();
                settingsAzanActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            case 8:
                SettingsNarratorActivity settingsNarratorActivity = (SettingsNarratorActivity) target;
                settingsNarratorActivity.finish();
                settingsNarratorActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            case 9:
                AdDialogFragment adDialogFragment = (AdDialogFragment) target;
                // The flag is set before dismiss() runs, so it is already true by the time the
                // dialog closes.
                adDialogFragment.dismissed = true;
                // requireContext and startActivity need the fragment to be attached, so both come
                // before dismiss(); requireContext throws IllegalStateException if the fragment is
                // detached.
                adDialogFragment.ad.recordImpression(adDialogFragment.requireContext());
                // Opens the ad's link in whichever app handles ACTION_VIEW for that URI.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(adDialogFragment.ad.link));
                adDialogFragment.startActivity(intent);
                adDialogFragment.dismiss();
                return;
            case 10:
                AdiveryListener adiveryListener = (AdiveryListener) target;
                // The manager's activity serves as the context for both the toast and the chooser
                // launch.
                Context context = adiveryListener.manager.activity;
                // Duration 1 is Toast.LENGTH_LONG, so the message stays up while the chooser
                // opens.
                Toast.makeText(context, "از اینکه ما را در بهبود تجربه کاربری یاری می‌کنید، سپاسگزاریم.", 1).show();
                // SENDTO with a mailto URI limits the choice to apps that handle mail, and the
                // subject and body extras come prefilled.
                Intent reportIntent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "feedback@mail.example", null));
                reportIntent.putExtra("android.intent.extra.SUBJECT", "گزارش تبلیغات نامناسب (شرکت ادیوری)");
                reportIntent.putExtra("android.intent.extra.TEXT", "لطفاً موارد و دلیل نامناسب بودن این تبلیغ را شرح دهید:\n");
                // Wrapping the intent in createChooser makes the system show the app picker each
                // time instead of using a saved default.
                context.startActivity(Intent.createChooser(reportIntent, "ارسال ایمیل..."));
                return;
            case 11:
                AddButtonViewHolder addButtonViewHolder = (AddButtonViewHolder) target;
                ((SettingLocationActivity) addButtonViewHolder.adapter.host).addFavorite();
                return;
            case 12:
                IntroActivity introActivity = (IntroActivity) target;
                // The button is disabled first so that a second tap cannot launch the main screen
                // twice while this one is finishing.
                introActivity.startButton.setEnabled(false);
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                // apply writes to disk asynchronously but updates the in-memory value at once, so
                // reads made right after this already see INTRO_SHOWN as true.
                editor.putBoolean("INTRO_SHOWN", true);
                editor.apply();
                introActivity.startActivity(new Intent(introActivity, MainDayActivity.class));
                // Finishing removes the intro from the back stack, so Back from the main screen
                // does not return to it.
                introActivity.finish();
                return;
            case 13:
                ChangeLogActivity changeLogActivity = (ChangeLogActivity) target;
                changeLogActivity.finish();
                changeLogActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            case 14:
                HelpActivity helpActivity = (HelpActivity) target;
                helpActivity.finish();
                helpActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            case 15:
                HelpSettingActivity helpSettingActivity = (HelpSettingActivity) target;
                helpSettingActivity.finish();
                helpSettingActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            case 16:
                HelpWidgetActivity helpWidgetActivity = (HelpWidgetActivity) target;
                helpWidgetActivity.finish();
                helpWidgetActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            case 17:
                EstekhareAboutActivity estekhareAboutActivity = (EstekhareAboutActivity) target;
                estekhareAboutActivity.finish();
                estekhareAboutActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            case 18:
                ForgetActivity forgetActivity = (ForgetActivity) target;
                forgetActivity.finish();
                forgetActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            case 19:
                LiveListActivity liveListActivity = (LiveListActivity) target;
                liveListActivity.finish();
                liveListActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            case 20:
                LiveWebActivity liveWebActivity = (LiveWebActivity) target;
                liveWebActivity.finish();
                liveWebActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            case 21:
                PanoramaListActivity panoramaListActivity = (PanoramaListActivity) target;
                panoramaListActivity.finish();
                panoramaListActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            case 22:
                RekatSettingActivity rekatSettingActivity = (RekatSettingActivity) target;
                rekatSettingActivity.finish();
                rekatSettingActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            case 23:
                RepresentationListActivity representationListActivity = (RepresentationListActivity) target;
                representationListActivity.finish();
                representationListActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            case 24:
                SalavatCounterOverlayService salavatCounterOverlayService = (SalavatCounterOverlayService) target;
                // The overlay text must hold a plain decimal integer, because the current count is
                // parsed back from it.
                int shownCount = Integer.valueOf(salavatCounterOverlayService.txtOverlay.getText().toString()).intValue();
                // Wraps at 99999: a displayed 99999 becomes 0 here and then 1 after the increment.
                if (shownCount == 99999) {
                    shownCount = 0;
                }
                // Vibration is opt-in through SALAVAT_VIBRATE, which reads as false when unset.
                if (Alarmio.prefs.getBoolean("SALAVAT_VIBRATE", false)) {
                    ConnectionChecker.vibrate();
                }
                int nextValue = shownCount + 1;
                // The next value is shown, so 41 becomes 42.
                salavatCounterOverlayService.txtOverlay.setText(String.valueOf(nextValue));
                SharedPreferences.Editor counterEditor = Alarmio.prefs.edit();
                // The saved string is read back from the view just updated, so the stored
                // SALAVAT_COUNTER always equals the displayed count.
                counterEditor.putString("SALAVAT_COUNTER", salavatCounterOverlayService.txtOverlay.getText().toString());
                counterEditor.apply();
                return;
            case 25:
                ((SavedEstekhareActivity) target).finish();
                return;
            case 26:
                TasbihSettingActivity tasbihSettingActivity = (TasbihSettingActivity) target;
                tasbihSettingActivity.finish();
                tasbihSettingActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            case 27:
                ToolsMainActivity toolsMainActivity = (ToolsMainActivity) target;
                toolsMainActivity.finish();
                toolsMainActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            case 28:
                ((AlarmActivity) target).dismiss();
                return;
            default:
                ((AlarmFullScreenActivity) target).dismissAlarm();
                return;
        }
    }
}
