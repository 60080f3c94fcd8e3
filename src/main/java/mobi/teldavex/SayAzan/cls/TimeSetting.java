/*
 * Reads up to ten numbered alarm schedules from Alarmio.preferences, each keyed by a suffix n, and
 * turns them into Persian status text. inTimeRange checks the current weekday flag and start/stop
 * window. getStateString() uses it to pick the active schedule with the smallest step, then
 * describes that schedule through getStateString(n) and getRepeatingText.
 */
package mobi.teldavex.SayAzan.cls;

import java.util.Calendar;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.G;

import teldavex.NumberClass;

public class TimeSetting {
    boolean alarmEnable;
    String startTime, stopTime, days;
    int period, narrator, notification;

    /**
     * Indexed by the DAYj preference number, where 0 is Saturday; index 7 repeats index 0's label.
     */
    public static String daysText[]={
    		 "شنبه", "یکشنبه", "دوشنبه", "سه\u200cشنبه",
			 "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"};

    /**
     * Copies schedule n's settings into fields once; later preference changes are not reflected
     * here.
     */
    public TimeSetting(int n){
        alarmEnable = Alarmio.preferences.getBoolean("PERIODIC_ALARM_"+n, true);
		startTime = Alarmio.preferences.getString("START_TIME_"+n, "08:00");
		stopTime = Alarmio.preferences.getString("STOP_TIME_"+n, "21:00");
	    period = Alarmio.preferences.getInt("PERIOD_STEPING_"+n, 9);
	    narrator =  Alarmio.preferences.getInt("NARRATOR_"+n, 0);
        notification =  Alarmio.preferences.getInt("NOTIFICATION_"+n, 3);
        days = getRepeatingText(n);
    }

    public static String getStateString(int n) {
		String startTime = Alarmio.preferences.getString("START_TIME_"+n, "08:00");
		String stopTime = Alarmio.preferences.getString("STOP_TIME_"+n, "21:00");
		// Equal start and stop means the whole day; a start that sorts after stop wraps past
		// midnight, so a next-day note is added, e.g. 22:00 to 06:00.
		String returnString = startTime.equals(stopTime) ? "تمام طول روز" :
								   "از "+startTime + " تا "+stopTime + (startTime.compareTo(stopTime) > 0 ? " روز بعد" : "");
		//تکرار روزانه یا هفتگی
		returnString += "\u060c " + getRepeatingText(n);
		//اعلام دوره ای ساعت
		returnString += Alarmio.preferences.getBoolean("PERIODIC_TIME_"+n, true) ? "\n" +
				"اعلام دوره ای ساعت"  : "\n"+"بدون اعلام ساعت";
		//اعلام دوره ای تاریخ
		returnString +=  (Alarmio.preferences.getBoolean("PERIODIC_SHMSI_"+n, false) ||
				Alarmio.preferences.getBoolean("PERIODIC_GHAMARI_"+n, false) ||
				Alarmio.preferences.getBoolean("PERIODIC_MILADI_"+n, false)) ?
				"\u060c " + "اعلام دوره ای تاریخ"  : "\u060c " + "بدون اعلام تاریخ";
		//وضعیت فعال
		returnString += !Alarmio.preferences.getBoolean("PERIODIC_ALARM_ENABLE", true) ?
			"\n" + " (توقف موقت سرویس)" : !Alarmio.preferences.getBoolean("PERIODIC_ALARM_"+n, false) ?
				 " (غیرفعال)" : !inTimeRange(n) ? " (خارج از محدوده فعالیت)" : "";
        		
		return NumberClass.persianNumber(returnString);
    }

	/**
	 * Returns the highest enabled index among 0 to 9, or 0 when none is enabled.
	 */
	public static int getLastActive() {
		int lastActive = 0;
		for (int i = 0; i < 10; i++)
			if (Alarmio.preferences.getBoolean("PERIODIC_ALARM_" + i, false)) lastActive = i;
		return lastActive;
	}

	public static String getStateString() {
		// n keeps the smallest step found and m its index; 1000000 means no schedule is active
		// now.
		int n = 1000000,m = 1000000, activeCrd=0;
		String returnString = "";
    	//اگر هشدار ها غیر فعال باشد، عدم نمایش وضعیت
		if (Alarmio.preferences.getBoolean("PERIODIC_ALARM_ENABLE", true)) {
			for (int i=0; i<10; i++)
			if (Alarmio.preferences.getBoolean("PERIODIC_ALARM_" + i, false) && inTimeRange(i)) {
				//گام زمانی مربوط به هشدار
				int tmp=getPeriodStep(i);
				activeCrd++;
				// Strict comparison keeps the lower index on ties, e.g. schedules 2 and 5 at 15
				// minutes select 2.
				if (n>tmp) {
					n = tmp;
					m = i;
				}
			}
			returnString = (n==1000000 ? "خارج از محدوده فعالیت" : getStateString(m));
			// A count prefix is added only when more than one schedule is active.
			if (activeCrd>1)
				returnString = NumberClass.num2str(activeCrd)+"برنامه زمانبندی همزمان فعال است\n"+returnString;
		}
		return returnString;
	}

