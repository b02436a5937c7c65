/*
 * Packs a name, score and player id into an encrypted hex token that the player mails out, and
 * recovers those fields from a pasted message. showSaveScoreDialog builds the token with
 * encodeScore and puts it between angle brackets. containsScoreToken finds each bracketed part,
 * keeps only its hex digits and passes it to decodeScore. decodeScore fills savedName,
 * savedPlayerId and savedScore only when the fixed check segment matches.
 */
package com.bellatro.klondikefree;

import java.util.Date;

/**
 * Encrypted score save/restore. Game state is encoded with CryptoUtil and sent for recovery; saved scores can be decoded and restored.
 */
public abstract class ScoreCodec {
	/**
	 * These stay -1 or null until a token decodes successfully.
	 */
	public static long savedScore = -1;
	public static int savedPlayerId = -1;
	public static String savedName = null;

	/**
	 * Offers score recovery: shows the save-score dialog for the current game.
	 */
	public static void offerScoreRecovery() {
		showSaveScoreDialog(GameStats.getBestTotal(), GameState.playerId, GameState.name);
	}

	/**
	 * Shows a mail dialog to save the encrypted score string. Produces a &lt;...&gt; token containing name, total score, player id, start flag and timestamp.
	 */
	public static void showSaveScoreDialog(long totalScore, int playerId, String name) {
		// This path always writes a start flag of 0.
		int startFlag = 0;

		// Milliseconds since the epoch; decodeScore does not read it back.
		long timestamp = new Date().getTime();
		String token = encodeScore(totalScore, startFlag, playerId, name, timestamp);

		// The angle brackets are what containsScoreToken searches for in a reply.
		String msg = StringUtil.getString(R.string.save_score_msg) + "\n<" + token + ">";
		String subject = GameStats.getAppName() + " " + StringUtil.getString(R.string.score_recovery);
		EmailSender.send("", subject, msg);
	}

	/** Encodes score information into an encrypted string token. Format: name,,,score::KL::SECRET@@@playerId###startFlag&&&timestamp */
	public static String encodeScore(long totalScore, int startFlag, int playerId, String name, long timestamp) {
		String token = null;
		try {
			// The separators are fixed, and decodeScore looks for them in this order.
			String plainText = name + ",,," + totalScore + "::KL::1267883950619@@@" + playerId + "###" + startFlag + "&&&" + timestamp;
			token = CryptoUtil.encryptString(plainText);
		} catch (Exception e) {
			LogUtil.logException("SAS", e, "Exception SS1");
			// On failure the text "Crypto Fail" is mailed in place of a token.
			token = "Crypto Fail";
		}
		return token;
	}

	/** True if the body contains a &lt;token&gt; that decodes to a valid score. */
	public static boolean containsScoreToken(String body) {
		int open = body.indexOf('<', 0);
		// With no '<', the search starts at 0 and runs to the first '>' or to the end.
		int start = open < 0 ? 0 : open + 1;
		int end = body.indexOf('>', start);
		end = end < 0 ? body.length() : end;

		while (start >= 0 && end >= start) {
			String tokenBody = body.substring(start, end);
			// Keeping only hex digits means whitespace or line breaks inside the brackets do not
			// break the hex parsing.
			tokenBody = keepHexDigits(tokenBody);
			if (decodeScore(tokenBody)) {
				return true;
			}

			// Moves on to the next '<' after the one just tried; the loop ends when there is none
			// left.
			start = body.indexOf('<', start);
			if (start >= 0) {
				start++;
				end = body.indexOf('>', start);
				end = end < 0 ? body.length() : end;
			}
		}
		return false;
	}

	/** Trims the token body down to hex characters only (0-9, A-F, a-f). */
	public static String keepHexDigits(String body) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < body.length(); i++) {
			char c = body.charAt(i);
			if (c >= '0' && c <= '9') {
				result.append(c);
			}
			if (c >= 'A' && c <= 'F') {
				result.append(c);
			}
			if (c >= 'a' && c <= 'f') {
				result.append(c);
			}
		}
		return result.toString();
	}

	/** Decodes a hex-encoded score token and stores its fields. Returns true only on success. */
	public static boolean decodeScore(String scoreStr) {
		String plainText;
		try {
			plainText = CryptoUtil.decryptHexString(scoreStr);
		} catch (Exception e) {
			LogUtil.logException("SAS", e, "Exception SS2");
			return false;
		}

		int start = 0;
		int end = plainText.indexOf(",,,");
		// Each separator is searched from the start of the string and must lie after the previous
		// one; the offsets 3 and 6 skip the separator lengths.
		if (end >= 0) {
			String name = plainText.substring(start, end);
			start = end;
			end = plainText.indexOf("::KL::");
			if (end > start) {
				String scoreText = plainText.substring(start + 3, end);
				start = end;
				end = plainText.indexOf("@@@");
				if (end > start) {
					String secret = plainText.substring(start + 6, end);
					start = end;
					end = plainText.indexOf("###");
					if (end > start) {
						String playerIdText = plainText.substring(start + 3, end);
						start = end;
						end = plainText.indexOf("&&&");
						if (end > start) {
							String startFlagText = plainText.substring(start + 3, end);

							// Fields are stored only when the check segment equals the value
							// encodeScore writes.
							if (secret.contentEquals("1267883950619")) {
								ScoreCodec.savedName = name;
								ScoreCodec.savedPlayerId = Integer.parseInt(playerIdText);
								ScoreCodec.savedScore = Long.parseLong(scoreText);
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}
}
