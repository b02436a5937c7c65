/*
 * Saves and restores a game as text in the app's private games directory. The text is a header and
 * then a colon and the board in compact form. The header carries the game mode, elapsed time, undo
 * flag, move count and a StringUtil.sha1Hex check over those values. Saving runs saveGame, then
 * buildSaveText, then writeSaveFile. Loading runs loadGame, then readSaveFile, then
 * loadFromString. loadFromString checks the hash before writing the header values into GameState,
 * ElapsedTimer and GameStats, and only then hands the board text to KlondikeState.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class SaveGameStorage {
    /**
     * Example: gameMode 0, 1234 ms, flag false, movesMade 2 gives "1VX1234,XY0,PQ2,LJ<hash>,\n".
     */
    public static String getSavePrefix(int gameMode) {
        // Mode 1 is marked "3" and mode 2 "V"; every other mode, 0 included, is marked "1".
        // setGameType reverses this mapping.
        String prefix;
        switch (gameMode) {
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
        int movesMade = GameState.movesMade;
        // Stored as 1 or 0; loading treats only 1 as true.
        int undoFlag = GameState.undoUsed ? 1 : 0;
        sb.append(prefix);
        sb.append("VX");
        sb.append(elapsedMillis);
        sb.append(',');
        sb.append("XY");
        sb.append(undoFlag);
        sb.append(',');
        sb.append("PQ");
        sb.append(movesMade);
        sb.append(',');
        sb.append("LJ");
        // The hash covers movesMade, flag, the fixed constant and elapsed time in this order;
        // loadFromString must concatenate the same way.
        sb.append(StringUtil.sha1Hex(Integer.toString(movesMade) + undoFlag + "1267883950619" + elapsedMillis));
        sb.append(',');
        sb.append('\n');
        return sb.toString();
    }

    public static boolean loadFromString(KlondikeState klondikeState, String text, boolean compact) {
        if (text.isEmpty()) {
            return false;
        }
        // extractValue takes the text between a key's first occurrence and the next comma, and
        // decode reads it as a number.
        long elapsedMillis = Long.decode(extractValue(text, "VX"));
        int movesMade = Integer.decode(extractValue(text, "PQ"));
        int undoFlag = Integer.decode(extractValue(text, "XY"));
        // The stored checksum must match before any header value is applied
        if (!extractValue(text, "LJ").contentEquals(StringUtil.sha1Hex(Integer.toString(movesMade) + undoFlag + "1267883950619" + elapsedMillis))) {
            return false;
        }
        // Only an accepted string counts the current game and sets the game type.
        GameStats.recordGamePlayed();
        // setGameType reads the first character, which is the mode prefix.
        setGameType(text);
        ElapsedTimer.setAccumulated(elapsedMillis);
        GameState.undoUsed = undoFlag == 1;
        GameState.movesMade = movesMade;
        GameState.savedGameLoaded = true;
        // compact selects parseCompact for the board text, otherwise parseAndValidate; loadGame
        // passes false.
        if (compact) {
            // The header holds no colon, so the first one separates it from the card state.
            return klondikeState.parseCompact(text.substring(text.indexOf(':') + 1));
        }
        return klondikeState.parseAndValidate(text.substring(text.indexOf(':') + 1));
    }

    public static boolean loadGame(Activity activity, String fileName) {
        String content = readSaveFile(activity, fileName);
        // A missing or unreadable file makes readSaveFile return null and this method return
        // false, with GameState untouched.
        return content != null && loadFromString(GameState.gameState, content, false);
    }

    /**
     * Inverse of the prefixes in getSavePrefix; an unknown first character leaves gameMode
     * unchanged.
     */
    public static void setGameType(String text) {
        char first = text.charAt(0);
        if (first != '1') {
            if (first != '3') {
                if (first != 'V') {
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

    public static String readSaveFile(Activity activity, String fileName) {
        try {
            File dir = activity.getDir("games", Context.MODE_PRIVATE);
            File file = new File(dir, fileName);
            FileInputStream fileInputStream = new FileInputStream(file);
            // The buffer is sized to the file length plus ten. Each byte read becomes one char,
            // with no charset decoding.
            char[] chars = new char[((int) (fileInputStream.getChannel().size() + 10))];
            int length = 0;
            while (true) {
                int ch = fileInputStream.read();
                if (ch == -1) {
                    break;
                }
                chars[length] = (char) ch;
                length++;
            }
            fileInputStream.close();
            return String.valueOf(chars, 0, length);
        } catch (IOException e) {
            // Any IOException, a missing file included, is logged and reported as null.
            LogUtil.logException("SAG", e, "SAV Exception SB2");
            return null;
        }
    }

    public static String extractValue(String text, String key) {
        // Example: extractValue("1VX1234,XY0,", "XY") finds XY at 8, leaves "0," and returns "0".
        String rest = text.substring(text.indexOf(key) + key.length());
        return rest.substring(0, rest.indexOf(","));
    }

    public static String buildSaveText(KlondikeState klondikeState, int gameMode) {
        // The colon written here is the one loadFromString searches for to split the header from
        // the board.
        return getSavePrefix(gameMode) + ":" + klondikeState.toCompactString(1);
    }

    public static boolean saveGame(Activity activity, KlondikeState klondikeState, int gameMode, String fileName) {
        return writeSaveFile(activity, buildSaveText(klondikeState, gameMode), fileName);
    }

    /**
     * Writes content to the file fileName; an empty name is stored as "empty".
     */
    public static boolean writeSaveFile(Activity activity, String content, String fileName) {
        try {
            if (fileName.isEmpty()) {
                fileName = "empty";
            }
            File dir = activity.getDir("games", Context.MODE_PRIVATE);
            // An existing file with the same name is replaced, and the stream is closed even if
            // the write fails.
            try (FileOutputStream fileOutputStream = new FileOutputStream(new File(dir, fileName))) {
                fileOutputStream.write(content.getBytes());
                fileOutputStream.flush();
            }
            return true;
        } catch (IOException e) {
            LogUtil.logException("SAG", e, "Exception SB1");
            return false;
        }
    }
}
