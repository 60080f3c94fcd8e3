package mobi.teldavex.SayAzan.cls;

/**
 * Converts between Jalali, Hijri and Gregorian dates; converters overwrite iYear/iMonth/iDay, so
 * each instance should serve one conversion only.
 */
public class ConvertDate {


	public ConvertDate(int year, int month, int day) {
		this.iYear = year;
		this.iMonth = month;
		this.iDay = day;
	}

	public ConvertDate(CustomDate date) {
		this.iYear = date.getYear();
		this.iMonth = date.getMonth();
		this.iDay = date.getDay();
	}

	/**
	 * Julian day number of the Jalali date in iYear/iMonth/iDay, by the 33-year cycles that
	 * Gregorian2Jalali uses, counted from 1 Farvardin 979 (JDN 2305527).
	 */
	private int persian_jdn() {
		int julianday = 0;
		int a = 0;
		int m = 0;

		a = iYear - 979;

		// The first six months have 31 days and the rest 30; for month 8 the offset is 7*30+6 =
		// 216 days.
		if (iMonth <= 7)
			m = (iMonth - 1) * 31;
		else
			m = ((iMonth - 1) * 30) + 6;

		// Each 33 years hold 8 leap days, and the first year of each 4 within a cycle is leap.
		julianday = iDay + m + 365 * a + (a / 33) * 8 + ((a % 33) + 3) / 4 + 2305526;

		return julianday;
	}

	private int islamic_jdn() {
		// Shifts negative years past the missing year 0; this changes the stored iYear.
		if (iYear < 0)
			iYear += 1;

		// Lunation count relative to the base the rest of this class uses; jdn_islamic maps
		// lunation N back to year (N-1048)/12+1405.
		double m = visibility((iMonth + (12 * iYear)) - 16861 + 1048) + iDay + 0.5;
		return (int) m;
	}

	/**
	 * Julian day of lunation n at phase nph (0 to 3 by quarter); any other phase returns 0.0.
	 */
	private double tmoonphase(int n, int nph) {
		double x = (double) nph / 4;
		double k = (double) n + x;
		double t = k / 1236.85;
		double t2 = t * t;
		double t3 = t2 * t;
		double AS = 359.2242 + 29.10535608 * k - 0.0000333 * t2 - 0.00000347 * t3;
		double AM = 306.0253 + 385.81691806 * k + 0.0107306 * t2 + 0.00001236 * t3;
		// twice the moon's argument of latitude
		double XLM = 2 * (21.2964 + 390.67050646 * k - 0.0016528 * t2 - 0.00000239 * t3);

		double JDE = 2415020.75933 + 29.53058868 * k - 0.0001178 * t2 - 0.000000155 * t3 + 0.00033
				* Math.sin((166.56 + 132.87 * t - 0.009173 * t2) * (Math.PI / 180));

		switch (nph) {
		case 0:
		case 2:
			JDE += (0.1734 - 0.000393 * t) * Math.sin(AS * (Math.PI / 180)) + 0.0021 * Math.sin(2 * AS * (Math.PI / 180)) - 0.4068
					* Math.sin(AM * (Math.PI / 180)) + 0.0161 * Math.sin(2 * AM * (Math.PI / 180)) - 0.0004
					* Math.sin(3 * AM * (Math.PI / 180)) + 0.0104 * Math.sin(XLM * (Math.PI / 180)) - 0.0051
					* Math.sin((AS + AM) * (Math.PI / 180)) - 0.0074 * Math.sin((AS - AM) * (Math.PI / 180)) + 0.0004
					* Math.sin((XLM + AS) * (Math.PI / 180)) - 0.0004 * Math.sin((XLM - AS) * (Math.PI / 180)) - 0.0006
					* Math.sin((XLM + AM) * (Math.PI / 180)) + 0.0010 * Math.sin((XLM - AM) * (Math.PI / 180)) + 0.0005
					* Math.sin((2 * AM + AS) * (Math.PI / 180));
			break;
		case 1:
		case 3:
			JDE += (0.1721 - 0.0004 * t) * Math.sin(AS * (Math.PI / 180)) + 0.0021 * Math.sin(2 * AS * (Math.PI / 180)) - 0.6280
					* Math.sin(AM * (Math.PI / 180)) + 0.0089 * Math.sin(2 * AM * (Math.PI / 180)) - 0.0004
					* Math.sin(3 * AM * (Math.PI / 180)) + 0.0079 * Math.sin(XLM * (Math.PI / 180)) - 0.0119
					* Math.sin((AS + AM) * (Math.PI / 180)) - 0.0047 * Math.sin((AS - AM) * (Math.PI / 180)) + 0.0003
					* Math.sin((XLM + AS) * (Math.PI / 180)) - 0.0004 * Math.sin((XLM - AS) * (Math.PI / 180)) - 0.0006
					* Math.sin((XLM + AM) * (Math.PI / 180)) + 0.0021 * Math.sin((XLM - AM) * (Math.PI / 180)) + 0.0003
					* Math.sin((2 * AM + AS) * (Math.PI / 180)) + 0.0004 * Math.sin((AS - 2 * AM) * (Math.PI / 180))
					- 0.0003 * Math.sin((2 * AS + AM) * (Math.PI / 180));
			if (nph == 1)
				JDE += 0.0028 - 0.0004 * Math.cos(AS * (Math.PI / 180)) + 0.0003 * Math.cos(AM * (Math.PI / 180));
			if (nph == 3)
				JDE += -0.0028 + 0.0004 * Math.cos(AS * (Math.PI / 180)) - 0.0003 * Math.cos(AM * (Math.PI / 180));
			break;
		default:
			return 0.0;
		}
		// Subtracts a time correction in minutes (divided by 1440 minutes per day).
		return JDE - (0.41 + 1.2053 * t + 0.4992 * t2) / 1440;
	}

