/*
 * Lets the user choose the location used for prayer times and keeps a list of favorite places. The
 * location is either a city picked through province and city spinners or coordinates typed in or
 * fetched from the device. The spinners, inputs and favorites are filled from keys in
 * Alarmio.prefs such as OSTANID, CITYID, LAT, LONG, TIME_ZONE and the indexed FAV_ keys. When
 * location permission is granted, onRequestPermissionsResult calls fetchLocation, which fills the
 * coordinate fields from a callback. addFavorite builds an entry from the saved preferences,
 * rejects duplicate names and persists the whole list through saveFavorites, in the layout
 * onCreate reads back.
 */
package mobi.teldavex.SayAzan.azan;

import androidx.core.app.ActivityCompat;

import app.async.AlertDialogBuilder;
import app.spinner.DecimalInputFilter;
import app.spinner.PersianTypefaceSpan;
import app.spinner.SpinnerAdapter;
import app.spinner.SpinnerOpenListener;
import app.ui2.ActionClickListener2;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;


import azan.ui.FavoriteCity;
import azan.ui.ItemAdapter;
import azan.ui.LocationClickListener;
import azan.ui.LocationSpinnerListener;
import azan.ui.LocationTextWatcher;
import azan.ui.LocationDialogListener;
import azan.ui.StringArrayProvider;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.media.session.f_2;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.PrayerDay;

import cities.CityData;

import app.azan.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

import com.google.android.material.snackbar.Snackbar;

/**
 * Every setup step reads Alarmio.prefs directly, so that static preferences object must be ready
 * before onCreate runs.
 */
public class SettingLocationActivity extends FontScaleBaseActivity {

    public AppCompatSpinner locationTypeSpinner, citySpinner, provinceSpinner, timeZoneSpinner;
    public EditText latitudeInput, longitudeInput, cityNameInput;
    public ProgressDialog progressDialog;
    public static final int DEFAULT_INDEX = 0;
    public RecyclerView favoritesList;
    /**
     * The same list object is handed to favoritesAdapter in onCreate, and addFavorite appends to
     * it and then notifies the adapter.
     */
    public ArrayList<FavoriteCity> favorites;
    public int selectedCount = 0;
    public ItemAdapter favoritesAdapter;
    public FloatingActionButton addButton;

    /**
     * Fills the city spinner with the cities of the province stored under OSTANID, falling back to
     * index 7 when none is stored. It then restores the saved city choice.
     */
    public static void initCitySpinner(final SettingLocationActivity activity) {
        String[] cityNames = PrayerDay.getCityNames(Alarmio.prefs.getInt("OSTANID", 7));
        SpinnerAdapter adapter = new SpinnerAdapter(activity, cityNames);
        activity.citySpinner.setAdapter(adapter);

        StringArrayProvider strProvider = new StringArrayProvider(cityNames, 0);
        activity.citySpinner.setOnTouchListener(new SpinnerOpenListener(activity, activity.citySpinner, strProvider));

        // Set default city for the province
        int defaultCity = CityData.defaultCityIds[Alarmio.prefs.getInt("OSTANID", 7)];
        int mCity = Alarmio.prefs.getInt("CITYID", defaultCity);

        // A saved index past the end of the current province's list falls back to the first city.
        // For example, CITYID 9 with a five-city province selects index 0.
        activity.citySpinner.setSelection(mCity < cityNames.length ? mCity : 0);
        activity.citySpinner.setOnItemSelectedListener(new LocationSpinnerListener(activity, 4));
    }

    /**
     * Matches an offset string against the TIME_ZONE array by moving a leading sign to the end.
     * For example, "+3.5" becomes "3.5+" before the prefix search.
     */
    public static void selectTimeZone(SettingLocationActivity activity, String timeZone) {
        Spinner spinTimeZone = (Spinner) activity.findViewById(R.id.spinTimeZone);
        String[] timeZones = activity.getResources().getStringArray(R.array.TIME_ZONE);

        // علامت ابتدای منطقه زمانی به انتهای آن منتقل می‌شود
        if (timeZone.startsWith("+") || timeZone.startsWith("-")) {
            timeZone = timeZone.substring(1) + timeZone.charAt(0);
        }

        // The first entry that starts with the rewritten string wins. If no entry matches, the
        // spinner keeps its current selection.
        for (int i = 0; i < timeZones.length; i++) {
            if (timeZones[i].startsWith(timeZone)) {
                spinTimeZone.setSelection(i);
                break;
            }
        }
    }


