/*
 * Shows the online leaderboard. openLeaderboard chooses between the consent view, the location
 * details view and the ranking dialog. showLeaderboard builds that dialog with a score table, a
 * scope spinner, up/down paging and a score/time toggle. Every load goes through requestRankings,
 * which fetches a page with Volley, strips the reply and hands it to parseResponse. The parser
 * fills the static rows, column widths and first/last rank cursors that the paging buttons use for
 * their next request. All state is static, and the loading flag blocks new scope loads until a
 * reply, an error or resetLoading clears it.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Static-only helper; its members share the fields declared at the end of the class, so one
 * leaderboard is handled at a time.
 */
public abstract class LeaderboardHelper {

	/**
	 * Rankings scope.
	 */
	public enum RankScope {
		WORLD,
		COUNTRY,
		REGION,
		CITY
	}

	/**
	 * Rankings table navigation.
	 */
	public enum RankNavigation {
		WORLD,
		COUNTRY,
		REGION,
		CITY,
		UP,
		DOWN
	}
	
	//------------------------------------------------------------------------------------------------

	public static void openLeaderboard(Activity activity) {
		if (GameState.ugcConsentMsg) {
			UgcConsentDialog.pendingAction = 2;
			ViewStack.restoreStack(activity, R.id.ugc_consent_view);
			return;
		}
		LeaderboardRanking.displayMode = 2;
		if (LocationData.claimFirstUnlock()) {
			ViewStack.restoreStack(activity, R.id.leaderboard_details_view);
		} else if (!GameState.postRankEnabled || !LeaderboardRanking.hasEntryChanged()) {
			// The country is passed as its index in Countries, the same number later sent as the
			// c= query parameter.
			showLeaderboard(activity, Countries.indexOf(GameState.country), GameState.region, GameState.town);
		} else {
			LeaderboardRanking.refreshLeaderboard(activity, () -> {
				showLeaderboard(activity, Countries.indexOf(GameState.country), GameState.region, GameState.town);
			});
		}
	}
	
	//------------------------------------------------------------------------------------------------

	// Extra query parameter; only sent while the score view is shown
	public static String scoreParam() {
		if (showTime) {
			return "";
		}
		return "&x=t";
	}

	//------------------------------------------------------------------------------------------------

	public static void requestRankings(Activity activity, FrameLayout upControls, FrameLayout downControls, ScoreTableView table, String url) {
		StringRequest request = new StringRequest(Request.Method.GET, url,
			response -> {
				if (response == null) return;
				int start = response.indexOf("GEM:>");
				if (start < 0) {
					loading = false;
					LeaderboardRanking.showConnectionFailure(activity);
					return;
				}
				textBuffer.setLength(0);
				// Copying starts 5 characters past the marker, the marker's length, and drops
				// every character with a code below 20, so line breaks and other control
				// characters never reach the parser.
				for (int i = start + 5; i < response.length(); i++) {
					if (response.charAt(i) >= 20) {
						textBuffer.append(response.charAt(i));
					}
				}
				// loading is cleared once a response or an error arrives, or by resetLoading. The
				// show*Rankings methods refuse new requests until then.
				loading = false;
				switch (parseResponse(activity, textBuffer.toString())) {
					case 0:
						if (upControls != null) {
							// topRank holds the first row's rank. When that is 1, the list already
							// starts at the top, so the up arrow is hidden.
							upControls.setVisibility(topRank == 1 ? View.INVISIBLE : View.VISIBLE);
						}
						if (downControls != null) {
							// The down arrow shows when exactly 16 rows arrived or when this page
							// came from paging up; in any other case it is hidden.
							downControls.setVisibility(rowCount == 16 || navigation == RankNavigation.UP ? View.VISIBLE : View.INVISIBLE);
						}
						dataReady = true;
						loadFailed = false;
						table.invalidate();
						break;
					// -1 and -2 are empty pages reached by paging up or down; only the matching
					// arrow is hidden and the flags stay as they were.
					case -1:
						if (upControls != null) {
							upControls.setVisibility(View.INVISIBLE);
						}
						break;
					case -2:
						if (downControls != null) {
							downControls.setVisibility(View.INVISIBLE);
						}
						break;
					// -3 is an empty first load of a scope: the table is marked failed and both
					// arrows are hidden.
					case -3:
						loadFailed = true;
						dataReady = false;
						table.invalidate();
						if (upControls != null) {
							upControls.setVisibility(View.INVISIBLE);
						}
						if (downControls != null) {
							downControls.setVisibility(View.INVISIBLE);
						}
						break;
					default:
						break;
				}
			},
			error -> {
				loading = false;
				LeaderboardRanking.showConnectionFailure(activity);
			}
		);
		VolleyQueue.getInstance().addRequest(request);
	}

