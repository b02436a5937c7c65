/*
 * Talks to the leaderboard server over Volley and turns its replies into ranking text.
 * loadRankingText asks for the player's ranks, keeps the reply after its "GEM:>" marker and passes
 * it to parseResponse. parseResponse fills the static rank fields through the shared cursor of
 * parseNextRank, and buildRankingText formats them. uploadRecord, updateUserRecord,
 * updateUserDetails and sendDeleteRequest create, change or remove the player's entry, and
 * refreshLeaderboard chooses between them from GameState.playerId and the values savePostedEntry
 * last stored. All state is static and shared by every caller.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Date;

public abstract class LeaderboardRanking {
	/**
	 * Ranks count from 1. A value of -1 means not loaded yet, and any rank of 0 or below is left
	 * out of the text.
	 */
	public static int todayRank = -1;
	public static int worldRank = -1;
	public static int countryRank = -1;
	public static int regionRank = -1;
	public static int cityRank = -1;
	/**
	 * Decides what a loadRankingText reply updates: 1 the rank dialog text, 2 the leaderboard
	 * view, 7 the share message.
	 */
	public static int displayMode = 1;
	public static int worldTimeRank = -1;
	public static int countryTimeRank = -1;
	public static int regionTimeRank = -1;
	public static int cityTimeRank = -1;
	public interface RefreshCallback {
		void onRefresh();
	}
	// Parsing helpers
	public static int parseStart, parseEnd;
	/**
	 * Reads the field between the previous colon and the next one and adds one to it. With
	 * "4:0:12:" and parseEnd 1, parseStart becomes 2 and parseEnd 3, so field "0" gives 1. When no
	 * colon follows, indexOf gives -1 and the method returns 0, which hides that line.
	 */
	public static int parseNextRank(String responseText) {
		parseStart = parseEnd + 1;
		parseEnd = responseText.indexOf(":", parseStart);
		if (parseStart >= 0 && parseStart <= responseText.length() &&
			parseEnd >= 0 && parseEnd <= responseText.length() &&
			parseEnd > parseStart) {
			return StringUtil.parseIntOrZero(responseText.substring(parseStart, parseEnd)) + 1;
		}
		return 0;
	}
	public static String parseResponse(String responseText) {
		// Reset first, so a failure part way through leaves 1 in every field not yet reached.
		worldTimeRank = 1;
		todayRank = 1;
		countryTimeRank = 1;
		regionTimeRank = 1;
		cityTimeRank = 1;
		try {
			parseStart = 0;
			parseEnd = responseText.indexOf(":", parseStart);
			// A reply with no colon at all calls GameStats.toggleServerUrl and returns the
			// server-unavailable text in place of ranks.
			if (parseEnd < 0 || parseEnd > responseText.length()) {
				GameStats.toggleServerUrl();
				return StringUtil.getString(R.string.server_unavailable);
			}
			// Field order is fixed: today's rank, then the time ranks for world, country, region
			// and city, then the score ranks in the same order.
			todayRank = StringUtil.parseIntOrZero(responseText.substring(parseStart, parseEnd)) + 1;
			worldTimeRank = parseNextRank(responseText);
			countryTimeRank = parseNextRank(responseText);
			regionTimeRank = parseNextRank(responseText);
			cityTimeRank = parseNextRank(responseText);
			// First place in a larger area sets every smaller area below it to 1: a world rank of
			// 1 forces country, region and city to 1, and a country rank of 1 forces region and
			// city.
			if (worldTimeRank == 1) {
				countryTimeRank = 1;
				regionTimeRank = 1;
				cityTimeRank = 1;
			} else if (countryTimeRank == 1) {
				regionTimeRank = 1;
				cityTimeRank = 1;
			} else if (regionTimeRank == 1) {
				cityTimeRank = 1;
			}
			worldRank = parseNextRank(responseText);
			countryRank = parseNextRank(responseText);
			regionRank = parseNextRank(responseText);
			cityRank = parseNextRank(responseText);
			if (worldRank == 1) {
				countryRank = 1;
				regionRank = 1;
				cityRank = 1;
			} else if (countryRank == 1) {
				regionRank = 1;
				cityRank = 1;
			} else if (regionRank == 1) {
				cityRank = 1;
			}
			// 10 selects every section of the text.
			return buildRankingText(new StringBuilder(), 10);
		} catch (Exception ex) {
			GameStats.toggleServerUrl();
			return StringUtil.getString(R.string.server_unavailable);
		}
	}
	/**
	 * selectedType 10 builds every section. Values 0 to 3 build only the score section and 4 to 7
	 * only the time section, each with its one matching line, and 8 builds only today's rank. For
	 * example, 5 writes the best-time header and only the region time line. Lines always run city,
	 * region, country, world.
	 */
	public static String buildRankingText(StringBuilder leaderboardText, int selectedType) {
		if (selectedType == 10 || selectedType == 0 || selectedType == 1 || selectedType == 2 || selectedType == 3) {
			leaderboardText.append(scoreText(GameStats.getBestTotal()));
			leaderboardText.append('\n');
			appendRankLine(leaderboardText, 0, selectedType, GameState.town, cityRank);
			appendRankLine(leaderboardText, 1, selectedType, GameState.region, regionRank);
			appendRankLine(leaderboardText, 2, selectedType, GameState.country, countryRank);
			appendRankLine(leaderboardText, 3, selectedType, null, worldRank);
			leaderboardText.append('\n');
		}
		if (selectedType == 10 || selectedType == 4 || selectedType == 5 || selectedType == 6 || selectedType == 7) {
			leaderboardText.append(timeText(GameStats.getBestTime()));
			leaderboardText.append('\n');
			appendRankLine(leaderboardText, 4, selectedType, GameState.town, cityTimeRank);
			appendRankLine(leaderboardText, 5, selectedType, GameState.region, regionTimeRank);
			appendRankLine(leaderboardText, 6, selectedType, GameState.country, countryTimeRank);
			appendRankLine(leaderboardText, 7, selectedType, null, worldTimeRank);
		}
		// Today's line is added only when GameStats.winTime is not Integer.MAX_VALUE.
		if ((selectedType == 10 || selectedType == 8) && (GameStats.winTime != Integer.MAX_VALUE)) {
			leaderboardText.append("\n ");
			leaderboardText.append(worldRankTodayText(todayRank));
			leaderboardText.append('\n');
		}
		return leaderboardText.toString();
	}
	public static void appendRankLine(StringBuilder sb, int rankType, int selectedType, String locationName, int rankValue) {
		// A line is written when its type is selected, its rank is positive and its place has a
		// name; the world lines, types 3 and 7, need no place.
		if ((selectedType == 10 || rankType == selectedType) && rankValue > 0 && (!PurchaseChecker.isBlank(locationName) || rankType == 3 || rankType == 7)) {
			sb.append(' ');
			sb.append(rankTextFor(rankType, rankValue));
			sb.append('\n');
		}
	}
	public static String scoreText(int score) {
		return fillTemplate(StringUtil.getString(R.string.ranking_with_score), StringUtil.addThousandsSeparators(Integer.toString(score)), "");
	}
	public static String timeText(int time) {
		return fillTemplate(StringUtil.getString(R.string.ranking_with_time), ElapsedTimer.formatDurationLocalized(time), "");
	}
	public static String cityRankText(int rank) {
		return fillTemplate(StringUtil.getString(R.string.ranked_x_in_city_y),
				OrdinalSuffixes.formatOrdinal(rank), GameState.town);
	}
	public static String regionRankText(int rank) {
		return fillTemplate(StringUtil.getString(R.string.ranked_x_in_region_y),
				OrdinalSuffixes.formatOrdinal(rank), GameState.region);
	}
	public static String countryRankText(int rank) {
		return fillTemplate(StringUtil.getString(R.string.ranked_x_in_country_y),
				OrdinalSuffixes.formatOrdinal(rank), GameState.country);
	}
	public static String worldRankText(int rank) {
		return fillTemplate(StringUtil.getString(R.string.ranked_x_in_the_world),
				OrdinalSuffixes.formatOrdinal(rank), "");
	}
	public static String worldRankTodayText(int rank) {
		return fillTemplate(StringUtil.getString(R.string.ranked_x_in_the_world_today),
				OrdinalSuffixes.formatOrdinal(rank),
				ElapsedTimer.formatDurationLocalized(GameStats.winTime));
	}
	/**
	 * Every "X*" in the template becomes the rank or value, and every "Y*" becomes the place or
	 * time.
	 */
	public static String fillTemplate(String template, String xText, String yText) {
		return template.replace("X*", xText).replace("Y*", yText);
	}
	/**
	 * Types 4 to 7 reuse the texts of 0 to 3; score lines and time lines differ only in the header
	 * above them.
	 */
	public static String rankTextFor(int rankType, int rankValue) {
		switch (rankType) {
		case 0: return cityRankText(rankValue);
		case 1: return regionRankText(rankValue);
		case 2: return countryRankText(rankValue);
		case 3: return worldRankText(rankValue);
		case 4: return cityRankText(rankValue);
		case 5: return regionRankText(rankValue);
		case 6: return countryRankText(rankValue);
		case 7: return worldRankText(rankValue);
		default: return "";
		}
	}
	/**
	 * Stores what was last posted, so needsRefresh, hasEntryChanged and refreshLeaderboard can
	 * compare the current profile with it. The request methods here call it only after a reply
	 * that contains the marker.
	 */
	public static void savePostedEntry() {
		GameState.rName = GameState.name;
		GameState.rCountry = GameState.country;
		GameState.rRegion = GameState.region;
		GameState.rTown = GameState.town;
		GameState.rBestTotal = GameStats.getBestTotal();
		GameState.rBestTime = GameStats.getBestTime();
	}
	/**
	 * While the UGC consent message is pending, the consent view opens with pendingAction 1 in
	 * place of the ranking. After that, the details view opens when LocationData.claimFirstUnlock
	 * returns true, and the rank dialog opens otherwise.
	 */
	public static void showRankingView(Activity activity) {
		if (GameState.ugcConsentMsg) {
			UgcConsentDialog.pendingAction = 1;
			ViewStack.restoreStack(activity, R.id.ugc_consent_view);
			return;
		}
		displayMode = 1;
		boolean newlyUnlocked = LocationData.claimFirstUnlock();
		if (newlyUnlocked) {
			ViewStack.restoreStack(activity, R.id.leaderboard_details_view);
		} else {
			showRankDialog(activity);
		}
	}
	public static void loadRankingText(final Activity activity, final Context context) {
		// One request sends the best time, country index, URL-encoded region and town, winTime and
		// best total, and the reply carries every rank at once.
		String url = GameState.baseUrl
			+ "t_r.php?s=" + GameStats.getBestTime()
			+ "&c=" + Countries.indexOf(GameState.country)
			+ "&r=" + StringUtil.urlEncode(GameState.region)
			+ "&t=" + StringUtil.urlEncode(GameState.town)
			+ "&o=" + GameStats.winTime
			+ "&i=" + GameStats.getBestTotal();
		StringRequest request = new StringRequest(Request.Method.GET, url,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String responseText) {
					// A reply without the marker counts as a connection failure.
					int startIndex = responseText.indexOf("GEM:>");
					if (startIndex < 0) {
						showConnectionFailure(context);
						return;
					}
					// Keep only the printable characters after the response marker
					StringBuilder cleaned = new StringBuilder();
					// Starts 5 characters past the marker start, which is the marker's length, and
					// drops characters whose code is below 20.
					for (int i = startIndex + 5; i < responseText.length(); i++) {
						if (responseText.charAt(i) >= 20) {
							cleaned.append(responseText.charAt(i));
						}
					}
					String text = parseResponse(cleaned.toString());
					// displayMode is read when the reply arrives, not when the request is sent, so
					// a change in between redirects the text.
					switch (displayMode) {
						case 1:
							TextViews.setActivityText(activity, R.id.rank_text, text);
							break;
						case 2:
							LeaderboardHelper.showLeaderboard(activity,
								Countries.indexOf(GameState.country),
								GameState.region, GameState.town);
							break;
						case 7:
							ShareHelper.updateMessageText(activity);
							break;
						default:
							break;
					}
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					showConnectionFailure(context);
				}
			}
		);
		VolleyQueue.getInstance().addRequest(request);
	}
	/**
	 * Every failed request shows a toast and calls GameStats.toggleServerUrl, as parseResponse
	 * does with a reply it cannot read.
	 */
	public static void showConnectionFailure(Context context) {
		ToastHelper.show(context, StringUtil.getString(R.string.conn_fail), 1);
		GameStats.toggleServerUrl();
	}
	public static void uploadRecord(final Context context, final RefreshCallback callback,
			String playerName, int bestTime, int country, String region, String city, int bestTotal) {
		// The same seconds timestamp is sent as a parameter and mixed into the token, so both must
		// come from this one value.
		String timestamp = Long.toString(new Date().getTime() / 1000);
		String hashSeed = playerName + bestTime + "YOUR_API_SALT" + timestamp;
		String token = StringUtil.sha1Hex(hashSeed);
		String url = GameState.baseUrl + "t_i.php?a="
			+ StringUtil.urlEncode(playerName)
			+ "&b=" + bestTime
			+ "&c=" + country
			+ "&d=" + StringUtil.urlEncode(region)
			+ "&e=" + StringUtil.urlEncode(city)
			+ "&f=" + token
			+ "&g=" + timestamp
			+ "&i=" + bestTotal;
		StringRequest request = new StringRequest(Request.Method.GET, url,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String responseText) {
					int startIndex = responseText.indexOf("GEM:>");
					if (startIndex < 0) {
						// Any failure sets playerId back to 0, so the next refreshLeaderboard
						// tries the upload again and playerId does not stay at -1.
						GameState.playerId = 0;
						showConnectionFailure(context);
						return;
					}
					StringBuilder cleaned = new StringBuilder();
					for (int i = startIndex + 5; i < responseText.length(); i++) {
						if (responseText.charAt(i) >= 20) {
							cleaned.append(responseText.charAt(i));
						}
					}
					try {
						// The body after the marker is the new entry id. A body that is not a
						// number shows a format-error toast and leaves playerId at 0.
						GameState.playerId = Integer.parseInt(cleaned.toString());
						savePostedEntry();
						if (callback != null) {
							callback.onRefresh();
						}
					} catch (NumberFormatException ex) {
						ToastHelper.show(context, StringUtil.getString(R.string.format_error), 1);
						GameState.playerId = 0;
					}
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					GameState.playerId = 0;
					showConnectionFailure(context);
				}
			}
		);
		VolleyQueue.getInstance().addRequest(request);
	}
	public static void updateUserRecord(final Context context, final RefreshCallback callback,
			int entryId, int bestTime, int bestTotal) {
		String timestamp = Long.toString(new Date().getTime() / 1000);
		// Updates and deletes sign with the entry id in place of the player name.
		String hashSeed = Integer.toString(entryId) + bestTime + "YOUR_API_SALT" + timestamp;
		String token = StringUtil.sha1Hex(hashSeed);
		String url = GameState.baseUrl + "t_u.php?a=" + entryId
			+ "&c=" + bestTime
			+ "&g=" + token
			+ "&h=" + timestamp
			+ "&i=" + bestTotal;
		StringRequest request = new StringRequest(Request.Method.GET, url,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String responseText) {
					if (responseText.indexOf("GEM:>") < 0) {
						showConnectionFailure(context);
						return;
					}
					// Only the marker is checked; the rest of the body is ignored.
					savePostedEntry();
					if (callback != null) {
						callback.onRefresh();
					}
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					showConnectionFailure(context);
				}
			}
		);
		VolleyQueue.getInstance().addRequest(request);
	}
	public static void updateUserDetails(final Context context, final RefreshCallback callback,
			int entryId, String playerName, int bestTime, int country, String region, String city, int bestTotal) {
		String timestamp = Long.toString(new Date().getTime() / 1000);
		String hashSeed = Integer.toString(entryId) + bestTime + "YOUR_API_SALT" + timestamp;
		String token = StringUtil.sha1Hex(hashSeed);
		String url = GameState.baseUrl + "t_ud.php?a=" + entryId
			+ "&b=" + StringUtil.urlEncode(playerName)
			+ "&c=" + bestTime
			+ "&d=" + country
			+ "&e=" + StringUtil.urlEncode(region)
			+ "&f=" + StringUtil.urlEncode(city)
			+ "&g=" + token
			+ "&h=" + timestamp
			+ "&i=" + bestTotal;
		StringRequest request = new StringRequest(Request.Method.GET, url,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String responseText) {
					if (responseText.indexOf("GEM:>") < 0) {
						showConnectionFailure(context);
						return;
					}
					savePostedEntry();
					if (callback != null) {
						callback.onRefresh();
					}
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					showConnectionFailure(context);
				}
			}
		);
		VolleyQueue.getInstance().addRequest(request);
	}
	/**
	 * True when country, region, town, best total or best time differ from the last posted values,
	 * or when no world rank is loaded. Unlike hasEntryChanged, it ignores the name.
	 */
	public static boolean needsRefresh() {
		return !GameState.country.equals(GameState.rCountry)
			|| !GameState.region.equals(GameState.rRegion)
			|| !GameState.town.equals(GameState.rTown)
			|| GameState.rBestTotal != GameStats.getBestTotal()
			|| GameState.rBestTime != GameStats.getBestTime()
			|| worldRank <= 0;
	}
	public static boolean hasEntryChanged() {
		return !GameState.name.equals(GameState.rName)
			|| !GameState.country.equals(GameState.rCountry)
			|| !GameState.region.equals(GameState.rRegion)
			|| !GameState.town.equals(GameState.rTown)
			|| GameState.rBestTotal != GameStats.getBestTotal()
			|| GameState.rBestTime != GameStats.getBestTime();
	}
	/**
	 * playerId 0 means there is no entry. It is set to -1 before the upload, so further calls send
	 * nothing while the reply is pending. An entry with unchanged name and location only gets its
	 * scores updated; otherwise the name and location are sent as well.
	 */
	public static void refreshLeaderboard(Context context, RefreshCallback callback) {
		ToastHelper.show(context, StringUtil.getString(R.string.updating_leaderboard), 1);
		if (GameState.playerId == 0) {
			GameState.playerId = -1;
			uploadRecord(context, callback,
				GameState.name, GameStats.getBestTime(),
				Countries.indexOf(GameState.country),
				GameState.region, GameState.town, GameStats.getBestTotal());
		} else if (GameState.playerId != -1) { // -1: the first upload is still pending
			if (GameState.name.equals(GameState.rName)
				&& GameState.country.equals(GameState.rCountry)
				&& GameState.region.equals(GameState.rRegion)
				&& GameState.town.equals(GameState.rTown)) {
				updateUserRecord(context, callback,
					GameState.playerId, GameStats.getBestTime(), GameStats.getBestTotal());
			} else {
				updateUserDetails(context, callback,
					GameState.playerId, GameState.name,
					GameStats.getBestTime(),
					Countries.indexOf(GameState.country),
					GameState.region, GameState.town, GameStats.getBestTotal());
			}
		}
	}
	public static void deleteEntry(final Context context, final RefreshCallback callback) {
		// Nothing is sent while playerId is 0.
		if (GameState.playerId != 0) {
			ToastHelper.show(context, StringUtil.getString(R.string.deleting_leaderboard_entry), 1);
			sendDeleteRequest(context, callback, GameState.playerId, GameStats.getBestTime(), GameStats.getBestTotal());
		}
	}
	public static void sendDeleteRequest(final Context context, final RefreshCallback callback,
			int entryId, int bestTime, int bestTotal) {
		String timestamp = Long.toString(new Date().getTime() / 1000);
		String hashSeed = Integer.toString(entryId) + bestTime + "YOUR_API_SALT" + timestamp;
		String token = StringUtil.sha1Hex(hashSeed);
		String url = GameState.baseUrl + "t_d.php?a=" + entryId
			+ "&c=" + bestTime
			+ "&g=" + token
			+ "&h=" + timestamp
			+ "&i=" + bestTotal;
		StringRequest request = new StringRequest(Request.Method.GET, url,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String responseText) {
					int startIndex = responseText.indexOf("GEM:>");
					if (startIndex < 0) {
						showConnectionFailure(context);
						return;
					}
					// After a confirmed delete the player has no entry, and rank posting is turned
					// off.
					GameState.playerId = 0;
					GameState.postRankEnabled = false;
					if (callback != null) {
						callback.onRefresh();
					}
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					showConnectionFailure(context);
				}
			}
		);
		VolleyQueue.getInstance().addRequest(request);
	}
	public static void showRankDialog(final Activity activity) {
		// A null view means the dialog did not open, and nothing else is set up.
		View rankView = ViewDialogs.showTitledLayout(activity, R.layout.rankview, R.id.rank_view, R.string.rank_view, null);
		if (rankView != null) {
			// The request starts before the buttons are wired, and the text fills in when the
			// reply arrives.
			loadRankingText(activity, rankView.getContext());
			Button detailsButton = (Button)rankView.findViewById(R.id.details);
			Button shareButton = (Button)rankView.findViewById(R.id.share);
			boolean showDetailsButton = true;
			// The details button asks for the first missing part of the location, in the order
			// country, region, city. While it shows, the share button is hidden.
			if (PurchaseChecker.isBlank(GameState.country)) {
				detailsButton.setText(StringUtil.getString(R.string.add_country));
			} else if (PurchaseChecker.isBlank(GameState.region)) {
				detailsButton.setText(StringUtil.getString(R.string.add_region));
			} else if (PurchaseChecker.isBlank(GameState.town)) {
				detailsButton.setText(StringUtil.getString(R.string.add_city));
			} else {
				showDetailsButton = false;
			}
			if (showDetailsButton) {
				detailsButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.GONE);
				ViewClickUtils.setClickAction(detailsButton, new Runnable() {
					@Override
					public void run() {
						// displayMode goes back to 1 before the dialog closes and the details view
						// opens.
						displayMode = 1;
						ViewStack.closeAndOpen(activity, R.id.rank_view);
						ViewStack.restoreStack(activity, R.id.leaderboard_details_view);
					}
				});
			} else {
				detailsButton.setVisibility(View.GONE);
				shareButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GameStats.openNextScreen(activity);
					}
				});
			}
			ViewClickUtils.setClickAction(
				rankView.findViewById(R.id.leaderboard_button),
				new Runnable() {
					@Override
					public void run() {
						ViewStack.closeAndOpen(activity, R.id.rank_view);
						ViewStack.restoreStack(activity, R.id.leaderboard_view);
					}
				});
		}
	}
}
