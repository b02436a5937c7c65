/*
 * Drives the share dialog, whose mode in GameState.shareType picks what is shared: a loadable game
 * (0), an app link (2) or a rank (3). refreshShareView fills the message and preview for the mode,
 * and each destination button (e-mail, other app, copy, tweet) combines the message with
 * shareText. For a loadable game, shrinkGameCode asks the server for a numeric code, stores it in
 * shareCode, and only then runs a callback that rebuilds shareText through buildShareText. In the
 * other direction, loadSharedUrl extracts a code from a link, fetches the expanded game into
 * loadedGameCode and loads it. All of this state is held in static fields, so one dialog's calls
 * share it.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class ShareHelper {
	/**
	 * Suffix appended to the user's message by getMessageWithSuffix; it is empty in rank mode.
	 */
	public static String shareText;
	/**
	 * Numeric code returned by the server. buildShareText appends it to the share link.
	 */
	public static String shareCode = "";
	/**
	 * Raw body of the last shrink response.
	 */
	public static String shrinkResponse = "";
	/**
	 * Game text taken from the last expand response. It is read by the loadSharedUrl callback.
	 */
	public static String loadedGameCode = "";
	/**
	 * Index into the rank spinner's options, in the order listed in setupRankSpinner.
	 */
	public static int sharedRankType;

	/**
	 * Show the share dialog.
	 * @param context The activity that shows the dialog.
	 */
	public static void showShareDialog(final Activity context) {
		final View rootView = ViewDialogs.showTitledLayout(context, R.layout.shareview, R.id.share_view, R.string.share, null);

		if (rootView != null)
			setupShareView(context, rootView);
	}

	/**
	 * Looks views up on the activity rather than on a dialog root. It sets button visibility, the
	 * message and shareText for the current mode, then shows shareText in the preview.
	 */
	public static void refreshShareView(final Activity activity) {
        final TextView preview = (TextView)activity.findViewById(R.id.preview);
        final EditText message = (EditText)activity.findViewById(R.id.message);
        final Button twitterButton = (Button)activity.findViewById(R.id.twitter_button);
        final LinearLayout rankOptions = (LinearLayout)activity.findViewById(R.id.share_rank_options);

        message.setVisibility(View.VISIBLE);

        // Share modes: 0 = loadable game, 2 = app link, 3 = rank.
        switch (GameState.shareType) {
        // Clears the message and builds shareText from the shareCode held now. The e-mail and
        // other buttons rebuild it after a fresh shrink.
        case 0:
        	twitterButton.setVisibility(View.GONE);
        	rankOptions.setVisibility(View.GONE);
        	message.setText("");
        	ShareHelper.shareText = ShareHelper.buildShareText();
        	break;

        case 2:
        	rankOptions.setVisibility(View.GONE);
        	twitterButton.setVisibility(View.VISIBLE);
        	// Destination 2 is the tweet action, which gets its own recommendation text.
        	if (GameState.shareDestination == 2)
				message.setText(PurchaseChecker.decorate(StringUtil.getString(R.string.recommendation_text_tweet)) + "\n");
			else
				message.setText(PurchaseChecker.decorate(StringUtil.getString(R.string.recommendation_text)) + "\n");

			ShareHelper.shareText = StoreLinks.getStoreUrl() + "\n";
        	break;

        case 3:
        	rankOptions.setVisibility(View.VISIBLE);
        	twitterButton.setVisibility(View.GONE);
        	// When rankings need a refresh, the text is loaded asynchronously in display mode 7;
        	// otherwise the message is filled right away from the current ranking data.
        	if (LeaderboardRanking.needsRefresh()) {
        		LeaderboardRanking.displayMode = 7;
        		LeaderboardRanking.loadRankingText(activity, message.getContext());
        	}
        	else
        		ShareHelper.updateMessageText(activity);

        	// Empty, so in rank mode the message is sent without a suffix.
        	ShareHelper.shareText = "";
        	break;
        }

        preview.setText(ShareHelper.shareText);
	}

	/**
	 * Rebuilds the message from the selected rank type. A null activity or a missing message view
	 * leaves everything unchanged.
	 */
	public static void updateMessageText(Activity activity) {
		if (activity != null) {
			final StringBuilder sb = new StringBuilder();
			LeaderboardRanking.buildRankingText(sb, ShareHelper.getSharedRankType());
			final TextView messageView = (TextView)activity.findViewById(R.id.message);

			if (messageView != null)
				messageView.setText(sb.toString());
		}
	}

	public static int getSharedRankType() {
		return sharedRankType;
	}

	/**
	 * Returns the value just assigned.
	 */
	public static int setSharedRankType(int value) {
		return sharedRankType = value;
	}

	public static String getDownloadText() {
		return PurchaseChecker.decorate(StringUtil.getString(R.string.download_text)) + "\n" + StoreLinks.getStoreUrl();
	}

	/**
	 * Sends an asynchronous GET and returns before any reply. On success, the payload goes to
	 * loadedGameCode and then the callback runs.
	 */
	public static void loadSharedGame(final Activity activity, final String code, LeaderboardRanking.RefreshCallback callback) {
		long currentTimeInMilliseconds = new Date().getTime();

		// The timestamp is in whole seconds. The signature is the SHA-1 hex of the code, a fixed
		// salt and that timestamp, and both the signature and the timestamp go in the query.
		final String currentTimeString = Long.toString(currentTimeInMilliseconds / 1000), signedText = code + "YOUR_REQUEST_SALT" + currentTimeString, signature = StringUtil.sha1Hex(signedText);
		final String urlString = GameState.baseUrl + "uexpand.php?a=" + code + "&f=" + signature + "&g=" + currentTimeString;

		final Response.Listener<String> listener = response -> {
			final String marker = "GEM:>";
			// A reply without the marker counts as a connection failure.
			int pos = response.indexOf(marker);

			if (pos < 0)
				LeaderboardRanking.showConnectionFailure(activity);
			else {
				StringBuilder payload = new StringBuilder();
				// Copies everything after the marker but drops characters with codes below 20,
				// such as line feed (10) and carriage return (13). For example, "xGEM:>AB\n" gives
				// "AB".
				for (int i = pos + marker.length(); i < response.length(); i++)
					if (response.charAt(i) >= 20)
						payload.append(response.charAt(i));

				loadedGameCode = payload.toString();

				if (callback != null) {
					// A NumberFormatException thrown by the callback is reported as a connection
					// failure instead of propagating.
					try {
						callback.onRefresh();
					} catch (NumberFormatException e) {
						LeaderboardRanking.showConnectionFailure(activity);
					}
				}
			}
		};

		final Response.ErrorListener errorListener = error -> LeaderboardRanking.showConnectionFailure(activity);

		// Volley delivers the reply later to one of the two listeners.
		VolleyQueue.getInstance().addRequest(new StringRequest(Request.Method.GET, urlString, listener, errorListener));
	}

	/**
	 * For example, the message "Hi" in rank mode, where shareText is empty, gives "Hi".
	 */
	public static String getMessageWithSuffix(final TextView message) {
		return message.getText() + ShareHelper.shareText;
	}

	/**
	 * Asks the server to shrink the specified game code; the numeric result is stored in shareCode.
	 * @param code The game code to shrink.
	 */
	public static void shrinkGameCode(final View rootView, final String code, LeaderboardRanking.RefreshCallback callback) {
		long currentTimeInMilliseconds = new Date().getTime();

		final String currentTimeString = Long.toString(currentTimeInMilliseconds / 1000), signedText = code + "YOUR_REQUEST_SALT" + currentTimeString, signature = StringUtil.sha1Hex(signedText);
		// Unlike the expand request, the code is URL-encoded here.
		final String urlString = GameState.baseUrl + "ushrink.php?a=" + StringUtil.urlEncode(code) + "&f=" + signature + "&g=" + currentTimeString;

		final Response.Listener<String> listener = response -> {
			shrinkResponse = response;
			final String marker = "GEM:>";
			int pos = shrinkResponse.indexOf(marker);

			if (pos < 0)
				LeaderboardRanking.showConnectionFailure(rootView.getContext());
			else {
				StringBuilder payload = new StringBuilder();

				for (int i = pos + marker.length(); i < shrinkResponse.length(); i++)
					if (shrinkResponse.charAt(i) >= 20)
						payload.append(shrinkResponse.charAt(i));

				shareCode = payload.toString();

				// Integer.valueOf only checks that the payload is an integer within int range, and
				// the result is discarded. Text such as "ERR" or an empty payload reports a
				// failure and skips the callback, but shareCode already holds that text.
				try {
					Integer.valueOf(ShareHelper.shareCode);
					if (callback != null)
						callback.onRefresh();
				} catch (NumberFormatException e) {
					LeaderboardRanking.showConnectionFailure(rootView.getContext());
				}
			}
		};

		final Response.ErrorListener errorListener = error -> {
			LeaderboardRanking.showConnectionFailure(rootView.getContext());
		};

		VolleyQueue.getInstance().addRequest(new StringRequest(Request.Method.GET, urlString, listener, errorListener));
	}

	/**
	 * Sends the message as plain text to any app that accepts ACTION_SEND. If the chooser activity
	 * cannot start, the error is only logged.
	 */
	public static void sendShareIntent(final Activity activity, final String message) {
		final Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, message);
		shareIntent.setType("text/plain");
		try {
			activity.startActivity(shareIntent);
		} catch (Exception e) {
			LogUtil.logError("SHA", "Unable to start activity for share", e);
		}
	}

	/**
	 * Returns everything after "?p=", so "…/share?p=123" gives "123". If the marker is absent,
	 * indexOf returns -1 and the substring starts at index 2.
	 */
	public static String extractCode(final String sharedUrl) {
		return sharedUrl.substring(sharedUrl.indexOf("?p=") + 3);
	}

	// Obtains the code string from this URL of shared game, generate the full game state from the code and loads the associated game.
	public static void loadSharedUrl(final Activity activity, String sharedUrl) {
		// A null activity does nothing, so no request is sent.
		if (activity != null)
			loadSharedGame(activity, extractCode(sharedUrl),
					() -> {
						// The history is reset and the game loaded only when the fetched text
						// parses and validates. Otherwise nothing is shown.
						if (GameState.gameState.parseAndValidate(loadedGameCode)) {
							MoveHistory.reset();
							SavedGamesList.loadSelectedGame();

							ToastHelper.show(activity, StringUtil.getString(R.string.shared_game_loaded), Toast.LENGTH_LONG);
						}
					});
	}

	public static void setupRankSpinner(Spinner spinner, final Activity activity) {
		final List<String> rankOptions = new ArrayList<String>();
		// The order must match the sharedRankType values: 0–3 are score by city, region, country
		// and world, 4–7 are time in the same order, and 8 is world time today.
		rankOptions.add(StringUtil.getString(R.string.city) + " " + StringUtil.getString(R.string.score) + " " + StringUtil.getString(R.string.rank));
		rankOptions.add(StringUtil.getString(R.string.region) + " " + StringUtil.getString(R.string.score) + " " + StringUtil.getString(R.string.rank));
		rankOptions.add(StringUtil.getString(R.string.country) + " " + StringUtil.getString(R.string.score) + " " + StringUtil.getString(R.string.rank));
		rankOptions.add(StringUtil.getString(R.string.world_str) + " " + StringUtil.getString(R.string.score) + " " + StringUtil.getString(R.string.rank));
		rankOptions.add(StringUtil.getString(R.string.city) + " " + StringUtil.getString(R.string.time) + " " + StringUtil.getString(R.string.rank));
		rankOptions.add(StringUtil.getString(R.string.region) + " " + StringUtil.getString(R.string.time) + " " + StringUtil.getString(R.string.rank));
		rankOptions.add(StringUtil.getString(R.string.country) + " " + StringUtil.getString(R.string.time) + " " + StringUtil.getString(R.string.rank));
		rankOptions.add(StringUtil.getString(R.string.world_str) + " " + StringUtil.getString(R.string.time) + " " + StringUtil.getString(R.string.rank));
		rankOptions.add(StringUtil.getString(R.string.world_str) + " " + StringUtil.getString(R.string.time) + " " + StringUtil.getString(R.string.rank) + " " + StringUtil.getString(R.string.today));

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, rankOptions);
		dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		// Starts at the stored type. setupShareView resets it to 0 first, so this is the city
		// score rank.
		spinner.setSelection(getSharedRankType());
		spinner.setOnItemSelectedListener(
			new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Only a real change rewrites the message, so re-reporting the stored position
					// has no effect.
					if (ShareHelper.getSharedRankType() != position) {
						ShareHelper.setSharedRankType(position);
						updateMessageText(activity);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
		        }
			}
		);
	}

	/**
	 * Sets up the UI elements of the share dialog.
	 * @param activity The activity that shows the dialog.
	 * @param rootView The root view of the share dialog.
	 */
	public static void setupShareView(final Activity activity, final View rootView) {
		final EditText message = (EditText)rootView.findViewById(R.id.message);
		final Button emailButton = (Button)rootView.findViewById(R.id.email_button);
		final Button twitterButton = (Button)rootView.findViewById(R.id.twitter_button);
		final Button copyButton = (Button)rootView.findViewById(R.id.copy_button);
		final Button otherButton = (Button)rootView.findViewById(R.id.other_button);

		// Reset before the spinner is built, so each opening of the dialog starts with the first
		// rank option.
		setSharedRankType(0);

		final RadioButton loadableGameButton = (RadioButton)rootView.findViewById(R.id.loadable_game);
		// Each radio button reflects the mode kept from earlier; a click stores the new mode and
		// refreshes.
		loadableGameButton.setChecked(GameState.shareType == 0);
		ViewClickUtils.setClickAction(loadableGameButton, () -> {
			GameState.shareType = 0;
			refreshShareView(activity);
		});

		final RadioButton shareGameButton = (RadioButton)rootView.findViewById(R.id.share_link);
		shareGameButton.setChecked(GameState.shareType == 2);
		ViewClickUtils.setClickAction(shareGameButton, () -> {
			GameState.shareType = 2;
			refreshShareView(activity);
		});

		final RadioButton shareRankButton = (RadioButton)rootView.findViewById(R.id.share_rank);
		shareRankButton.setChecked(GameState.shareType == 3);
		ViewClickUtils.setClickAction(shareRankButton, () -> {
			GameState.shareType = 3;
			refreshShareView(activity);
		});

		final Spinner rankTypeSpinner = (Spinner)rootView.findViewById(R.id.text1_spin);
		setupRankSpinner(rankTypeSpinner, activity);

		// Action modes: 0 = e-mail, 2 = Twitter, 3 = other, 4 = copy.
		ViewClickUtils.setClickAction(copyButton, () -> {
			// The destination is recorded before the mode is checked. The loadable-game mode
			// copies nothing here.
			GameState.shareDestination = 4;
			switch (GameState.shareType) {
			case 0:
				break;

			case 2:
				// The app link copy uses the download text, not the edited message.
				ClipboardUtils.copyToClipboard(activity, GameStats.getAppName(), getDownloadText() + "\n");
				break;

			case 3:
				ClipboardUtils.copyToClipboard(activity, GameStats.getAppName() + " " + StringUtil.getString(R.string.share_rank), getMessageWithSuffix(message) + "\n");
				break;
			}
		});

		ViewClickUtils.setClickAction(emailButton, () -> {
			GameState.shareDestination = 0;
			switch (GameState.shareType) {
			case 0:
				// The e-mail is sent only after the server returns a valid numeric code and
				// shareText has been rebuilt around it. If the request fails, only the failure
				// notice appears.
				final String gameCode = GameState.gameState.toCompactString(0);
				shrinkGameCode(rootView, gameCode,
					() -> {
						shareText = buildShareText();
						EmailSender.send("", StringUtil.getString(R.string.solitaire) + " " + StringUtil.getString(R.string.deck), getMessageWithSuffix(message));
					});
				break;

			case 2:
				EmailSender.send("", StringUtil.getString(R.string.invite_friends), getMessageWithSuffix(message));
				break;

			case 3:
				// Rank e-mails also append the download text after a blank line.
				EmailSender.send("", GameStats.getAppName() + " " + StringUtil.getString(R.string.share_rank), getMessageWithSuffix(message) + "\n\n" + getDownloadText());
				break;
			}
		});

		ViewClickUtils.setClickAction(twitterButton, () -> {
			GameState.shareDestination = 2;
			// The destination is set even when the mode is not the app link, although then nothing
			// is posted.
			if (GameState.shareType != 2)
				return;
			String tweet = message.getText().toString();
			// Long messages are cut so the message plus shareText fits 140 characters. For
			// example, a shareText of 40 characters keeps the first 100; if shareText is longer
			// than 140, the cut is clamped to 0.
			if (tweet.length() >= 140) {
				int delta = 140 - shareText.length();
				tweet = message.getText().subSequence(0, delta < 0 ? 0 : delta).toString();
			}

			TwitterShare.shareOnTwitter(tweet, shareText);
		});

		ViewClickUtils.setClickAction(otherButton, () -> {
			GameState.shareDestination = 3;
			switch (GameState.shareType) {
			case 0:
				final String gameCode = GameState.gameState.toCompactString(0);
				// Follows the same shrink-then-send order as e-mail, but hands the text to the
				// system share intent.
				shrinkGameCode(rootView, gameCode,
					() -> {
						shareText = buildShareText();
						sendShareIntent(activity, getMessageWithSuffix(message));
					});
				break;

			// These modes need no server step, so the text is sent at once.
			case 2:
			case 3:
				sendShareIntent(activity, getMessageWithSuffix(message));
				break;
			}
		});

		// Brings the message, preview and visibility in line with the current mode when the dialog
		// opens.
		refreshShareView(activity);
	}

	/**
	 * Builds the share text from the share_text* resources plus the link made from the shrunk game code.
	 */
	public static String buildShareText() {
		// Layout: a newline, the decorated game text, the share link ending in "?p=" plus
		// shareCode, a blank line, then the decorated download text and the store URL. A shareCode
		// of "123" gives a link ending in "?p=123", which extractCode turns back into "123".
		StringBuilder shareTextBuilder = new StringBuilder();
		shareTextBuilder.append("\n");

		shareTextBuilder.append(PurchaseChecker.decorate(StringUtil.getString(R.string.share_text_game2)));
		shareTextBuilder.append(" ");
		shareTextBuilder.append("https://www.cardgames.example/klondikeshare?p=");
		shareTextBuilder.append(shareCode);
		shareTextBuilder.append("\n\n");

		shareTextBuilder.append(PurchaseChecker.decorate(StringUtil.getString(R.string.share_text3)));
		shareTextBuilder.append(" ");
		shareTextBuilder.append(StoreLinks.getStoreUrl());

		return shareTextBuilder.toString();
	}
}