	//------------------------------------------------------------------------------------------------

	public static void showWorldTab(Activity activity, FrameLayout upControls, FrameLayout downControls, View content, ScoreTableView table) {
		showWorldRankings(activity, upControls, downControls, content, table);
	}

	//------------------------------------------------------------------------------------------------

	public static void showCountryTab(Activity activity, FrameLayout upControls, FrameLayout downControls, View content, ScoreTableView table, int country) {
		showCountryRankings(activity, upControls, downControls, content, table, country);
	}

	//------------------------------------------------------------------------------------------------

	public static void showRegionTab(Activity activity, FrameLayout upControls, FrameLayout downControls, View content, ScoreTableView table, int country, String region) {
		showRegionRankings(activity, upControls, downControls, content, table, country, region);
	}

	//------------------------------------------------------------------------------------------------

	public static void showCityTab(Activity activity, FrameLayout upControls, FrameLayout downControls, View content, ScoreTableView table, int country, String region, String city) {
		showCityRankings(activity, upControls, downControls, content, table, country, region, city);
	}
	
	//------------------------------------------------------------------------------------------------
	
	public static void showLeaderboard(Activity activity, int country, String region, String city) {
		// Closing the dialog runs resetLoading, so a request still in flight does not block the
		// next opening.
		View view = ViewDialogs.showTitledLayout(activity, R.layout.leaderboardview, R.id.leaderboard_view, R.string.leaderboard, () -> {
			resetLoading();
		});
		if (view == null) {
			return;
		}
		// updateScope runs before the spinner is set up, so the spinner selects the widened scope
		// rather than one the player's location cannot fill.
		updateScope();
		// Each opening starts in the score view, so scoreParam adds its extra parameter to the
		// first request.
		showTime = false;
		ScoreTableView tableView = new ScoreTableView(activity.getBaseContext());

		LinearLayout root = (LinearLayout) view.findViewById(R.id.LeaderboardCanvasRoot);
		tableView.markDirty();
		root.addView(tableView);

		Button detailsButton = (Button) view.findViewById(R.id.details);
		// The button asks for the first missing detail in the order country, region, city, name;
		// it is hidden only when all four are set.
		if (PurchaseChecker.isBlank(GameState.country)) {
			detailsButton.setText(StringUtil.getString(R.string.add_country));
			detailsButton.setVisibility(View.VISIBLE);
		} else if (PurchaseChecker.isBlank(GameState.region)) {
			detailsButton.setText(StringUtil.getString(R.string.add_region));
			detailsButton.setVisibility(View.VISIBLE);
		} else if (PurchaseChecker.isBlank(GameState.town)) {
			detailsButton.setText(StringUtil.getString(R.string.add_city));
			detailsButton.setVisibility(View.VISIBLE);
		} else if (PurchaseChecker.isBlank(GameState.name)) {
			detailsButton.setText(StringUtil.getString(R.string.add_name));
			detailsButton.setVisibility(View.VISIBLE);
		} else {
			detailsButton.setVisibility(View.GONE);
		}
		// Only a shown button gets a click action
		if (detailsButton.getVisibility() == View.VISIBLE) {
			detailsButton.setOnClickListener((clickedView) -> {
				SoundPlayer.playClick();
				LeaderboardRanking.displayMode = 2;
				ViewStack.closeAndOpen(activity, R.id.leaderboard_view);
				ViewStack.restoreStack(activity, R.id.leaderboard_details_view);
			});
		}

		FrameLayout upControls = (FrameLayout) view.findViewById(R.id.UpFL);
		FrameLayout downControls = (FrameLayout) view.findViewById(R.id.DownFL);

		// Both arrows start hidden; requestRankings shows them once a page has been parsed.
		if (downControls != null) {
			downControls.setVisibility(View.INVISIBLE);
		}
		if (upControls != null) {
			upControls.setVisibility(View.INVISIBLE);
		}
		
		// Paging up sends the first row's raw score and rank, as stored by parseResponse, so the
		// server can return the rows above them. The endpoint and the extra c, re and t parameters
		// follow the current scope.
		ViewClickUtils.setClickAction(view.findViewById(R.id.Up), () -> {
			navigation = RankNavigation.UP;
			switch (scope) {
				case WORLD:
					requestRankings(activity, upControls, downControls, tableView,
							GameState.baseUrl + "lwu.php?s=" + firstScore + "&i=" + GameState.playerId + "&f=n&r=" + firstRank + scoreParam()
					);
					break;
				case COUNTRY:
					requestRankings(activity, upControls, downControls, tableView,
							GameState.baseUrl + "lcu.php?s=" + firstScore + "&i=" + GameState.playerId + "&f=n&r=" + firstRank + "&c=" + country + scoreParam()
					);
					break;
				case REGION:
					String encodedRegion = StringUtil.urlEncode(region);
					requestRankings(activity, upControls, downControls, tableView,
							GameState.baseUrl + "lru.php?s=" + firstScore + "&i=" + GameState.playerId + "&f=n&r=" + firstRank + "&c=" + country + "&re=" + encodedRegion + scoreParam()
					);
					break;
				case CITY: {
					encodedRegion = StringUtil.urlEncode(region);
					String encodedCity = StringUtil.urlEncode(city);
					requestRankings(activity, upControls, downControls, tableView,
							GameState.baseUrl + "ltu.php?s=" + firstScore + "&i=" + GameState.playerId + "&f=n&r=" + firstRank + "&c=" + country + "&re=" + encodedRegion + "&t=" + encodedCity + scoreParam()
					);
					break;
				}
			}
		});

		// Paging down works the same way but sends the last parsed row's score and rank as the
		// cursor. These requests skip the loading guard used by the show*Rankings methods.
		ViewClickUtils.setClickAction(view.findViewById(R.id.Down), () -> {
			navigation = RankNavigation.DOWN;
			switch (scope) {
				case WORLD:
					requestRankings(activity, upControls, downControls, tableView,
							GameState.baseUrl + "lwd.php?s=" + lastScore + "&i=" + GameState.playerId + "&f=n&r=" + lastRank + scoreParam()
					);
					break;
				case COUNTRY:
					requestRankings(activity, upControls, downControls, tableView,
							GameState.baseUrl + "lcd.php?s=" + lastScore + "&i=" + GameState.playerId + "&f=n&r=" + lastRank + "&c=" + country + scoreParam()
					);
					break;
				case REGION:
					String encodedRegion = StringUtil.urlEncode(region);
					requestRankings(activity, upControls, downControls, tableView,
							GameState.baseUrl + "lrd.php?s=" + lastScore + "&i=" + GameState.playerId + "&f=n&r=" + lastRank + "&c=" + country + "&re=" + encodedRegion + scoreParam()
					);
					break;
				case CITY: {
					encodedRegion = StringUtil.urlEncode(region);
					String encodedCity = StringUtil.urlEncode(city);
					requestRankings(activity, upControls, downControls, tableView,
							GameState.baseUrl + "ltd.php?s=" + lastScore + "&i=" + GameState.playerId + "&f=n&r=" + lastRank + "&c=" + country + "&re=" + encodedRegion + "&t=" + encodedCity + scoreParam()
					);
					break;
				}
			}
		});

		// The spinner's selection for the current scope makes its listener run the matching
		// show*Tab method, which starts a ranking request for that scope.
		setupScopeSpinner(activity, upControls, downControls, view, tableView, country, region, city);
		Button viewSwitch = (Button) view.findViewById(R.id.view_switch);
		ViewClickUtils.setClickAction(viewSwitch, () -> {
			// showTime flips before the reload, so scoreParam and the parser both use the new mode.
			// The reload is skipped while a request is in flight.
			showTime = !showTime;
			viewSwitch.setText(StringUtil.getString(showTime ? R.string.score : R.string.time));
			switch (scope) {
				case WORLD:
					showWorldRankings(activity, upControls, downControls, view, tableView);
					break;
				case COUNTRY:
					showCountryRankings(activity, upControls, downControls, view, tableView, country);
					break;
				case REGION:
					showRegionRankings(activity, upControls, downControls, view, tableView, country, region);
					break;
				case CITY:
					showCityRankings(activity, upControls, downControls, view, tableView, country, region, city);
					break;
			}
		});
		Button postRank = (Button) view.findViewById(R.id.PostRank);
		// Once posting is enabled the button stays hidden.
		if (GameState.postRankEnabled) {
			postRank.setVisibility(View.GONE);
		}
		// Turns posting on, refreshes the player's entry, then saves state and reloads the city
		// table with the player's own location. That reload uses forceCityRankings, so it runs
		// even while the loading flag is set.
		ViewClickUtils.setClickAction(postRank, () -> {
			GameState.postRankEnabled = true;
			LeaderboardRanking.refreshLeaderboard(activity, () -> {
				ToastHelper.show(activity, StringUtil.getString(R.string.success), 0);
				GameState.saveApply(activity);
				forceCityRankings(activity, upControls, downControls, view, tableView, Countries.indexOf(GameState.country), GameState.region, GameState.town);
			});
			postRank.setVisibility(View.GONE);
		});
	}

