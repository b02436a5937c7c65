/*
 * Provides number and locale helpers driven by LanguageTable. formatNumber picks a grouping
 * separator from the cached language id, and groupDigits inserts it after every three digits
 * counted from the right. getLocale reads the adjusted default locale list. getCountryName maps
 * the lan_code resource to an English country name.
 */
package com.bellatro.klondikefree;

import java.util.Locale;

/**
 * Locale-dependent formatting helpers.
 */
public abstract class LocaleFormat
{
	/**
	 * Inserts thousand separators in a digit string.
	 */
	public static String groupDigits(String digits, char separator)
	{
		StringBuilder builder = new StringBuilder();

		if (!digits.isEmpty())
		{
			// Counts the digits placed since the last separator while walking from the rightmost
			// character. For "-123" the count reaches 3 at the '-', so no separator is added and
			// the result stays "-123". For "1234567" with ',' the result is "1,234,567".
			int count = 0;
	
			for (int i = digits.length() - 1; i >= 0; i--)
			{
				// No separator between a minus sign and the digits.
				if (count == 3 && digits.charAt(i) != '-')
				{
					builder.insert(0, separator);
					count = 0;
				}
	
				builder.insert(0, digits.charAt(i));
				count++;
			}
		}

		return builder.toString();
	}

	/**
	 * Locale-appropriate integer formatting using a switch.
	 */
	public static String formatNumber(long value)
	{
		// Long.toString gives an optional minus sign followed by plain digits, which is the form
		// groupDigits expects.
		String digits = Long.toString(value);

		switch (LanguageTable.getLanguage())
		{
			case LanguageTable.ENGLISH:
			case LanguageTable.SPANISH:
			case LanguageTable.JAPANESE:
			case LanguageTable.KOREAN:
			case LanguageTable.CHINESE:
			case LanguageTable.TAIWAN_CHINESE:
				return groupDigits(digits, ',');
	
			case LanguageTable.GERMAN:
			case LanguageTable.ITALIAN:
			case LanguageTable.DUTCH:
			case LanguageTable.PORTUGUESE:
			case LanguageTable.INDONESIAN:
			case LanguageTable.TURKISH:
			case LanguageTable.DANISH:
				return groupDigits(digits, '.');
	
			case LanguageTable.FRENCH:
			case LanguageTable.RUSSIAN:
			case LanguageTable.SWEDISH:
			case LanguageTable.NORWEGIAN:
			case LanguageTable.POLISH:
			case LanguageTable.FINNISH:
			case LanguageTable.CZECH:
				return groupDigits(digits, '\u2009'); // thin space

			// Hindi, Arabic and an undetected language (0) get ungrouped digits.
			default:
				return digits;
		}
	}

	/**
	 * Retrieve a locale object.
	 */
	public static Locale getLocale()
	{
		final androidx.core.os.LocaleListCompat locales = androidx.core.os.LocaleListCompat.getAdjustedDefault();

		// The adjusted default list puts the app's preferred locale first.
		if (!locales.isEmpty())
		{
			// Use the primary locale.
			return locales.get(0);
		}
		else
		{
			// Return the default locale.
			return Locale.getDefault();
		}
	}

	/**
	 * Retrieve the current country's name.
	 */
	public static String getCountryName()
	{
		// Reads the resource code directly, not the cached id. Codes not listed here, English
		// among them, give an empty string.
		switch (LanguageTable.getLanguageCode())
		{
			case "JA":
				return "Japan";
			case "KO":
				return "South Korea";
			case "DA":
				return "Denmark";
			case "TR":
				return "Turkey";
			case "IN":
				return "Indonesia";
			case "FI":
				return "Finland";
			case "SV":
				return "Sweden";
			case "DE":
				return "Germany";
			case "NO":
				return "Norway";
			case "IT":
				return "Italy";
			case "PL":
				return "Poland";
			case "NL":
				return "Netherlands";
			case "RU":
				return "Russia";
			case "zh-rCN":
				return "China";
			case "CS":
				return "Czech Republic";
			default:
				return "";
		}
	}


}
