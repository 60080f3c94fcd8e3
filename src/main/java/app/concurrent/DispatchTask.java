/*
 * Runs one of many small deferred actions, chosen by an integer kind, on a target object and an
 * argument paired with it. The constructor only stores the three values. run() casts target and
 * argument to the types that kind expects and performs the action, so a caller must pass matching
 * types or run() throws ClassCastException. The actions include collecting dependencies, setting
 * up pool threads, completing futures, forced report sending, experiment activation, UI toasts and
 * dialogs, ad popups, download completion, artwork decoding and button labels. Any kind without
 * its own case, including 1, 6 and 7, falls to the default branch, which labels a sort button.
 */
package app.concurrent;

import azan.ui.LocationSpinnerListener;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.h1_2;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import abt.AbtUnavailableException;
import abt.ActiveExperiment;

import ads.Ad;
import ads.AdDialogFragment;
import ads.AdsManager;

import b3.c_2;

import calendar.persian.AudioDownloader;

import app.narrator.NarratorController;


import e3.j_2;
import e3.r_2;
import e3.t_2;

import executors.PriorityThreadFactory;
import executors.TaskFuture;

import futures.BaseFuture;

import handlers.DownloadResultHandler;

import headless.ExperimentActivator;

import inject.DependencyProvider;

import loaders.ResultLoader;

import location.LocationRequestBuilder;

import androidx.appcompat.widget.PopupMenu;

import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.NotificationTest;
import mobi.teldavex.SayAzan.SettingsWidgetActivity;
import mobi.teldavex.SayAzan.azan.SettingLocationActivity;
import mobi.teldavex.SayAzan.services.QuranDoaPlaybackService;
import mobi.teldavex.SayAzan.tools.EstekhareActivity;
import mobi.teldavex.SayAzan.tools.SalavatSettingActivity;


import payloads.ExperimentPayload;

import r6.k_2;

import reports.ReportSender;

import security.CertificateChainCleaner;

import settings.SettingItemListener;

import tasks.UiCallbackRunnable;

import app.spinner.PersianTypefaceSpan;

public final class DispatchTask implements Runnable {

        /**
         * Selects the branch in run(); the meaning of each value is fixed only by the switch
         * there.
         */
        public final int kind;
        /**
         * Untyped on purpose, because each kind casts these two to different types, and both are
         * set only once in the constructor.
         */
        public final Object target, argument;

        public DispatchTask( Object a, int i,  Object b) {
            this.kind = i;
            this.target = a;
            this.argument = b;
        }