	//------------------------------------------------------------------------------------------------
	
	public static void showCityRankings(Activity activity, FrameLayout upControls, FrameLayout downControls, View contentView, ScoreTableView tableView, int country, String region, String city) {
		if (!loading) {
			loading = true;
			scope = RankScope.CITY;
			navigation = RankNavigation.CITY;
			TitleHelper.setTitle(contentView, city + " " + StringUtil.getString(R.string.rankings));
			String encodedRegion = StringUtil.urlEncode(region);
			String encodedCity = StringUtil.urlEncode(city);
			requestRankings(activity, upControls, downControls, tableView,
					GameState.baseUrl
							+ "lt.php?i=" + GameState.playerId + "&f=n&c=" + country + "&re="
							+ encodedRegion + "&t=" + encodedCity + scoreParam()
			);
		}
	}

	//------------------------------------------------------------------------------------------------
	
	public static void showCountryRankings(Activity activity, FrameLayout upControls, FrameLayout downControls, View contentView, ScoreTableView tableView, int country) {
		if (!loading) {
			loading = true;
			scope = RankScope.COUNTRY;
			navigation = RankNavigation.COUNTRY;
			TitleHelper.setTitle(contentView, GameState.country + " " + StringUtil.getString(R.string.rankings));
			requestRankings(activity, upControls, downControls, tableView,
					GameState.baseUrl
							+ "lc.php?i=" + GameState.playerId + "&f=n&c=" + country + scoreParam()
			);
		}
	}

