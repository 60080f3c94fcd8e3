/*
 * Binds a list of Alarm objects to reused list rows. Each row shows the time, label, weekday
 * strip, an extra caption for the sound or surah, feature icons, a repeat description, an enable
 * switch and a colour bar. Because convertView rows are recycled, getView sets every text,
 * visibility and listener on each call rather than relying on the layout's defaults. The row and
 * its switch are tagged with the alarm's createdAt, which is also the item id, so click listeners
 * can find the alarm that was touched.
 */
package alarm.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import fonts.FontLoader;

import java.util.ArrayList;
import java.util.List;

import alarm.Alarm;
import azan.ui.LongClickListener;
import app.azan.helper.AzanHelper;
import app.ui2.NotificationHelper;
import app.ui2.ToggleSwitchListener;
import de.PersianDate;
import de.QuranVerse;
import de.ScheduleEntry;
import util.PrefsUtil;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public final class AlarmListAdapter extends BaseAdapter {
    public static final int VIEW_TYPE_ROW = 0;
    /**
     * items is public and may be null; the accessors then report an empty list: count 0, item null
     * and id 0.
     */
    public List items;
    public final Activity activity;

    public AlarmListAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Selected days are drawn pink and bold; other days are grey with normal style.
     */
    public static void applyDayStyle(TextView textView, boolean z) {
        if (z) {
            textView.setTextColor(Color.parseColor("#FF4081"));
            // BOLD is layered on the current typeface, while the unselected branch builds a NORMAL
            // variant, so a reused row that was bold is reset.
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        } else {
            textView.setTextColor(Color.GRAY);
            textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL));
        }
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        List list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        List list = this.items;
        if (list != null) {
            return list.get(i);
        }
        return null;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        List list = this.items;
        if (list != null) {
            return ((Alarm) list.get(i)).createdAt;
        }
        return 0L;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        String str;
        if (view == null) {
            // Inflates only when no reused row is offered; attachToRoot is false because the
            // ListView adds the row itself.
            view = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.alarm_list_row, viewGroup, false);
        }
        Alarm alarm = (Alarm) getItem(i);
        TextView textView = (TextView) view.findViewById(R.id.alarm_item_time);
        // Zero-pads both parts, e.g. hour 7 and minute 5 give "07 : 05".
        textView.setText(String.format("%02d : %02d", Integer.valueOf(alarm.hour), Integer.valueOf(alarm.minute)));
        textView.setTypeface(FontLoader.load(R.font.vazir, Alarmio.appContext));
        ((TextView) view.findViewById(R.id.alarm_item_name)).setText(alarm.label);
        // days holds seven flags, Saturday first through Friday last, matching the view ids below,
        // so it needs at least seven entries.
        boolean[] zArr = alarm.days;
        applyDayStyle((TextView) view.findViewById(R.id.alarm_item_saturday), zArr[0]);
        applyDayStyle((TextView) view.findViewById(R.id.alarm_item_sunday), zArr[1]);
        applyDayStyle((TextView) view.findViewById(R.id.alarm_item_monday), zArr[2]);
        applyDayStyle((TextView) view.findViewById(R.id.alarm_item_tuesday), zArr[3]);
        applyDayStyle((TextView) view.findViewById(R.id.alarm_item_wednesday), zArr[4]);
        applyDayStyle((TextView) view.findViewById(R.id.alarm_item_thursday), zArr[5]);
        applyDayStyle((TextView) view.findViewById(R.id.alarm_item_friday), zArr[6]);
        TextView textView2 = (TextView) view.findViewById(R.id.txtConstName);
        textView2.setVisibility((alarm.reminderBefore || alarm.autoDismiss) ? View.VISIBLE : View.GONE);
        // Cleared first so a reused row never keeps the previous alarm's caption when nothing
        // below sets one.
        textView2.setText("");
        if (alarm.reminderBefore) {
            textView2.setVisibility(View.VISIBLE);
            // narrator must hold an integer string; it is compared with the id of each entry in
            // the ALARM sound list, the first match's title is shown, and no match leaves the
            // caption empty.
            ArrayList azanSounds = AzanHelper.getAzanSounds("ALARM", Alarmio.calendar);
            for (int i2 = 0; i2 < azanSounds.size(); i2++) {
                if (((ScheduleEntry) azanSounds.get(i2)).id == Integer.parseInt(alarm.narrator)) {
                    textView2.setText(((ScheduleEntry) azanSounds.get(i2)).title);
                    break;
                }
            }
        } else if (alarm.autoDismiss) {
            textView2.setVisibility(View.VISIBLE);
            // narrator is taken as a 1-based surah number, so 1 maps to index 0. Values from 115
            // up leave the text empty.
            int parseInt = Integer.parseInt(alarm.narrator) - 1;
            if (parseInt < 114) {
                textView2.setText("سوره " + QuranVerse.surahNames[parseInt]);
            }
        } else {
            textView2.setVisibility(View.GONE);
        }
        // Each flag controls its own icon independently, so several icons can show at once.
        view.findViewById(R.id.imgDoa).setVisibility(alarm.reminderBefore ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.imgQuran).setVisibility(alarm.autoDismiss ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.imgVoice).setVisibility(alarm.prayerReminder ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.imgTime).setVisibility(alarm.skipNext ? View.VISIBLE : View.GONE);
        TextView textView3 = (TextView) view.findViewById(R.id.txtAlarmDays);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.pDays);
        // repeatMode picks the caption: 0 no repeat, 1 one exact date, 2 chosen weekdays, 3 a day
        // of every month, 4 a date every year; any other value leaves both views as the reused row
        // had them.
        int i3 = alarm.repeatMode;
        if (i3 == 0) {
            textView3.setVisibility(View.VISIBLE);
            textView3.setText("بدون تکرار");
            linearLayout.setVisibility(View.GONE);
        } else if (i3 == 1) {
            textView3.setVisibility(View.VISIBLE);
            String str2 = alarm.dateText;
            try {
                str = PersianDate.formatFull(PersianDate.parse(str2));
            } catch (Exception unused) {
                str = "";
            }
            textView3.setText(str);
            linearLayout.setVisibility(View.GONE);
        } else if (i3 == 2) {
            int i4 = 0;
            // Counts the selected days: 1 shows that day's name, 7 shows "every day", and 2 to 6
            // show the strip of day labels styled above.
            for (boolean z : zArr) {
                if (z) {
                    i4++;
                }
            }
            // With no day chosen, both views are hidden, but the strip stays INVISIBLE so the
            // row keeps its height.
            if (i4 == 0) {
                textView3.setVisibility(View.GONE);
                linearLayout.setVisibility(View.INVISIBLE);
            } else if (i4 == 1) {
                // Takes the first set flag in Saturday-to-Friday order, which with exactly one
                // flag set is that day.
                textView3.setText(zArr[0] ? "شنبه" : zArr[1] ? "یکشنبه" : zArr[2] ? "دوشنبه" : zArr[3] ? "سه\u200cشنبه" : zArr[4] ? "چهارشنبه" : zArr[5] ? "پنجشنبه" : zArr[6] ? "جمعه" : "");
                textView3.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.GONE);
            } else if (i4 != 7) {
                textView3.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                textView3.setText("هر روز");
                textView3.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.GONE);
            }
        } else if (i3 == 3) {
            textView3.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            PersianDate parse = PersianDate.parse(alarm.dateText);
            // When dateText does not parse, only the "th of every month" suffix is shown.
            sb.append(parse != null ? PrefsUtil.concat(new StringBuilder(), parse.day, "") : "");
            sb.append(" ام هر ماه");
            textView3.setText(sb.toString());
            linearLayout.setVisibility(View.GONE);
        } else if (i3 == 4) {
            textView3.setVisibility(View.VISIBLE);
            textView3.setText(PersianDate.formatDayMonth(alarm.dateText) + " هر سال");
            linearLayout.setVisibility(View.GONE);
        }
        SwitchCompat switchCompat = (SwitchCompat) view.findViewById(R.id.alarm_item_toggle);
        // The listener is removed before setChecked so restoring a reused row's switch does not
        // fire the listener left from the previous alarm.
        switchCompat.setOnCheckedChangeListener(null);
        switchCompat.setChecked(alarm.enabled);
        switchCompat.setTag(Long.valueOf(alarm.createdAt));
        switchCompat.setOnCheckedChangeListener(new ToggleSwitchListener(2, switchCompat, this));
        // ringDurationSeconds is used as an index into noteColors, so it must lie within that
        // array's bounds.
        view.findViewById(R.id.vColorBar).setBackgroundColor(Color.parseColor(NotificationHelper.noteColors[alarm.ringDurationSeconds]));
        view.setTag(Long.valueOf(alarm.createdAt));
        view.setOnClickListener(new RowClickListener(this, 1));
        view.setOnLongClickListener(new LongClickListener(this, 4));
        return view;
    }
}
