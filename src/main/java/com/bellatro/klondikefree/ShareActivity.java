/*
 * Screen for sharing the current deal as a loadable link, a store recommendation or a rank
 * message, by e-mail, a tweet or the system send intent, plus static helpers that turn a shared
 * link back into a game. Radio buttons write the choice into GameState.shareType and
 * GameState.shareDestination, and updateShareViews rebuilds the message field and preview from
 * those values. Sharing a deal first sends its compact string to the server's ushrink endpoint.
 * The numeric id that comes back goes into the link text, and the share is sent from the reply
 * callback. expandShareLink does the reverse through uexpand, storing the returned code in
 * loadedGameCode before loadSharedGame parses it; both requests are signed with a seconds
 * timestamp and both replies carry their payload after a GEM:> marker.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Date;
import java.util.Locale;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

/**
 * View fields belong to one instance, while the share text and server results live in static
 * fields. Callbacks that run after onShareClicked has already called finish() can still read and
 * write those static fields.
 */
public class ShareActivity extends FragmentActivity {

    /**
     * True from onStart until onStop, so other code in the package can tell whether this screen is
     * started.
     */
    static boolean started = false;

    /**
     * Text appended after the user's message. updateShareViews sets it for each share type, and
     * shareSelected rebuilds it once a new game id arrives; it is empty for rank sharing.
     */
    private static String shareText;
	/**
	 * Game code from the last uexpand reply, filled by handleExpandResponse and read by
	 * loadSharedGame.
	 */
	private static String loadedGameCode = "";
	/**
	 * Id from the last ushrink reply, placed after ?p= in the link built by buildShareText.
	 */
	private static String gameId = "";
	/**
	 * Raw body of the last ushrink reply, kept after the handler returns.
	 */
	private static String lastResponse = "";

