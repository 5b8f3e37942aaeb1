/*
 * Turns a Gregorian date-time string such as "2017-03-21 10:30:00" into a solar date string
 * "yyyy/MM/dd - time". getCurrentShamsidate creates an outer SCalender and then an inner
 * SolarCalendar, whose constructor does the whole conversion. The conversion splits the input into
 * the static dateAndTime and the instance field dateParts, counts the day of the Gregorian year,
 * and maps that count to a solar year, month and day. The static dateAndTime is shared by every
 * call, and it is read back after the conversion to supply the time part.
 */
package valriro.interchange.helper;

import android.util.Log;

import java.util.Locale;

public class SCalender {
    /**
     * Holds the last input split on spaces: index 0 is the date and index 1 the time appended to
     * the result, so an input without a space makes getCurrentShamsidate throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] dateAndTime;

    /**
     * Non-static inner class, so it needs an SCalender instance, and it writes that instance's
     * dateParts.
     */
    private class SolarCalendar {

        /**
         * Filled by calcSolarCalendar: solarDay is 1 to 31, solarMonth is 1 to 12.
         */
        int solarDay, solarMonth, solarYear;
        public String strWeekDay = "";
        public String strMonth = "";

        public SolarCalendar(String date) {

            calcSolarCalendar(date);

        }

