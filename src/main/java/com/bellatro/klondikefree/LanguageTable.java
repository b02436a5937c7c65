/*
 * Keeps a static table of languages in parallel arrays, filled row by row through addLanguage, and
 * a cached current language id. detectLanguageId sets that id from the lan_code string resource,
 * and getLanguage and isCjkOrComplexScript read it. findLanguageIndex turns a tag into a table
 * row, and getLanguageTag turns a row back into a tag, either a bare code or code plus "-r" plus
 * region. Call resetEntries before refilling the table, because addLanguage appends at entryCount.
 */
package com.bellatro.klondikefree;

/**
 * Language table.
 */
public abstract class LanguageTable
{	
	// Entry count.
	public static int entryCount;
	
	// Element arrays.
	public static final String languageNames [] = new String [23];
	/**
	 * Parallel to languageNames: row i of every array describes the same language. Each array
	 * holds at most 23 rows.
	 */
	public static final String languageCodes [] = new String [23];
	public static final String regionCodes [] = new String [23];
	public static final int languageIds [] = new int [23];
	
	// Entries.
	public static final int ENGLISH = 1;
	public static final int CZECH = 2;
	public static final int DANISH = 3;
	public static final int GERMAN = 4;
	public static final int SPANISH = 5;
	public static final int FINNISH = 6;
	public static final int FRENCH = 7;
	public static final int INDONESIAN = 8;
	public static final int ITALIAN = 9;
	public static final int JAPANESE = 10;
	public static final int KOREAN = 11;
	public static final int DUTCH = 12;
	public static final int NORWEGIAN = 13;
	public static final int POLISH = 14;
	public static final int PORTUGUESE = 15;
	public static final int RUSSIAN = 16;
	public static final int SWEDISH = 17;
	public static final int TURKISH = 18;
	public static final int CHINESE = 19; 
	public static final int TAIWAN_CHINESE = 20;
	public static final int HINDI = 21;
	public static final int ARABIC = 22;

	/**
	 * Holds one of the constants above once detectLanguageId has matched a code. It starts at 0,
	 * which is none of them.
	 */
	public static int language;
	
	/**
	 * Add a new language to the language table.
	 */
	public static void addLanguage(String name, String code, String region, int id)
	{
		// Writes at the current count and then bumps it, so a 24th call throws
		// ArrayIndexOutOfBoundsException.
		languageNames[entryCount] = name;
		languageCodes[entryCount] = code;
		regionCodes[entryCount] = region;
		languageIds[entryCount] = id;
		entryCount++;
	}
	
	/**
	 * Reset the total amount of entries in the language table.
	 */
	public static void resetEntries()
	{
		// Only the count goes back to zero. Old rows stay in the arrays, but later adds overwrite
		// them and lookups ignore them because loops stop at entryCount.
		entryCount = 0;
	}
	
	/**
	 * True unless the language code is Arabic ("AR").
	 */
	public static boolean isNotArabic()
	{
		// contentEquals compares exactly, so only the upper-case code "AR" makes this false.
		return !StringUtil.getString(R.string.lan_code).contentEquals("AR");
	}
	
	/**
	 * True if the language is Chinese, Japanese, Korean, Hindi or Arabic.
	 */
	public static boolean isCjkOrComplexScript()
	{
		// Reads the cached id rather than the resource, so it returns false until detectLanguageId
		// has matched one of these six codes.
		return getLanguage() == LanguageTable.CHINESE || 
			   getLanguage() == LanguageTable.TAIWAN_CHINESE || 
			   getLanguage() == LanguageTable.JAPANESE || 
			   getLanguage() == LanguageTable.KOREAN   || 
			   getLanguage() == LanguageTable.HINDI  || 
			   getLanguage() == LanguageTable.ARABIC;
	}
	
	/**
	 * Find the table index of a language tag.
	 * Returns 0 if the tag is not found.
	 */
	public static int findLanguageIndex(String languageTag) 
	{
	    // Tags with a region look like "zh-rCN".
		if (languageTag.contains("-r")) 
		{
			// For "zh-rCN", separatorIndex is 2, which gives code "zh" and region "CN".
			int separatorIndex = languageTag.indexOf("-r");
		    String languageCode = languageTag.substring(0, separatorIndex);
		    String region = languageTag.substring(separatorIndex + 2);
		    // A row matches only if both the code and the region are equal.
		    for (int i = 0; i < entryCount; i++) 
		    {
		        if (languageCodes[i].equals(languageCode) && regionCodes[i].equals(region))
		            return i;
		    }
		}
		else 
		{
		    // Handle codes without a region.
		    for (int i = 0; i < entryCount; i++) 
		    {
		        // A tag without "-r" is compared against codes alone, so the first row with that
		        // code wins whatever its region.
		        if (languageCodes[i].equals(languageTag))
		            return i;
		    }
		}
	    // A miss returns the same value as a match on the first row.
	    return 0;
	}
	
	/**
	 * Detect the language code.
	 */
	public static void detectLanguageId()
	{
		String code = StringUtil.getString(R.string.lan_code);
		// The String switch uses case-sensitive equals. A code not listed leaves language at its
		// previous value.
		switch (code)
		{
			case "EN":
				language = ENGLISH;
				break;
			case "ES":
				language = SPANISH;
				break;
			case "IT":
				language = ITALIAN;
				break;
			case "JA":
				language = JAPANESE;
				break;
			case "KO":
				language = KOREAN;
				break;
			case "DA":
				language = DANISH;
				break;
			case "TR":
				language = TURKISH;
				break;
			case "FI":
				language = FINNISH;
				break;
			case "FR":
				language = FRENCH;
				break;
			case "IN":
				language = INDONESIAN;
				break;
			case "NL":
				language = DUTCH;
				break;
			case "NO":
				language = NORWEGIAN;
				break;
			case "PL":
				language = POLISH;
				break;
			case "PT":
				language = PORTUGUESE;
				break;
			case "RU":
				language = RUSSIAN;
				break;
			case "SV":
				language = SWEDISH;
				break;
			case "DE":
				language = GERMAN;
				break;
			case "CS":
				language = CZECH;
				break;
			// These two cases expect a full region tag, unlike the bare two-letter codes above.
			case "zh-rCN":
				language = CHINESE;
				break;
			case "zh-rTW":
				language = TAIWAN_CHINESE;
				break;
			case "AR":
				language = ARABIC;
				break;
			case "HI":
				language = HINDI;
				break;
			default:
				break;
		}
	}

	/**
	 * Return the Language.
	 */
	public static int getLanguage()
	{
		return language;
	}
	
	/**
	 * Get the language code, e.g., "EN" for English.
	 */
	public static String getLanguageCode()
	{
		return StringUtil.getString(R.string.lan_code);
	}
	
	/**
	 * Get language tag.
	 */
	public static String getLanguageTag(int languageIndex)
	{
		// For code "zh" with region "TW" this gives "zh-rTW". An empty region gives just "zh".
		if (regionCodes[languageIndex].isEmpty())
			return languageCodes[languageIndex];	
		else
			return languageCodes[languageIndex] + "-r" + regionCodes[languageIndex];
	}
}
