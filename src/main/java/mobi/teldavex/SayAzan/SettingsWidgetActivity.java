/*
 * Builds the widget settings screen, reading every control's starting state from Alarmio.prefs.
 * Each checkbox and switch gets a PrefSwitchListener, and the seek bar, spinner and buttons get
 * listeners, each built with its own integer kind; those listeners handle later changes. Colour
 * choices come back through onColorSelected, which repaints the matching swatch, stores the colour
 * and then calls NotificationHelper.refreshAlarms. onActivityResult adjusts STOP_DURING_CALL after
 * requests 1 and 2. Every key and default read here is also read by WidgetProviderDigital with the
 * same default, so a value never saved shows the same state in both places.
 */
package mobi.teldavex.SayAzan;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.ItemSelectionDispatcher;

import androidx.core.content.ContextCompat;

import app.spinner.SpinnerAdapter;

import app.view.SeekBarChangeListener;

import util.PrefsUtil;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;
import app.ui2.WidgetSettingsClickListener;
import app.ui2.PrefSwitchListener;

/**
 * Implements ColorPickerDialogListener so that picker results arrive at onColorSelected with the
 * request code that opened the picker.
 */
public class SettingsWidgetActivity extends FontScaleBaseActivity implements ColorPickerDialogListener {
    public static final int NO_REQUEST = 0;
    public int pendingColorTarget;
    /** Selections seen by the font spinner; the first is the initial one (ItemSelectionDispatcher kind 5). */
    public int selectionCount;
    public AppCompatCheckBox zekrCheckBox;
    public AppCompatCheckBox remainCheckBox;
    public SwitchCompat timeSwitch;
    public SwitchCompat hour24Switch;
    public AppCompatCheckBox ghamariCheckBox;
    public AppCompatCheckBox miladiCheckBox;
    public AppCompatCheckBox shamsiCheckBox;
    public AppCompatCheckBox refreshCheckBox;
    public AppCompatCheckBox eventsCheckBox;
    public AppCompatCheckBox prayTimesCheckBox;
    public ImageView backgroundColorView;
    public ImageView textColorView;
    public ImageView complementaryColorView;