        @Override
        public final void run() {
            switch (kind) {
                case 0:
                    AlarmUtils alarmUtils = (AlarmUtils) target;
                    DependencyProvider provider = (DependencyProvider) argument;
                    synchronized (alarmUtils) {
                        // The lock on alarmUtils makes the null check and the add one step for any
                        // code that also synchronizes on it. Before resolvedValues exists,
                        // providers are queued unresolved; afterwards each one is resolved at once
                        // with get().
                        if (alarmUtils.resolvedValues == null) {
                            alarmUtils.pendingProviders.add(provider);
                        } else {
                            alarmUtils.resolvedValues.add(provider.get());
                        }
                    }

                    return;

                case 2:
                    PriorityThreadFactory threadFactory = (PriorityThreadFactory) target;
                    Runnable runnable = (Runnable) argument;
                    // The one-argument setThreadPriority changes the thread now running this task,
                    // so a pool thread takes on the factory's priority before the wrapped work
                    // starts.
                    android.os.Process.setThreadPriority(threadFactory.priority);
                    // The StrictMode policy is applied only when the factory has one, so a factory
                    // without a policy leaves the thread's current policy in place.
                    if (threadFactory.threadPolicy != null) {
                        StrictMode.setThreadPolicy(threadFactory.threadPolicy);
                    }
                    runnable.run();
                    return;

                case 3:
                    Callable callable = (Callable) target;
                    LocationRequestBuilder builder = (LocationRequestBuilder) argument;
                    try {
                        Object result = callable.call();
                        TaskFuture task = (TaskFuture) builder.future;
                        // A null result is swapped for the NULL_RESULT marker so that the stored
                        // value is never null, because null in the value slot means "not yet
                        // completed" to the compare-and-set below.
                        Object value = result == null ? BaseFuture.NULL_RESULT : result;
                        // Only the first writer wins: if the future already holds a value, this
                        // result is dropped and complete() is not called again.
                        if (BaseFuture.VALUE_UPDATER.compareAndSetValue(task, null, value)) {
                            BaseFuture.complete(task);
                        }
                    } catch (Exception e) {
                        // Any exception from call() completes the future exceptionally through the
                        // builder instead of escaping the worker thread.
                        builder.setException(e);
                    }
                    return;

                case 4:
                    ReportSender reportSender = (ReportSender) target;
                    CountDownLatch latch = (CountDownLatch) argument;
                    // getClass() here and in the later cases works as a null check, throwing
                    // NullPointerException early if the target is null.
                    reportSender.getClass();
                    try {
                        r_2 transport = reportSender.transport;
                        c_2 priority = c_2.HIGHEST;
                        // transport is declared as r_2, so this test fails only when transport is
                        // null; that case logs a warning when WARN (level 5) is loggable for the
                        // tag.
                        if (transport instanceof r_2) {

                            j_2 item = transport.a.c(priority);
                            t_2.a().d.a(item, 1);

                        } else {
                            String tag = CertificateChainCleaner.tag("ForcedSender");
                            if (Log.isLoggable(tag, 5)) {
                                Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport));
                            }
                        }
                    } catch (SQLException e) {
                    }
                    // Reached after success or after a swallowed SQLException, so a thread waiting
                    // on the latch is released in both cases.
                    latch.countDown();
                    return;
                case 5:
                    ExperimentActivator activator = (ExperimentActivator) target;
                    ExperimentPayload experiment = (ExperimentPayload) argument;
                    activator.getClass();
                    try {

                        Log.d("FIAM.Headless", 
                                "Updating active experiment: " + experiment.toString());
                         // The start time is rebuilt as a Date from the payload's epoch
                         // milliseconds, while the trigger timeout and time-to-live are passed on
                         // as plain millisecond values.
                         activator.abtRegistrar.reportActive(
                                new ActiveExperiment(
                                        experiment.getExperimentId(),
                                        experiment.getVariantId(),
                                        experiment.getTriggerEvent(),
                                        new Date(experiment.getStartTimeMillis()),
                                        experiment.getTriggerTimeoutMillis(),
                                        experiment.getTimeToLiveMillis()
                                ));

                    } catch (AbtUnavailableException e) {
                        // A missing analytics dependency is only logged, so a failed activation
                        // does not stop the task.
                        Log.e(
                                "FIAM.Headless",
                                "Unable to set experiment as active with ABT, missing analytics?\n"
                                        + e.getMessage());
                    }
                    return;

                case 8:
                    h1_2 measurement = (h1_2) target;
                    Intent intent = (Intent) argument;
                    measurement.getClass();
                    h1_2.a(intent);
                    return;


                case 9:
                    ResultLoader loader = (ResultLoader) target;
                    k_2 completion = (k_2) argument;
                    loader.getClass();
                    try {
                        // An exception from load() goes to the completion's other method rather
                        // than escaping run(), so exactly one of the two methods receives the
                        // outcome unless b itself throws.
                        completion.b(loader.load());
                    } catch (Exception ex) {
                        completion.a(ex);
                    }
                    return;


                case 10:
                    Spannable spannable = (Spannable) target;
                    BackgroundColorSpan backgroundSpan = (BackgroundColorSpan) argument;
                    // Removing the span drops the background highlight from the text; the rest of
                    // the text is untouched.
                    spannable.removeSpan(backgroundSpan);
                    return;

                case 11:
                    MainDayActivity mainActivity = (MainDayActivity) target;
                    String mainMessage = (String) argument;
                    mainActivity.getClass();
                    // The message toast is shown first, then locationDialog is dismissed, which
                    // requires that field to be non-null by the time this runs.
                    PersianTypefaceSpan.showLongToast(mainMessage);
                    mainActivity.locationDialog.dismiss();
                    return;

                case 12:
                    NotificationTest notificationTest = (NotificationTest) target;
                    PendingIntent pendingIntent = (PendingIntent) argument;
                    // pendingTask is cleared before the notification is sent, so the field no
                    // longer points at this task once it has run.
                    notificationTest.pendingTask = null;
                    notificationTest.sendNotification(pendingIntent, true);
                    return;

                case 13:

                    SettingsWidgetActivity widgetActivity = (SettingsWidgetActivity) target;
                    SharedPreferences prefs = (SharedPreferences) argument;
                    widgetActivity.getClass();
                    // The pending flag is cleared before the toast, so the hint appears once per
                    // pin request and not on every later check.
                    if (prefs.getBoolean("WIDGET_PIN_REQUEST_PENDING", false)) {
                        prefs.edit().putBoolean("WIDGET_PIN_REQUEST_PENDING", false).apply();
                        Toast.makeText(

                                widgetActivity
                               ,
                                "اگر ویجت اضافه نشد، در تنظیمات گوشی: برنامه‌ها ← اذانگو ← سایر مجوزها، «میانبرهای صفحه اصلی» را فعال کنید و دوباره تلاش کنید.",
                                Toast.LENGTH_LONG
                        ).show();
                    }

                    return;




                case 14:
                    AdsManager manager = (AdsManager) target;
                    Ad ad = (Ad) argument;
                    // Every path that does not show the dialog resets shown, so a later
                    // popup is not blocked.
                    if ( manager.isActivityGone()) {
                        manager.shown = false;
                    } else try {
                        FragmentManager fm = manager.activity.getSupportFragmentManager();
                        // Showing a DialogFragment after the FragmentManager has saved state
                        // throws IllegalStateException, so that case is skipped and shown is reset
                        // instead.
                        if (fm.isStateSaved()) {
                            manager.shown = false;
                        } else {
                            AdDialogFragment dialog = new AdDialogFragment();
                            Bundle args = new Bundle();
                            args.putSerializable("arg_ad", ad);
                            dialog.setArguments(args);
                            // The dialog can be dismissed by back or outside taps only when the ad
                            // is marked closable.
                            dialog.setCancelable(ad.closable);

                            dialog.show(fm, "popup_ad");
                        }
                    } catch (Exception e) {
                        Log.e("AdsManager", "Error showing popup", e);
                        manager.shown = false;
                    }
                    break;

                case 15:
                    LocationSpinnerListener spinnerListener = (LocationSpinnerListener) target;
                    String spinnerMessage = (String) argument;
                    spinnerListener.getClass();
                    PersianTypefaceSpan.showLongToast(spinnerMessage);
                    spinnerListener.activity.progressDialog.dismiss();
                    return;
                case 16:
                    SettingLocationActivity locationActivity = (SettingLocationActivity) target;
                    String locationMessage = (String) argument;
                    locationActivity.getClass();
                    PersianTypefaceSpan.showLongToast(locationMessage);
                    locationActivity.progressDialog.dismiss();
                    return;

                case 17:
                    AudioDownloader.Listener callback = (AudioDownloader.Listener) argument;
                    SettingItemListener itemListener = (SettingItemListener) target;

                    ((AudioDownloader) itemListener.downloader).stop();



                    DownloadResultHandler downloadResult = (DownloadResultHandler) callback;
                    // Kind 16 means the host is a NarratorController; every other kind treats the
                    // host as a SalavatSettingActivity, and every path returns, so control never
                    // falls into case 18.
                    switch ( downloadResult.kind ) {
                        case 16:
                            ((ProgressDialog) downloadResult.dialog).dismiss();
                            ((NarratorController) downloadResult.host).adapter.notifyDataSetChanged();
                            NarratorController controller = (NarratorController) downloadResult.host ;
                            controller.selectedIndex = downloadResult.index;
                            // ignoreSelection is true only when setSelection is about to move the
                            // spinner to a different position; if the spinner already shows index,
                            // it stays false.
                            controller.ignoreSelection = controller.spinner.getSelectedItemPosition() != downloadResult.index;
                            controller.spinner.setSelection(downloadResult.index,false);
                            ((NarratorController) downloadResult.host).selectionListener.onNarratorSelected(downloadResult.index);
                            PersianTypefaceSpan.showShortToast( "دانلود کامل شد");


                            return;
                        default:
                            SalavatSettingActivity salavatActivity = (SalavatSettingActivity) downloadResult.host;
                            // The follow-up work is posted to the activity's UI thread with mode
                            // 2, together with the same index and progress dialog.
                            salavatActivity.runOnUiThread(new UiCallbackRunnable(
                                    downloadResult,
                                    downloadResult.index,
                                    (ProgressDialog) downloadResult.dialog,
                                    2
                            ));
                            return;
                    }

                    case 18:
                        QuranDoaPlaybackService service = (QuranDoaPlaybackService) target;
                        String mediaUri = (String) argument;

