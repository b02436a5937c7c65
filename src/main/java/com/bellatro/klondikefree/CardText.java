/*
 * Converts between numeric card values (suits 1–4, ranks 1–13, with 14 also treated as ace) and
 * characters or display names. suitChar and rankChar index the tables with the value minus one,
 * while suitValue and rankValue parse a character back, accepting both letter cases and returning
 * -1 for anything unlisted. localizedRankName prefers a non-empty override stored in preferences
 * and otherwise returns a built-in string chosen by GameState.cardLegends.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.SharedPreferences;

public abstract class CardText // helper class for converting between card codes and readable text
{
	/**
	 * Fourteen entries so that rank 14 (high ace) also maps to 'A'; for example rankChar(10) reads
	 * index 9, which is 'T'.
	 */
	public static final char[] RANK_CHARS = {'A', '2', '3', '4', '5', '6', '7', '8', '9', 'T', 'J', 'Q', 'K', 'A'};
	public static final char[] SUIT_CHARS = {'S', 'C', 'D', 'H'};

	/**
	 * No range check: suit 0 or 5, or rank 0 or 15, throws ArrayIndexOutOfBoundsException.
	 */
	public static char suitChar(int suit) { return SUIT_CHARS[suit - 1]; }
	public static char rankChar(int rank) { return RANK_CHARS[rank - 1]; }

	public static byte suitValue(char suitChar)
	{
		// Stays -1 for any character not matched below, so callers must test for it.
		byte suit = -1;
		
		switch(suitChar)
		{
			case 's':
			case 'S':
				suit = 1;
				break;

			case 'c':
			case 'C':
				suit = 2;
				break;

			case 'd':
			case 'D':
				suit = 3;
				break;

			case 'h':
			case 'H':
				suit = 4;
				break;
		}

		return suit;
	}
	
	public static byte rankValue(char rankChar)
	{
		byte rank = -1;
		
		switch(rankChar)
		{
			// '1' is accepted as an alternative ace, but ten has no digit form because only one
			// character is read; it must be 'T' or 't'.
			case '1':
			case 'a':
			case 'A':
				rank = 1;
				break;

			case '2':
				rank = 2;
				break;
			case '3':
				rank = 3;
				break;
			case '4':
				rank = 4;
				break;
			case '5':
				rank = 5;
				break;
			case '6':
				rank = 6;
				break;
			case '7':
				rank = 7;
				break;
			case '8':
				rank = 8;
				break;
			case '9':
				rank = 9;
				break;
				
			case 't':
			case 'T':
				rank = 10;
				break;
								
			case 'j':
			case 'J':
				rank = 11;
				break;
			
			case 'q':
			case 'Q':
				rank = 12;
				break;
			
			case 'k':
			case 'K':
				rank = 13;
				break;
		}
		
		return rank;
	}
	
	// attempt to find a reasonable localized rank designation. 
	public static String localizedRankName(int rank)
	{
		String name = "";
		Activity activity = ActivityHolder.getActivity();
		
		// Without an activity the preferences are never read, name stays empty and the built-in
		// defaults below are used.
		if(activity != null)
		{
			final SharedPreferences preferences = GameState.getPrefs(activity);
			
			switch(rank)
			{	
			// High and low ace share one preference key.
			case 14:
			case 1:
				name = preferences.getString("legend_ace", "");
				break;
			case 2:
				name = preferences.getString("legend_2", "");
				break;
			case 3:
				name = preferences.getString("legend_3", "");
				break;
			case 4:
				name = preferences.getString("legend_4", "");
				break;
			case 5:
				name = preferences.getString("legend_5", "");
				break;
			case 6:
				name = preferences.getString("legend_6", "");
				break;
			case 7:
				name = preferences.getString("legend_7", "");
				break;
			case 8:
				name = preferences.getString("legend_8", "");
				break;
			case 9:
				name = preferences.getString("legend_9", "");
				break;
			case 10:
				name = preferences.getString("legend_10", "");
				break;
				
			case 11:
				name = preferences.getString("legend_jack", "");
				break;
			case 12:
				name = preferences.getString("legend_queen", "");
				break;
			case 13:
				name = preferences.getString("legend_king", "");
				break;
			}
		}

		// A stored empty string counts as unset, so it falls through to the defaults rather than
		// hiding the rank.
		if(name.isEmpty() == false)
		{
			return name;
		}

		// fall back to a language specific default
		
		switch(rank)
		{
			case 14:
			case 1:
				{
					// Some legend languages pick a different ace letter. All others use "A".
					switch(GameState.cardLegends)
					{
						case LanguageTable.DANISH: return "Es";
						case LanguageTable.FRENCH: return "1";
						case LanguageTable.RUSSIAN: return "T";
						case LanguageTable.SWEDISH: return "E";
						default: break;
					}
				
					return "A";
				}
				
			case 2:
				return "2";
			case 3:
				return "3";
			case 4:
				return "4";
			case 5:
				return "5";
			case 6:
				return "6";
			case 7:
				return "7";
			case 8:
				return "8";
			case 9:
				return "9";
			case 10:
				return "10";
				
			case 11:
				{
					// Only the listed legend languages change the jack letter. Any other language falls
					// back to "J".
					switch(GameState.cardLegends)
					{
						case LanguageTable.DANISH: return "Kn";
						case LanguageTable.GERMAN: return "\u0412"; 
						case LanguageTable.FRENCH: return "V";
						case LanguageTable.DUTCH: return "\u0412"; 
						case LanguageTable.POLISH: return "W";
						case LanguageTable.RUSSIAN: return "\u0412";
						case LanguageTable.SWEDISH: return "Kn";
						default: break;
					}				
				
					return "J";							
				}
			
			case 12:
				{
					switch(GameState.cardLegends)
					{
						case LanguageTable.DANISH: return "D";
						case LanguageTable.GERMAN: return "D"; 
						case LanguageTable.FRENCH: return "D";
						case LanguageTable.DUTCH: return "V"; 
						case LanguageTable.POLISH: return "D";
						case LanguageTable.RUSSIAN: return "\u0414";
						case LanguageTable.SWEDISH: return "D";
						default: break;
					}			
					return "Q";			
				}
			
			// Only French and Dutch alter the king letter; every other language gets "K".
			case 13:
				{
					switch(GameState.cardLegends)
					{
						case LanguageTable.FRENCH: return "R";
						case LanguageTable.DUTCH: return "H"; 	
						default: break;
					}						
					return "K";						
				}
		}
		
		// Ranks outside 1–14 get a single space rather than an empty string or null.
		return " ";		
	}
}
