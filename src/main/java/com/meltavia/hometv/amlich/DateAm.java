/*
 * Converts a Gregorian date into a Vietnamese lunar date and a Can Chi year name. Dates become
 * Julian Day numbers with a fixed seven-hour local offset, and NewMoon and SunLongitude supply
 * new-moon instants and solar longitudes. LunarMonth11 finds the month that holds the winter
 * solstice, LunarYear builds the months between two such anchors, and initLeapYear marks the leap
 * month. getLunar then places the date within those months and formats the result.
 */
package com.meltavia.hometv.amlich;

import androidx.annotation.Keep;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@Keep
public class DateAm {

    private static final double LOCAL_TIMEZONE = 7.0;

    public static final double PI = 3.141592653589793;

    /**
     * These are indexed by (year + 6) % 10 and (year + 8) % 12; for 2024 that gives CAN[0] Giáp
     * and CHI[4] Thìn.
     */
    public static final String[] CAN = {"Giáp", "Ất", "Bính", "Đinh", "Mậu", "Kỷ", "Canh", "Tân", "Nhâm","Quý"};
    public static final String[] CHI = {"Tý", "Sửu", "Dần", "Mão", "Thìn", "Tỵ", "Ngọ", "Mùi", "Thân", "Dậu", "Tuất", "Hợi"};
    private int day;
    private Date date;
    private int month;
    private int year;

    public DateAm(Date date) {
        // Day, month and year come from formatting the Date in the default time zone, which
        // setTimeZone can change.
        this.day = getTimeNgay(date);
        this.month = getTimeThang(date);
        this.year = getTimeNam(date);
        this.date = date;
    }

    public DateAm(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.date = new GregorianCalendar(year, month - 1, day).getTime();
    }

    /**
     * Floors instead of truncating, so INT(-1.5) is -2, which keeps the calendar arithmetic
     * correct for negative values.
     */
    public static int INT(double d) {
        return (int) Math.floor(d);
    }

    public static int[] LocalFromJD(double jd) {
        // Adds 0.2916666666666667 day, which is seven hours (7/24), so the universal conversion
        // yields the local calendar date; LocalToJD subtracts the same amount.
        return UniversalFromJD(jd + 0.2916666666666667d);
    }

    public static double LocalToJD(int day, int month, int year) {
        return UniversalToJD(day, month, year) - 0.2916666666666667d;
    }

    // Start of the lunar month that contains the winter solstice
    public static int[] LunarMonth11(int year) {
        // k is the lunation index, in the form NewMoon expects, for the new moon near 31 December
        // of the given year.
        int k = INT((LocalToJD(31, 12, year) - 2.415021076998695E6d) / 29.530588853d);
        double newMoon = NewMoon(k);
        int[] newMoonDate = LocalFromJD(newMoon);
        // 4.71238898038469 is 3π/2 radians (270°). If the Sun is already past that point at this
        // new moon, the solstice came earlier, so the previous new moon starts month 11.
        if (SunLongitude(LocalToJD(newMoonDate[0], newMoonDate[1], newMoonDate[2])) > 4.71238898038469d) {
            newMoon = NewMoon(k - 1);
        }
        return LocalFromJD(newMoon);
    }

    public static int[][] LunarYear(int year) {
        int[] month11 = LunarMonth11(year - 1);
        double month11Jd = LocalToJD(month11[0], month11[1], month11[2]);
        int k = (int) Math.floor((month11Jd - 2.415021076998695E6d) / 29.530588853d + 0.5d);
        int[] nextMonth11 = LunarMonth11(year);
        // A gap of more than 365 days between consecutive month-11 starts means 13 lunations lie
        // between them, so the year gets a leap month and 14 rows instead of 13.
        boolean leap = LocalToJD(nextMonth11[0], nextMonth11[1], nextMonth11[2]) - month11Jd > 365.0d;
        // Each row is {day, month, year, lunar month number, leap flag}, and the first and last
        // rows are the two month-11 starts.
        int[][] months = new int[(leap ? 14 : 13)][5];
        months[0] = new int[]{month11[0], month11[1], month11[2], 0, 0};
        months[months.length - 1] = new int[]{nextMonth11[0], nextMonth11[1], nextMonth11[2], 0, 0};
        for (int i = 1; i < months.length - 1; i++) {
            int[] monthStart = LocalFromJD(NewMoon(k + i));
            months[i] = new int[]{monthStart[0], monthStart[1], monthStart[2], 0, 0};
        }
        for (int i = 0; i < months.length; i++) {
            // Numbers the months 11, 12, 1, 2, … by position: MOD(11, 12) = 11, MOD(12, 12) = 12
            // and MOD(13, 12) = 1.
            months[i][3] = MOD(i + 11, 12);
        }
        if (leap) {
            initLeapYear(months);
        }
        return months;
    }

    // Modulo that returns the divisor instead of zero
    public static int MOD(int x, int y) {
        double divisor = (double) y;
        double dividend = (double) x;
        double floor = Math.floor(dividend / divisor);
        int remainder = x - ((int) (divisor * floor));
        // Results fall in 1..y instead of 0..y-1. For example, MOD(12, 12) = 12 and MOD(-1, 12) =
        // 11, which fits 1-based month numbers.
        return remainder != 0 ? remainder : y;
    }