                        // Stays null when the URI is null or empty, has no embedded picture, or
                        // fails to decode, and that null is still posted to the service below.
                        Bitmap artwork = null;

                        // Decode embedded artwork from the given URI (if any)
                        if (mediaUri != null && !mediaUri.isEmpty()) {
                            android.media.MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
                            try {
                                mmr.setDataSource(service, android.net.Uri.parse(mediaUri));
                                byte[] data = mmr.getEmbeddedPicture();
                                if (data != null && data.length != 0) {
                                    // 1. Decode Bounds
                                    BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                                    // A bounds-only decode fills outWidth and outHeight without
                                    // allocating pixels, so the sample size can be chosen before
                                    // the real decode.
                                    boundsOptions.inJustDecodeBounds = true;
                                    BitmapFactory.decodeByteArray(data, 0, data.length, boundsOptions);

                                    // 2. Calculate Sample Size
                                    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                                    int w = boundsOptions.outWidth, h = boundsOptions.outHeight;
                                    int sampleSize = 1;
                                    if (w > 0 && h > 0) {
                                        int ideal = 512; // High Res limit
                                        if (h > ideal || w > ideal) {
                                            final int halfHeight = h / 2;
                                            final int halfWidth = w / 2;
                                            // Doubles sampleSize while both half-dimensions still
                                            // reach 512. For example, 4000x3000 gives halves
                                            // 2000x1500: size 1 passes, 2 gives 1000x750 and
                                            // passes, 4 gives 500x375 and stops, so the image
                                            // decodes to about 1000x750.
                                            while (halfHeight / sampleSize >= ideal
                                                    && halfWidth / sampleSize >= ideal) {
                                                sampleSize *= 2;
                                            }
                                        }
                                        // If the bounds are unknown (zero or negative) or both
                                        // sides are at most 512, the sample size stays 1 and the
                                        // picture decodes at full size.
                                        sampleSize = Math.max(1, sampleSize);
                                    }

                                    // 3. Final Decode
                                    decodeOptions.inSampleSize = sampleSize;
                                    // RGB_565 drops the alpha channel, so transparent artwork
                                    // loses its transparency.
                                    decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565; // Saves half the RAM
                                    artwork = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
                                }
                            } catch (Exception e) {
                                Log.e("QuranPlaybackService", "Failed to extract embedded artwork", e);
                            } finally {
                                // The retriever is released on every path, and any error from
                                // release itself is ignored so that it cannot hide the decode
                                // outcome.
                                try { mmr.release(); } catch (Exception ignored) {}
                            }
                        }

                        // Lambdas may capture only effectively final locals, and artwork is
                        // reassigned above, so a final copy is taken here.
                        final Bitmap finalArtwork = artwork;
                        // The decode runs on the current thread, while the service fields change
                        // only on mainHandler's thread.
                        service.mainHandler.post(() -> {
                            // The artwork is applied only while this item is still the current one.
                            if (mediaUri != null && mediaUri.equals(service.mediaUri)) {
                                service.albumArt = finalArtwork;
                                service.updateMetadata();
                            }
                        });

                        return;

                        case 19:
                    EstekhareActivity estekhareActivity = (EstekhareActivity) target;
                    EditText input = (EditText) argument;
                    estekhareActivity.getClass();
                    // getSystemService may return null, which the check below guards;
                    // SHOW_IMPLICIT asks for the keyboard without forcing it.
                    InputMethodManager inputManager = (InputMethodManager) estekhareActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if ( inputManager != null) {
                        inputManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                    }
                    return;

                case 20:
                    View anchor = (View) target;
                    PopupMenu popupMenu = (PopupMenu) argument;

                    // The popup is shown only while its anchor view is still attached to a window;
                    // otherwise nothing happens.
                    if (anchor.isAttachedToWindow()) {
                        popupMenu.show();
                    }
                    return;

                default:
                    // Only the first element of the array is read: 0 labels the button "default",
                    // 1 "alphabetical", and any other value "duration".
                    int[] sortOrder = (int[]) target;
                    Button button = (Button) argument;
                    int mode = sortOrder[0];
                    if (mode == 0) {
                        button.setText("پیش‌فرض");
                    } else if (mode == 1) {
                        button.setText("الفبایی");
                    } else {
                        button.setText("مدت زمان");
                    }
                    break;

                }
            return;
    }

}
