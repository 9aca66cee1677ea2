/*
 * Whole-text regex checks: isEmail applies a fixed pattern through isMatch, which compiles the
 * regex on every call.
 */
package org.zalrano.comic.common.utils;

import java.util.regex.Pattern;

/**
 * Regular-expression checks on whole texts.
 */
public class RegexUtil {

    /**
     * The domain needs at least one dot and a final label of two or more letters, so a host name
     * without a dot fails.
     */
    private static final String REGEX_EMAIL = "^[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$";

    private RegexUtil() {
    }

    /**
     * True when the whole text is an e-mail address like name@example.com.
     */
    public static boolean isEmail(CharSequence input) {
        return isMatch(REGEX_EMAIL, input);
    }

    /**
     * True when regex matches the whole input (not a part of it); false for null input.
     */
    public static boolean isMatch(String regex, CharSequence input) {
        return input != null && Pattern.matches(regex, input);
    }
}
