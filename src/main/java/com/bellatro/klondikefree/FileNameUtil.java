/*
 * Returns the title with each character listed in banned removed and the rest kept in order; for
 * example "a/b:c" becomes "abc", and a null title throws at title.length().
 */
package com.bellatro.klondikefree;

public abstract class FileNameUtil
{
	public static String sanitize(final String title)
	{
		final StringBuilder safe = new StringBuilder();
		final String banned = "|\\?*<\":>+[]/\'";
		
		for(int i = 0; i < title.length(); ++i)
		{
			if(banned.contains(title.substring(i, i + 1)) == false)
			{
				safe.append(title.charAt(i));
			}
		}		

		return safe.toString();
	}
}