        // Converts a "yyyy-MM-dd ..." Gregorian date into the solar (Shamsi) calendar.
        private void calcSolarCalendar(String date) {
            int gregorianDay, gregorianMonth, gregorianYear;
            int weekDay = 0;
            int totalGregorianDays;
            int hamDay, hamMonth, hamYear;
            int[] gregorianMonthArray1, gregorianMonthArray2;
            int totalGregorianHamleDays;

            // The date part before the first space is split on '-' into year, month and day
            // strings; a non-numeric part makes parseInt throw NumberFormatException.
            dateAndTime = date.split(" ");
            dateParts = dateAndTime[0].split("-");


            gregorianDay = Integer.parseInt(dateParts[2]);
            gregorianMonth = Integer.parseInt(dateParts[1]);
            gregorianYear = Integer.parseInt(dateParts[0]);
            Log.d(" DATE ", gregorianYear + " - "+ gregorianMonth +" - "+gregorianDay);
            // Array1 holds the days before each month in a common year, and array2 the same in a
            // leap year, where March onward is one day later (59 against 60).
            gregorianMonthArray1 = new int[12];
            gregorianMonthArray2 = new int[12];
            gregorianMonthArray1[0] = 0;
            gregorianMonthArray1[1] = 31;
            gregorianMonthArray1[2] = 59;
            gregorianMonthArray1[3] = 90;
            gregorianMonthArray1[4] = 120;
            gregorianMonthArray1[5] = 151;
            gregorianMonthArray1[6] = 181;
            gregorianMonthArray1[7] = 212;
            gregorianMonthArray1[8] = 243;
            gregorianMonthArray1[9] = 273;
            gregorianMonthArray1[10] = 304;
            gregorianMonthArray1[11] = 334;
            gregorianMonthArray2[0] = 0;
            gregorianMonthArray2[1] = 31;
            gregorianMonthArray2[2] = 60;
            gregorianMonthArray2[3] = 91;
            gregorianMonthArray2[4] = 121;
            gregorianMonthArray2[5] = 152;
            gregorianMonthArray2[6] = 182;
            gregorianMonthArray2[7] = 213;
            gregorianMonthArray2[8] = 244;
            gregorianMonthArray2[9] = 274;
            gregorianMonthArray2[10] = 305;
            gregorianMonthArray2[11] = 335;

            // Any year not divisible by 4 uses the common-year table; every year divisible by 4 is
            // treated as leap, with no century rule.
            if (gregorianYear % 4 != 0) {
                // Day of the year, e.g. 21 March in a common year is 59 + 21 = 80.
                totalGregorianDays = gregorianMonthArray1[gregorianMonth - 1] + gregorianDay;

                /***** Day of the Gregorian year falls after the solar new year *****/
                if (totalGregorianDays > 79) {
                    // Day 79 is the last one before the solar new year in a common year, so day 80
                    // gives hamDay 1, month 1.
                    hamDay = totalGregorianDays - 79;

                    /***** First six solar months have 31 days *****/
                    if (hamDay <= 186) {
                        // The first 186 solar days are six months of 31 days. For example, hamDay
                        // 62 has remainder 0 and gives month 2, day 31, while hamDay 63 gives
                        // month 3, day 1.
                        switch (hamDay % 31) {
                            case 0:
                                hamMonth = hamDay / 31;
                                hamDay = 31;
                                break;
                            default:
                                hamMonth = hamDay / 31 + 1;
                                hamDay = hamDay % 31;
                        }
                        // After the new year the solar year is the Gregorian year minus 621.
                        hamYear = gregorianYear - 621;
                    } else {
                        // The rest are 30-day months starting at month 7. For example, hamDay 200
                        // becomes 14 and gives month 7, day 14, while hamDay 216 becomes 30 and
                        // gives month 7, day 30.
                        hamDay = hamDay - 186;
                        switch (hamDay % 30) {
                            case 0:
                                hamMonth = hamDay / 30 + 6;
                                hamDay = 30;
                                break;
                            default:
                                hamMonth = hamDay / 30 + 7;
                                hamDay = hamDay % 30;
                        }
                        hamYear = gregorianYear - 621;
                    }
                }

                /***** Day of the Gregorian year falls before the solar new year *****/
                else {
                    // Before the new year, days are counted from the start of solar month 10.
                    // Adding 10 makes 1 January fall on day 11 of month 10, and adding 11 (years
                    // after 1996 that are 1 past a multiple of 4) makes it day 12.
                    if (gregorianYear > 1996 && gregorianYear % 4 == 1) {
                        totalGregorianHamleDays = totalGregorianDays + 11;
                    } else {
                        totalGregorianHamleDays = totalGregorianDays + 10;
                    }
                    // For example, 40 gives month 11, day 10, and 60 has remainder 0 and gives
                    // month 11, day 30.
                    switch (totalGregorianHamleDays % 30) {
                        case 0:
                            hamMonth = totalGregorianHamleDays / 30 + 9;
                            hamDay = 30;
                            break;
                        default:
                            hamMonth = totalGregorianHamleDays / 30 + 10;
                            hamDay = totalGregorianHamleDays % 30;
                            break;
                    }
                    // Dates before the new year still belong to the previous solar year, hence
                    // 622.
                    hamYear = gregorianYear - 622;
                }
            } else {
                totalGregorianDays = gregorianMonthArray2[gregorianMonth - 1] + gregorianDay;
                int denom;

                // The cutoff is 79 from 1996 on and 80 before. So 20 March (60 + 20 = 80) is month
                // 1, day 1 in 1996, but in 1992 it falls to the before-new-year branch.
                if (gregorianYear >= 1996)
                    denom = 79;
                else
                    denom = 80;

            /***** Day of the Gregorian year falls after the solar new year *****/
                if (totalGregorianDays > denom) {
                    hamDay = totalGregorianDays - denom;
                    /***** First six solar months have 31 days *****/
                    if (hamDay <= 186) {
                        switch (hamDay % 31) {
                            case 0:
                                hamMonth = hamDay / 31;
                                hamDay = 31;
                                break;
                            default:
                                hamMonth = hamDay / 31 + 1;
                                hamDay = hamDay % 31;
                                break;
                        }
                        hamYear = gregorianYear - 621;
                    } else {
                        hamDay = hamDay - 186;
                        switch (hamDay % 30) {
                            case 0:
                                hamMonth = hamDay / 30 + 6;
                                hamDay = 30;
                                break;
                            default:
                                hamMonth = hamDay / 30 + 7;
                                hamDay = hamDay % 30;
                                break;
                        }
                        hamYear = gregorianYear - 621;
                    }
                }

                /***** Day of the Gregorian year falls before the solar new year *****/
                else {
                    // The leap-year branch always adds 10 here, with no year check.
                    totalGregorianHamleDays = totalGregorianDays + 10;
                    switch (totalGregorianHamleDays % 30) {
                        case 0:
                            hamMonth = totalGregorianHamleDays / 30 + 9;
                            hamDay = 30;
                            break;
                        default:
                            hamMonth = totalGregorianHamleDays / 30 + 10;
                            hamDay = totalGregorianHamleDays % 30;
                            break;
                    }
                    hamYear = gregorianYear - 622;
                }
            }
            solarDay=hamDay;
            // Each month 1 to 12 gets a fixed name string; any other value leaves strMonth empty.
            switch (hamMonth) {
                case 1:
                    strMonth = "\u0641\u0631\u0648\u0631\u062f\u064a\u0646";
                    break;
                case 2:
                    strMonth = "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a";
                    break;
                case 3:
                    strMonth = "\u062e\u0631\u062f\u0627\u062f";
                    break;
                case 4:
                    strMonth = "\u062a\u064a\u0631";
                    break;
                case 5:
                    strMonth = "\u0645\u0631\u062f\u0627\u062f";
                    break;
                case 6:
                    strMonth = "\u0634\u0647\u0631\u064a\u0648\u0631";
                    break;
                case 7:
                    strMonth = "\u0645\u0647\u0631";
                    break;
                case 8:
                    strMonth = "\u0622\u0628\u0627\u0646";
                    break;
                case 9:
                    strMonth = "\u0622\u0630\u0631";
                    break;
                case 10:
                    strMonth = "\u062f\u064a";
                    break;
                case 11:
                    strMonth = "\u0628\u0647\u0645\u0646";
                    break;
                case 12:
                    strMonth = "\u0627\u0633\u0641\u0646\u062f";
                    break;
            }
            solarMonth=hamMonth;
            solarYear= hamYear;
            switch (weekDay) {
                case 0:
                    strWeekDay = "\u064a\u06a9\u0634\u0646\u0628\u0647";
                    break;
                case 1:
                    strWeekDay = "\u062f\u0648\u0634\u0646\u0628\u0647";
                    break;
                case 2:
                    strWeekDay = "\u0633\u0647 \u0634\u0646\u0628\u0647";
                    break;
                case 3:
                    strWeekDay = "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647";
                    break;
                case 4:
                    strWeekDay = "\u067e\u0646\u062c \u0634\u0646\u0628\u0647";
                    break;
                case 5:
                    strWeekDay = "\u062c\u0645\u0639\u0647";
                    break;
                case 6:
                    strWeekDay = "\u0634\u0646\u0628\u0647";
                    break;
            }
        }

    }

    /**
     * Year, month and day strings of the last converted date, written by the inner SolarCalendar.
     */
    public String[] dateParts;

    /**
     * Month and day are zero-padded to two digits. For example, "2017-03-21 10:30:00" is a common
     * year with 80 - 79 = 1, which gives 1396/01/01 - 10:30:00.
     */
    public static String getCurrentShamsidate(String currentDate) {
        Locale enLocale = new Locale("en_US");
        SCalender sCalender=new SCalender();
        SCalender.SolarCalendar sc = sCalender.new SolarCalendar(currentDate);
        return String.valueOf(sc.solarYear) + "/" + String.format(enLocale, "%02d", sc.solarMonth)+"/" + String.format(enLocale,"%02d", sc.solarDay) + " - " + dateAndTime[1];
    }



}
