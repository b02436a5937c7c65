package com.bellatro.klondikefree;

import java.util.Locale;

/**This class has the responsibility of timing an elapsed duration
 * and splitting it into days, hours, minutes and seconds.
 * */
public abstract class ElapsedTimer {

    public static int days;

    public static int hours;

    public static int minutes;

    public static int seconds;

    public static long startMillis = 0L;

    public static long accumulatedMillis = 0L;

    public static boolean running;

    /**
     * Splits millis into the shared static days, hours, minutes and seconds fields, overwriting
     * the previous values. The int constants are safe because one day, 86,400,000 ms, fits in an
     * int. For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second.
     */
    public static void splitDuration(long millis) {
        days = (int) (millis/(1000*60*60*24));
        millis = millis % (1000*60*60*24);
        hours = (int) (millis/(1000*60*60));
        millis = millis % (1000*60*60);
        minutes = (int) (millis/(1000*60));
        millis = millis % (1000*60);
        seconds = (int) (millis/(1000));
    }

    public static int getDays() {
        return days;
    }

    public static int getHours() {
        return hours;
    }

    public static int getMinutes() {
        return minutes;
    }

    public static int getSeconds() {
        return seconds;
    }

    /**Formats a duration as "[Nd ][H:]M:SS". Days and hours
     * are omitted when equal to zero. No localization is applied.
     *
     * @param millis The duration to be converted to a string.
     * @return A string (without localization) displaying the specified duration.
     */
    public static String formatDuration(long millis) {
        StringBuilder sb = new StringBuilder();

        int days;
        int hours;
        int minutes;
        int seconds;
        String secondsTens;
        String secondsUnits;

        // Uses local fields, so the shared static fields are left untouched. For example,
        // 3,725,000 ms gives "1:02:05" and 59,000 ms gives "0:59".
        days = (int) (millis/(1000L*60L*60L*24L));
        millis = millis % (1000L*60L*60L*24L);
        hours = (int) (millis/(1000L*60L*60L));
        millis = millis % (1000L*60L*60L);
        minutes = (int) (millis/(1000L*60L));
        millis = millis % (1000L*60L);
        seconds = (int) (millis/(1000L));
        // Seconds are split into tens and units digits so they always print as two digits, while
        // minutes are not padded.
        secondsTens = Integer.toString(seconds/10);
        secondsUnits = Integer.toString(seconds%10);

        if ((days > 0)) {
            sb.append(days);
            sb.append("d ");
        }

        if ((hours > 0)) {
            sb.append(hours);
            sb.append(':');
        }

        sb.append(minutes);
        sb.append(':');
        sb.append(secondsTens);
        sb.append(secondsUnits);

        return sb.toString();
    }

    /**Converts a duration to a localized string. The characters
     * DD, HH, MM, and SS are replaced with numbers (e.g. 11, 1, 22, 33).
     * DD and HH are suppressed if equal to zero.
     * Localization is applied to DD and HH. Zero is replaced with
     * no characters. One is replaced with "day" or "hour" (including
     * " "). Two or more is replaced by the corresponding number.
     *
     * @param millis The duration to be converted to a string.
     * @return A localized string displaying the specified duration.
     */
    public static String formatDurationLocalized(long millis) {
        // Yields an empty string when no activity is held, because getString then returns "".
        String format = StringUtil.getString(R.string.DDHHMMSS);

        Locale locale = LocaleFormat.getLocale();
        // Overwrites the shared static fields read by the getters below.
        splitDuration(millis);

        String part;
        int value;

        value = getDays();
        if (value == 1)  {
            part =  StringUtil.getString(R.string.DD_day);
            part += ' ';
        } else if (value > 1)  {
            part = StringUtil.getString(R.string.DD_days);
            part = part.replace(
                    "DD",
                    String.format(
                            locale,
                            "%d",
                            value));
            part += ' ';
        } else {
            part = "";
        }
        // The trailing space is part of the placeholder, so a suppressed day count also removes
        // its separator.
        format = format.replace(
                "DD ", part);

        value = getHours();
        if (value == 1)  {
            part =  StringUtil.getString(R.string.HH_hour);
            part += ' ';
        } else if (value > 1)  {
            part = StringUtil.getString(R.string.HH_hours);
            part = part.replace(
                    "HH",
                    String.format(
                            locale,
                            "%d",
                            value));
            part += ' ';
        } else {
            part = "";
        }
        format = format.replace(
                "HH ", part);


        value = getMinutes();
        part = String.format(
                locale,
                "%d",
                value);
        format = format.replace(
                "MM", part);


        value = getSeconds();
        part = String.format(
                locale,
                "%02d",
                value);
        format = format.replace(
                "SS", part);

        return format;
    }

    /**
     * A startMillis of 0 means not started, and only accumulatedMillis is returned. Math.abs keeps
     * a clock set backwards from reducing the total.
     */
    public static long getElapsedMillis() {
        long currentMillis;

        currentMillis = accumulatedMillis;
        if (startMillis != 0L) {
            currentMillis += Math.abs(System.currentTimeMillis() - startMillis);
        }
        return Math.abs(currentMillis) ;
    }

    public static void reset() {
        startMillis = 0L;
        accumulatedMillis = 0L;
        running = false;
    }

    /**
     * Replaces the total and leaves the timer stopped. Call start() to resume counting from this
     * value.
     */
    public static void setAccumulated(long millis) {
        startMillis = 0L;
        accumulatedMillis = millis;
        running = false;
    }

    public static boolean isRunning() {
        return running;
    }

    public static void start() {
        // A non-zero startMillis is what getElapsedMillis and stop treat as an interval in
        // progress.
        startMillis = System.currentTimeMillis();
        running = true;
    }

    public static void stop() {
        // Does nothing when not started, so a second stop() adds no time.
        if (startMillis != 0L) {
            accumulatedMillis += Math.abs(System.currentTimeMillis() - startMillis);
            startMillis = 0L;
            running = false;
        }
    }
}
