// Stand-in for com.zendesk.util.StringUtils (not served by any registry here).
package com.zendesk.util;

public class StringUtils {
    /** True for a non-empty text of digits only. */
    public static boolean isNumeric(String text) {
        return text != null && !text.isEmpty() && text.chars().allMatch(Character::isDigit);
    }
}
