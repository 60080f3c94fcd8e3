/*
 * Counts the rakats and prostrations of a chosen prayer. Input comes from proximity sensor events,
 * or from touches when the device has no proximity sensor or the sensor type setting is 1.
 * onCreate wires the input, then setupViews opens RekatSelectActivity for request 400, and its
 * result sets prayerType; request 500 from the new-prayer button rebuilds the views and restarts
 * the count. Each input event goes through onTapTick and advanceCounter, which move sajdeStep and
 * rakatIndex, update the images and text, and play raw sounds while the mokaber preference is on.
 * The screen stays on over the lock screen, and silence set for auto silent is lifted on stop and
 * on destroy.
 */
package mobi.teldavex.SayAzan.tools;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import azan.ui.DialogActionListener;
import azan.ui.ToggleClickListener;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import sensor.ProximityListener;
import sensor.SensorHub;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;
import fonts.FontLoader;
import util.SensorRegistry;
import app.spinner.PersianTypefaceSpan;

import java.util.ArrayList;
import java.util.Map;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public class RekatShomarActivity extends FontScaleBaseActivity
{	  
	/**
	 * Prostration step within the current rakat: 0 before the first event, then alternating
	 * between 1 and 2.
	 */
	public int       sajdeStep       = 0;
	/**
	 * Current rakat number, 0 until the first tap; it is also the index into rakatImages for
	 * prayers of up to four rakats.
	 */
	public int       rakatIndex      = 0;
	/**
	 * Number of rakats in the chosen prayer, and 0 until the picker answers: 2, 3 or 4, or 11 for
	 * the night prayer sequence.
	 */
	public int       prayerType      = 0;
	public int       darknessLevel   = 0;
	public boolean   silentActive    = false;

	   public static final int NONE   =   0;

	public TextView  sajdeText;
	public ImageView sajdeImage;
	public ImageView rakatImage;
	public ImageView darknessPanel;

    /**
     * Index 0 is the image shown before counting starts and index n shows rakat n, so prayers
     * longer than four rakats can only use indexes 1 and 2.
     */
    public final int[] rakatImages      = {R.drawable.r_allah,  R.drawable.r1, R.drawable.r2, R.drawable.r3, R.drawable.r4};
    public final int[] sajdeImages      = {R.drawable.r_allah,  R.drawable.sj1,   R.drawable.sj2};
    public boolean prayerDone = false;

    /**
     * The callback is also the key of this screen's entry in the shared sensor registry, which
     * lets onDestroy find and unregister its listener.
     */
    public ProximityListener.Callback proximityKey;

	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}	
	

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// The no-title feature is requested before setContentView, as Android requires for window
		// features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.rekat_activity);
		
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);		

        // init sensor
        SensorRegistry registry = SensorHub.registry;
        // The registry's sensor manager is set again on each creation because onDestroy clears it.
        registry.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        registry.samplingRate = SensorManager.SENSOR_DELAY_NORMAL;

        PackageManager pm = getPackageManager();

        SensorManager sm = (SensorManager)getSystemService(SENSOR_SERVICE);
        sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Without a proximity sensor the screen falls back to touch input and shows a warning,
        // unless the skip preference holds "checked".
        if (!pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY)) {

            AlertDialog d = new AlertDialog.Builder(this).create();

            // Init checkbox
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.skip_checkbox, null);
            final CheckBox checkBox = view.findViewById(R.id.skip);

            d.setView(view);
            d.setTitle("تذکر");
            d.setMessage(
                    "دستگاه شما از سنسور مجاورت (Proximity) پشتیبانی نمیکند. "
                    + "برای استفاده از رکعت شمار میتوانید دستگاه را جایی قرار دهید که هنگام سجده بینی شما صفحه رکعت شمار را لمس نماید."
            );
            d.setButton(AlertDialog.BUTTON_POSITIVE, "تایید", new DialogActionListener(checkBox, 3));
            if (Alarmio.prefs.getString("skipMessageZekr", "NOT checked").equals("checked") == false) {
                d.show();

                // The message view exists only after show, so the font is applied once the dialog
                // is on screen.
                TextView tvx = (TextView) d.findViewById(android.R.id.message);
                Typeface face = FontLoader.load(R.font.vazir, Alarmio.appContext);
                tvx.setTypeface(face);
            }
            registerTouchListeners();
        } else {
            // Covering the sensor is a press and uncovering it a release, as with the touch listener.
            proximityKey = new ProximityListener.Callback() {
                @Override
                public void onNear() {
                    onTapTick();
                }

                @Override
                public void onFar() {
                    // With count type 0 the count advances on release; with count type 1 onTapTick
                    // advances on cover instead, so each cover-and-uncover cycle advances once.
                    if (Alarmio.prefs.getInt("REKAT_COUNT_TYPE", 0) == 0) {
                        advanceCounter();
                    }
                }
            };
            ProximityListener listener = new ProximityListener(proximityKey);
            if (!((Map) registry.listeners).containsKey(proximityKey)) {
                ((Map) registry.listeners).put(proximityKey, listener);
                ArrayList<Sensor> sensors = new ArrayList<>();
                // With no sensor manager the list stays empty, allPresent stays true and nothing
                // is registered, but the map entry is still kept.
                if (registry.sensorManager != null) {
                    for (int sensorType : listener.sensorTypes) {
                        sensors.add(((SensorManager) registry.sensorManager).getDefaultSensor(sensorType));
                    }
                }

                // register only when every requested sensor exists
                boolean allPresent = true;
                for (Sensor sensor : sensors) {
                    if (sensor == null) {
                        allPresent = false;
                        break;
                    }
                }
                if (allPresent) {
                    for (Sensor sensor : sensors) {
                        ((SensorManager) registry.sensorManager).registerListener(listener, sensor, registry.samplingRate);
                    }
                }
            }
        }

        // setupViews(true) opens the prayer picker and resets the counters for a fresh count.
        setupViews(true);

	    TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
	    txtToolbarTitle.setText("رکعت شمار(مکبر صوتی)");
	}

    @Override
    protected void onDestroy() {
        SensorRegistry registry = SensorHub.registry;
        // Removing by the callback key returns this screen's listener, if one was registered, so
        // that it can be unregistered from the sensor manager.
        ProximityListener listener = (ProximityListener) ((Map) registry.listeners).remove(proximityKey);
        if (listener != null) {
            SensorManager sensorManager = (SensorManager) registry.sensorManager;
            if (sensorManager != null) {
                sensorManager.unregisterListener(listener);
            }
        }
        registry.sensorManager = null;
        // These clear the window flags that setupViews added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // The ringer is restored only when auto silent is set and ringer changes are still
        // allowed.
        if (Alarmio.prefs.getBoolean("REKAT_AUTO_SILENT", false)) {
            if (NotificationHelper.canChangeRingerMode()) {
                NotificationHelper.setRingerSilent(false);
                PersianTypefaceSpan.showShortToast("حالت سکوت غیرفعال شد");
            }
        }

        super.onDestroy();
    }

    @Override
	public void onStop() 
	{     
	    // Leaving the screen also lifts silent mode, so the device is not left silent while the
	    // counter is in the background.
	    if (Alarmio.prefs.getBoolean("REKAT_AUTO_SILENT", false)) {

	        if (NotificationHelper.canChangeRingerMode()) {

	            NotificationHelper.setRingerSilent(false);
	            PersianTypefaceSpan.showShortToast("حالت سکوت غیرفعال شد");
	        }
	    }	    
	    super.onStop();
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// Request 400 is the picker opened by setupViews(true); backing out of it without a choice
		// closes the counter.
		if (requestCode == 400) {
			if (resultCode == RESULT_OK) {
	            TextView txtNamaz = (TextView) findViewById(R.id.txtNamaz);
		        Bundle bundle = intent.getExtras();
               int selected = bundle.getInt("SELECTED");          	

               // The card index maps to a rakat count: 0 gives 2; 1, 2 and 4 give 4; 3 gives 3;
               // and 5 gives 11 for the night prayer sequence.
               switch (selected) {
		              case 0: { 
		            	  prayerType = 2; 
		            	  txtNamaz.setText("نماز صبح");
		            	  break;
		            	  }
		              case 1: { 
		            	  prayerType = 4; 
		            	  txtNamaz.setText("نماز ظهر");
		            	  break;
		            	  }
		              case 2: { 
		            	  prayerType = 4; 
		            	  txtNamaz.setText("نماز عصر");
		            	  break;
		            	  }
		              case 3: { 
		            	  prayerType = 3; 
		            	  txtNamaz.setText("نماز مغرب");
		            	  break;
		            	  }
		              case 4: { 
		            	  prayerType = 4;
		            	  txtNamaz.setText("نماز عشا");
		            	  break;
		            	  }
		              case 5: { 
		            	  prayerType = 11;
		            	  txtNamaz.setText("نماز شب");
		            	  break;
		              }
	               }
	            } else {
	        		finish();
				}
		}
		else if (requestCode == 500) {

            // Request 500 rebuilds views and listeners without reopening the picker. A prayer
            // picked with "new prayer" starts the count again for that prayer.
            setupViews(false);
            // resetCounters must run before the recursive call because it sets prayerType back to
            // 0, and reversing the two would erase the new choice. A canceled request 500 keeps
            // the current count, unlike request 400.
            if (resultCode == RESULT_OK) {
                resetCounters();
                onActivityResult(400, resultCode, intent);
            }
		}
	}
	
	@Override
    public void onBackPressed() {
	    super.onBackPressed();
	    finish();
		overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

	public final void setupViews(boolean showPopup) {
        // Set mokaber volume
        AudioManager audioManager = (AudioManager) Alarmio.appContext.getSystemService(Context.AUDIO_SERVICE);
        // The music stream is set to the saved mokaber level; with a stream maximum of 15 the
        // default is 15 * 3 / 4 = 11.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Alarmio.prefs.getInt("VOL_LEVEL_MOKABER", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3 / 4), 0);

        // Show popup
        if (showPopup) {
            // The picker result arrives later in onActivityResult with request 400, after the rest
            // of setupViews has run.
            Intent intent = new Intent(RekatShomarActivity.this, RekatSelectActivity.class);
            intent.putExtra("DEFAULT", 1);
            startActivityForResult(intent, 400);
            overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
        }

        // Keep screen on, also over the lock screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );

		// These views must be looked up before resetCounters, which uses sajdeText, rakatImage and
		// sajdeImage.
		rakatImage		=   findViewById(R.id.imgRakat);
        darknessPanel   =   findViewById(R.id.panDarkness);
		sajdeImage		=   findViewById(R.id.imgSajde);
		sajdeText		=   findViewById(R.id.txtSajde);

        // Set darkness
        darknessLevel = Alarmio.prefs.getInt("DARKNESS", 0);
        // getDarknessColor maps levels 0 to 4 to increasingly opaque black overlays; level 2, for
        // example, gives alpha 0x88.
        darknessPanel.setBackgroundColor(Color.parseColor(getDarknessColor(darknessLevel)));

        // Clear cached values
        if (showPopup) {
            // Only a fresh start clears the count here; a rebuild for request 500 leaves it alone
            // until a prayer is picked.
            resetCounters();
        }

		AppCompatButton btnNewPray = (AppCompatButton) findViewById(R.id.btnNewPray);

        btnNewPray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent intent = new Intent(RekatShomarActivity.this, RekatSelectActivity.class);
            intent.putExtra("DEFAULT", -1);
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
            }
        });


        // If auto silent is set but ringer changes are not allowed, checkNotificationPolicy is
        // called and the preference is turned off. setRingerSilent(true) is reached only when the
        // change is allowed.
        if(Alarmio.prefs.getBoolean("REKAT_AUTO_SILENT", false))
        {
            if (!NotificationHelper.canChangeRingerMode()) {

                NotificationHelper.checkNotificationPolicy(this);

                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putBoolean("REKAT_AUTO_SILENT",  false);
                editor.apply();
                PersianTypefaceSpan.showLongToast("دسترسی برای تغییر تنظیمات صوتی دستگاه داده نشده است، باید ابتدا مجوز را تایید نمایید.");
            }
            else {
                NotificationHelper.setRingerSilent(true);
                PersianTypefaceSpan.showShortToast("حالت سکوت فعال شد");
            }
        }

        // Sensor type 1 adds the touch listeners even when a proximity listener was registered in
        // onCreate, so both inputs can drive the count.
        if (Alarmio.prefs.getInt("REKAT_SENSOR_TYPE", 0) == 1) {
            registerTouchListeners();
        }

        // setup mokaber button
        ImageView imgToolbarMokaber = findViewById(R.id.imgToolbarMokaber);
        // The mokaber toggle is hidden when auto silent is on or any count type other than 0 is set.
        imgToolbarMokaber.setVisibility(
                (
                    Alarmio.prefs.getBoolean("REKAT_AUTO_SILENT", false)
                    || Alarmio.prefs.getInt("REKAT_COUNT_TYPE", 0) != 0
                )
                    ? View.GONE
                    : View.VISIBLE
        );
        imgToolbarMokaber.setImageResource(
                Alarmio.prefs.getBoolean("REKAT_MOKABER", true) ? R.drawable.mic_on : R.drawable.mic_off
        );
        imgToolbarMokaber.setOnClickListener(new ToggleClickListener(imgToolbarMokaber, 1));

        // setup silent button
        ImageView imgToolbarSilent = findViewById(R.id.imgToolbarSilent);
        imgToolbarSilent.setImageResource(
                Alarmio.prefs.getBoolean("REKAT_AUTO_SILENT", false) ? R.drawable.dnd_on : R.drawable.dnd_off
        );
        imgToolbarSilent.setVisibility(View.GONE);
        imgToolbarSilent.setOnClickListener(new ToggleClickListener(imgToolbarSilent, 2));

        // setup darkness button
        ImageView imgToolbarDarkness = findViewById(R.id.imgToolbarDarkness);
        imgToolbarDarkness.setVisibility(View.VISIBLE);
        imgToolbarDarkness.setOnClickListener(new RekatShomarClickListener(this, 1));

        // setup help button
        ImageView imgToolbarHelp = findViewById(R.id.imgToolbarHelp);
        imgToolbarHelp.setVisibility(View.VISIBLE);
        imgToolbarHelp.setOnClickListener(new RekatShomarClickListener(this, 2));

        // setup setting button
        ImageView imgToolbarSetting = findViewById(R.id.imgToolbarSetting);
        imgToolbarSetting.setVisibility(View.VISIBLE);
        imgToolbarSetting.setOnClickListener(new RekatShomarClickListener(this, 3));

    }

    public final void registerTouchListeners() {
        // The device area and the text area both forward touches to RekatShomarTouchListener, told
        // apart by 0 and 1.
        findViewById(R.id.rekat_device).setOnTouchListener(new RekatShomarTouchListener(this, 0));
        findViewById(R.id.rekat_text).setOnTouchListener(new RekatShomarTouchListener(this, 1));
    }
	
	public final void resetCounters() {
        // Counting restarts at rakat 0, step 0, and prayerType is cleared, so a request 400 result
        // must supply the prayer before taps move the count.
        sajdeStep       =   0;
        rakatIndex      =   0;
        prayerType      =   0;
        sajdeText.setVisibility(View.INVISIBLE);
        rakatImage.setImageResource(rakatImages[rakatIndex]);
        sajdeImage.setImageResource(sajdeImages[sajdeStep]);
        sajdeImage.setVisibility(View.VISIBLE);
        prayerDone = false;
        silentActive = false;
    }

	public final void advanceCounter() {
        // Nothing advances until onTapTick has moved rakatIndex to 1, and that needs a chosen
        // prayer.
        if (rakatIndex <= 0) {
            return;
        }
        // At the last rakat's second prostration, the first extra call shows the closing image,
        // hides the prostration image and may play allah_enallah. Later calls only show a long
        // toast, and the prostration image's visibility marks which case applies.
        if (rakatIndex == prayerType && sajdeStep == 2) {
            if (sajdeImage.getVisibility() == View.VISIBLE) {
            	rakatImage.setImageResource(R.drawable.r_alhamdl);
            	sajdeImage.setVisibility(View.GONE);
            	if (Alarmio.prefs.getBoolean("REKAT_MOKABER",  true))
            	{
                	playRaw("allah_enallah");
               }


            } else {
            PersianTypefaceSpan.showLongToast("پایان نماز");
            }
            return;
        }
    	// Each rakat has two steps. For a two-rakat prayer, successive calls give the (rakat,
    	// step) pairs (1,1), (1,2), (2,1) and (2,2), and the next call reaches the closing branch
    	// above.
    	sajdeStep++;
    	if (sajdeStep == 3) {
           rakatIndex++;
           sajdeStep = 1;
    	}

        String textPlaying;
        // The 11-rakat night sequence is shown in pairs, so the text uses position 1 or 2 within
        // the pair; rakat 5, for example, shows as the first rakat of the third pair.
        if (prayerType == 11) { // dedicated namaz shab
            TextView txtNamaz = findViewById(R.id.txtNamaz);
            switch (rakatIndex) {
                case 1: case 2:  txtNamaz.setText("نماز شب ـ اول"); break;
                case 3: case 4:  txtNamaz.setText("نماز شب ـ دوم"); break;
                case 5: case 6:  txtNamaz.setText("نماز شب ـ سوم"); break;
                case 7: case 8:  txtNamaz.setText("نماز شب ـ چهارم"); break;
                case 9: case 10: txtNamaz.setText("نماز شفع"); break;
                case 11: txtNamaz.setText("نماز وتر"); break;
                default: txtNamaz.setText("نماز شب"); break;
            }

            sajdeText.setText(" رکعت " + getOrdinalName(rakatIndex % 2 == 0 ? 2 : 1) + " ـ سجده " + getOrdinalName(sajdeStep));
        }
        else {
            sajdeText.setText(" رکعت " + getOrdinalName(rakatIndex) + " ـ سجده " + getOrdinalName(sajdeStep));
        }
        sajdeText.setVisibility(View.VISIBLE);

        // Prayers of more than four rakats reuse images 1 and 2 by parity, because rakatImages
        // only reaches index 4.
        if (prayerType <= 4) {
        rakatImage.setImageResource(rakatImages[rakatIndex]);
        } else {
            rakatImage.setImageResource(rakatImages[rakatIndex % 2 == 0 ? 2 : 1]);
        }

        sajdeImage.setImageResource(sajdeImages[sajdeStep]);
        // The first prostration plays allah. The second plays allah_alhamd after even rakats,
        // after the third rakat of a three-rakat prayer and after rakat 11 of the night sequence,
        // and allah_behol otherwise.
        if (sajdeStep == 2) {
            textPlaying = (rakatIndex % 2 == 0
                            || (rakatIndex == 3 && prayerType == 3)
                            || (rakatIndex == 11 && prayerType == 11)
                          ) ? "allah_alhamd" : "allah_behol";
                       }
        else
            textPlaying = "allah";

        if (Alarmio.prefs.getBoolean("REKAT_MOKABER",  true)) {
                		    playRaw(textPlaying);
        	   }
    }


    public final void onTapTick() {

        // The first tick after a prayer is chosen starts rakat 1; while prayerType is still 0 the
        // count stays at rakat 0.
        if (rakatIndex == 0 && prayerType != 0) {
            rakatIndex = 1;
            sajdeStep = 0;
        }

        // The tick is skipped only at the last rakat's second prostration, where advanceCounter
        // handles the end of the prayer instead.
        if ((rakatIndex != prayerType) || (sajdeStep != 2)) {
            playRaw("tick");
        }

        // Count type 1 advances on the press itself; count type 0 leaves advancing to onFar.
        if (Alarmio.prefs.getInt("REKAT_COUNT_TYPE", 0) == 1) {
            advanceCounter();
        }
    }

    private static void playRaw(String name) {
        // The sound is looked up by name among the raw resources of the app package, and each
        // player releases itself when playback completes, so callers keep no reference to it.
        MediaPlayer player = MediaPlayer.create(Alarmio.appContext, Alarmio.appContext.getResources().getIdentifier(name, "raw", Alarmio.appContext.getPackageName()));
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    /**
     * Returns an ARGB string whose alpha rises with the level, from fully transparent at 0 to 0xEE
     * at 4.
     */
    public static String getDarknessColor(int level) {
        switch (level) {
            case 0: return "#00000000";
            case 1: return "#44000000";
            case 2: return "#88000000";
            case 3: return "#CC000000";
            case 4: return "#EE000000";

            default:
                return "";
        }
    }
    
    /**
     * Only the values 1 to 4 have ordinal names.
     */
    public static String getOrdinalName(int intValue) {
        switch (intValue) {
            case 1: return "اول";
            case 2: return "دوم";
            case 3: return "سوم";
            case 4: return "چهارم";

            default:
                return "";
        }
    }
}
