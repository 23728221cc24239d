/*
 * Turns a date string into a Hijri weekday, day, month name and year. parseDate reads the string
 * into a Calendar, gregorianToHijri converts that date to a Julian day number and from it to Hijri
 * fields, and formatPersianDate picks names from its tables by the returned indexes.
 */
package app.util;

import android.util.Log;

import java.util.Calendar;

public class PersianDateConverter {

    static Calendar parseDate(String date) {

        // Fields are taken by position from a space-split string such as "Sun, 05 Mar 2017
        // 14:30:00 +0000": index 1 day, 2 month abbreviation, 3 year, 4 time; anything after the
        // time is ignored.
        String[] fields = date.split(" ");

        Calendar calendar = Calendar.getInstance();

        int month = 0;

        // An unrecognised abbreviation leaves the month at 0, January.
        if (fields[2].equals("Jan")) month = 0;
        else if (fields[2].equals("Feb")) month = 1;
        else if (fields[2].equals("Mar")) month = 2;
        else if (fields[2].equals("Apr")) month = 3;
        else if (fields[2].equals("May")) month = 4;
        else if (fields[2].equals("Jun")) month = 5;
        else if (fields[2].equals("Jul")) month = 6;
        else if (fields[2].equals("Aug")) month = 7;
        else if (fields[2].equals("Sep")) month = 8;
        else if (fields[2].equals("Oct")) month = 9;
        else if (fields[2].equals("Nov")) month = 10;
        else if (fields[2].equals("Dec")) month = 11;

        String[] timeFields = fields[4].split(":");

        for (int i = 0; i < timeFields.length; i++) {
            Log.d("time", timeFields[i]);
        }

        // Fields not set here, such as milliseconds, keep the current time's values, and the time
        // is read in the device default zone.
        calendar.set(Integer.parseInt(fields[3]), month, Integer.parseInt(fields[1]),
                Integer.parseInt(timeFields[0]), Integer.parseInt(timeFields[1]), Integer.parseInt(timeFields[2]));


        return calendar;
    }

    static double positive_modulo(double left, double right) {
        // Java's % keeps the sign of the left side, so this folds the result into 0 up to right;
        // (-3, 7) gives 4.
        return ((left % right) + right) % right;
    }

    public static String formatPersianDate(String date) {

        final String[] week = new String[]{
                "\u0627\u0644\u0623\u062d\u062f"
                , "\u0627\u0644\u0625\u062b\u0646\u06cc\u0646"
                , "\u0627\u0644\u062b\u064f\u0644\u0627\u062b\u0627\u0621"
                , "\u0627\u0644\u0623\u0631\u0628\u0639\u0627\u0621"
                , "\u0627\u0644\u062e\u0645\u06cc\u0633"
                , "\u0627\u0644\u062c\u0645\u0639\u0629"
                , "\u0627\u0644\u0633\u0651\u0628\u062a"
        };

        // Hijri month names
        String[] hijriMonths = {"\u0645\u062d\u0631\u0645", "\u0635\u0641\u0631"
                , "\u0631\u0628\u06cc\u0639\u200c\u0627\u0644\u0627\u0648\u0644"
                , "\u0631\u0628\u06cc\u0639\u200c\u0627\u0644\u062b\u0627\u0646\u06cc"
                , "\u062c\u0645\u0627\u062f\u06cc\u200c\u0627\u0644\u0627\u0648\u0644"
                , "\u062c\u0645\u0627\u062f\u06cc\u200c\u0627\u0644\u062b\u0627\u0646\u06cc"
                , "\u0631\u062c\u0628", "\u0634\u0639\u0628\u0627\u0646", "\u0631\u0645\u0636\u0627\u0646"
                , "\u0634\u0648\u0627\u0644"
                , "\u0630\u06cc\u200c\u0627\u0644\u0642\u0639\u062f\u0647"
                , "\u0630\u06cc\u200c\u0627\u0644\u062d\u062c\u0647"};


        double[] parsedDate = gregorianToHijri(true, date);

        // Indexes of the converter result: 4 weekday, 5 Hijri day, 6 Hijri month from 0, 7 Hijri
        // year.
        int dayOfMonth = (int) parsedDate[5];
        int year = (int) parsedDate[7];
        int dayOfWeek = (int) parsedDate[4];

        return week[dayOfWeek] + ", " + dayOfMonth + " " + hijriMonths[(int) parsedDate[6]] + " " + year;
    }

