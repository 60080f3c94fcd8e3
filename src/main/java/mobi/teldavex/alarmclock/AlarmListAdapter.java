/*
 * Binds a list of AlarmModel objects to list-view rows, one row per alarm, showing its time, name,
 * highlighted weekdays, sound options, repeat description, colour bar and an on/off switch.
 * getView inflates a row only when no recycled view is passed in, then sets every field from the
 * alarm at that position. Row actions go back to the hosting activity: the switch and a long press
 * call into ActivityAlarmMain, so the activity passed in must be that class. A tap opens
 * ActivityAlarmSetting for the alarm whose id is stored as the row's tag.
 */
package mobi.teldavex.alarmclock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.G;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.cls.CustomDate;
import mobi.teldavex.SayAzan.cls.DoaTitle;
import mobi.teldavex.SayAzan.cls.QuranModel;
import mobi.teldavex.SayAzan.tools.DoaRepository;
import mobi.teldavex.alarmclock.cls.AlarmModel;

public class AlarmListAdapter extends BaseAdapter{
    /**
     * May be null; getCount then reports 0, so the list never asks getView for a row.
     */
    private List<AlarmModel> mAlarms;

    private final Activity mActivity;

    public AlarmListAdapter(Activity activity, List<AlarmModel> alarms) {
        mActivity = activity;
        mAlarms = alarms;
    }

    public void setAlarms(List<AlarmModel> alarms) {
        // Only swaps the reference; the list view redraws once notifyDataSetChanged is called on
        // this adapter.
        mAlarms = alarms;
    }

    @Override
    public int getCount() {
        return (mAlarms != null) ? mAlarms.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (mAlarms != null){
            return mAlarms.get(position);
        }else
            return null;
    }

