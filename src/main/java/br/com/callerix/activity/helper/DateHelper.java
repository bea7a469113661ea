/*
 * Parses date-time strings whose layout is not known in advance, reformats them into short display
 * texts, computes dates relative to today, and tests dates against today or against a time limit.
 * Most parsing methods first call getSimpleDateFormatByAnyFormat to pick a pattern from
 * datesFormat and then parse with it. A string that no pattern accepts therefore surfaces as a
 * ParseException, and each method turns that into its own fallback. Every formatter is created per
 * call with the device's default locale and time zone, except the parser in getLastUpdate, which
 * reads its timestamp as UTC.
 */
package br.com.callerix.activity.helper;

import android.text.format.DateFormat;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateHelper {

    /**
     * getSimpleDateFormatByAnyFormat tries these in order and the first pattern that parses wins.
     * SimpleDateFormat.parse need not consume the whole string, so where one pattern is a prefix
     * of another, the longer one must come first, as with the yyyy-MM-dd forms.
     */
    private static String[] datesFormat = {
            "HH:mm dd/MM/yyyy",
            "HH:mm:ss dd/MM/yyyy",
            "HH:mm:ss yyyy-MM-dd",
            "HH:mm yyyy-MM-dd",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd",
            "HH:mm:ss dd-MM-yyyy",
            "HH:mm dd-MM-yyyy",
            "HH:mm:ss yyyy-MM-dd"
    };

    /**
     * Formats the current moment with the caller's pattern; an invalid pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String getDateToday(String format) {
        Date today = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(today);
    }

    /**
     * pos follows Calendar.DAY_OF_WEEK, so 1 maps to Domingo and 7 to Sábado. Any nonzero small
     * trims the name to its first three characters, so 2 gives Seg. A pos outside 1 to 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getWeekDay(int pos, int small) {
        String[] days =
                {"Domingo", "Segunda-feira", "Terça-feira", "Quarta-feira", "Quinta-feira", "Sexta-feira", "Sábado"};

        if (small == 0) {
            return days[pos - 1];
        } else {
            return days[pos - 1].substring(0, 3);
        }
    }

    /**
     * Picks a period word by rebuilding today's boundaries at 18:00, 12:00, 07:00 and 00:00 and
     * testing them from the latest down, so 19:05 yields noite and 09:30 yields manha. The tests
     * are strictly after, so a moment exactly on a boundary falls into the band before it. Exactly
     * midnight, like a parse failure, reaches the manha fallback.
     */
    public static String getCurrentPeriod() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // Keeps only the dd/MM/yyyy part so that fixed clock times can be appended to it.
        String today = format.format(date).split(" ")[0];

        try {
            // Only logs the evening boundary and has no effect on the returned value.
            Log.i("tt", format.parse(today + " 18:00:00").toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            if (date.after(format.parse(today + " 18:00:00"))) return "noite";
            else if (date.after(format.parse(today + " 12:00:00"))) return "tarde";
            else if (date.after(format.parse(today + " 07:00:00"))) return "manha";
            else if (date.after(format.parse(today + " 00:00:00"))) return "madrugada";
        } catch (ParseException e) {
        }

        return "manha";
    }


    /**
     * Returns the time as HH:mm followed by a literal h, such as 14:30h, or -- when no known
     * pattern parses the input. A date-only input in yyyy-MM-dd parses as midnight and so yields
     * 00:00h.
     */
    public static String getHourByDate(String date) {
        SimpleDateFormat formatter = getSimpleDateFormatByAnyFormat(date);
        try {
            Date value = formatter.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm'h'");
            date = dateFormatter.format(value);
        } catch (ParseException e) {
            date = "--";
        }
        return date;
    }

    /**
     * Reduces any accepted input to day and month as dd/MM, falling back to --.
     */
    public static String getDayAndMonth(String date) {
        SimpleDateFormat formatter = getSimpleDateFormatByAnyFormat(date);
        try {
            Date value = formatter.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM");
            date = dateFormatter.format(value);
        } catch (ParseException e) {
            date = "--";
        }
        return date;
    }

    /**
     * Normalises any accepted layout, with or without a time part, to dd/MM/yyyy; unparseable
     * input gives --.
     */
    public static String getDayMonthYear(String date) {
        SimpleDateFormat formatter = getSimpleDateFormatByAnyFormat(date);
        try {
            Date value = formatter.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
            date = dateFormatter.format(value);
        } catch (ParseException e) {
            date = "--";
        }
        return date;
    }

    /**
     * Builds a title such as Segunda-feira, dd/MM by reading DAY_OF_WEEK from the parsed date and
     * passing it to getWeekDay in full form. On a parse failure the input string is returned
     * unchanged rather than a placeholder.
     */
    public static String getDefaultTitleFormat(String date) {
        SimpleDateFormat formatter = getSimpleDateFormatByAnyFormat(date);
        try {
            Date value = formatter.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(value);
            int pos = cal.get(Calendar.DAY_OF_WEEK);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM");
            date = getWeekDay(pos, 0) + ", " + dateFormatter.format(value);
        } catch (ParseException ignored) {
        }
        return date;
    }

    /**
     * Like getDefaultTitleFormat, but takes the abbreviated weekday from the pattern EEE, so its
     * language follows the device locale rather than the fixed Portuguese names. Unparseable input
     * is returned as is.
     */
    public static String getDefaultTitleSmallFormat(String date) {
        SimpleDateFormat formatter = getSimpleDateFormatByAnyFormat(date);
        try {
            Date value = formatter.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, dd/MM");
            date = dateFormatter.format(value);
        } catch (ParseException ignored) {
        }
        return date;
    }

    /**
     * Wraps the parsed time and date in a fixed Portuguese sentence using quoted literals inside
     * the pattern. Unlike the other formatters, it yields an empty string on failure.
     */
    public static String getDefaultUpdateFormat(String date) {
        SimpleDateFormat formatter = getSimpleDateFormatByAnyFormat(date);
        try {
            Date value = formatter.parse(date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("'Hora da informação:' HH:mm'h do dia' dd/MM/yyyy");
            date = dateFormatter.format(value);
        } catch (ParseException ignored) {
            date = "";
        }
        return date;
    }

    /**
     * Moves today back by the given number of days with Calendar.add, which carries across month
     * and year ends, and returns yyyy-MM-dd. A negative count moves forward.
     */
    public static String previousDate(int days) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        c.setTime(new Date());
        c.add(Calendar.DAY_OF_YEAR, -days);
        return simpleDateFormat.format(c.getTime());
    }

    /**
     * Mirror of previousDate that adds the days instead of subtracting them.
     */
    public static String nextDate(int days) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        c.setTime(new Date());
        c.add(Calendar.DAY_OF_YEAR, days);
        return simpleDateFormat.format(c.getTime());
    }

    /**
     * Formats now with the input's own pattern and parses it back, which truncates now to that
     * pattern's precision. With a date-only pattern any time today counts as equal and returns
     * false, and only an earlier day returns true. With minute patterns an input from the current
     * minute is not past. A parse failure also returns false.
     */
    public static boolean isPastDate(String date) {
        SimpleDateFormat dateFormatter = getSimpleDateFormatByAnyFormat(date);
        try {
            Date dateEnd = dateFormatter.parse(dateFormatter.format(new Date()));
            Date dateBegin = dateFormatter.parse(date);

            if (dateBegin.equals(dateEnd))
                return false;

            return dateEnd.after(dateBegin);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Gives the full weekday name in the device locale, followed by today's dd/MM.
     */
    public static String getTextToday() {
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE, dd/MM");
        Calendar c = Calendar.getInstance();
        Date d = new Date();
        c.setTime(d);
        return formatter.format(d);
    }

    /**
     * Turns a UTC timestamp into a relative Portuguese phrase by bucketing the elapsed seconds.
     * Under 60 gives seconds, under 3600 whole minutes, under 86400 whole hours, and under 30 days
     * whole days; anything older gives the absolute local date. For example, 5400 seconds passes
     * the minute bucket and gives 5400 / 3600 = 1, so the text is Atualizado há 1 hora.
     * Unparseable input keeps Sem informação.
     */
    public static String getLastUpdate(String date) {
        String text = "Sem informação";
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // Giving the formatter the UTC calendar makes it read the timestamp as UTC; the quoted Z
        // in the pattern is only a literal.
        format.setCalendar(cal);

        try {
            cal.setTime(format.parse(date));

            Date updatedAt = cal.getTime();
            Date today = new Date();
            long duration = today.getTime() - updatedAt.getTime();
            long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(duration);

            if (diffSeconds < TimeUnit.MINUTES.toSeconds(1)) {
                text = "Atualizado há " + diffSeconds + (diffSeconds == 1 ? " segundo" : " segundos");
            } else if (diffSeconds < TimeUnit.HOURS.toSeconds(1)) {
                text = "Atualizado há " + (int) (diffSeconds / 60) + ((int) (diffSeconds / 60) == 1 ? " minuto" : " minutos");
            } else if (diffSeconds < TimeUnit.DAYS.toSeconds(1)) {
                text = "Atualizado há " + (int) (diffSeconds / 60 / 60) + ((int) (diffSeconds / 60 / 60) == 1 ? " hora" : " horas");
            } else if (diffSeconds < TimeUnit.DAYS.toSeconds(30)) {
                text = "Atualizado há " + (int) (diffSeconds / 60 / 60 / 24) + ((int) (diffSeconds / 60 / 60 / 24) == 1 ? " dia" : " dias");
            } else {
                text = "Atualizado dia " + new SimpleDateFormat("dd/MM/yyyy").format(updatedAt);
            }


        } catch (ParseException e) {
        }
        return text;
    }

    /**
     * Compares only the dd/MM/yyyy day of the input with today's, so any time on the current day
     * counts. A ParseException also returns true, so unreadable input is treated as updated today.
     */
    public static boolean wasUpdatedToday(String dataEmissao) {
        try {
            SimpleDateFormat formatter = getSimpleDateFormatByAnyFormat(dataEmissao);
            Date emissao = formatter.parse(dataEmissao);
            Date today = formatter.parse(formatter.format(new Date()));

            if (!DateFormat.format("dd/MM/yyyy", emissao).equals(DateFormat.format("dd/MM/yyyy", today)))
                return false;

            return true;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Reports whether the input is at most the given number of minutes older than now. Null and
     * the markers ni, n.i and n.i. in any letter case count as within the limit, and so does a
     * parse failure. Now is truncated to the input's pattern first, so with HH:mm patterns the
     * seconds are dropped. An input 90 minutes old against a limit of 60 gives 90 > 60 and returns
     * false, while exactly 60 still returns true.
     */
    public static boolean dataIsWithinTimeLimit(String dataEmissao, long minutes) {
        try {

            if (dataEmissao == null) return true;
            if (dataEmissao.toLowerCase().equals("ni") || dataEmissao.toLowerCase().equals("n.i") || dataEmissao.toLowerCase().equals("n.i.")) return true;

            SimpleDateFormat formatter = getSimpleDateFormatByAnyFormat(dataEmissao);
            Date today = formatter.parse(formatter.format(new Date()));
            Date emissao = formatter.parse(dataEmissao);
            long dateDiff = TimeUnit.MILLISECONDS.toMinutes(today.getTime() - emissao.getTime());

            if (Integer.parseInt(String.valueOf(dateDiff)) > Integer.parseInt(String.valueOf(minutes))) {
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return true;
    }


    /**
     * Returns a new formatter for the first pattern that parses, using the default locale and
     * zone. When none match it returns the first pattern's, whose parse then throws the
     * ParseException that the callers here turn into their failure result.
     */
    public static SimpleDateFormat getSimpleDateFormatByAnyFormat(String datetime) {
        for (String format : datesFormat) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(format);
                formatter.parse(datetime);
                return formatter;
            } catch (Exception e) {
            }
        }
        return new SimpleDateFormat(datesFormat[0]);
    }
}