    static double[] gregorianToHijri(boolean persian_Mode, String date) {
        // A malformed date string throws here.
        Calendar calendar = parseDate(date);

        int offset = persian_Mode ? 0 : 1;

        if (persian_Mode) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() + (offset * 24 * 60 * 60 * 1000));
        }

        double day = calendar.get(Calendar.DAY_OF_MONTH);
        double month = calendar.get(Calendar.MONTH);
        double year = calendar.get(Calendar.YEAR);
        double gm = month + 1.0;
        double islamicMonth = 12.0;

        // January and February count as months 13 and 14 of the previous year, so February 2017
        // becomes year 2016, month 14.
        if (gm < 3.0) {
            year -= 1.0;
            gm += 12.0;
        }

        // Julian day number of the Gregorian date
        double century = Math.floor(year / 100.0);
        // Gregorian correction, 2 - century + century/4: for 2016 it is 2 - 20 + 5 = -13; dates
        // before the 1582 reform get none.
        double gLeap_adj = 2.0 - century + Math.floor(century / 4.0);
        double julianAdj = 0.0;
        if (year < 1583.0) {
            gLeap_adj = 0.0;
        }
        if (year == 1582.0) {
            if (gm > 10.0) {
                gLeap_adj = -10.0;
            }
            if (gm == 10.0) {
                gLeap_adj = day > 4.0 ? -10.0 : 0.0;
            }
        }

        // For 1 January 2000 this gives 2452653 + 428 + 1 - 13 - 1524 = 2451545.
        double g_day_no = Math.floor((year + 4716.0) * 365.25) + Math.floor((gm + 1.0) * 30.6001) + day + gLeap_adj - 1524.0;

        if (g_day_no > 2299160.0) {
            double alpha = Math.floor((g_day_no - 1867216.25) / 36524.25);
            julianAdj = alpha + 1.0 - Math.floor(alpha / 4.0);
        }

        // Turns the day number back into a Gregorian day, month and year, returned in slots 0 to
        // 2.
        double b = g_day_no + julianAdj + 1524.0;
        double c = Math.floor((b - 122.1) / 365.25);
        double dayOfYear = b - Math.floor(365.25 * c);
        double e = Math.floor(dayOfYear / 30.6001);
        double gregDay = dayOfYear - Math.floor(30.6001 * e);
        double gregMonth = e - 1.0;
        if (e > 13.0) {
            c += 1.0;
            gregMonth = e - 13.0;
        }
        double gregYear = c - 4716.0;

        // The day number plus one, mod 7, is 0 on Sunday; 2451545 gives 6, Saturday, which stays 6
        // after the +1 here and -1 on return.
        double weekDay = positive_modulo(g_day_no + 1.0, 7.0) + 1.0;

        // Hijri date from the Julian day number (30-year cycles of 10631 days)
        double epochDays = g_day_no - 1948084.0;
        double cycle = Math.floor(epochDays / 10631.0);
        double dayInCycle = epochDays - 10631.0 * cycle;
        // 354.3666... is 10631/30, the mean year length in the cycle.
        double yearInCycle = Math.floor((dayInCycle - 0.1335) / 354.3666666666667);
        double islamicYear = cycle * 30.0 + yearInCycle;
        double dayInYear = dayInCycle - Math.floor(yearInCycle * 354.3666666666667 + 0.1335);
        // Months alternate 30 and 29 days: day 30 of the year is still month 1 and day 31 starts
        // month 2; an estimate of 13 keeps the default 12.
        double monthEstimate = Math.floor((dayInYear + 28.5001) / 29.5);
        if (monthEstimate != 13.0) {
            islamicMonth = monthEstimate;
        }

        // The Hijri day subtracts the days of earlier months from the day of year: day 31 in month
        // 2 gives 31 - floor(59.0002 - 29) = 1.
        return new double[]{gregDay, gregMonth - 1.0, gregYear, g_day_no - 1.0, weekDay - 1.0,
                dayInYear - Math.floor(29.5001 * islamicMonth - 29.0), islamicMonth - 1.0, islamicYear};
    }
}