    @Override
    public long getItemId(int position) {
        if (mAlarms != null){
            // Returns the alarm's own id rather than its position; 0 when there is no list.
            return mAlarms.get(position).id;
        } else {
            return 0L;
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmModel a;
        // A recycled row keeps whatever it last showed, so every view below has to be set on each
        // call or it would display a previous alarm's values.
        if (convertView == null) {
            LayoutInflater in = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = in.inflate(R.layout.alarm_list_row, parent, false);
        }

        a = (AlarmModel) getItem(position);

        TextView itemTime = (TextView) convertView
                .findViewById(R.id.alarm_item_time);
        // Zero-padded with spaces around the colon, e.g. hour 7 and minute 5 give "07 : 05".
        itemTime.setText(String.format("%02d : %02d", a.timeHour,
                a.timeMinute));
        Typeface vazir = ResourcesCompat.getFont(Alarmio.context, R.font.vazir);
        itemTime.setTypeface(vazir);


        TextView itemName = (TextView) convertView
                .findViewById(R.id.alarm_item_name);
        itemName.setText(a.name);

        // Day cells map index 0 (Saturday) through 6 (Friday) of the alarm's repeat days; each is
        // either highlighted or greyed.
        updateTextColor((TextView) convertView
                .findViewById(R.id.alarm_item_saturday), a.getRepeatingDay(0));
        updateTextColor((TextView) convertView
                .findViewById(R.id.alarm_item_sunday), a.getRepeatingDay(1));
        updateTextColor((TextView) convertView
                .findViewById(R.id.alarm_item_monday), a.getRepeatingDay(2));
        updateTextColor((TextView) convertView
                .findViewById(R.id.alarm_item_tuesday), a.getRepeatingDay(3));
        updateTextColor((TextView) convertView
                .findViewById(R.id.alarm_item_wednesday), a.getRepeatingDay(4));
        updateTextColor((TextView) convertView
                .findViewById(R.id.alarm_item_thursday), a.getRepeatingDay(5));
        updateTextColor((TextView) convertView
                .findViewById(R.id.alarm_item_friday), a.getRepeatingDay(6));

        // -------- Soundbox Name------------
        TextView textConstName = (TextView) convertView
                .findViewById(R.id.txtConstName);
        if (!a.playDoa && !a.playQuran)
            textConstName.setVisibility(View.GONE);
        else
            textConstName.setVisibility(View.VISIBLE);

        textConstName.setText("");
        if (a.playDoa){
            textConstName.setVisibility(View.VISIBLE);
            // The doa list is fetched on every bind and scanned for the id held in narrator; the
            // first match supplies the title.
            ArrayList<DoaTitle> list=DoaRepository.getDoaList("ALARM", Alarmio.mydate);
            for (int j = 0; j < list.size(); j++) {
                // narrator must parse as an integer. If no doa id matches, the text is left
                // empty.
                if (list.get(j).id==Integer.parseInt(a.narrator)) {
                    textConstName.setText(list.get(j).title);
                    break;
                }
            }
        }
        else if (a.playQuran){
            textConstName.setVisibility(View.VISIBLE);
            // narrator holds a 1-based surah number
            int surahNo = Integer.parseInt(a.narrator) - 1;
            // narrator "3" gives index 2; a number past the end of the table leaves the text
            // empty.
            if ( surahNo < QuranModel.Sure.length) {
                textConstName.setText("سوره " + QuranModel.Sure[surahNo]);
            }
        }
        else
            textConstName.setVisibility(View.GONE);

        convertView.findViewById(R.id.imgDoa).setVisibility(a.playDoa?View.VISIBLE:View.GONE);
        convertView.findViewById(R.id.imgQuran).setVisibility(a.playQuran?View.VISIBLE:View.GONE);
        convertView.findViewById(R.id.imgVoice).setVisibility(a.playVoice?View.VISIBLE:View.GONE);
        convertView.findViewById(R.id.imgTime).setVisibility(a.sayTime?View.VISIBLE:View.GONE);


        // -------- Alarm Days------------
        TextView repeatType = (TextView)convertView.findViewById(R.id.txtAlarmDays);
        LinearLayout repeatDays = (LinearLayout)convertView.findViewById(R.id.pDays);
        // repeatType selects the description: 0 no repeat, 1 a one-off Shamsi date, 2 weekly days,
        // 3 a day of each month, 4 a day and month of each year.
        switch (a.repeatType) {
            case 0: // no repeat
                repeatType.setVisibility(View.VISIBLE);
                repeatType.setText("بدون تکرار");
                repeatDays.setVisibility(View.GONE);
                break;
            case 1: // specific date
                repeatType.setVisibility(View.VISIBLE);
                repeatType.setText(CustomDate.convertToShamsiString(a.alarmDate));
                repeatDays.setVisibility(View.GONE);
                break;
            case 4: // yearly
                repeatType.setVisibility(View.VISIBLE);
                repeatType.setText(CustomDate.getShamsiDayMonth(a.alarmDate)+" هر سال");
                repeatDays.setVisibility(View.GONE);
                break;
            case 3: // monthly
                repeatType.setVisibility(View.VISIBLE);
                repeatType.setText(CustomDate.getShamsiDay(a.alarmDate) + " ام هر ماه");
                repeatDays.setVisibility(View.GONE);
                break;
            case 2: // weekly
                int repeatingDayCount = a.getRepeatingCount();
                // Weekly alarms are described by how many days are set: none hides the label and
                // keeps the strip's space but invisible, all seven give a single every-day label,
                // one day is named in text, and two to six show the highlighted strip.
                switch (repeatingDayCount) {
                    case 0:
                        repeatType.setVisibility(View.GONE);
                        repeatDays.setVisibility(View.INVISIBLE);
                        break;
                    case 7:
                        repeatType.setText("هر روز");
                        repeatType.setVisibility(View.VISIBLE);
                        repeatDays.setVisibility(View.GONE);
                        break;
                    case 1:
                        // Exactly one day is set in this case, so the first true index names it.
                        if (a.getRepeatingDay(0))
                            repeatType.setText("شنبه");
                        else if (a.getRepeatingDay(1))
                            repeatType.setText("یکشنبه");
                        else if (a.getRepeatingDay(2))
                            repeatType.setText("دوشنبه");
                        else if (a.getRepeatingDay(3))
                            repeatType.setText("سه‌شنبه");
                        else if (a.getRepeatingDay(4))
                            repeatType.setText("چهارشنبه");
                        else if (a.getRepeatingDay(5))
                            repeatType.setText("پنجشنبه");
                        else if (a.getRepeatingDay(6))
                            repeatType.setText("جمعه");

                        repeatType.setVisibility(View.VISIBLE);
                        repeatDays.setVisibility(View.GONE);
                        break;
                    default:
                        repeatType.setVisibility(View.GONE);
                        repeatDays.setVisibility(View.VISIBLE);
                        break;
                }
                break;
        }


        final SwitchCompat toggle = (SwitchCompat) convertView
                .findViewById(R.id.alarm_item_toggle);
        // The listener is cleared first so that setChecked, while rebinding a recycled row, does
        // not fire the listener left by the previous alarm.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(a.isEnabled);
        // The id travels on the tag so the listener reads the alarm the row is currently bound to,
        // not the one captured at an earlier bind.
        toggle.setTag(a.id);
        toggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            boolean success = ((ActivityAlarmMain) mActivity)
                    .setAlarmEnabled((Long) buttonView.getTag(), isChecked);
            // When enabling fails the switch is turned back off; that change fires this listener
            // again with isChecked false.
            if (!success)
                toggle.setChecked(false); // If an error occurs in
            // ActivityAlarmMain, reset
            // the toggling
        });

        // a.color indexes the G.colors string table, and each entry must be a form
        // Color.parseColor accepts.
        convertView.findViewById(R.id.vColorBar).setBackgroundColor(Color.parseColor(G.colors[a.color]));

        convertView.setTag(a.id);
        convertView.setOnClickListener(v -> {
            Intent i = new Intent(mActivity, ActivityAlarmSetting.class);
            long id = (Long) v.getTag();
            i.putExtra("ALARM_ID", id);
            // Request code 401 identifies this launch when the settings screen returns its result
            // to the activity.
            mActivity.startActivityForResult(i, 401);
            mActivity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
        });

        convertView.setOnLongClickListener(v -> {
            ((ActivityAlarmMain) mActivity).deleteAlarm((Long) v.getTag());
            // Returning true consumes the long press so the click handler does not also open the
            // settings screen.
            return true;
        });

        return convertView;
    }

    /**
     * Shows a set day in pink bold and an unset day in grey at normal weight.
     */
    private void updateTextColor(TextView textView, boolean update) {
        if (update) {
            textView.setTextColor(Color.parseColor("#ff4081"));
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
        else {
            textView.setTextColor(Color.GRAY);
            // Typeface.create with NORMAL derives a non-bold face; passing the current face with a
            // NORMAL style alone would keep bold left over from an earlier bind.
            textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL));
        }
    }

}