	/**
	 * Day the month of this lunation is taken to start: the next day, unless the new moon falls in
	 * the short window after noon where the same day is kept.
	 */
	private double visibility(int lunationnumber) {
		double jjj1 = tmoonphase(lunationnumber, 0);
		double x = (double) (int) jjj1;
		double tt1 = jjj1 - x;
		if (tt1 <= 0.5) {
			return jjj1 + 1;
		}
		tt1 = tt1 - 0.5;
		tt1 = tt1 * 24;
		// tt1 is hours after noon; only values of 3 hours or less keep the same day.
		if (tt1 + 3 > 6) {
			return jjj1 + 1;
		}
		return jjj1; // when moon is 6hr later invisible
	}

	private void jdn_civil() {
		// Dates after 2299160 use the Gregorian rules; earlier ones use the Julian calendar.
		if (jd > 2299160) {
			int x1 = jd + 68569;
			int x2 = 4 * x1 / 146097;
			x1 = x1 - (146097 * x2 + 3) / 4;
			int x3 = 4000 * (x1 + 1) / 1461001;
			x1 = x1 - 1461 * x3 / 4 + 31;
			int x4 = 80 * x1 / 2447;

			iDay = x1 - 2447 * x4 / 80;

			x1 = x4 / 11;

			iMonth = x4 + 2 - 12 * x1;
			iYear = 100 * (x2 - 49) + x3 + x1;
		} else
			jdn_julian();
	}

	private void jdn_julian() {

		int x1 = jd + 1402;
		int x2 = (x1 - 1) / 1461;
		x1 = x1 - 1461 * x2;
		int x3 = (x1 - 1) / 365 - x1 / 1461;
		x1 = x1 - 365 * x3 + 30;
		int x4 = 80 * x1 / 2447;

		iDay = x1 - 2447 * x4 / 80;

		x1 = x4 / 11;

		iMonth = x4 + 2 - 12 * x1;
		iYear = 4 * x2 + x3 + x1 - 4716;
	}

	private void jdn_islamic() {
		// A rough Gregorian year is needed first to estimate the lunation number.
		jdn_civil();

		double m = iYear + ((int) (iMonth - 0.5)) / 12.0 + iDay / 365.0 - 1900.0;
		double y = m * 12.3685 + 0.6; // this year's est. of 0 lunation
		int N = (int) y;
		double t;
		// Walks back one lunation at a time until its start is on or before jd; the loop leaves N
		// one too low, hence the increment after it.
		do {
			t = visibility(N); // next day # is 0 lunation
			N = N - 1;
		} while (t > jd - 0.5);
		// >>>>>>>>>>>>>>  compute date from N, t <<<<<<<<<<<<<<<
		N = N + 1;
		iYear = (N - 1048) / 12 + 1405;
		iMonth = ((N - 1048) % 12) + 1;
		// Java % keeps the sign, so a negative remainder is folded into the previous year.
		if (((N - 1048) != 0) && (iMonth <= 0)) {
			iMonth = iMonth + 12;
			iYear = iYear - 1;
		}
		if (iYear <= 0)
			iYear = iYear - 1;

		iDay = (int) (jd - t + 0.5); // day
	}

