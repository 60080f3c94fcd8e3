/*
 * Shows a qibla compass for the stored city. updateCompass writes the city name and the qibla
 * bearing computed from the saved LAT and LONG preferences, and replaces the
 * CompassSensorListener. The lifecycle methods register that listener for the accelerometer and
 * magnetometer in onStart and onResume, and unregister it in onPause and onStop, so onCreate must
 * set compassSensor before any of them run. On devices without a compass feature, the qibla image
 * is instead rotated once to the fixed bearing. Returning from another activity rebuilds
 * everything through updateCompass.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.LongClickDispatcher;
import app.async.ClickDispatcher;
import app.spinner.PersianTypefaceSpan;
import app.ui2.FontScaleBaseActivity;
import compass.CompassSensorListener;
import compass.DirectionTable;
import actions.ActionCallback;
import qibla.Dms;
import qibla.Qibla;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import de.PrayerDay;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public class CompassActivity extends FontScaleBaseActivity {
    public static final int defaultIndex = 0;
    /**
     * Subtracted from the bearing when rotating; it is only ever set here to 0, in the no-sensor
     * branch.
     */
    public float baseAngle;
    public TextView cityLabel;
    public CompassSensorListener compassSensor;
    public DirectionTable compassView;
    /**
     * Start angle of the next qibla rotation, stored negated. After rotating to bearing m it holds
     * -m, so the next animation starts from m.
     */
    public float currentAngle;
    public ImageView handsImage;
    public ImageView qiblaImage;
    public TextView sotwLabel;
    public Vibrator vibrator;
    public boolean active = false;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    public final void updateCompass() {
        this.compassView = new DirectionTable(this);
        TextView textView = this.cityLabel;
        // getClass() throws NullPointerException here if Alarmio.calendar is null, before the
        // static city name lookup.
        Alarmio.calendar.getClass();
        textView.setText(PrayerDay.getCityName());
        this.handsImage = (ImageView) findViewById(R.id.main_image_hands);
        this.qiblaImage = (ImageView) findViewById(R.id.imgQibla);
        this.sotwLabel = (TextView) findViewById(R.id.sotw_label);
        TextView qiblaLabel = (TextView) findViewById(R.id.qibla_label);
        Alarmio.calendar.getClass();
        String cityName = PrayerDay.getCityName();
        // The coordinates default to 35.7 and 51.42 when no location is saved, and the floats are
        // widened to double for Qibla.findDirection.
        double d = Alarmio.prefs.getFloat("LAT", 35.7f);
        double d2 = Alarmio.prefs.getFloat("LONG", 51.42f);
        qiblaLabel.setText("سمت قبله شهر " + cityName + "\n" + new Dms(Qibla.findDirection(d, d2)));
        if (!getPackageManager().hasSystemFeature("android.hardware.sensor.compass")) {
            PersianTypefaceSpan.showLongToast("به نظر میرسد سنسور قطب نما در دستگاه شما وجود ندارد. لطفا جهت شمال را با روشهای دستی پیدا کنید یا از قطب نمای آنلاین استفاده نمایید.");
            float m = (float) Qibla.findDirection(Alarmio.prefs.getFloat("LAT", 35.7f), Alarmio.prefs.getFloat("LONG", 51.42f));
            this.baseAngle = 0.0f;
            // Pivot type 1 is RELATIVE_TO_SELF with 0.5, so the image turns about its centre. With
            // baseAngle 0 and a bearing of 90, it turns from -currentAngle (0 on the first call)
            // to 90 degrees.
            Animation rotateAnimation = new RotateAnimation(-this.currentAngle, (-this.baseAngle) + m, 1, 0.5f, 1, 0.5f);
            // Stored negated so that -currentAngle equals the end angle just animated; for a
            // bearing of 90 this is -90.
            this.currentAngle = (-this.baseAngle) - m;
            rotateAnimation.setDuration(500L);
            rotateAnimation.setRepeatCount(defaultIndex);
            // fillAfter keeps the image at its final angle after the 500 ms animation ends.
            rotateAnimation.setFillAfter(true);
            this.qiblaImage.startAnimation(rotateAnimation);
        }
        // The old listener is unregistered before being replaced, so it stops receiving sensor
        // events once the field no longer references it.
        if (this.compassSensor != null) {
            this.compassSensor.sensorManager.unregisterListener(this.compassSensor);
        }
        // The new listener is not registered here; onStart or onResume does that. onActivityResult
        // runs before onResume, so a rebuilt listener starts on resume.
        this.compassSensor = new CompassSensorListener(this);
        ActionCallback actionCallback = new ActionCallback(this, 13);
        CompassSensorListener compassSensorListener = this.compassSensor;
        compassSensorListener.callback = actionCallback;
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compass);
        // cityLabel must be found before updateCompass, which writes the city name into it.
        this.cityLabel = (TextView) findViewById(R.id.txtToolbarCity);
        // "vibrator" is the Context.VIBRATOR_SERVICE name.
        this.vibrator = (Vibrator) getSystemService("vibrator");
        updateCompass();
        Button btnOnlineCompass = (Button) findViewById(R.id.btnOnlineCompass);
        btnOnlineCompass.setOnClickListener(new ClickDispatcher(this, 8));
        ImageView imgToolbarHelp = (ImageView) findViewById(R.id.imgToolbarHelp);
        imgToolbarHelp.setVisibility(View.VISIBLE);
        imgToolbarHelp.setOnClickListener(new NavigationClickListener(this, defaultIndex));
        btnOnlineCompass.setOnLongClickListener(new LongClickDispatcher(1));
        this.cityLabel.setVisibility(View.VISIBLE);
        this.cityLabel.setTypeface(Alarmio.vazirBoldTypeface);
        this.cityLabel.setOnClickListener(new NavigationClickListener(this, 1));
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText("قبله نما");
    }

    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateCompass();
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override // android.app.Activity
    public final void onStop() {
        super.onStop();
        CompassSensorListener compassSensorListener = this.compassSensor;
        // unregisterListener with only the listener removes it from every sensor it was registered
        // for.
        compassSensorListener.sensorManager.unregisterListener(compassSensorListener);
    }

    @Override // android.app.Activity
    public final void onStart() {
        super.onStart();
        CompassSensorListener compassSensorListener = this.compassSensor;
        SensorManager sensorManager = compassSensorListener.sensorManager;
        // Rate 1 is SensorManager.SENSOR_DELAY_GAME; both sensors feed the same listener.
        sensorManager.registerListener(compassSensorListener, compassSensorListener.accelerometer, 1);
        sensorManager.registerListener(compassSensorListener, compassSensorListener.magnetometer, 1);
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        CompassSensorListener compassSensorListener = this.compassSensor;
        SensorManager sensorManager = compassSensorListener.sensorManager;
        sensorManager.registerListener(compassSensorListener, compassSensorListener.accelerometer, 1);
        sensorManager.registerListener(compassSensorListener, compassSensorListener.magnetometer, 1);
    }

    @Override // android.app.Activity
    public final void onPause() {
        super.onPause();
        CompassSensorListener compassSensorListener = this.compassSensor;
        compassSensorListener.sensorManager.unregisterListener(compassSensorListener);
    }
}
