/*
 * Lets the user set how event and ghamar occasion text appears: font size, typeface, which
 * calendars and sections show, and four text and background colors, all stored in Alarmio.prefs.
 * onCreate reads the TYPE extra, which picks the theme row used for default colors. initViews then
 * loads each control from its preference and attaches a listener, and updateSampleText previews
 * the stored size and typeface. Color choices come back through onColorSelected, which saves the
 * color, tints the matching button, clears NotificationHelper.pendingList and refreshes the
 * preview.
 */
package mobi.teldavex.SayAzan.calander;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.ItemSelectionDispatcher;

import androidx.core.content.ContextCompat;

import app.events.ColorPickerClickListener;
import app.events.ShowToggleListener;

import fonts.FontLoader;

import app.async.ClickDispatcher;

import app.spinner.SpinnerAdapter;

import app.view.SeekBarChangeListener;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

import teldavex.NDSpinner;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;
import app.ui2.PrefSwitchListener;

public class MonasebatSettingActivity extends FontScaleBaseActivity implements ColorPickerDialogListener {

    public static final int NONE = 0;
    public ImageView eventColorButton, eventBackgroundButton, ghamarColorButton, ghamarBackgroundButton;
    public TextView sampleText;
    public String type;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_monasebat);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras is used without a null check.
        type = extras.getString("TYPE");
        sampleText = findViewById(R.id.txtSampleText);
        // sampleText must be found before updateSampleText runs below. initViews must run before
        // any color callback, because onColorSelected uses the button fields it assigns.
        initViews();

        ((TextView) findViewById(R.id.btnClose)).setOnClickListener(new ClickDispatcher(this, 7));
        ((TextView) findViewById(R.id.btnDefaultSetting)).setOnClickListener(new ColorPickerClickListener(this, 0));
        updateSampleText();
        // pendingList is emptied when the screen opens and again after each color choice.
        NotificationHelper.pendingList.clear();

    }

    @Override
    public final void onDialogDismissed(int dialogId) {
    }

    public final void initViews() {
        // اندازه فونت متن یادداشت
        SeekBar fontSizeControl = findViewById(R.id.iseek);
        // The seek range is 0 to 35, and the stored size defaults to 14.
        fontSizeControl.setMax(35);
        int progress = Alarmio.prefs.getInt("FONT_SIZE_TEXT_MONASEBAT", 14);
        fontSizeControl.setProgress(progress);
        fontSizeControl.setOnSeekBarChangeListener(
                new SeekBarChangeListener(this, 7));

        //نمایش یادداشت‌های شخصی
        AppCompatCheckBox showEvent = findViewById(R.id.chkShowEvent);
        showEvent.setChecked(Alarmio.prefs.getBoolean("SHOW_EVENT", true));
        // Only the starting visibility of the panel is set here from the stored value; later
        // toggles go to ShowToggleListener, with index 0 here and index 1 for the ghamar panel
        // below.
        findViewById(R.id.panEvent).setVisibility(showEvent.isChecked() ? View.VISIBLE : View.GONE);
        showEvent.setOnCheckedChangeListener(
                new ShowToggleListener(this, 0));
        //نمایش  مناسبت‌ها
        AppCompatCheckBox Showghamar = findViewById(R.id.chkShowGhamar);
        Showghamar.setChecked(Alarmio.prefs.getBoolean("SHOW_GHAMAR", true));
        findViewById(R.id.panGhamar).setVisibility(Showghamar.isChecked() ? View.VISIBLE : View.GONE);
        Showghamar.setOnCheckedChangeListener(new ShowToggleListener(this, 1));

        //نمایش تقویم شمسی
        AppCompatCheckBox monthShamsi = findViewById(R.id.chkShamsi);
        monthShamsi.setChecked(Alarmio.prefs.getBoolean("SHOW_SHAMSI", true));
        // The four calendar switches all default to shown, and each passes its own code, 26 to 29,
        // to PrefSwitchListener.
        monthShamsi.setOnCheckedChangeListener(new PrefSwitchListener(26));

        //نمایش  تقویم قمری
        AppCompatCheckBox monthQamari = findViewById(R.id.chkGhamari);
        monthQamari.setChecked(Alarmio.prefs.getBoolean("SHOW_GHAMARI", true));
        monthQamari.setOnCheckedChangeListener(new PrefSwitchListener(27));

        //نمایش  تقویم میلادی
        AppCompatCheckBox monthMiladi = findViewById(R.id.chkMiladi);
        monthMiladi.setChecked(Alarmio.prefs.getBoolean("SHOW_MILADI", true));
        monthMiladi.setOnCheckedChangeListener(new PrefSwitchListener(28));

        //نمایش  تقویم باستانی
        AppCompatCheckBox monthBakhtiari = findViewById(R.id.chkBastani);
        monthBakhtiari.setChecked(Alarmio.prefs.getBoolean("SHOW_BASTANI", true));
        monthBakhtiari.setOnCheckedChangeListener(new PrefSwitchListener(29));

        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(Alarmio.appContext, Alarmio.appContext.getResources().getStringArray(R.array.TEXT_FONT));

        //فونت متن
        NDSpinner spinnerFontType = findViewById(R.id.spinTextFont);
        spinnerFontType.setAdapter(spinnerAdapter);
        // The default selection is index 1, and the same stored index later picks an entry of
        // NotificationHelper.fontPresets in updateSampleText.
        spinnerFontType.setSelection(Alarmio.prefs.getInt("FONT_TYPE_TEXT_MONASEBAT", 1));
        spinnerFontType.setOnItemSelectedListener(
                new ItemSelectionDispatcher(this, 6));

        eventColorButton = findViewById(R.id.btnEventColor);
        // Default colors come from the themeColorIds row for this TYPE: column 0 for event text, 1
        // for event background, 2 for ghamar text and 3 for ghamar background. A stored preference
        // overrides the default.
        int defaultEventTextColor = ContextCompat.getColor(this, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(type)][0]);
        eventColorButton.setColorFilter(Alarmio.prefs.getInt("TEXT_COLOR_EVENT", defaultEventTextColor));
        // The four color buttons pass 1 to 4 to ColorPickerClickListener, while btnDefaultSetting
        // passes 0.
        eventColorButton.setOnClickListener(new ColorPickerClickListener(this, 1));


        eventBackgroundButton = findViewById(R.id.btnEventBackground);
        eventBackgroundButton.setColorFilter(Alarmio.prefs.getInt("BACKGROUND_COLOR_EVENT",
                ContextCompat.getColor(this, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(type)][1])));
        eventBackgroundButton.setOnClickListener(new ColorPickerClickListener(this, 2));


        ghamarColorButton = findViewById(R.id.btnGhamarColor);
        int defaultTextGhamar = ContextCompat.getColor(this,
                NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(type)][2]);
        ghamarColorButton.setColorFilter(Alarmio.prefs.getInt("TEXT_COLOR_GHAMAR", defaultTextGhamar));
        ghamarColorButton.setOnClickListener(new ColorPickerClickListener(this, 3));


        ghamarBackgroundButton = findViewById(R.id.btnGhamarBackground);
        ghamarBackgroundButton.setColorFilter(
                Alarmio.prefs.getInt("BACKGROUND_COLOR_GHAMAR",
                        ContextCompat.getColor(this, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(type)][3])));
        ghamarBackgroundButton.setOnClickListener(new ColorPickerClickListener(this, 4));
    }

    @Override
    public final void onColorSelected(int type, int color) {

        SharedPreferences.Editor editor;
        editor = Alarmio.prefs.edit();
        switch (type) {
            case 3:
                ghamarBackgroundButton.setColorFilter(color);
                editor.putInt("BACKGROUND_COLOR_GHAMAR", color);
                break;

            case 2:
                ghamarColorButton.setColorFilter(color);
                editor.putInt("TEXT_COLOR_GHAMAR", color);
                break;

            case 1:
                eventBackgroundButton.setColorFilter(color);
                editor.putInt("BACKGROUND_COLOR_EVENT", color);
                break;

            case 0:
                eventColorButton.setColorFilter(color);
                editor.putInt("TEXT_COLOR_EVENT", color);
                break;
        }//switch

        editor.apply();
        NotificationHelper.pendingList.clear();
        updateSampleText();
    }//onColorSelected

    public final void updateSampleText() {

        //اندازه فونت
        int size = Alarmio.prefs.getInt("FONT_SIZE_TEXT_MONASEBAT", 14);
        // The preview is drawn two sp below the stored size, so the default of 14 shows at 12 sp
        // and the maximum of 35 at 33 sp.
        sampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size - 2);

        //فونت
        int typeIndex = Alarmio.prefs.getInt("FONT_TYPE_TEXT_MONASEBAT", 1);
        // typeIndex must be a valid index into fontPresets, or this lookup throws.
        int resId = NotificationHelper.fontPresets[typeIndex];
        Typeface tf = FontLoader.load(resId, Alarmio.appContext);

        // The preview reflects only size and typeface; the chosen colors appear only as tints on
        // the four buttons.
        sampleText.setTypeface(tf);
    }//updateSampleText

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