	//------------------------------------------------------------------------------------------------
	
	public static void showRegionRankings(Activity activity, FrameLayout upControls, FrameLayout downControls, View contentView, ScoreTableView tableView, int country, String region) {
		if (!loading) {
			loading = true;
			scope = RankScope.REGION;
			navigation = RankNavigation.REGION;
			TitleHelper.setTitle(contentView, region + " " + StringUtil.getString(R.string.rankings));
			String encodedRegion = StringUtil.urlEncode(region);
			requestRankings(activity, upControls, downControls, tableView,
					GameState.baseUrl
							+ "lr.php?i=" + GameState.playerId + "&f=n&c=" + country + "&re=" + encodedRegion + scoreParam()
			);
		}
	}

	//------------------------------------------------------------------------------------------------
	
	public static void showWorldRankings(Activity activity, FrameLayout upControls, FrameLayout downControls, View contentView, ScoreTableView tableView) {
		if (!loading) {
			loading = true;
			scope = RankScope.WORLD;
			navigation = RankNavigation.WORLD;
			TitleHelper.setTitle(contentView, StringUtil.getString(R.string.world_str) + " " + StringUtil.getString(R.string.rankings));
			requestRankings(activity, upControls, downControls, tableView,
					GameState.baseUrl
							+ "lw.php?i=" + GameState.playerId + "&f=n" + scoreParam()
			);
		}
	}