    private LinearLayout rankOptions;
	private TextView previewText;
	private EditText messageField;
	private RadioButton twitterButton;
	private RadioButton emailButton;
	private Button shareButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);

		// The locale comes from the language picked in the game, not the device, and is applied
		// before setContentView so the layout inflates with those strings.
		String language = LanguageTable.languageCodes[GameState.languageIndex] ;
		String country = LanguageTable.regionCodes[GameState.languageIndex] ;

        ShareActivity.applyLocale(this, language, country);

		setContentView(R.layout.shareview);
		
		// ActivityHolder keeps Main: Main's views run on behind this screen and cast it to Main.
		final Activity me = this;

        // The rank type is static and outlives the activity, so it is reset before the spinner reads
        // it as its initial selection.
        ShareHelper.setSharedRankType(0);

        // Rank options are shown only while rank sharing is selected.
        rankOptions = (LinearLayout) findViewById(R.id.share_rank_options);

		previewText = (TextView) findViewById(R.id.preview);
		messageField = (EditText) findViewById(R.id.message);

		RadioButton radio;

		radio = (RadioButton) findViewById(R.id.loadable_game);
		// Each radio starts checked from the stored GameState value, so the last choice is
		// restored when the screen reopens.
		radio.setChecked(GameState.shareType==0);
		radio.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onLoadableSelected(me, view); } });
	
		radio = (RadioButton) findViewById(R.id.share_link);
		radio.setChecked(GameState.shareType==2);
		radio.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onLinkSelected(me, view); } });

		radio = (RadioButton) findViewById(R.id.share_rank);
		radio.setChecked(GameState.shareType==3);
		radio.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onRankSelected(me, view); } });

		Spinner spinner = (Spinner) findViewById(R.id.text1_spin);
		
		ShareHelper.setupRankSpinner(spinner, ShareActivity.this);
		
		emailButton = (RadioButton) findViewById(R.id.email);
		emailButton.setChecked(GameState.shareDestination==0);
		emailButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onEmailSelected(me, view); } });

		radio = (RadioButton) findViewById(R.id.other);
		radio.setChecked(GameState.shareDestination==3);
		radio.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onOtherSelected(me, view); } });

		twitterButton = (RadioButton) findViewById(R.id.twitter);
		twitterButton.setChecked(GameState.shareDestination==2);
		twitterButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onTwitterSelected(me, view); } });

		Button backBtn = (Button) findViewById(R.id.Back);
		backBtn.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onBackClicked(view); } });

		shareButton = (Button) findViewById(R.id.share);
		shareButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onShareClicked(view); } });

		// Run once here so visibility, message and preview match the restored choices before any
		// click.
		updateShareViews(me);

	}

    /**
     * Builds a language-only locale when country is empty, e.g. ("de", "") gives de while ("pt",
     * "BR") gives pt_BR. It makes that locale the JVM default, sets it on a copy of the current
     * configuration and pushes the copy to the base context's resources.
     */
    static void applyLocale(Activity activity, String language,
                                    String country) {

        Locale locale ;
        if (country.length() > 0) {
            locale = new Locale(language, country) ;
        }
        else {
            locale = new Locale(language) ;
        }
        Locale.setDefault(locale) ;
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        Locale.setDefault(locale) ;
        // setLocale exists from API 24 (N); older releases only have the public locale field.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            config.setLocale(locale);
        }
        else {
            config.locale = locale;
        }
        activity.getBaseContext().getResources().updateConfiguration(config,
                null) ;
    }

    /**
     * Takes everything after ?p= as the code, so ...klondikeshare?p=1234 gives 1234; if ?p= is
     * absent, indexOf returns -1 and the code starts at character 2. With a null activity nothing
     * is requested.
     */
    static void expandShareLink(final Activity activity, String link) {
        if (activity != null) {
            String code = link.substring(link.indexOf("?p=") + 3);
            // The game is loaded only from this callback, after handleExpandResponse has stored
            // loadedGameCode.
            fetchGameLink(activity, code, new LeaderboardRanking.RefreshCallback() {
                @Override
                public void onRefresh() {
                    loadSharedGame(activity);
                }
            });
        }
    }

    /**
     * Signs the request as sha1Hex(code + salt + time), with time in whole seconds since the
     * epoch, and sends code, digest and time as a, f and g so the server can recompute the digest.
     * The reply is handled later by the Volley listeners, not in this method.
     */
    private static void fetchGameLink(Activity activity,
                                      String code,
                                      final LeaderboardRanking.RefreshCallback toExecute) {
		
		String salt = "SIGNING_SALT_PLACEHOLDER";

		String time = Long.toString(new Date().getTime()/1000);

        String signedText = code + salt + time;

		String url = GameState.baseUrl + "uexpand.php?a=" + code
				+ "&f=" + StringUtil.sha1Hex(signedText) + "&g=" + time ;
		
		StringRequest getRequest = new StringRequest(Request.Method.GET,
				    url,
				    response -> ShareActivity.handleExpandResponse(activity, toExecute, response),
				    error -> ShareActivity.showExpandError(activity, error));
		
		// Add the request to the RequestQueue.
		VolleyQueue.getInstance().addRequest(getRequest);
	}

    /**
     * If the stored code fails parseAndValidate, nothing happens; otherwise MoveHistory is cleared
     * before the game is loaded and a toast confirms it.
     */
    private static void loadSharedGame(Activity activity) {
        if (GameState.gameState.parseAndValidate(loadedGameCode)) {

            MoveHistory.reset();

            SavedGamesList.loadSelectedGame() ;
            ToastHelper.show(activity,
                            StringUtil.getString(R.string.shared_game_loaded),
                            1);

        }
    }

    /**
     * Any network error shows the same connection failure message as a reply without the marker.
     */
    private static void showExpandError(Activity activity, VolleyError error) {
        LeaderboardRanking.showConnectionFailure(activity);
    }

    private static void handleExpandResponse(final Activity activity, LeaderboardRanking.RefreshCallback toExecute, String response) {
        // The payload starts after the five-character marker "GEM:>". Characters with a code below
        // 20, such as CR (13) and LF (10), are dropped, so trailing line breaks never reach
        // loadedGameCode.
        int index = response.indexOf("GEM:>");
        if (index < 0) {
            LeaderboardRanking.showConnectionFailure(activity);
        } else {
            StringBuilder sb = new StringBuilder();
            for (int k = index + 5; k < response.length(); k++) {
                if (response.charAt(k) >= 20) {
                    sb.append(response.charAt(k));
                }
            }
            loadedGameCode = sb.toString();
            // A NumberFormatException thrown by the callback is reported as a connection failure
            // rather than propagating out of the response listener.
            if (toExecute != null) {
                try {
                    toExecute.onRefresh();
                } catch (NumberFormatException ex) {
                    LeaderboardRanking.showConnectionFailure(activity);
                }
            }
        }
    }

	/**
	 * Uses the same signing scheme as fetchGameLink, but the code is URL-encoded in the query
	 * while the digest covers the unencoded code. parentView only supplies a context for error
	 * messages.
	 */
	private static void requestShrunkLink(final View parentView, String code, final LeaderboardRanking.RefreshCallback toExecute) {
			
			String salt = "SIGNING_SALT_PLACEHOLDER";

			String time = Long.toString(new Date().getTime()/1000);
			
	        String signedText =
                    code + salt + time;

	        String url = GameState.baseUrl + "ushrink.php?a=" + StringUtil.urlEncode(code)
					+ "&f=" + StringUtil.sha1Hex(signedText) + "&g=" + time ;
			
			StringRequest getRequest = new StringRequest(Request.Method.GET,
					    			url,
					    			response -> ShareActivity.handleShrinkResponse(parentView, toExecute, response),
					    			error -> ShareActivity.showShrinkError(parentView, error));
			
			// Add the request to the RequestQueue.
			VolleyQueue.getInstance().addRequest(getRequest);

	}

    private static void showShrinkError(View parentView, VolleyError error) {
        LeaderboardRanking.showConnectionFailure(parentView.getContext());
    }

    /**
     * Strips characters below 20 after GEM:> as the expand handler does, then accepts the id only
     * if Integer.valueOf parses it. GEM:>1234 followed by CR LF gives 1234 and runs the callback,
     * while GEM:>abc or a value past the int range shows a connection failure; gameId keeps the
     * stripped text even when it is rejected.
     */
    private static void handleShrinkResponse(View parentView, LeaderboardRanking.RefreshCallback toExecute, String response) {
        lastResponse = response;
        int index = lastResponse.indexOf("GEM:>");
        if (index < 0) {
            LeaderboardRanking.showConnectionFailure(parentView.getContext());
        } else {
            StringBuilder sb = new StringBuilder();
            for (int k = index + 5; k < lastResponse.length(); k++) {
                if (lastResponse.charAt(k) >= 20) {
                    sb.append(lastResponse.charAt(k));
                }
            }
            gameId = sb.toString();
            try {
                Integer.valueOf(gameId);
                if (toExecute != null) {
                    toExecute.onRefresh();
                }
            } catch (NumberFormatException ex) {
                LeaderboardRanking.showConnectionFailure(parentView.getContext());
            }
        }

    }

    /**
     * Joins a leading newline, the decorated game text, the share link ending in the current
     * gameId, a blank line, the decorated second text and the store URL.
     */
    private static String buildShareText() {

		StringBuilder sb = new StringBuilder();

        sb.append("\n");
        sb.append(PurchaseChecker.decorate(StringUtil.getString(R.string.share_text_game2)));
        sb.append(" https://www.cardgames.example/klondikeshare?p=").append(gameId).append("\n\n");
        sb.append(PurchaseChecker.decorate(
                    StringUtil.getString(R.string.share_text3)));
        sb.append(" ");
        sb.append(StoreLinks.getStoreUrl());

		return sb.toString();
	}

    /**
     * updateShareViews switches this choice back to e-mail unless link sharing is selected.
     */
    private void onTwitterSelected(Activity activity, View view) {
        SoundPlayer.playClick();
        GameState.shareDestination = 2;
        updateShareViews(activity);
    }

    private void onBackClicked(View view) {
        SoundPlayer.playClick();
        finish();
    }

    /**
     * The user's text comes first and shareText follows with no separator; for rank sharing
     * shareText is empty, so only the message is sent.
     */
    private static String appendShareText(TextView messageField) {
        return messageField.getText() + shareText;
    }

    /**
     * Sends from the activity held by ActivityHolder rather than this screen, so it still works
     * from a callback that fires after this screen has finished. A null holder skips the send, and
     * a failure to start the intent is only logged.
     */
    private static void sendShareIntent(final String text) {
        Activity activity = ActivityHolder.getActivity();
        if (activity != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            try {
                activity.startActivity(sendIntent);
            } catch (Exception ex) {
                Log.i("KL","Unable to start activity for share");
            }
        }
    }

    /**
     * Runs from the ushrink callback, so shareText is rebuilt here with the gameId that has just
     * arrived. Only destinations 0 and 3 are handled, because updateShareViews never leaves
     * destination 2 set while shareType is 0.
     */
    private void shareSelected() {
        shareText = buildShareText();
        if (GameState.shareDestination == 0) {
            EmailSender.send("",
                             StringUtil.getString(R.string.solitaire) +
                             " " +
                             StringUtil.getString(R.string.deck),
                             appendShareText(messageField));
        } else if (GameState.shareDestination == 3) {
            sendShareIntent(appendShareText(messageField));
        }
    }

    /**
     * finish() runs at the end for every type; for a loadable deal the share only happens later,
     * when the shrink reply reaches shareSelected.
     */
    private void onShareClicked(View view) {
        SoundPlayer.playClick();
        if (GameState.shareType == 0) {
            requestShrunkLink(shareButton,
                              GameState.gameState.toCompactString(0),
                              new LeaderboardRanking.RefreshCallback() {
                                  @Override
                                  public void onRefresh() {
                                      shareSelected();
                                  }
                              });
        } else if (GameState.shareType == 2) {
            if (GameState.shareDestination == 0) {
                EmailSender.send("",
                                 StringUtil.getString(R.string.solitaire),
                                 appendShareText(messageField));
            } else if (GameState.shareDestination == 2) {
                // Messages of 140 characters or more are cut so that message and link fit in 140.
                // With a 40-character shareText, a 150-character message keeps its first 100; if
                // shareText alone is 140 or longer, the message becomes empty. Shorter messages
                // are sent whole.
                String message = messageField.getText().toString();
                if (message.length() >= 140) {
                    int messageMaxLength = 140 - shareText.length();
                    if (messageMaxLength < 0) {
                        messageMaxLength = 0;
                    }
                    message = messageField.getText().subSequence(0,
                                                                 messageMaxLength).toString();
                }
                TwitterShare.shareOnTwitter(message, shareText);
            } else if (GameState.shareDestination == 3) {
                sendShareIntent(appendShareText(messageField));
            }
        } else if (GameState.shareType == 3) {
            if (GameState.shareDestination == 0) {
                EmailSender.send("",
                                 StringUtil.getString(R.string.solitaire),
                                 appendShareText(messageField));
            } else if (GameState.shareDestination == 3) {
                sendShareIntent(appendShareText(messageField));
            }
        }
        finish();
    }

    /**
     * Each selection handler stores its value in GameState and re-runs updateShareViews, which may
     * also change the destination.
     */
    private void onLoadableSelected(Activity me, View view) {
		SoundPlayer.playClick();
		GameState.shareType = 0;
		updateShareViews(me);
	}
	
	private void onLinkSelected(Activity me, View view) {
		SoundPlayer.playClick();
		GameState.shareType = 2;
		updateShareViews(me);
	}
	
	private void onRankSelected(Activity me,  View view) {
		SoundPlayer.playClick();
		GameState.shareType = 3;
		updateShareViews(me);
	}
	
	private void onEmailSelected(Activity me, View view) {
		SoundPlayer.playClick();
		GameState.shareDestination = 0;
		updateShareViews(me);
	}
	
	private void onOtherSelected(Activity me, View view) {
		SoundPlayer.playClick();
		GameState.shareDestination = 3;
		updateShareViews(me);
	}

    private void updateShareViews(Activity me) {

        messageField.setVisibility(View.VISIBLE);

        // Twitter is only offered for link sharing; fall back to e-mail otherwise
        if (GameState.shareDestination == 2) {
            if (GameState.shareType != 2) {
                GameState.shareDestination = 0;
                twitterButton.setChecked(false);
                emailButton.setChecked(true);
            }
        }

        // For a loadable deal the message is cleared and the preview shows the link built from the
        // current gameId; the share step rebuilds it after a fresh shrink.
        if (GameState.shareType == 0) {
            twitterButton.setVisibility(View.GONE);
            rankOptions.setVisibility(View.GONE);
            messageField.setText("");
            shareText = buildShareText();
        } else if (GameState.shareType == 2) {
            rankOptions.setVisibility(View.GONE);
            twitterButton.setVisibility(View.VISIBLE);
            if (GameState.shareDestination == 2) {
                messageField.setText(PurchaseChecker.decorate(
                        StringUtil.getString(R.string.recommendation_text_tweet)) + "\n");
            } else {
                messageField.setText(PurchaseChecker.decorate(
                        StringUtil.getString(R.string.recommendation_text)) + "\n");
            }
            // Link sharing appends only the store URL, while the message wording differs between
            // the tweet and the other destinations.
            shareText = StoreLinks.getStoreUrl() + "\n";
        } else if (GameState.shareType == 3) {
            rankOptions.setVisibility(View.VISIBLE);
            twitterButton.setVisibility(View.GONE);
            // When the ranks are current, the rank text is written straight into the message field
            // instead of being fetched.
            if (LeaderboardRanking.needsRefresh()) {
                LeaderboardRanking.displayMode = 7;
                LeaderboardRanking.loadRankingText(this, messageField.getContext());
            } else {
                showRankMessage(me);
            }
            // Rank sharing sends only the message text, so the preview is cleared.
            shareText="";
        }
        previewText.setText(shareText);
    }

    /**
     * Writes the ranking text for the rank type chosen in the spinner into R.id.message. Nothing
     * happens for a null activity or one without that view, so callers need not check which screen
     * is showing.
     */
    static void showRankMessage(Activity activity) {
		if (activity != null) {
			StringBuilder sb = new StringBuilder();
			LeaderboardRanking.buildRankingText(sb, ShareHelper.getSharedRankType());
			TextView message = (TextView) activity.findViewById(R.id.message);
			if (message != null) {
				message.setText(sb.toString());
			}
		}
	}

	/**
	 * Only forwards to FragmentActivity, which passes results on to its fragments.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result){
	
		super.onActivityResult(requestCode, resultCode, result);
	
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		// Opening the menu closes this screen. Returning false keeps the menu itself from
		// appearing.
		finish();
		
		return false;
	}
	
	@Override
	public void onStart() {
	
		super.onStart();
	
		started = true;
	}
	
	@Override
	public void onStop() {
	
		super.onStop();
	
		started = false;
	}
	
	
}