    /**
     * Blocks the screen with a non-cancelable progress dialog until AppUtils.updateLocation
     * reports back through the callback below.
     */
    public final void fetchLocation() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("در حال دریافت موقعیت...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // درخواست موقعیت؛ نتیجه در شنونده اعمال می‌شود
        AppUtils.updateLocation(this, new azan.ui.LocationCallback() {
            @Override
            public void setLocation(android.location.Location location, String city, String timezone) {
                // Locale.ENGLISH keeps ASCII digits and a dot separator whatever the device
                // locale, with three decimals. For example, 35.68921 is shown as "35.689".
                latitudeInput.setText(String.format(Locale.ENGLISH, "%.3f", location.getLatitude()));
                longitudeInput.setText(String.format(Locale.ENGLISH, "%.3f", location.getLongitude()));
                cityNameInput.setText(city);
                // The full-precision values are saved as floats in the preferences, not the
                // three-decimal text shown in the fields.
                Alarmio.prefs.edit().putFloat("LAT", (float) location.getLatitude())
                        .putFloat("LONG", (float) location.getLongitude()).putString("CITY_NAME", city).apply();
                // An empty timezone leaves the time zone spinner as it is.
                if (!timezone.isEmpty()) {
                    selectTimeZone(SettingLocationActivity.this, timezone);
                }
                progressDialog.dismiss();
            }

            @Override
            public void showMessage(String message) {
                new app.concurrent.DispatchTask(SettingLocationActivity.this, 16, message).run();
            }
        });
    }




    @Override
    public void onBackPressed() {
        // The name is checked without trimming, so a name made only of spaces lets the user leave
        // here, though addFavorite rejects it.
        if (cityNameInput.getText().toString().equals("")) {
            PersianTypefaceSpan.showLongToast("اسم منطقه مورد نظر را وارد نمایید");
        } else {
            super.onBackPressed();
            finish();
            // The slide animation is applied right after finish so it replaces the default exit
            // transition.
            overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_setting_main);

        // These three panels start hidden when the screen is built.
        findViewById(R.id.panCity).setVisibility(View.GONE);
        findViewById(R.id.panGPS).setVisibility(View.GONE);
        findViewById(R.id.txtGPSHint).setVisibility(View.GONE);

        // اجرای مهاجرت اطلاعات
        NotificationHelper.migrateLocationType();

        // ۲. راه‌اندازی لیست و آداپتر
        favoritesList = (RecyclerView) findViewById(R.id.recyclerView);

        // ۳. راه‌اندازی دکمه افزودن
        addButton = (FloatingActionButton) findViewById(R.id.fabAdd);
        addButton.setOnClickListener(new LocationClickListener(this, 0));

        // Favorites are stored as a count plus one set of keys per index from 0 to count minus 1.
        int count = Alarmio.prefs.getInt("buttonCount", 0);
        ArrayList<FavoriteCity> loadedList = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            String name = Alarmio.prefs.getString("FAV_CITY" + i, "");
            float lat = Alarmio.prefs.getFloat("FAV_LAT" + i, 0.0f);
            float lon = Alarmio.prefs.getFloat("FAV_LONG" + i, 0.0f);
            int tz = Alarmio.prefs.getInt("FAV_TIME_ZONE" + i, 0);
            // بازیابی تمام اطلاعات
            int ostanId = Alarmio.prefs.getInt("FAV_OSTANID" + i, -1);
            int cityId = Alarmio.prefs.getInt("FAV_CITYID" + i, -1);

            // بازیابی نوع مکان (مهم برای مهاجرت و آپدیت)
            int type = Alarmio.prefs.getInt("FAV_TYPE" + i, 1); // پیش‌فرض ۱

            // Indices with an empty name are skipped, so the loaded list can be shorter than
            // buttonCount.
            if (!name.isEmpty()) {
                loadedList.add(new FavoriteCity(name, lat, lon, tz, ostanId, cityId, type));
            }
        }
        favorites = loadedList;

        favoritesAdapter = new ItemAdapter(this, favorites, 0);
        favoritesList.setAdapter(favoritesAdapter);
        // Orientation 0 is horizontal, and reverseLayout true lays items out from the end.
        androidx.recyclerview.widget.LinearLayoutManager layoutManager = new androidx.recyclerview.widget.LinearLayoutManager(this, 0, true);
        favoritesList.setLayoutManager(layoutManager);

        latitudeInput = (EditText) findViewById(R.id.edtLat);
        // The latitude and longitude fields share this one filter array.
        InputFilter[] filterArray = {new DecimalInputFilter()};
        latitudeInput.setFilters(filterArray);
        latitudeInput.addTextChangedListener(new LocationTextWatcher(this, 0));

        longitudeInput = (EditText) findViewById(R.id.edtLong);
        longitudeInput.setFilters(filterArray);
        longitudeInput.addTextChangedListener(new LocationTextWatcher(this, 1));

        cityNameInput = (EditText) findViewById(R.id.edtCityName);
        cityNameInput.addTextChangedListener(new LocationTextWatcher(this, 2));

