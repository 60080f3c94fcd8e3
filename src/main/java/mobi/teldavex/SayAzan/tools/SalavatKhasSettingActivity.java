/*
 * Edits the stored settings for the SALAVAT_KHAS feature: a day toggle, a night toggle, seven
 * weekday checkboxes, a volume level and an automatic-volume switch. Each control is filled from
 * shared preferences in onCreate and then given a listener that receives this activity and an
 * index. The changes are written by those listeners, not by this class. The settings panel and the
 * auto-volume panel are shown or hidden from the stored flags, once, at creation.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import app.ui2.FontScaleBaseActivity;
import app.ui2.SettingsCheckedListener;
import app.view.SeekBarChangeListener;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public class SalavatKhasSettingActivity extends FontScaleBaseActivity {
    public static final int defaultValue = 0;

    public AppCompatSeekBar volumeSeekBar;
    public CheckBox dayCheckBox, nightCheckBox;

    /**
     * One checkbox per weekday index, 0 to 6; the index is both the array slot and the suffix of
     * the box's preference key.
     */
    public final CheckBox[] dayCheckBoxes = new CheckBox[7];

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        this.finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.salavat_khas_setting);

        AppCompatSpinner spinner = findViewById(R.id.spinPeriodicSingle);

        SwitchCompat switchCompat = findViewById(R.id.chkAutoVol);

        final CheckBox chkDay0 = findViewById(R.id.chkDay0);
        dayCheckBoxes[0] = chkDay0;
        dayCheckBoxes[1] = findViewById(R.id.chkDay1);
        dayCheckBoxes[2] = findViewById(R.id.chkDay2);
        dayCheckBoxes[3] = findViewById(R.id.chkDay3);
        dayCheckBoxes[4] = findViewById(R.id.chkDay4);
        dayCheckBoxes[5] = findViewById(R.id.chkDay5);
        dayCheckBoxes[6] = findViewById(R.id.chkDay6);

        for (int index = 0; index < 7; index++) {
            // Each day defaults to checked, so any key from DAY_SALAVAT_KHAS0 to DAY_SALAVAT_KHAS6
            // that was never written counts as enabled. The state is set before the listener is
            // attached, so loading it does not fire the listener.
            dayCheckBoxes[index].setChecked(Alarmio.prefs.getBoolean("DAY_SALAVAT_KHAS" + index, true));
            dayCheckBoxes[index].setOnCheckedChangeListener(new SettingsCheckedListener(this,index, 3));
        }


        View panSalavatKhasSettings = findViewById(R.id.panSalavatKhasSettings);

        boolean day = Alarmio.prefs.getBoolean("ENABLE_SALAVAT_KHAS_DAY", false);
        boolean night = Alarmio.prefs.getBoolean("ENABLE_SALAVAT_KHAS_NIGHT", false);

        // The detail panel is hidden only when both the day flag and the night flag are off.
        if (!day && !night){
            panSalavatKhasSettings.setVisibility(View.GONE);
        } else panSalavatKhasSettings.setVisibility(View.VISIBLE);

        ImageView imgPlaySample = findViewById(R.id.imgPlaySample);
        imgPlaySample.setOnClickListener(new SalavatKhasClickListener(this,0));

        dayCheckBox = findViewById(R.id.chkDay);
        // setChecked runs before the listener is attached, for the same reason as with the weekday
        // boxes.
        dayCheckBox.setChecked(day);
        dayCheckBox.setOnCheckedChangeListener(new SalavatKhasCheckListener(this,0));

        nightCheckBox = findViewById(R.id.chkNight);
        nightCheckBox.setChecked(night);
        nightCheckBox.setOnCheckedChangeListener(new SalavatKhasCheckListener(this,1));


        AudioManager audiomanager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        volumeSeekBar = findViewById(R.id.seekVol);
        // With no stored level, the default is three quarters of the music stream maximum, rounded
        // down by integer division. For a maximum of 15 that is 45 / 4 = 11.
        int mVolume = Alarmio.prefs.getInt("VOL_LEVEL_SALAVAT_KHAS", audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3 / 4);
        volumeSeekBar.setProgress(mVolume);
        volumeSeekBar.setMax(audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this,12));

        boolean autoVol = Alarmio.prefs.getBoolean("AUTO_VOL_SALAVAT_KHAS", true);
        switchCompat.setChecked(autoVol);

        View panAutoVol = findViewById(R.id.panAutoVolKhas);
        // Reads the same flag as autoVol, so the panel is visible exactly when the switch starts
        // out checked.
        int volumePanelVisible = Alarmio.prefs.getBoolean("AUTO_VOL_SALAVAT_KHAS", true) ? View.VISIBLE : View.GONE;
        panAutoVol.setVisibility(volumePanelVisible);
        switchCompat.setOnCheckedChangeListener(new SalavatKhasCheckListener(this,2));

        ImageView imgToolbarHelp = findViewById(R.id.imgToolbarHelp);
        imgToolbarHelp.setVisibility(View.VISIBLE);
        imgToolbarHelp.setOnClickListener(new SalavatKhasClickListener(this, 1));

        TextView txtToolbarTitle = this.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText("تنظیمات قرار هشت");
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

}