	/**
	 * Maps the stored choice 0 to 9 to minutes, e.g. 6 gives 15; any other value gives 10000.
	 */
	public static int getPeriodStep(int n) {
        int m = Alarmio.preferences.getInt("PERIOD_STEPING_"+n, 9);
		switch(m) {
			case 0: return 1;
			case 1: return 2;
			case 2: return 3;
			case 3: return 4;
			case 4: return 5;
			case 5: return 10;
			case 6: return 15;
			case 7: return 20;
			case 8: return 30;
			case 9: return 60;
			default: return 10000;
		}
	}

	public static int getPeriodStepZekr() {
        int m = Alarmio.preferences.getInt("PERIOD_ZEKR", 9);
		switch(m) {
			case 0: return 1;
			case 1: return 2;
			case 2: return 3;
			case 3: return 4;
			case 4: return 5;
			case 5: return 10;
			case 6: return 15;
			case 7: return 20;
			case 8: return 30;
			case 9: return 60;
			default: return 10000;
		}
	}
    
	/**
	 * Uses the same indices as getPeriodStep; unknown values give an empty string.
	 */
	public static String getPeriodStepString(int n) {
        int m = Alarmio.preferences.getInt("PERIOD_STEPING_"+n, 9);
		switch(m) {
			case 0: return "یک دقیقه";
			case 1: return "دو دقیقه";
			case 2: return "سه دقیقه";
			case 3: return "چهار دقیقه";
			case 4: return "پنج دقیقه";
			case 5: return "ده دقیقه";
			case 6: return "پانزده دقیقه";
			case 7: return "بیست دقیقه";
			case 8: return "نیم ساعت";
			case 9: return "یک ساعت";
			default: return "";
		}
	}
	
	public static boolean inTimeRange(int n) {
		Calendar calendar = Calendar.getInstance();
		String timAzan = G.getClockText(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		// Calendar numbers Sunday 1 to Saturday 7, so modulo 7 gives Saturday 0 up to Friday 6.
		int day = (calendar.get(Calendar.DAY_OF_WEEK) % 7);
		boolean inDate = Alarmio.preferences.getBoolean("DAY"+day + "_"+n, true);
		String startTime = Alarmio.preferences.getString("START_TIME_"+n, "08:00");
		String stopTime = Alarmio.preferences.getString("STOP_TIME_"+n, "21:00");
		
		// String comparison orders correctly only when both sides use the same zero-padded HH:mm
		// form. In a wrapping window of 22:00 to 06:00, 23:30 passes the start test and 05:00
		// passes the stop test.
		return inDate && (startTime.compareTo(stopTime) < 0 && timAzan.compareTo(startTime) >= 0 &&
				timAzan.compareTo(stopTime) <=0 || startTime.equals(stopTime) ||
				startTime.compareTo(stopTime) > 0 && (timAzan.compareTo(startTime) >= 0 ||
				timAzan.compareTo(stopTime) <= 0));
	}

	public static String getRepeatingText(int i) {
		String dayAll = "";
		String repeatStr = "";
		boolean allDay = true;
		int firstDay=-1, lastDay=6;
		boolean bn = true;
		// Builds a comma list of selected days and records the first and last selected index; any
		// unselected day clears allDay.
		for (int j = 0; j < 7; j++)
			if (Alarmio.preferences.getBoolean("DAY"+j + "_"+i, true)) {
				if (firstDay==-1) firstDay=j;
				dayAll += daysText[j] + "\u060c ";
				lastDay=j;
			}
			else allDay=false;
		// bn stays true only when the selected days form one run with no gaps.
		for (int j = firstDay; j <= lastDay; j++)
			if (!Alarmio.preferences.getBoolean("DAY"+j + "_"+i, true))
			{
				bn=false;
				break;
			}

		if (dayAll.length()>0)
			repeatStr = dayAll.substring(0, dayAll.length() - 2);
		// Later checks override earlier ones. For example, days 0, 2 and 4 first give a comma
		// list, and the even-days label then replaces it.
		if (bn) repeatStr = "از "+daysText[firstDay]+ " تا "+daysText[lastDay];
		if (firstDay == lastDay) repeatStr = daysText[firstDay]+"\u200cها";
		if (lastDay - firstDay == 1) repeatStr = daysText[firstDay]+" و "+daysText[lastDay];
		if (allDay) repeatStr = "همه روزه";
		if (Alarmio.preferences.getBoolean("DAY0_"+i,true) &&
			!Alarmio.preferences.getBoolean("DAY1_"+i,true) &&
			Alarmio.preferences.getBoolean("DAY2_"+i,true) &&
			!Alarmio.preferences.getBoolean("DAY3_"+i,true) &&
			Alarmio.preferences.getBoolean("DAY4_"+i,true) &&
			!Alarmio.preferences.getBoolean("DAY5_"+i,true) &&
			!Alarmio.preferences.getBoolean("DAY6_"+i,true))
			repeatStr = "روزهای زوج";
		if (!Alarmio.preferences.getBoolean("DAY0_"+i, true)
				&& Alarmio.preferences.getBoolean("DAY1_"+i, true)
				&& !Alarmio.preferences.getBoolean("DAY2_"+i, true)
				&& Alarmio.preferences.getBoolean("DAY3_"+i, true)
				&& !Alarmio.preferences.getBoolean("DAY4_"+i, true)
				&& Alarmio.preferences.getBoolean("DAY5_"+i, true)
				&& !Alarmio.preferences.getBoolean("DAY6_"+i, true))
			repeatStr = "روزهای فرد";
		return repeatStr;
	}
}
