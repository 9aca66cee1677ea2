/*
 * Turns server times of several shapes into a local "yyyy-MM-dd" day and reports the default zone
 * id. The String overload sends digit-only text to the long overload and everything else through
 * parse, which normalizes the zone suffix and then tries a fixed list of patterns. Each call
 * builds its own SimpleDateFormat, so no formatter is shared between threads.
 */
package org.zalrano.comic.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time zone and date formatting.
 */
public class DateTimeUtil {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    // 100000000000 ms is in 1973, as seconds far in the future: smaller values count as seconds
    private static final long MILLIS_THRESHOLD = 100000000000L;

    private DateTimeUtil() {
    }

    /**
     * The device's time zone id, e.g. "Asia/Shanghai" or "America/New_York".
     */
    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * A Unix time (seconds or milliseconds) as a local date "yyyy-MM-dd".
     */
    public static String getFormatDate(long time) {
        // The absolute value lets negative times be judged the same way. For example, 1525149000
        // is below the threshold and becomes 1525149000000 ms, while a 13-digit value is already
        // taken as ms.
        long millis = Math.abs(time) < MILLIS_THRESHOLD ? time * 1000 : time;
        // Formats in TimeZone.getDefault(), so the same instant can give a different day in
        // another zone.
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date(millis));
    }

    /**
     * A server time as a local date "yyyy-MM-dd". Takes ISO 8601 ("2018-05-01T12:30:00+08:00",
     * "...Z", with or without fractions), "2018-05-01 12:30:00" (local time), "2018-05-01", or a
     * Unix time in digits. Text it can't read comes back unchanged, null as "".
     */
    public static String getFormatDate(String time) {
        if (time == null) {
            return "";
        }
        String text = time.trim();
        // Digits with an optional minus take the numeric route. A value past Long's range throws,
        // and the original untrimmed text comes back.
        if (text.matches("-?\\d+")) {
            try {
                return getFormatDate(Long.parseLong(text));
            } catch (NumberFormatException e) {
                return time;
            }
        }
        Date date = parse(text);
        return date == null ? time : new SimpleDateFormat(DATE_PATTERN, Locale.US).format(date);
    }

    private static Date parse(String text) {
        // zone "Z" or "+08:00" -> "+0000" / "+0800", fractions of a second dropped
        String s = text.replaceFirst("\\.\\d+", "");
        s = s.replaceFirst("[Zz]$", "+0000");
        // A zone like "+08:00" becomes "+0800", which the Z pattern letter reads; "+0800" passes
        // through unchanged.
        s = s.replaceFirst("([+-]\\d{2}):?(\\d{2})$", "$1$2");
        // Order matters because DateFormat.parse stops quietly at text it can't read. Tried
        // earlier, the date-only pattern would accept any full timestamp and the unzoned ones
        // would drop a zone.
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over.
            format.setLenient(false);
            try {
                Date date = format.parse(s);
                if (date != null) {
                    return date;
                }
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }
}
