package com.bellatro.klondikefree;

abstract public class OrdinalSuffixes {

    /**
     * Teens take "th": infix is the tens digit times ten. Example: 112 gives 12 - 2 = 10, so "th";
     * 22 gives 20, so "nd".
     */
    public static String englishOrdinalSuffix(long number) {
        long lowerTwoDigits = number % 100;
        int lastDigit = (int)number % 10;
        int infix = (int)(lowerTwoDigits - lastDigit);

        if (infix == 10) {
            return "th";
        }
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

    /**
     * Only 1 takes "er"; every other value, including 0, takes "e".
     */
    public static String singularErSuffix(long number) {
        return number == 1 ? "er" : "e";
    }

    public static String eSuffix() { return "e"; }

    public static String hindiSuffix() { return "वीं"; }

    public static String kePrefix() { return "ke-"; }

    public static String japaneseSuffix() { return "位"; }

    public static String koreanSuffix() { return "위"; }

    public static String russianSuffix() { return "-й"; }

    /**
     * Returns ":a" when the last digit is 1 or the last two digits are exactly 2 or 22. Example: 2
     * and 22 give ":a", while 12 and 32 give ":e".
     */
    public static String colonOrdinalSuffix(long number) {
        int lastDigit = (int)number % 10;
        long lowerTwoDigits = number % 100;
        if (lastDigit == 1 || lowerTwoDigits == 2 || lowerTwoDigits == 22) {
            return ":a";
        } else {
            return ":e";
        }
    }

    /**
     * The digits are formatted for the locale, but suffix rules use the raw value. Language codes
     * not listed return the bare number, and code 8 prepends instead of appending.
     */
    public static String formatOrdinal(long ordinal) {
        String ordinalNumber = LocaleFormat.formatNumber(ordinal);
        switch (LanguageTable.getLanguage()) {
            case 1: {
                return ordinalNumber + englishOrdinalSuffix(ordinal);
            }
            case 2:
            case 4:
            case 6:
            case 13:
            case 14:
            case 18: {
                return ordinalNumber + dotSuffix();
            }
            case 5:
            case 9:
            case 15: {
                return ordinalNumber + degreeSymbol();
            }
            case 7: {
                return ordinalNumber + singularErSuffix(ordinal);
            }
            case 8: {
                return kePrefix() + ordinalNumber;
            }
            case 10: {
                return ordinalNumber + japaneseSuffix();
            }
            case 11: {
                return ordinalNumber + koreanSuffix();
            }
            case 12: {
                return ordinalNumber + eSuffix();
            }
            case 16: {
                return ordinalNumber + russianSuffix();
            }
            case 17: {
                return ordinalNumber + colonOrdinalSuffix(ordinal);
            }
            case 19:
            case 20: {
                return ordinalNumber + "\u540d";
            }
            case 21: {
                return ordinalNumber + hindiSuffix();
            }
            default: {
                return ordinalNumber;
            }
        }
    }
}
