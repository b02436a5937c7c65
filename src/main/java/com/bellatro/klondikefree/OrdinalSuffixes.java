/*
 * Builds ordinal-number strings for the app's current language. formatOrdinal formats the digits
 * through LocaleFormat, then picks an affix by LanguageTable.getLanguage(). Each small helper
 * returns one affix; only the English, French and Swedish helpers look at the number itself.
 */
package com.bellatro.klondikefree;

abstract public class OrdinalSuffixes {

    /**
     * Teens take "th": tensPart is the tens digit times ten. Example: 112 gives 12 - 2 = 10, so "th";
     * 22 gives 20, so "nd".
     */
    public static String englishOrdinalSuffix(long number) {
        long lowerTwoDigits = number % 100;
        int lastDigit = (int)number % 10;
        int tensPart = (int)(lowerTwoDigits - lastDigit);

        if (tensPart == 10) {
            return "th";
        }
        // Outside the teens, the last digit decides. For example, 101 has tensPart 0 and last
        // digit 1, giving "st"; 23 gives "rd"; last digits 0 and 4 to 9 give "th".
        switch (lastDigit) {
            case 1: {
                return "st";
            }
            case 2: {
                return "nd";
            }
            case 3: {
                return "rd";
            }
            default: {
                return "th";
            }
        }
    }

    public static String dotSuffix() { return "."; }

    public static String degreeSymbol() { return "\u00B0"; }

    public static String singularErSuffix(long number) {
        // Only exactly 1 takes "er"; 0, 2 and every other value take "e".
        return number == 1 ? "er" : "e";
    }

    public static String eSuffix() { return "e"; }

    public static String hindiSuffix() { return "वीं"; }

    public static String kePrefix() { return "ke-"; }

    public static String japaneseSuffix() { return "位"; }

    public static String koreanSuffix() { return "위"; }

    public static String russianSuffix() { return "-й"; }

    public static String colonOrdinalSuffix(long number) {
        int lastDigit = (int)number % 10;
        long lowerTwoDigits = number % 100;
        // A last digit of 1 gives ":a", as do the two-digit remainders 2 and 22. For example, 31
        // and 102 give ":a", while 32 gives ":e".
        if (lastDigit == 1 || lowerTwoDigits == 2 || lowerTwoDigits == 22) {
            return ":a";
        } else {
            return ":e";
        }
    }

    /**
     * The digits are formatted for the locale, but suffix rules use the raw value. Language codes
     * not listed return the bare number, and Indonesian prepends instead of appending.
     */
    public static String formatOrdinal(long ordinal) {
        // Formatted once, up front; every branch below reuses this string, and only the suffix
        // choice reads the raw ordinal.
        String ordinalNumber = LocaleFormat.formatNumber(ordinal);
        switch (LanguageTable.getLanguage()) {
            case LanguageTable.ENGLISH: {
                return ordinalNumber + englishOrdinalSuffix(ordinal);
            }
            case LanguageTable.CZECH:
            case LanguageTable.GERMAN:
            case LanguageTable.FINNISH:
            case LanguageTable.NORWEGIAN:
            case LanguageTable.POLISH:
            case LanguageTable.TURKISH: {
                return ordinalNumber + dotSuffix();
            }
            case LanguageTable.SPANISH:
            case LanguageTable.ITALIAN:
            case LanguageTable.PORTUGUESE: {
                return ordinalNumber + degreeSymbol();
            }
            case LanguageTable.FRENCH: {
                return ordinalNumber + singularErSuffix(ordinal);
            }
            case LanguageTable.INDONESIAN: {
                return kePrefix() + ordinalNumber;
            }
            case LanguageTable.JAPANESE: {
                return ordinalNumber + japaneseSuffix();
            }
            case LanguageTable.KOREAN: {
                return ordinalNumber + koreanSuffix();
            }
            case LanguageTable.DUTCH: {
                return ordinalNumber + eSuffix();
            }
            case LanguageTable.RUSSIAN: {
                return ordinalNumber + russianSuffix();
            }
            case LanguageTable.SWEDISH: {
                return ordinalNumber + colonOrdinalSuffix(ordinal);
            }
            case LanguageTable.CHINESE:
            case LanguageTable.TAIWAN_CHINESE: {
                // Both Chinese variants share one fixed suffix, written as a Unicode escape.
                return ordinalNumber + "\u540d";
            }
            case LanguageTable.HINDI: {
                return ordinalNumber + hindiSuffix();
            }
            default: {
                return ordinalNumber;
            }
        }
    }
}
