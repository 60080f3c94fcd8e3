/*
 * Screen for the text display settings of one content type, named by the TYPE extra: font sizes,
 * font faces, text and highlight colors, auto-scroll speed and whether the translation shows. Each
 * preference key is a fixed prefix followed by the type, so every type keeps its own settings.
 * onCreate sets the visibility of sections, setupControls loads the stored values into the
 * controls and attaches their listeners, and applyStyles draws the sample text from the same keys.
 * onColorSelected saves a picked color, then calls applyStyles again so the sample shows the
 * change.
 */
package mobi.teldavex.SayAzan;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.spinner.SpinnerAdapter;

import app.ui2.FontScaleBaseActivity;
import app.ui2.FontSettingAction;
import app.ui2.FontSizeListener;
import app.ui2.FontTypeSelectedListener;
import app.ui2.NotificationHelper;
import app.ui2.ScrollSpeedListener;

import androidx.core.content.ContextCompat;

import listener.SwitchListener;

import fonts.FontLoader;

import teldavex.NDSpinner;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

public class FontSettingActivity extends FontScaleBaseActivity implements ColorPickerDialogListener {
  public static final int INITIAL_VALUE = 0;

  /**
   * Suffix for every preference key read or written here. onCreate needs the TYPE extra, because
   * both the extras and the type are used without a null check.
   */
  public String type;
  public TextView sampleText;
  public TextView sampleTranslate;
  public ImageView textColorButton;
  public ImageView translateColorButton;
  public ImageView textHighlightButton;
  public ImageView translateHighlightButton;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting_texts);

    Bundle extras = getIntent().getExtras();
    type = extras.getString("TYPE");

    sampleText = (TextView) findViewById(R.id.txtSampleText);
    sampleTranslate = (TextView) findViewById(R.id.txtSampleTranslate);
    final AppCompatCheckBox showTranslateCheck = (AppCompatCheckBox) findViewById(R.id.chkShowTranslate);

    // Dates have no translation
    findViewById(R.id.txtShowTranslate).setVisibility(
            type.equals("DATE") ? android.view.View.GONE : android.view.View.VISIBLE);
    showTranslateCheck.setVisibility(
            type.equals("DATE") ? android.view.View.GONE : android.view.View.VISIBLE);

    showTranslateCheck.setChecked(Alarmio.prefs.getBoolean("SHOW_TRANSLATE_" + type, true));
    // The translation panel shows only when the stored flag is on (default true) and the type is
    // not DATE.
    findViewById(R.id.panTranslate).setVisibility(
            showTranslateCheck.isChecked() && !type.equals("DATE") ? android.view.View.VISIBLE : android.view.View.GONE);

    // Auto-scroll applies to Quran and prayer texts only
    boolean showAutoScroll = type.equals("HOLY_QURAN") || type.equals("DOA");
    findViewById(R.id.panAutoScroll).setVisibility(
            showAutoScroll ? android.view.View.VISIBLE : android.view.View.GONE);

    // SwitchListener is given this activity and the code 1.
    showTranslateCheck.setOnCheckedChangeListener(new SwitchListener(this, 1));

    setupControls();

    TextView closeButton = (TextView) findViewById(R.id.btnClose);
    // The second FontSettingAction argument tells it which control it serves: 0 close, 1 defaults,
    // and 2 to 5 the four color buttons in setupControls.
    closeButton.setOnClickListener(new FontSettingAction(this, 0));

    TextView defaultButton = (TextView) findViewById(R.id.btnDefaultSetting);
    defaultButton.setOnClickListener(new FontSettingAction(this, 1));

    applyStyles();
  }

  public final void setupControls() {
    // Setup auto-scroll seekbar
    android.widget.SeekBar scrollSeekbar = (android.widget.SeekBar) findViewById(R.id.seek_scroll_speed);
    final TextView scrollValueText = (TextView) findViewById(R.id.txtScrollSpeedValue);

    // The scroll speed defaults to 10, and the label starts out showing the same number as the
    // seekbar.
    int scrollSpeed = Alarmio.prefs.getInt("SCROLL_SPEED_" + type, 10);
    scrollSeekbar.setProgress(scrollSpeed);
    scrollValueText.setText(String.valueOf(scrollSpeed));

    scrollSeekbar.setOnSeekBarChangeListener(new ScrollSpeedListener(this, scrollValueText));

    android.widget.SeekBar textSizeSeekbar = (android.widget.SeekBar) findViewById(R.id.iseek);
    // Both size seekbars run from 0 to 35 and default to 14. The text and translation bars are
    // told apart by FontSizeListener codes 0 and 1.
    textSizeSeekbar.setMax(35);
    textSizeSeekbar.setProgress(Alarmio.prefs.getInt("FONT_SIZE_TEXT_" + type, 14));
    textSizeSeekbar.setOnSeekBarChangeListener(new FontSizeListener(this, 0));

    android.widget.SeekBar translateSeekbar = (android.widget.SeekBar) findViewById(R.id.iseek_translate);
    translateSeekbar.setMax(35);
    translateSeekbar.setProgress(Alarmio.prefs.getInt("FONT_SIZE_TRANSLATE_" + type, 14));
    translateSeekbar.setOnSeekBarChangeListener(new FontSizeListener(this, 1));

    // The text and translation spinners each get their own adapter, both built from the same
    // TEXT_FONT array.
    SpinnerAdapter translateFontAdapter = new SpinnerAdapter(Alarmio.appContext,
            Alarmio.appContext.getResources().getStringArray(R.array.TEXT_FONT));
    NDSpinner translateFontSpinner = (NDSpinner) findViewById(R.id.spinTranslateFont);
    translateFontSpinner.setAdapter(translateFontAdapter);
    // The translation font defaults to index 0 for every type.
    translateFontSpinner.setSelection(Alarmio.prefs.getInt("FONT_TYPE_TRANSLATE_" + type, 0));
    translateFontSpinner.setOnItemSelectedListener(new FontTypeSelectedListener(this, 0));

    SpinnerAdapter textFontAdapter = new SpinnerAdapter(Alarmio.appContext,
            Alarmio.appContext.getResources().getStringArray(R.array.TEXT_FONT));
    NDSpinner textFontSpinner = (NDSpinner) findViewById(R.id.spinTextFont);
    textFontSpinner.setAdapter(textFontAdapter);
    // The text font defaults to index 0 for DATE and to 1 otherwise. applyStyles uses this same
    // default, so the spinner and the sample agree.
    textFontSpinner.setSelection(Alarmio.prefs.getInt("FONT_TYPE_TEXT_" + type, type.equals("DATE") ? 0 : 1));
    textFontSpinner.setOnItemSelectedListener(new FontTypeSelectedListener(this, 1));

    textColorButton = (ImageView) findViewById(R.id.btnTextColor);
    // Each color default comes from the themeColorIds row for this type's section. Columns 0 to 3
    // are text, translation, text highlight and translation highlight.
    textColorButton.setColorFilter(Alarmio.prefs.getInt("TEXT_COLOR_" + type,
            ContextCompat.getColor(this, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(type)][0])));
    textColorButton.setOnClickListener(new FontSettingAction(this, 2));

    translateColorButton = (ImageView) findViewById(R.id.btnTranslateColor);
    translateColorButton.setColorFilter(Alarmio.prefs.getInt("TRANSLATE_COLOR_" + type,
            ContextCompat.getColor(this, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(type)][1])));
    translateColorButton.setOnClickListener(new FontSettingAction(this, 3));

    textHighlightButton = (ImageView) findViewById(R.id.btnTextColorHighlight);
    textHighlightButton.setColorFilter(Alarmio.prefs.getInt("TEXT_COLOR_HIGHLIGHT_" + type,
            ContextCompat.getColor(this, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(type)][2])));
    textHighlightButton.setOnClickListener(new FontSettingAction(this, 4));

    translateHighlightButton = (ImageView) findViewById(R.id.btnTranslateColorHighlight);
    translateHighlightButton.setColorFilter(Alarmio.prefs.getInt("TRANSLATE_COLOR_HIGHLIGHT_" + type,
            ContextCompat.getColor(this, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(type)][3])));
    translateHighlightButton.setOnClickListener(new FontSettingAction(this, 5));

    // Highlight colors are hidden for section indexes below 3. INVISIBLE keeps their space in the
    // layout, so the other rows don't shift.
    if (NotificationHelper.getSectionIndex(type) < 3) {
      findViewById(R.id.txtTranslateColorHighlight).setVisibility(android.view.View.INVISIBLE);
      findViewById(R.id.btnTranslateColorHighlight).setVisibility(android.view.View.INVISIBLE);
      findViewById(R.id.txtTextColorHighlight).setVisibility(android.view.View.INVISIBLE);
      findViewById(R.id.btnTextColorHighlight).setVisibility(android.view.View.INVISIBLE);
    } else {
      findViewById(R.id.txtTranslateColorHighlight).setVisibility(android.view.View.VISIBLE);
      findViewById(R.id.btnTranslateColorHighlight).setVisibility(android.view.View.VISIBLE);
      findViewById(R.id.txtTextColorHighlight).setVisibility(android.view.View.VISIBLE);
      findViewById(R.id.btnTextColorHighlight).setVisibility(android.view.View.VISIBLE);
    }

    // Only section index 2 hides the text color control.
    findViewById(R.id.txtTextColor).setVisibility(
            NotificationHelper.getSectionIndex(type) == 2 ? android.view.View.INVISIBLE : android.view.View.VISIBLE);
    findViewById(R.id.btnTextColor).setVisibility(
            NotificationHelper.getSectionIndex(type) == 2 ? android.view.View.INVISIBLE : android.view.View.VISIBLE);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  public void onColorSelected(int alpha, int color) {
    SharedPreferences.Editor editor = Alarmio.prefs.edit();
    // The first argument picks which of the four colors changed: 0 to 3 match the keys and buttons
    // set up in setupControls. Any other value updates nothing, though the styles are still
    // reapplied.
    switch (alpha) {
      case 0:
        textColorButton.setColorFilter(color);
        editor.putInt("TEXT_COLOR_" + type, color);
        break;
      case 1:
        translateColorButton.setColorFilter(color);
        editor.putInt("TRANSLATE_COLOR_" + type, color);
        break;
      case 2:
        textHighlightButton.setColorFilter(color);
        editor.putInt("TEXT_COLOR_HIGHLIGHT_" + type, color);
        break;
      case 3:
        translateHighlightButton.setColorFilter(color);
        editor.putInt("TRANSLATE_COLOR_HIGHLIGHT_" + type, color);
        break;
    }
    // The edit is applied before applyStyles, because applyStyles reads the colors back from the
    // preferences.
    editor.apply();
    applyStyles();
  }

  @Override
  public void onDialogDismissed(int dialogId) {
    // Nothing to do
  }

  public final void applyStyles() {
    // Unit 2 is scaled pixels. The sample is drawn 2 smaller than the stored size, so the default
    // 14 shows at 12sp.
    sampleText.setTextSize(2, Alarmio.prefs.getInt("FONT_SIZE_TEXT_" + type, 14) - 2);
    // The stored font index selects an entry of fontPresets, and a missing index defaults to 0 for
    // DATE and to 1 for other types, matching the text spinner.
    sampleText.setTypeface(FontLoader.load(NotificationHelper.fontPresets[Alarmio.prefs.getInt("FONT_TYPE_TEXT_" + type, type.equals("DATE") ? 0 : 1)],
            Alarmio.appContext));
    sampleText.setTextColor(Alarmio.prefs.getInt("TEXT_COLOR_" + type,
            ContextCompat.getColor(this, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(type)][0])));

    sampleTranslate.setTextSize(2, Alarmio.prefs.getInt("FONT_SIZE_TRANSLATE_" + type, 14) - 2);
    // The translation font index defaults to 0, as in its spinner.
    sampleTranslate.setTypeface(FontLoader.load(NotificationHelper.fontPresets[Alarmio.prefs.getInt("FONT_TYPE_TRANSLATE_" + type, 0)],
            Alarmio.appContext));
    sampleTranslate.setTextColor(Alarmio.prefs.getInt("TRANSLATE_COLOR_" + type,
            ContextCompat.getColor(this, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(type)][1])));
  }
}