    public static double NewMoon(int k) {
        double kd = (double) k;
        // t scales k for the polynomial terms. 0.017453292519943295 is π/180, which turns the
        // degree arguments into radians before each sin.
        double t = kd / 1236.85d;
        double t2 = t * t;
        double t3 = t2 * t;
        double jd1 = Math.sin((132.87d * t + 166.56d - 0.009173d * t2) * 0.017453292519943295d) * 0.00033d
                + (0.0001178d * t2 + (29.53058868d * kd + 2.41502075933E6d) - 1.55E-7d * t3);
        double sunAnomaly = 29.10535608d * kd + 359.2242d - 3.33E-5d * t2 - 3.47E-6d * t3;
        double moonAnomaly = 1.236E-5d * t3 + (0.0107306d * t2 + (385.81691806d * kd + 306.0253d));
        double moonArgument = kd * 390.67050646d + 21.2964d - 0.0016528d * t2 - 2.39E-6d * t3;
        double correction = Math.sin(sunAnomaly * 0.017453292519943295d) * (0.1734d - 0.000393d * t);
        correction = Math.sin(0.03490658503988659d * sunAnomaly) * 0.0021d + correction
                - Math.sin(moonAnomaly * 0.017453292519943295d) * 0.4068d;
        correction = Math.sin(0.03490658503988659d * moonAnomaly) * 0.0161d + correction
                - Math.sin(0.05235987755982989d * moonAnomaly) * 0.0004d;
        correction = Math.sin(0.03490658503988659d * moonArgument) * 0.0104d + correction
                - Math.sin((sunAnomaly + moonAnomaly) * 0.017453292519943295d) * 0.0051d
                - Math.sin((sunAnomaly - moonAnomaly) * 0.017453292519943295d) * 0.0074d;
        double doubleArgument = moonArgument * 2.0d;
        correction = Math.sin((doubleArgument + sunAnomaly) * 0.017453292519943295d) * 0.0004d + correction
                - Math.sin((doubleArgument - sunAnomaly) * 0.017453292519943295d) * 0.0004d
                - Math.sin((doubleArgument + moonAnomaly) * 0.017453292519943295d) * 0.0006d;
        correction = Math.sin((doubleArgument - moonAnomaly) * 0.017453292519943295d) * 0.001d + correction;
        // deltaT uses one polynomial when t < -11 and another otherwise, and it is subtracted from
        // the corrected instant.
        double deltaT = t < -11.0d
                ? t2 * 0.0002261d + (0.000839d * t + 0.001d) - 8.45E-6d * t3 - t * 8.1E-8d * t3
                : t2 * 0.000262d + (t * 0.000265d + -0.000278d);
        return jd1 + (Math.sin((moonAnomaly * 2.0d + sunAnomaly) * 0.017453292519943295d) * 0.0005d + correction)
                - deltaT;
    }

    public static double SunLongitude(double jdn) {
        // t counts Julian centuries from JD 2451545. The result is the Sun's longitude reduced
        // into [0, 2π) radians by subtracting whole turns of 2π.
        double t = (jdn - 2451545.0d) / 36525.0d;
        double t2 = t * t;
        double meanAnomaly = 35999.0503d * t + 357.5291d - 0.0001559d * t2 - 4.8E-7d * t * t2;
        double center = Math.sin(meanAnomaly * 0.017453292519943295d) * (1.9146d - 0.004817d * t - t2 * 1.4E-5d);
        center = Math.sin(0.03490658503988659d * meanAnomaly) * (0.019993d - t * 0.000101d) + center;
        double longitude = (Math.sin(0.05235987755982989d * meanAnomaly) * 0.00029d + center
                + (0.0003032d * t2 + (36000.76983d * t + 280.46645d))) * 0.017453292519943295d;
        double turns = (double) INT(longitude / 6.283185307179586d);
        return longitude - turns * 6.283185307179586d;
    }

    public static int[] UniversalFromJD(double jd) {
        // Adds 0.5 because Julian Days begin at noon; fraction carries the time of day into the
        // day number.
        double shifted = jd + 0.5d;
        int jdInteger = INT(shifted);
        double fraction = shifted - jdInteger;
        // From JD 2299161 onward the Gregorian century correction alpha is applied; earlier days
        // stay on the Julian calendar.
        if (jdInteger >= 2299161) {
            int alpha = INT((jdInteger - 1867216.25d) / 36524.25d);
            jdInteger++;
            jdInteger = jdInteger + alpha - INT(alpha / 4);
        }
        jdInteger += 1524;
        int year = INT((jdInteger - 122.1d) / 365.25d);
        int dayCount = jdInteger - INT(year * 365.25d);
        int month = INT(dayCount / 30.6001d);
        double dayBase = dayCount - INT(month * 30.6001d);
        int day = INT(dayBase + fraction);
        // At this point months run from 4 to 15, counted from March; this step maps them back to
        // 1..12 and moves January and February into the following year.
        if (month < 14) {
            month--;
        } else {
            month -= 13;
        }
        if (month < 3) {
            year -= 4715;
        } else {
            year -= 4716;
        }
        return new int[]{day, month, year};
    }