	//------------------------------------------------------------------------------------------------

	// Returns the next '#'-terminated token after the current cursor end
	public static String nextToken(String body) {
		cursorStart = cursorEnd + 1;
		cursorEnd = body.indexOf('#', cursorStart);
		if (cursorStart < 0 || cursorStart > body.length()
			|| cursorEnd < 0 || cursorEnd > body.length()
			|| cursorEnd <= cursorStart) {
			return "";
		}
		return body.substring(cursorStart, cursorEnd);
	}

	//------------------------------------------------------------------------------------------------
	
	public static int parseResponse(Context context, String body) {
		// A fresh 20 by 7 array per parse; column 1 keeps a minimum width of 3, and every other
		// column starts at 0.
		rows = new String[20][7];
		columnWidths[0] = 0;
		columnWidths[1] = 3;
		columnWidths[2] = 0;
		columnWidths[3] = 0;
		columnWidths[4] = 0;
		columnWidths[5] = 0;
		columnWidths[6] = 0;
		firstRank = -1;
		rowCount = 0;
		cursorStart = 0;
		int rank = 0;
		// A body of 8 characters or fewer is treated as having no records.
		boolean hasTokens = body.length() > 8;
		if (!hasTokens) {
			switch (navigation) {
				case UP:
					return -1;
				case DOWN:
					return -2;
				default:
					ownRowIndex = -1;
					return -3;
			}
		}
		ownRowIndex = -1;
		do {
			if (body.charAt(cursorStart) == 'Y') {
				ownRowIndex = rowCount; // this is the current user's row
			}
			try {
				// Setting cursorEnd to the flag's index makes the first nextToken start just past
				// the flag, so the rank is read without it.
				cursorEnd = cursorStart;
				// Get ranking
				rank = StringUtil.parseIntOrZero(nextToken(body));
				if (rowCount == 0) topRank = rank; // first row is top of list
				rows[rowCount][0] = Integer.toString(rank);
				columnWidths[0] = Math.max(columnWidths[0], rows[rowCount][0].length());
				// Get player name
				rows[rowCount][1] = nextToken(body);
				columnWidths[1] = Math.max(columnWidths[1], StringUtil.displayWidth(rows[rowCount][1]));
				// Get elapsed time or score
				rowScore = StringUtil.parseLongOrZero(nextToken(body));
				// The low 14 bits are shifted off before display. Example: 163840 >> 14 gives 10.
				// The unshifted value stays in rowScore for the paging cursors.
				long score = rowScore >> 14;
				if (showTime) {
					rows[rowCount][2] = ElapsedTimer.formatDuration(score);
				} else {
					rows[rowCount][2] = LocaleFormat.formatNumber(score);
					// Only the user's own row, and only in the score view, can raise
					// GameState.totalScore1. It is never lowered here.
					if (ownRowIndex == rowCount) {
						if (score > GameState.totalScore1) {
							GameState.totalScore1 = score;
							ToastHelper.show(context, StringUtil.getString(R.string.total_score_updated) + " : " + GameState.totalScore1, 1);
						}
					}
				}
				columnWidths[2] = Math.max(columnWidths[2], rows[rowCount][2].length());
				if (firstRank == -1) {
					firstRank = rank;
					firstScore = rowScore; // first row
				}
				// Get country code
				int countryCode = StringUtil.parseIntOrZero(nextToken(body));
				// Country names reported as "Unknown" are blanked.
				rows[rowCount][3] = Countries.nameFromCode(countryCode);
				if (rows[rowCount][3].contentEquals("Unknown")) {
					rows[rowCount][3] = "";
				}
				columnWidths[3] = Math.max(columnWidths[3], rows[rowCount][3].length());
				// Get region name
				rows[rowCount][4] = nextToken(body);
				// A region equal to the country name is blanked, and then a city equal to the
				// resulting region is blanked, so repeated place names show once.
				if (rows[rowCount][4].contentEquals(rows[rowCount][3])) {
					rows[rowCount][4] = "";
				}
				columnWidths[4] = Math.max(columnWidths[4], StringUtil.displayWidth(rows[rowCount][4]));
				// Get city name
				rows[rowCount][5] = nextToken(body);
				if (rows[rowCount][5].contentEquals(rows[rowCount][4])) {
					rows[rowCount][5] = "";
				}
				columnWidths[5] = Math.max(columnWidths[5], rows[rowCount][5].length());
				// Get date
				String date = nextToken(body);
				// The bounds left by nextToken give the date's length; a date shorter than 9
				// characters gets one leading space.
				if (cursorEnd - cursorStart < 9) {
					rows[rowCount][6] = " " + date;
				} else {
					rows[rowCount][6] = date;
				}
				columnWidths[6] = Math.max(columnWidths[6], rows[rowCount][6].length());
				rowCount++;
				// Another record is only tried when more than 8 characters follow the last '#'. A
				// 21st record would go past the 20-row array; the exception ends the loop, as does
				// any other parse exception.
				hasTokens = body.length() - cursorEnd > 8;
				cursorStart = cursorEnd + 1;
			} catch (Exception e) {
				hasTokens = false;
			}
		} while (hasTokens);
		// If no row got as far as its score, the first-row cursor falls back to the last rank and
		// score seen.
		if (firstRank == -1) {
			firstRank = rank;
			firstScore = rowScore;
		}
		// The last parsed row becomes the cursor sent by the down arrow.
		lastRank = rank;
		lastScore = rowScore;
		return 0;
	}
	
