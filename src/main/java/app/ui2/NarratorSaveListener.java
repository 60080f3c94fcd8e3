package app.ui2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.travijuu.numberpicker.library.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;

import app.spinner.LabeledValue;
import app.spinner.PersianTypefaceSpan;
import de.PersianDate;
import de.PrayerDay;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.SettingsNarratorActivity;
import playback.AlarmScheduler;

/**
 * Plays a sample of narrator sounds. Each key starts with getNarratorPath of NARRATOR_MAIN
 * (default 0), and keys are queued in spoken order. With the card visible, spinner position 0 adds no
 * entry, and position n plays "e(n-1)". Hour 0 adds "_" to that key and drops "_ta". The minute is
 * spoken alone when it is 0; otherwise hour+"_" is followed by minute+"m". Separators x1 and x2
 * are added only when an earlier calendar date was already queued. With the card hidden, the
 * sample uses the current minute and plays "e2" when narratorEnabled is false.
 */
public final class NarratorSaveListener implements View.OnClickListener {
    public final SettingsNarratorActivity activity; public final CardView cardView; public final CheckBox firstCheckBox; public final CheckBox secondCheckBox; public final NumberPicker hourPicker; public final NumberPicker minutePicker; public final Spinner narratorSpinner; public final TextView timeText;
    /**
     * timeText must read "hour:minute", or parsing throws. The pickers lose focus before getValue
     * so that typed values are committed. A toast appears whenever audio is not loaded.
     */
    public NarratorSaveListener(SettingsNarratorActivity a, CardView c, CheckBox f, CheckBox s, NumberPicker h, NumberPicker m, Spinner n, TextView t){activity=a;cardView=c;firstCheckBox=f;secondCheckBox=s;hourPicker=h;minutePicker=m;narratorSpinner=n;timeText=t;}
    // builds the sequence of narrator sounds for the chosen options and plays it as a sample
    @Override public void onClick(View v){ SettingsNarratorActivity a=activity; ArrayList<LabeledValue> items=new ArrayList<>(); if(cardView.getVisibility()==View.VISIBLE){ boolean first=firstCheckBox.isChecked(); boolean second=secondCheckBox.isChecked(); boolean shamsi=a.shamsiCheckBox.isChecked(); boolean ghamari=a.ghamariCheckBox.isChecked(); boolean miladi=a.miladiCheckBox.isChecked(); hourPicker.clearFocus(); minutePicker.clearFocus(); a.minutePicker.clearFocus(); int hour=hourPicker.getValue(); int narratorType=Alarmio.prefs.getInt("NARRATOR_MAIN",0); String voice=NotificationHelper.getNarratorPath(narratorType); int selectedHour=narratorSpinner.getSelectedItemPosition(); if(selectedHour>0){ selectedHour--; if(a.taSwitch.isChecked() && hour!=0) items.add(new LabeledValue(voice+"_ta",-1)); items.add(new LabeledValue(voice+"e"+selectedHour+(hour==0?"_":""),-1)); items.add(new LabeledValue(voice+hour+"m",-1)); } String[] timeParts=timeText.getText().toString().split(":"); int chosenHour=Integer.parseInt(timeParts[0]); int chosenMinute=Integer.parseInt(timeParts[1]); Calendar selectedDate=PersianDate.toCalendar(PersianDate.parse(a.dateText.getTag().toString())); selectedDate.set(Calendar.HOUR_OF_DAY,chosenHour); selectedDate.set(Calendar.MINUTE,chosenMinute); int minute=selectedDate.get(Calendar.MINUTE); int hourValue=selectedDate.get(Calendar.HOUR_OF_DAY); PrayerDay pd=new PrayerDay(selectedDate,NotificationHelper.spareCounter,0.0f,0.0f,0.0); if(first) items.add(new LabeledValue(voice+"a"+pd.getTimeOfDayIndex(),-1)); if(second){ if(minute==0) items.add(new LabeledValue(voice+hourValue,-1)); else { items.add(new LabeledValue(voice+hourValue+"_",-1)); items.add(new LabeledValue(voice+minute+"m",-1)); } } if(shamsi||ghamari||miladi){ items.add(new LabeledValue(voice+"x0",-1)); items.add(new LabeledValue(voice+"w"+pd.weekday,-1)); if(shamsi){ items.add(new LabeledValue(voice+"d"+pd.persianDay,-1)); items.add(new LabeledValue(voice+"s"+pd.persianMonth,-1)); } if(miladi){ if(shamsi) items.add(new LabeledValue(voice+"x1",-1)); items.add(new LabeledValue(voice+"d"+pd.gregorianDay,-1)); items.add(new LabeledValue(voice+"j"+pd.gregorianMonth,-1)); } if(ghamari){ if(shamsi||miladi) items.add(new LabeledValue(voice+"x2",-1)); items.add(new LabeledValue(voice+"d"+pd.lunarDay,-1)); items.add(new LabeledValue(voice+"q"+pd.lunarMonth,-1)); } } AlarmScheduler ps=new AlarmScheduler(items,-1); ps.start(); if(!Alarmio.audioLoaded) PersianTypefaceSpan.showShortToast("نمونه صدای گوینده تست"); } else { int narratorType=Alarmio.prefs.getInt("NARRATOR_MAIN",0); String voice=NotificationHelper.getNarratorPath(narratorType); int minute=Calendar.getInstance().get(Calendar.MINUTE); if(a.taSwitch.isChecked()) items.add(new LabeledValue(voice+"_ta",-1)); if(a.narratorEnabled) items.add(new LabeledValue(voice+"e"+Alarmio.calendar.getPrayerIndex(false),-1)); else items.add(new LabeledValue(voice+"e2",-1)); items.add(new LabeledValue(voice+minute+"m",-1)); AlarmScheduler ps=new AlarmScheduler(items,-1); ps.start(); if(!Alarmio.audioLoaded) PersianTypefaceSpan.showShortToast("نمونه صدای گوینده"); } }
}
