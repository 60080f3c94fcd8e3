/*
 * Routes a SeekBar's callbacks to one of many screens, chosen by an integer kind fixed at
 * construction; the target is cast to the type that kind expects. On a progress change, the kind
 * decides the action: recolor a color palette, store a font size or volume in the shared Alarmio
 * preferences, or seek a media player or playback service. Touch start and stop matter only for
 * kinds 9 and 10 and for any kind outside 1 to 13. For those kinds, the handler's periodic
 * progress update is removed while the user drags and posted again 100 ms after release.
 */
package app.view;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.jaredrummler.android.colorpicker.ColorPanelView;

import java.util.Locale;

import app.color.ColorPalette;
import app.color.ColorSwatchAdapter;
import androidx.core.graphics.ColorUtils;
import app.ui2.NotificationHelper;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsWidgetActivity;
import mobi.teldavex.SayAzan.azan.AzanActivity;
import mobi.teldavex.SayAzan.azan.AzanFullScreenActivity;
import mobi.teldavex.SayAzan.azan.PlayerActivity;
import mobi.teldavex.SayAzan.azan.PlayerFullScreenActivity;
import mobi.teldavex.SayAzan.calander.MonasebatSettingActivity;
import mobi.teldavex.SayAzan.clock.SayClockSettingPeriodicActivity;
import mobi.teldavex.SayAzan.services.PlaybackService;
import mobi.teldavex.SayAzan.services.PlayerService;
import mobi.teldavex.SayAzan.services.QuranDoaPlaybackService;
import mobi.teldavex.SayAzan.tools.DoaActivity;
import mobi.teldavex.SayAzan.tools.QuranActivity;
import mobi.teldavex.alarmclock.AlarmSettingActivity;