	//------------------------------------------------------------------------------------------------

	public static void resetLoading() {
		loading = false;
		dataReady = false;
	}

	//------------------------------------------------------------------------------------------------

	public static void forceCityRankings(Activity activity, FrameLayout upControls, FrameLayout downControls, View contentView, ScoreTableView tableView, int countryId, String region, String city) {
		scope = RankScope.CITY;
		navigation = RankNavigation.CITY;
		String encodedRegion = StringUtil.urlEncode(region);
		String encodedCity = StringUtil.urlEncode(city);
		TitleHelper.setTitle(contentView, city + " " + StringUtil.getString(R.string.rankings));
		requestRankings(activity, upControls, downControls, tableView,
				GameState.baseUrl
						+ "lt.php?i=" + GameState.playerId + "&f=n&c=" + countryId + "&re="
						+ encodedRegion + "&t=" + encodedCity + scoreParam()
		);
	}

	//------------------------------------------------------------------------------------------------

	public static void setupScopeSpinner(Activity activity, FrameLayout upControls, FrameLayout downControls, View contentView, ScoreTableView tableView, int country, String region, String city) {
		Spinner spinner = (Spinner) contentView.findViewById(R.id.leaderboard_spin);

		List<String> spinnerList = new ArrayList<>();
		spinnerList.add(StringUtil.getString(R.string.world_str));
		spinnerList.add(StringUtil.getString(R.string.country));
		spinnerList.add(StringUtil.getString(R.string.region));
		spinnerList.add(StringUtil.getString(R.string.city));

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, spinnerList);
		dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
				switch (position) {
					case 0:
						showWorldTab(activity, upControls, downControls, contentView, tableView);
						return;
					case 1:
						showCountryTab(activity, upControls, downControls, contentView, tableView, country);
						return;
					case 2:
						showRegionTab(activity, upControls, downControls, contentView, tableView, country, region);
						return;
					case 3:
						showCityTab(activity, upControls, downControls, contentView, tableView, country, region, city);
						return;
					default:
						return;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		switch (scope) {
			case WORLD:
				spinner.setSelection(0);
				return;
			case COUNTRY:
				spinner.setSelection(1);
				return;
			case REGION:
				spinner.setSelection(2);
				return;
			case CITY:
				spinner.setSelection(3);
				return;
			default:
				return;
		}
	}

