package com.bellatro.klondikefree;

import java.util.Date;

/**
 * Encrypted score save/restore. Game state is encoded with CryptoUtil and sent for recovery; saved scores can be decoded and restored.
 */
public abstract class ScoreCodec {
	public static long savedTime = -1;
	public static int savedCount = -1;
	public static String savedName = null;

	/**
	 * Offers score recovery: shows the save-score dialog for the current game.
	 */
	public static void offerScoreRecovery() {
		showSaveScoreDialog(GameStats.getBestTotal(), GameState.playerId, GameState.name);
	}

	/**
	 * Shows a mail dialog to save the encrypted score string. Produces a &lt;...&gt; token containing name, time, movecount, startflag and gongrats time.
	 */
	public static void showSaveScoreDialog(long scoretime, int movecount, String name) {
		int startflag = 0;

		final Date d = new Date();
		long gongrats = d.getTime();
		String scorestr = encodeScore(scoretime, startflag, movecount, name, gongrats);

		String msg = StringUtil.getString(R.string.save_score_msg) + "\n<" + scorestr + ">";
		String subject = GameStats.getAppName() + " " + StringUtil.getString(R.string.score_recovery);
		EmailSender.send("", subject, msg);
	}

	/** Encodes score information into an encrypted string token. Format: name,,,time::KL::SECRET@@@moves###startflag&&&gongrats */
	public static String encodeScore(long scoretime, int startflag, int movecount, String name, long gongrats) {
		String scorestr = null;
		try {
			String utcstr = name + ",,," + scoretime + "::KL::1267883950619@@@" + movecount + "###" + startflag + "&&&" + gongrats;
			scorestr = CryptoUtil.encryptString(utcstr);
		} catch (Exception e) {
			LogUtil.logException("SAS", e, "Exception SS1");
			scorestr = "Crypto Fail";
		}
		return scorestr;
	}

	/** True if the body contains a &lt;token&gt; that decodes to a valid score. */
	public static boolean containsScoreToken(String body) {
		int i = body.indexOf('<', 0);
		int j = i < 0 ? 0 : i + 1;
		int k = body.indexOf('>', j);
		k = k < 0 ? body.length() : k;

		while (j >= 0 && k >= j) {
			String tokenBody = body.substring(j, k);
			tokenBody = keepHexDigits(tokenBody);
			boolean flag = decodeScore(tokenBody);
			if (flag) {
				return true;
			}

			j = body.indexOf('<', j);
			if (j >= 0) {
				j++;
				k = body.indexOf('>', j);
				k = k < 0 ? body.length() : k;
			}
		}
		return false;
	}

	/** Trims the token body down to hex characters only (0-9, A-F, a-f). */
	public static String keepHexDigits(String body) {
		StringBuilder result = new StringBuilder();
		for (int ii = 0; ii < body.length(); ii++) {
			char cc = body.charAt(ii);
			if (cc >= '0' && cc <= '9') {
				result.append(cc);
			}
			if (cc >= 'A' && cc <= 'F') {
				result.append(cc);
			}
			if (cc >= 'a' && cc <= 'f') {
				result.append(cc);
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

		int i0 = 0;
		int j0 = plainText.indexOf(",,,");
		if (j0 >= 0) {
			String name = plainText.substring(i0, j0);
			i0 = j0;
			j0 = plainText.indexOf("::KL::");
			if (j0 > i0) {
				String timeStr = plainText.substring(i0 + 3, j0);
				i0 = j0;
				j0 = plainText.indexOf("@@@");
				if (j0 > i0) {
					String secret = plainText.substring(i0 + 6, j0);
					i0 = j0;
					j0 = plainText.indexOf("###");
					if (j0 > i0) {
						String movecountStr = plainText.substring(i0 + 3, j0);
						i0 = j0;
						j0 = plainText.indexOf("&&&");
						if (j0 > i0) {
							String startflagStr = plainText.substring(i0 + 3, j0);

							if (secret.contentEquals("1267883950619")) {
								ScoreCodec.savedName = name;
								ScoreCodec.savedCount = Integer.parseInt(movecountStr);
								ScoreCodec.savedTime = Long.parseLong(timeStr);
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