    /**
     * Each control is set from prefs before its listener is attached, so the initial setChecked,
     * setProgress or setSelection call does not go through the new listener. The exception is the
     * spinner, whose first selection callback can still arrive later, which is why selectionCount
     * exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.settings_widget);
        this.zekrCheckBox = (AppCompatCheckBox)this.findViewById(R.id.chkWidgetZekr);
        this.remainCheckBox = (AppCompatCheckBox)this.findViewById(R.id.chkWidgetRemain);
        this.timeSwitch = (SwitchCompat)this.findViewById(R.id.chkWidgetTime);
        this.hour24Switch = (SwitchCompat)this.findViewById(R.id.chk24Hour);
        this.ghamariCheckBox = (AppCompatCheckBox)this.findViewById(R.id.chkWidgetGhamari);
        this.miladiCheckBox = (AppCompatCheckBox)this.findViewById(R.id.chkWidgetMiladi);
        this.shamsiCheckBox = (AppCompatCheckBox)this.findViewById(R.id.chkWidgetShamsi);
        this.refreshCheckBox = (AppCompatCheckBox)this.findViewById(R.id.chkWidgetRefresh);
        this.eventsCheckBox = (AppCompatCheckBox)this.findViewById(R.id.chkWidgetEvents);
        this.prayTimesCheckBox = (AppCompatCheckBox)this.findViewById(R.id.chkWidgetPrayTimes);
        // Every default here must stay in step with WidgetProviderDigital. For example,
        // WIDGET_REFRESH defaults to false in both files, so a fresh install shows the box
        // unchecked and the widget's refresh icon hidden.
        this.zekrCheckBox.setChecked(Alarmio.prefs.getBoolean("WIDGET_ZEKR", true));
        // Each PrefSwitchListener gets a different kind, 15 to 24, one for each of the ten
        // toggles. Reusing a number would make two controls share the same handling.
        this.zekrCheckBox.setOnCheckedChangeListener(new PrefSwitchListener(15));
        this.remainCheckBox.setChecked(Alarmio.prefs.getBoolean("WIDGET_REMAIN", true));
        this.remainCheckBox.setOnCheckedChangeListener(new PrefSwitchListener(16));
        this.timeSwitch.setChecked(Alarmio.prefs.getBoolean("WIDGET_TIME", true));
        this.timeSwitch.setOnCheckedChangeListener(new PrefSwitchListener(17));
        this.hour24Switch.setChecked(Alarmio.prefs.getBoolean("WIDGET_24Hour", true));
        this.hour24Switch.setOnCheckedChangeListener(new PrefSwitchListener(18));
        this.ghamariCheckBox.setChecked(Alarmio.prefs.getBoolean("WIDGET_GHAMARI", true));
        this.ghamariCheckBox.setOnCheckedChangeListener(new PrefSwitchListener(19));
        this.miladiCheckBox.setChecked(Alarmio.prefs.getBoolean("WIDGET_MILADI", true));
        this.miladiCheckBox.setOnCheckedChangeListener(new PrefSwitchListener(20));
        this.shamsiCheckBox.setChecked(Alarmio.prefs.getBoolean("WIDGET_SHAMSI", true));
        this.shamsiCheckBox.setOnCheckedChangeListener(new PrefSwitchListener(21));
        this.refreshCheckBox.setChecked(Alarmio.prefs.getBoolean("WIDGET_REFRESH", false));
        this.refreshCheckBox.setOnCheckedChangeListener(new PrefSwitchListener(22));
        this.eventsCheckBox.setChecked(Alarmio.prefs.getBoolean("WIDGET_EVENTS", true));
        this.eventsCheckBox.setOnCheckedChangeListener(new PrefSwitchListener(23));
        this.prayTimesCheckBox.setChecked(Alarmio.prefs.getBoolean("WIDGET_PRAY_TIMES", true));
        this.prayTimesCheckBox.setOnCheckedChangeListener(new PrefSwitchListener(24));
        AppCompatSeekBar fontSize = (AppCompatSeekBar)this.findViewById(R.id.seekWidgetFont);
        // The stored progress is a small offset. WidgetProviderDigital adds 10 to it to get the
        // text size in sp, so the default 4 gives 14.
        fontSize.setProgress(Alarmio.prefs.getInt("WIDGET_FONT", 4));
        fontSize.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 2));
        SpinnerAdapter boldAdapter = new SpinnerAdapter(this, this.getResources().getStringArray(R.array.BOLD_FONTS));
        AppCompatSpinner fontType = (AppCompatSpinner)this.findViewById(R.id.spinnerWidgetFont);
        fontType.setAdapter(boldAdapter);
        // The stored position also indexes NotificationHelper.fontIds when the widget clock is
        // drawn, so the BOLD_FONTS array and fontIds must stay the same length and order.
        fontType.setSelection(Alarmio.prefs.getInt("WIDGET_FONT_POS", 0));
        fontType.setOnItemSelectedListener(new ItemSelectionDispatcher(this, 5));
        View btnWidgetHelp = (Button)this.findViewById(R.id.btnHelpWidget);
        btnWidgetHelp.setOnClickListener(new WidgetSettingsClickListener(this, 0));
        View btnAddWidgetToHome = (Button)this.findViewById(R.id.btnAddWidgetToHome);
        // isRequestPinAppWidgetSupported only exists from API 26 (O). The SDK check short-circuits
        // first, so older devices never reach that call.
        boolean supportsPinWidget = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppWidgetManager.getInstance(this).isRequestPinAppWidgetSupported();
        // Exactly one of the two buttons is visible. Launchers that can pin widgets get the add
        // button, and all others get the help button.
        btnAddWidgetToHome.setVisibility(supportsPinWidget ? View.VISIBLE : View.GONE);
        btnWidgetHelp.setVisibility(supportsPinWidget ? View.GONE : View.VISIBLE);
        btnAddWidgetToHome.setOnClickListener(new WidgetSettingsClickListener(this, 1));

        this.backgroundColorView = (ImageView)this.findViewById(R.id.btnWidgetColorBackground);
        // Each swatch is tinted with its stored colour, or with the same resource colour the
        // widget falls back to. Kinds 2, 3 and 4 of WidgetSettingsClickListener sit on the
        // background, text and complementary swatches.
        this.backgroundColorView.setColorFilter(Alarmio.prefs.getInt("WIDGET_COLOR_BACKGROUND", ContextCompat.getColor(this, R.color.widget_background)));
        this.backgroundColorView.setOnClickListener(new WidgetSettingsClickListener(this, 2));

        this.textColorView = (ImageView)this.findViewById(R.id.btnWidgetColorText);
        this.textColorView.setColorFilter(Alarmio.prefs.getInt("WIDGET_COLOR_TEXT", ContextCompat.getColor(this, R.color.colorMainTextLight)));
        this.textColorView.setOnClickListener(new WidgetSettingsClickListener(this, 3));

        this.complementaryColorView = (ImageView)this.findViewById(R.id.btnWidgetColorComplementary);
        this.complementaryColorView.setColorFilter(Alarmio.prefs.getInt("WIDGET_COLOR_COMPLEMENTARY", ContextCompat.getColor(this, R.color.widget_comp)));
        this.complementaryColorView.setOnClickListener(new WidgetSettingsClickListener(this, 4));
        ImageView back = (ImageView)this.findViewById(R.id.imgToolbarBack);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new WidgetSettingsClickListener(this, 5));
        ((TextView)this.findViewById(R.id.txtToolbarTitle)).setText("تنظیمات ویجت");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 only ever clears STOP_DURING_CALL, and only when PermissionHelper.checkCallPermission() is false. Request 2
        // always overwrites it with PermissionHelper.checkCallPermission().
        if (requestCode == 1 && !PermissionHelper.checkCallPermission()) {
            PrefsUtil.saveBoolean(Alarmio.prefs, "STOP_DURING_CALL", false);
        }

        // Unlike request 1, this branch writes whichever value the permission check returns,
        // including true.
        if (requestCode == 2) {
            SharedPreferences.Editor editor = Alarmio.prefs.edit();
            editor.putBoolean("STOP_DURING_CALL", PermissionHelper.checkCallPermission());
            editor.apply();
        }

        // The base class still receives every result after the preference updates above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onColorSelected(int requestCode, int color) {
        SharedPreferences.Editor editor = Alarmio.prefs.edit();
        // Codes 7, 8 and 9 map to the background, text and complementary swatches. Any other code
        // writes nothing, but the refresh below still runs and apply commits an empty edit.
        switch (requestCode) {
            case 7:
                this.backgroundColorView.setColorFilter(color);
                editor.putInt("WIDGET_COLOR_BACKGROUND", color);
                break;
            case 8:
                this.textColorView.setColorFilter(color);
                editor.putInt("WIDGET_COLOR_TEXT", color);
                break;
            case 9:
                this.complementaryColorView.setColorFilter(color);
                editor.putInt("WIDGET_COLOR_COMPLEMENTARY", color);
        }

        // The new colour is written to prefs only when apply runs on the next line, after this
        // refresh call.
        NotificationHelper.refreshAlarms(this);
        editor.apply();
    }

    /**
     * Required by the listener interface. Closing the picker without a choice leaves the swatches
     * and prefs unchanged.
     */
    @Override
    public void onDialogDismissed(int dialogId) {    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition must follow finish so that this activity's exit uses the
        // left-to-right animations instead of the default ones.
        this.finish();
        this.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }
}