	//------------------------------------------------------------------------------------------------

	// Widens the scope while the location detail it needs is missing
	public static void updateScope() {
		switch (scope) {
			case CITY:
				if (PurchaseChecker.isBlank(GameState.town)) {
					scope = RankScope.REGION;
				}
				// fall through
			case REGION:
				if (PurchaseChecker.isBlank(GameState.region)) {
					scope = RankScope.COUNTRY;
				}
				// fall through
			case COUNTRY:
				if (PurchaseChecker.isBlank(GameState.country)) {
					scope = RankScope.WORLD;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Number of rows filled by the last parse; it sizes the down-arrow check.
	 */
	public static int rowCount;
	/**
	 * Each row holds rank, name, score or time, country, region, city and date as text.
	 */
	public static String[][] rows = new String[20][7]; // maximum 20 rows
	/**
	 * Widest text per column, recomputed by every parse.
	 */
	public static final int[] columnWidths = new int[] {0, 3, 0, 0, 0, 0, 0}; // one per column

	/**
	 * Starts at CITY; updateScope widens it when location details are missing.
	 */
	public static RankScope scope = RankScope.CITY;
	public static RankNavigation navigation = RankNavigation.CITY;
	/**
	 * Rank and raw score of the last parsed row, sent by the down arrow.
	 */
	public static int lastRank;
	/**
	 * Rank and raw score of the first parsed row, sent by the up arrow; -1 during parsing means
	 * not yet set.
	 */
	public static int firstRank;
	public static long firstScore;
	public static long lastScore;
	/**
	 * Raw score of the most recently parsed row, before the 14-bit shift.
	 */
	public static long rowScore;
	/**
	 * True from a guarded scope load until a reply, an error or resetLoading.
	 */
	public static boolean loading;
	/**
	 * Token bounds shared between nextToken and parseResponse.
	 */
	public static int cursorStart;
	public static int cursorEnd;
	/**
	 * Rank of the first row; a value of 1 hides the up arrow.
	 */
	public static int topRank;
	/**
	 * Reused for each reply's text after the marker; it is cleared before each copy.
	 */
	public static final StringBuilder textBuffer = new StringBuilder();
	/**
	 * False selects scores and true selects times, in both the request and the parsed column.
	 */
	public static boolean showTime = false;
	public static boolean loadFailed = false;
	/**
	 * Index of the row flagged 'Y', or -1 when the page has none.
	 */
	public static int ownRowIndex = -1;
	/**
	 * True only after a page parsed successfully; cleared by resetLoading and by an empty first
	 * load.
	 */
	public static boolean dataReady = false;
}
