package com.bellatro.klondikefree;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class SaveGameStorage {
    /**
     * Example: offset 0, 1234 ms, flag false, mode 2 gives "1VX1234,XY0,PQ2,LJ<hash>,\n".
     */
    public static String getSavePrefix(int offset) {
        String prefix;
        switch (offset) {
            case 1:
                prefix = "3";
                break;
            case 2:
                prefix = "V";
                break;
            default:
                prefix = "1";
                break;
        }
        StringBuilder sb = new StringBuilder();
        long elapsedMillis = ElapsedTimer.getElapsedMillis();
        int mode = GameState.movesMade;
        int i = GameState.undoUsed ? 1 : 0;
        sb.append(prefix);
        sb.append("VX");
        sb.append(elapsedMillis);
        sb.append(',');
        sb.append("XY");
        sb.append(i);
        sb.append(',');
        sb.append("PQ");
        sb.append(mode);
        sb.append(',');
        sb.append("LJ");
        // The hash covers mode, flag, the fixed constant and elapsed time in this order;
        // loadFromString must concatenate the same way.
        sb.append(StringUtil.sha1Hex(Integer.toString(mode) + i + "1267883950619" + elapsedMillis));
        sb.append(',');
        sb.append('\n');
        return sb.toString();
    }

    public static boolean loadFromString(KlondikeState klondikeState, String str, boolean z) {
        if (str.isEmpty()) {
            return false;
        }
        // A missing or non-numeric field throws here rather than returning false.
        long lDecode = Long.decode(extractValue(str, "VX"));
        int iDecode = Integer.decode(extractValue(str, "PQ"));
        int iDecode2 = Integer.decode(extractValue(str, "XY"));
        // The stored checksum must match before any header value is applied
        if (!extractValue(str, "LJ").contentEquals(StringUtil.sha1Hex(Integer.toString(iDecode) + iDecode2 + "1267883950619" + lDecode))) {
            return false;
        }
        // Only an accepted string counts the current game and sets the game type.
        GameStats.recordGamePlayed();
        setGameType(str);
        ElapsedTimer.setAccumulated(lDecode);
        GameState.undoUsed = iDecode2 == 1;
        GameState.movesMade = iDecode;
        GameState.loaded = true;
        if (z) {
            // 58 is ':'; the header holds no colon, so the first one separates it from the card
            // state.
            return klondikeState.parseCompact(str.substring(str.indexOf(58) + 1));
        }
        return klondikeState.parseAndValidate(str.substring(str.indexOf(58) + 1));
    }

    public static boolean loadGame(Activity activity, String str) {
        String strReadSaveFile = readSaveFile(activity, str);
        return strReadSaveFile != null && loadFromString(GameState.gameState, strReadSaveFile, false);
    }

    /**
     * Inverse of the prefixes in getSavePrefix; an unknown first character leaves gameMode
     * unchanged.
     */
    public static void setGameType(String str) {
        char cCharAt = str.charAt(0);
        if (cCharAt != '1') {
            if (cCharAt != '3') {
                if (cCharAt != 'V') {
                    return;
                }
                GameState.gameMode = 2;
                return;
            }
            GameState.gameMode = 1;
            return;
        }
        GameState.gameMode = 0;
    }

    public static String readSaveFile(Activity activity, String str) {
        try {
            File dir = activity.getDir("games", 0);
            File file = new File(dir, str);
            FileInputStream fileInputStream = new FileInputStream(file);
            // Each byte becomes one char; the buffer has ten spare slots beyond the file size.
            char[] cArr = new char[((int) (fileInputStream.getChannel().size() + 10))];
            int i2 = 0;
            while (true) {
                int i3 = fileInputStream.read();
                if (i3 == -1) {
                    break;
                }
                cArr[i2] = (char) i3;
                i2++;
            }
            fileInputStream.close();
            return String.valueOf(cArr, 0, i2);
        } catch (IOException e) {
            LogUtil.logException("SAG", e, "SAV Exception SB2");
            return null;
        }
    }

    public static String extractValue(String str, String str2) {
        // Uses the first occurrence of the key, so with prefix "V" the "VVX" start still finds VX
        // at index 1.
        String strSubstring = str.substring(str.indexOf(str2) + str2.length());
        return strSubstring.substring(0, strSubstring.indexOf(","));
    }

    public static String buildSaveText(KlondikeState klondikeState, int i) {
        return getSavePrefix(i) + ":" + klondikeState.toCompactString(1);
    }

    public static boolean saveGame(Activity activity, KlondikeState klondikeState, int i, String str) {
        return writeSaveFile(activity, buildSaveText(klondikeState, i), str);
    }

    /**
     * str is the content written and str2 the file name; an empty name is stored as "empty".
     */
    public static boolean writeSaveFile(Activity activity, String str, String str2) {
        try {
            if (str2.isEmpty()) {
                str2 = "empty";
            }
            File dir = activity.getDir("games", 0);
            try (FileOutputStream fileOutputStream = new FileOutputStream(new File(dir, str2))) {
                fileOutputStream.write(str.getBytes());
                fileOutputStream.flush();
            }
            return true;
        } catch (IOException e) {
            LogUtil.logException("SAG", e, "Exception SB1");
            return false;
        }
    }
}
