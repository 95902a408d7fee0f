/*
 * Stand-in for the assistant server's Chinese (lunar) calendar: converts a Gregorian date to the
 * lunar date, computed astronomically (mean new moons with the main periodic terms, and the sun's
 * apparent longitude at China Standard Time midnight; month 11 holds the winter solstice, and in
 * a 13-month year the first month without a principal solar term is the leap month).
 */
package standin;

import java.time.LocalDate;

final class StandInLunar {

    private static final double TZ = 8.0;
    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String NUMS = "一二三四五六七八九十";

    private StandInLunar() {
    }

    private static long jdn(LocalDate d) {
        return d.toEpochDay() + 2440588L;
    }

    private static long newMoonDay(long k) {
        double t = k / 1236.85, t2 = t * t, t3 = t2 * t, dr = Math.PI / 180;
        double jd1 = 2415020.75933 + 29.53058868 * k + 0.0001178 * t2 - 0.000000155 * t3
                + 0.00033 * Math.sin((166.56 + 132.87 * t - 0.009173 * t2) * dr);
        double m = 359.2242 + 29.10535608 * k - 0.0000333 * t2 - 0.00000347 * t3;
        double mpr = 306.0253 + 385.81691806 * k + 0.0107306 * t2 + 0.00001236 * t3;
        double f = 21.2964 + 390.67050646 * k - 0.0016528 * t2 - 0.00000239 * t3;
        double c1 = (0.1734 - 0.000393 * t) * Math.sin(m * dr) + 0.0021 * Math.sin(2 * dr * m)
                - 0.4068 * Math.sin(mpr * dr) + 0.0161 * Math.sin(dr * 2 * mpr)
                - 0.0004 * Math.sin(dr * 3 * mpr)
                + 0.0104 * Math.sin(dr * 2 * f) - 0.0051 * Math.sin(dr * (m + mpr))
                - 0.0074 * Math.sin(dr * (m - mpr)) + 0.0004 * Math.sin(dr * (2 * f + m))
                - 0.0004 * Math.sin(dr * (2 * f - m)) - 0.0006 * Math.sin(dr * (2 * f + mpr))
                + 0.0010 * Math.sin(dr * (2 * f - mpr)) + 0.0005 * Math.sin(dr * (2 * mpr + m));
        double deltaT = t < -11
                ? 0.001 + 0.000839 * t + 0.0002261 * t2 - 0.00000845 * t3 - 0.000000081 * t * t3
                : -0.000278 + 0.000265 * t + 0.000262 * t2;
        return (long) Math.floor(jd1 + c1 - deltaT + 0.5 + TZ / 24);
    }

    /** The sun's apparent longitude at the start of the local day, as a 30-degree sector 0..11. */
    private static int sunSector(long dayNumber) {
        double t = (dayNumber - 2451545.5 - TZ / 24) / 36525, t2 = t * t, dr = Math.PI / 180;
        double m = 357.52910 + 35999.05030 * t - 0.0001559 * t2 - 0.00000048 * t * t2;
        double l0 = 280.46645 + 36000.76983 * t + 0.0003032 * t2;
        double dl = (1.914600 - 0.004817 * t - 0.000014 * t2) * Math.sin(dr * m)
                + (0.019993 - 0.000101 * t) * Math.sin(dr * 2 * m) + 0.000290 * Math.sin(dr * 3 * m);
        double l = (l0 + dl) * dr;
        l = l - Math.PI * 2 * Math.floor(l / (Math.PI * 2));
        return (int) Math.floor(l / Math.PI * 6);
    }

    /** The first day of lunar month 11 (the month of the winter solstice) of year y. */
    private static long month11(int y) {
        long off = jdn(LocalDate.of(y, 12, 31)) - 2415021;
        long k = (long) Math.floor(off / 29.530588853);
        long nm = newMoonDay(k);
        if (sunSector(nm) >= 9) {
            nm = newMoonDay(k - 1);
        }
        return nm;
    }

    private static int leapMonthOffset(long a11) {
        long k = (long) Math.floor((a11 - 2415021.076998695) / 29.530588853 + 0.5);
        int i = 1;
        int arc = sunSector(newMoonDay(k + i));
        int last;
        do {
            last = arc;
            i++;
            arc = sunSector(newMoonDay(k + i));
        } while (arc != last && i < 14);
        return i - 1;
    }

    /** {lunar year, month 1..12, day 1..30, leap 0|1}. */
    static int[] toLunar(LocalDate date) {
        long day = jdn(date);
        long k = (long) Math.floor((day - 2415021.076998695) / 29.530588853);
        long monthStart = newMoonDay(k + 1);
        if (monthStart > day) {
            monthStart = newMoonDay(k);
        }
        int yy = date.getYear();
        long a11 = month11(yy);
        long b11 = a11;
        int year;
        if (a11 >= monthStart) {
            year = yy;
            a11 = month11(yy - 1);
        } else {
            year = yy + 1;
            b11 = month11(yy + 1);
        }
        int lunarDay = (int) (day - monthStart + 1);
        int diff = (int) Math.floor((monthStart - a11) / 29.0);
        int leap = 0;
        int month = diff + 11;
        if (b11 - a11 > 365) {
            int leapDiff = leapMonthOffset(a11);
            if (diff >= leapDiff) {
                month = diff + 10;
                if (diff == leapDiff) {
                    leap = 1;
                }
            }
        }
        if (month > 12) {
            month -= 12;
        }
        if (month >= 11 && diff < 4) {
            year -= 1;
        }
        return new int[] {year, month, lunarDay, leap};
    }

    static String dayName(int d) {
        if (d == 10) return "初十";
        if (d == 20) return "二十";
        if (d == 30) return "三十";
        return TENS[d / 10] + NUMS.charAt(d % 10 - 1);
    }

    /** E.g. "农历甲辰年八月十五", with the zodiac animal in 【】 after the year. */
    static String lunarText(LocalDate date) {
        int[] l = toLunar(date);
        int cycle = Math.floorMod(l[0] - 4, 60);
        return "农历" + STEMS.charAt(cycle % 10) + BRANCHES.charAt(cycle % 12) + "年【"
                + ANIMALS.charAt(cycle % 12) + "年】" + (l[3] == 1 ? "闰" : "") + MONTHS[l[1] - 1] + "月"
                + dayName(l[2]);
    }
}
