/*
 * Builds the settings hub: navigation buttons that open other screens through
 * SettingsNavigationListener codes, and checkboxes that show or hide panels. Each checkbox is
 * loaded from a SHOW_PAN_ preference and wired to PrefSwitchListener. decorateButton restyles any
 * button whose label has a line break, so the second line reads as a smaller subtitle in the
 * accent color. The Quran button also carries a tag view whose visibility depends on a stored
 * click counter, and that view is handed to its ViewClickDispatcher. Leaving by back press plays a
 * left-to-right exit animation.
 */
package mobi.teldavex.SayAzan;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.clicks.ViewClickDispatcher;

import app.ui2.FontScaleBaseActivity;
import app.ui2.PrefSwitchListener;
import app.ui2.SettingsNavigationListener;

public class SettingsActivity extends FontScaleBaseActivity {
    @Override
    public final void onBackPressed() {
        // overridePendingTransition has to follow finish here to replace the default exit
        // animation with the left-to-right pair.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_main);

        //Find views
        Button btnNotif = (Button) findViewById(R.id.btnSettingNotif);
        btnNotif.setOnClickListener(new SettingsNavigationListener(this, 0));

        Button btnQuran = (Button) findViewById(R.id.btnSettingQuran);
        TextView tag_new_settings_quran = (TextView) findViewById(R.id.tag_text_view);

        // The tag shows while QURAN_SETTINGS_CLICK_COUNT is below 3 and hides from 3 on; a missing
        // count reads as 0, so the tag shows on first use. Visibility is decided only here, in
        // onCreate.
        if (Alarmio.prefs.getInt("QURAN_SETTINGS_CLICK_COUNT", 0) >= 3)
            tag_new_settings_quran.setVisibility(View.GONE);
        else
            tag_new_settings_quran.setVisibility(View.VISIBLE);

        // Unlike the other buttons, this one uses ViewClickDispatcher, and it receives the tag
        // view along with its code.
        btnQuran.setOnClickListener(new ViewClickDispatcher(this, 2, tag_new_settings_quran));

        Button btnAzan = (Button) findViewById(R.id.btnSettingAzan);
        btnAzan.setOnClickListener(new SettingsNavigationListener(this, 2));

        Button btnWidget = (Button) findViewById(R.id.btnSettingWidget);
        btnWidget.setOnClickListener(new SettingsNavigationListener(this, 3));

        Button btnNarrator = (Button) findViewById(R.id.btnSettingNarrator);
        btnNarrator.setOnClickListener(new SettingsNavigationListener(this, 4));

        Button btnCity = (Button) findViewById(R.id.btnSettingCity);
        btnCity.setOnClickListener(new SettingsNavigationListener(this, 5));

        Button btnCalc = (Button) findViewById(R.id.btnSettingCalc);
        btnCalc.setOnClickListener(new SettingsNavigationListener(this, 6));

        // Runs after every listener is set; it only replaces the label text with a styled copy, so
        // the listeners stay attached.
        decorateButton(btnCity);
        decorateButton(btnNarrator);
        decorateButton(btnCalc);
        decorateButton(btnWidget);
        decorateButton(btnAzan);
        decorateButton(btnNotif);
        decorateButton(btnQuran);

        // Each panel checkbox starts checked when its key has never been stored. The state is set
        // before the listener is attached, so loading it does not reach PrefSwitchListener.
        CheckBox chkShowPanZekr = (CheckBox) findViewById(R.id.chkShowPanZekr);
        chkShowPanZekr.setChecked(Alarmio.prefs.getBoolean("SHOW_PAN_ZEKR", true));
        chkShowPanZekr.setOnCheckedChangeListener(new PrefSwitchListener(5));

        CheckBox chkShowPanSofre = (CheckBox) findViewById(R.id.chkShowPanSofre);
        chkShowPanSofre.setChecked(Alarmio.prefs.getBoolean("SHOW_PAN_SOFRE", true));
        chkShowPanSofre.setOnCheckedChangeListener(new PrefSwitchListener(6));

        CheckBox chkShowPanHadith = (CheckBox) findViewById(R.id.chkShowPanHadith);
        chkShowPanHadith.setChecked(Alarmio.prefs.getBoolean("SHOW_PAN_HADITH", true));
        chkShowPanHadith.setOnCheckedChangeListener(new PrefSwitchListener(7));

        CheckBox chkShowPanMonasebat = (CheckBox) findViewById(R.id.chkShowPanMonasebat);
        chkShowPanMonasebat.setChecked(Alarmio.prefs.getBoolean("SHOW_PAN_MONASEBAT", true));
        // The PrefSwitchListener indices do not follow screen order: this box takes 0 while the
        // first one takes 5. Each index stays paired with its own checkbox here.
        chkShowPanMonasebat.setOnCheckedChangeListener(new PrefSwitchListener(0));

        CheckBox chkShowPanOwhghatBtn = (CheckBox) findViewById(R.id.chkShowPanOwhghatBtn);
        chkShowPanOwhghatBtn.setChecked(Alarmio.prefs.getBoolean("SHOW_PAN_OWGHAT_BTN", true));
        chkShowPanOwhghatBtn.setOnCheckedChangeListener(new PrefSwitchListener(1));

        CheckBox chkShowPanNotice = (CheckBox) findViewById(R.id.chkShowPanNotice);
        chkShowPanNotice.setChecked(Alarmio.prefs.getBoolean("SHOW_PAN_NOTICE", true));
        chkShowPanNotice.setOnCheckedChangeListener(new PrefSwitchListener(2));

        CheckBox chkShowPanOwghat = (CheckBox) findViewById(R.id.chkShowPanOwghat);
        chkShowPanOwghat.setChecked(Alarmio.prefs.getBoolean("SHOW_PAN_OWGHAT", true));
        chkShowPanOwghat.setOnCheckedChangeListener(new PrefSwitchListener(3));

        CheckBox chkShowPanQuran = (CheckBox) findViewById(R.id.chkShowPanQuran);
        chkShowPanQuran.setChecked(Alarmio.prefs.getBoolean("SHOW_PAN_QURAN", true));
        chkShowPanQuran.setOnCheckedChangeListener(new PrefSwitchListener(4));

        ImageView mImgRight = (ImageView) findViewById(R.id.imgToolbarBack);
        mImgRight.setVisibility(View.VISIBLE);
        // The toolbar back arrow uses navigation code 1, the one code in 0 to 6 that no settings
        // button takes.
        mImgRight.setOnClickListener(new SettingsNavigationListener(this, 1));

        TextView mTxtTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        mTxtTitle.setText("تنظیمات برنامه");
    }


    public final void decorateButton(Button target) {
        // Labels without a line break are left untouched; only the text after the first break is
        // styled.
        if (target.getText().toString().contains("\n")) {
            SpannableString mySpannable = new SpannableString(target.getText());
            // Example: for a 12-character label with the break at index 5, colorStart is 6 and
            // colorEnd is 12, so the six characters of the second line get 80% size and the accent
            // color. Any later breaks fall inside that same range.
            int colorStart = target.getText().toString().indexOf("\n") + 1;
            int colorEnd = target.getText().length();

            mySpannable.setSpan(new RelativeSizeSpan(0.8f)
                    , colorStart, colorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mySpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent))
                    , colorStart, colorEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            target.setText(mySpannable);
        }
    }
}
