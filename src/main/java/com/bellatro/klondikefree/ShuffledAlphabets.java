/*
 * Steps a shared cursor, GameState.next3Card, through alphabets. With the array empty, hasNext is
 * false for any cursor of zero or more, and advance never changes it.
 */
package com.bellatro.klondikefree;

/**
 * Draw-three twin of AlphabetTable, with its cursor in GameState.next3Card. No table of
 * draw-three deals is held, so hasNext() is false and Main.startNewGame lets the solver thread
 * deal the winnable draw-three games.
 */
public abstract class ShuffledAlphabets {
    public static final String[] alphabets = {};

    public static boolean hasNext() {
        return GameState.next3Card < alphabets.length;
    }

    public static void advance() {
        if (GameState.next3Card < alphabets.length) {
            GameState.next3Card++;
        }
    }
}