	private void jdn_persian() {

		int depoch, cycle, cyear, ycycle, aux1, aux2, yday;
		iYear = 475;
		iMonth = 1;
		iDay = 1;
		// Days since the start of Jalali year 475, the beginning of a cycle.
		depoch = this.jd - persian_jdn();
		cycle = depoch / 1029983;
		cyear = depoch % 1029983;

		// The last day of a cycle is fixed to year 2820, which the formula would not give.
		if (cyear == 1029982)
			ycycle = 2820;
		else {
			aux1 = cyear / 366;
			aux2 = cyear % 366;
			ycycle = (((2134 * aux1) + (2816 * aux2) + 2815) / 1028522) + aux1 + 1;
		}
		iYear = ycycle + (2820 * cycle) + 474;
		if (iYear <= 0)
			iYear = iYear - 1;

		// day of year, counted from the first of Farvardin
		iMonth = 1;
		iDay = 1;
		// The 2820-year estimate can be a year off at Nowruz: take the last year that starts on or
		// before jd.
		iYear++;
		while (this.jd < persian_jdn())
			iYear--;
		// persian_jdn now reads the new iYear with month 1, day 1, so this is the day of the year
		// from 1.
		yday = (this.jd - persian_jdn()) + 1;
		if (yday <= 186) {
			if (yday % 31 != 0)
				iMonth = yday / 31 + 1;
			else
				iMonth = yday / 31;
		} else {
			// The first six months hold 186 days, so dropping 6 lets the rest divide by 30.
			yday -= 6;
			if (yday % 30 != 0)
				iMonth = yday / 30 + 1;
			else
				iMonth = yday / 30;
		}
		iDay = 1;
		// With iMonth set, persian_jdn gives the month start, so this is the day of the month.
		iDay = (this.jd - persian_jdn()) + 1;
	}

	public CustomDate Jalali2Hijri() {
		jd = persian_jdn();
		jdn_islamic();
		return new CustomDate(iYear, iMonth, iDay);
	}

	public CustomDate Jalali2Gregorian() {
		jd = persian_jdn();
		jdn_civil();

		return new CustomDate(iYear, iMonth, iDay);
	}

	public CustomDate Hijri2Jalali() {
		jd = islamic_jdn();
		jdn_persian();

		return new CustomDate(iYear, iMonth, iDay);
	}

	public CustomDate Gregorian2Jalali() {
		int x = this.iYear;
		int m = this.iMonth;

		int md[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		int mdj[] = { 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29 };
		long GDOY = 0; /* Gregorian day of year */
		long JDOY = 0; /* Jalali day of year */

		int gy = 0;
		int sy = 0;
		int d = 0;

		int QC = 0;

		gy = x - 1600; /* Year since 1600 */
		--m; /* Base 0 month */
		d = this.iDay - 1; /* Base 0 day */

		/*
		 * Calculate day of year
		 */
		QC = (gy + 399) / 400;

		// Days from 1600 to the start of year gy, with the leap days added in.
		GDOY = 365 * gy + ((gy + 3) / 4) - ((gy + 99) / 100) + QC; /* Leap
																	 * years
																	 */
		for (int i = 0; i < m; i++)
			GDOY += md[i];
		if (m > 1 && (((gy % 4) == 0 && (gy % 100) != 0) || ((gy % 400) == 0)))
			++GDOY; /* this is a leap year and February has 29 days */

		// Negative for dates before the start of the Jalali year; the code does not adjust for
		// that.
		GDOY += (d - 79); /* the Jalali year starts 79 days later */

		/*
		 * Calculate Jalali year
		 */
		JDOY = GDOY % 12053; /* days in a 33-year cycle */

		sy = 33 * (int) (GDOY / 12053) + 979 + (int) (4 * (JDOY / 1461)); /*
																	 * (1461 =
																	 * 365*4+1)
																	 */
		JDOY = (JDOY % 1461); /* day in the 4-year cycle */

		// The first year of each 4-year block is 366 days long; the remaining years have 365.
		if (JDOY >= 366) {
			JDOY--;
			sy += (int) JDOY / 365; /* day in the year */
			JDOY = (JDOY % 365);
		}

		/*
		 * Calculate day and month
		 */
		int jm = 0;
		// Stops at the last month so any leftover days stay in it.
		while (jm < 11) {
			int s = mdj[jm];
			if (JDOY < s)
				break;
			JDOY -= s;
			jm++;
		}

		/*
		 * Base 1 month and day
		 */
		return new CustomDate(sy, jm + 1, (int) JDOY + 1);
	}

	private int jd;

	private int iYear;
	private int iMonth;
	private int iDay;

}