    public static double UniversalToJD(int day, int month, int year) {
        double days;
        double epoch;
        // Dates up to 14 October 1582 take the Julian formula and later ones the Gregorian; the
        // two branches differ in the century term and the epoch constant.
        if (year <= 1582 && (year != 1582 || month <= 10) && (year != 1582 || month != 10 || day <= 14)) {
            // Julian calendar
            int shiftedYear = year + 5001;
            int yearDays = year * 367 - INT((INT((month - 9) / 7) + shiftedYear) * 7 / 4);
            days = INT(month * 275 / 9) + yearDays + day;
            epoch = 1.7297765E6d;
        } else {
            // Gregorian calendar
            int yearDays = year * 367 - INT((INT((month + 9) / 12) + year) * 7 / 4)
                    - INT((INT(((month - 9) / 7 + year) / 100) + 1) * 3 / 4);
            days = INT(month * 275 / 9) + yearDays + day;
            epoch = 1.7210285E6d;
        }
        return days + epoch;
    }

    public static String getDateString(Date date) {
        return new SimpleDateFormat("EEE, dd MMMM, yyyy").format(date);
    }

    public static void initLeapYear(int[][] months) {
        double[] longitudes = new double[months.length];
        for (int i = 0; i < months.length; i++) {
            int[] monthStart = months[i];
            // floor(longitude / π × 6) gives the 30° sector index, which the loop below compares
            // between one month start and the next.
            longitudes[i] = SunLongitude(LocalToJD(monthStart[0], monthStart[1], monthStart[2]));
        }
        boolean found = false;
        // Only the first matching month is marked. It and every later row are renumbered with
        // MOD(i + 10, 12), so the leap month repeats the previous month's number.
        for (int i = 0; i < months.length; i++) {
            if (found) {
                months[i][3] = MOD(i + 10, 12);
            } else {
                double current = longitudes[i];
                double next = longitudes[i + 1];
                // A month without a major solar term is the leap month
                if (Math.floor(current / PI * 6.0d) == Math.floor(next / PI * 6.0d)) {
                    months[i][4] = 1;
                    months[i][3] = MOD(i + 10, 12);
                    found = true;
                }
            }
        }
    }

    public static void setTimeZone(String str) {
        // Changes the JVM-wide default zone, which affects every SimpleDateFormat created
        // afterwards, including the ones in the getTime methods.
        TimeZone.setDefault(TimeZone.getTimeZone(str));
    }

    public static int dayNumber(int year, int month, int day) {
        if (month < 3) {
            month += 12;
            year--;
        }
        // Counts days on a year that starts in March, so February's varying length falls at the
        // end. For 1 March 2000: 730000 + 500 − 20 + 5 + 0 + 1 − 306 = 730180.
        return (year * 365) + (year / 4) - (year / 100) + (year / 400) + ((month * 153) - 457) / 5 + day - 306;
    }

    public String CANCHI() {
        return CAN[(year + 6) % 10] + " " + CHI[(year + 8) % 12];
    }

    public String getLunar() {
        int[][] lunarYear = LunarYear(year);
        // A date on or after the last row, which is the next month 11, belongs to the lunar year
        // built from year + 1.
        int[] lastMonth = lunarYear[lunarYear.length - 1];
        double jd = LocalToJD(day, month, year);
        if (jd >= LocalToJD(lastMonth[0], lastMonth[1], lastMonth[2])) {
            lunarYear = LunarYear(year + 1);
        }
        int index = lunarYear.length - 1;
        while (jd < LocalToJD(lunarYear[index][0], lunarYear[index][1], lunarYear[index][2])) {
            index--;
        }
        // Whole days since that month's start, plus one, so the start day itself becomes day 01.
        int lunarDay = (int) (jd - LocalToJD(lunarYear[index][0], lunarYear[index][1], lunarYear[index][2])) + 1;
        int lunarMonth = lunarYear[index][3];
        String dayText = lunarDay + "";
        if (lunarDay < 10) {
            dayText = "0" + lunarDay;
        }
        String monthText = lunarMonth + "";
        if (lunarMonth < 10) {
            monthText = "0" + lunarMonth;
        }
        String yearText;
        // A lunar month number greater than the Gregorian month is taken to mean the lunar year
        // has not turned yet, so the previous year's Can Chi is used.
        if (lunarMonth <= month) {
            yearText = CAN[(year + 6) % 10] + " " + CHI[(year + 8) % 12];
        } else {
            int previousYear = year - 1;
            yearText = CAN[(previousYear + 6) % 10] + " " + CHI[(previousYear + 8) % 12];
        }
        return getDateString(date) + "\n" + dayText + "/" + monthText + "-" + yearText;
    }

    public int getTimeNam(Date date) {
        return Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
    }

    public int getTimeNgay(Date date) {
        return Integer.parseInt(new SimpleDateFormat("dd").format(date));
    }

    public int getTimeThang(Date date) {
        return Integer.parseInt(new SimpleDateFormat("MM").format(date));
    }
}
