/*
 * Lets the user pick a province and then a city, storing both indexes in G.preferences under
 * OSTANID and CITYID. Choosing a province resets the city index to 0 and calls loadCities, which
 * rebuilds the city spinner from MyDate.getOstanCities for the stored province. Choosing a city
 * rebuilds the shared G.myDate for that place and reschedules through AlarmService.setNoti. When
 * nothing was ever saved, the spinners fall back to province 7 and city 12.
 */
package mobi.teldavex.SayAzan;

import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import mobi.teldavex.SayAzan.cls.DateStrings;
import mobi.teldavex.SayAzan.cls.MyDate;

import teldavex.myFontUtils;
import teldavex.mySpinnerAdapter;

public class ActivitySettingCity extends AppCompatActivity {

    /**
     * Static, so these spinners stay reachable from outside the activity while set; nothing in
     * this class clears them.
     */
    public static AppCompatSpinner spinCity, spinOstan;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_city);
        myFontUtils.overrideFonts(findViewById(android.R.id.content));


        spinCity = (AppCompatSpinner) findViewById(R.id.spinCity);
        spinOstan = (AppCompatSpinner) findViewById(R.id.spinOstan);

        mySpinnerAdapter ostanAdapter = new mySpinnerAdapter(getApplicationContext(), DateStrings.ostan);
        spinOstan.setAdapter(ostanAdapter);
        spinOstan.setSelection(G.preferences.getInt("OSTANID", 7));
        spinOstan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // skip the selection fired by the initial setSelection call
                checkspinOstan++;
                // checkspinOstan starts at 0, so the first callback only raises it to 1 and stores
                // nothing; every later callback is a real user choice and is saved.
                if (checkspinOstan > 1) {
                    SharedPreferences.Editor editor = G.preferences.edit();
                    editor.putInt("OSTANID", arg2);
                    // A city index from the old province would point into a different city list,
                    // so the city goes back to the first entry.
                    editor.putInt("CITYID", 0);
                    editor.commit();
                    // Runs after commit because loadCities reads OSTANID and CITYID back from
                    // preferences.
                    loadCities();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        loadCities();


        ImageView imgToolbarBack = (ImageView) findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//close current screen
                overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
            }
        });


        final TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText("انتخاب شهر");

    }

    int checkspinOstan = 0;
    private void loadCities(){
        //load city
        String[] cities = MyDate.getOstanCities(G.preferences.getInt("OSTANID", 7));
        mySpinnerAdapter cityAdapter = new mySpinnerAdapter(getApplicationContext(), cities);
        spinCity.setAdapter(cityAdapter);
        // The default city depends on the province. On a fresh install OSTANID falls back to 7 and
        // CITYID is absent, so city 12 is selected. After any province change, CITYID is stored as
        // 0, so this default no longer applies.
        spinCity.setSelection(G.preferences.getInt("CITYID", (G.preferences.getInt("OSTANID", 7) == 7? 12 : 0)  ));
        spinCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // There is no skip counter here, so a callback from the initial selection also
                // writes the same index back and rebuilds the date.
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putInt("CITYID", arg2);
                editor.commit();

                Calendar c = Calendar.getInstance();
                // Built from the current time with the stored lunar offset and province, so
                // G.myDate reflects the new city straight away.
                G.myDate = new MyDate(c, G.ghamariOffset, G.preferences.getInt("OSTANID", 7), arg2);
                AlarmService.setNoti(ActivitySettingCity.this, G.preferences.getBoolean("SHOW_NOTI_STAT", true), "onRecive");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();//close current screen
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);

    }
    @Override
    public void onStop() {
        super.onStop();
    }
}
