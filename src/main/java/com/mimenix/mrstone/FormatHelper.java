package com.mimenix.mrstone;

/**
 * Writes digits the way the chosen language does, and back.
 */
public class FormatHelper {

    /**
     * Every digit of text (0-9, Persian or Arabic-Indic) in Persian digits for "persian", Arabic-Indic
     * digits for "arabic" and 0-9 for any other language.
     */
    public static String toFaEnNumber(String language, String text) {
        char zero = '0';
        if ("persian".equals(language))
            zero = '\u06F0';
        else if ("arabic".equals(language))
            zero = '\u0660';
        String english = toEnglishNumber(text);
        if (zero == '0' || english == null)
            return english;
        char[] chars = english.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= '0' && chars[i] <= '9')
                chars[i] = (char) (chars[i] - '0' + zero);
        }
        return new String(chars);
    }

    /**
     * Persian and Arabic-Indic digits turned into 0-9.
     */
    public static String toEnglishNumber(String text) {
        if (text == null)
            return null;
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];
            if (ch >= '\u0660' && ch <= '\u0669')
                chars[i] = (char) (ch - '\u0660' + '0');
            else if (ch >= '\u06F0' && ch <= '\u06F9')
                chars[i] = (char) (ch - '\u06F0' + '0');
        }
        return new String(chars);
    }
}
