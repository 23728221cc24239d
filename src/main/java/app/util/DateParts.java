package app.util;

import java.util.Calendar;
import java.util.Date;

/**
 * A Gregorian date as a day, month name and year of the Persian solar calendar.
 */
class DateParts {

    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
            "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    final int day;
    final String month;
    final int year;

    DateParts(Date date) {
        // The date is read in the device's time zone, so near midnight the day can differ from
        // UTC's.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int gy = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based; the +1 gives 1 to 12.
        int gm = calendar.get(Calendar.MONTH) + 1;
        int gd = calendar.get(Calendar.DAY_OF_MONTH);

        // Days since the Persian epoch, then 33-year cycles of 12053 days and 4-year ones of 1461.
        int leapYear = gm > 2 ? gy + 1 : gy;
        // From March on, this year's leap day is counted too, through gy + 1.
        int days = 355666 + 365 * gy + (leapYear + 3) / 4 - (leapYear + 99) / 100
                + (leapYear + 399) / 400 + gd + DAYS_BEFORE_MONTH[gm - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        // Past the 4-year step, the remaining years have 365 days each.
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        // The first six months have 31 days, the next ones 30.
        int jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        // days is 0-based in the year. For example, 185 gives day 31 of month 6 and 186 gives day
        // 1 of month 7.
        day = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        month = MONTHS[jm - 1];
        year = jy;
    }
}