        findViewById(R.id.btnGetLocation).setOnClickListener(new LocationClickListener(this, 1));
        findViewById(R.id.btnShowMap).setOnClickListener(new LocationClickListener(this, 2));

        citySpinner = (AppCompatSpinner)findViewById(R.id.spinCity);

        provinceSpinner = (AppCompatSpinner)findViewById(R.id.spinOstan);
        SpinnerAdapter adapter = new SpinnerAdapter(SettingLocationActivity.this, CityData.provinces);
        provinceSpinner.setAdapter(adapter);
        provinceSpinner.setOnTouchListener(new SpinnerOpenListener(this, provinceSpinner, new StringArrayProvider(CityData.provinces, 0)));
        // OSTANID is used directly as a position in CityData.provinces, and the same index picks
        // defaultCityIds and city names elsewhere.
        provinceSpinner.setSelection(Alarmio.prefs.getInt("OSTANID", 7));
        provinceSpinner.setOnItemSelectedListener(new LocationSpinnerListener(this, 0));

        final AppCompatSpinner spinLocationUpdateInterval = (AppCompatSpinner)findViewById(R.id.spinLocationUpdateInterval);
        spinLocationUpdateInterval.setSelection(Alarmio.prefs.getInt("LOCATION_UPDATE_INTERVAL", 2));
        spinLocationUpdateInterval.setOnItemSelectedListener(new LocationSpinnerListener(this, 1));

        locationTypeSpinner = (AppCompatSpinner)findViewById(R.id.spinLocationType);
        locationTypeSpinner.setSelection(Alarmio.prefs.getInt("LOCATION_TYPE", 0));
        locationTypeSpinner.setOnItemSelectedListener(new LocationSpinnerListener(this, 2));

        timeZoneSpinner = (AppCompatSpinner)findViewById(R.id.spinTimeZone);
        // A missing TIME_ZONE preference selects position 17, the same default addFavorite uses.
        timeZoneSpinner.setSelection(Alarmio.prefs.getInt("TIME_ZONE", 17));
        timeZoneSpinner.setOnItemSelectedListener(new LocationSpinnerListener(this, 3));

        //region Toolbar Control

        ImageView imgToolbarBack = (ImageView)findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setVisibility(View.VISIBLE);
        imgToolbarBack.setOnClickListener(new LocationClickListener(this, 3)); // Toolbar Back Click

        ImageView imgToolbarSetting = (ImageView)findViewById(R.id.imgToolbarSetting);
        imgToolbarSetting.setVisibility(View.GONE);