public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final Object target;

    public SeekBarChangeListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Object target = this.target;
        switch (kind) {
            case 1:
                // Transparency slider: apply the new alpha to the palette, the shade panels and the selected color
                ColorPalette colorPalette = (ColorPalette) target;
                // Progress runs opposite to alpha: progress 0 gives alpha 255, fully opaque, and
                // progress 255 gives alpha 0.
                int alpha = 255 - progress;
                // The label shows transparency as a percentage. Progress 128 gives (int)(128 * 100
                // / 255) = 50, shown as "50%". Locale.ENGLISH keeps the digits ASCII whatever the
                // device locale is.
                colorPalette.transparencyText.setText(String.format(Locale.ENGLISH, "%d%%", Integer.valueOf((int) ((progress * 100.0d) / 255.0d))));
                int swatchIndex = 0;
                while (true) {
                    ColorSwatchAdapter colorSwatchAdapter = colorPalette.paletteAdapter;
                    int[] colors = colorSwatchAdapter.colors;
                    if (swatchIndex < colors.length) {
                        int swatchColor = colors[swatchIndex];
                        // Each swatch keeps its RGB and only its alpha is replaced. The adapter's
                        // own array is written in place, and notifyDataSetChanged runs once after
                        // the last swatch.
                        colorPalette.paletteAdapter.colors[swatchIndex] = Color.argb(alpha, Color.red(swatchColor), Color.green(swatchColor), Color.blue(swatchColor));
                        swatchIndex++;
                    } else {
                        colorSwatchAdapter.notifyDataSetChanged();
                        for (int childIndex = 0; childIndex < colorPalette.shadesLayout.getChildCount(); childIndex++) {
                            FrameLayout frameLayout = (FrameLayout) colorPalette.shadesLayout.getChildAt(childIndex);
                            ColorPanelView colorPanelView = (ColorPanelView) frameLayout.findViewById(R.id.cpv_color_panel_view);
                            ImageView imageView = (ImageView) frameLayout.findViewById(R.id.cpv_color_image_view);
                            // The first pass stores the panel's original border color in the
                            // frame's tag, so that it can be restored once alpha rises above 165
                            // again.
                            if (frameLayout.getTag() == null) {
                                frameLayout.setTag(Integer.valueOf(colorPanelView.getBorderColor()));
                            }
                            int color = colorPanelView.getColor();
                            int argb = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
                            // At low alpha, the border takes the panel color forced opaque by
                            // OR-ing in 0xFF000000. Progress 100 gives alpha 155, which uses that
                            // opaque border; progress 89 gives alpha 166, which restores the
                            // stored border.
                            if (alpha <= 165) {
                                colorPanelView.setBorderColor(argb | 0xFF000000);
                            } else {
                                colorPanelView.setBorderColor(((Integer) frameLayout.getTag()).intValue());
                            }
                            // Only panels whose tag is Boolean true get their image tinted. The
                            // tint is black when alpha is 165 or less or when luminance is at
                            // least 0.65, and white otherwise.
                            if (colorPanelView.getTag() != null && ((Boolean) colorPanelView.getTag()).booleanValue()) {
                                if (alpha <= 165) {
                                    imageView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                                } else if (ColorUtils.calculateLuminance(argb) >= 0.65d) {
                                    imageView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                                } else {
                                    imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                                }
                            }
                            colorPanelView.setColor(argb);
                        }
                        // The selected color gets the same alpha, so later reads of selectedColor
                        // match the panels.
                        colorPalette.selectedColor = Color.argb(alpha, Color.red(colorPalette.selectedColor), Color.green(colorPalette.selectedColor), Color.blue(colorPalette.selectedColor));
                        return;
                    }
                }
            case 2:
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                SharedPreferences.Editor widgetFontEditor = Alarmio.prefs.edit();
                widgetFontEditor.putInt("WIDGET_FONT", progress);
                widgetFontEditor.apply();
                NotificationHelper.refreshAlarms((SettingsWidgetActivity) target);
                return;
            case 3:
                // setProgress calls made by code also reach this callback, with fromUser false.
                // Only drags by the user seek.
                if (fromUser) {
                    PlayerService playerService = ((AzanActivity) target).playerService;
                    // Progress is a percentage of the duration, and the division runs first. With
                    // a duration of 95,500 ms and progress 40, 955 * 40 = 38,200 ms, so up to 99
                    // ms of the duration is lost to truncation.
                    playerService.mediaPlayer.seekTo((playerService.mediaPlayer.getDuration() / 100) * progress);
                    return;
                }
                return;
            case 4:
                if (fromUser) {
                    AzanFullScreenActivity azanFullScreenActivity = (AzanFullScreenActivity) target;
                    // Seeks only while the activity is bound and holds a service. Progress is
                    // passed to seekTo unchanged, unlike kinds 3 and 5, which scale it by the
                    // duration.
                    if (azanFullScreenActivity.bound) {
                        PlaybackService playbackService = azanFullScreenActivity.playbackService;
                        if (playbackService != null) {
                            playbackService.seekTo(progress);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 5:
                if (fromUser) {
                    // This kind reads the static PlayerActivity.playerService and does not use the
                    // target.
                    PlayerService playerService = PlayerActivity.playerService;
                    playerService.mediaPlayer.seekTo((playerService.mediaPlayer.getDuration() / 100) * progress);
                    return;
                }
                return;
            case 6:
                if (fromUser) {
                    PlaybackService playbackService = ((PlayerFullScreenActivity) target).playbackService;
                    if (playbackService != null) {
                        playbackService.seekTo(progress);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                SharedPreferences.Editor monasebatFontEditor = Alarmio.prefs.edit();
                monasebatFontEditor.putInt("FONT_SIZE_TEXT_MONASEBAT", progress);
                monasebatFontEditor.apply();
                ((MonasebatSettingActivity) target).updateSampleText();
                return;
            case 8:
                SharedPreferences.Editor periodVolumeEditor = Alarmio.prefs.edit();
                // One volume per period: periodIndex 2 stores to "VOL_LEVEL_2", one above the
                // progress, as the settings screen reads it back.
                periodVolumeEditor.putInt("VOL_LEVEL_" + ((SayClockSettingPeriodicActivity) target).periodIndex, progress + 1);
                periodVolumeEditor.apply();
                return;
            case 9:
                // Seeks only while the service is running. updateProgress then refreshes the
                // display at once instead of waiting for the next scheduled update.
                if (fromUser && QuranDoaPlaybackService.isRunning()) {
                    int position = (QuranDoaPlaybackService.getDuration() / 100) * progress;
                    DoaActivity doaActivity = (DoaActivity) target;
                    QuranDoaPlaybackService.sendSeek(position, doaActivity);
                    DoaActivity.updateProgress(doaActivity);
                    return;
                }
                return;
            case 10:
                if (fromUser) {
                    QuranActivity quranActivity = (QuranActivity) target;
                    // Seeks only when the service is playing this activity's tone; otherwise the
                    // drag changes nothing.
                    if (quranActivity.isServiceForThisTone()) {
                        QuranDoaPlaybackService.sendSeek((QuranDoaPlaybackService.getDuration() / 100) * progress, quranActivity);
                        quranActivity.updatePlaybackPosition();
                        return;
                    }
                    return;
                }
                return;
            case 11:
                SharedPreferences.Editor mokaberVolumeEditor = Alarmio.prefs.edit();
                // Stores progress as it is, unlike kind 8, which stores progress + 1.
                mokaberVolumeEditor.putInt("VOL_LEVEL_MOKABER", progress + 0);
                mokaberVolumeEditor.apply();
                return;
            case 12:
                SharedPreferences.Editor salavatKhasVolumeEditor = Alarmio.prefs.edit();
                salavatKhasVolumeEditor.putInt("VOL_LEVEL_SALAVAT_KHAS", progress);
                salavatKhasVolumeEditor.apply();
                return;
            case 13:
                SharedPreferences.Editor zekrVolumeEditor = Alarmio.prefs.edit();
                zekrVolumeEditor.putInt("VOL_LEVEL_ZEKR", progress);
                zekrVolumeEditor.apply();
                return;
            default:
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        Object target = this.target;
        switch (kind) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return;
            case 9:
                DoaActivity doaActivity = (DoaActivity) target;
                // Removes the pending progress update so it stops running while the user drags.
                doaActivity.handler.removeCallbacks(doaActivity.progressRunnable);
                return;
            case 10:
                QuranActivity quranActivity = (QuranActivity) target;
                quranActivity.handler.removeCallbacks(quranActivity.progressUpdater);
                return;
            case 11:
                return;
            case 12:
                return;
            case 13:
                return;
            default:
                // Kind 0 and any kind above 13 reach this branch and treat the target as an
                // AlarmSettingActivity.
                AlarmSettingActivity alarmSettingActivity = (AlarmSettingActivity) target;
                alarmSettingActivity.handler.removeCallbacks(alarmSettingActivity.tickListener);
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        Object target = this.target;
        switch (kind) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return;
            case 9:
                DoaActivity doaActivity = (DoaActivity) target;
                doaActivity.handler.removeCallbacks(doaActivity.progressRunnable);
                doaActivity.handler.removeCallbacks(doaActivity.progressRunnable);
                // The removal just before ensures that only one copy of the runnable is pending
                // when updates restart.
                doaActivity.handler.postDelayed(doaActivity.progressRunnable, 100L);
                return;
            case 10:
                QuranActivity quranActivity = (QuranActivity) target;
                quranActivity.handler.removeCallbacks(quranActivity.progressUpdater);
                // Removing first keeps a single pending updater; it then resumes 100 ms after
                // release.
                quranActivity.handler.postDelayed(quranActivity.progressUpdater, 100L);
                return;
            case 11:
                return;
            case 12:
                return;
            case 13:
                return;
            default:
                // Seek to the chosen percentage, rounded down to whole seconds
                AlarmSettingActivity alarmSettingActivity = (AlarmSettingActivity) target;
                // Removal happens before the null check, so returning early leaves tickListener
                // stopped.
                alarmSettingActivity.handler.removeCallbacks(alarmSettingActivity.tickListener);
                // A stopped recording has no player to seek.
                if (alarmSettingActivity.player == null) return;
                // For example, a duration of 95,500 ms and progress 40 give 95 * 0.4 = 38.0,
                // truncated to 38, which is a seek to 38,000 ms.
                alarmSettingActivity.player.seekTo(((int) ((alarmSettingActivity.player.getDuration() / 1000) * (seekBar.getProgress() / 100.0d))) * 1000);
                // Restarts the periodic tick only after the seek has been issued.
                alarmSettingActivity.handler.postDelayed(alarmSettingActivity.tickListener, 100L);
                return;
        }
    }
}
