/*
 * Keeps every setting, statistic, ranking profile field and the two game positions in static
 * fields shared by the whole app. The two positions are the current game and the deal it started
 * from. load reads all of them from one private SharedPreferences file, writeTo puts them back
 * under the same keys, commitPrefs writes synchronously and saveApply writes asynchronously. reset
 * returns most fields to their defaults, deals a new game, copies it into startState and commits.
 * The fields hold only their declared defaults until load runs, and load and writeTo must agree on
 * every key, its type and its default.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

// Holds the saved settings, statistics and game state

public abstract class GameState {

	/**
	 * Both states are final and are changed in place: load parses saved text into them, reset
	 * copies the fresh deal from gameState into startState, and writeTo serializes each.
	 */
	public static final KlondikeState startState = new KlondikeState();
	public static final KlondikeState gameState  = new KlondikeState();

	public static int movesMade  = 0;
	public static int gameMode = 0; // 0 draw one, 1 draw three, 2 Vegas

	/**
	 * In this class only load changes it, and load sets it to false only when a saved game parses
	 * and validates.
	 */
	public static boolean newGame = true;
	
	public static boolean savedGameLoaded = false;

	public static boolean winDeal = true;
	
	public static int backgroundChoice = 0;
	public static int backgroundSource = 10000;
	public static boolean autoReturn = true;
	public static int cardBack = 0;
	public static int cardSet = 0;
	public static boolean useLegacyCards = false;
	public static int cardLegends = 0;
	public static int cardStyle = 1;
	public static int layout = 0;
	public static String customBg = "";
	public static boolean singleTap = true; // single tap auto move
	public static boolean singleTapSet = false; // check if auto moves initial settings have been set
	public static boolean suggestEnabled = false;
	public static int ocdAlternate = 0;
	public static int languageIndex = 0;
	public static int cardSpeed = 1500;
    public static int next1Card = 0;
    public static int next3Card = 0;
    public static int shareType = 0;
    public static int shareDestination = 0;
    public static boolean ugcConsentMsg = true; // should consent msg be shown?
    public static boolean requestRate2026 = true;

	public static int highScore1 = 0;
	public static long totalScore1 = 0;
	public static int gamesWon1 = 0;
	public static int gamesPlayed1 = 0;

	public static int highScore3 = 0;
	public static long totalScore3 = 0;
	public static int gamesWon3 = 0;
	public static int gamesPlayed3 = 0;
	
	/**
	 * The Vegas high score defaults to -52 here, in reset and in load, so all three places must
	 * change together.
	 */
	public static int highScoreVegas = -52;
	public static long totalScoreVegas = 0;
	public static int gamesWonVegas = 0;
	public static int gamesPlayedVegas = 0;

	/**
	 * fewMoves1/3 default to 999999 here, in reset and in load; reset restores fewMoves but leaves
	 * bestTime1/3 unchanged.
	 */
	public static int fewMoves1 = 999999;
	/**
	 * bestTime is saved with putLong and read with getLong and then cast to int, so the keys bt
	 * and bt3 must stay long; reading them with getInt would throw ClassCastException.
	 */
	public static int bestTime1 = Integer.MAX_VALUE;
	
	public static int fewMoves3 = 999999;
	public static int bestTime3 = Integer.MAX_VALUE;

	public static int winsNoUndo1 = 0;
	public static int winsNoUndo3 = 0;

	public static int winStreak1 = 0;
    public static int bestWinStreak1 = 0;

	public static int winStreak3 = 0;
    public static int bestWinStreak3 = 0;

	public static boolean undoUsed = false;

	/**
	 * -1 is the default for rBestTotal in reset() and load().
	 */
	public static long rBestTotal = -1;

	/**
	 * The Integer.MAX_VALUE default matches reset and load's default for the key pbt.
	 */
	public static int rBestTime = Integer.MAX_VALUE;
	
	/**
	 * Stored as a long under the key id and cast back to int in load.
	 */
	public static int playerId = 0;
	public static boolean postRankEnabled = false;
	// Product ids of the in-app purchases (see PurchaseChecker, the billing stand-in)
	public static String firstProduct = "product1", secondProduct = "product2", thirdProduct = "product3";
	public static String secretMiddle = "", secretSuffix = "", secretTail = "", secretEnd = "";

	public static boolean adsPersonalized = false;
	public static boolean euroConsentMsg = true; // should consent msg be showed?

	public static String country = "";
	public static String region = "";
	public static String town = "";
	public static String name = "";
	// The r-prefixed fields hold the values LeaderboardRanking.savePostedEntry stored at the last
	// ranking query, so later changes can be detected.
	public static String rCountry = "";
	public static String rRegion = "";
	public static String rTown = "";
	public static String rName = "";

    public static boolean newCardsPromptDone = false;

    public static boolean sound = false; // turn sound on /off
    public static boolean aspectRatioCard = false;

	public static String baseUrl = "https://www.cardgame.example/kl2/";

	/**
	 * Resets the profile, ranking, appearance, options, high scores, fewest moves, current streaks
	 * and no-undo wins. It leaves games played and won, total scores, best times, best streaks,
	 * playerId, postRankEnabled, newGame, euroConsentMsg and ugcConsentMsg as they are.
	 */
	public static void reset(Activity activity) {
		country = "";
		region  = "";
		town = "";
		name  = "";
		rCountry = "";
		rRegion  = "";
		rTown   = "";
		rName    = "";
		rBestTotal = -1;
		rBestTime = Integer.MAX_VALUE;
		adsPersonalized = false;
		ocdAlternate = 0;
		languageIndex = 0;
		suggestEnabled = false;
		backgroundChoice = 0;
		backgroundSource = 10000;
		
		cardBack = 0;
		cardSet = 0;
        useLegacyCards = false;
		cardLegends = 0;
		cardStyle = 1;
		
		winDeal       	= true;
		
		fewMoves1   	= 999999;
		fewMoves3   	= 999999;

		highScore1  	= 0;
		highScore3 		= 0;
		highScoreVegas	= -52;

		undoUsed      = false;

		winsNoUndo1     = 0;
		winsNoUndo3     = 0;
		
		winStreak1      	= 0;
		winStreak3 			= 0;

		movesMade 			= 0;
		gameMode = 0;

		// Zeroes the accumulated game clock, so the next writeTo stores 0 under timetaken.
		ElapsedTimer.setAccumulated(0L);

        cardSpeed = 1500;
		layout = 0;
		customBg = "";
		autoReturn = true;
		singleTap = true;
		singleTapSet = false;
		savedGameLoaded = false;

        next1Card = 0;
        next3Card = 0;
        shareType  = 0;
        shareDestination = 0;

        requestRate2026 = true;

		sound = false;
        newCardsPromptDone = true;
        aspectRatioCard = false;

		baseUrl = "https://www.cardgame.example/kl2/";

		// Order matters here: startNewGame first fills gameState with a new deal, and only then is
		// that deal copied into startState, so both hold the same deal when commitPrefs writes
		// them.
		Main.startNewGame(null);
		
		startState.copyFrom(gameState);
		
		// The write is synchronous; with a null activity commitPrefs returns at once and nothing
		// from the reset is saved.
		commitPrefs(activity);
	}

	/**
	 * Every load and save uses this one private preferences file, so load and writeTo share one
	 * set of keys.
	 */
	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("Bellatro_KL", Context.MODE_PRIVATE);
	}

	// loads all settings and the saved game
	public static void load(Context context) {
		SharedPreferences prefs = getPrefs(context);

		bestTime1 = (int) prefs.getLong("bt", Integer.MAX_VALUE);
		bestTime3 = (int) prefs.getLong("bt3", Integer.MAX_VALUE);
		playerId = (int) prefs.getLong("id", 0);
		
		gamesPlayed1 = prefs.getInt("ga", 0);
		gamesPlayed3 = prefs.getInt("ga3", 0);
		gamesPlayedVegas = prefs.getInt("gaV", 0);

    	gamesWon1 = prefs.getInt("gw", 0);    	
    	gamesWon3 = prefs.getInt("gw3", 0);
    	gamesWonVegas = prefs.getInt("gwV", 0);
    	
    	country = prefs.getString("co", "");
    	region  = prefs.getString("re", "");
    	town = prefs.getString("to", "");
    	name  = prefs.getString("na", "");
    	rCountry = prefs.getString("rco", "");
    	rRegion  = prefs.getString("rre", "");
    	rTown = prefs.getString("rto", "");
    	rName = prefs.getString("rna", "");

        rBestTotal = prefs.getLong("pts", -1);

    	rBestTime = prefs.getInt("pbt", Integer.MAX_VALUE);

    	adsPersonalized = prefs.getBoolean("aps", false);

		ocdAlternate = prefs.getInt("ocdalt", 0);
		// The language is stored as a tag, not an index: findLanguageIndex maps the saved tag back
		// to an index, and writeTo maps the index to a tag with getLanguageTag.
		languageIndex = LanguageTable.findLanguageIndex(prefs.getString("laco", ""));
		suggestEnabled = prefs.getBoolean("suggest", false);

        backgroundChoice = prefs.getInt("back", 0);
		backgroundSource = prefs.getInt("back_source", 10000);
        cardBack = prefs.getInt("cardback", 0);

        cardSet = prefs.getInt("cardset", 0);
        // Any stored value above 1 falls back to 0; values of 0 and 1 are kept as they are.
        if (cardSet > 1) {
        	cardSet = 0;
        }

        useLegacyCards = prefs.getBoolean("useLegacyCards", false);
        cardStyle = prefs.getInt("cardStyle", 1);
        cardLegends = prefs.getInt("cardlegends", 0);
       	winDeal = prefs.getBoolean("windeal", true);
    	
    	fewMoves1 = prefs.getInt("fewmoves1", 999999);
    	fewMoves3 = prefs.getInt("fewmoves3", 999999);

    	highScore1 = prefs.getInt("highscore1", 0);
    	highScore3  = prefs.getInt("highscore3", 0);
    	highScoreVegas  = prefs.getInt("highscoreV", -52);

        totalScore1 = prefs.getLong("totalscore1", 0);
    	totalScore3 = prefs.getLong("totalscore3", 0);
    	totalScoreVegas = prefs.getLong("totalscoreV", 0);

    	undoUsed = prefs.getBoolean("undoused", false);

    	winsNoUndo1 = prefs.getInt("winsnoundo1", 0);
    	winsNoUndo3 = prefs.getInt("winsnoundo3", 0);

    	winStreak1 = prefs.getInt("winstreak1", 0);
    	winStreak3 = prefs.getInt("winstreak3", 0);

        bestWinStreak1 = prefs.getInt("bestwinstreak1", 0);
        bestWinStreak3 = prefs.getInt("bestwinstreak3", 0);

    	movesMade = prefs.getInt("movesmade", 0);
    	gameMode = prefs.getInt("gamemode", 0);
    	postRankEnabled = prefs.getBoolean("postrank", false);

	    // Feeds the elapsed milliseconds saved by writeTo under timetaken back into ElapsedTimer.
	    ElapsedTimer.setAccumulated(prefs.getLong("timetaken", 0));

        cardSpeed = prefs.getInt("cardspeed", 1500);
        layout = prefs.getInt("layout", 0);
		customBg = prefs.getString("custom_bg", "");
		autoReturn = prefs.getBoolean("auto_return", true);
		singleTap = prefs.getBoolean("single_tap", true);
		singleTapSet = prefs.getBoolean("single_tap_set", false);
		savedGameLoaded = prefs.getBoolean("loaded", false);
        requestRate2026 = prefs.getBoolean("requestRate2026", true);

   		sound = prefs.getBoolean("soun", false);
        newCardsPromptDone = prefs.getBoolean("unccb", false);
        aspectRatioCard = prefs.getBoolean("aspratcard", false);

   		baseUrl = prefs.getString("rnku", "https://www.cardgame.example/kl2/");

		String saved = prefs.getString("game_state", "");
		// newGame is cleared only when a saved game exists and parseAndValidate accepts it; an
		// empty or rejected string leaves newGame as it was, which is true by default.
		if ((!saved.isEmpty()) && gameState.parseAndValidate(saved)) {
			newGame = false;
		}

		saved = prefs.getString("start_state", "");
		// The start deal is read separately from the current game, and an empty string leaves
		// startState untouched.
		if (!saved.isEmpty()) {
			startState.parseAndValidate(saved);
		}

        euroConsentMsg = prefs.getBoolean("euroconsmsg", true);

        next1Card = prefs.getInt("next_1card", 0);
        next3Card = prefs.getInt("next_3card", 0);
        shareType =  prefs.getInt("share_type", 0) ;
        shareDestination = prefs.getInt("share_destination", 0);
        ugcConsentMsg = prefs.getBoolean("ugcconsmsg", true);
	}

	/**
	 * commit blocks until the preferences are written; a null context saves nothing.
	 */
	public static void commitPrefs(Context context) {
		if (context == null) return;

		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor ed = prefs.edit();

		writeTo(ed);
		
		ed.commit();
	}

	// save via apply
	public static void saveApply(Context context) {
		if (context == null) return;

		SharedPreferences prefs = getPrefs(context);  
		SharedPreferences.Editor ed = prefs.edit();  
		
		writeTo(ed);
		
		ed.apply();
	}
	
	// writes all settings and the game state to the editor
	public static void writeTo(SharedPreferences.Editor ed) {
		ed.putLong("bt", bestTime1);
		ed.putLong("bt3", bestTime3);

		ed.putLong("id", playerId);
		
		ed.putInt("ga", gamesPlayed1);
		ed.putInt("ga3", gamesPlayed3);
		ed.putInt("gaV", gamesPlayedVegas);

		ed.putInt("gw", gamesWon1);
		ed.putInt("gw3", gamesWon3);
		ed.putInt("gwV", gamesWonVegas);
		
		ed.putString("co", country);
		ed.putString("re", region);
		ed.putString("to", town);
		ed.putString("na", name);
		ed.putString("rco", rCountry);
		ed.putString("rre", rRegion);
		ed.putString("rto", rTown);
		ed.putString("rna", rName);

        ed.putLong("pts", rBestTotal);

		ed.putInt("pbt", rBestTime);

    	ed.putBoolean("aps", adsPersonalized);

		ed.putInt("ocdalt", ocdAlternate);
		// Stores the tag for languageIndex, which load turns back into an index with
		// findLanguageIndex.
		ed.putString("laco", LanguageTable.getLanguageTag(languageIndex));
		ed.putBoolean("suggest", suggestEnabled);

        ed.putInt("back", backgroundChoice);
		ed.putInt("back_source", backgroundSource);
        ed.putInt("cardback", cardBack);
        ed.putInt("cardset", cardSet);
        ed.putBoolean("useLegacyCards", useLegacyCards);
        ed.putInt("cardlegends", cardLegends);
        ed.putInt("cardStyle", cardStyle);
    	ed.putBoolean("windeal", winDeal);
    	
    	ed.putInt("fewmoves1", fewMoves1);
    	ed.putInt("fewmoves3", fewMoves3);

    	ed.putInt("highscore1", highScore1);
    	ed.putInt("highscore3", highScore3);
    	ed.putInt("highscoreV", highScoreVegas);

        ed.putLong("totalscore1", totalScore1);
    	ed.putLong("totalscore3", totalScore3);
    	ed.putLong("totalscoreV", totalScoreVegas);

    	ed.putBoolean("undoused", undoUsed);

        ed.putInt("winsnoundo1", winsNoUndo1);
        ed.putInt("winsnoundo3", winsNoUndo3);

        ed.putInt("winstreak1", winStreak1);
        ed.putInt("winstreak3", winStreak3);

        ed.putInt("bestwinstreak1", bestWinStreak1);
        ed.putInt("bestwinstreak3", bestWinStreak3);

        ed.putInt("movesmade", movesMade);
        ed.putInt("gamemode", gameMode);
        ed.putBoolean("postrank", postRankEnabled);

		// The current game and the start deal are saved as compact strings, with arguments 1 and
		// 0, which load passes back to parseAndValidate.
		ed.putString("game_state", gameState.toCompactString(1));
		ed.putString("start_state", startState.toCompactString(0));
		// Saves the elapsed time from ElapsedTimer, which load restores with setAccumulated.
		ed.putLong("timetaken", ElapsedTimer.getElapsedMillis());
        ed.putInt("cardspeed", cardSpeed);
        ed.putInt("layout", layout);
		ed.putString("custom_bg", customBg);
		ed.putBoolean("auto_return", autoReturn);
		ed.putBoolean("single_tap", singleTap);
		ed.putBoolean("single_tap_set", singleTapSet);
		ed.putBoolean("loaded", savedGameLoaded);

		ed.putBoolean("euroconsmsg", euroConsentMsg);

        ed.putInt("next_1card", next1Card);
        ed.putInt("next_3card", next3Card);
        ed.putInt("share_type",shareType);
        ed.putInt("share_destination", shareDestination);
        ed.putBoolean("ugcconsmsg", ugcConsentMsg);
        ed.putBoolean("requestRate2026", requestRate2026);

		ed.putBoolean("soun", sound);
        ed.putBoolean("unccb", newCardsPromptDone);
        ed.putBoolean("aspratcard", aspectRatioCard);

		ed.putString("rnku", baseUrl);
	}
}