        final TextView txtToolbarTitle = (TextView)findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText("تنظیمات مکان (انتخاب موقعیت)");
        //endregion

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for any other request code are left to the superclass call above.
        if (requestCode == 99) { // کد درخواست دسترسی موقعیت
            // An empty grantResults array, which the platform can deliver when the request is
            // interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // اگر کاربر اجازه داد، موقعیت را دریافت کن
                fetchLocation();

                android.view.View rootView = findViewById(android.R.id.content);
                // -1 is Snackbar.LENGTH_SHORT.
                Snackbar.make(rootView, "دسترسی موقعیت فعال شد", -1).show();

            } else {
                // حالت وقتی کاربر اجازه را رد کرده است

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // کاربر هنوز فقط "رد" کرده
                    AlertDialogBuilder builder = new AlertDialogBuilder(this)
                            .setTitle("نیاز به دسترسی موقعیت");
                    builder.params.message = "برای محاسبه دقیق اوقات شرعی، دسترسی به موقعیت مکانی لازم است.";
                    builder.setPositiveButtonText("تلاش مجدد", new LocationDialogListener(this, 0));
                    builder.setNegativeButtonText("انصراف", null);
                    builder.show2();
                } else {
                    // کاربر "دیگر نپرس" را زده
                    AlertDialogBuilder builder = new AlertDialogBuilder(this)
                            .setTitle("فعال\u200cسازی از تنظیمات");
                    builder.params.message = "دسترسی موقعیت غیرفعال است. برای استفاده از دریافت خودکار موقعیت، آن را از بخش تنظیمات فعال کنید.";
                    builder.setPositiveButtonText("رفتن به تنظیمات", new LocationDialogListener(this, 1));
                    builder.setNegativeButtonText("انصراف", null);
                    builder.show2();
                }
            }
        }
    }

    /**
     * Adds the current location to the favorites. The typed name only serves as a required-field
     * check, because the stored entry takes its name from the preferences or from the city list.
     */
    public final void addFavorite() {
        String newCityName = cityNameInput.getText().toString().trim();
        if (newCityName.equals("")) {
            PersianTypefaceSpan.showLongToast("اسم منطقه مورد نظر را وارد نمایید");
            return;
        }

        // ۱. نوع مکان انتخاب‌شده (۰: انتخاب از فهرست شهرستان‌ها)
        int locationType = Alarmio.prefs.getInt("LOCATION_TYPE", 0);

        FavoriteCity newEntry;

        String name = Alarmio.prefs.getString("CITY_NAME", "تهران");
        float lat = Alarmio.prefs.getFloat("LAT", 35.7f);
        float lon = Alarmio.prefs.getFloat("LONG", 51.42f);
        int tz = Alarmio.prefs.getInt("TIME_ZONE", 17);

        if (locationType == 0) { // تب شهرستان‌ها

            int ostanId = Alarmio.prefs.getInt("OSTANID", 7);
            int cityId = Alarmio.prefs.getInt("CITYID", CityData.defaultCityIds[ostanId]);

            // findCityIndex maps the province and city names to a row of CityData.cityRows. In
            // that row, column 2 is used as latitude, column 1 as longitude and column 4 as the
            // time zone.
            int index = PrayerDay.findCityIndex(CityData.provinces[ostanId], PrayerDay.getCityNames(ostanId)[cityId]);
            // Formatting to three decimals and parsing back rounds the value. For example,
            // "35.6892" becomes "35.689" and then 35.689f.
            float fLat = Float.parseFloat(String.format(Locale.ENGLISH, "%.3f", Float.valueOf(CityData.cityRows[index][2])));
            float fLon = Float.parseFloat(String.format(Locale.ENGLISH, "%.3f", Float.valueOf(CityData.cityRows[index][1])));
            int fTz = Integer.valueOf(CityData.cityRows[index][4]);


            // City-list entries keep their province and city ids and are tagged with type 0.
            newEntry = new FavoriteCity(
                    PrayerDay.getCityNames(ostanId)[cityId],
                    fLat,
                    fLon,
                    fTz,
                    ostanId,
                    cityId,
                    0
            );
        } else { // تب مختصات
            // Each key is read again with the value read above as its default, so both reads give
            // the same stored value.
            newEntry = new FavoriteCity(
                    Alarmio.prefs.getString("CITY_NAME", name),
                    Alarmio.prefs.getFloat("LAT", lat),
                    Alarmio.prefs.getFloat("LONG", lon),
                    Alarmio.prefs.getInt("TIME_ZONE", tz),
                    -1, // ostanId
                    -1, // cityId
                    locationType
            );
        }

        // ۲. بررسی تکراری نبودن (بر اساس نام)
        boolean exists = false;
        // Duplicates are found by exact, case-sensitive name equality, so two places with the same
        // name but different coordinates cannot both be kept.
        for (FavoriteCity fav : favorites) {
            if (fav.name.equals(newEntry.name)) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            favorites.add(newEntry);
            // The whole list is rewritten on each add, not just the new entry.
            saveFavorites(favorites);

            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                            newEntry.name + " به فهرست مکانهای برگزیده اضافه شد. برای حذف، دکمه آن را لمس طولانی نمایید.",
                            -2);
            snackbar.setAction("باشه", new ActionClickListener2(1));
            snackbar.show();
            favoritesAdapter.notifyDataSetChanged(); // به‌روزرسانی آداپتر

            // ۳. اسکرول به آخرین آیتم لیست
            favoritesList.smoothScrollToPosition(favoritesAdapter.getItemCount() - 1);
        } else {
            PersianTypefaceSpan.showLongToast("این محل در فهرست برگزیده موجود است!");
        }
    }

    /**
     * Writes the list in the indexed layout that onCreate reads.
     */
    public final void saveFavorites(List<FavoriteCity> list) {
        SharedPreferences.Editor editor = Alarmio.prefs.edit();
        // Keys at indices at or above the new size are not removed. They are ignored on load
        // because the loop in onCreate stops at buttonCount.
        editor.putInt("buttonCount", list.size());

        for (int i = 0; i < list.size(); i++) {
            FavoriteCity city = list.get(i);
            // The name key is built by f_2.a, while onCreate reads the name as "FAV_CITY" plus the
            // index.
            editor.putString(f_2.a("FAV_CITY", i), city.name);
            editor.putFloat("FAV_LAT" + i, city.lat);
            editor.putFloat("FAV_LONG" + i, city.lng);
            editor.putInt("FAV_TIME_ZONE" + i, city.tz);
            editor.putInt("FAV_OSTANID"+i, city.ostanId);
            editor.putInt("FAV_CITYID"+i, city.cityId);
            editor.putInt("FAV_TYPE"+i, city.type);
        }
        editor.apply(); // استفاده از apply برای اجرا در پس‌زمینه بدون قفل کردن UI
    }


}
